/*
 * Builds friend search results for contact lists. Friends are read from the friends cache, skipped
 * when blocked where a filter applies, and matched against the query by name, nickname and phone
 * code. Each hit is wrapped first as a FriendContact and then as a list item. With a SearchQuery
 * the result stops at 50 entries; without one every friend is returned.
 */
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
     * Caps results only when a SearchQuery is present; with a null query the whole source list is
     * returned.
     */
    private static final int SEARCH_SIZE = 50;

    private static BaseContactItem toContactItem(FriendContact c) {
        return new ContactItem(c, ItemTypes.FRIENDS);
    }

    private static boolean matchesText(String text, SearchQuery query) {
        // Empty or null text never matches, so missing fields are skipped before reaching
        // ContactSearch.
        if (TextUtils.isEmpty(text)) return false;
        return ContactSearch.hitText(text, query);
    }

    private static boolean matchesFriend(EnterpriseUser friend, SearchQuery q) {
        String contactId = friend.getFriendId();
        Contact contact = ContactsDataCache.getInstance().getContactByUid(contactId);
        // For friends in the same address list but another company whose two contact names differ,
        // the contact's own name is tried in addition to the friend's name, nickname and phone
        // code.
        boolean sameCompanyOrOtherCompany = ContactWrap.createContactWrap(contact).isSameAddressListOtherCompany();
        if (sameCompanyOrOtherCompany && !TextUtils.equals(contact.getName(), contact.getName2())) {//同企业其他公司
            return matchesText(friend.getName(), q) ||
                    matchesText(contact.getName(), q) ||
                    matchesText(friend.getNickname(), q) ||
                    matchesText(friend.getEcpPhoneCode(), q);
        } else {
            return matchesText(friend.getName(), q) || matchesText(friend.getNickname(), q)
                    || matchesText(friend.getEcpPhoneCode(), q);
        }
    }

    public static boolean matchesGroup(FriendGroup group, SearchQuery q) {
        return matchesText(group.getName(), q);
    }

    // ---- 公开 API ----

    /**
     * 搜索好友列表（空查询返回空列表）
     */
    public static final List<BaseContactItem> searchFriendItems(String query, SearchQuery sq, int limit) {
        // The string selects which friends are read from the cache, and the SearchQuery then
        // filters them.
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
        // Same as searchFriendItems, but when filterBlack is true, friends the blacklist manager
        // reports as blocked are dropped before matching.
        List<FriendContact> entries = searchFriendEntries(query, sq, limit, filterBlack);
        List<BaseContactItem> items = new ArrayList<>(entries.size());
        for (FriendContact e : entries) items.add(toContactItem(e));
        return items;
    }

    /**
     * 获取全部好友列表（有查询条件时最多 50条）
     */
    public static final List<BaseContactItem> getFriendItems(SearchQuery sq, int limit) {
        // Unlike the search methods, this has no empty-query shortcut: a null SearchQuery yields
        // every friend.
        List<FriendContact> entries = getFriendEntries(sq, limit);
        List<BaseContactItem> items = new ArrayList<>(entries.size());
        for (FriendContact e : entries) items.add(toContactItem(e));
        return items;
    }

    // ---- 内部查询逻辑 ----

    private static final List<FriendContact> searchFriendEntries(String query, SearchQuery sq, int limit, boolean filterBlack) {
        List<EnterpriseUser> friends = FriendsCache.INSTANCE.getFriendsInGroup(query);
        List<FriendContact> list = new ArrayList<>();
        Map<String, FriendContact> bestMatch = new HashMap<>();
        for (EnterpriseUser friend : friends) {
            // Blocked friends are skipped before the size check, so they never count toward the
            // 50.
            if (filterBlack && BlacklistManager.INSTANCE.isBlocked(friend.getFriendId())) continue;
            if (sq == null) {
                list.add(new FriendContact(friend));
            } else if (matchesFriend(friend, sq)) {
                FriendContact contact = new FriendContact(friend);
                // Each hit keeps the query text, readable later through getSearchText.
                if (!TextUtils.isEmpty(sq.text)) {
                    contact.setSearchText(sq.text);
                }
                bestMatch.put(friend.getFriendId(), contact);
                list.add(contact);
            }
            // The check runs after each friend, so a query stops as soon as the 50th match is
            // added; for example, 120 matching friends yield exactly 50.
            if (sq != null && list.size() >= SEARCH_SIZE) break;
        }
        return list;
    }

    private static final List<FriendContact> getFriendEntries(SearchQuery sq, int limit) {
        List<EnterpriseUser> friends = FriendsCache.INSTANCE.getAllFriends();
        List<FriendContact> list = new ArrayList<>();
        Map<String, FriendContact> bestMatch = new HashMap<>();
        for (EnterpriseUser friend : friends) {
            if (sq == null) {
                FriendContact contact = new FriendContact(friend);
                list.add(contact);
            } else {
                // Here blocking is checked only when a query is given and uses BlacklistCache,
                // whereas searchFriendEntries uses BlacklistManager behind the filterBlack flag.
                if (BlacklistCache.INSTANCE.isBlocked(friend.getFriendId())) continue;
                if (matchesFriend(friend, sq)) {
                    FriendContact contact = new FriendContact(friend);
                    if (!TextUtils.isEmpty(sq.text)) {
                        contact.setSearchText(sq.text);
                    }
                    bestMatch.put(friend.getFriendId(), contact);
                    list.add(contact);
                }
            }
            if (sq != null && list.size() >= SEARCH_SIZE) break;
        }
        return list;
    }

}
