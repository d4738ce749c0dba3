/*
 * Hosts MeetingSettingsFragment in a FrameLayout built in code, with a white opaque status bar.
 * The container's generated view id is saved in onSaveInstanceState and reused on recreation. This
 * keeps the id stable for the fragment manager across recreation, although onCreate still replaces
 * the container's content with a new fragment every time.
 */
package im.yixin.b.qiye.module.meeting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.module.meeting.view.MeetingSettingsFragment;

public class MeetingSettingsActivity extends TActionBarActivity {

    private static final String KEY_CONTAINER_ID = "container_id";

    /**
     * Kept so onSaveInstanceState can store the id of the current container.
     */
    private int containerId;

    public static void start(Context context) {
        Intent starter = new Intent(context, MeetingSettingsActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // For example, on the first launch generateViewId might give 5; after rotation getInt
        // returns the saved 5. The fallback generateViewId argument is still evaluated, and so
        // consumes an id, even when the key is present.
        int id = savedInstanceState != null ? savedInstanceState.getInt(KEY_CONTAINER_ID, View.generateViewId()) : View.generateViewId();
        containerId = id;
        container.setId(id);
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setImmerseWindow();
        MeetingSettingsFragment meetingSettingsFragment = new MeetingSettingsFragment();
        // replace drops any fragment restored into this container and adds the new one.
        getSupportFragmentManager().beginTransaction().replace(container.getId(), meetingSettingsFragment).commit();
        setDisplayHomeAsUpEnabled(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, containerId);
    }

    @Override
    public void onReceiveRemote(Remote remote) {

    }

    @Override
    protected void setImmerseWindow() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(Color.WHITE);
    }
}
