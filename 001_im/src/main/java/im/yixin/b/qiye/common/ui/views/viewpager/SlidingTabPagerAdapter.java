/*
 * Pager adapter over the main tab fragments that also listens to its own pager, so each page
 * change tells the tab being left and the tab being shown. Subclasses fill tabFragments, indexed
 * by pager position. getItem and getTabFragment read it directly, while getTabData and
 * isCurrentTab check the index first. The constructor counts the visible tabs from the tab types
 * and which plugins are present.
 */
package im.yixin.b.qiye.common.ui.views.viewpager;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.service.PluginCenter;

import im.yixin.b.qiye.common.ui.fragment.TabFragment;
import im.yixin.b.qiye.module.main.MainTabType;
import im.yixin.b.qiye.module.main.fragment.MainTabFragment;

/**
 * Pager adapter of the main tabs. Subclasses fill tabFragments; this class tells each tab when it
 * becomes the current one (onCurrent) and when it is left (onLeave).
 */
public abstract class SlidingTabPagerAdapter extends FragmentPagerAdapter
        implements TabFragment.TabStateChecker, ViewPager.OnPageChangeListener {

    protected final Context context;
    protected final MainTabFragment[] tabFragments;
    /**
     * The tabs shown: every tab type, less SMS and conversation when their plugin is absent.
     */
    protected final int tabCount;
    private final ViewPager pager;
    /**
     * -1 until the first page is selected, so the first selection calls only onCurrent.
     */
    private int lastPosition = -1;

    public SlidingTabPagerAdapter(FragmentManager fm, Context context, ViewPager pager) {
        super(fm);
        this.context = context;
        this.pager = pager;
        MainTabType[] types = MainTabType.values();
        // Has room for every tab type; only tabCount reflects absent plugins.
        this.tabFragments = new MainTabFragment[types.length];
        int count = types.length;
        // Example: with five tab types and no SMS plugin, tabCount is 4; with neither plugin it is
        // 3.
        if (PluginCenter.getSmsPlugin() == null) {
            count--;
        }
        if (PluginCenter.getConversationPlugin() == null) {
            count--;
        }
        this.tabCount = count;
        // Registers itself so onPageSelected runs on each page change.
        pager.addOnPageChangeListener(this);
    }

    @Override
    public Fragment getItem(int position) {
        return tabFragments[position];
    }

    public MainTabType getTabData(int position) {
        MainTabFragment fragment = position >= 0 && position < tabFragments.length ? tabFragments[position] : null;
        // Null both for a position out of range and for a slot not filled.
        return fragment != null ? fragment.getTabData() : null;
    }

    public MainTabFragment getTabFragment(int position) {
        return tabFragments[position];
    }

    @Override
    public boolean isCurrentTab(TabFragment tab) {
        int current = pager.getCurrentItem();
        return current >= 0 && current < tabFragments.length && tabFragments[current] == tab;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * The tab left gets onLeave, then the new one gets onCurrent.
     */
    @Override
    public void onPageSelected(int position) {
        // Reselecting the same position skips onLeave but still calls onCurrent again.
        if (lastPosition >= 0 && lastPosition != position && tabFragments[lastPosition] != null) {
            tabFragments[lastPosition].onLeave();
        }
        lastPosition = position;
        if (tabFragments[position] != null) {
            tabFragments[position].onCurrent();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
