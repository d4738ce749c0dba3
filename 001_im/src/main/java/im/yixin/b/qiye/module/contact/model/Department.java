/*
 * Holds one department record as a mutable, serializable bean. It is also exposed to the selector
 * as a SelectableGroup whose group id is the department id and whose type is the constant 7, the
 * same value DepartmentContact reports as its contact type.
 */
package im.yixin.b.qiye.module.contact.model;

import im.yixin.qiye.module.selector.SelectableGroup;

import java.io.Serializable;

/**
 * 部门信息实体类
 */
public class Department implements SelectableGroup, Serializable {
    /**
     * No field is transient, so every value here, including timetag and state, is serialized.
     */
    private String deptId;
    private String name;
    private String parentId;
    /**
     * Paired with the VISIBLE and UNVISIBLE constants below; setVisible accepts any int without
     * checking it.
     */
    private int visible;
    private int depType;
    private int userNum;//子人数
    private int totalNum;//总人数
    private int depth;
    private int sort;
    private long timetag;
    private int state;

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public static final int VISIBLE = 1;
    public static final int UNVISIBLE = 0;

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getDepType() {
        return depType;
    }

    public void setDepType(int depType) {
        this.depType = depType;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public long getTimetag() {
        return timetag;
    }

    public void setTimetag(long timetag) {
        this.timetag = timetag;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String getGroupId() {
        return getDeptId();
    }

    @Override
    public int getType() {
        return 7;
    }
}
