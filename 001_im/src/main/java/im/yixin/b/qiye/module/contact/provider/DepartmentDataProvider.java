/*
 * Builds department list entries, either the children of a given department for browsing or the
 * departments whose names match a search keyword. Both paths read departments from
 * DepartmentDataCache, tree structure from ContactTreeCache and visibility from
 * VisiblePermissionHelper, and the children and search paths keep only departments with depType 1.
 * Each entry is a ContactItem that sorts by department sort and then timetag, and reports a fixed
 * group name. Browsing the root department also lists the current account's own departments first,
 * as type 17 entries in group "GROUP_DEPARTMENT_ME".
 */
package im.yixin.b.qiye.module.contact.provider;

import androidx.annotation.NonNull;

import app.preferences.AppPreferences;

import app.util.StringUtils;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.DepartmentDataCache;
import im.yixin.b.qiye.module.contact.VisiblePermissionHelper;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.Department;
import im.yixin.b.qiye.module.contact.model.DepartmentContact;
import im.yixin.b.qiye.module.contact.search.ContactSearch;
import im.yixin.b.qiye.module.contact.tree.ContactTreeCache;
import im.yixin.b.qiye.module.contact.tree.Node;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import search.SearchQuery;

public class DepartmentDataProvider {

    @NonNull
    private static List<BaseContactItem> getChildDepartment(String departmentId) {
        Node parent = ContactTreeCache.getInstance().getNode(departmentId);
        if (parent == null) {
            return new ArrayList<>(0);
        }

        List<Node> nodes = parent.getChildNodes();
        if (nodes == null) {
            return new ArrayList<>(0);
        }

        List<BaseContactItem> items = new ArrayList<>();
        if (!DepartmentDataCache.getInstance().isRootDepartment(departmentId)) {
            // A child hidden in the tree (currentVisible 0) survives only if it is a department
            // node and the permission helper reports its department visible. Every kept child must
            // then resolve to a cached Department with depType 1, which drops non-department nodes
            // the cache cannot resolve.
            for (Node node : nodes) {
                // 不可见
                if (node.getCurrentVisible() == 0) {
                    if (node.getType() != Node.TYPE_DEP) {
                        continue;
                    }
                    Department hiddenDep = DepartmentDataCache.getInstance().getDepartment(node.getId());
                    if (hiddenDep != null && !VisiblePermissionHelper.isDepartVisible(hiddenDep.getDeptId())) {
                        continue;
                    }
                }
                Department dep = DepartmentDataCache.getInstance().getDepartment(node.getId());
                if (dep == null) {
                    continue;
                }
                if (dep.getDepType() != 1) {
                    continue;
                }
                DepartmentContact contact = new DepartmentContact(dep, false);
                items.add(createDepartmentItem(contact, 7, "GROUP_DEPARTMENT"));
            }
        } else {
            // 根目录添加 我所在的部门
            ContactsDataCache.getInstance().buildContact(AppCache.getAccount());
            Contact contact = ContactsDataCache.getInstance().getContact(AppCache.getAccount());
            if (contact != null) {
                List<Contact.DepInfo> depInfos = contact.getDepInfos();
                if (depInfos != null) {
                    for (Contact.DepInfo depInfo : depInfos) {
                        Department department = DepartmentDataCache.getInstance().getDepartment(depInfo.getDepId());
                        // Own departments are skipped when they are missing from the cache, have
                        // parentId "0", have a state other than 1, or have depType 2. No depType 1
                        // test applies here, so other department types can still appear.
                        if (department == null
                                || "0".equals(department.getParentId())
                                || department.getState() != 1
                                || department.getDepType() == 2
                                ) {
                            continue;
                        }
                        // Only memberships with state 1 or 5 produce an entry.
                        if (depInfo.getState() == 1 || depInfo.getState() == 5) {
                            // 生成 部门条目
                            DepartmentContact departmentContact = new DepartmentContact(department, true);
                            items.add(createDepartmentItem(departmentContact, 17, "GROUP_DEPARTMENT_ME"));
                        }
                    }
                }
            }

            // The children loop does not exclude the account's own departments, so one department
            // can yield both a type 17 entry and a type 7 entry.
            for (Node node : nodes) {
                // 不可见
                if (node.getCurrentVisible() == 0) {
                    if (node.getType() != Node.TYPE_DEP) {
                        continue;
                    }
                    Department hiddenDep = DepartmentDataCache.getInstance().getDepartment(node.getId());
                    if (hiddenDep != null && !VisiblePermissionHelper.isDepartVisible(hiddenDep.getDeptId())) {
                        continue;
                    }
                }
                Department dep = DepartmentDataCache.getInstance().getDepartment(node.getId());
                if (dep == null) {
                    continue;
                }
                if (dep.getDepType() != 1) {
                    continue;
                }
                DepartmentContact departmentContact = new DepartmentContact(dep, false);
                items.add(createDepartmentItem(departmentContact, 7, "GROUP_DEPARTMENT"));
            }
        }

        return items;
    }

    /**
     * With a keyword, this returns matches only when isQuery is true and an empty list otherwise.
     * Without a keyword, it returns an empty list while the visible-update time is 0, and the
     * children of departmentId once it is set.
     */
    public static List<BaseContactItem> provider(String departmentId, SearchQuery query, boolean isQuery) {
        if (query != null && !StringUtils.isEmpty(query.keyword)) {
            if (!isQuery) {
                return new ArrayList<>(0);
            }
            return queryDepartment(query);
        }
        if (AppPreferences.getVisibleUpdateTime() == 0) {
            return new ArrayList<>(0);
        }
        return getChildDepartment(departmentId);
    }

    @NonNull
    private static List<BaseContactItem> queryDepartment(SearchQuery query) {
        List<Department> allDepartments = DepartmentDataCache.getInstance().getAllDepartments(true);

        for (Iterator<Department> iterator = allDepartments.iterator();
             iterator.hasNext();) {
            Department department = iterator.next();
            if (!VisiblePermissionHelper.isDepartVisible(department.getDeptId()) || !ContactSearch.hitText(department.getName(), query)
                    || department.getDepType() != 1) {
                iterator.remove();
            }
        }

        List<BaseContactItem> retList = new ArrayList<>();
        if (allDepartments.isEmpty()) {
            return new ArrayList<>(0);
        }

        for (Department department : allDepartments) {
            // The size check runs before each add and breaks only once size exceeds 50, so up to
            // 51 entries are returned.
            if (retList.size() > 50) {
                break;
            }
            DepartmentContact contact = new DepartmentContact(department, false);
            retList.add(createDepartmentItem(contact, 7, "GROUP_DEPARTMENT"));
        }

        return retList;
    }

    /**
     * compareTo casts both items to DepartmentContact, so these items can only be compared with
     * other items built here. Ordering is ascending by sort, then by timetag: sort values 2 and 5
     * give -1, and equal sorts with timetags 100 and 90 give 1. belongsGroup returns the captured
     * groupName.
     */
    private static BaseContactItem createDepartmentItem(DepartmentContact contact, int type, String groupName) {
        return new ContactItem(contact, type) {

            @Override
            public int compareTo(ContactItem o) {
                Department departmentA = ((DepartmentContact) getContact()).getDepartment();
                Department departmentB = ((DepartmentContact) o.getContact()).getDepartment();
                if (departmentA.getSort() > departmentB.getSort()) {
                    return 1;
                } else if (departmentA.getSort() < departmentB.getSort()) {
                    return -1;
                } else {
                    if (departmentA.getTimetag() > departmentB.getTimetag()) {
                        return 1;
                    } else if (departmentA.getTimetag() < departmentB.getTimetag()){
                        return -1;
                    } else {
                        return 0;
                    }
                }
            }

            @Override
            public String belongsGroup() {
                return groupName;
            }
        };
    }
}
