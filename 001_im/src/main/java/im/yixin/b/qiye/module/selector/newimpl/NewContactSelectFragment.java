/*
 * Drives a contact picker screen that combines a ListView fed by a SelectableContactAdapter over a
 * DataProvider, a breadcrumb NavigationFragment for moving down into departments or groups, a
 * toolbar SearchView, and a NewBottomSelectFragment that holds the current picks.
 * onActivityCreated builds these in a fixed order because each step reads fields the one before it
 * filled: options from the host activity, then the data provider, adapter, list, breadcrumb,
 * bottom panel, letter index, toolbar and the first load. A row click opens a nested selector,
 * moves into a group, toggles the row in multi mode, or finishes at once with a single item.
 * Selection state lives in a NewContactSelectViewModel shared through the activity, and its change
 * events redraw the list and the bottom tips. When search types are configured, typing swaps the
 * list between a normal adapter and a separate search adapter, and remote events reload the data
 * or reapply the selection.
 */
package im.yixin.b.qiye.module.selector.newimpl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.arch.core.util.Function;
import androidx.core.util.Consumer;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.service.nim.NimPluginHelper;

import app.contact2.GroupContact;
import app.contact.ui.ContactSearchHelper;
import app.dialog.DialogHelper;
import app.dialog.DialogManager;
import app.log.LogHelper;
import app.contact.phone.PhoneContactCache;
import search.SearchQuery;
import app.contact.SessionFlags;
import app.ui.toast.ScreenUtil;
import app.ui.toast.ToastUtil;
import app.contact.selector.DepartNumberContactViewHolder;
import app.contact.selector.DepartmentContactHolder;
import app.contact.selector.DepartmentContactViewHolder;
import app.contact.selector.DepartmentContactViewHolder2;
import app.contact.selector.EmailContactViewHolder;
import app.contact.selector.EnterpriseGroupViewHolder;
import app.contact.selector.ExtraContactViewHolder;
import app.contact.selector.GroupContactViewHolder;
import app.contact.selector.PersonContactViewHolder;
import app.contact.selector.PersonalGroupViewHolder;
import app.contact.selector.PhoneContactViewHolder;
import app.contact.selector.SelectAllHolder;
import app.contact.selector.SimpleContactHolder;
import app.contact.selector.TeamContactHolder;
import app.watermark.WatermarkUtil;

import im.yixin.b.qiye.application.UIDelegate;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.business.qiye.common.ui.views.letterindex.LetterIndexView;
import im.yixin.qiye.common.util.AccountUtils;
import im.yixin.qiye.common.util.CollectionUtils;
import im.yixin.qiye.common.util.ContactViewHelper;
import im.yixin.qiye.common.util.PermissionFragment;
import im.yixin.qiye.common.util.PermissionHelper;
import im.yixin.b.qiye.common.viewmodel.Params;
import im.yixin.b.qiye.common.viewmodel.UserViewModel;
import im.yixin.b.qiye.module.contact.ContactsCustomization;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.DepartmentDataCache;
import im.yixin.b.qiye.module.contact.FuncItem;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.NavigationFragment;
import im.yixin.b.qiye.module.contact.VisiblePermissionHelper;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItemFilter;
import im.yixin.b.qiye.module.contact.item.ContactItemInner;
import im.yixin.b.qiye.module.contact.item.ItemTypes;
import im.yixin.b.qiye.module.contact.item.SelectContactItemResult;
import im.yixin.b.qiye.module.contact.item.LabelItem;
import im.yixin.b.qiye.module.contact.model.AbsContactDataList;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.b.qiye.module.contact.model.Department;
import im.yixin.b.qiye.module.contact.model.ExternContact;
import im.yixin.b.qiye.module.contact.model.NavigationUtil;
import im.yixin.b.qiye.module.contact.model.PhoneContact;
import im.yixin.b.qiye.module.contact.provider.DataProvider;
import im.yixin.b.qiye.module.contact.search.GlobalSearchActivity;
import im.yixin.b.qiye.module.contact.search.MoreViewHolder;
import im.yixin.b.qiye.module.contact.search.SearchDataFactory;
import im.yixin.b.qiye.module.contact.search.SearchOption;
import im.yixin.b.qiye.module.contact.tree.ContactTreeCache;
import im.yixin.b.qiye.module.contact.tree.Node;
import im.yixin.b.qiye.module.contact.viewholder.EmptyViewHolder;
import im.yixin.b.qiye.module.contact.viewholder.LabelViewHolder;
import im.yixin.b.qiye.module.contact.viewholder.NullContactViewHolder;
import im.yixin.b.qiye.module.contact.viewholder.TextLabelViewHolder;
import im.yixin.b.qiye.module.personal.entity.PersonalGroup;
import im.yixin.qiye.module.selector.CallbackContactItem;
import im.yixin.qiye.module.selector.CheckableCallback;
import im.yixin.qiye.module.selector.ContactSelectorGroupStrategy;
import im.yixin.qiye.module.selector.ContactSelectorHelper;
import im.yixin.qiye.module.selector.ContactSelectorUtils;
import im.yixin.qiye.module.selector.EmailsContants;
import im.yixin.qiye.module.selector.SelectableGroup;
import im.yixin.qiye.module.selector.SelectorOptions;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.qiye.module.team.provider.TeamContactProvider;
import im.yixin.b.qiye.module.telemeeting.telbean.TelContact;
import im.yixin.b.qiye.network.http.trans.GetUserInfoTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.b.qiye.network.http.util.UIResult;
import im.yixin.qiye.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 选择器页面
 */
public class NewContactSelectFragment extends TFragment
        implements SearchView.OnQueryTextListener, AdapterView.OnItemClickListener,
        CheckableCallback, NewBottomSelectFragment.SelectionCallback,
        NavigationFragment.OnItemClickListener, Consumer<SelectableGroup>, NavigationFragment.OnPopScrollPositionListener {

    /**
     * Set in initListView and null before then, which is why userObserver checks it before
     * touching rows.
     */
    private ListView listView;
    /**
     * The adapter attached to the list right now. updateAdapterForQuery switches it between
     * normalAdapter and searchAdapter, so every handler below reads whichever mode is active.
     */
    private SelectableContactAdapter adapter;
    /**
     * 搜索状态下使用的适配器
     */
    SelectableContactAdapter searchAdapter;
    /**
     * Assigned only in prepareSearchAdapter, so it stays null when the option has no search types
     * and the list then never changes adapter.
     */
    SelectableContactAdapter normalAdapter;// 非搜索状态下使用的适配器


    /**
     * Optional hook injected through setCustomization. When present, it supplies the function
     * rows, their view holder class and their click handling.
     */
    ContactsCustomization customization;

    /**
     * Keyword passed in through option.extra when this page was opened from a 'more' row. It makes
     * the search adapter use unbounded per-type values, keeps the search adapter attached, and is
     * typed back into the SearchView after startup.
     */
    private String savedQuery;
    /**
     * Latest text from onQueryTextChange. notifyFinish and clearSearchText decide their branch by
     * whether it is empty.
     */
    private String queryText;
    private SearchView searchView;
    private ContactSelectorOption option;

    private DataProvider dataProvider;

    /**
     * Copied from the option in initDataProvider. When no customization is set, it makes
     * buildFuncItems add the stock contact function rows.
     */
    private boolean needSelectContacts = false;

    private NewBottomSelectFragment bottomFragment;

    private NavigationFragment navigationFragment;
    /**
     * 面包屑和搜索欄在一起的,搜索的时候要隐藏
     */
    private View navigationView;

    private boolean restoringScroll = false;  // 后退时，是否还原滚动条位置
    /**
     * One pair per breadcrumb level, holding the first visible position and its pixel offset,
     * indexed by navigationFragment.getCurrentIndex(). A pair is saved when moving down a level
     * and consumed by scrollToPosition when that level is shown again.
     */
    List<Pair<Integer, Integer>> scrollPositions = new ArrayList<>();

    /**
     * Whether the breadcrumb exists. When false, navigationFragment stays null and initData loads
     * the list directly.
     */
    private boolean showDepartNavigator = false;

    /**
     * Set by buildFuncItems once it adds the select-all row. onPostLoadResult then treats a single
     * local row as an empty list.
     */
    private boolean selectAllEnabled = false;
    /**
     * A team picked in single mode while its member list was still incomplete. Remote action 10005
     * retries selectItem with it once the members arrive.
     */
    private BaseContactItem pendingItem;
    private TextView emptyView;

    /**
     * The watermark request returned by WatermarkUtil. Action 2009 reapplies the watermark only
     * when the incoming transaction matches this one.
     */
    private HttpTrans userInfoTrans;
    private View listBgView;

    private NewContactSelectViewModel viewModel;

    /**
     * Registered with observeForever in initData and removed in onDestroy. When one user's params
     * load successfully, only that contact's row is redrawn, not the whole list.
     */
    private Observer<UIResult<Params>> userObserver = new Observer<UIResult<Params>>() {
        @Override
        public void onChanged(UIResult<Params> uiResult) {
            if (listView == null) return;
            if (uiResult instanceof UIResult.Success) {
                Params data = ((UIResult.Success<Params>) uiResult).getData();
                ContactViewHelper.INSTANCE.refreshContactRow(listView, data.getId());
            }
        }
    };
    private View emptyLayout;
    /**
     * currentMode records which adapter updateAdapterForQuery last attached: MODE_SEARCH for
     * searchAdapter, MODE_NORMAL for normalAdapter.
     */
    private int MODE_NORMAL = 0;
    private int MODE_SEARCH = 1;
    private int currentMode = 0;


    /**
     * 列表的点击事件
     * {@inheritDoc}
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows count toward the click position but are not in the adapter, so they are
        // subtracted. With one header, a click at position 3 reads adapter item 2.
        position -= listView.getHeaderViewsCount();
        final BaseContactItem item = (BaseContactItem) adapter.getItem(position);
        if (item == null || item instanceof LabelItem) {
            // 分组项
            return;
        }

        // A 'more' row in search results opens a separate selector page. The keyword and
        // everything selected so far travel in the extra map, so the new page starts from the same
        // state; initSelectorOptions reads them back. Search is then closed here after a short
        // delay.
        if (SelectorOptions.isMore(item.getItemType())) {
            // 点击了 联系人 更多
            LogHelper.info("-->>", "点击了联系人更多 ");
            HashMap<String, Object> extra = new HashMap<>(2);
            String queryString = searchView.getQuery().toString();
            extra.put("keyword", queryString);
            extra.put("pre_selected_items", viewModel.getAllSelected());
            ContactSelectorOption newConfig = ContactSelectorFactory.createMorePageSelector(extra, option, item.getItemType());
            ContactSelectorFactory.startSelector(requireActivity(), newConfig, 120);
            //退出搜索状态
            view.postDelayed(() -> closeSearch(), 100L);
            return;
        }

        // Function rows are matched by identity against the FuncItem constants, so only those
        // exact instances take the branches below. Any other function row falls through to the
        // customization hook, or without one to the group and selection logic.
        final int itemType = item.getItemType();
        if (itemType == ItemTypes.FUNC && item == FuncItem.FUNC_PERSONAL_CONTACT) {
            //转给创建分组信息做选择的
            if (option.requestCode == 137 && option.funcItemCanClick) {
                // With request code 137 and clickable function rows, confirming makes the root
                // personal group the entire result and closes the selector through the bottom
                // panel. Cancelling does nothing.
                DialogHelper.createConfirmDialog(getActivity(), "", "确定选择该分组吗?", true, new DialogHelper.DialogCallback() {
                    @Override
                    public void doOkAction() {
                        List<BaseContactItem> selectItems = new ArrayList<>();
                        selectItems.add(new ContactItem(new GroupContact(PersonalGroup.makeRoot())));
                        bottomFragment.finishWithResult(selectItems);
                    }

                    @Override
                    public void doCancelAction() {

                    }
                }).show();
                return;
            }

            // Otherwise the sub-group selector opens, seeded with the bottom panel's current
            // items.
            ContactSelectorOption newConfig = ContactSelectorFactory.createSubGroupSelector(option,
                    bottomFragment.getSelectedItems());
            ContactSelectorFactory.startSelector(getContext(), newConfig, 8);
            return;
        }
        if (itemType == ItemTypes.FUNC && item == FuncItem.FUNC_PHONE_CONTACT) {
            // Phone contacts need the contacts permission first. The phone contact selector is
            // opened only from onContactPermissionResult.
            requestPhoneContactPermission();
            return;
        }
        if (itemType == ItemTypes.FUNC && item == FuncItem.FUNC_CONTACTS) {
            // Opens the department sub-selector with the current picks, so choices already made
            // there show as selected.
            ContactSelectorOption contactSelectorOption = ContactSelectorFactory.createDepartmentSubSelector(option,
                    bottomFragment.getSelectedItems());

            ContactSelectorFactory.startSelector(getContext(), contactSelectorOption, 8);
            return;
        }
        if (itemType == ItemTypes.FUNC && item == FuncItem.FUNC_MY_FRIENDS) {
            ContactSelectorOption friendsOption = ContactSelectorFactory.createGroupSelector(option,
                    bottomFragment.getSelectedItems());
            ContactSelectorFactory.startSelector(getContext(), friendsOption, 8);
            return;
        }
        if (itemType == ItemTypes.FUNC && item == FuncItem.FUNC_EXTERNAL_CONTACT) {
            // External contacts open in their own activity. It receives the selected contacts, the
            // externals already chosen and the selected departments, cast to ArrayList.
            NewSelectExternContactsActivity.start3(getActivity(), ContactSelectorFactory.createExternalContactSelector(option),
                    (ArrayList<BaseContactItem>) bottomFragment.getSelectedContacts(),
                    option.alreadySelectedExternalContacts,
                    (ArrayList<BaseContactItem>) bottomFragment.getDepartments(), true);
            return;
        }
        if (itemType == ItemTypes.FUNC && item == FuncItem.FUNC_INPUT_MOBILE) {
            // Checks capacity before inviting by mobile number. Departments are expanded to their
            // members and counted together with the selected contacts, and 1 is added for the
            // number about to be typed. With maxSelectNum 50 and 49 counted, 1 + 49 = 50 passes;
            // with 50 counted the total is 51 and the overflow toast shows.
            List<BaseContactItem> departments = bottomFragment.getDepartments();
            List<BaseContactItem> localSelectedContacts = bottomFragment.getSelectedContacts();
            List<BaseContactItem> expandSelectedItems = ContactSelectorUtils.expandSelectedItems(departments, option);
            int selectedCount = 1 + bottomFragment.countSelected(expandSelectedItems, localSelectedContacts);
            if (selectedCount > option.maxSelectNum) {
                ToastUtil.showToast(getActivity(), R.string.invite_overflow_num);
                return;
            }

            // Gathers the mobiles already chosen inside each ContactItem of the filter list. The
            // HashSet drops repeats before they are merged with the view model's selected mobiles
            // for the input screen.
            HashSet<String> set = new HashSet<>();
            //本地筛选
            if (option.justFilterSelectedItems != null) {
                for (BaseContactItem selectedItem : option.justFilterSelectedItems) {
                    if (selectedItem instanceof ContactItem) {
                        ContactItem con = (ContactItem) selectedItem;
                        HashSet<SelectContactItemResult> contactItemInners = con.getSelectedMobile();
                        if (contactItemInners != null) {
                            for (SelectContactItemResult result : contactItemInners) {
                                set.add(result.getMobile());
                            }
                        }
                    }
                }
            }
            List<String> allMobiles = CollectionUtils.mergeUnique(viewModel.getSelectedMobiles(), new ArrayList<>(set));
            InputMobileInviteActivity.start(getActivity(), allMobiles);
            return;
        }
        // The team function row is checked without its item type. Request codes 203, 124 and 126
        // open the team member selector, 134 only logs, and any other code continues to the
        // generic function handling below.
        if (item == FuncItem.FUNC_TEAMS) {
            if (option.requestCode == 203) {
                ContactSelectorOption selectorOption = ContactSelectorFactory.createTeamMemberSelector(option,
                        bottomFragment.getSelectedItems());
                ContactSelectorFactory.startSelector(getContext(), selectorOption, 202);
                return;
            }
            // For 124 and 126, the nested option is given this page's request code before
            // starting, and the page is started with code 202 like the 203 case.
            if (option.requestCode == 124 || option.requestCode == 126) {
                // 多选时
                ContactSelectorOption taskContactSelectorOption = ContactSelectorFactory.createTeamMemberSelector(option,
                        bottomFragment.getSelectedItems());
                // 暂时保存 请求码
                taskContactSelectorOption.requestCode = option.requestCode;
                ContactSelectorFactory.startSelector(getContext(), taskContactSelectorOption, 202);
                return;
            }
            if (option.requestCode == 134) {
                LogHelper.logPlain("NewContactSelectFragment", "on click func teams...");
                return;
            }
        }

        // 功能item
        if (itemType == ItemTypes.FUNC && customization != null) {
            // Every remaining function row goes to the customization. Without one, function rows
            // continue into the group and selection logic below.
            customization.onFuncItemClick(getActivity(), item);
            return;
        }

        // A group row is opened rather than selected when the option is not collecting departments
        // and the page is either single-select or cannot select departments. In single mode such a
        // group therefore always opens.
        if (item.isGroup() && (!option.isGetDepartment) && (!option.multi || !option.isCanSelectDepartment)) {
            // restoringScroll makes the next onPostLoadResult reattach the adapter. The scroll
            // position is saved before the breadcrumb gains the new item.
            restoringScroll = true;
            saveListScrollPosition();
            // 进入子目录
            SelectableGroup model = ((ContactItem) item).getGroupContactEntity();
            if (model != null) {
                // model为null时，表示无分组标签，是假ContactsGroup，点击时返回
                navigationFragment.addItem(model);

                // The provider is pointed at the group's id and reloaded. onPostLoadResult
                // finishes the list update when the data arrives.
                dataProvider.setId(model.getGroupId());
                loadData();
            }
        } else {
            // A group reaches this branch only when departments are being collected or can be
            // picked in multi mode. It is selectable only when isCanSelectDepartment is true.
            if (item.isGroup() && !option.isCanSelectDepartment) {
                return;
            }
            if (option.multi) {
                // 多选选择器
                toggleSelectItem(position, item);
            } else {
                // 单选选择器
                selectItem(item);
            }

            bottomFragment.refreshTips();
        }
    }

    /**
     * Flips one row in multi mode. Rows the adapter reports as disabled are ignored. The selected
     * branch clears the row and removes it from the bottom panel; the other branch marks it and
     * selects it.
     */
    protected void toggleSelectItem(int position, BaseContactItem item) {
        if (!adapter.isEnabled(position)) {
            return;
        }

        IContact contact = null;
        boolean isContactItem = item instanceof ContactItem;
        if (isContactItem) {
            contact = ((ContactItem) item).getContact();
        }

        // A selected row is cleared with cancelItemAll when the adapter shows contact detail,
        // otherwise by calling selectItem on it again. The bottom panel drops it only when the row
        // wraps a contact.
        if (adapter.isSelected(position)) {
            if (adapter.showContactDetail()) {
                adapter.cancelItemAll(position, item);
            } else {
                adapter.selectItem(item);
            }


            // 多选cancel
            if (contact != null) {
                bottomFragment.removeItem(item);
            }
        } else {
            // 多选selected
            if (isContactItem) {
                ((ContactItem) item).setShowSub(true);
            }

            // An unselected row is first told to show its sub-entries when it is a ContactItem,
            // then selected either through its detail view or together with its inner entries.
            if (adapter.showContactDetail()) {
                adapter.selectItemDetail((BaseContactItem) adapter.getItem(position));
            } else {
                adapter.selectItemWithInner((BaseContactItem) adapter.getItem(position), null);
            }

            if (!option.multi) {
                clearSearchText();
            }


        }

    }

    /**
     * Reached from the adapters' department click listener through accept. It moves the list into
     * the clicked department, or under request code 137 opens the sub-group selector instead.
     */
    public void onDepartmentSelected(SelectableGroup item) {
        if (option.funcItemCanClick && option.requestCode == 137) {
            //转给创建分组信息做选择的
            ContactSelectorOption newConfig = ContactSelectorFactory.createSubGroupSelector(option,
                    bottomFragment.getSelectedItems());
            ContactSelectorFactory.startSelector(getContext(), newConfig, 8);
            return;
        }
        // When collecting departments, a department opens only if it has children. Without a tree
        // node, the child list from DepartmentDataCache is filtered to departments visible to the
        // user and must not be empty. With a node, its child department count must be above zero.
        // Otherwise the click does nothing.
        if (option.isGetDepartment && item instanceof Department) {
            Node node = ContactTreeCache.getInstance().getNode(item.getGroupId());
            if (node == null) {
                List<Department> childDepartments = DepartmentDataCache.getInstance().getChildDepartments(item.getGroupId());
                if (childDepartments == null || childDepartments.isEmpty()) {
                    return;
                }

                Iterator<Department> iterator = childDepartments.iterator();
                while (iterator.hasNext()) {
                    Department next = iterator.next();
                    if (!VisiblePermissionHelper.isDepartVisible(next.getDeptId(), false)) {
                        iterator.remove();
                    }
                }

                if (childDepartments.isEmpty()) {
                    return;
                }
            } else {
                if (node.getChildDepNum() == 0) {
                    return;
                }
            }


        }
        // The order differs from onItemClick: the item is added to the breadcrumb before
        // saveListScrollPosition reads the current index. With no breadcrumb, that index lookup
        // throws inside the try and the position is appended instead.
        restoringScroll = true;
        if (navigationFragment != null) {
            navigationFragment.addItem(item);
        }
        dataProvider.setId(item.getGroupId());
        saveListScrollPosition();
        loadData();
    }


    /**
     * Breadcrumb click: reloads the chosen level. restoringScroll makes onPostLoadResult reattach
     * the adapter and restore the scroll position saved for that level.
     */
    @Override
    public void onItemClick(SelectableGroup model) {
        if (model == null) {
            return;
        }

        restoringScroll = true;

        dataProvider.setId(model.getGroupId());
        loadData();
    }

    /**
     * Commits a single-mode choice. Only ContactItem rows count, and rows caught by either disable
     * filter are ignored, so a disabled row can never finish the selector.
     */
    protected void selectItem(BaseContactItem item) {
        if (!(item instanceof ContactItem)) {
            return;
        }

        ContactItemFilter selectedFilter = option.itemSelectedDisabledFilter;
        if (selectedFilter != null && selectedFilter.filter(item)) {
            return;
        }

        ContactItemFilter notSelectedFilter = option.itemNotSelectDisableFilter;
        if (notSelectedFilter != null && notSelectedFilter.filter(item)) {
            return;
        }

        IContact contactData = ((ContactItem) item).getContact();

        // For a team pick that needs its members, if the cache holds fewer normal members than the
        // team's member count, the list is fetched, the item is parked in pendingItem and a
        // loading dialog is shown. Remote action 10005 retries from the start. Once the count
        // matches, the dialog is dismissed and the pick continues.
        if (option.type == 2 && option.isGetTeamMember) {
            Team team = TeamDataCache.getInstance().getTeam(contactData.getContactId());
            List<TeamMember> members = TeamDataCache.getInstance().getNormalMembers
                    (team.getId());
            if (team.getMemberCount() > members.size()) {
                TeamDataCache.getInstance().fetchMemberList(team.getId());
                pendingItem = item;
                DialogManager.showLoadingMessage(getContext(), "");
                return;
            } else {
                DialogManager.dismissDialog();
            }
        }

        // 选择高级群
        if (option.type == 2) {
            // For team rows under any request code except 104, 120, 121 and 123, the team's
            // members are checked against a limit before the team is accepted.
            switch (option.requestCode) {
                case 104:
                case 120:
                case 121:
                case 123:
                    break;
                default:
                    List<TeamMember> teamMemberList = TeamDataCache.getInstance().getNormalMembers(
                            contactData.getContactId());
                    // With 124, the member count must stay below maxSelectNum, so a maximum of 20
                    // already blocks a team of 20. Other codes block only a team with more members
                    // than MAX_NUM_OF_NON_NAMING_RECEIVERS.
                    if (option.requestCode == 124) {
                        //保证不超过可选人数
                        if (teamMemberList.size() >= option.maxSelectNum) {
                            ToastUtil.showToast(getString(R.string.invite_overflow_num1, String.valueOf(option
                                    .maxSelectNum)));
                            return;
                        }
                    } else {
                        if (teamMemberList.size() > EmailsContants.MAX_NUM_OF_NON_NAMING_RECEIVERS) {
                            ToastUtil.showToast(getString(R.string.invite_overflow_num1, String.valueOf
                                    (EmailsContants.MAX_NUM_OF_NON_NAMING_RECEIVERS)));
                            return;
                        }
                    }

                    // Builds contact items for the team's members. Unknown accounts, resigned
                    // contacts and the signed-in account are skipped, so they do not count toward
                    // the limit.
                    ArrayList<BaseContactItem> selectedByTeam = new ArrayList<>();
                    for (TeamMember member : teamMemberList) {
                        Contact con = ContactsDataCache.getInstance().getContact(member.getAccount());
                        if (con != null && con.getState() != Contact.STATE_RESIGNED && !TextUtils.equals(NimPluginHelper.getAccount(), con.getGuid())) {
                            ContactsContact contactsContact = new ContactsContact(con);
                            selectedByTeam.add(new ContactItem(contactsContact, ItemTypes.CONTACT));
                        }
                    }

                    // The team item is added to the bottom panel's department list or contact list
                    // according to its type, and departments are expanded to their members.
                    // countUniqueContacts then counts the combined set against maxSelectNum.
                    List<BaseContactItem> departmentItems = bottomFragment.getDepartments();
                    List<BaseContactItem> selectedContacts = bottomFragment.getSelectedContacts();

                    if (item.getItemType() == ItemTypes.DEPARTMENT) {
                        departmentItems.add(item);
                    } else {
                        selectedContacts.add(item);
                    }
                    List<BaseContactItem> expandSelectedItems = ContactSelectorUtils.expandSelectedItems(departmentItems, option);
                    int selectedCount = bottomFragment.countUniqueContacts(expandSelectedItems, selectedContacts, selectedByTeam);
                    if (selectedCount > option.maxSelectNum) {
                        ToastUtil.showToast(getString(R.string.invite_overflow_num1, String.valueOf(EmailsContants
                                .MAX_NUM_OF_NON_NAMING_RECEIVERS)));
                        return;
                    }
            }
        }


        // 单选只选一个
        List<BaseContactItem> selected = new ArrayList<>(1);
        // ContactSelectorHelper gets the first chance at the result. A true return means it
        // handled the result and nothing else happens here.
        selected.add(item);
        if (ContactSelectorHelper.onSelectorResult(getActivity(), option, toContacts(selected))) {
            return;
        }

        // 将已经选中的项目通过requestCode传回
        List<BaseContactItem> result = new ArrayList<>(1);
        // The result starts with the chosen item. With isContainDepartmentId, the items selected
        // before this page opened are appended after it.
        result.add(item);
        if (option.isContainDepartmentId) {
            if (option.alreadySelectedItems != null && option.alreadySelectedItems.size() > 0) {
                result.addAll(option.alreadySelectedItems);
            }
        }
        // Under request code 137, a result is produced only for a personal contact group and only
        // after confirmation. Any other item picked under 137 closes nothing.
        if (option.requestCode == 137) {
            if (!selected.isEmpty() && result.get(0).getItemType() == ItemTypes.PERSONAL_CONTACT_GROUP)
                DialogHelper.createConfirmDialog(getActivity(), "", "确定选择该分组吗?", true, new DialogHelper.DialogCallback() {
                    @Override
                    public void doOkAction() {
                        bottomFragment.finishWithResult(result);
                    }

                    @Override
                    public void doCancelAction() {

                    }
                }).show();
        } else {
            bottomFragment.finishWithResult(result);
        }

    }


    /**
     * Post-load step shared by both adapters. It shows the breadcrumb only when there is no query,
     * reattaches the adapter after navigation or during a search, restores a saved scroll
     * position, and decides whether the empty view shows.
     */
    private void onPostLoadResult(boolean dataEmpty, String query, int localResult) {

        //搜索文字为空时显示   不为空的时候隐藏
        navigationView.setVisibility(TextUtils.isEmpty(query) ? View.VISIBLE : View.GONE);
        // The adapter is reattached after navigation or during a search. The scroll position is
        // restored only when returning through the breadcrumb with no query and a pair is stored
        // for the current level.
        if (restoringScroll || (!TextUtils.isEmpty(query))) {
            listView.setAdapter(adapter);
            // 搜索查询无匹配联系人时，搜索适配器的数据为空
            if (restoringScroll && showDepartNavigator && TextUtils.isEmpty(query) && canScrollToLastPosition()) {
                scrollToPosition();
            }
            // Cleared so that later ordinary loads leave the adapter and the scroll position
            // alone.
            restoringScroll = false;
        }

        // 当没有面包屑导航时，显示 listview
        if (!SessionFlags.isNotHidden()) {
            // When SessionFlags.isNotHidden() is false and the breadcrumb page is showing without
            // a query, the empty view is hidden and its text is left as it was.
            if (TextUtils.isEmpty(query) && showDepartNavigator) {
                emptyView.setVisibility(View.GONE);
                return;
            }
        }

        // 空提示
        if (TextUtils.isEmpty(query)) {
            //无数据的本地缓存的情况
            if (localResult == ((selectAllEnabled) ? 1 : 0)) {
                // Without a query, the list counts as empty when its only local row is the
                // select-all row, so the expected count is 1 with selectAllEnabled and 0 without.
                // With select-all and no contacts, localResult is 1 and the empty view shows.
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            //无查询搜索结果时候
            if (localResult == 0) {
                // With a query, any local match hides the empty view.
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }


        // The text is set last, so a visible empty view shows the search message while there is a
        // query and the option's own text otherwise.
        updateEmptyView(query);
    }


    /**
     * Builds the search-mode adapter around a provider from SearchDataFactory, configured with
     * this page's option, team id and department flag. Its function rows and post-load callback go
     * to the same fragment methods the normal adapter uses. It also assigns the searchAdapter
     * field that updateAdapterForQuery swaps in.
     */
    private SelectableContactAdapter createSearchAdapter(SearchOption option) {
        GlobalSearchActivity.SearchGroupStrategy strategy = new GlobalSearchActivity.SearchGroupStrategy();
        DataProvider dataProvider = SearchDataFactory.createProvider(option);
        dataProvider.setSelectorOption(this.option);
        dataProvider.setId(this.option.teamId);
        dataProvider.setGetDepartment(this.option.isGetDepartment);
        searchAdapter = new SelectableContactAdapter(getActivity(), strategy, dataProvider,
                this.option.multi, viewModel) {
            @Override
            protected List<BaseContactItem> onNonDataItems() {
                return NewContactSelectFragment.this.buildFuncItems();
            }

            @Override
            protected void onPostLoad(boolean empty, String queryText, boolean all, int localResultSize) {
                NewContactSelectFragment.this.onPostLoadResult(empty, queryText, localResultSize);
            }
        };
        searchAdapter.setOptions(this.option.contactDetailOption);
        // Copies selectPhoneNumberSingle onto the adapter's options object when both objects
        // exist.
        if (searchAdapter.getOptions() != null && this.option.contactDetailOption != null) {
            searchAdapter.getOptions().selectPhoneNumberSingle = this.option.contactDetailOption.selectPhoneNumberSingle;
        }
        // One holder is registered per item type, and every 'more' row type shares MoreViewHolder.
        // Labels use LabelViewHolder here, where the normal adapter uses TextLabelViewHolder, and
        // MY_DEPARTMENT uses DepartmentContactViewHolder rather than the second variant.
        searchAdapter.addViewHolder(ItemTypes.LABEL, LabelViewHolder.class);
        searchAdapter.addViewHolder(ItemTypes.SPACE, FuncItem.SpaceViewHolder.class);
        searchAdapter.addViewHolder(ItemTypes.TEAM, TeamContactHolder.class);
        searchAdapter.addViewHolder(ItemTypes.SEPERATE, EmptyViewHolder.class);
        searchAdapter.addViewHolder(ItemTypes.CONTACTS.CONTACT_NULL, NullContactViewHolder.class);//空白事件的虚拟跳过的item
        searchAdapter.addViewHolder(ItemTypes.CONTACT, PersonContactViewHolder.class);
        searchAdapter.addViewHolder(ItemTypes.SEARCH_CONTACT_MORE, MoreViewHolder.class);
        searchAdapter.addViewHolder(ItemTypes.SEARCH_PHONE_CONTACT_MORE, MoreViewHolder.class);
        searchAdapter.addViewHolder(ItemTypes.SEARCH_TEAM_MORE, MoreViewHolder.class);
        searchAdapter.addViewHolder(ItemTypes.MY_DEPARTMENT, DepartmentContactViewHolder.class);
        searchAdapter.addViewHolder(ItemTypes.FRIENDS, EnterpriseGroupViewHolder.class);
        searchAdapter.addViewHolder(ItemTypes.SEARCH_FRIENDS_MORE, MoreViewHolder.class);
        searchAdapter.addViewHolder(ItemTypes.PERSONAL_CONTACT, ExtraContactViewHolder.class);
        searchAdapter.addViewHolder(ItemTypes.SEARCH_PERSONAL_CONTACT_MORE, MoreViewHolder.class);
        searchAdapter.addViewHolder(ItemTypes.RECENT_CONTACT, DepartmentContactHolder.class);
        searchAdapter.addViewHolder(ItemTypes.TEAM_MEMBER, SimpleContactHolder.class);
        searchAdapter.addViewHolder(ItemTypes.PHONE_CONTACT, PhoneContactViewHolder.class);
        searchAdapter.addViewHolder(ItemTypes.DEPARTMENT, DepartmentContactViewHolder.class);
        searchAdapter.addViewHolder(ItemTypes.SELECTOR_ALL, SelectAllHolder.class);
        searchAdapter.addViewHolder(ItemTypes.FUNC, FuncItem.FuncViewHolder.class);
        searchAdapter.addViewHolder(ItemTypes.PERSONAL_CONTACT_GROUP, PersonalGroupViewHolder.class);
        // Uses the same filters and department settings as the normal adapter, so disabled rows
        // behave the same in both modes.
        searchAdapter.setFilter(this.option.itemFilter);
        searchAdapter.setSelectedDisableFilter(this.option.itemSelectedDisabledFilter);
        searchAdapter.setNotSelectedDisableFilter(this.option.itemNotSelectDisableFilter);
        searchAdapter.setOnDepartmentClickListener(this);
        searchAdapter.setCanSelectDepartment(this.option.isCanSelectDepartment);
        searchAdapter.setGetDepartment(this.option.isGetDepartment);
        return searchAdapter;
    }

    /**
     * Supplies the non-data rows at the top of each load. These are the customization's rows or,
     * without one, the stock contact rows when needSelectContacts is set, followed by a select-all
     * CallbackContactItem bound to this fragment when multi-selection allows it. It returns an
     * empty list while the SearchView holds text.
     */
    @NonNull
    private List<BaseContactItem> buildFuncItems() {
        // 有搜索查询时，不显示功能项
        if (hasSearchQuery()) {
            return new ArrayList<>(0);
        }

        List<BaseContactItem> items = new ArrayList<>();
        if (customization != null) {
            items.addAll(customization.onGetFuncItems());
        } else if (needSelectContacts) {
            items.addAll(FuncItem.provideSelectorContactsFunc());
        }
        if (option.multi && option.isCanAllSelect) {
            // selectAllEnabled is only ever set to true in this code, so after the first load with
            // select-all it stays true for the page's lifetime.
            selectAllEnabled = true;
            items.add(new CallbackContactItem(this));
        }
        return items;
    }

    /**
     * Maps option.type to the search hint. Types not listed get an empty hint.
     */
    private String getSearchHint() {
        switch (option.type) {
            case 1:
            case 65536:
            case 65543:
                return getString(R.string.search_contact);
            case 2:
                return getString(R.string.search_team);
            case 3:
                return getString(R.string.search_team_member);
            case 4:
                return getString(R.string.search_recente_contact);
            case 6:
                return getString(R.string.search_phone_contact);
            case 65540:
            case 65542:
                return getString(R.string.search);
            case 196608:
            case 196609:
            case 196610:
            case 196611:
                return getString(R.string.search_team_member);
            default:
                return "";
        }
    }

    /**
     * 清空搜索框文本
     */
    private void clearSearchText() {
        // Acts only when there is text and a SearchView exists. Setting an empty query with submit
        // true fires onQueryTextChange, which switches back to the normal list and reloads it.
        if (!TextUtils.isEmpty(queryText) && searchView != null) {
            // 关闭查询，则清空查询文本
            searchView.setQuery("", true);
            searchView.setIconified(true);
            showKeyboard(false);
        }
    }


    /**
     * Needs the adapter and the list, so it runs after initAdapter and initListView. With showABC
     * off, the index bar is hidden and no index is built.
     */
    private void initLetterIndex() {
        // 字母索引
        final TextView szmhittextView = (TextView) findViewById(R.id.tv_hit_letter);
        final LetterIndexView indexView = (LetterIndexView) findViewById(R.id.liv_index);
        indexView.setLetters(getResources().getStringArray(R.array.letter_list));

        ImageView img_letter = (ImageView) findViewById(R.id.img_hit_letter);
        // 显示字母索引栏，否则隐藏
        if (option.showABC) {
            adapter.createLivIndex(
                    listView,
                    indexView,
                    szmhittextView, img_letter
            ).show();
        } else {
            indexView.setVisibility(View.GONE);
        }
    }

    /**
     * Registers holders on the normal adapter only; the search adapter has its own set. CONTACT is
     * registered first with PersonContactViewHolder and registered again in the switch below for
     * some types.
     */
    private void initViewHolders() {
        adapter.addViewHolder(ItemTypes.LABEL, TextLabelViewHolder.class);
        adapter.addViewHolder(ItemTypes.SEPERATE, EmptyViewHolder.class);
        adapter.addViewHolder(ItemTypes.FRIENDS, EnterpriseGroupViewHolder.class);
        adapter.addViewHolder(ItemTypes.FRIENDS_GROUP, GroupContactViewHolder.class);
        adapter.addViewHolder(ItemTypes.TEAM, TeamContactHolder.class);
        adapter.addViewHolder(ItemTypes.TEAM_MEMBER, SimpleContactHolder.class);
        adapter.addViewHolder(ItemTypes.SPACE, FuncItem.SpaceViewHolder.class);
        adapter.addViewHolder(ItemTypes.RECENT_CONTACT, DepartmentContactHolder.class);
        adapter.addViewHolder(ItemTypes.DEPARTMENT, DepartmentContactViewHolder.class);
        adapter.addViewHolder(ItemTypes.MY_DEPARTMENT, DepartmentContactViewHolder2.class);
        adapter.addViewHolder(ItemTypes.CONTACTS.CONTACT_NULL, NullContactViewHolder.class);//空白事件的虚拟跳过的item
        adapter.addViewHolder(ItemTypes.PHONE_CONTACT, PhoneContactViewHolder.class);
        adapter.addViewHolder(ItemTypes.CONTACT, PersonContactViewHolder.class);
        adapter.addViewHolder(ItemTypes.PERSONAL_CONTACT_GROUP, PersonalGroupViewHolder.class);
        adapter.addViewHolder(ItemTypes.PERSONAL_CONTACT, ExtraContactViewHolder.class);
        // Type 1 with request code 109 uses EmailContactViewHolder and type 65542 uses
        // DepartNumberContactViewHolder; these calls come after the default CONTACT registration.
        switch (option.type) {
            case 1:
                if (option.requestCode == 109)
                    adapter.addViewHolder(ItemTypes.CONTACT, EmailContactViewHolder.class);
                else
                    adapter.addViewHolder(ItemTypes.CONTACT, PersonContactViewHolder.class);
                break;
            case 65542:
                adapter.addViewHolder(ItemTypes.CONTACT, DepartNumberContactViewHolder.class);
                break;
            default:
                break;
        }
        adapter.addViewHolder(ItemTypes.SELECTOR_ALL, SelectAllHolder.class);
        // Function rows use the customization's holder class when it provides one, otherwise the
        // stock FuncViewHolder.
        adapter.addViewHolder(ItemTypes.FUNC, customization != null && customization.onGetFuncViewHolderClass() != null ?
                customization.onGetFuncViewHolderClass() : FuncItem.FuncViewHolder.class);
    }

    /**
     * Returns false until the options menu has created the SearchView.
     */
    private boolean hasSearchQuery() {
        return !(searchView == null || TextUtils.isEmpty(searchView.getQuery()));
    }

    /**
     * Types the saved keyword back without submitting it and expands the view. It is posted with a
     * delay from initData and does nothing if the SearchView does not exist yet.
     */
    private void restoreSearchQuery() {
        if (searchView != null) {
            searchView.setQuery(savedQuery, false);
            searchView.setIconified(false);
        }
    }


    /**
     * Creates the bottom selection panel with this fragment as its SelectionCallback. The host
     * must be a TActionBarActivity.
     */
    private void addBottomSelectFragment() {
        bottomFragment = NewBottomSelectFragment.newInstance(option, this);
        ((TActionBarActivity) getActivity()).addFragment(bottomFragment);
    }

    private void initListView() {
        listBgView = findView(R.id.listview_bg);
        // The watermark is applied once, after the first layout pass of the background view. The
        // listener removes itself first so later layouts do not run it again.
        listBgView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                listBgView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                userInfoTrans = WatermarkUtil.applyWatermark(listBgView, true);
            }
        });

        // 联系人列表
        listView = (ListView) findView(R.id.contact_list_view);
        listView.setAdapter(adapter);
        // Any change in scroll state hides the soft keyboard.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                showKeyboard(false);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        listView.setOnItemClickListener(this);
        emptyLayout = findView(R.id.empty_layout);
        emptyView = (TextView) findView(R.id.empty_view);
        // The empty view starts with the option's text, and updateEmptyView swaps it for the
        // search message while a query is present.
        emptyView.setText(option.emptyText);
        navigationView = findView(R.id.navigation);
    }

    /**
     * Chooses the provider by option.type. Team-based types are scoped to option.teamId, and type
     * 7 to option.departId together with the department flag. Every other type gets a subclass
     * that sends group 11 to a filtered friend search and group 2 to team items, leaving other
     * groups to the base provider; the first DataProvider built above is replaced in that case.
     */
    private void initDataProvider() {
        dataProvider = new DataProvider(option.dataTypes);
        showDepartNavigator = option.mShowDepartNavigator;
        needSelectContacts = option.isNeedSelectContacts;

        switch (option.type) {
            case 3:
            case 196608:
            case 196609:
            case 196610:
            case 196611:
                dataProvider.setId(option.teamId);
                break;
            case 7: {
                dataProvider.setId(option.departId);
                dataProvider.setGetDepartment(option.isGetDepartment);
                break;
            }
            default: {
                dataProvider = new DataProvider(option.dataTypes) {
                    @Override
                    protected List<BaseContactItem> provide(int group, SearchQuery searchQuery) {
                        switch (group) {
                            case 11:
                                return ContactSearchHelper.searchFriendItemsFiltered(getId(),
                                        searchQuery, 11, true);
                            case 2:
                                return TeamContactProvider.getTeamItems(searchQuery, group, false);
                            default:
                                return super.provide(group, searchQuery);
                        }
                    }
                };
            }
        }

        // 提供原始数据
        if (dataProvider != null) {
            // Every branch leaves a provider here, and it receives the selector option last.
            dataProvider.setSelectorOption(option);
        }
    }

    /**
     * Installed only on 'more' pages. With an empty box the page is left; otherwise the close
     * button only clears the text and fires a change.
     */
    private void onSearchCloseClicked(View view) {
        if (TextUtils.isEmpty(searchView.getQuery())) {
            onBackPressed();
        } else {
            searchView.setQuery("", true);
        }
    }

    /**
     * Posted from onActivityCreated once setup is done. It pushes the adapter's selection, or the
     * list carried in option.extra, into the view model.
     */
    private void submitSelectedItems() {
        List<BaseContactItem> selectedItems = getSelectedItems();
        viewModel.addAlreadySelectedItems(selectedItems);
    }

    /**
     * On grant, opens the phone contact selector for result code 106, passing the bottom panel's
     * items both as the already-selected list and as the selection. When the grant fails and
     * result.isDataString() is true, a permission dialog is shown; otherwise nothing happens.
     */
    private void onContactPermissionResult(PermissionFragment.PermissionResult result) {
        if (result.granted) {    // 权限通过后的回调

            List<BaseContactItem> selectedItems = getBottomSelectFragment().getSelectedItems();
            List<BaseContactItem> alreadySelected = new ArrayList<>();
            alreadySelected.addAll(selectedItems);
            ContactSelectorOption newOption = ContactSelectorFactory.copyWithAlreadySelected(alreadySelected,
                    selectedItems, option);
            ContactSelectorFactory.startSelectorForResult(NewContactSelectFragment.this, newOption, 106);

        } else if (result.isDataString()) { // 异常情况处理
            DialogHelper.showMessageDialog(getActivity(), R.string.permission_dialog_title, R.string.open_addressbook_permission, R
                    .string.login_kickout_ok, true, null);
        }
    }

    /**
     * Lets the delayed post in onItemClick run onCloseSearch while ignoring its result.
     */
    private void closeSearch() {
        onCloseSearch();
    }

    /**
     * The permission result arrives later, in onContactPermissionResult.
     */
    private void requestPhoneContactPermission() {
        PermissionHelper.requestPermission(getActivity(), AccountUtils.Permissions.getContactPermissions(), 1,
                result -> onContactPermissionResult(result));
    }


    /**
     * Uses the search message whenever there is a query and the option's own text otherwise.
     */
    private void updateEmptyView(String searchText) {
        if (!TextUtils.isEmpty(searchText)) {
            emptyView.setText(R.string.search_empty_def);
        } else {
            emptyView.setText(option.emptyText);
        }
    }


    /**
     * True only when a pair is stored at the breadcrumb's current index, so scrollToPosition never
     * reads past the end of the list.
     */
    private boolean canScrollToLastPosition() {
        return scrollPositions.size() > 0 && navigationFragment.getCurrentIndex() < scrollPositions.size();
    }

    /**
     * Restores the saved pair for the current level and then removes it. Removing it shifts any
     * later pairs down by one index.
     */
    private void scrollToPosition() {
        int currentIndex = navigationFragment.getCurrentIndex();
        Pair pair = scrollPositions.get(currentIndex);
        scrollPositions.remove(currentIndex);
        listView.setSelectionFromTop((Integer) pair.first, (Integer) pair.second);
    }

    /**
     * Stores the pair at the current breadcrumb index. set throws when that index is not in the
     * list yet, or navigationFragment is null, and the pair is appended instead. With an empty
     * list at index 0, set fails and add puts the pair at index 0.
     */
    private void saveListScrollPosition() {
        Pair<Integer, Integer> position = getCurrentListPosition();
        try {
            int currentIndex = navigationFragment.getCurrentIndex();
            scrollPositions.set(currentIndex, position);
        } catch (Exception e) {
            scrollPositions.add(position);
        }
    }

    /**
     * Returns the first visible adapter position and the pixel offset of its top edge, the two
     * values setSelectionFromTop needs to put the list back where it was.
     */
    private Pair<Integer, Integer> getCurrentListPosition() {
        int pos = listView.getFirstVisiblePosition();
        View view = listView.getChildAt(0);
        // no row is laid out yet: the list is at its top
        int top = view == null ? 0 : view.getTop();
        return Pair.create(pos, top);
    }

    /**
     * Reloads whichever adapter is current. Results come back through onPostLoad and notifyFinish.
     */
    private void loadData() {
        adapter.load(true);
    }


    @Override
    public void onPopScrollPosition(int level, int position) {
        // Keeps only the pairs for levels 0 to level when the breadcrumb pops. With five pairs
        // stored and level 1, two remain.
        scrollPositions = scrollPositions.subList(0, level + 1);
    }

    /**
     * 点了返回按钮
     *
     * @return true：表示已消费此按键；false：未消费
     */
    public boolean onBackKeyDown() {
        // 搜索界面未关闭要先关闭
        if (onCloseSearch()) {
            return true;
        }

        // 一级菜单时直接返回
        if (navigationFragment == null || !navigationFragment.onBackKeyDown()) {
            // Without a breadcrumb, or when it has nothing left to pop, the key is left to the
            // activity.
            return false;
        }

        return true;
    }

    /**
     * 退出页面
     */
    public void onBackPressed() {
        // Without a view model, the activity just finishes. Otherwise the full selection goes into
        // an intent handed to ContactSelectorUtils.setResultIntent, and the activity result itself
        // is RESULT_CANCELED with an empty intent.
        if (viewModel == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else {

            List<BaseContactItem> allSelected = viewModel.getAllSelected();
            Intent intent = new Intent();
            intent.putExtra("data", (Serializable) allSelected);
            ContactSelectorUtils.setResultIntent(intent);

            getActivity().setResult(Activity.RESULT_CANCELED, new Intent());
            getActivity().finish();
        }

    }


    /**
     * 关闭搜索框
     *
     * @return true：表示已消费此事件
     */
    public boolean onCloseSearch() {
        boolean consumed = false;
        // Counts as consumed only when the SearchView is expanded and this is not a 'more' page,
        // so 'more' pages keep their search open. The query is cleared without submitting before
        // the view collapses.
        if (searchView != null && !searchView.isIconified() && !option.isMorePage) {
            searchView.setQuery("", false);
            searchView.setIconified(true);
            consumed = true;
        }
        return consumed;
    }


    /**
     * The SearchView exists only from here on. Until then hasSearchQuery returns false and the
     * search helpers skip it.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.contacts_search_menu, menu);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        initSearchViewStyle();
        // 搜索
        searchView.setOnQueryTextListener(this);
    }

    /**
     * Restyles the appcompat SearchView's inner views through their library ids: text size, hint
     * and hint colour, no background on the plate or submit area, and custom icons.
     */
    private void initSearchViewStyle() {
        SearchView.SearchAutoComplete searchAutoComplete = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchView.setPadding(0, 0, ScreenUtil.dpToPx(12.0F), 0);
        searchAutoComplete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        searchAutoComplete.setHintTextColor(getResources().getColor(R.color.color_grey_cccccc));
        searchAutoComplete.setHint(getSearchHint());
        searchView.findViewById(androidx.appcompat.R.id.search_plate).setBackground(null);
        searchView.findViewById(androidx.appcompat.R.id.submit_area).setBackground(null);
        ((ImageView) searchView.findViewById(androidx.appcompat.R.id.search_close_btn))
                .setImageResource(im.yixin.qiye.skinres.R.drawable.search_close_gray);
        ((ImageView) searchView.findViewById(androidx.appcompat.R.id.search_button)).setImageResource(R.drawable.ic_search_black);
        // On 'more' pages, the close button calls onSearchCloseClicked instead of SearchView's
        // default handler.
        if (option.isMorePage)
            searchView.findViewById(androidx.appcompat.R.id.search_close_btn).setOnClickListener(v -> onSearchCloseClicked(v));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.contacts_selector, container, false);
    }

    @Override
    public void onDestroy() {
        // Pairs with observeForever in initData. A forever observer is not removed by any
        // lifecycle, so it has to be removed here.
        UIDelegate.getInstance().getViewModel(UserViewModel.class).getParams().removeObserver(userObserver);
        super.onDestroy();

    }

    @Override
    public void onResume() {
        // For types 65540 and 65542, the contact tree is rebuilt and the list reloaded every time
        // the page resumes.
        if (option != null && (option.type == 65540 || option.type == 65542)) {
            // 更新通讯录数据
            ContactTreeCache.getInstance().refreshTree();
            if (adapter != null) {
                adapter.load(true);
            }
        }
        super.onResume();
    }

    /**
     * 搜索查询输入文本改变
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        // The adapter is swapped before querying, because updateAdapterForQuery decides which
        // adapter receives the clear or the query. Empty text clears the query and reloads the
        // full list.
        queryText = newText;
        LogHelper.info("-->>", "输入的字符串变化=" + newText);
        updateAdapterForQuery(newText);
        if (TextUtils.isEmpty(newText)) {
            adapter.clearQuery();
            adapter.load(true);
        } else {
            adapter.query(newText);
        }
        return true;
    }

    /**
     * 搜索框回车
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves Enter to SearchView's default handling. Queries already run as
        // the text changes.
        return false;
    }

    /**
     * Reacts to app-wide events by action code. Codes not listed are ignored.
     */
    @Override
    public void onReceiveRemote(Remote remote) {
        switch (remote.getAction()) {
            case 2119:
            case 2120:
                // 有面包屑导航时才更新
                if (showDepartNavigator) {
                    // 重新加载数据列表
                    loadData();
                }
                break;
            case 20006:
            case 20007:
                // Team removal is handled only when this page is scoped to a team and still
                // attached to an activity.
                if (!TextUtils.isEmpty(option.teamId) && getActivity() != null) {
                    NimPluginHelper.handleOnTeamRemoved(remote, getActivity(), option.teamId);
                }
                break;
            case 2009:
                // The watermark is applied again only when the answer belongs to this page's own
                // user info request.
                GetUserInfoTrans trans = (GetUserInfoTrans) remote.getBody();
                if (trans.same(userInfoTrans)) {
                    WatermarkUtil.applyWatermark(listBgView, false);
                }
                break;
            case 10005:
                // A parked team pick is retried now that members have loaded. pendingItem is
                // cleared first, so selectItem can park the item again if the list is still
                // incomplete.
                if (pendingItem != null) {
                    BaseContactItem waitingItem = pendingItem;
                    pendingItem = null;
                    selectItem(waitingItem);
                } else if (option.requestCode != 116 && option.requestCode != 117) {
                    // 重新加载数据列表
                    loadData();
                    LogHelper.info("-->>", "重新加载群成员信息列表");
                }
                break;
            case 3038:
            case 3039:
                WatermarkUtil.applyWatermark(listBgView, false);
                break;
            case 3081:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case 3031:
                // Reloads the list, then prunes selected phone contacts against the refreshed
                // phone contact cache before reapplying the selection.
                loadData();
                List<BaseContactItem> list = bottomFragment.getSelectedItems();
                if (list.size() > 0) {
                    List<TelContact> mList = PhoneContactCache.getInstance().getContacts();
                    // Drops selected phone contacts whose number no longer appears in the phone
                    // contact cache. A contact is removed only when the inner loop reaches the
                    // last cached entry without a match. i-- re-checks the element that shifted
                    // into the removed slot. If the cache is empty, every selected phone contact
                    // is removed.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getContact() instanceof PhoneContact) {
                            if (mList.isEmpty()) {
                                list.remove(i);
                                i--;
                                continue;
                            }
                            for (int j = 0; j < mList.size(); j++) {
                                if (TextUtils.equals(list.get(i).getId(), mList.get(j).getPhone())) {
                                    break;
                                } else if (j == mList.size() - 1) {
                                    list.remove(i);
                                    i--;
                                }
                            }
                        }
                    }
                }
                // applySelectedItems clears the view model and every adapter check, then marks the
                // items left in the list again.
                applySelectedItems(list);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the option object from the host NewContactSelectActivity and fills empty tips, for
     * example select_max + 50 + person. A HashMap extra marks a 'more' page: its keyword becomes
     * savedQuery and its pre-selected items go into the view model, so viewModel must be created
     * before this runs.
     */
    private void initSelectorOptions() {
        option = ((NewContactSelectActivity) getActivity()).config;

        if (TextUtils.isEmpty(option.maxSelectedTip)) {
            option.maxSelectedTip = getString(R.string.select_max) + option.maxSelectNum + getString(R.string.person);
        }
        if (TextUtils.isEmpty(option.minSelectedTip)) {
            option.minSelectedTip = getString(R.string.select_min) + option.minSelectNum + getString(R.string.person);
        }
        if (option.extra instanceof HashMap) {
            HashMap<String, Object> extra = (HashMap<String, Object>) option.extra;
            savedQuery = (String) extra.get("keyword");
            List<BaseContactItem> selectedItems = (List<BaseContactItem>) extra.get("pre_selected_items");
            viewModel.addAlreadySelectedItems(selectedItems);
        }
    }

    /**
     * Builds the normal adapter. prepareSearchAdapter runs right after construction, so
     * normalAdapter captures this instance before initViewHolders and the filters are applied to
     * it.
     */
    private void initAdapter() {
        ContactSelectorGroupStrategy groupStrategy = new ContactSelectorGroupStrategy(option.showABC);

        adapter = new SelectableContactAdapter(getActivity(), groupStrategy, dataProvider,
                option.multi, viewModel) {
            @Override
            protected void notifyFinish(AbsContactDataList data) {
                // Without a query and with at most two rows, the next draw checks whether the
                // first row is the select-all item and is hidden; if it is, the list is
                // effectively empty and the empty view shows. With a query, the empty view follows
                // the row count directly.
                int count = data.getCount();

                if (TextUtils.isEmpty(NewContactSelectFragment.this.queryText)) {
                    if (count <= 2) {
                        NewContactSelectFragment.this.listView.getViewTreeObserver().addOnPreDrawListener(
                                new ViewTreeObserver.OnPreDrawListener() {
                                    @Override
                                    public boolean onPreDraw() {
                                        NewContactSelectFragment.this.listView.getViewTreeObserver().removeOnPreDrawListener(this);
                                        // The listener removes itself first, so the check runs
                                        // once per load rather than on every draw.
                                        if (NewContactSelectFragment.this.adapter.getItem(0) instanceof CallbackContactItem) {
                                            View view = NewContactSelectFragment.this.listView.getChildAt(0);
                                            if (view != null && view.getVisibility() == View.GONE) {
                                                NewContactSelectFragment.this.emptyView.setVisibility(View.VISIBLE);
                                            }
                                        }
                                        // Returning true lets the pending draw go ahead.
                                        return true;
                                    }
                                }
                        );
                    }
                } else {
                    NewContactSelectFragment.this.emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            protected void onPostLoad(boolean empty, String queryText, boolean all, int localResultSize) {
                NewContactSelectFragment.this.onPostLoadResult(empty, queryText, localResultSize);
            }

            @Override
            protected List<BaseContactItem> onNonDataItems() {
                return NewContactSelectFragment.this.buildFuncItems();
            }
        };
        adapter.setOptions(option.contactDetailOption);
        // Must follow the adapter's construction and come before initViewHolders, so the normal
        // adapter is saved before any swap can happen.
        prepareSearchAdapter();
        initViewHolders();
        adapter.setFilter(option.itemFilter);
        adapter.setSelectedDisableFilter(option.itemSelectedDisabledFilter);
        adapter.setNotSelectedDisableFilter(option.itemNotSelectDisableFilter);
        adapter.setOnDepartmentClickListener(this);
        adapter.setCanSelectDepartment(option.isCanSelectDepartment);
        adapter.setGetDepartment(option.isGetDepartment);
    }


    /**
     * A saved keyword is queried at once and typed back into the SearchView 200 ms later. Without
     * one, the list loads here only when there is no breadcrumb; with a breadcrumb, nothing is
     * loaded here.
     */
    private void initData() {
        if (!TextUtils.isEmpty(savedQuery)) {
            getHandler().postDelayed(this::restoreSearchQuery, 200);
            adapter.query(savedQuery);
        } else {
            if (!showDepartNavigator) {
                loadData();
            }
        }
        UIDelegate.getInstance().getViewModel(UserViewModel.class).getParams().observeForever(userObserver);
    }


    /**
     * Installs the layout's toolbar as the action bar with an empty title and no up arrow, and
     * puts the page title in its own TextView.
     */
    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(mToolbar);
        activity.getSupportActionBar().setTitle("");
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        // The title shows the limit only when maxSelectNum is below 1000, so 50 gives the title
        // followed by （可选50）. The left menu button goes to the activity's back handling.
        if (option.maxSelectNum < 1000) {
            toolbar_title.setText(option.title + "（可选" + option.maxSelectNum + "）");
        } else {
            toolbar_title.setText(option.title);
        }

        ActionMenuView amv = (ActionMenuView) mToolbar.findViewById(R.id.action_menu_view);
        activity.getMenuInflater().inflate(R.menu.contacts_search_menu_left, amv.getMenu());

        View actionView = amv.getMenu().findItem(R.id.left_text_btn).getActionView();
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }


    /**
     * Built only when showDepartNavigator is set. Otherwise navigationFragment stays null, which
     * onBackKeyDown, onDepartmentSelected and setChecked check for.
     */
    private void initNavigationFragment() {
        if (!showDepartNavigator) {
            return;
        }
        // 初始化面包屑导航，根容器为0
        navigationFragment = NavigationFragment.newNavigationFragment(NavigationUtil.buildRoot(option.type, "0"));
        navigationFragment.setContainerId(R.id.navigation);
        navigationFragment.setOnItemClickListener(this);
        navigationFragment.setOnPopScrollPositionListener(this);
        ((TActionBarActivity) getActivity()).addFragment(navigationFragment);
    }


    /**
     * The order below matters. The view model comes before initSelectorOptions, the provider
     * before the adapter, and the adapter before the list, applyAlreadySelected and the letter
     * index. The bottom fragment exists before any click can reach it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = new ViewModelProvider(getActivity()).get(NewContactSelectViewModel.class);
        // Every selection change redraws the current adapter and refreshes the bottom tips.
        viewModel.getSelectionLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    if (bottomFragment != null) {
                        bottomFragment.refreshTips();
                    }
                }
            }
        });
        setHasOptionsMenu(true);

        initSelectorOptions();

        initDataProvider();

        initAdapter();

        initListView();

        applyAlreadySelected();

        initNavigationFragment();

        addBottomSelectFragment();


        initLetterIndex();

        initToolbar();

        initData();

        // Posted so it runs after setup and after the view's pending work.
        getView().post(() -> NewContactSelectFragment.this.submitSelectedItems());
    }

    /**
     * 对外接口(外部业务的)---实现选择的联系人的显示
     */
    public void applyAlreadySelected() {
        // 设置已选中项
        if (option.alreadySelectedAccounts != null) {
            // Runs when alreadySelectedAccounts is set, and the items passed in are
            // alreadySelectedItems. In department mode they are marked as departments; otherwise
            // they are marked as accounts, and also as departments when isContainDepartmentId is
            // set.
            if (option.isGetDepartment) {
                adapter.setAlreadySelectedDepartmentAccounts(option.alreadySelectedItems);
            } else {
                adapter.setAlreadySelectedAccounts(option.alreadySelectedItems);
                if (option.isContainDepartmentId) {
                    adapter.setAlreadySelectedDepartmentAccounts(option.alreadySelectedItems);
                }
            }
        }
        // 添加已选中项到选中视图
        if (option.alreadySelectedItems != null) {
            // The same items also go into the view model so the bottom panel lists them.
            viewModel.addAlreadySelectedItems(option.alreadySelectedItems);
        }
    }

    public NewBottomSelectFragment getBottomSelectFragment() {
        return bottomFragment;
    }

    /**
     * Select-all callback. In department mode, checking is refused with a toast when the current
     * breadcrumb department or any of its ancestors is already in the bottom panel. For current
     * department C under A and B, the ids checked are A, B and C. At the root "0" no check is
     * made.
     */
    @Override
    public void setChecked(boolean checked) {
        if (option.isGetDepartment && checked) {//提示父部门已经选中
            if (navigationFragment != null && bottomFragment != null) {
                String topDep = navigationFragment.getCurrentDepId();
                if (!"0".equals(topDep)) {
                    List<String> superDepartmentIds = DepartmentDataCache.getInstance()
                            .getSuperDepartmentIds(topDep);
                    if (superDepartmentIds == null) {
                        superDepartmentIds = new ArrayList<>(1);
                    }
                    superDepartmentIds.add(topDep);

                    List<BaseContactItem> departmentList = bottomFragment.getDepartments();

                    for (BaseContactItem topItem : departmentList) {
                        if (superDepartmentIds.contains(topItem.getId())) {
                            ToastUtil.showToast(getString(R.string.parent_depart_already_select));
                            return;
                        }
                    }
                }
            }
        }
        adapter.onAllSelected(checked);
        bottomFragment.refreshTips();
    }

    @Override
    public int getCheckState() {
        return adapter.getAllSelectState();
    }

    /**
     * Replaces the selection: clears the view model and every adapter check, then marks group
     * items as departments and the rest as accounts. Does nothing before the bottom panel exists.
     */
    public void applySelectedItems(List<BaseContactItem> items) {
        if (bottomFragment == null) {
            return;
        }
        viewModel.clearAll();
        adapter.onAllSelected(false);
        List<BaseContactItem> selectedItems = new ArrayList<>();
        List<BaseContactItem> selectedDepartments = new ArrayList<>();
        for (BaseContactItem item : items) {
            if (item.isGroup()) {
                selectedDepartments.add(item);
            } else {
                selectedItems.add(item);
            }
        }
        adapter.setAlreadySelectedAccounts(selectedItems);
        adapter.setAlreadySelectedDepartmentAccounts(selectedDepartments);
        bottomFragment.refreshTips();
    }

    /**
     * 根据option获取选择的联系人列表
     */
    public List<BaseContactItem> getSelectedItems() {
        try {
            // When option.extra is a List, it becomes the selection and an empty list is returned
            // instead of the adapter's items. Any exception thrown while applying it is ignored,
            // and the adapter's items are returned.
            if (option.extra instanceof List) {
                List<BaseContactItem> selectedItems = (List<BaseContactItem>) option.extra;
                applySelectedItems(selectedItems == null ? new ArrayList<>() : selectedItems);
                return new ArrayList<>(0);
            }
        } catch (Exception ignored) {
        }
        return adapter.getSelectedItem();
    }

    @Override
    public void accept(SelectableGroup model) {
        onDepartmentSelected(model);
    }

    /**
     * Drops an item on request from outside by calling the adapter's selectItem, the same call
     * toggleSelectItem uses to clear a selected row without contact detail.
     */
    public void deselectItem(BaseContactItem item) {
        if (adapter != null) {
            adapter.selectItem(item);
        }
    }

    /**
     * Does nothing when no search types were configured.
     */
    private void updateAdapterForQuery(String newText) {
        if (searchAdapter == null) {
            return;
        }
        // The search adapter stays attached while savedQuery is set, so a 'more' page never goes
        // back to the normal adapter.
        if (TextUtils.isEmpty(newText) && TextUtils.isEmpty(savedQuery)) {
            adapter = normalAdapter;
            currentMode = MODE_NORMAL;
        } else {
            adapter = searchAdapter;
            currentMode = MODE_SEARCH;
        }
        listView.setAdapter(adapter);
    }

    /**
     * Skipped when the option has no search types, which leaves normalAdapter and searchAdapter
     * null.
     */
    private void prepareSearchAdapter() {
        if (option.getSearchTypes() == null || option.getSearchTypes().length == 0) return;
        normalAdapter = adapter;
        // One value per search type: 3 on a normal page, Integer.MAX_VALUE on a 'more' page that
        // carries a saved keyword.
        int[] oops = new int[option.getSearchTypes().length];
        for (int i = 0; i < oops.length; i++) {
            oops[i] = TextUtils.isEmpty(savedQuery) ? 3 : Integer.MAX_VALUE;
        }
        SearchOption searchOption = new SearchOption(null, option.getSearchTypes(), oops, TextUtils.isEmpty(savedQuery), option.searchSpecialContact);
        createSearchAdapter(searchOption);
    }

    /**
     * Searches the fragment's own view, so it works only after onCreateView has returned.
     */
    private View findViewById(int resId) {
        return getView().findViewById(resId);
    }


    /**
     * Restores a selection returned from another screen. The adapter is reset and marked with the
     * contacts and departments, and external contacts go only to the bottom panel.
     */
    public void restoreSelection(ArrayList<BaseContactItem> itemList,
                                 ArrayList<ExternContact> externList,
                                 ArrayList<BaseContactItem> departList) {
        if (bottomFragment == null) {
            return;
        }
        viewModel.clearAll();
        adapter.onAllSelected(false);
        List<BaseContactItem> items = new ArrayList<>();
        items.addAll(itemList);
        List<BaseContactItem> list = new ArrayList<>();
        list.addAll(departList);
        adapter.setAlreadySelectedAccounts(items);
        adapter.setAlreadySelectedDepartmentAccounts(list);
        bottomFragment.restoreSelection(itemList, externList, departList);
        bottomFragment.refreshTips();
    }

    /**
     * The function holder class is read in initAdapter, so a customization set afterwards changes
     * the function rows but not their holder.
     */
    public void setCustomization(ContactsCustomization customization) {
        this.customization = customization;
    }

    /**
     * Maps items to their contacts in the same order. It is used to hand a single-mode pick to
     * ContactSelectorHelper.
     */
    public List<IContact> toContacts(List<BaseContactItem> items) {
        return CollectionUtils.mapToList(items, new Function<BaseContactItem, IContact>() {
            @Override
            public IContact apply(BaseContactItem input) {
                return input.getContact();
            }
        });
    }
}
