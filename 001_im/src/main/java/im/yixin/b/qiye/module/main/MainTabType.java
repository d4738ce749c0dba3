package im.yixin.b.qiye.module.main;

import androidx.fragment.app.Fragment;

import cn.yixin.ecp.R;

import com.netease.service.main.MainTabInterface;
import com.netease.service.nim.NimPluginHelper;
import com.netease.service.sms.SmsPluginHelper;
import com.netease.service.work.WorkPluginHelper;

import im.yixin.b.qiye.module.main.fragment.ContactFragment;

/**
 * The tabs of the main screen in their default order. Each tab names the fragment class that the
 * plugins give for it, its title and the layout its fragment fills itself with.
 */
public enum MainTabType implements MainTabInterface {
    SESSIONS(0, NimPluginHelper.getSessionFragmentClass(), R.string.main_tab_sessions, R.layout.main_session_list),
    CONVERSATION(1, NimPluginHelper.getConversationFragmentClass(), R.string.main_tab_conversation, R.layout.main_tab_conversation),
    SMS(2, SmsPluginHelper.getSmsFragmentClass(), R.string.main_tab_sms, R.layout.main_custom_sms),
    CONTACT(3, ContactFragment.class, R.string.main_tab_contact, R.layout.main_contacts),
    WORK(4, WorkPluginHelper.getWorkPanelFragmentClass(), R.string.main_tab_work, R.layout.main_workpanel);

    /**
     * Set by MainTabPagerAdapter: how many tabs the pager really shows.
     */
    private static int tabCount = values().length;

    public final int tabIndex;
    public final Class<? extends Fragment> clazz;
    public final int titleResId;
    public final int layoutId;
    /**
     * The position in the pager, which is smaller than tabIndex when a tab before it is left out.
     */
    private int realIndex;

    MainTabType(int tabIndex, Class<? extends Fragment> clazz, int titleResId, int layoutId) {
        this.tabIndex = tabIndex;
        this.clazz = clazz;
        this.titleResId = titleResId;
        this.layoutId = layoutId;
        this.realIndex = tabIndex;
    }

    public int getRealIndex() {
        return realIndex;
    }

    public void setRealIndex(int realIndex) {
        this.realIndex = realIndex;
    }

    /**
     * The tab shown at the given pager position, or null.
     */
    public static MainTabType fromTabIndex(int index) {
        for (MainTabType type : values()) {
            if (type.realIndex == index) {
                return type;
            }
        }
        return null;
    }

    public static int getTabCount() {
        return tabCount;
    }

    public static void setTabCount(int count) {
        tabCount = count;
    }

    @Override
    public int getTabIndex() {
        return tabIndex;
    }

    @Override
    public int getLayoutResId() {
        return layoutId;
    }
}
