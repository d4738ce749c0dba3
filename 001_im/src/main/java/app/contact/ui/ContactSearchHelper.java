package app.contact.ui;

import android.text.TextUtils;

import im.yixin.b.qiye.module.contact.ContactWrap;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.ItemTypes;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.search.ContactSearch;

import im.yixin.b.qiye.module.friends.FriendsCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import blacklist.BlacklistCache;
import blacklist.BlacklistManager;

import app.model.EnterpriseUser;
import app.model.FriendGroup;

import search.SearchQuery;

public class ContactSearchHelper {

    /**
     * Whenever sq is non-null, results stop at this count. With sq null every entry is returned.
     */
    private static final int SEARCH_SIZE = 50;

    private static BaseContactItem toContactItem(FriendContact c) {
        return new ContactItem(c, ItemTypes.FRIENDS);
    }

    private static boolean matchesText(String text, SearchQuery query) {
        // Null or empty fields never match.
        if (TextUtils.isEmpty(text)) return false;
        return ContactSearch.hitText(text, query);
    }

    private static boolean matchesFriend(EnterpriseUser d, SearchQuery q) {
        String contactId = d.getFriendId();
        Contact contact = ContactsDataCache.getInstance().getContactByUid(contactId);
        boolean sameCompanyOrOtherCompany = ContactWrap.createContactWrap(contact).isSameAddressListOtherCompany();
        // Searches the name, nickname and ECP phone code. For a contact from another company in
        // the same address list whose two names differ, the contact's own name is also searched.
        if (sameCompanyOrOtherCompany && !TextUtils.equals(contact.getName(), contact.getName2())) {//同企业其他公司
            return matchesText(d.getName(), q) ||
                    matchesText(contact.getName(), q) ||
                    matchesText(d.getNickname(), q) ||
                    matchesText(d.getEcpPhoneCode(), q);
        } else {
            return matchesText(d.getName(), q) || matchesText(d.getNickname(), q)
                    || matchesText(d.getEcpPhoneCode(), q);
        }
    }

    public static boolean matchesGroup(FriendGroup d, SearchQuery q) {
        return matchesText(d.getName(), q);
    }

    // ---- 公开 API ----

    /**
     * 搜索好友列表（空查询返回空列表）
     */
    public static final List<BaseContactItem> searchFriendItems(String query, SearchQuery sq, int limit) {
        // A null or empty query returns a new empty list without reading the friend cache.
        if (TextUtils.isEmpty(query)) return new ArrayList<>();
        List<FriendContact> entries = searchFriendEntries(query, sq, limit, false);
        List<BaseContactItem> items = new ArrayList<>(entries.size());
        for (FriendContact e : entries) items.add(toContactItem(e));
        return items;
    }

    /**
     * 过滤黑名单列表
     */
    public static final List<BaseContactItem> searchFriendItemsFiltered(String query, SearchQuery sq, int limit, boolean filterBlack) {
        if (TextUtils.isEmpty(query)) return new ArrayList<>();
        List<FriendContact> entries = searchFriendEntries(query, sq, limit, filterBlack);
        List<BaseContactItem> items = new ArrayList<>(entries.size());
        for (FriendContact e : entries) items.add(toContactItem(e));
        return items;
    }

    /**
     * 获取全部好友列表（有查询条件时最多 50条）
     */
    public static final List<BaseContactItem> getFriendItems(SearchQuery sq, int limit) {
        // With sq null every friend is returned, blocked ones included. Otherwise blocked friends
        // are skipped and at most 50 matches are returned.
        List<FriendContact> entries = getFriendEntries(sq, limit);
        List<BaseContactItem> items = new ArrayList<>(entries.size());
        for (FriendContact e : entries) items.add(toContactItem(e));
        return items;
    }

    // ---- 内部查询逻辑 ----

    private static final List<FriendContact> searchFriendEntries(String query, SearchQuery sq, int limit, boolean filterBlack) {
        // query picks the friends through getFriendsInGroup, while sq does the text matching. With
        // sq null, every friend found for the query is kept.
        List<EnterpriseUser> friends = FriendsCache.INSTANCE.getFriendsInGroup(query);
        List<FriendContact> list = new ArrayList<>();
        Map<String, FriendContact> bestMatch = new HashMap<>();
        for (EnterpriseUser d : friends) {
            // Blocked friends are dropped only when filterBlack is set, and this checks
            // BlacklistManager, whereas getFriendEntries checks BlacklistCache.
            if (filterBlack && BlacklistManager.INSTANCE.isBlocked(d.getFriendId())) continue;
            if (sq == null) {
                list.add(new FriendContact(d));
            } else if (matchesFriend(d, sq)) {
                FriendContact e = new FriendContact(d);
                // The search text is set only when sq.text is non-empty.
                if (!TextUtils.isEmpty(sq.text)) {
                    e.setSearchText(sq.text);
                }
                bestMatch.put(d.getFriendId(), e);
                list.add(e);
            }
            // The check runs after each add, so the list never exceeds SEARCH_SIZE.
            if (sq != null && list.size() >= SEARCH_SIZE) break;
        }
        return list;
    }

    private static final List<FriendContact> getFriendEntries(SearchQuery sq, int limit) {
        List<EnterpriseUser> domains = FriendsCache.INSTANCE.getAllFriends();
        List<FriendContact> list = new ArrayList<>();
        Map<String, FriendContact> bestMatch = new HashMap<>();
        for (EnterpriseUser d : domains) {
            if (sq == null) {
                FriendContact e = new FriendContact(d);
                list.add(e);
            } else {
                if (BlacklistCache.INSTANCE.isBlocked(d.getFriendId())) continue;
                if (matchesFriend(d, sq)) {
                    FriendContact e = new FriendContact(d);
                    if (!TextUtils.isEmpty(sq.text)) {
                        e.setSearchText(sq.text);
                    }
                    bestMatch.put(d.getFriendId(), e);
                    list.add(e);
                }
            }
            if (sq != null && list.size() >= SEARCH_SIZE) break;
        }
        return list;
    }

}
