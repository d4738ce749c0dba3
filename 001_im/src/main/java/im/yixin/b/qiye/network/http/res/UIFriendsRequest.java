/*
 * Holds one friend request record with the two user ids involved, names, logo, a message history,
 * timestamps, result and blacklist flags. Besides plain accessors it offers three derived views:
 * convertToFriendsEntity builds an EnterpriseUser whose friend id depends on requestType,
 * getDisplayName picks the name to show, and getRequest copies a subset of fields into a new
 * RequestEntity. Each view reads the fields at call time, so setters must run before these are
 * called for the result to reflect them.
 */
package im.yixin.b.qiye.network.http.res;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import app.model.EnterpriseUser;

//来自服务端数据实体
public class UIFriendsRequest implements Serializable{

    private String name;//名称

    /**
     * Boxed Long, so a missing value stays null rather than 0; unboxing it into a long without a
     * check throws NullPointerException.
     */
    private Long createTime;//创建时间


    private Long updateTime;//更新时间

    private String logo;//logoid

    private String updator;//更新者

    private String creator;//创建者

    private String toUid;//被申请人

    private String id;

    private String fromUid;//申请人

    private String msg;//欢迎阐述

    private String requestId;

    private String ecpNickName;

    private String groupId;//分组

    private int result;

    /**
     * Stored apart from fromUid and toUid; none of the derived views read it.
     */
    private String friendUid;

    private int requestType;//请求类型

    /**
     * Unlike createTime this is a primitive long, so an unset value reads as 0.
     */
    private long requestTime;//请求时间

    private int inBlackList;//是否在黑名单

    private List<RequestMsg> requestMsgList;//申请好友验证

    //转换好友实体类
    public EnterpriseUser convertToFriendsEntity(){
        // Chooses the friend id by requestType: for example requestType 1 takes fromUid, while 0,
        // 2 or any other value takes toUid.
        EnterpriseUser enterpriseUser=new EnterpriseUser();
        if (requestType==1) {
            enterpriseUser.setFriendId(fromUid);
        }else{
            enterpriseUser.setFriendId(toUid);
        }
        // Name, logo and nickname are copied as they are, nulls included; other EnterpriseUser
        // fields stay as its constructor left them.
        enterpriseUser.setName(name);
        enterpriseUser.setLogo(logo);
        enterpriseUser.setNickname(ecpNickName);
        return enterpriseUser;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getCreator() {
        return creator;
    }

    /**
     * Falls back to name when ecpNickName is null or empty; for example ecpNickName "" and name
     * "abc" gives "abc", and if name is also null the result is null.
     */
    public String getDisplayName(){
        return TextUtils.isEmpty(ecpNickName) ? name : ecpNickName;
    }

    public String getEcpNickName() {
        return ecpNickName;
    }

    public String getFriendUid() {
        return friendUid;
    }

    public String getFromUid() {
        return fromUid;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getId() {
        return id;
    }

    public int getInBlackList() {
        return inBlackList;
    }

    public String getLogo() {
        return logo;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public RequestEntity getRequest() {
        // Builds a fresh RequestEntity on each call from requestId, name, logo, toUid and groupId;
        // fromUid, msg, the times and the flags are not carried over.
        RequestEntity requestEntity=new RequestEntity();
        requestEntity.setRequestId(requestId);
        requestEntity.setName(name);
        requestEntity.setLogo(logo);
        requestEntity.setToUid(toUid);
        requestEntity.setGroupId(groupId);
        return requestEntity;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<RequestMsg> getRequestMsgList() {
        return requestMsgList;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public int getRequestType() {
        return requestType;
    }

    public int getResult() {
        return result;
    }

    public String getToUid() {
        return toUid;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public String getUpdator() {
        return updator;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setEcpNickName(String ecpNickName) {
        this.ecpNickName = ecpNickName;
    }

    public void setFriendUid(String friendUid) {
        this.friendUid = friendUid;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInBlackList(int inBlackList) {
        this.inBlackList = inBlackList;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRequestMsgList(List<RequestMsg> requestMsgList) {
        this.requestMsgList = requestMsgList;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdator(String updator) {
        this.updator = updator;
    }


    /**
     * One entry in the request's message history, pairing text with its own boxed request time,
     * which stays null if never set.
     */
    public static class RequestMsg implements Serializable {
        private String  msg;

        private Long requestTime;

        public String getMsg() {
            return msg;
        }

        public Long getRequestTime() {
            return requestTime;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setRequestTime(Long requestTime) {
            this.requestTime = requestTime;
        }
    }


}
