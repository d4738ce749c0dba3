/*
 * Hosts the meeting home screen: it inflates a binding layout holding a NavHostFragment with id
 * fragment and sends back presses through that fragment's nav controller. The activity finishes
 * only when there is nothing left to navigate up to. The status bar is drawn opaque white.
 */
package im.yixin.b.qiye.module.meeting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.navigation.fragment.NavHostFragment;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.R;
import im.yixin.qiye.meeting.databinding.ActivityMeetingHomeBinding;

public class MeetingHomeActivity extends TActionBarActivity {

    private ActivityMeetingHomeBinding homeBinding;

    public static void start(Activity launchActivity) {
        Intent starter = new Intent(launchActivity, MeetingHomeActivity.class);
        launchActivity.startActivity(starter);
    }

    /**
     * navigateUp returns false at the start destination, and only then is the activity finished.
     */
    @Override
    public void onBackPressed() {
        if (!onSupportNavigateUp()) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this comes ahead of
        // setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        homeBinding=ActivityMeetingHomeBinding.inflate(getLayoutInflater());
        setContentView(homeBinding.getRoot());
        setDisplayHomeAsUpEnabled(false);
        setImmerseWindow();
    }

    @Override
    protected void setImmerseWindow() {
        // Drawing system bar backgrounds and clearing translucent status are both needed for
        // setStatusBarColor to take effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(Color.WHITE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        return NavHostFragment.findNavController(getSupportFragmentManager().findFragmentById(R.id.fragment)).navigateUp();
    }

    /**
     * Remote events are ignored on this screen.
     */
    @Override
    public void onReceiveRemote(Remote remote) {
    }
}
