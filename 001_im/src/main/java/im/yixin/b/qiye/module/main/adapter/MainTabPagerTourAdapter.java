/*
 * Tour-mode variant of the home pager: each MainTabType value gets a MainTabFragmentTour page
 * built with its position, with no plugin checks, no reflection and no real-index bookkeeping.
 * Held pages are reused so that the pager and the adapter hold the same instances. Tab data and
 * titles both come from MainTabType.fromTabIndex. getTabCount reads the count stored in
 * MainTabType, not this adapter's own tabCount.
 */
package im.yixin.b.qiye.module.main.adapter;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import im.yixin.b.qiye.common.ui.views.viewpager.CustomViewPager;
import im.yixin.b.qiye.common.ui.views.viewpager.SlidingTabPagerAdapter;
import im.yixin.b.qiye.module.main.fragment.MainTabFragmentTour;

import im.yixin.b.qiye.module.main.MainTabType;

/**
 * 首页Tab容器适配器(导览模式)
 */
public class MainTabPagerTourAdapter extends SlidingTabPagerAdapter {

    /**
     * Tour mode puts a placeholder in every enum value's position, with no plugin filtering. A page
     * that the FragmentManager already holds for the type (made anew by the system) is reused, as
     * the pager shows that one.
     */
    public MainTabPagerTourAdapter(FragmentManager fm, Context context, CustomViewPager pager, View tabs, View.OnClickListener listener) {
        super(fm, context.getApplicationContext(), pager);
        int i = 0;
        for (MainTabType type : MainTabType.values()) {
            MainTabFragmentTour fragment = null;
            for (Fragment f : fm.getFragments()) {
                // A held page matches only when it is a tour page that already carries this type
                // as its tab data.
                if (f instanceof MainTabFragmentTour && ((MainTabFragmentTour) f).getTabData() == type) {
                    fragment = (MainTabFragmentTour) f;
                    break;
                }
            }
            if (fragment == null) {
                fragment = new MainTabFragmentTour(i);
            }
            fragment.setState(MainTabPagerTourAdapter.this);
            fragment.setTabs(tabs);
            tabFragments[i++] = fragment;
        }
    }

    @Override
    public MainTabType getTabData(int position) {
        // Tab data is taken from the enum by position, not from the fragments, so position n
        // always means the n-th tab index known to MainTabType.
        return MainTabType.fromTabIndex(position);
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        MainTabType tab = MainTabType.fromTabIndex(position);
        // Falls back to an empty title when the index maps to no type or the type has no title
        // resource.
        int resId = tab != null ? tab.titleResId : 0;
        return resId != 0 ? context.getText(resId) : "";
    }

    public int getTabCount() {
        return MainTabType.getTabCount();
    }
}
