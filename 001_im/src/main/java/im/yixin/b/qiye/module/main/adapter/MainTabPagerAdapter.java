/*
 * Builds the home screen's tab pager from the MainTabType enum, one page per enum value in
 * declaration order, except that the SMS and conversation tabs are dropped when their plugin is
 * absent. The constructor reuses any page the FragmentManager already holds with the exact class,
 * or else creates one by reflection. It then wires each page to this adapter, its tab data, the
 * drawer listener and the tab strip view. Each kept type records its compacted position through
 * setRealIndex, and the page count is published to MainTabType, where getTabCount reads it back.
 */
package im.yixin.b.qiye.module.main.adapter;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.netease.service.PluginCenter;

import im.yixin.b.qiye.common.ui.views.viewpager.CustomViewPager;
import im.yixin.b.qiye.common.ui.views.viewpager.SlidingTabPagerAdapter;
import im.yixin.b.qiye.module.main.fragment.MainTabFragment;

import java.util.List;

import im.yixin.b.qiye.module.main.MainTabType;

/**
 * 首页Tab容器适配器
 */
public class MainTabPagerAdapter extends SlidingTabPagerAdapter {

    /**
     * Index i counts kept pages only, so if SMS is skipped, the next type takes the number the SMS
     * page would have had. If reflection throws, the trace is printed and i is not advanced,
     * leaving that slot to the next type.
     */
    public MainTabPagerAdapter(FragmentManager fm, Context context, CustomViewPager pager, View tabs, View.OnClickListener listener) {
        super(fm, context.getApplicationContext(), pager);
        int i = 0;
        for (MainTabType type : MainTabType.values()) {
            if (type == MainTabType.SMS && PluginCenter.getSmsPlugin() == null) {
                continue;
            }
            if(type == MainTabType.CONVERSATION && PluginCenter.getConversationPlugin() == null) {
                continue;
            }
            try {
                MainTabFragment fragment = null;
                List<Fragment> fragments = fm.getFragments();
                if (fragments != null) {
                    for (Fragment f : fragments) {
                        if (f.getClass() == type.clazz) {
                            fragment = (MainTabFragment) f;
                            break;
                        }
                    }
                }
                type.setRealIndex(i);
                if (fragment == null) {
                    fragment = (MainTabFragment) type.clazz.newInstance();
                }
                fragment.setState(MainTabPagerAdapter.this);
                fragment.attachTabData(type);
                fragment.setDrawerListener(listener);
                fragment.setTabs(tabs);
                tabFragments[i++] = fragment;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // tabCount comes from the superclass; storing it in MainTabType makes it a shared value
        // that any later writer replaces.
        MainTabType.setTabCount(tabCount);
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        MainTabType tab = getTabData(position);
        // A position with no tab data, or a type without a title resource, yields an empty title.
        int resId = tab != null ? tab.titleResId : 0;
        return resId != 0 ? context.getText(resId) : "";
    }

    public int getTabCount() {
        return MainTabType.getTabCount();
    }
}
