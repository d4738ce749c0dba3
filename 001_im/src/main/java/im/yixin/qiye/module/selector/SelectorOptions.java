/*
 * Serializable set of settings for one contact-selector screen: what to show, selection limits,
 * filters, preselected entries and the handler that gets the result. copyOld derives a nested
 * level's options from the parent, raising selectDepth by one, and showContacts uses that depth to
 * decide whether contacts appear. covertTypeToDataTypes is marked CallSuper because the base
 * version keeps mShowDepartNavigator in step with showContacts.
 */
package im.yixin.qiye.module.selector;

import androidx.annotation.CallSuper;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactsCustomization;
import im.yixin.b.qiye.module.contact.item.ContactItemFilter;
import im.yixin.b.qiye.module.contact.model.ExternContact;
import im.yixin.qiye.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 选择器选项
 */
public class SelectorOptions implements Serializable{

    private static final long serialVersionUID = 3042592359050086420L;

    /**
     * True only for the five listed negative codes; every other code, including each non-negative
     * one, gives false.
     */
    public static boolean isMore(int requestCode) {
        return requestCode == -4
                || requestCode == -3
                || requestCode == -5
                || requestCode == -15
                || requestCode == -16;
    }

    // 类型
    public int type = 65540;

    public int[] dataTypes;

    // 需要透传的数据
    public Object extra;

    public ContactsCustomization customization;
    // 群id
    public String teamId = null;

    public String departId;

    // 是否需要群成员
    public boolean isGetTeamMember = false;

    // 筛选器标题
    public String title = AppCache.getString(R.string.contact_selector);
    // 确认按钮文案
    public String submitText = AppCache.getString(R.string.ok);

    // 选择的显示的层级
    public int selectDepth = 0;

    /**
     * Read only by showContacts: false hides contacts at depth 0 but not at deeper levels.
     */
    public boolean isRootShowContacts = true;

    /**
     * copyOld carries this to nested levels.
     */
    public boolean multi                    = true;
    // 最少选择个数
    public int     minSelectNum             = 1;
    // 未满足最少个数时点击确定的 Tip
    public String  minSelectedTip           = null;
    // 超过多少人选择时不能选
    public int     maxSelectNum             = 2000;

    // 超过多少人选择时的Tip
    public String  maxSelectedTip           = null;

    // 初始已经选中的id
    public ArrayList<String> alreadySelectedAccounts = null;

    // 筛选
    public ContactItemFilter  itemFilter                       = null;
    public ContactItemFilter  itemSelectedDisabledFilter       = null;
    public ContactItemFilter itemNotSelectDisableFilter    = null;

    public boolean showABC = false;
    public String  emptyText   = "";

    public boolean isCanAllSelect = true;

    // 单项，是否可选部门和人，默认两个都可以
    public boolean isCanSelectDepartment = true;
    
    // 是否需要部门数据
    public boolean isGetDepartment = false;
    // 是否是同时展示人和部门
    public boolean hybridContactAndDepart = false;

    public boolean isSelfSelected = false;

    public boolean isContainDepartmentId = false;

    public int requestCode;
    //已经选中的外部联系人
    public ArrayList<ExternContact> alreadySelectedExternalContacts = null;

    // 选中黑名单联系人时的提示：我拉黑了对方 / 对方拉黑了我
    public String blackByMeContent;
    public String blackByOtherContent;

    /**
     * Must itself be serializable for the options object to serialize, which
     * ContactSelectorDataHandler ensures by extending Serializable.
     */
    public ContactSelectorDataHandler selectorDatasHandler;

    public boolean funcItemCanClick;

    /**
     * Returns false here; a subclass can override it.
     */
    public boolean selectContactDetail() {
        return false;
    }

    public boolean considerSecurityLevel = true;

    public boolean searchSpecialContact  = false;

    // 是否需要选择个人或者部门
    public boolean isNeedSelectContacts = false;

    private int[] searchTypes;

    /**
     * Written by updateShowContacts and copyOld only. A later change to selectDepth or
     * isRootShowContacts leaves it stale until one of them runs again.
     */
    public boolean mShowDepartNavigator;

    // 根层级只在允许时展示联系人，非根层级总是展示
    public boolean showContacts() {
        // Example: with isRootShowContacts false this gives false at depth 0 and true at depth 1.
        return isRootShowContacts || selectDepth != 0;
    }

    private void updateShowContacts() {
        mShowDepartNavigator = showContacts();
    }

    public int[] getSearchTypes() {
        return searchTypes;
    }

    public void setSearchTypes(int[] searchTypes) {
        this.searchTypes = searchTypes;
    }

    /**
     * Copies only mode, depth, title and team; limits, filters, handler, requestCode and
     * preselection keep this object's own values. A null parent leaves everything unchanged, depth
     * included. Depth and the root flag are set before mShowDepartNavigator is computed, because
     * showContacts reads both.
     */
    public void copyOld(SelectorOptions old) {
        if (old == null) {
            return;
        }

        multi = old.multi;
        selectDepth = old.selectDepth + 1;
        isRootShowContacts = old.isRootShowContacts;
        searchSpecialContact = old.searchSpecialContact;
        mShowDepartNavigator = showContacts();
        title = old.title;
        teamId = old.teamId;
    }

    /**
     * Returns false here; a subclass can override it.
     */
    public boolean subItemMatchAll() {
        return false;
    }
    /**
     * The base version only refreshes mShowDepartNavigator, so an override must call super to keep
     * that field current.
     */
    @CallSuper
    public void covertTypeToDataTypes() {
        updateShowContacts();
    }
}
