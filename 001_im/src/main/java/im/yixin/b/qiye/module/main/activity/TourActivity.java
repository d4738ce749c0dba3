/*
 * Shows a single HomeFragmentTour inside the activity_main_tab layout, with no up arrow in the
 * action bar, and ignores every remote event it receives.
 */
package im.yixin.b.qiye.module.main.activity;

import android.os.Bundle;
import android.view.View;

import cn.yixin.ecp.R;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.module.main.fragment.HomeFragmentTour;

public class TourActivity extends TActionBarActivity{

    private View rootView;

    private HomeFragmentTour homeFragment;

    @Override
    public void onReceiveRemote(Remote remote) {

    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);

        initViews();
    }

    private void initViews() {
        rootView = findView(R.id.root);
        showHomeFragment();
    }

    private void showHomeFragment() {
        // The null check stops a second fragment being created if this is called again, and the
        // destroyed check avoids switching content on an activity that is already torn down.
        if(homeFragment == null && !isDestroyedCompatible()) {
            homeFragment = new HomeFragmentTour();
            switchFragmentContent(homeFragment);
        }
    }
}
