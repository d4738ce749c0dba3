/*
 * Builds preconfigured ContactSelectorOption objects for the contact picker, the
 * ContactsCustomization objects that supply the function rows shown above the list, and thin
 * launchers that hand an option and request code to NewContactSelectActivity. Entry factories
 * start from a fresh option with a request code. Drill-down factories (sub-department, group,
 * sub-group, team member, more-page, external) call copyOld on the parent option and then
 * overwrite selected fields, so what the child inherits depends on that copy and on the fields
 * reassigned after it. Result handlers attached to an option write the picked contacts into the
 * result Intent under fixed string keys. The static selfAndSpecialFilter and
 * ContactSelectorHelper.pendingExtraAccount are shared across every option that uses them.
 */
package im.yixin.b.qiye.module.selector.newimpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.arch.core.util.Function;
import androidx.fragment.app.Fragment;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;

import im.yixin.qiye.common.util.CollectionUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactsCustomization;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.DefaultContactsCustomization;
import im.yixin.b.qiye.module.contact.FuncItem;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.card.SpecialContactEnum;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItemFilter;
import im.yixin.b.qiye.module.contact.item.ContactItemInner;
import im.yixin.b.qiye.module.contact.item.ItemTypes;
import im.yixin.b.qiye.module.contact.item.SelectContactItemResult;
import im.yixin.b.qiye.module.contact.item.LabelItem;
import im.yixin.b.qiye.module.contact.item.SpaceIteam;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.b.qiye.module.contact.model.DepartmentContact;
import im.yixin.b.qiye.module.contact.model.PhoneContact;
import im.yixin.b.qiye.module.contact.viewholder.BaseContactViewHolder;
import im.yixin.qiye.module.selector.ContactSelectorDataHandler;
import im.yixin.qiye.module.selector.ContactSelectorHelper;
import im.yixin.qiye.module.selector.ContactSelectorUtils;
import im.yixin.qiye.module.selector.SelectorOptions;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import team.model.TeamMemberContact;

/**
 * ContactSelectorOption工厂类
 */

public final class ContactSelectorFactory {

    /**
     * Shared by createShareTargetSelector and createAccountSelector. It reports true for two kinds
     * of ContactItem: a special account that is not a team, and a non-team recent-contact row
     * whose id is the signed-in account. Example: a RECENT_CONTACT row for the current user has a
     * non-special id, so it enters the first branch, passes the type checks and returns true.
     */
    private static ContactItemFilter selfAndSpecialFilter = new ContactItemFilter() {
        @Override
        public boolean filter(BaseContactItem item) {
            // Section labels never match, so headers stay in the list whatever their text is.
            if (item instanceof LabelItem) {
                return false;
            }
            // A team item is routed into this branch even when its id is a special account. That
            // means a team never reaches the return true below.
            if (item instanceof ContactItem) {
                if (!SpecialContactEnum.isSpecialAccount(((ContactItem) item).getContact().getContactId())
                        || item.getContact().getContactType() == IContact.Type.Team) {
                    // Only recent-contact rows are compared with the signed-in account here. The
                    // same account shown as an ordinary contact row falls through to false.
                    if (item.getItemType() == ItemTypes.RECENT_CONTACT && item.getContact().getContactType() != IContact.Type.Team) {
                        return item.getId().equals(AppCache.getAccount());
                    }
                    // Non-special contacts and all teams that are not the user's own recent entry
                    // end here and do not match.
                    return false;
                }
                return true;
            }
            return false;
        }
    };

    /**
     * 拷贝Selector，只是其中一部分Selector Option重置
     */
    public static ContactSelectorOption copyWithAlreadySelected(List<BaseContactItem> alreadySelected, List<BaseContactItem> extra, ContactSelectorOption option) {
        // Carrying the request code over keeps the activity result routed to the same caller as
        // the original option.
        ContactSelectorOption newOption = new ContactSelectorOption(option.requestCode);
        newOption.copyOld(option);

        // 重置部分值
        newOption.customization = null;
        // The values below are applied after copyOld, so they win over whatever was copied. The
        // customization is cleared, which means the copy shows no function rows.
        newOption.showABC = false;
        newOption.multi = true;
        newOption.alreadySelectedItems = alreadySelected;
        // The same new array is assigned to dataTypes and passed to setSearchTypes. List data and
        // search both use type 6.
        newOption.type = 6;
        newOption.setSearchTypes(newOption.dataTypes = new int[]{6});
        // These fields are reassigned explicitly from the source option, so they match it even if
        // copyOld left them unchanged.
        newOption.itemFilter = option.itemFilter;
        newOption.emptyText = AppCache.getString(R.string.auto_gen_stringid249);
        newOption.extra = extra;
        newOption.title = option.title;
        newOption.submitText = option.submitText;
        newOption.maxSelectNum = option.maxSelectNum;
        newOption.minSelectNum = option.minSelectNum;
        newOption.maxSelectedTip = option.maxSelectedTip;
        newOption.selectorDatasHandler = option.selectorDatasHandler;
        newOption.itemSelectedDisabledFilter = option.itemSelectedDisabledFilter;
        newOption.isNeedSelectContacts = option.isNeedSelectContacts;
        newOption.needShowVolteMeetingButton = option.needShowVolteMeetingButton;
        return newOption;
    }

    /**
     * Multi-select picker with department selection enabled and minSelectNum 0, which lets an
     * empty selection count as valid. The caller's list is stored as alreadySelectedItems.
     */
    public static ContactSelectorOption createMemberSelector(List<BaseContactItem> alreadySelected) {
        final ContactSelectorOption option = new ContactSelectorOption(128);
        option.title = AppCache.getString(R.string.nim_avchat_select_member);
        option.showABC = false;
        option.multi = true;
        option.type = 65540;
        option.emptyText = AppCache.getString(R.string.auto_gen_stringid251);
        option.alreadySelectedItems = alreadySelected;
        option.isCanSelectDepartment = true;
        option.minSelectNum = 0;
        return option;
    }

    /**
     * 通讯录基本定制信息
     */
    public static ContactsCustomization createSipCustomization() {
        return new ContactsCustomization() {

            // Returns a new list on every call: entry rows separated by SpaceIteam spacers. The
            // order of add calls is the display order.
            @Override
            public List<BaseContactItem> onGetFuncItems() {
                List<BaseContactItem> items = new ArrayList<>();
                items.add(FuncItem.FUNC_INPUT_MOBILE);
                items.add(new SpaceIteam());
                items.add(FuncItem.FUNC_CONTACTS);
                items.add(new SpaceIteam());
                items.add(FuncItem.FUNC_PERSONAL_CONTACT);
                items.add(FuncItem.FUNC_PHONE_CONTACT);
                items.add(FuncItem.FUNC_MY_FRIENDS);
                return items;
            }

            @Override
            public Class<? extends BaseContactViewHolder<? extends BaseContactItem>> onGetFuncViewHolderClass() {
                return FuncItem.FuncViewHolder.class;
            }

            // The click handler is empty, so these rows cause no action from this customization.
            @Override
            public void onFuncItemClick(Context context, BaseContactItem item) {
            }
        };
    }

    /**
     * 通讯录短信定制信息
     */
    public static ContactsCustomization createSmsCustomization() {
        // Builds the same row layout as createSipCustomization, kept as a separate instance so the
        // SMS picker can change it without affecting the SIP picker.
        return new ContactsCustomization() {

            @Override
            public List<BaseContactItem> onGetFuncItems() {
                List<BaseContactItem> items = new ArrayList<>();
                items.add(FuncItem.FUNC_INPUT_MOBILE);
                items.add(new SpaceIteam());
                items.add(FuncItem.FUNC_CONTACTS);
                items.add(new SpaceIteam());
                items.add(FuncItem.FUNC_PERSONAL_CONTACT);
                items.add(FuncItem.FUNC_PHONE_CONTACT);
                items.add(FuncItem.FUNC_MY_FRIENDS);
                return items;
            }

            @Override
            public Class<? extends BaseContactViewHolder<? extends BaseContactItem>> onGetFuncViewHolderClass() {
                return FuncItem.FuncViewHolder.class;
            }

            @Override
            public void onFuncItemClick(Context context, BaseContactItem item) {
            }
        };
    }

    /**
     * Single-choice share picker. extra is passed through untouched so the caller receives it back
     * with the option.
     */
    public static ContactSelectorOption createShareTargetSelector(Object extra) {
        ContactSelectorOption option = new ContactSelectorOption(104);
        option.title = AppCache.getString(R.string.choose_share_target);
        option.multi = false;
        option.type = 4;
        // The customization captures this same option. Its click handler later feeds it to copyOld
        // when opening the department or friend sub-pickers, so those pickers inherit the share
        // settings.
        option.customization = ContactSelectorFactory.createNewChatCustomization(option);
        option.itemFilter = selfAndSpecialFilter;
        option.extra = extra;
        return option;
    }

    /**
     * Single-choice department picker. The requestCode argument replaces the 128 given to the
     * constructor, and the handler below returns the picked department id and name.
     */
    public static ContactSelectorOption createDepartmentSelector(final int requestCode, String title) {
        ContactSelectorOption selector = new ContactSelectorOption(128);
        selector.type = 7;
        selector.setSearchTypes(selector.dataTypes = new int[]{7});
        selector.emptyText = "";
        selector.title = title;
        selector.requestCode = requestCode;
        selector.showABC = false;
        selector.isCanSelectDepartment = true;
        selector.multi = false;
        selector.isGetDepartment = true;
        // Every selected contact is cast to DepartmentContact. This relies on the picker offering
        // departments only, since data and search types are both 7.
        selector.selectorDatasHandler = new ContactSelectorDataHandler() {
            @Override
            public void handler(Intent result, List<IContact> selectedContacts) {
                // Initial capacity 1 matches single choice. Both lists stay index-aligned, so
                // RESULT_DATA_ID[i] and RESULT_DATA_NAME[i] describe the same department.
                ArrayList<String> idList = new ArrayList<>(1);
                ArrayList<String> nameList = new ArrayList<>(1);
                for (IContact contact : selectedContacts) {
                    DepartmentContact departmentContact = (DepartmentContact) contact;
                    idList.add(departmentContact.getContactId());
                    nameList.add(departmentContact.getDisplayName());
                }
                result.putStringArrayListExtra("RESULT_DATA_ID", idList);
                result.putStringArrayListExtra("RESULT_DATA_NAME", nameList);
            }
        };
        return selector;
    }

    /**
     * Picker for inviting extra people into a SIP call. Its limit is shrunk by the people already
     * in the call.
     */
    public static ContactSelectorOption createSipCallInviteSelector(ArrayList<BaseContactItem> alreadySelectedItems) {
        ContactSelectorOption option = new ContactSelectorOption(134);
        option.title = AppCache.getContext().getString(R.string.selector_invite_member_sip_call);
        option.alreadySelectedItems = alreadySelectedItems;
        option.setSearchTypes(option.dataTypes);
        // Remaining capacity out of 24. Example: 3 already selected gives 24 - 3 = 21, and a null
        // list gives 24. The value is not clamped, so more than 24 already selected yields a
        // negative number.
        option.maxSelectNum = 24 - (alreadySelectedItems == null ? 0 : alreadySelectedItems.size());
        // The tip is formatted with the remaining count computed just above, not with 24.
        option.maxSelectedTip = AppCache.getContext().getString(R.string.invite_max_member_tips, option.maxSelectNum);
        option.showABC = false;
        option.multi = true;
        option.minSelectNum = 1;
        option.emptyText = AppCache.getString(R.string.auto_gen_stringid251);
        option.submitText = AppCache.getContext().getString(R.string.tel_now_create);
        // The current user is marked as selected and cannot be toggled through setDisableSelf.
        option.isSelfSelected = true;
        option.selectPhoneNumberSingle = true;
        option.setDisableSelf(true);
        // contactDetailOption then receives the single-phone-number flag, so the detail view and
        // the list use the same phone selection rule.
        option.contactDetailOption = new SelectableContactAdapter.DetailOptions(true, true, false);
        option.contactDetailOption.selectPhoneNumberSingle = option.selectPhoneNumberSingle;
        option.searchSpecialContact = false;
        option.customization = ContactSelectorFactory.createSipCustomization();
        option.isRootShowContacts = false;
        return option;
    }

    /**
     * Team-scoped invite picker. Data and search are both restricted to type 3 members of teamId,
     * and the limit is a fixed 24 regardless of alreadySelectedItems.
     */
    public static ContactSelectorOption createTeamInviteSelector(String teamId, ArrayList<BaseContactItem> alreadySelectedItems) {
        ContactSelectorOption option = new ContactSelectorOption(133);
        option.title = AppCache.getContext().getString(R.string.selector_invite_member_sip_call);
        option.dataTypes = new int[]{3};
        option.alreadySelectedItems = alreadySelectedItems;
        option.setSearchTypes(option.dataTypes);
        option.maxSelectNum = 24;
        option.maxSelectedTip = AppCache.getContext().getString(R.string.invite_max_member_tips, option.maxSelectNum);
        option.showABC = false;
        option.multi = true;
        option.minSelectNum = 1;
        option.type = 3;
        option.emptyText = AppCache.getString(R.string.auto_gen_stringid251);
        option.submitText = AppCache.getContext().getString(R.string.tel_now_create);
        option.teamId = teamId;
        option.selectPhoneNumberSingle = true;
        option.contactDetailOption = new SelectableContactAdapter.DetailOptions(true, true, false);
        option.contactDetailOption.selectPhoneNumberSingle = option.selectPhoneNumberSingle;
        option.searchSpecialContact = false;
        option.customization = null;
        option.isRootShowContacts = true;
        return option;
    }

    /**
     * The rows come from FuncItem.provideTransferNewChatFunc. Clicks are matched by reference
     * against the shared FuncItem constants, so only those exact instances trigger a sub-picker.
     */
    public static ContactsCustomization createTransferNewChatCustomization(final SelectorOptions selectorOptions) {
        return new ContactsCustomization() {
            @Override
            public List<BaseContactItem> onGetFuncItems() {
                return FuncItem.provideTransferNewChatFunc();
            }

            @Override
            public Class<? extends BaseContactViewHolder<? extends BaseContactItem>> onGetFuncViewHolderClass() {
                return FuncItem.FuncViewHolder.class;
            }

            @Override
            public void onFuncItemClick(Context context, BaseContactItem funcItem) {
                // The sub-picker copies the captured selectorOptions, so filters and limits carry
                // into the group picker (request 102) and the friend picker (request 122).
                if (funcItem == FuncItem.FUNC_SELECT_TEAM) { // 群组
                    startSelector(context, createDepartmentPickerOptions(selectorOptions), 102);
                } else if (funcItem == FuncItem.FUNC_SELECT_FRIEND) { // 我的好友
                    startSelector(context, createFriendSelector(selectorOptions), 122);
                }
            }
        };
    }

    /**
     * Single-choice picker over the members of teamId, with an alphabet index.
     */
    public static ContactSelectorOption createTeamOwnerSelector(String teamId) {
        ContactSelectorOption option = new ContactSelectorOption(125);
        option.teamId = teamId;
        option.showABC = true;
        option.title = AppCache.getString(R.string.nim_avchat_select_member);
        option.type = 3;
        // Reports true for the team owner and for applicants, which excludes them from being
        // chosen.
        option.itemFilter = new ContactItemFilter() {
            @Override
            public boolean filter(BaseContactItem item) {
                if (item instanceof LabelItem) {
                    return false;
                }
                // This cast assumes every non-label row is a ContactItem that wraps a
                // TeamMemberContact. Any other row type would throw ClassCastException here.
                TeamMemberContact contact = (TeamMemberContact) ((ContactItem) item).getContact();
                return contact.getTeamMember().getType() == TeamMemberType.Owner // 群主不能选
                        || contact.getTeamMember().getType() == TeamMemberType.Apply; // 申请者不能选
            }
        };
        option.multi = false;
        return option;
    }

    /**
     * 获取好友选择器
     */
    public static ContactSelectorOption createFriendSelector(SelectorOptions selectorOptions) {
        // The constructor's request code may be replaced by copyOld. The fields set after it fix
        // the friend picker's data types (11 and 15), single choice and its empty text.
        ContactSelectorOption selector = new ContactSelectorOption(104);
        selector.copyOld(selectorOptions);
        selector.dataTypes = new int[]{11, 15};
        selector.setSearchTypes(selector.dataTypes);
        selector.multi = false;
        selector.emptyText = AppCache.getString(R.string.auto_gen_stringid406);
        selector.type = 15;
        return selector;
    }

    /**
     * Single-choice new-chat picker that opens with the transfer customization's function rows and
     * no department navigator.
     */
    public static ContactSelectorOption createNewChatSelector(final SelectorOptions selectorOptions) {
        ContactSelectorOption option = new ContactSelectorOption(104);
        // Unlike the other copying factories, dataTypes and search types are set before copyOld
        // runs. Any value copyOld writes into the same fields takes precedence over these two.
        option.dataTypes = new int[]{-14};
        option.setSearchTypes(new int[]{1, 2, 11});
        option.copyOld(selectorOptions);
        option.mShowDepartNavigator = false;
        option.showABC = false;
        option.multi = false;
        option.type = 65540;
        option.emptyText = AppCache.getString(R.string.auto_gen_stringid234);
        option.isCanSelectDepartment = false;
        option.isCanAllSelect = false;
        option.considerSecurityLevel = true;
        // The filter is taken directly from the caller, so the new-chat picker filters rows
        // exactly like the picker that opened it.
        option.itemFilter = selectorOptions.itemFilter;
        option.customization = createTransferNewChatCustomization(selectorOptions);
        return option;
    }

    /**
     * Same shape as createShareTargetSelector, but it also applies the security-level check and
     * shows contacts at the root. The customization again captures this option for its
     * sub-pickers.
     */
    public static ContactSelectorOption createAccountSelector(Object extra) {
        ContactSelectorOption option = new ContactSelectorOption(104);
        option.title = AppCache.getString(R.string.auto_gen_stringid241);
        option.multi = false;
        option.type = 4;
        option.itemFilter = selfAndSpecialFilter;
        option.customization = ContactSelectorFactory.createNewChatCustomization(option);
        option.considerSecurityLevel = true;
        option.isRootShowContacts = true;
        option.extra = extra;
        return option;
    }

    /**
     * Single-choice department picker derived from selectorOptions. isGetDepartment and
     * isCanSelectDepartment make departments themselves the selectable result.
     */
    public static ContactSelectorOption createDepartmentPickerOptions(final SelectorOptions selectorOptions) {
        ContactSelectorOption option = new ContactSelectorOption(104);
        option.copyOld(selectorOptions);
        option.dataTypes = new int[]{2};
        option.setSearchTypes(option.dataTypes);
        option.mShowDepartNavigator = false;
        option.multi = false;
        option.isGetDepartment = true;
        option.isCanSelectDepartment = true;
        option.emptyText = AppCache.getString(R.string.auto_gen_stringid242);
        option.type = 2;
        return option;
    }

    /**
     * Handler for the phone import picker. It keeps only PhoneContact entries and drops every
     * other contact type.
     */
    private static void fillPhoneResult(Intent data, List selected) {
        ArrayList<PhoneContact> list = new ArrayList<>();
        // The raw List is cast unchecked. An element that is not an IContact would fail here with
        // ClassCastException.
        for (IContact obj : (List<IContact>) selected) {
            if (obj instanceof PhoneContact) {
                PhoneContact contact = (PhoneContact) obj;
                list.add(contact);
            }
        }
        // An ArrayList goes to the Serializable putExtra overload. An empty selection still stores
        // an empty list, so the key is always present.
        data.putExtra("RESULT_DATA_PHONE", list);
    }

    /**
     * 将指定的请求类型映射到联系人的请求类型
     */
    private static int mapRequestType(int type) {
        // Maps a more-page request type to the data type the page loads. Example: -4 becomes 2 and
        // -16 becomes 6. Any value not listed, including positive ones, falls back to 1.
        switch (type) {
            case -16:
                return 6;

            case -15:
                return 12;

            case -9:
                return 8;

            case -5:
                return 11;

            case -4:
                return 2;

            default:
                return 1;
        }
    }

    /**
     * 打开选择页面
     */
    public static void startSelector(Context context, ContactSelectorOption option, int requestCode) {
        // Launches from a Context. The activity decides how it reports its result back to the
        // caller.
        NewContactSelectActivity.startFromContext(context, option, requestCode);
    }

    /**
     * Fragment variant, so the result is delivered to that fragment.
     */
    public static void startSelectorFromFragment(Fragment fragment, ContactSelectorOption option, int requestCode) {
        NewContactSelectActivity.startFromFragment(fragment, option, requestCode);
    }

    /** Same as startSelectorFromFragment (the form other screens call it by). */
    public static void startForResult(Fragment fragment, ContactSelectorOption option, int requestCode) {
        startSelectorFromFragment(fragment, option, requestCode);
    }

    /**
     * Delegates to startSelectorFromFragment with the same arguments and no extra behaviour.
     */
    public static void startSelectorForResult(Fragment fragment, ContactSelectorOption option, int requestCode) {
        startSelectorFromFragment(fragment, option, requestCode);
    }

    /**
     * Same delegation as startSelectorForResult.
     */
    public static void startContactSelector(Fragment fragment, ContactSelectorOption option, int requestCode) {
        startSelectorFromFragment(fragment, option, requestCode);
    }

    /**
     * Multi-select picker for adding team administrators, limited to 29 minus the given members.
     */
    public static ContactSelectorOption createAdminSelector(final String teamId, List<TeamMember> members) {
        final ContactSelectorOption option = new ContactSelectorOption(100);
        option.teamId = teamId;
        // Example: 4 existing members gives 29 - 4 = 25. A null list counts as 0, and more than 29
        // members produces a negative limit.
        option.maxSelectNum = 29 - (members == null ? 0 : members.size());
        option.maxSelectedTip = AppCache.getString(R.string.selector_max_admin_tips, option.maxSelectNum);
        option.title = AppCache.getString(R.string.nim_avchat_select_member);
        option.showABC = true;
        option.type = 3;
        option.setSearchTypes(option.dataTypes = new int[]{3});
        // Rows whose team member type is not Normal are the ones the selected-disabled filter
        // reports true for. It casts the contact to TeamMemberContact, so it assumes team-member
        // rows only.
        option.itemSelectedDisabledFilter = new ContactItemFilter() {
            @Override
            public boolean filter(BaseContactItem item) {
                return !(item instanceof LabelItem) && item instanceof ContactItem && ((TeamMemberContact) ((ContactItem) item).getContact()).getTeamMember().getType() != TeamMemberType.Normal;
            }
        };
        // Reports true only for the signed-in user's own ContactItem. Labels and other row types
        // return false.
        option.itemFilter = new ContactItemFilter() {
            @Override
            public boolean filter(BaseContactItem item) {
                if (item instanceof LabelItem) {
                    return false;
                }
                if (item instanceof ContactItem) {
                    return ((ContactItem) item).getContact().getContactId().equals(AppCache.getAccount());
                }
                return false;
            }
        };
        option.multi = true;
        return option;
    }

    /**
     * Picker used to filter an SMS recipient list. The previously chosen items go to
     * justFilterSelectedItems rather than alreadySelectedItems.
     */
    public static ContactSelectorOption createSmsFilterSelector(List<BaseContactItem> alreadySelected) {
        ContactSelectorOption option = new ContactSelectorOption(128);
        option.title = AppCache.getString(R.string.nim_avchat_select_member);
        option.emptyText = AppCache.getString(R.string.auto_gen_stringid234);
        option.setFilterSelected(true);
        option.justFilterSelectedItems = alreadySelected;
        option.showABC = false;
        option.type = 65540;
        // Every selected contact is cast to ContactsContact, and its guid is collected in
        // selection order under the key guids.
        option.selectorDatasHandler = new ContactSelectorDataHandler() {
            @Override
            public void handler(Intent result, List<IContact> selectedContacts) {
                ArrayList<String> guids = new ArrayList<>();
                for (IContact contact : selectedContacts) {
                    ContactsContact cc = (ContactsContact) contact;
                    guids.add(cc.getContact().getGuid());
                }
                result.putStringArrayListExtra("guids", guids);
            }
        };
        // 最大可选人数
        int maxSelectNum = 200;
        // Remaining capacity out of 200. Example: 50 existing gives 150, and 250 existing gives
        // -50, which the next line clamps to 0.
        maxSelectNum -= (alreadySelected != null ? alreadySelected.size() : 0);
        option.maxSelectNum = maxSelectNum < 0 ? 0 : maxSelectNum;
        // The tip always quotes the total of 200, not the remaining count.
        option.maxSelectedTip = AppCache.getString(R.string.selector_max_sms_tips, 200);
        return option;
    }

    /**
     * Team invitation picker. The accounts passed in are turned into items for
     * justFilterSelectedItems.
     */
    public static ContactSelectorOption createInvitationSelector(String teamId, List<String> sourceData) {
        ContactSelectorOption option = new ContactSelectorOption(103);

        // Each account is looked up in ContactsDataCache. An account missing from the cache maps
        // to null instead of an item.
        option.justFilterSelectedItems = CollectionUtils.mapToList(sourceData, new Function<String, BaseContactItem>() {
            @Override
            public BaseContactItem apply(String account) {
                Contact contact = ContactsDataCache.getInstance().getContact(account);
                return contact != null ? new ContactItem(new ContactsContact(contact)) : null;
            }
        });

        option.teamId = teamId;
        option.title = AppCache.getString(R.string.selector_invite_team_member_title);
        option.submitText = AppCache.getString(R.string.invitation);
        option.maxSelectNum = 200;
        option.maxSelectedTip = AppCache.getString(R.string.selector_create_team_max_tip, 200);
        option.emptyText = AppCache.getString(R.string.auto_gen_stringid234);
        option.showABC = false;
        option.type = 1;
        option.considerSecurityLevel = true;
        option.customization = createSelectorCustomization();
        return option;
    }

    /**
     * Three function rows with no spacers. The click handler is empty.
     */
    public static ContactsCustomization createPersonalContactsCustomization() {
        return new ContactsCustomization() {
            @Override
            public List<BaseContactItem> onGetFuncItems() {
                List<BaseContactItem> items = new ArrayList<>();
                items.add(FuncItem.FUNC_CONTACTS);
                items.add(FuncItem.FUNC_PERSONAL_CONTACT);
                items.add(FuncItem.FUNC_MY_FRIENDS);
                return items;
            }

            @Override
            public Class<? extends BaseContactViewHolder<? extends BaseContactItem>> onGetFuncViewHolderClass() {
                return FuncItem.FuncViewHolder.class;
            }

            @Override
            public void onFuncItemClick(Context context, BaseContactItem item) {
            }
        };
    }

    /**
     * Like createSipCallInviteSelector, but the existing people go to justFilterSelectedItems and
     * the limit stays a fixed 24.
     */
    public static ContactSelectorOption createSipCallFilterSelector(ArrayList<BaseContactItem> alreadySelectedItems) {
        ContactSelectorOption option = new ContactSelectorOption(134);
        option.title = AppCache.getContext().getString(R.string.selector_invite_member_sip_call);
        option.justFilterSelectedItems = alreadySelectedItems;
        option.setSearchTypes(option.dataTypes);
        option.maxSelectNum = 24;
        // The tip count is 24 minus (size - 1). Example: 4 existing items gives 24 - 3 = 21, and a
        // null list gives 24.
        option.maxSelectedTip = AppCache.getContext().getString(R.string.invite_max_member_tips, option.maxSelectNum - (alreadySelectedItems != null ? alreadySelectedItems.size() - 1 : 0));
        option.showABC = false;
        option.multi = true;
        option.minSelectNum = 1;
        option.emptyText = AppCache.getString(R.string.auto_gen_stringid251);
        option.submitText = "预约会议";
        option.isSelfSelected = true;
        option.setDisableSelf(true);
        option.selectPhoneNumberSingle = true;
        option.contactDetailOption = new SelectableContactAdapter.DetailOptions(true, true, false);
        option.contactDetailOption.selectPhoneNumberSingle = option.selectPhoneNumberSingle;
        option.searchSpecialContact = false;
        option.customization = createSipCustomization();
        option.isRootShowContacts = false;
        return option;
    }

    /**
     * The rows come from FuncItem.provideSelectorContactsFunc. Clicks do nothing here.
     */
    public static ContactsCustomization createSelectorCustomization() {
        return new ContactsCustomization() {

            @Override
            public List<BaseContactItem> onGetFuncItems() {
                return FuncItem.provideSelectorContactsFunc();
            }

            @Override
            public Class<? extends BaseContactViewHolder<? extends BaseContactItem>> onGetFuncViewHolderClass() {
                return FuncItem.FuncViewHolder.class;
            }

            @Override
            public void onFuncItemClick(Context context, BaseContactItem item) {
            }
        };
    }

    /**
     * Picker for adding people to a call. The given account is placed in justFilterSelectedItems
     * only when ContactsDataCache knows it.
     */
    public static ContactSelectorOption createAddMemberSelector(String account) {
        ContactSelectorOption option = new ContactSelectorOption(105);
        Contact contact = ContactsDataCache.getInstance().getContact(account);
        if (contact != null) {
            // Arrays.asList returns a fixed-size list, so code that later adds to or removes from
            // justFilterSelectedItems would throw UnsupportedOperationException.
            option.justFilterSelectedItems = Arrays.asList((BaseContactItem) new ContactItem(new ContactsContact(contact)));
        }
        option.type = 65540;
        option.showABC = false;
        option.isNeedSelectContacts = true;
        option.title = AppCache.getString(R.string.team_avchat_add_member);
        // This writes static state shared by every picker. The account is stored even when the
        // cache lookup failed, and each later call overwrites it.
        ContactSelectorHelper.pendingExtraAccount = account; // 添加一个待定的参数
        return option;
    }

    /**
     * Team invite picker with a limit of 199, requiring a selection and applying the
     * security-level check.
     */
    public static ContactSelectorOption createTeamInviteOptions() {
        ContactSelectorOption group = new ContactSelectorOption(101);
        group.type = 1;
        group.emptyText = AppCache.getString(R.string.auto_gen_stringid234);
        group.title = AppCache.getString(R.string.selector_invite_team_member_title);
        group.maxSelectNum = 199;
        group.maxSelectedTip = AppCache.getString(R.string.selector_create_team_max_tip, 200);
        group.submitText = AppCache.getString(R.string.invitation);
        group.showABC = false;
        group.isNeedSelectContacts = true;
        group.considerSecurityLevel = true;
        return group;
    }

    /**
     * Single-choice phone import picker. Its result is written by fillPhoneResult under
     * RESULT_DATA_PHONE.
     */
    public static ContactSelectorOption createImportOneSelector() {
        ContactSelectorOption option = new ContactSelectorOption(129);
        option.title = AppCache.getString(R.string.mobile_contact_import_one);
        option.showABC = true;
        option.type = 6;
        option.multi = false;
        option.selectorDatasHandler = (result, selectedContacts) -> fillPhoneResult(result, selectedContacts);
        return option;
    }

    /**
     * 用于生成传入Icon列表的选择器
     */
    public static ContactSelectorOption createContactSelectorWithIcons(boolean multi, boolean isSelfSelected, String title, ArrayList<BaseContactItem> alreadySelectedItems, boolean isContainDepartmentId) {
        // Caller-configured picker whose handler returns the icon and guid of each chosen person
        // as two aligned lists.
        ContactSelectorOption option = new ContactSelectorOption(128);
        option.title = title;

        option.showABC = false;
        option.multi = multi;
        option.type = 65540;
        option.emptyText = AppCache.getString(R.string.auto_gen_stringid234);
        option.alreadySelectedItems = alreadySelectedItems;
        // Kept as an anonymous class with a fixed serialVersionUID, so the handler's serialized
        // form stays stable while the option travels as a serialized extra.
        option.selectorDatasHandler = new ContactSelectorDataHandler() {
            private static final long serialVersionUID = -2688737846171705300L;

            @Override
            public void handler(Intent result, List<IContact> selectedContacts) {
                ArrayList<String> icons = new ArrayList<>();
                ArrayList<String> guids = new ArrayList<>();
                for (IContact contact : selectedContacts) {
                    // Contacts of type 7 are skipped. Every other selected contact is cast to
                    // ContactsContact, and icons[i] and guids[i] belong to the same person.
                    if (contact.getContactType() != 7) {
                        ContactsContact cc = (ContactsContact) contact;
                        icons.add(cc.getContact().getIcon());
                        guids.add(cc.getContact().getGuid());
                    }
                }
                result.putStringArrayListExtra("icons", icons);
                result.putStringArrayListExtra("guids", guids);
            }
        };
        option.isContainDepartmentId = isContainDepartmentId;

        return option;
    }

    /**
     * Picker that starts from originSelected, with only a title and no alphabet index set here.
     */
    public static ContactSelectorOption createAlreadySelectedSelector(final List<BaseContactItem> originSelected) {
        final ContactSelectorOption option = new ContactSelectorOption(128);
        option.title = AppCache.getString(R.string.auto_gen_stringid243);
        option.alreadySelectedItems = originSelected;
        option.showABC = false;
        return option;
    }

    /**
     * Multi-select version of createDepartmentSelector. Non-department contacts are skipped
     * instead of cast, so a mixed selection cannot throw here.
     */
    public static ContactSelectorOption createDepartmentMultiSelector(final int requestCode, ArrayList<BaseContactItem> alreadySelectedItems, String title) {
        ContactSelectorOption selector = new ContactSelectorOption(128);
        selector.type = 7;
        selector.setSearchTypes(selector.dataTypes = new int[]{7});
        selector.emptyText = "";
        selector.title = title;
        selector.requestCode = requestCode;
        selector.showABC = false;
        selector.isCanSelectDepartment = true;
        selector.alreadySelectedItems = alreadySelectedItems;
        selector.multi = true;
        selector.isGetDepartment = true;
        selector.selectorDatasHandler = new ContactSelectorDataHandler() {
            @Override
            public void handler(Intent result, List<IContact> selectedContacts) {
                ArrayList<String> idList = new ArrayList<>();
                ArrayList<String> nameList = new ArrayList<>();
                for (IContact contact : selectedContacts) {
                    // Only DepartmentContact entries reach the id and name lists, which keeps both
                    // lists the same length.
                    if (contact instanceof DepartmentContact) {
                        DepartmentContact departmentContact = (DepartmentContact) contact;
                        idList.add(departmentContact.getContactId());
                        nameList.add(departmentContact.getDisplayName());
                    }
                }
                result.putStringArrayListExtra("RESULT_DATA_ID", idList);
                result.putStringArrayListExtra("RESULT_DATA_NAME", nameList);
            }
        };
        return selector;
    }

    /**
     * Builds the "more" page for one data type of an existing picker. The parent's settings are
     * copied and then narrowed to a single type.
     */
    public static ContactSelectorOption createMorePageSelector(HashMap<String, Object> cache, ContactSelectorOption ori, int requestType) {
        // The type is translated before anything else, and the result is reused for type,
        // dataTypes and search types. Example: requestType -5 gives 11 for all three.
        int type = mapRequestType(requestType);
        ContactSelectorOption option = new ContactSelectorOption(ori.requestCode);
        option.copyOld(ori);

        option.isMorePage = true;
        option.submitText = ori.submitText;
        option.isRootShowContacts = true;
        // Depth is reset to 0, navigation and select-all are turned off, and root contacts are
        // shown for the more page.
        option.selectDepth = 0;
        option.mShowDepartNavigator = false;
        option.isCanAllSelect = false;
        option.title = AppCache.getString(R.string.auto_gen_stringid235);
        option.type = type;
        option.setSearchTypes(option.dataTypes = new int[]{type});
        option.considerSecurityLevel = ori.considerSecurityLevel;
        // The caller's cache map travels as extra, so the more page can read data the parent
        // already loaded.
        option.extra = cache;
        return option;
    }

    /**
     * Two function rows and an empty click handler. Used by the meeting invite picker.
     */
    public static ContactsCustomization createContactsOnlyCustomization() {
        return new ContactsCustomization() {
            @Override
            public List<BaseContactItem> onGetFuncItems() {
                List<BaseContactItem> items = new ArrayList<>();
                items.add(FuncItem.FUNC_CONTACTS);
                items.add(FuncItem.FUNC_MY_FRIENDS);
                return items;
            }

            @Override
            public Class<? extends BaseContactViewHolder<? extends BaseContactItem>> onGetFuncViewHolderClass() {
                return FuncItem.FuncViewHolder.class;
            }

            @Override
            public void onFuncItemClick(Context context, BaseContactItem item) {
            }
        };
    }

    /**
     * 新建会话定制
     */
    public static ContactsCustomization createNewChatCustomization(final SelectorOptions selectorOptions) {
        // The rows come from FuncItem.provideNewChatFunc. The captured selectorOptions becomes the
        // base for every sub-picker opened from these rows.
        return new ContactsCustomization() {

            @Override
            public List<BaseContactItem> onGetFuncItems() {
                return FuncItem.provideNewChatFunc();
            }

            @Override
            public Class<? extends BaseContactViewHolder<? extends BaseContactItem>> onGetFuncViewHolderClass() {
                return FuncItem.FuncViewHolder.class;
            }

            // Each branch compares by reference, so a FuncItem that is equal to but not the same
            // as a constant triggers nothing.
            @Override
            public void onFuncItemClick(Context context, BaseContactItem funcItem) {
                if (funcItem == FuncItem.FUNC_SELECT_TEAM) {      // 群组
                    startSelector(context, createDepartmentPickerOptions(selectorOptions), 102);
                } else if (funcItem == FuncItem.FUNC_FILE_AIDE) { // 文件助手
                    Intent extra = new Intent();
                    ArrayList<String> ids = new ArrayList<>(1);
                    ArrayList<Integer> type = new ArrayList<>(1);
                    String account = AppCache.getAccount();
                    ids.add(account);
                    type.add(1);
                    extra.putStringArrayListExtra("RESULT_DATA_ID", ids);
                    extra.putIntegerArrayListExtra("RESULT_DATA_TYPE", type);
                    // The self item is added only when the cache has the user's own contact.
                    // Otherwise the Intent carries ids and types but no RESULT_DATA_ITEMS.
                    Contact selfContact = ContactsDataCache.getInstance().getSelf();
                    if (selfContact != null) {
                        ContactItem item = new ContactItem(new ContactsContact(selfContact), ItemTypes.CONTACT);
                        ArrayList<BaseContactItem> items = new ArrayList<>();
                        items.add(item);
                        extra.putExtra("RESULT_DATA_ITEMS", items);
                    }
                    // Casting context to Activity requires this customization to be clicked from
                    // an Activity context. Any other Context throws ClassCastException.
                    ContactSelectorUtils.showSendConfirmDialog(
                            (Activity) context, AppCache.getString(R.string.func_file_add), 1, extra);
                } else if (funcItem == FuncItem.FUNC_SELECT_FRIEND) {   // 我的好友
                    startSelector(context, createFriendSelector(selectorOptions), 122);
                } else if (funcItem == FuncItem.FUNC_NEW_CHAT) {
                    startSelector(context, createNewChatSelector(selectorOptions), 101);
                }
            }
        };
    }

    /**
     * Child picker for browsing inside a department. It keeps the parent's request code, limits
     * and filters, and lists types 1 and 7.
     */
    public static ContactSelectorOption createDepartmentSubSelector(final ContactSelectorOption old, List<BaseContactItem> extra) {
        ContactSelectorOption option = new ContactSelectorOption(old.requestCode);
        // copyOld runs first, and each assignment below then overrides the copied field. A field
        // that copyOld skips is carried only if it is reassigned here.
        option.copyOld(old);

        option.customization = null;
        option.setSearchTypes(option.dataTypes = new int[]{1, 7});
        option.showABC = false;
        option.emptyText = AppCache.getString(R.string.empty_departmet);
        option.submitText = old.submitText;
        option.teamId = old.teamId;
        option.multi = old.multi;
        option.maxSelectNum = old.maxSelectNum;
        option.minSelectNum = old.minSelectNum;
        option.maxSelectedTip = old.maxSelectedTip;
        option.selectorDatasHandler = old.selectorDatasHandler;
        option.itemFilter = old.itemFilter;
        option.itemSelectedDisabledFilter = old.itemSelectedDisabledFilter;
        option.itemNotSelectDisableFilter = old.itemNotSelectDisableFilter;
        option.requestCode = old.requestCode;
        option.isCanAllSelect = old.isCanAllSelect;
        option.isCanSelectDepartment = old.isCanSelectDepartment;
        option.isGetDepartment = old.isGetDepartment;
        option.hybridContactAndDepart = old.hybridContactAndDepart;
        option.isContainDepartmentId = old.isContainDepartmentId;
        option.considerSecurityLevel = old.considerSecurityLevel;
        // Parent type 65540 becomes 1 and 65542 becomes 65543. Any other type is reused unchanged.
        switch (old.type) {
            case 65540:
                option.type = 1;
                break;
            case 65542:
                option.type = 65543;
                break;
            default:
                option.type = old.type;
                break;
        }
        // The child receives the caller's item list as extra, and the blacklist messages come from
        // the parent so they stay the same inside departments.
        option.extra = extra;
        option.alreadySelectedExternalContacts = old.alreadySelectedExternalContacts;
        option.blackByMeContent = old.blackByMeContent;
        option.blackByOtherContent = old.blackByOtherContent;
        option.needShowVolteMeetingButton = old.needShowVolteMeetingButton;
        return option;
    }

    /**
     * Multi-select picker for external contacts that keeps the parent's limits and
     * already-selected external contacts.
     */
    public static ContactSelectorOption createExternalContactSelector(final ContactSelectorOption old) {
        ContactSelectorOption option = new ContactSelectorOption(old.requestCode);
        option.copyOld(old);
        option.title = AppCache.getContext().getString(R.string.select_external_contact_count);
        option.submitText = old.submitText;
        option.showABC = true;
        option.multi = true;
        option.maxSelectNum = old.maxSelectNum;
        option.minSelectNum = old.minSelectNum;
        option.maxSelectedTip = old.maxSelectedTip;
        option.type = 9;
        option.emptyText = AppCache.getString(R.string.auto_gen_stringid249);
        option.alreadySelectedExternalContacts = old.alreadySelectedExternalContacts;
        // The handler is cleared after copyOld, so a copied handler does not run for this picker.
        option.selectorDatasHandler = null;
        return option;
    }

    /**
     * Group picker with select-all enabled. It copies the parent's filters, limits and handler and
     * forces type 15.
     */
    public static ContactSelectorOption createGroupSelector(final SelectorOptions selectorOptions, List<BaseContactItem> extra) {
        ContactSelectorOption option = new ContactSelectorOption(selectorOptions.requestCode);
        option.copyOld(selectorOptions);

        option.customization = null;
        option.showABC = false;
        option.isCanAllSelect = true;
        // Data and search both cover types 11 and 15, matching createFriendSelector.
        option.setSearchTypes(option.dataTypes = new int[]{11, 15});
        option.emptyText = AppCache.getString(R.string.empty_group);
        option.submitText = selectorOptions.submitText;
        option.teamId = selectorOptions.teamId;
        option.multi = selectorOptions.multi;
        option.maxSelectNum = selectorOptions.maxSelectNum;
        option.minSelectNum = selectorOptions.minSelectNum;
        option.maxSelectedTip = selectorOptions.maxSelectedTip;
        option.selectorDatasHandler = selectorOptions.selectorDatasHandler;
        option.itemFilter = selectorOptions.itemFilter;
        option.itemSelectedDisabledFilter = selectorOptions.itemSelectedDisabledFilter;
        option.itemNotSelectDisableFilter = selectorOptions.itemNotSelectDisableFilter;
        option.requestCode = selectorOptions.requestCode;
        option.isCanSelectDepartment = selectorOptions.isCanSelectDepartment;
        option.isGetDepartment = selectorOptions.isGetDepartment;
        option.hybridContactAndDepart = selectorOptions.hybridContactAndDepart;
        option.isContainDepartmentId = selectorOptions.isContainDepartmentId;
        option.considerSecurityLevel = selectorOptions.considerSecurityLevel;
        option.type = 15;
        option.extra = extra;
        option.alreadySelectedExternalContacts = selectorOptions.alreadySelectedExternalContacts;
        option.blackByMeContent = selectorOptions.blackByMeContent;
        option.blackByOtherContent = selectorOptions.blackByOtherContent;
        // needShowVolteMeetingButton is read through ContactSelectorOption. A plain
        // SelectorOptions parent leaves the new option's own default in place.
        if (selectorOptions instanceof ContactSelectorOption) {
            ContactSelectorOption contactSelectorOption = (ContactSelectorOption) selectorOptions;
            option.needShowVolteMeetingButton = contactSelectorOption.needShowVolteMeetingButton;
        }
        return option;
    }

    /**
     * Single-choice picker over team members. It copies the parent's filters and limits and
     * returns members, since isGetTeamMember is set.
     */
    public static ContactSelectorOption createTeamMemberSelector(final ContactSelectorOption old, List<BaseContactItem> extra) {
        ContactSelectorOption option = new ContactSelectorOption(102);
        option.copyOld(old);

        option.customization = null;
        option.showABC = false;
        option.teamId = old.teamId;
        option.multi = false;
        option.emptyText = AppCache.getString(R.string.auto_gen_stringid242);
        option.maxSelectNum = old.maxSelectNum;
        option.minSelectNum = old.minSelectNum;
        option.maxSelectedTip = old.maxSelectedTip;
        option.selectorDatasHandler = old.selectorDatasHandler;
        option.itemFilter = old.itemFilter;
        option.itemSelectedDisabledFilter = old.itemSelectedDisabledFilter;
        option.itemNotSelectDisableFilter = old.itemNotSelectDisableFilter;
        // copyOld runs before this line, so whatever request code it set is replaced by 202. The
        // 102 given to the constructor is also overwritten.
        option.requestCode = 202;
        option.isCanAllSelect = old.isCanAllSelect;
        option.isCanSelectDepartment = old.isCanSelectDepartment;
        option.isGetDepartment = old.isGetDepartment;
        option.hybridContactAndDepart = old.hybridContactAndDepart;
        option.isContainDepartmentId = old.isContainDepartmentId;
        // Type 2 is forced regardless of the parent's type.
        option.type = 2;
        option.isGetTeamMember = true;
        option.extra = extra;
        return option;
    }

    /**
     * Multi-select picker for special-answer rules. The given items go to justFilterSelectedItems.
     */
    public static ContactSelectorOption createSpecialAnswerSelector(List<BaseContactItem> selectedItems) {
        ContactSelectorOption selector = new ContactSelectorOption(127);
        selector.justFilterSelectedItems = selectedItems;
        selector.title = AppCache.getContext().getString(R.string.selector_set_special_answer_rule);
        // The tip is formatted with the maxSelectNum set by the constructor, since this factory
        // never assigns a limit.
        selector.maxSelectedTip = AppCache.getContext().getString(R.string.invite_overflow_num1, String.valueOf(selector.maxSelectNum));
        selector.showABC = false;
        selector.multi = true;
        selector.minSelectNum = 1;
        selector.customization = new DefaultContactsCustomization() {
            @Override
            public List<BaseContactItem> onGetFuncItems() {
                List<BaseContactItem> items = new ArrayList<>();
                items.add(FuncItem.FUNC_CONTACTS);
                items.add(FuncItem.FUNC_PERSONAL_CONTACT);
                items.add(FuncItem.FUNC_MY_FRIENDS);
                return items;
            }
        };
        selector.type = 65540;
        selector.emptyText = AppCache.getString(R.string.auto_gen_stringid251);
        selector.submitText = AppCache.getContext().getString(R.string.confirm2);
        selector.isCanSelectDepartment = true;
        selector.contactDetailOption = new SelectableContactAdapter.DetailOptions(true, true, false);
        selector.type = 65540;
        selector.searchSpecialContact = false;
        selector.customization = createPersonalContactsCustomization();
        return selector;
    }

    /**
     * Meeting invite picker. filterSelected decides whether the given items become
     * alreadySelectedItems or justFilterSelectedItems.
     */
    public static ContactSelectorOption createMeetingInviteSelector(List<BaseContactItem> selectedItems, boolean filterSelected) {
        ContactSelectorOption selector = new ContactSelectorOption(124);
        selector.title = AppCache.getContext().getString(R.string.nim_meeting_invite_member);
        selector.setFilterSelected(filterSelected);
        selector.maxSelectedTip = AppCache.getContext().getString(R.string.invite_max_member_tips, 199);
        selector.showABC = false;
        selector.multi = true;
        // Example: 10 selected gives 199 - 10 = 189. The tip above always quotes 199.
        selector.maxSelectNum = 199 - (selectedItems != null ? selectedItems.size() : 0);
        selector.minSelectNum = 1;
        selector.type = 65540;
        selector.emptyText = AppCache.getString(R.string.auto_gen_stringid251);
        // Only one of the two lists receives selectedItems. The other keeps its default.
        if (!filterSelected) {
            selector.alreadySelectedItems = selectedItems;
        } else {
            selector.justFilterSelectedItems = selectedItems;
        }
        selector.submitText = AppCache.getContext().getString(R.string.confirm_invite);
        selector.isCanSelectDepartment = true;
        selector.type = 65540;
        // The blacklist messages come from the contact module's resources and are given to this
        // picker.
        selector.blackByMeContent = AppCache.getString(im.yixin.qiye.contact.R.string.contacts_add_blacklist_tip8);
        selector.blackByOtherContent = AppCache.getString(im.yixin.qiye.contact.R.string.contacts_add_blacklist_tip9);
        selector.customization = createContactsOnlyCustomization();
        return selector;
    }

    /**
     * SMS invite picker. Its limit is 200 minus the count that SelectionCounter reports for the
     * items already chosen.
     */
    public static ContactSelectorOption createSmsInviteSelector(List<BaseContactItem> selectedItems) {
        ContactSelectorOption selector = new ContactSelectorOption(126);
        selector.alreadySelectedItems = selectedItems;
        selector.title = AppCache.getContext().getString(R.string.selector_invite_member_sms);
        selector.maxSelectNum = 200 - SelectionCounter.countSelected(selectedItems);
        // The tip is formatted with the remaining count computed on the line above.
        selector.maxSelectedTip = AppCache.getContext().getString(R.string.selector_max_sms_tips, selector.maxSelectNum);
        selector.showABC = false;
        selector.multi = true;
        selector.minSelectNum = 1;
        selector.type = 65540;
        selector.emptyText = AppCache.getString(R.string.auto_gen_stringid251);
        selector.submitText = AppCache.getContext().getString(R.string.confirm2);
        selector.isCanSelectDepartment = true;
        selector.contactDetailOption = new SelectableContactAdapter.DetailOptions(true, true, false);
        selector.type = 65540;
        selector.searchSpecialContact = false;
        selector.customization = createSmsCustomization();
        return selector;
    }

    /**
     * Team-scoped SMS picker restricted to type 3 members of teamId, with a fixed limit of 200.
     */
    public static ContactSelectorOption createTeamSmsSelector(String teamId, List<BaseContactItem> selectedItems) {
        ContactSelectorOption selector = new ContactSelectorOption(126);
        selector.title = AppCache.getContext().getString(R.string.selector_invite_member_sms);
        selector.dataTypes = new int[]{3};
        selector.alreadySelectedItems = selectedItems;
        selector.setSearchTypes(selector.dataTypes);
        selector.maxSelectNum = 200;
        selector.maxSelectedTip = AppCache.getContext().getString(R.string.invite_overflow_num1, String.valueOf(selector.maxSelectNum));
        selector.showABC = false;
        selector.multi = true;
        selector.minSelectNum = 1;
        selector.type = 3;
        selector.emptyText = AppCache.getString(R.string.auto_gen_stringid251);
        selector.submitText = AppCache.getContext().getString(R.string.confirm2);
        selector.teamId = teamId;
        selector.contactDetailOption = new SelectableContactAdapter.DetailOptions(true, true, false);
        selector.searchSpecialContact = false;
        selector.customization = null;
        selector.isRootShowContacts = true;
        return selector;
    }

    /**
     * Single-choice picker over personal groups (type 13). transferGroup controls both whether the
     * function row can be clicked and which view holder draws it.
     */
    public static ContactSelectorOption createTransferGroupSelector(int requestCode, final boolean transferGroup) {
        ContactSelectorOption option = new ContactSelectorOption(requestCode);
        option.customization = null;
        option.setSearchTypes(option.dataTypes = new int[]{13});
        option.showABC = false;
        option.isCanAllSelect = false;
        option.isRootShowContacts = false;
        option.isGetDepartment = true;
        if (transferGroup) {
            option.funcItemCanClick = true;
        } else {
            option.funcItemCanClick = false;
        }
        // The only function row is the personal-contact entry. This replaces the null
        // customization assigned at the start of the method.
        option.customization = new DefaultContactsCustomization() {
            @Override
            public List<BaseContactItem> onGetFuncItems() {
                List<BaseContactItem> items = new ArrayList<>();
                items.add(FuncItem.FUNC_PERSONAL_CONTACT);
                return items;
            }

            @Override
            public Class<? extends BaseContactViewHolder<? extends BaseContactItem>> onGetFuncViewHolderClass() {
                // The special holder is used only in transfer mode, which matches funcItemCanClick
                // being true in that mode.
                if (transferGroup) {
                    return FuncItem.SpecialPersonalGroupFuncViewHolder.class;
                } else {
                    return FuncItem.FuncViewHolder.class;
                }

            }
        };
        option.multi = false;
        option.type = 13;
        option.emptyText = AppCache.getString(R.string.empty_group);
        option.title = "选择分组";
        return option;
    }

    /**
     * Child picker for opening a group. Request code 137 turns it into a single-choice,
     * non-select-all picker that returns groups; any other code allows multi-select over types 12
     * and 13.
     */
    public static ContactSelectorOption createSubGroupSelector(final ContactSelectorOption old, List<BaseContactItem> extra) {
        ContactSelectorOption option = new ContactSelectorOption(old.requestCode);
        option.copyOld(old);
        option.customization = null;
        if (old.requestCode == 137) {
            option.dataTypes = new int[]{13};
            option.isCanAllSelect = false;
            option.emptyText = AppCache.getString(R.string.empty_sub_group);
            option.multi = false;
            option.isGetDepartment = true;
        } else {
            option.dataTypes = new int[]{12, 13};
            option.isCanAllSelect = true;
            option.emptyText = AppCache.getString(R.string.empty_group);
            option.multi = true;
        }
        // Search types are set from whichever dataTypes the branch above chose.
        option.setSearchTypes(option.dataTypes);
        option.showABC = false;
        // The same extra list is used both as the preselection and as extra.
        option.alreadySelectedItems = extra;
        option.type = 13;
        option.itemFilter = old.itemFilter;
        option.extra = extra;

        option.title = old.title;
        option.submitText = old.submitText;
        option.maxSelectNum = old.maxSelectNum;
        option.minSelectNum = old.minSelectNum;
        option.maxSelectedTip = old.maxSelectedTip;
        option.selectorDatasHandler = old.selectorDatasHandler;
        option.itemSelectedDisabledFilter = old.itemSelectedDisabledFilter;
        option.needShowVolteMeetingButton = old.needShowVolteMeetingButton;
        return option;
    }

    /**
     * 已选择过滤器
     */
    public static class SelectedItemFilter implements ContactItemFilter {

        /**
         * May be null. filter handles null, but filterSubItem calls indexOf on it directly.
         */
        private List<BaseContactItem> selectedItems;

        public SelectedItemFilter(List<BaseContactItem> items) {
            selectedItems = items;
        }

        @Override
        public boolean filter(BaseContactItem item) {
            // The check relies on BaseContactItem.equals. A null list matches nothing.
            return selectedItems != null && selectedItems.contains(item);
        }

        /**
         * Used for the phone numbers under a contact row. It reports true when the group is in the
         * list and the item is among that group's selected mobiles.
         */
        @Override
        public boolean filterSubItem(BaseContactItem group, ContactItemInner item) {
            // indexOf uses equals, so the matching entry may be a different instance from the
            // group passed in.
            int index = selectedItems.indexOf(group);
            if (index == -1) {
                return false;
            }

            // The mobile set is read from the list's own element, not from the passed group. The
            // entry is assumed to be a ContactItem.
            ContactItem actGroup = (ContactItem) selectedItems.get(index);
            Set<SelectContactItemResult> selectedMobiles = actGroup.getSelectedMobile();
            // Membership is decided by the set's contains, which relies on the elements' equals
            // and hashCode.
            return selectedMobiles.contains(item);
        }
    }
}
