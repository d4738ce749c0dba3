/*
 * Hosts the main screen's pager and a row of tab cells built from the adapter's page titles.
 * Tapping a cell or calling selectTab switches the page and marks that cell. A weak static
 * reference to the latest instance lets showUnread update a tab's badge from elsewhere without
 * keeping the fragment alive. Back presses go to the current page first. createAdapter is the hook
 * that the tour subclass overrides to supply its own adapter.
 */
package im.yixin.b.qiye.module.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.yixin.ecp.R;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.b.qiye.common.ui.views.viewpager.CustomViewPager;
import im.yixin.b.qiye.common.ui.views.viewpager.SlidingTabPagerAdapter;
import im.yixin.b.qiye.module.main.MainTabType;
import im.yixin.b.qiye.module.main.activity.MainActivity;
import im.yixin.b.qiye.module.main.adapter.MainTabPagerAdapter;

import java.lang.ref.WeakReference;

/**
 * The main screen's content: the tab pages and the tab bar under them.
 */
public class HomeFragment extends TFragment {

    /**
     * The reference is weak so a destroyed fragment can be collected; showUnread treats a cleared
     * reference as no live screen.
     */
    private static WeakReference<HomeFragment> current;

    protected CustomViewPager pager;
    protected LinearLayout tabPanel;
    protected SlidingTabPagerAdapter adapter;

    public HomeFragment() {
        setContainerId(R.id.main_tab);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pager = view.findViewById(R.id.main_tab_pager);
        tabPanel = view.findViewById(R.id.tab_panel);
        // The adapter is built only after pager and tabPanel are found, because it receives both.
        // The drawer listener works only under MainActivity and does nothing elsewhere.
        adapter = createAdapter(v -> {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).openDrawer();
            }
        });
        // The limit equals the page count, so no page is torn down when the user swipes away from
        // it.
        pager.setOffscreenPageLimit(adapter.getCount());
        pager.setAdapter(adapter);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each page gets one cell with zero width and weight 1, so the cells share the bar's
            // width equally.
            View cell = LayoutInflater.from(view.getContext()).inflate(R.layout.main_tab_cell_layout, tabPanel, false);
            ((TextView) cell.findViewById(R.id.tab_title_label)).setText(adapter.getPageTitle(i));
            final int index = i;
            cell.setOnClickListener(v -> selectTab(index, null));
            tabPanel.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // This is set only after the cells exist, so showUnread finds them by position.
        current = new WeakReference<>(this);
        // The call is posted so the first selection runs after layout. Since the index equals the
        // current item, it goes through adapter.onPageSelected and marks the starting cell.
        pager.post(() -> selectTab(pager.getCurrentItem(), null));
    }

    protected SlidingTabPagerAdapter createAdapter(View.OnClickListener drawerListener) {
        return new MainTabPagerAdapter(getChildFragmentManager(), getActivity(), pager, tabPanel, drawerListener);
    }

    /**
     * Shows the page at the given position and marks its tab. The extras are not used by the
     * pages yet.
     */
    public void selectTab(int index, Bundle extras) {
        // Calls made before the view exists, and out-of-range positions, are ignored.
        if (pager == null || index < 0 || index >= adapter.getCount()) {
            return;
        }
        // The page already shown gets adapter.onPageSelected directly; any other page is switched
        // to without animation.
        if (pager.getCurrentItem() == index) {
            adapter.onPageSelected(index);
        } else {
            pager.setCurrentItem(index, false);
        }
        // Exactly one cell ends up selected, the one at index, because cells and pages match by
        // position.
        for (int i = 0; i < tabPanel.getChildCount(); i++) {
            tabPanel.getChildAt(i).setSelected(i == index);
        }
    }

    /**
     * The current page may take the back press.
     */
    public boolean onBackPressed() {
        if (adapter == null) {
            return false;
        }
        // Only the current page is asked; if no tab fragment exists at that position, the press is
        // not consumed.
        MainTabFragment fragment = adapter.getTabFragment(pager.getCurrentItem());
        return fragment != null && fragment.onBackPressed();
    }

    /**
     * Shows an unread count on a tab of the live main screen; 0 hides it.
     */
    public static void showUnread(MainTabType type, int count) {
        HomeFragment fragment = current != null ? current.get() : null;
        if (fragment == null || fragment.tabPanel == null) {
            return;
        }
        // Cells are looked up by realIndex, the pager position, not by tabIndex; a missing cell or
        // label is skipped.
        View cell = fragment.tabPanel.getChildAt(type.getRealIndex());
        TextView label = cell != null ? cell.findViewById(R.id.tab_new_msg_label) : null;
        if (label != null) {
            label.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            // Counts above 99 show as 99+, e.g. 150 becomes "99+". A count of 0 sets the text "0",
            // but the label is hidden.
            label.setText(count > 99 ? "99+" : String.valueOf(count));
        }
    }

    @Override
    public void onReceiveRemote(Remote remote) {
    }
}
