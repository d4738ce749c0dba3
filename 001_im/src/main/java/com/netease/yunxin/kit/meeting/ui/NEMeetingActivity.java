/*
 * On creation it clears the pending launch request, registers itself with
 * MeetingActivityRefWatcher and builds a FrameLayout container. It then adds one
 * MeetingFlutterFragment built from the intent extras. The container id is saved across
 * recreation, and the watcher reference is cleared on destroy.
 */
package com.netease.yunxin.kit.meeting.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.netease.meeting.runtime.flutter.MeetingFlutterFragment;
import com.netease.yunxin.kit.meeting.impl.MeetingActivityLauncher;
import com.netease.yunxin.kit.meeting.impl.MeetingActivityRefWatcher;

/** The meeting screen: shows the engine's UI in a MeetingFlutterFragment on the cached engine. */
public class NEMeetingActivity extends FragmentActivity {
    private static final String FRAGMENT_TAG = "meeting";
    private static final String CONTAINER_ID_KEY = "meeting_container_id";
    private int containerId = View.NO_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MeetingActivityLauncher.finishLaunchRequest();
        MeetingActivityRefWatcher.setReference(this);
        View container = new android.widget.FrameLayout(this);
        if (savedInstanceState != null) {
            // Reuses the saved id so that the fragment restored by the FragmentManager finds a
            // container view with the same id. A fresh id would leave it with no container.
            containerId = savedInstanceState.getInt(CONTAINER_ID_KEY, View.NO_ID);
        }
        if (containerId == View.NO_ID) {
            // generateViewId returns an id that does not clash with the ids from resources.
            containerId = View.generateViewId();
        }
        container.setId(containerId);
        setContentView(container);
        // After recreation the restored fragment is found by its tag, so a second one is not
        // added.
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
            MeetingFlutterFragment fragment = new MeetingFlutterFragment.MeetingFragmentBuilder(null, getIntent().getExtras())
                    .build();
            // commitNow adds the fragment at once, before onCreate returns.
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment, FRAGMENT_TAG).commitNow();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CONTAINER_ID_KEY, containerId);
    }

    @Override
    protected void onDestroy() {
        // Cleared first so the watcher does not keep a destroyed activity.
        MeetingActivityRefWatcher.setReference(null);
        super.onDestroy();
    }
}
