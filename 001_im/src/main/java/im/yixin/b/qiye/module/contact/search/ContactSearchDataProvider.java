/*
 * Builds the item lists for contact search, one section per requested type code. The base class
 * asks provide(type, key) for each section type, and this class takes those types from the
 * SearchOption. Each section method fetches items from its own source. When a section has more
 * items than its cap from getMaxByType, it keeps only the first cap items, sorted for most
 * sections. If option.isShowMore is set, it then appends a MoreItem whose negative type code
 * MoreViewHolder turns into a "view more" row. Enterprise contacts come from a capped database
 * query that is filtered by visibility, black list and security level, and they are ordered by
 * latest recent-session time.
 */
package im.yixin.b.qiye.module.contact.search;

import app.search.SessionSearchHelper;
import app.contact.ui.ContactSearchHelper;
import app.contact2.ContactListBuilder;
import app.preferences.AppPreferences;
import im.yixin.biz.qiye.module.recent.RecentContactItems;
import im.yixin.qiye.common.util.CollectionUtils;
import im.yixin.qiye.module.team.provider.TeamContactProvider;
import im.yixin.qiye.module.team.provider.TeamMemberProvider;
import search.SearchQuery;
import session.SessionNameHelper;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import im.yixin.b.qiye.model.dao.table.ContactTableHelper;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.VisiblePermissionHelper;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.ItemTypes;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.b.qiye.module.contact.provider.DataProvider;
import im.yixin.b.qiye.module.contact.provider.DepartmentDataProvider;
import im.yixin.b.qiye.module.contact.provider.ExternalContactDataProvider;
import im.yixin.b.qiye.module.contact.provider.PhoneNumberDataProvider;
import im.yixin.b.qiye.module.contact.provider.SpecialContactDataProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/**
 * 查询数据源
 */
public class ContactSearchDataProvider extends DataProvider {
    /**
     * Cap on enterprise contact hits. It is the row limit passed to the database in
     * queryCacheOrDb, and the stop point in query when a key is given.
     */
    public static final int SEARCH_RESULT_MAX_COUNT = 50;  // 所有结果集的最大搜索条数
    public boolean hasMoreItem = false;
    /**
     * getMaxByType treats itemTypes and option.showMax as parallel arrays, so showMax must have an
     * entry at every index of types that gets looked up.
     */
    ContactSearchDataProvider(SearchOption option) {
        super();
        this.option = option;
        itemTypes = option.types;
    }
    private SearchOption option;

    /**
     * Wraps an enterprise contact so that sorting puts the contact with the newest recent session
     * first; recentContacts is captured and scanned again on every comparison.
     */
    private static BaseContactItem createContactItem(ContactsContact contact, final List<RecentContact> recentContacts) {
        return new ContactItem(contact, ItemTypes.CONTACT) {

            @Override
            public int compareTo(ContactItem other) {
                //按最近会话时间排序
                if (recentContacts != null) {
                    // A contact with no recent session keeps Long.MIN_VALUE and sorts after any
                    // contact that has one. Example: times 200 and 100 give -1, so the 200 item
                    // comes first; if neither contact appears, both stay MIN_VALUE and the base
                    // ordering decides.
                    long tag = Long.MIN_VALUE, mol = Long.MIN_VALUE;
                    // If a contact id appears more than once, the time of the last matching entry
                    // wins.
                    for (RecentContact moment : recentContacts) {
                        if (moment.getContactId().equals(contact.getContactId())) {
                            tag = moment.getTime();
                        }
                        if (moment.getContactId().equals(other.getContact().getContactId())) {
                            mol = moment.getTime();
                        }
                    }
                    if (tag > mol) {
                        return -1;
                    }
                    if (tag < mol) {
                        return 1;
                    }
                    //如果比较最新时间一样，则按登记登序排序
                    return super.compareTo(other);
                } else {
                    return super.compareTo(other);
                }
            }

            @Override
            public String belongsGroup() {
                // Every enterprise contact item reports this same group, so they are grouped
                // together.
                return "GROUP_CONTACTS";
            }
        };
    }
    @NonNull
    private List<BaseContactItem> getSortMaxItem(List<BaseContactItem> items, int max) {
        List<ContactItem> contactItems = new ArrayList<>();
        for (BaseContactItem i : items) {
            contactItems.add((ContactItem) i);
        }
        // Order comes from ContactItem.compareTo, which for enterprise contacts is the
        // recent-session order above.
        Collections.sort(contactItems);
        List<BaseContactItem> maxItem = new ArrayList<>();
        for (int i = 0; i < max; i++) {
            maxItem.add(contactItems.get(i));
        }
        return maxItem;
    }

    /**
     * 聊天记录
     */
    private List<BaseContactItem> provideChatHistory(SearchQuery key) {
        // Local mode searches one given session and puts a header MoreItem (type -10) at index 0.
        // That item carries the session name, which LocalSearchChatViewHolder shows.
        if (option.localSearch) {
            List<BaseContactItem> items = SessionSearchHelper.searchSessions(key, option.localSearchSession, option.localSearchSessionType);
            MoreItem moreItem = new MoreItem(-10);
            moreItem.setInfo(SessionNameHelper.getSessionName(option.localSearchSession, option.localSearchSessionType));
            items.add(0, moreItem);
            return items;
        } else {
            List<BaseContactItem> items = SessionSearchHelper.searchAllSessions(key);
            int max = getMaxByType(8);
            if (items.size() > max) {
                // Chat history keeps the helper's order without sorting; the cut is a subList view
                // over the returned list.
                items = items.subList(0, max);
                if (option.isShowMore) {
                    items.add(new MoreItem(-9));
                }
            }
            return items;
        }
    }
    /**
     * 联系人
     */
    private List<BaseContactItem> provideContact(SearchQuery key) {
        // For the special company type, no enterprise contacts are searched at all.
        if (AppPreferences.isSpecialCompanyType()) {
            return new ArrayList<>();
        }
        List<BaseContactItem> items = provider(key, this.option);
        int max = getMaxByType(1);
        if (items.size() > max) {
            items = getSortMaxItem(items, max);
            if (option.isShowMore) {
                items.add(new MoreItem(-3));
            }
        }
        return items;
    }
    /**
     * 联系人
     * 首先搜索企业通讯录，超过上限时只返回上限条数；
     * 未超过上限时，在有通讯录权限时追加手机通讯录；
     * 仍不足上限时，追加个人名片及邮箱联系人；
     * 全部无结果时，取兜底结果的第一条。
     */
    private List<BaseContactItem> provideContactCompose(SearchQuery key) {
        List<BaseContactItem> contactList=new ArrayList<>();
        if (AppPreferences.isSpecialCompanyType()) {
            return contactList;
        }
        // While either stored update time is still 0, nothing is searched and the list stays
        // empty.
        if (AppPreferences.getVisibleUpdateTime() == 0 ||
                AppPreferences.getLastUpdateContactTime() == 0) {
            return contactList;
        }
        //先搜索企业通讯录
        List<BaseContactItem> companyItems = provider(key, this.option);
        //联系人搜索
        int max = getMaxByType(65545);
        // Phone and external sources are skipped only when company hits alone exceed the cap.
        // Example: at exactly max the else branch runs; with any phone hits, diff is 0, so only
        // the -16 more row is added and the method returns.
        if (companyItems.size() > max) {
            contactList = getSortMaxItem(companyItems, max);
            if (option.isShowMore) {
                contactList.add(new MoreItem(-3));
            }
            return contactList;
        } else {
            // contactList becomes the list built by provider(), which is a fresh ArrayList, so
            // appending to it later changes no other list.
            contactList = companyItems;
            List<BaseContactItem> nameItems;
            if (ContactsPermission.hasReadContactsPermission()) {
                nameItems = PhoneNumberDataProvider.provider(key);
                if (nameItems.size() > 0) {
                    /**
                     * 添加手机通讯录
                     */
                    int diff = max - contactList.size();
                    // Example: with cap 5, 3 company hits and 4 phone hits, diff is 2. Two phone
                    // items are added, a -16 more row follows if enabled, and the method returns
                    // before the external contacts and the fallback.
                    if (nameItems.size() > diff) {
                        for (int i = 0; i < diff; i++) {
                            contactList.add(nameItems.get(i));
                        }
                        if (option.isShowMore) {
                            contactList.add(new MoreItem(-16));
                        }
                        return contactList;
                    } else {
                        contactList.addAll(nameItems);
                    }
                }
            }
            // Reached when phone contacts were skipped, were empty, or all fitted under the cap.
            if (contactList.size() < max) {
                List<BaseContactItem> items = ExternalContactDataProvider.provider(key);
                int size = items.size();
                if (size > 0) {
                    /**
                     * 添加个人名片/邮箱联系人
                     */
                    int diff = max - contactList.size();
                    // Same cap rule as above, but the more row here is -3, and the method goes on
                    // to the empty check instead of returning.
                    if (size > diff) {
                        for (int i = 0; i < diff; i++) {
                            contactList.add(items.get(i));
                        }
                        if (option.isShowMore) {
                            contactList.add(new MoreItem(-3));
                        }
                    } else {
                        contactList.addAll(items);
                    }
                }
            }
            // The fallback runs only when all three sources gave nothing, and only its first item
            // is used, placed at index 0.
            if (contactList.size() == 0) {
                List<BaseContactItem> inviteItems = FallbackItemProvider.provide(key);
                if (inviteItems.size() > 0) {
                    /**
                     * 无结果时添加兜底结果的第一条
                     */
                    contactList.add(0, inviteItems.get(0));
                }
            }
        }
        return contactList;
    }
    /**
     * 朋友团队搜索
     */
    private List<BaseContactItem> provideFriends(SearchQuery key) {
        // Friend items use type 11 both for loading and for looking up the cap.
        List<BaseContactItem> items = ContactSearchHelper.getFriendItems(key, 11);
        int max = getMaxByType(11);
        if(items.size() > max){
            items = getSortMaxItem(items,max);
            if (option.isShowMore) {
                items.add(new MoreItem(-5));
            }
        }
        return items;
    }

    /**
     * 个人名片
     */
    private List<BaseContactItem> providePersonalContact(SearchQuery key){
        List<BaseContactItem> items = ContactListBuilder.loadPersonItems(key, 12);
        int max = getMaxByType(12);
        if(items.size() > max){
            items = getSortMaxItem(items,max);
            if (option.isShowMore) {
                items.add(new MoreItem(-15));
            }
        }
        return items;
    }
    /**
     * 个人名片分组
     */
    private List<BaseContactItem> providePersonalContactGroup(SearchQuery key){
        return ContactListBuilder.loadGroupItems(key);
    }
    private List<BaseContactItem> providePhoneContact(SearchQuery key) {
        // Without the READ_CONTACTS permission, the immutable empty list is returned. It is never
        // added to, because the cap branch needs more items than max.
        List<BaseContactItem> items = Collections.emptyList();
        if (ContactsPermission.hasReadContactsPermission()) {
            items = PhoneNumberDataProvider.provider(key);
            int max = getMaxByType(6);
            if (items.size() > max) {
                items = getSortMaxItem(items, max);
                if (option.isShowMore) {
                    items.add(new MoreItem(-16));
                }
            }
        }
        return items;
    }

    /**
     * 团队
     */
    private List<BaseContactItem> provideTeam(SearchQuery key) {
        List<BaseContactItem> items = TeamContactProvider.getTeamItems(key, 2, true);
        int max = getMaxByType(2);
        if (items.size() > max) {
            items = getSortMaxItem(items, max);
            if (option.isShowMore) {
                items.add(new MoreItem(-4));
            }
        }
        return items;
    }
    /**
     * 团队成员
     */
    private List<BaseContactItem> provideTeamMember(SearchQuery key) {
        // Members are loaded for the team held in the inherited id field, with no cap and no more
        // row.
        return TeamMemberProvider.getMemberItems(key, this.id);
    }
    /**
     * 最近联系人
     */
    private List<BaseContactItem> provideRecentContact(SearchQuery key) {
        // The empty list is replaced at once by the built recent items.
        List<BaseContactItem> items = Collections.emptyList();
        items = RecentContactItems.buildRecentItems(key);
        int max = getMaxByType(4);
        if (items.size() > max) {
            items = getSortMaxItem(items, max);
            if (option.isShowMore) {
                // Recent contacts reuse the -16 more row, the same code as phone contacts.
                items.add(new MoreItem(-16));
            }
        }
        return items;
    }

    /**
     * 企业通讯录联系人搜索
     */
    public static List<BaseContactItem> provider(SearchQuery key, SearchOption option) {
        // Runs the enterprise contact query, up to SEARCH_RESULT_MAX_COUNT rows, and fetches
        // recent sessions synchronously from the message service. After that, it returns an empty
        // list if the key or its keyword is null or empty; otherwise it wraps each contact with
        // createContactItem.
        List<BaseContactItem> items = new ArrayList<>();

        List<ContactsContact> datas = queryCacheOrDb(key);
        List<RecentContact> recentContacts = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
        if (key == null || TextUtils.isEmpty(key.keyword)) {
            return items;
        }
        // datas is handed to the helper before wrapping and is not reassigned, so only changes the
        // helper makes to that list affect the result.
        if (option.showSpecialContact) {
            SpecialContactHelper.filterSpecialContact(datas, key);
        }

        for (ContactsContact item : datas) {
            items.add(createContactItem(item, recentContacts));
        }
        return items;
    }

    /**
     * In-memory search that joins the cache's active and inactive contacts, filters them by
     * visibility, skips black-listed users, and keeps hits that pass the security-level check.
     * With a null key every visible contact matches and no cap applies.
     */
    private static List<ContactsContact> query(SearchQuery key) {
        List<ContactsContact> contacts = new ArrayList<>();
        List<Contact> items = ContactsDataCache.getInstance().getAllContacts();
        items.addAll(ContactsDataCache.getInstance().getNotActiveAllContacts());
        List<Contact> allContacts = VisiblePermissionHelper.filterVisible(items, key);

        for (Contact user : allContacts) {
            if(user.isBlackUser()){
                continue;
            }
            if (key == null || ContactSearch.hitContacts(user, key)) {
                if(ContactsDataCache.getInstance().securityLevelSearchIsVisible(user)){
                    contacts.add(new ContactsContact(user));
                }
            }
            // Checked after each contact, so with a non-null key the list never grows past
            // SEARCH_RESULT_MAX_COUNT.
            if (key != null && contacts.size() >= SEARCH_RESULT_MAX_COUNT) {
                break;
            }
        }
        return contacts;
    }

    /**
     * Database-backed search. It asks ContactTableHelper for at most dbQuerySize rows that match
     * the keyword, filters them by visibility, and keeps the contacts that pass the checks below.
     */
    private static List<ContactsContact> queryCacheOrDb(SearchQuery key) {
        List<ContactsContact> userList = new ArrayList<>();
        Map<String, Contact> userSet = new HashMap<>();

        // A null key becomes an empty-keyword query so that key.keyword can be read.
        if (key == null) {
            key = new SearchQuery("");
        }

        // userList is still empty at this point, so dbQuerySize is always SEARCH_RESULT_MAX_COUNT
        // (50).
        int dbQuerySize = SEARCH_RESULT_MAX_COUNT - userList.size();
        if (dbQuerySize > 0) {
            List<Contact> formatDbList = ContactTableHelper.query(key.keyword, dbQuerySize);
            List<Contact> contactList = VisiblePermissionHelper.filterVisible(formatDbList, key);
            for (Contact user : contactList) {
                // 跳过无部门信息、重复、黑名单及安全级别不可见的联系人
                if (user.getDepInfos() != null
                        && !userSet.containsKey(user.getValidUid())
                        && !user.isBlackUser()
                        && ContactsDataCache.getInstance().securityLevelSearchIsVisible(user)) {
                    userList.add(new ContactsContact(user));
                    // Side effect: each kept contact is written into the shared ContactsDataCache
                    // cache under its valid uid, replacing any earlier entry.
                    ContactsDataCache.getInstance().getCache().put(user.getValidUid(), user);
                    // userSet drops repeats by valid uid; the final distinctBy also drops repeats
                    // by contact id.
                    userSet.put(user.getValidUid(), user);
                }
            }
        }

        return CollectionUtils.distinctBy(userList, item -> item.getContactId());
    }
    /**
     * 返回某类型的最大显示条数
     */
    public int getMaxByType(int type) {

        // The first matching index picks the cap from option.showMax. Example: types {1, 8} with
        // showMax {3, 5} give getMaxByType(8) = 5, while a type not in the array gets
        // Integer.MAX_VALUE, so its section is never cut.
        for (int i = 0; i < itemTypes.length; i++) {
            if (itemTypes[i] == type) {
                return option.showMax[i];
            }
        }
        //没找到标记类型，返回最大无限制
        return Integer.MAX_VALUE;
    }

    @Override
    public List<BaseContactItem> provide(SearchQuery key, int length) {
        // Keeps the base class behaviour unchanged.
        return super.provide(key, length);
    }

    @Override
    protected List<BaseContactItem> provide(int type, SearchQuery key) {
        // Maps each type code to its section source. Codes 1 and 65538 share the plain enterprise
        // search; 9, 7 and 16 go straight to other providers with no cap or more row; unknown
        // codes give an empty list.
        switch (type) {
            case 1:
            case 65538:
                return provideContact(key);
            case 65545:
                return provideContactCompose(key);
            case 2:
                return provideTeam(key);
            case 8:
                return provideChatHistory(key);
            case 9:
                return ExternalContactDataProvider.provider(key);
            case 11:
                return provideFriends(key);
            case 12:
                return providePersonalContact(key);
            case 13:
                return providePersonalContactGroup(key);
            case 6:
                return providePhoneContact(key);
            case 7:
                // Department items read the inherited id and isGetDepartment fields, so these must
                // be set before provide runs.
                return DepartmentDataProvider.provider(id, key, isGetDepartment);
            case 3:
                return provideTeamMember(key);
            case 4:
                return provideRecentContact(key);
            case 16:
                return SpecialContactDataProvider.provider(key);
            default:
                return new ArrayList<>();
        }
    }
}
