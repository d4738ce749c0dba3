/*
 * Finds the contact to show for an incoming phone number. It asks the contact plugin for every
 * entry matching the number and keeps only type-1 entries that also exist in the local contacts
 * cache. Each kept entry is copied into a new Contact with fields merged from the plugin entry and
 * the cached record. The list is then sorted with compareContacts and the first element is
 * returned, so the lowest rank wins and ties go to the newest creation time.
 */
package im.yixin.enterprise.qiye.callingshow;

import android.text.TextUtils;

import com.netease.service.contact.ContactPluginHelper;
import com.netease.service.contact.SmallContact;

import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.DepartmentDataCache;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.Department;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.log.LogHelper;

/**
 * 来电秀的联系人查找器
 */
public class CallingContactFinder {

    // 获取联系人的等级
    private static int getContactRank(Contact item) {
        // Rank starts at 1 and is also the result for a null contact or one without departments,
        // so such contacts sort with the lowest-ranked.
        int rank = 1;
        if (item == null || item.getDepInfos() == null || item.getDepInfos().isEmpty()) {
            return rank;
        }
        // The rank is the largest type found among the first super-department of each department.
        // For example, two departments whose first super-departments have types 2 and 3 give rank
        // 3, and a type of 0 leaves the rank at 1.
        for (Contact.DepInfo departInfo: item.getDepInfos()) {
            List<Department> departments = DepartmentDataCache.getInstance().getSuperDepartments(departInfo.depId);
            if (!departments.isEmpty()) {
                Department firstDepart = departments.get(0);
                if (firstDepart.getDepType() > rank) {
                    rank = firstDepart.getDepType();
                }
            }
        }
        return rank;
    }

    // 对比两个联系人的先后顺序
    private static int compareContacts(Contact left, Contact right) {
        int leftRank = getContactRank(left);
        int rightRank = getContactRank(right);
        if (leftRank == rightRank) {
            if (left.getCreateTime() - right.getCreateTime() > 0) {
                return -1;
            }
            if (left.getCreateTime() - right.getCreateTime() < 0) {
                return 1;
            }
            return 0;
        }
        if (leftRank <= rightRank) {
            return -1;
        }
        return 1;
    }

    /**
     * Returns null for an empty number or when no usable match remains, otherwise the first
     * contact after sorting.
     */
    public static Contact findContactByNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }

        List<Contact> contactList = new ArrayList<>(8);
        for (SmallContact contact: ContactPluginHelper.queryIContactByNum(number)) {
            Contact item = new Contact();
            item.setUserId(contact.getId());
            item.setContactId(contact.getId());
            item.contactType = contact.getType();
            item.setName(contact.getName());
            item.setIcon(contact.getIcon());

            // Entries of any other type are never added, so only type-1 matches backed by a cached
            // record can be returned.
            if (contact.getType() == 1) {
                // 迁移本地联系人信息
                Contact targetContact = ContactsDataCache.getInstance().getContact(contact.getId());
                if (targetContact == null) {
                    LogHelper.logPlain("CallingShow", "not found originContact");
                    continue;
                }

                item.setRemarkName(targetContact.getRemarkName());
                // what getDisplayName reads to tell a colleague of this company from another company's contact
                item.setGuid(targetContact.getGuid());
                item.setCompanyId(targetContact.getCompanyId());
                item.setUserCompanyId(targetContact.getUserCompanyId());
                item.setNick(targetContact.getNick());
                item.setName2(targetContact.getName2());
                item.setPosition(targetContact.getPosition());
                item.setDepInfos(targetContact.getDepInfos());
                item.setCreateTime(targetContact.getCreateTime());
                contactList.add(item);
            }
        }

        LogHelper.logPlain("CallingShow", "query resultContactList size  : " + contactList.size());
        if (contactList.isEmpty()) {
            LogHelper.logPlain("CallingShow", "not found resultContactList");
            return null;
        }

        // Sorting puts the preferred contact at index 0, which is why only the first element is
        // returned.
        Collections.sort(contactList, (left, right) -> compareContacts(left, right));
        return contactList.get(0);
    }
}
