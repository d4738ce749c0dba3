/*
 * Turns entries from PersonalDataCache into contact list rows: persons become ContactItem rows of
 * type PERSONAL_CONTACT and groups become rows of type PERSONAL_CONTACT_GROUP. The public methods
 * pick a source set: all contacts, one group's contacts, all groups, or the sub-groups of a
 * parent. When a SearchQuery is given, they filter that set through matchesPerson or matchesGroup
 * and then wrap each entry that passes. With a query, results stop at 50 and each one carries the
 * query text; without one, every cached entry in the set is returned unfiltered.
 */
package app.contact2;

import android.text.TextUtils;

import personal.cache.PersonalDataCache;

import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.ItemTypes;
import im.yixin.b.qiye.module.contact.search.ContactSearch;
import im.yixin.b.qiye.module.personal.entity.PersonalEntity;
import im.yixin.b.qiye.module.personal.entity.PersonalEntity2;
import im.yixin.b.qiye.module.personal.entity.PersonalGroup;

import search.SearchQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds contact list items from the personal contact cache.
 */
public class ContactListBuilder {


    private static BaseContactItem newGroupItem(GroupContact contact) {
        return new ContactItem(contact, ItemTypes.PERSONAL_CONTACT_GROUP);
    }

    private static BaseContactItem newPersonItem(PersonalContact contact) {
        return new ContactItem(contact, ItemTypes.PERSONAL_CONTACT);
    }

    /**
     * A person matches when any of name, office phone, mobile or second mobile hits the query. The
     * checks stop at the first hit, so a name match skips the phone checks.
     */
    private static boolean matchesPerson(PersonalEntity2 entity, SearchQuery query) {
        return matchesText(entity.getName(), query)
                || matchesText(entity.getOfficePhone(), query)
                || matchesText(entity.getMobile(), query)
                || matchesText(entity.getMobile2(), query);
    }

    private static boolean matchesGroup(PersonalGroup group, SearchQuery query) {

        return matchesText(group.getName(), query);
    }

    /**
     * Empty or null text never matches, so ContactSearch.hitText only ever sees non-empty strings.
     */
    private static boolean matchesText(String text, SearchQuery query) {

        if (TextUtils.isEmpty(text))
            return false;

        return ContactSearch.hitText(text, query);
    }

    /**
     * Without a query, every entity becomes a bare PersonalContact with no group and no search
     * text. With a query, only matches are wrapped; each also gets its group from the cache, and
     * gets the query text when that text is non-empty.
     */
    private static final List<PersonalContact> filterPersons(List<? extends PersonalEntity2> entity2s, SearchQuery searchQuery, int mode) {

        List<PersonalContact> allList = new ArrayList<>();

        HashMap<String, PersonalContact> idMap = new HashMap<>();

        for (PersonalEntity2 e : entity2s) {

            if (searchQuery == null) {

                PersonalContact contact = new PersonalContact(e);
                allList.add(contact);
            } else {
                if (matchesPerson(e, searchQuery)) {
                    PersonalContact personalContact = new PersonalContact(e);;
                    // Only search results get their group attached, looked up by the entity's
                    // group id. PersonViewHolder shows that group's name, or empty text when it is
                    // null.
                    PersonalEntity group = PersonalDataCache.INSTANCE.getGroupById(e.getGroupId());
                    personalContact.setGroup(group);
                    if (!TextUtils.isEmpty(searchQuery.text)) {
                        personalContact.setSearchText(searchQuery.text);
                    }
                    idMap.put(e.getId(), personalContact);
                    allList.add(personalContact);
                }
            }

            // The 50 cap applies only to searches: the loop breaks right after the 50th match is
            // added. With 80 matching contacts, the result holds the first 50 in the order the
            // cache list gives them; an unfiltered load has no cap.
            if (searchQuery != null && allList.size() >= 50) {
                break;
            }
        }

        return allList;
    }

    /**
     * Returns an empty list when there is neither a group id nor a query. fuzzyLoad chooses the
     * source: true searches all cached contacts and ignores firstGroupId, false searches only the
     * contacts of firstGroupId.
     */
    public static final List<BaseContactItem> searchContacts(String firstGroupId, SearchQuery searchQuery, int mode, boolean fuzzyLoad) {

        if (TextUtils.isEmpty(firstGroupId) && searchQuery == null) {
            return new ArrayList<>();
        }

        List<PersonalContact> filterList = new ArrayList<>();
        if (fuzzyLoad) {
            filterList = loadPersons(searchQuery, mode);
        } else {
            filterList = searchPersons(firstGroupId, searchQuery, mode);
        }

        List<BaseContactItem> list = new ArrayList<>(filterList.size());

        for (PersonalContact contact : filterList) {
            BaseContactItem groupContactItem = newPersonItem(contact);
            list.add(groupContactItem);
        }

        return list;
    }

    /**
     * Loads from all cached contacts, filtered only when query is non-null, and wraps each result
     * as a person row.
     */
    public static final List<BaseContactItem> loadPersonItems(SearchQuery query, int maxCount) {

        List<PersonalContact> filterList = loadPersons(query, maxCount);
        List<BaseContactItem> list = new ArrayList<>(filterList.size());

        for (PersonalContact contact : filterList) {
            BaseContactItem groupContactItem = newPersonItem(contact);
            list.add(groupContactItem);
        }

        return list;
    }

    public static final List<BaseContactItem> searchGroupItems(String parentId, SearchQuery searchQuery, int mode) {

        // An empty or null parentId is replaced by "0" before the sub-group lookup.
        List<GroupContact> filterList = searchGroups(searchQuery, TextUtils.isEmpty(parentId) ? "0" : parentId, mode);
        List<BaseContactItem> list = new ArrayList<>(filterList.size());

        for (GroupContact contact : filterList) {
            BaseContactItem groupContactItem = newGroupItem(contact);
            list.add(groupContactItem);
        }

        return list;
    }

    /**
     * Scans every cached group rather than one parent's sub-groups. Filtering and the 50-result
     * cap for searches work as in filterPersons, but no group link is attached.
     */
    public static final List<BaseContactItem> loadGroupItems(SearchQuery searchQuery) {

        List<PersonalGroup> groupList = PersonalDataCache.INSTANCE.getAllGroups();
        List<GroupContact> allList = new ArrayList<>();

        for (PersonalGroup e : groupList) {

            if (searchQuery == null) {

                GroupContact contact = new GroupContact(e);
                allList.add(contact);
            } else {
                if (matchesGroup(e, searchQuery)) {
                    GroupContact groupContact = new GroupContact(e);
                    if (!TextUtils.isEmpty(searchQuery.text)) {
                        groupContact.setSearchText(searchQuery.text);
                    }
                    allList.add(groupContact);
                }
            }

            if (searchQuery != null && allList.size() >= 50) {
                break;
            }
        }

        List<BaseContactItem> list = new ArrayList<>(allList.size());

        for (GroupContact contact : allList) {
            BaseContactItem groupContactItem = newGroupItem(contact);
            list.add(groupContactItem);
        }

        return list;
    }

    private static final List<PersonalContact> searchPersons(String parentId, SearchQuery query, int limit) {
        List<? extends PersonalEntity2> personList = PersonalDataCache.INSTANCE.getContactsInGroup(parentId);
        return filterPersons(personList, query, limit);
    }

    private static final List<PersonalContact> loadPersons(SearchQuery query, int limit) {

        List<? extends PersonalEntity2> personList = PersonalDataCache.INSTANCE.getAllContacts();
        return filterPersons(personList, query, limit);
    }

    /**
     * Same filter, search-text tagging and 50-result cap as loadGroupItems, restricted to the
     * sub-groups of parentId.
     */
    private static final List<GroupContact> searchGroups(SearchQuery query, String parentId, int limit) {

        List<PersonalGroup> groupList = PersonalDataCache.INSTANCE.getSubGroups(parentId);
        List<GroupContact> allList = new ArrayList<>();

        for (PersonalGroup e : groupList) {

            if (query == null) {

                GroupContact contact = new GroupContact(e);
                allList.add(contact);
            } else {
                if (matchesGroup(e, query)) {
                    GroupContact groupContact = new GroupContact(e);
                    if (!TextUtils.isEmpty(query.text)) {
                        groupContact.setSearchText(query.text);
                    }
                    allList.add(groupContact);
                }
            }

            if (query != null && allList.size() >= 50) {
                break;
            }
        }

        return allList;
    }

}
