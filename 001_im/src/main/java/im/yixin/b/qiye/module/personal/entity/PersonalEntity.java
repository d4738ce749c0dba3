/*
 * Holds the fields shared by personal address book entries behind plain accessors. It builds an
 * editable contact copy by writing the entry to JSON with fastjson and reading it back as a
 * PersonalContact. Because the class is Serializable, entries can be written with Java
 * serialization.
 */
package im.yixin.b.qiye.module.personal.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 个人通讯录条目（分组与联系人）的公共字段；state 为 1 表示已删除
 */
public class PersonalEntity implements Serializable {

    public String id;

    protected String name;

    protected String uid;

    protected int sort;

    protected int state;

    protected long createTime;

    protected long updateTime;

    protected String creator;

    /**
     * 是否默认分组，只有分组会覆盖
     */
    public boolean isDefGroup() {
        return false;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    /**
     * 用于编辑的联系人副本
     */
    @JSONField(serialize = false)
    public PersonalContact getUpdatePersonalEntity() {
        // The round trip yields a new object. Properties that PersonalContact lacks are dropped,
        // and properties absent from the JSON keep their defaults. The serialize = false mark
        // keeps this getter out of the JSON; without it, toJSONString would call this method again
        // and never end.
        return JSON.parseObject(JSON.toJSONString(this), PersonalContact.class);
    }
}
