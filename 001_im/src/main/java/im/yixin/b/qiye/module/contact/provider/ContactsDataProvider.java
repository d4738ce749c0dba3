/*
 * Builds contact rows for the organisation directory. Without a keyword, provider lists one
 * department's contacts from DepContactsDataCache and asks the server for them when that cache is
 * empty. With a keyword, search scans the local contact table, optionally kept to a department
 * subtree by walking parent ids through DepartmentDataCache. Both paths end in toItems, which
 * applies the security-level filter, drops repeated guids and wraps each contact as a row, capping
 * search results at MAX_SEARCH.
 */
package im.yixin.b.qiye.module.contact.provider;

import android.text.TextUtils;

import im.yixin.b.qiye.model.dao.table.ContactTableHelper;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.DepContactsDataCache;
import im.yixin.b.qiye.module.contact.DepartmentDataCache;
import im.yixin.b.qiye.module.contact.VisiblePermissionHelper;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.ItemTypes;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.b.qiye.module.contact.model.DepartNumberContactsContact;
import im.yixin.b.qiye.module.contact.model.Department;
import im.yixin.b.qiye.module.contact.search.ContactSearch;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import search.SearchQuery;

/**
 * 组织通讯录的人员：无搜索词时为部门的直属成员，有搜索词时在全部人员中搜索（最多 50 条）
 */
public class ContactsDataProvider {

    private static final int MAX_SEARCH = 50;

    public static List<BaseContactItem> provider(String depId, SearchQuery query, boolean isCheckBox, boolean considerSecurityLevel) {
        // A non-empty keyword wins over depId: the search runs across every department and depId
        // is ignored.
        if (query != null && !TextUtils.isEmpty(query.keyword)) {
            return search(null, query, isCheckBox, considerSecurityLevel);
        }
        // A null or empty depId with no keyword yields an empty list with no cache lookup or
        // request.
        if (TextUtils.isEmpty(depId)) {
            return new ArrayList<>(0);
        }
        List<Contact> contacts = DepContactsDataCache.INSTANCE.getDepContacts(depId);
        if (contacts.isEmpty()) {
            // 本地没有时向服务器要该部门的人员，到达后列表会刷新
            DepContactsDataCache.INSTANCE.requestDepContacts(depId);
        }
        // The query still reaches filterVisible without a keyword, and no cap is passed, so a
        // department lists all its visible members.
        return toItems(VisiblePermissionHelper.filterVisible(contacts, query), isCheckBox, considerSecurityLevel, null);
    }

    /**
     * 只在部门 depId（含下级部门）内搜索；depId 为空时同 provider
     */
    public static List<BaseContactItem> provider2(String depId, SearchQuery query, boolean isCheckBox, boolean considerSecurityLevel) {
        // Without a keyword this delegates to provider, which lists only depId's direct members
        // and not its subtree.
        if (query == null || TextUtils.isEmpty(query.keyword)) {
            return provider(depId, query, isCheckBox, considerSecurityLevel);
        }
        return search(depId, query, isCheckBox, considerSecurityLevel);
    }

    private static List<BaseContactItem> search(String depId, SearchQuery query, boolean isCheckBox, boolean considerSecurityLevel) {
        List<Contact> found = new ArrayList<>();
        // ContactTableHelper.query gets the keyword and 500. Its results pass filterVisible and
        // hitContacts, and only then does toItems apply the 50-row cap.
        for (Contact contact : VisiblePermissionHelper.filterVisible(ContactTableHelper.query(query.keyword, 500), query)) {
            // An empty depId keeps every hit; otherwise the contact must sit in depId or in one of
            // its descendants.
            if (ContactSearch.hitContacts(contact, query) && (TextUtils.isEmpty(depId) || inDepartment(contact, depId))) {
                found.add(contact);
            }
        }
        return toItems(found, isCheckBox, considerSecurityLevel, MAX_SEARCH);
    }

    /**
     * A null max means no cap. Input order is kept, so the first contacts win when the cap is
     * reached.
     */
    private static List<BaseContactItem> toItems(List<Contact> contacts, boolean isCheckBox, boolean considerSecurityLevel, Integer max) {
        List<BaseContactItem> items = new ArrayList<>();
        Set<String> added = new HashSet<>();
        for (Contact contact : contacts) {
            // The security check runs before the duplicate check, so a hidden contact never claims
            // its guid.
            if (considerSecurityLevel && !ContactsDataCache.getInstance().securityLevelSearchIsVisible(contact)) {
                continue;
            }
            // Set.add returns false for a guid already seen, so a repeated contact keeps only its
            // first row.
            if (!added.add(contact.getGuid())) {
                continue;
            }
            // Checkbox lists get the DepartNumberContactsContact wrapper; all others get a plain
            // ContactsContact.
            ContactsContact c = isCheckBox ? new DepartNumberContactsContact(contact) : new ContactsContact(contact);
            items.add(new ContactItem(c, ItemTypes.CONTACT));
            // The check runs after adding, so with max 50 the loop stops right after the 50th row.
            if (max != null && items.size() >= max) {
                break;
            }
        }
        return items;
    }

    /**
     * Walks up from each of the contact's departments through parent ids until it meets depId, a
     * null parent, or a department missing from the cache. For example, a contact in C, where C's
     * parent is B and B's parent is A, matches depId A on the third step.
     */
    private static boolean inDepartment(Contact contact, String depId) {
        if (contact.getDepInfos() == null) {
            return false;
        }
        for (Contact.DepInfo depInfo : contact.getDepInfos()) {
            String id = depInfo.getDepId();
            // seen is rebuilt for each starting department and stops the walk when parent ids
            // loop, e.g. A to B and back to A.
            Set<String> seen = new HashSet<>();
            while (id != null && seen.add(id)) {
                if (id.equals(depId)) {
                    return true;
                }
                Department department = DepartmentDataCache.getInstance().getDepartment(id);
                id = department == null ? null : department.getParentId();
            }
        }
        return false;
    }
}
