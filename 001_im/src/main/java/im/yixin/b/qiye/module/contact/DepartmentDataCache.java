/*
 * Holds all departments in one shared map keyed by department id and answers tree questions from
 * it: children by parent id, roots whose parent id is "0", and ancestor chains found by following
 * parent ids. buildCache replaces the map with the database contents, marks the cache ready and
 * sends a notice through RemoteSender. getDepartment2 is the only lookup that falls back to the
 * database. The other queries scan only what is in memory, so before buildCache runs they see only
 * departments added with addOrUpdateDepartment.
 */
package im.yixin.b.qiye.module.contact;

import android.text.TextUtils;

import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.b.qiye.model.dao.table.DepartmentTableHelper;
import im.yixin.b.qiye.module.contact.model.Department;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 文件描述：部门的内存缓存管理器
 */
public class DepartmentDataCache {
  /**
   * Volatile, so a thread that reads true from isInit also sees every department put into the map
   * before the flag was set.
   */
  private volatile boolean init;
  /**
   * A concurrent map lets readers iterate while buildCache or getDepartment2 write. Its iteration
   * order is unspecified, which decides the result of any method that returns the first match.
   */
  private Map<String, Department> id2DepartmentMap = new ConcurrentHashMap<>();

  public static synchronized DepartmentDataCache getInstance() {
    return InstanceHolder.instance;
  }

  /**
   * 添加/修改 部门
   */
  public void addOrUpdateDepartment(List<Department> departments) {
    if (departments == null || departments.isEmpty()) {
      return;
    }
    for (Department department : departments) {
      if (department == null) {
        continue;
      }
      // Keyed by getDeptId(), which must not be null because ConcurrentHashMap rejects null keys.
      // A later department with the same id replaces the earlier one.
      id2DepartmentMap.put(department.getDeptId(), department);
    }
  }

  /**
   * 构建缓存
   */
  public void buildCache() {
    // 从数据库加载
    List<Department> dbList = DepartmentTableHelper.getDepartments();
    // 添加到缓存
    clear();
    // Clearing before the refill drops departments that are no longer in the database. A reader
    // running between the clear and the refill can see an empty or partial map.
    addOrUpdateDepartment(dbList);
    init = true;
    // Listeners are notified only after init is set.
    RemoteSender.send(3000, 3002);
  }

  public void clear() {
    if (id2DepartmentMap != null) {
      id2DepartmentMap.clear();
    }
  }

  /**
   * skipRoot 为 true 时跳过根部门
   */
  public List<Department> getAllDepartments(boolean skipRoot) {
    List<Department> list = new ArrayList<>();
    for (Department department : id2DepartmentMap.values()) {
      // A root is a cached department whose parent id is "0".
      if (skipRoot && isRootDepartment(department.getDeptId())) {
        continue;
      }
      list.add(department);
    }
    return list;
  }

  /**
   * 获取下属部门id
   */
  public List<String> getChildDepartmentIds(String parentDeptId) {
    // Stays null when no child matches, so callers get null rather than an empty list.
    // parentDeptId must be non-null.
    List<String> list = null;
    for (Department d : id2DepartmentMap.values()) {
      if (parentDeptId.equals(d.getParentId())) {
        if (list == null) {
          list = new ArrayList<>();
        }
        list.add(d.getDeptId());
      }
    }
    return list;
  }

  /**
   * 下属部门个数
   */
  public int getChildDepartmentNum(String parentDeptId) {
    // Uses the same match as getChildDepartments but counts instead of collecting.
    int parentDepartmentCount = 0;
    for (Department d : id2DepartmentMap.values()) {
      if (parentDeptId.equals(d.getParentId())) {
        parentDepartmentCount++;
      }
    }
    return parentDepartmentCount;
  }

  /**
   * 直属部门(下一级部门)
   */
  public List<Department> getChildDepartments(String deptId) {
    List<Department> departments = new ArrayList<>();
    for (Department department : id2DepartmentMap.values()) {
      // 是否为直属下级部门
      if (deptId.equals(department.getParentId())) {
        departments.add(department);
      }
    }
    return departments;
  }

  /**
   * 本部门
   */
  public Department getDepartment(String deptId) {
    if (TextUtils.isEmpty(deptId)) {
      return null;
    }
    // Reads memory only; getDepartment2 also falls back to the database.
    return id2DepartmentMap.get(deptId);
  }

  /**
   * 本部门
   */
  public Department getDepartment2(String deptId) {
    if (TextUtils.isEmpty(deptId)) {
      return null;
    }
    // 内存里拿
    Department department = id2DepartmentMap.get(deptId);
    if (department == null) {
      // 数据库拿，并更新到内存
      department = DepartmentTableHelper.getDepartment(deptId);
      if (department != null) {
        id2DepartmentMap.put(department.getDeptId(), department);
      }
    }
    return department;
  }

  /**
   * 返回第一个上级部门id为 startDeptId 的部门
   */
  public Department getSuperDepartment(String startDeptId) {
    if (TextUtils.isEmpty(startDeptId)) {
      return null;
    }
    // Returns a department whose parent id is startDeptId, which is a direct child and not an
    // ancestor. When there are several children, the one met first in map order is returned.
    for (Department department : id2DepartmentMap.values()) {
      if (startDeptId.equals(department.getParentId())) {
        return department;
      }
    }
    return null;
  }

  /**
   * 上级部门id
   */
  public List<String> getSuperDepartmentIds(String startDeptId) {
    if (TextUtils.isEmpty(startDeptId)) {
      return null;
    }
    // Walks upward from the start's parent and leaves out the start itself. Example: if A's parent
    // is B, B's parent is C, and C's parent "0" is not cached, then A gives [B, C]. It returns
    // null when startDeptId is empty or not cached, and an empty list when its parent is not
    // cached.
    List<String> superDepartmentIds = new ArrayList<>(8);
    Department start = id2DepartmentMap.get(startDeptId);
    if (start == null) {
      return null;
    }
    String superDepartmentId = start.getParentId();
    while (id2DepartmentMap.containsKey(superDepartmentId)) {
      {
        Department superDepartment = id2DepartmentMap.get(superDepartmentId);
        superDepartmentIds.add(superDepartment.getDeptId());
        superDepartmentId = superDepartment.getParentId();
      }
    }
    return superDepartmentIds;
  }

  /**
   * 本部门及上级部门
   */
  public List<Department> getSuperDepartments(String startDeptId) {
    List<Department> superDepartments = new ArrayList<>();
    if (TextUtils.isEmpty(startDeptId)) {
      return superDepartments;
    }
    // Starts at the department itself, so the same A, B, C chain gives [A, B, C]. An id that is
    // not in the cache gives an empty list.
    String superDeptId = startDeptId;
    while (id2DepartmentMap.containsKey(superDeptId)) {
      Department superDepartment = id2DepartmentMap.get(superDeptId);
      superDepartments.add(superDepartment);
      // 再上级id
      superDeptId = superDepartment.getParentId();
    }
    return superDepartments;
  }

  public boolean isInit() {
    return init;
  }

  /**
   * myDeptId 是 startSuperDeptId 本身或其上级部门
   */
  public boolean isMyDepartment(String myDeptId, String startSuperDeptId) {
    // True when myDeptId equals startSuperDeptId or any cached ancestor of it.
    List<Department> superDepartments = getSuperDepartments(startSuperDeptId);
    for (Department department : superDepartments) {
      if (myDeptId.equals(department.getDeptId())) {
        return true;
      }
    }
    return false;
  }

  public boolean isRootDepartment(String departmentId) {
    Department department = this.getDepartment(departmentId);
    // Uses only the memory cache, so an uncached id never counts as a root.
    return department != null && TextUtils.equals("0", department.getParentId());
  }

  /**
   * The holder class is initialised on first use and creates the single instance then.
   */
  static class InstanceHolder {
    static final DepartmentDataCache instance = new DepartmentDataCache();
  }
}
