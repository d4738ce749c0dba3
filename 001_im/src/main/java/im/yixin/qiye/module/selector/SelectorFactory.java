/*
 * Builds preset option objects that configure the contact and team selector screens, and the
 * function-row customizations that open further selectors from inside one. Each factory fills a
 * fresh SelectorOptions or ContactSelectorOption with a title, list type, single or multi choice,
 * request code and filter callbacks, and several start from a parent option through copyOld before
 * overriding fields. Filters are anonymous ContactItemFilter classes built on shared predicates
 * such as isSelf and isInactive, which read AppCache and the contact caches at the time each item
 * is tested. The customizations hold the option they were given, so a selector opened from a
 * function row copies that option's state at click time.
 */
package im.yixin.qiye.module.selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.service.nim.NimPluginHelper;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactWrap;
import im.yixin.b.qiye.module.contact.ContactsCustomization;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.FuncItem;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.card.SpecialContactEnum;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItemFilter;
import im.yixin.b.qiye.module.contact.item.LabelItem;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.b.qiye.module.contact.model.DepartmentContact;
import im.yixin.b.qiye.module.contact.viewholder.BaseContactViewHolder;
import im.yixin.b.qiye.module.selector.activity.ContactSelectActivity;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorOption;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.qiye.R;
import team.model.TeamMemberContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static members; each factory returns a new option object, so callers can change the
 * result without touching any other selector's settings.
 */
public final class SelectorFactory {

    public static int defaultCount = 12;

    /** Largest team whose members can be invited at once (as in ContactSelectorFactory.createInvitationSelector). */
    public static int maxInviteCount = 200;

    /**
     * Single-choice option built from a parent option: copyOld runs first, so every assignment
     * after it overrides the copied value. The parent's itemFilter is carried over explicitly, and
     * the function rows come from createTransferCustomization bound to the parent, so the team and
     * friend sub-selectors inherit its state rather than this option's.
     */
    public static ContactSelectorOption createAddTeamMembersOption(SelectorOptions options) {
        ContactSelectorOption option = new ContactSelectorOption(104);
        option.copyOld(options);
        option.title = AppCache.getString(R.string.auto_gen_stringid235);
        option.showABC = false;
        option.multi = false;
        option.type = 65540;
        option.emptyText = AppCache.getString(R.string.auto_gen_stringid234);
        option.isCanSelectDepartment = false;
        option.isCanAllSelect = false;
        option.considerSecurityLevel = true;
        option.itemFilter = options.itemFilter;
        option.customization = createTransferCustomization(options);
        // Returns true for the current user and for inactive directory contacts; label rows and
        // other item kinds give false.
        option.itemNotSelectDisableFilter = new ContactItemFilter() {
            @Override
            public boolean filter(BaseContactItem item) {
                if (item instanceof ContactItem) {
                    ContactItem contactItem = (ContactItem) item;
                    return isSelf(contactItem) || isInactive(contactItem);
                }

                return false;
            }
        };

        return option;
    }

    /**
     * Share target for a single person or team; extra is stored unchanged on the option. The
     * customization captures this same option object before the filters below are set, but it
     * reads the option only when a function row is clicked, so it sees the finished configuration.
     */
    public static ContactSelectorOption createSharePersonOption(final Object extra) {
        ContactSelectorOption option = new ContactSelectorOption(104);
        option.title = AppCache.getString(R.string.auto_gen_stringid241);
        option.multi = false;
        option.type = 4;
        option.customization = createNewChatCustomization(option);
        option.considerSecurityLevel = true;

        option.isRootShowContacts = true;
        // Returns true for special accounts, for the current user, and for contacts of type 2
        // whose id TeamDataCache does not report as one of the user's teams. For example, an item
        // of type 2 whose id isMyTeamById rejects gives true, while one it accepts falls through
        // to false.
        option.itemFilter = new ContactItemFilter() {
            @Override
            public boolean filter(BaseContactItem item) {
                if (item instanceof ContactItem) {
                    ContactItem contactItem = (ContactItem) item;
                    String id = contactItem.getContact().getContactId();
                    if (SpecialContactEnum.isSpecialAccount(id)) {
                        return true;
                    }

                    if (isSelf(contactItem)) {
                        return true;
                    }

                    if (contactItem.getContact().getContactType() == 2) {
                        if (!TeamDataCache.getInstance().isMyTeamById(id)) {
                            return true;
                        }
                    }
                }

                return false;
            }
        };
        // Same self-or-inactive rule as in createAddTeamMembersOption, applied to this share
        // selector.
        option.itemNotSelectDisableFilter = new ContactItemFilter() {
            @Override
            public boolean filter(BaseContactItem item) {
                if (item instanceof ContactItem) {
                    ContactItem contactItem = (ContactItem) item;
                    return isSelf(contactItem) || isInactive(contactItem);
                }

                return false;
            }
        };
        option.extra = extra;
        return option;
    }

    /**
     * Single-choice team list derived from a parent option; copyOld carries the parent's settings
     * and only the fields below are replaced, with type fixed at 2.
     */
    public static ContactSelectorOption createTeamOption(SelectorOptions options) {
        ContactSelectorOption option = new ContactSelectorOption(104);
        option.copyOld(options);
        option.title = AppCache.getString(R.string.team);
        option.multi = false;
        option.emptyText = AppCache.getString(R.string.auto_gen_stringid242);
        option.type = 2;
        return option;
    }

    /**
     * Starts ContactSelectActivity directly; the SelectorOptions factories here open through this
     * method, while the ContactSelectorOption paths go through
     * ContactSelectorFactory.startSelector.
     */
    public static void openSelector(Context context, SelectorOptions options, int requestCode) {
        ContactSelectActivity.start(context, options, requestCode);
    }

    /**
     * A directory contact matches when the GUID of its wrapped Contact equals the AppCache
     * account; a team member matches on the item id instead. Any other contact kind is never
     * treated as self.
     */
    public static boolean isSelf(ContactItem contactItem) {
        IContact contact = contactItem.getContact();

        if (contact instanceof ContactsContact) {
            ContactsContact contactsContact = (ContactsContact) contact;
            String account = AppCache.getAccount();
            return TextUtils.equals(account, contactsContact.getContact().getGuid());
        } else if (contact instanceof TeamMemberContact) {
            return TextUtils.equals(contactItem.getId(), AppCache.getAccount());
        }

        return false;
    }

    /**
     * Only directory contacts carry an active flag here; team members and other kinds always count
     * as active.
     */
    public static boolean isInactive(ContactItem contactItem) {
        IContact icontact = contactItem.getContact();
        if (icontact instanceof ContactsContact) {
            ContactsContact contactsContact = (ContactsContact) icontact;
            return !contactsContact.getContact().isActive();
        }

        return false;
    }

    /**
     * Groups always give false; otherwise true when the contact is missing, its inner contact info
     * is null, or that info has zero entries.
     */
    public static boolean hasNoInnerContactInfo(ContactItem contactItem) {
        return !contactItem.isGroup() && (contactItem.getContact() == null
                || contactItem.getContact().getInnerContactInfo() == null
                || contactItem.getContact().getInnerContactInfo().size() == 0);
    }

    // 是否是外企联系人
    public static boolean isOtherCompany(ContactItem c) {
        // Re-reads the contact from ContactsDataCache by item id rather than using the wrapped
        // object, and gives false when the cache has no entry, so an uncached contact is never
        // reported as external.
        if (c.getContact() instanceof ContactsContact) {
            Contact contact = ContactsDataCache.getInstance().getContact(c.getId());
            if (contact == null) {
                return false;
            }
            ContactWrap contactInfo = ContactWrap.createContactWrap(contact);
            return !contactInfo.isSameCompany();
        }

        return false;
    }

    /**
     * Non-directory contacts are never reported as resigned.
     */
    public static boolean isResigned(ContactItem contactItem) {
        IContact icontact = contactItem.getContact();
        if (icontact instanceof ContactsContact) {
            ContactsContact contactsContact = (ContactsContact) icontact;
            return contactsContact.getContact().isResigned();
        }

        return false;
    }

    /**
     * Function rows for the mention picker; clicking one finishes the screen at once instead of
     * opening another list.
     */
    public static ContactsCustomization createAtCustomization() {
        return new ContactsCustomization() {
            @Override
            public List<BaseContactItem> onGetFuncItems() {
                return FuncItem.provideATFunc();
            }

            @Override
            public Class<? extends BaseContactViewHolder<? extends BaseContactItem>> onGetFuncViewHolderClass() {
                return FuncItem.FuncViewHolder.class;
            }

            /**
             * 功能按钮回调
             *
             * @param context 页面context
             * @param item    FuncItem
             */
            @Override
            public void onFuncItemClick(Context context, BaseContactItem item) {
                // The cast requires the selector to be hosted in an Activity; any other Context
                // throws ClassCastException.
                Activity activity = (Activity) context;

                Intent data = new Intent();
                ArrayList<String> result = new ArrayList<>();
                // The same one-element list with "-1" serves as both the id and the name result.
                result.add("-1");

                data.putStringArrayListExtra("RESULT_DATA_ID", result);
                data.putStringArrayListExtra("RESULT_DATA_NAME", result);
                // The payload travels through ContactSelectorUtils.setResultIntent, while
                // setResult below receives an empty Intent, so receivers must read the data from
                // that helper rather than from onActivityResult's Intent.
                ContactSelectorUtils.setResultIntent(data);

                activity.setResult(Activity.RESULT_OK, new Intent());

                activity.finish();
            }
        };
    }

    /**
     * Mention picker over the members of teamId, with single choice and the mention function rows.
     */
    public static ContactSelectorOption createTeamSelfFilteredOption(String teamId) {
        ContactSelectorOption option = new ContactSelectorOption(132);
        option.teamId = teamId;
        option.showABC = true;
        option.title = AppCache.getString(R.string.auto_gen_stringid240);
        option.type = 3;
        // Returns true only for the entry whose id equals the NimPluginHelper account; label rows
        // give false. Every other item is assumed to be a ContactItem wrapping a
        // TeamMemberContact, and any other kind would throw ClassCastException at the cast.
        option.itemFilter = new ContactItemFilter() {
            @Override
            public boolean filter(BaseContactItem item) {
                if (item instanceof LabelItem) {
                    return false;
                }

                TeamMemberContact teamMemberContact = (TeamMemberContact) ((ContactItem) item).getContact();
                return teamMemberContact.getContactId().equals(NimPluginHelper.getAccount());
            }
        };
        option.customization = createAtCustomization();
        option.multi = false;
        return option;
    }

    /**
     * Mixed person-and-department picker that marks entries already chosen. The two lists are read
     * each time the filter runs, so later changes to them show up in the selector.
     */
    public static ContactSelectorOption createHybridAddOption(final List<String> selectedContacts, final List<String> selectedDeparts) {
        ContactSelectorOption option = new ContactSelectorOption(128);
        option.hybridContactAndDepart = true;
        option.title = AppCache.getString(R.string.team_avchat_add_member);
        option.emptyText = AppCache.getString(R.string.auto_gen_stringid234);
        option.showABC = false;
        option.type = 65540;
        // Department contacts are looked up in selectedDeparts and all other contacts in
        // selectedContacts; for example, a department whose id appears only in selectedContacts
        // gives false. Non-contact items give false.
        option.itemSelectedDisabledFilter = new ContactItemFilter() {
            @Override
            public boolean filter(BaseContactItem item) {
                if (item instanceof ContactItem) {
                    IContact icontact = ((ContactItem) item).getContact();
                    if (icontact instanceof DepartmentContact) {
                        return selectedDeparts.contains(icontact.getContactId());
                    } else {
                        return selectedContacts.contains(icontact.getContactId());
                    }
                }
                return false;
            }
        };
        return option;
    }

    /**
     * Multi-choice department picker that returns only departments; its data type and search type
     * are both the single value 7, and requestCode is set to 118, matching the code passed to the
     * constructor.
     */
    public static ContactSelectorOption createDepartmentTeamOption() {
        ContactSelectorOption option = new ContactSelectorOption(118);
        option.type = 7;
        option.dataTypes = new int[]{7};
        option.setSearchTypes(option.dataTypes);
        option.emptyText = "";
        option.submitText = AppCache.getString(R.string.select_done);
        option.title = AppCache.getString(R.string.create_department_team);
        option.requestCode = 118;
        option.showABC = false;
        option.isCanSelectDepartment = true;
        option.multi = true;
        option.isGetDepartment = true;
        option.considerSecurityLevel = true;
        // Builds two parallel result lists in selection order, where index i of the names list
        // belongs to index i of the ids list. Selected items that are not departments are skipped,
        // so three selections with one person give two entries in each list.
        option.selectorDatasHandler = new ContactSelectorDataHandler() {
            @Override
            public void handler(Intent result, List<IContact> datas) {
                ArrayList<String> ids = new ArrayList<>();
                ArrayList<String> names = new ArrayList<>();
                for (IContact c : datas) {
                    if (c instanceof DepartmentContact) {
                        DepartmentContact departmentContact = (DepartmentContact) c;
                        ids.add(departmentContact.getContactId());
                        names.add(departmentContact.getDisplayName());
                    }
                }
                result.putStringArrayListExtra("RESULT_DATA_ID", ids);
                result.putStringArrayListExtra("RESULT_DATA_NAME", names);
            }
        };
        // Returns true for the current user.
        option.itemSelectedDisabledFilter = new ContactItemFilter() {
            @Override
            public boolean filter(BaseContactItem item) {
                if (item instanceof ContactItem) {
                    ContactItem contactItem = (ContactItem) item;
                    return isSelf(contactItem);
                }
                return false;
            }
        };
        // Returns true for inactive directory contacts; unlike the other presets, self is handled
        // by the selected-disabled filter above instead.
        option.itemNotSelectDisableFilter = new ContactItemFilter() {
            @Override
            public boolean filter(BaseContactItem item) {
                if (item instanceof ContactItem) {
                    ContactItem contactItem = (ContactItem) item;
                    return isInactive(contactItem);
                }
                return false;
            }
        };
        return option;
    }

    /**
     * Function rows for a new chat or share screen, dispatched by identity against the FuncItem
     * constants. Any row other than select-team, file aide or select-friend falls through to the
     * add-team-members picker with request code 101.
     */
    public static ContactsCustomization createNewChatCustomization(final SelectorOptions option) {
        return new ContactsCustomization() {
            @Override
            public List<BaseContactItem> onGetFuncItems() {
                return FuncItem.provideNewChatFunc();
            }

            @Override
            public Class<? extends BaseContactViewHolder<? extends BaseContactItem>> onGetFuncViewHolderClass() {
                return FuncItem.FuncViewHolder.class;
            }

            /**
             * 功能按钮回调
             *
             * @param context 页面context
             * @param item    FuncItem
             */
            @Override
            public void onFuncItemClick(Context context, BaseContactItem item) {
                if (item == FuncItem.FUNC_SELECT_TEAM) {
                    ContactSelectorFactory.startSelector(context, createTeamOption(option), 102);
                } else if (item == FuncItem.FUNC_FILE_AIDE) {
                    // Builds the selection result directly, without opening another list: the
                    // current account as the only id, type 1, and a ContactItem for self when the
                    // cache holds one. The context must be an Activity.
                    Activity activity = (Activity) context;
                    Intent data = new Intent();
                    ArrayList<String> result = new ArrayList<>(1);
                    ArrayList<Integer> typeResult = new ArrayList<>(1);
                    result.add(AppCache.getAccount());
                    typeResult.add(1);
                    data.putStringArrayListExtra("RESULT_DATA_ID", result);
                    data.putIntegerArrayListExtra("RESULT_DATA_TYPE", typeResult);

                    Contact self = ContactsDataCache.getInstance().getSelf();
                    // When the self contact is not cached, the items extra is left out while the
                    // id and type extras are still sent.
                    if (self != null) {
                        ContactsContact contactsContact = new ContactsContact(self);
                        ContactItem contactItem = new ContactItem(contactsContact, 1);
                        ArrayList<ContactItem> itemArrayList = new ArrayList<>();
                        itemArrayList.add(contactItem);
                        data.putExtra("RESULT_DATA_ITEMS", itemArrayList);
                    }

                    // The confirm dialog receives the assembled Intent; the id, type and optional
                    // items must all be placed on it before this call.
                    ContactSelectorUtils.showSendConfirmDialog(activity, AppCache.getString(R.string.func_file_add), 1, data);
                } else if (item == FuncItem.FUNC_SELECT_FRIEND) {
                    ContactSelectorFactory.startSelector(context, createFriendOption(option), 122);
                } else {
                    ContactSelectorFactory.startSelector(context, createAddTeamMembersOption(option), 101);
                }
            }
        };
    }

    /**
     * Multi-choice list over the members of teamId, request code 117, in which only muted members
     * stay selectable.
     */
    public static ContactSelectorOption createCancelSilenceOption(final String teamId, List<TeamMember> list) {
        ContactSelectorOption option = new ContactSelectorOption(125);
        option.teamId = teamId;
        option.title = AppCache.getString(R.string.choose_who_to_cancel_silence);
        option.showABC = true;
        option.type = 3;
        // Collects muted members of any role, keyed by account; an account listed twice keeps its
        // last entry.
        final Map<String, TeamMember> silentMap = new HashMap<>();
        for (TeamMember member : list) {
            if (member.isMute()) {
                silentMap.put(member.getAccount(), member);
            }
        }
        // Returns true for each member absent from silentMap; for example, with A muted and B not,
        // B gives true and A gives false. Label rows give false, and every other item is cast to
        // ContactItem.
        option.itemFilter = new ContactItemFilter() {
            @Override
            public boolean filter(BaseContactItem item) {
                if (item instanceof LabelItem) {
                    return false;
                }

                return !silentMap.containsKey(((ContactItem) item).getContact().getContactId());
            }
        };
        option.multi = true;
        option.requestCode = 117;
        return option;
    }

    /**
     * Derives the option for drilling into a department from the current selector. Besides
     * copyOld, it assigns the limits, handler, filters and flags explicitly, so those follow the
     * parent, while the title and empty text are reset for a department list.
     */
    public static SelectorOptions copyAsDepartmentSelector(SelectorOptions old, List<IContact> extra) {
        SelectorOptions options = new SelectorOptions();
        options.copyOld(old);
        options.title = AppCache.getString(R.string.auto_gen_stringid235);
        options.showABC = false;
        options.emptyText = AppCache.getString(R.string.empty_departmet);
        options.submitText = old.submitText;
        options.teamId = old.teamId;
        options.multi = old.multi;

        options.maxSelectNum = old.maxSelectNum;
        options.minSelectNum = old.minSelectNum;
        options.maxSelectedTip = old.maxSelectedTip;
        options.selectorDatasHandler = old.selectorDatasHandler;
        options.itemFilter = old.itemFilter;
        options.itemSelectedDisabledFilter = old.itemSelectedDisabledFilter;
        options.itemNotSelectDisableFilter = old.itemNotSelectDisableFilter;

        options.requestCode = old.requestCode;

        options.isCanAllSelect = old.isCanAllSelect;
        options.isCanSelectDepartment = old.isCanSelectDepartment;
        options.isGetDepartment = old.isGetDepartment;
        options.hybridContactAndDepart = old.hybridContactAndDepart;
        options.isContainDepartmentId = old.isContainDepartmentId;
        options.considerSecurityLevel = old.considerSecurityLevel;

        // Two list types are remapped and all others are kept; for example, 65540 becomes 1, 65542
        // becomes 65543, and 3 stays 3.
        int oldType = old.type;
        switch (oldType) {
            case 65540:
                options.type = 1;
                break;
            case 65542:
                options.type = 65543;
                break;
            default:
                options.type = oldType;
                break;

        }
        // The contacts passed in become the extra payload of the new level.
        options.extra = extra;

        options.alreadySelectedExternalContacts = old.alreadySelectedExternalContacts;
        return options;
    }

    /**
     * Function row that opens the team list through openSelector with request code 0 whenever any
     * row is clicked.
     */
    public static ContactsCustomization createSelectTeamCustomization() {
        return new ContactsCustomization() {
            @Override
            public List<BaseContactItem> onGetFuncItems() {
                return FuncItem.provideSelectTeamFunc();
            }

            @Override
            public Class<? extends BaseContactViewHolder<? extends BaseContactItem>> onGetFuncViewHolderClass() {
                return FuncItem.FuncViewHolder.class;
            }

            /**
             * 功能按钮回调
             *
             * @param context 页面context
             * @param item    FuncItem
             */
            @Override
            public void onFuncItemClick(Context context, BaseContactItem item) {
                openSelector(context, createTeamSelectOptions(), 0);
            }
        };
    }

    /**
     * Multi-choice friend picker over the given already-selected accounts, with self and inactive
     * contacts matched by the not-select-disabled filter and a row that opens the team list.
     */
    public static SelectorOptions createSelectFriendsOption(ArrayList<String> alreadySelectedAccounts) {
        SelectorOptions options = new SelectorOptions();
        options.title = AppCache.getString(R.string.auto_gen_stringid243);
        options.alreadySelectedAccounts = alreadySelectedAccounts;
        options.showABC = false;
        options.itemNotSelectDisableFilter = new ContactItemFilter() {
            @Override
            public boolean filter(BaseContactItem item) {
                if (item instanceof ContactItem) {
                    ContactItem contactItem = (ContactItem) item;
                    return isSelf(contactItem) || isInactive(contactItem);
                }

                return false;
            }
        };
        options.customization = createSelectTeamCustomization();
        return options;
    }

    /**
     * External contact picker derived from a parent: always multi-choice, type 9, with the
     * parent's limits and already-selected external contacts.
     */
    public static SelectorOptions createExternalContactOption(SelectorOptions options) {
        SelectorOptions result = new SelectorOptions();
        result.copyOld(options);
        result.title = AppCache.getContext().getString(R.string.select_external_contact_count);
        result.submitText = options.submitText;
        result.showABC = true;
        result.multi = true;
        result.maxSelectNum = options.maxSelectNum;
        result.minSelectNum = options.minSelectNum;
        result.maxSelectedTip = options.maxSelectedTip;
        result.type = 9;
        result.emptyText = AppCache.getString(R.string.auto_gen_stringid249);
        result.alreadySelectedExternalContacts = options.alreadySelectedExternalContacts;
        // Cleared after copyOld so this picker runs with no data handler, whatever the parent had.
        result.selectorDatasHandler = null;
        return result;
    }

    /**
     * Same field carry-over as copyAsDepartmentSelector, but the type is always 11 instead of
     * being remapped.
     */
    public static SelectorOptions copyAsSubDepartment(SelectorOptions old, List<IContact> extra) {
        SelectorOptions options = new SelectorOptions();
        options.copyOld(old);
        options.title = AppCache.getString(R.string.auto_gen_stringid235);
        options.showABC = false;
        options.emptyText = AppCache.getString(R.string.empty_departmet);
        options.submitText = old.submitText;
        options.teamId = old.teamId;
        options.multi = old.multi;
        options.maxSelectNum = old.maxSelectNum;
        options.minSelectNum = old.minSelectNum;
        options.maxSelectedTip = old.maxSelectedTip;
        options.selectorDatasHandler = old.selectorDatasHandler;
        options.itemFilter = old.itemFilter;
        options.itemSelectedDisabledFilter = old.itemSelectedDisabledFilter;
        options.itemNotSelectDisableFilter = old.itemNotSelectDisableFilter;
        options.requestCode = old.requestCode;
        options.isCanAllSelect = old.isCanAllSelect;
        options.isCanSelectDepartment = old.isCanSelectDepartment;
        options.isGetDepartment = old.isGetDepartment;
        options.hybridContactAndDepart = old.hybridContactAndDepart;
        options.isContainDepartmentId = old.isContainDepartmentId;
        options.considerSecurityLevel = old.considerSecurityLevel;
        options.type = 11;
        options.extra = extra;
        options.alreadySelectedExternalContacts = old.alreadySelectedExternalContacts;
        return options;
    }


    /**
     * Team list derived from a parent option, with type fixed at 2, single choice, request code
     * 202 and team members requested. The extra contacts become its payload.
     */
    public static SelectorOptions copyAsTeamOption(SelectorOptions options, List<IContact> extra) {
        SelectorOptions selectorOptions = new SelectorOptions();
        selectorOptions.copyOld(options);
        selectorOptions.title = AppCache.getString(R.string.team);
        selectorOptions.showABC = false;
        selectorOptions.teamId = options.teamId;
        selectorOptions.multi = false;
        selectorOptions.emptyText = AppCache.getString(R.string.auto_gen_stringid242);

        selectorOptions.maxSelectNum = options.maxSelectNum;
        selectorOptions.minSelectNum = options.minSelectNum;
        selectorOptions.maxSelectedTip = options.maxSelectedTip;
        selectorOptions.selectorDatasHandler = options.selectorDatasHandler;
        selectorOptions.itemFilter = options.itemFilter;
        selectorOptions.itemSelectedDisabledFilter = options.itemSelectedDisabledFilter;
        selectorOptions.itemNotSelectDisableFilter = options.itemNotSelectDisableFilter;
        selectorOptions.requestCode = 202;
        selectorOptions.isCanAllSelect = options.isCanAllSelect;
        selectorOptions.isCanSelectDepartment = options.isCanSelectDepartment;
        selectorOptions.isGetDepartment = options.isGetDepartment;
        selectorOptions.hybridContactAndDepart = options.hybridContactAndDepart;
        selectorOptions.isContainDepartmentId = options.isContainDepartmentId;

        selectorOptions.type = 2;
        selectorOptions.isGetTeamMember = true;
        selectorOptions.extra = extra;
        return selectorOptions;
    }

    /**
     * Multi-choice list over the members of teamId, request code 116. The option is final so the
     * filters can read option.teamId when they run.
     */
    public static ContactSelectorOption createSilenceOption(final String teamId, List<TeamMember> list) {
        final ContactSelectorOption option = new ContactSelectorOption(125);
        option.teamId = teamId;
        option.title = AppCache.getString(R.string.choose_who_to_silence);
        option.showABC = true;
        option.type = 3;
        // Owners and managers go into ownerMap; only muted members of the remaining types go into
        // silentMap, so a muted manager is not recorded there.
        final Map<String, TeamMember> ownerMap = new HashMap<>();
        final Map<String, TeamMember> silentMap = new HashMap<>();
        for (TeamMember member : list) {
            if (member.getType() == TeamMemberType.Owner || member.getType() == TeamMemberType.Manager) {
                ownerMap.put(member.getAccount(), member);
            } else {
                if (member.isMute()) {
                    silentMap.put(member.getAccount(), member);
                }
            }
        }
        // Returns true for members already muted; label rows give false, and other items are
        // assumed to wrap a TeamMemberContact.
        option.itemSelectedDisabledFilter = new ContactItemFilter() {
            @Override
            public boolean filter(BaseContactItem item) {
                if (item instanceof LabelItem) {
                    return false;
                }
                TeamMemberContact teamMemberContact = (TeamMemberContact) ((ContactItem) item).getContact();
                return silentMap.containsKey(teamMemberContact.getContactId());
            }
        };
        option.itemFilter = new ContactItemFilter() { // 只有普通成员可选。
            @Override
            public boolean filter(BaseContactItem item) {
                if (item instanceof LabelItem) {
                    return false;
                }

                ContactItem contactItem = ((ContactItem) item);
                String account = contactItem.getContact().getContactId();
                // Looks the member up in TeamDataCache on each call, so the cache must hold every
                // listed account for option.teamId, otherwise getTeamMember's result is
                // dereferenced without a check. Owners and managers give true here, normal members
                // false.
                return !(TeamDataCache.getInstance().getTeamMember(option.teamId, account).getType() == TeamMemberType.Normal);
            }
        };
        option.multi = true;
        option.requestCode = 116;
        return option;
    }

    /**
     * Multi-choice copy of a parent option with type 6. The already-selected accounts and the
     * extra payload come from the arguments, and title, submit text, limits, handler and the two
     * filters come from the parent.
     */
    public static SelectorOptions copyAsMultiSelect(ArrayList<String> alreadySelectedAccounts,
                                                    List<IContact> extra, SelectorOptions options) {
        SelectorOptions result = new SelectorOptions();
        result.copyOld(options);
        result.showABC = true;
        result.multi = true;
        result.alreadySelectedAccounts = alreadySelectedAccounts;
        result.type = 6;
        result.itemFilter = options.itemFilter;
        result.emptyText = AppCache.getString(R.string.auto_gen_stringid249);
        result.extra = extra;

        result.title = options.title;
        result.submitText = options.submitText;
        result.maxSelectNum = options.maxSelectNum;
        result.minSelectNum = options.minSelectNum;
        result.maxSelectedTip = options.maxSelectedTip;
        result.selectorDatasHandler = options.selectorDatasHandler;
        result.itemSelectedDisabledFilter = options.itemSelectedDisabledFilter;
        return result;
    }

    /**
     * Function rows for the contact selector; only the teams row reacts, opening the team-member
     * list with request code 108, and other rows do nothing.
     */
    public static ContactsCustomization createSelectorContactCustomization() {
        return new ContactsCustomization() {
            @Override
            public List<BaseContactItem> onGetFuncItems() {
                return FuncItem.provideSelectorContactFunc();
            }

            @Override
            public Class<? extends BaseContactViewHolder<? extends BaseContactItem>> onGetFuncViewHolderClass() {
                return FuncItem.FuncViewHolder.class;
            }

            /**
             * 功能按钮回调
             *
             * @param context 页面context
             * @param item    FuncItem
             */
            @Override
            public void onFuncItemClick(Context context, BaseContactItem item) {
                if (item == FuncItem.FUNC_TEAMS) {
                    openSelector(context, createTeamMemberOption(), 108);
                }
            }
        };
    }

    /**
     * Single-choice team list with an index bar; it has no request code, and openSelector supplies
     * one when it is started.
     */
    public static SelectorOptions createTeamSelectOptions() {
        SelectorOptions options = new SelectorOptions();
        options.title = AppCache.getString(R.string.team);
        options.multi = false;
        options.emptyText = AppCache.getString(R.string.auto_gen_stringid242);
        options.type = 2;
        options.showABC = true;
        return options;
    }

    /**
     * Share target list with request code 114. Its customization holds this option, so a
     * sub-selector opened from it copies this option's state at click time.
     */
    public static SelectorOptions createShareOption() {
        SelectorOptions option = new SelectorOptions();
        option.title = AppCache.getString(R.string.share_to);
        option.multi = false;
        option.type = 4;
        option.requestCode = 114;
        option.customization = createNewChatCustomization(option);
        // Returns true only for special accounts; label rows give false, and every other item is
        // cast to ContactItem.
        option.itemFilter = new ContactItemFilter() {
            @Override
            public boolean filter(BaseContactItem item) {
                if (item instanceof LabelItem) {
                    return false;
                }

                ContactItem contact = (ContactItem) item;
                return SpecialContactEnum.isSpecialAccount(contact.getContact().getContactId());
            }
        };
        return option;
    }

    /**
     * Same team list as createTeamSelectOptions but with team members requested as well.
     */
    public static SelectorOptions createTeamMemberOption() {
        SelectorOptions options = new SelectorOptions();
        options.title = AppCache.getString(R.string.team);
        options.multi = false;
        options.emptyText = AppCache.getString(R.string.auto_gen_stringid242);
        options.type = 2;
        options.showABC = true;
        options.isGetTeamMember = true;
        return options;
    }

    /**
     * Single-choice picker whose filter marks one entry by guid: a department when isContact is
     * false, a person otherwise.
     */
    public static ContactSelectorOption createDepartmentOrContactOption(final String guid, final boolean isContact) {
        ContactSelectorOption option = new ContactSelectorOption(128);
        option.isGetDepartment = false;
        option.isCanSelectDepartment = false;
        option.multi = false;
        option.title = AppCache.getString(R.string.auto_gen_stringid238);
        option.emptyText = AppCache.getString(R.string.auto_gen_stringid234);
        option.showABC = false;
        option.type = 65540;
        // An item gives true only when its kind matches isContact and its id equals guid; for
        // example, with guid "g" and isContact true, a department "g" gives false and a person "g"
        // gives true. guid must not be null.
        option.itemFilter = new ContactItemFilter() {
            @Override
            public boolean filter(BaseContactItem item) {
                if (item instanceof ContactItem) {
                    IContact icontact = ((ContactItem) item).getContact();
                    if (icontact instanceof DepartmentContact) {
                        if (!isContact) {
                            return guid.equals(icontact.getContactId());
                        }
                    } else {
                        if (isContact) {
                            return guid.equals(icontact.getContactId());
                        }
                    }
                }
                return false;
            }
        };
        return option;
    }

    /**
     * Function rows for forwarding, with only the select-team and select-friend rows handled; any
     * other row is ignored. Both sub-selectors copy the option bound here, read at click time.
     */
    public static ContactsCustomization createTransferCustomization(final SelectorOptions option) {
        return new ContactsCustomization() {
            @Override
            public List<BaseContactItem> onGetFuncItems() {
                return FuncItem.provideTransferNewChatFunc();
            }

            @Override
            public Class<? extends BaseContactViewHolder<? extends BaseContactItem>> onGetFuncViewHolderClass() {
                return FuncItem.FuncViewHolder.class;
            }

            /**
             * 功能按钮回调
             *
             * @param context 页面context
             * @param item    FuncItem
             */
            @Override
            public void onFuncItemClick(Context context, BaseContactItem item) {
                if (item == FuncItem.FUNC_SELECT_TEAM) {
                    ContactSelectorFactory.startSelector(context, createTeamOption(option), 102);
                } else if (item == FuncItem.FUNC_SELECT_FRIEND) {
                    ContactSelectorFactory.startSelector(context, createFriendOption(option), 122);
                }
            }
        };
    }

    /**
     * Single-choice friend list derived from a parent option via copyOld, with type 11 and its own
     * title and empty text.
     */
    public static ContactSelectorOption createFriendOption(SelectorOptions options) {
        ContactSelectorOption option = new ContactSelectorOption(104);
        option.copyOld(options);
        option.title = AppCache.getString(R.string.friend);
        option.multi = false;
        option.emptyText = AppCache.getString(R.string.auto_gen_stringid406);
        option.type = 11;
        return option;
    }
}
