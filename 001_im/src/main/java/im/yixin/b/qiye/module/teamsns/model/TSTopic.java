/*
 * Feed tag, plus two special entries built in code with fixed negative ids: "all topics" (-10) and
 * a cancel item (-11). Their display names come from string resources through AppCache, and
 * isAllItem and isCancelItem recognise them by id, returning false for null.
 */
package im.yixin.b.qiye.module.teamsns.model;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

import java.io.Serializable;

/**
 * 类<code>TSTopic</code>动态标签，包含“全部标签”的特殊标签
 */
public class TSTopic implements Serializable {
    private static final long serialVersionUID = -3365132381836889427L;

    /** 动态全部标签的ID */
    public static final long ALL_TOPIC_ID = -10;

    /** 是否选中 */
    public boolean isChecked = false;
    
    protected Long createTime;// 创建时间
    protected Long id;// 话题id
    protected String name;// 话题名称
    protected Long updateTime;// 更新时间
    /**
     * Id of the cancel item; like ALL_TOPIC_ID it is negative.
     */
    public static final long CANCEL_TOPIC = -11;
    /**
     * 组装全部话题
     */
    public static TSTopic createAllTopic() {
        TSTopic allTopic = new TSTopic();
        allTopic.setId(ALL_TOPIC_ID);
        allTopic.setName(AppCache.getString(R.string.teamsns_all_topic));
        return allTopic;
    }
    
    public static TSTopic createCancelItem(){
        TSTopic cancelTopic = new TSTopic();
        cancelTopic.setId(CANCEL_TOPIC);
        cancelTopic.setName(AppCache.getString(R.string.auto_gen_stringid815));
        return cancelTopic;
    }

    public static boolean isAllItem(TSTopic item){
        // The boxed id is unboxed for the comparison, so this matches by value; -10 is the value
        // of ALL_TOPIC_ID.
        return item==null ? false : (item.getId() == -10);
    }
    
    public static boolean isCancelItem(TSTopic item){
        // -11 is the value of CANCEL_TOPIC, compared by value in the same way.
        return item==null ? false : (item.getId() == -11);
    }
    
    public Long getCreateTime() {
        return createTime;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Long getUpdateTime() {
        return updateTime;
    }
    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
    public void setId(Long id) {
        this.id = id;
    }
    
    public void setName(String name) {
        this.name = name;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
