/*
 * Fields shared by feeds, comments and likes: message id, feed id, user, company, timestamps and a
 * validity flag. Subclasses add their own content on top.
 */
package im.yixin.b.qiye.module.teamsns.model;

import java.io.Serializable;

/**
 * 基础Feed类
 */
public class TSBaseFeed implements Serializable {

    /**
     * validFlag defaults to 0, the same value as VALID_FLAG_DELETE, until it is set.
     */
    public static int VALID_FLAG_NORMAL = 1; // 有效数据标识
    public static int VALID_FLAG_DELETE = 0;

	private static final long serialVersionUID = -5687513551271273410L;

	private Long id;// 动态ID，消息的编码
	private Long feedId; // 动态ID

	private Long uid;// 用户id
	private Long corpId;// 企业ID
	private Long createTime;// 创建时间
	private Long updateTime;// 更新时间
    private int validFlag;// 数据是否有效(1是有效，0是无效)

	public Long getCorpId() {
		return corpId;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public Long getFeedId() {
		// Unlike the other getters, getFeedId and getId never return null; an unset value reads as
		// 0.
		return feedId==null?0:feedId;
	}

	public Long getId() {
		return id==null?0:id;
	}
	
	public Long getUid() {
		return uid;
	}

	public Long getUpdateTime() {
		return updateTime;
	}

    public int getValidFlag() {
        return validFlag;
    }
	
	public void setCorpId(Long corpId) {
		this.corpId = corpId;
	}
	
	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public void setFeedId(Long feedId) {
		this.feedId = feedId;
	}
	
	public void setId(Long id) {
		this.id = id;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}

	public void setUpdateTime(Long updateTime) {
		this.updateTime = updateTime;
	}

    public void setValidFlag(int validFlag) {
        this.validFlag = validFlag;
    }

}
