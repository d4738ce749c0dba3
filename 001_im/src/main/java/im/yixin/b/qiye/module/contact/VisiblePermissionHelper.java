/*
 * Decides whether contacts and departments are visible to the current account, using a permission
 * record held in four static fields, any of which may be null. saveLocalVisibleInfo fills those
 * fields from a GetVisiblePermissionResInfo, and buildCache does the same from the JSON string
 * kept in AppPreferences. saveRemoteVisibleInfo stores a newly received record, then pushes it
 * into the department and contact tables and rebuilds the caches and the contact tree. The
 * visibility checks first read the contact tree node's visible flag and fall back to the
 * department id sets only when the tree has no node for that department. A null set means the
 * record had no such list, while an empty set has its own meaning in each check.
 */
package im.yixin.b.qiye.module.contact;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.table.ContactTableHelper;
import im.yixin.b.qiye.model.dao.table.DepartmentTableHelper;
import im.yixin.b.qiye.module.contact.card.SpecialContactEnum;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.tree.ContactTreeCache;
import im.yixin.b.qiye.module.contact.tree.Node;
import im.yixin.b.qiye.network.http.res.ContactResInfo;
import im.yixin.b.qiye.network.http.res.EasyContact;
import im.yixin.b.qiye.network.http.res.GetVisiblePermissionResInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import search.SearchQuery;

import app.task.TaskExecutor;

import app.preferences.AppPreferences;

/**
 * 这里所有属性值都可能为null
 */
public class VisiblePermissionHelper {

    /**
     * Last applied record. It is null until saveLocalVisibleInfo runs, and again after
     * clearVisibleInfo. updateVisiblePermission reads it without a null check.
     */
    public static GetVisiblePermissionResInfo visibleInfo;
    /**
     * Built from getVc(). A contact whose guid is in this set passes visible() whatever its
     * departments are.
     */
    static HashSet<String> visibleContactGuids;
    /**
     * Built from getV(). The visible() methods check it before hiddenDepartmentIds, so when both
     * sets exist their fallback branches never consult the hidden set.
     */
    static HashSet<String> visibleDepartmentIds;
    /**
     * Built from getH(). isDepartVisible checks it before visibleDepartmentIds, the reverse of the
     * order used in visible().
     */
    static HashSet<String> hiddenDepartmentIds;

    /**
     * 联系人是否可见
     */
    public static boolean visible(Contact contact) {
        if (contact == null) {
            return false;
        }
        // Special contacts and accounts bypass the permission data entirely, even before any
        // record is loaded.
        if (SpecialContactEnum.isSpecialContact(contact.getGuid()) || SpecialContactEnum.isSpecialAccount(contact.getUserId())) {
            return true;
        }
        // With no stored update time and no record in memory, nothing except special contacts
        // counts as visible.
        if (AppPreferences.getVisibleUpdateTime() == 0 && visibleInfo == null) {
            return false;
        }

        if (visibleContactGuids != null) {
            if (visibleContactGuids.contains(contact.getGuid())) {
                return true;
            }
        }

        // Each of the contact's departments is tried in turn, and the first one that grants
        // visibility wins. A department that grants nothing just moves the loop on to the next.
        List<Contact.DepInfo> departments = contact.getDepInfos();
        if (departments != null && departments.size() > 0) {
            for (Contact.DepInfo i : departments) {
                Node node = ContactTreeCache.getInstance().getNode(i.getDepId());
                if (node != null) {
                    // A tree node decides on its own: a visible flag of 1 returns true, and any
                    // other value moves on to the next department without consulting the sets.
                    if (node.getVisible() == 1) {
                        return true;
                    }
                } else {
                    // 节点树中没有该部门时按可见/隐藏部门列表判断
                    if (visibleDepartmentIds != null) {
                        // An empty visible set grants nothing for this department, so the next one
                        // is tried.
                        if (visibleDepartmentIds.size() > 0) {
                            if (visibleDepartmentIds.contains(i.getDepId())) {
                                return true;
                            }
                        } else {
                            continue;
                        }
                    } else if (hiddenDepartmentIds != null) {
                        // An empty hidden set hides nothing, so the contact is visible. With
                        // hidden {"5"}, a department "7" missing from the tree returns true, while
                        // "5" moves on to the next department.
                        if (hiddenDepartmentIds.size() == 0) {
                            return true;
                        } else {
                            if (!hiddenDepartmentIds.contains(i.getDepId())) {
                                return true;
                            }
                        }
                    }
                }
            }
        } else {
            // Without DepInfo entries the single getDepartmentId() is used. Here the set checks
            // return their answer directly instead of continuing.
            String departmentId = contact.getDepartmentId();
            if (departmentId != null) {
                Node node = ContactTreeCache.getInstance().getNode(departmentId);
                if (node != null) {
                    if (node.getVisible() == 1) {
                        return true;
                    }
                } else {
                    // 节点树中没有该部门时按可见/隐藏部门列表判断
                    if (visibleDepartmentIds != null) {
                        if (visibleDepartmentIds.size() > 0) {
                            return visibleDepartmentIds.contains(departmentId);
                        } else {
                            return false;
                        }
                    } else if (hiddenDepartmentIds != null) {
                        if (hiddenDepartmentIds.size() == 0) {
                            return true;
                        } else {
                            return !hiddenDepartmentIds.contains(departmentId);
                        }
                    }
                }
            }
        }
        // Also reached when the node is missing and both department sets are null.
        return false;
    }

    /**
     * 部门是否可见
     */
    public static final boolean isDepartVisible(String departmentId) {
        return isDepartVisible(departmentId, true);
    }

    public static final boolean isDepartVisible(String departmentId, boolean containChild) {
        // With containChild, a department counts as visible if any individually visible contact
        // belongs to it or to one of its subdepartments. The cost grows with the number of visible
        // guids times their departments.
        if (containChild) {
            //查看部门下的人是否可见
            if (visibleContactGuids != null) {
                for (String guid : visibleContactGuids) {
                    Contact contact = ContactsDataCache.getInstance().getContactByGuid(guid);
                    if (contact != null) {
                        List<Contact.DepInfo> departments = contact.getDepInfos();
                        if (departments != null && departments.size() > 0) {
                            for (Contact.DepInfo i : departments) {
                                if (TextUtils.equals(i.getDepId(), departmentId)) {
                                    return true;
                                }
                                // True when departmentId is among the super departments of the
                                // contact's department, that is, when the contact sits below the
                                // department being asked about.
                                if (isParent(departmentId, i.getDepId())) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }


        // A non-null hidden set alone decides the answer, so visibleDepartmentIds is reached only
        // when the hidden set is null.
        if (hiddenDepartmentIds != null) {
            if (hiddenDepartmentIds.size() > 0) {
                return !hiddenDepartmentIds.contains(departmentId);
            } else {
                return true;
            }
        }

        // Matches the id itself or, with containChild, any visible department below it, so an
        // ancestor of a visible department also counts as visible.
        if (visibleDepartmentIds != null) {
            for (String s : visibleDepartmentIds) {
                if (TextUtils.equals(s, departmentId)) {
                    return true;
                }
                if (containChild) {
                    if (isParent(departmentId, s)) {
                        return true;
                    }
                }
            }
        }

        // Also returned when both sets are null and no visible contact matched.
        return false;
    }

    /**
     * 联系人是否可见
     */
    public static boolean visible(EasyContact contact) {
        // Applies the same rules as the single-department branch of visible(Contact), keyed by
        // getG() as the guid and getD() as the department.
        if (contact == null) {
            return false;
        }
        // Only the guid is tested against special contacts here. No user-id test is made.
        if (SpecialContactEnum.isSpecialContact(contact.getG())) {
            return true;
        }
        // Unlike the Contact overload, only the in-memory record is checked. A stored update time
        // with no loaded record still yields false.
        if (visibleInfo == null) {
            return false;
        }
        if (visibleContactGuids != null) {
            if (visibleContactGuids.contains(contact.getG())) {
                return true;
            }
        }

        String departmentId = contact.getD();
        if (departmentId != null) {
            Node node = ContactTreeCache.getInstance().getNode(departmentId);
            if (node != null) {
                if (node.getVisible() == 1) {
                    return true;
                }
            } else {
                if (visibleDepartmentIds != null) {
                    if (visibleDepartmentIds.size() > 0) {
                        return visibleDepartmentIds.contains(departmentId);
                    } else {
                        return false;
                    }
                } else if (hiddenDepartmentIds != null) {
                    if (hiddenDepartmentIds.size() == 0) {
                        return true;
                    } else {
                        return !hiddenDepartmentIds.contains(departmentId);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Restores the in-memory sets from the persisted JSON. A stored "{}" resets the update time to
     * 0, which makes visible(Contact) and ContactListActivity treat permissions as not loaded. A
     * parse exception is printed and leaves the fields unchanged, and a null parse result is
     * ignored by saveLocalVisibleInfo.
     */
    public static final void buildCache() {
        try {
            String json = AppPreferences.getVisiblePermission();
            if (TextUtils.equals(json, "{}")) {
                AppPreferences.setUpdateVisibleTime(0);
            } else {
                VisiblePermissionHelper.saveLocalVisibleInfo(JSON.parseObject(json, GetVisiblePermissionResInfo.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears only the persisted copy. The static fields keep their values until clearVisibleInfo
     * runs.
     */
    public static void clearDb() {
        AppPreferences.setUpdateVisibleTime(0);
        AppPreferences.setVisiblePermission(null);
    }

    /**
     * Clears only the in-memory state, while the persisted JSON and update time stay. With a
     * nonzero stored time, visible(Contact) then passes its first check and only tree nodes can
     * grant visibility.
     */
    public static void clearVisibleInfo() {
        visibleDepartmentIds = null;
        hiddenDepartmentIds = null;
        visibleContactGuids = null;
        visibleInfo = null;
    }

    /**
     * When permissions are ignored, or when keyword search is allowed (getCanSearch() == 1 with a
     * non-empty keyword), the same list object is returned unchanged, null included. Otherwise a
     * new list keeps contacts whose own visible flag is 1 or that pass visible(Contact). Elements
     * are dereferenced directly, so they must be non-null.
     */
    public static List<Contact> filterVisible(List<Contact> contacts, SearchQuery query) {
        if (isIgnoreVisiblePermission()) {
            return contacts;
        }
        if (AppPreferences.getCanSearch() == 1 && query != null && !TextUtils.isEmpty(query.keyword)) {
            return contacts;
        }
        List<Contact> rlt = new ArrayList<>();
        if (contacts == null) {
            return rlt;
        }
        for (int i = 0; i < contacts.size(); i++) {
            Contact contact = contacts.get(i);
            if (contact.getVisible() == 1) {
                rlt.add(contact);
            } else if (visible(contact)) {
                rlt.add(contact);
            }
        }
        return rlt;
    }

    public static boolean visibleWithCanSearch(Contact contact) {
        // A can-search value of 1 makes every contact visible, null included.
        if (AppPreferences.getCanSearch() == 1) {
            return true;
        }
        return visible(contact);
    }

    public static boolean isIgnoreVisiblePermission() {
        return Node.CURRENT_PERMISSION == 2;
    }

    /**
     * Scans getSuperDepartmentIds(departId) for parentId. A null list yields false.
     */
    private static final boolean isParent(String parentId, String departId) {
        List<String> parents = DepartmentDataCache.getInstance().getSuperDepartmentIds(departId);
        if (parents != null) {
            for (String i : parents) {
                if (TextUtils.equals(parentId, i)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 返回true表示当前账号的状态不正常或其部门与本地记录不一致
     */
    public static boolean checkRefreshPermission(List<ContactResInfo> contacts) {
        if (contacts == null) {
            return false;
        }
        Contact user = ContactsDataCache.getInstance().getContact(AppCache.getAccount());
        if (user == null) {
            return false;
        }
        // Collects the departments reported for the current account. After each matching entry,
        // every collected id must be among the cached user's DepInfo ids. For example, with a user
        // in A and B, entries for A and then C return true at the second entry.
        List<String> contactDepIds = new ArrayList<>();
        for (int i = 0; i < contacts.size(); i++) {
            ContactResInfo contactResInfo = contacts.get(i);
            boolean hasThis = false;
            if (TextUtils.equals(AppCache.getAccount(), contactResInfo.getU())) {
                hasThis = true;
                // Any status other than 1 on the account's own entry returns true at once.
                if (contactResInfo.getS() != 1) {
                    return true;
                }
                contactDepIds.add(contactResInfo.getD());
            }
            if (hasThis) {
                List<Contact.DepInfo> depInfos = user.getDepInfos();
                List<String> ids = new ArrayList<>();
                // If the cached user has no DepInfo list, the department comparison is skipped.
                if (depInfos != null) {
                    for (Contact.DepInfo d : depInfos) {
                        ids.add(d.getDepId());
                    }
                    boolean hasDepartment = true;
                    for (String s : contactDepIds) {
                        if (!ids.contains(s)) {
                            hasDepartment = false;
                        }
                    }
                    if (!hasDepartment) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Replaces the record and rebuilds each set from its list, setting a set to null when its list
     * is null. It also stores getLastUpdateTime() as the update time. A null info changes nothing.
     * Neither the JSON nor the tables are written here.
     */
    public static void saveLocalVisibleInfo(GetVisiblePermissionResInfo info) {
        if (info == null) {
            return;
        }
        visibleInfo = info;
        AppPreferences.setUpdateVisibleTime(info.getLastUpdateTime());
        if (info.getV() != null) {
            visibleDepartmentIds = new HashSet<>();
            for (String i : visibleInfo.getV()) {
                visibleDepartmentIds.add(i);
            }
        } else {
            visibleDepartmentIds = null;
        }
        if (info.getH() != null) {
            hiddenDepartmentIds = new HashSet<>();
            for (String i : info.getH()) {
                hiddenDepartmentIds.add(i);
            }
        } else {
            hiddenDepartmentIds = null;
        }
        if (info.getVc() != null) {
            visibleContactGuids = new HashSet<>();
            for (String i : info.getVc()) {
                visibleContactGuids.add(i);
            }
        } else {
            visibleContactGuids = null;
        }
    }

    public static void saveRemoteVisibleInfo(GetVisiblePermissionResInfo info) {
        // The new update time is copied onto the current record before both are serialized. A
        // response that differs only in its update time is therefore skipped: nothing is persisted
        // or written to the tables, and the stored preference time stays as it was.
        String newStr = JSON.toJSONString(info);
        if (visibleInfo != null) {
            visibleInfo.setLastUpdateTime(info.getLastUpdateTime());
            String oldStr = JSON.toJSONString(visibleInfo);
            if (TextUtils.equals(newStr, oldStr)) {
                return;
            }
        }
        // Order matters: persist, then load the sets, then update the tables, because
        // updateVisiblePermission reads visibleInfo.
        AppPreferences.setVisiblePermission(newStr);
        saveLocalVisibleInfo(info);
        updateVisiblePermission();
    }

    /**
     * Writes the visible flags into the department and contact tables, then rebuilds whichever
     * data caches are initialized. The contact tree is rebuilt on a pool thread only when both
     * caches were initialized, so the tree is built from caches that carry the new flags.
     */
    public static void updateVisiblePermission() {
        DepartmentTableHelper.updateDepartmentVisible(visibleInfo.getV(), visibleInfo.getH());
        ContactTableHelper.updateVisible(visibleInfo.getVctype(), visibleInfo.getVc());

        boolean isSuccess = true;
        if (DepartmentDataCache.getInstance().isInit()) {
            DepartmentDataCache.getInstance().buildCache();
        } else {
            isSuccess = false;
        }
        if (ContactsDataCache.getInstance().isInit()) {
            ContactsDataCache.getInstance().buildCache();
        } else {
            isSuccess = false;
        }

        if (isSuccess) {
            TaskExecutor.getInstance().getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    ContactTreeCache.getInstance().buildTree();
                }
            });
        }
    }

}
