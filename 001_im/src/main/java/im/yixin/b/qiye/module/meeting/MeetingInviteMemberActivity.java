/*
 * Transparent host whose job is to show MeetingInviteDialogFragment. start() packs a meeting id
 * and a serializable user list into the intent. onCreate copies them into the public fields
 * meetingId and mUserList and sets an empty FrameLayout as content. onResume then shows the
 * non-cancelable dialog once, and only for a fresh creation.
 */
package im.yixin.b.qiye.module.meeting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.module.meeting.fragment.MeetingInviteDialogFragment;
import im.yixin.b.qiye.module.meeting.viewmodel.MeetingCustomMenuAction;
import im.yixin.qiye.R;

import java.util.ArrayList;

public class MeetingInviteMemberActivity extends TActionBarActivity {

    private static final String INTENT_PARAMS_MEETING_USER_LIST = "_meeting_user_list";
    private static final String INTENT_PARAMS_MEETING_ID        = "_meeting_id";

    /**
     * True only when the activity was created without saved state; cleared after the dialog is
     * first shown.
     */
    private boolean isInit = true;
    public String                                          meetingId;
    public ArrayList<MeetingCustomMenuAction.NEMeetingUser> mUserList;

    private void showInviteDialog() {
        MeetingInviteDialogFragment dialogFragment = MeetingInviteDialogFragment.newInstance();
        // Back presses and outside touches do not dismiss the dialog.
        dialogFragment.setCancelable(false);
        dialogFragment.show(getSupportFragmentManager(), "MeetingInviteDialogFragment");
    }

    public static void start(Context context,
                             String meetingId,
                             ArrayList<MeetingCustomMenuAction.NEMeetingUser> userArrayList) {
        Intent starter = new Intent(context, MeetingInviteMemberActivity.class);
        // NEW_TASK lets start() be called with a non-Activity Context such as an application
        // context.
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra(INTENT_PARAMS_MEETING_ID, meetingId);
        // The ArrayList travels as a Serializable extra and is read back with getSerializableExtra
        // in onCreate.
        starter.putExtra(INTENT_PARAMS_MEETING_USER_LIST, userArrayList);
        context.startActivity(starter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing dialog, so isInit stays false
        // and a second dialog is not added.
        isInit = savedInstanceState == null;
        meetingId = getIntent().getStringExtra(INTENT_PARAMS_MEETING_ID);
        // Without this extra, mUserList stays null.
        if (getIntent().hasExtra(INTENT_PARAMS_MEETING_USER_LIST)) {
            // Raw cast: element types are not checked at runtime.
            ArrayList extra =
                    (ArrayList) getIntent().getSerializableExtra(INTENT_PARAMS_MEETING_USER_LIST);
            mUserList = extra;
        }
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout rootview = new FrameLayout(this);
        int rootViewId = View.generateViewId();
        rootview.setId(rootViewId);
        setContentView(rootview, layoutParams);
        // The root holds nothing visible itself, so only the dialog shows content.
        rootview.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The isInit guard means later resumes, for example after returning from another screen,
        // do not open the dialog again.
        if (isInit) {
            isInit = false;
            showInviteDialog();
        }
    }

    @Override
    public void onReceiveRemote(Remote remote) {
    }
}
