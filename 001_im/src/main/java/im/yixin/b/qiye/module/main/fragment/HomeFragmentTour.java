package im.yixin.b.qiye.module.main.fragment;

import android.view.View;

import im.yixin.b.qiye.common.ui.views.viewpager.SlidingTabPagerAdapter;
import im.yixin.b.qiye.module.main.adapter.MainTabPagerTourAdapter;

/**
 * The main screen of the tour (guest) mode: every tab, each showing its layout without data.
 */
public class HomeFragmentTour extends HomeFragment {

    @Override
    protected SlidingTabPagerAdapter createAdapter(View.OnClickListener drawerListener) {
        return new MainTabPagerTourAdapter(getChildFragmentManager(), getActivity(), pager, tabPanel, drawerListener);
    }
}
