/*
 * Holds one user found by a friend search: ids, name, enterprise nickname, avatar, a same-company
 * flag, a request status and a request id. convertToFriendsEntity turns it into the app's
 * EnterpriseUser model.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

import app.model.EnterpriseUser;

public class SearchFriendsEntity implements Serializable{

    private String userId;   //用户id
    private String name;  //姓名
    private String logo;
    private String ecpNickName;  //企业昵称
    /**
     * An int flag rather than a boolean; a reply that omits it reads as 0.
     */
    private int sameCompanyFlag;    //是否为同企业用户
    private int status;   //申请状态
    private String requestId;//请求id， 向好友发起同意、忽略请求时使用

    /**
     * Builds a new EnterpriseUser from four fields: userId becomes friendId, name stays name, logo
     * stays logo, and ecpNickName becomes nickname. sameCompanyFlag, status and requestId are not
     * carried over.
     */
    public EnterpriseUser convertToFriendsEntity() {
        EnterpriseUser entity = new EnterpriseUser();
        entity.setFriendId(userId);
        entity.setName(name);
        entity.setLogo(logo);
        entity.setNickname(ecpNickName);
        return entity;
    }

    public String getEcpNickName() {
        return ecpNickName;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getSameCompanyFlag() {
        return sameCompanyFlag;
    }

    public int getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public void setEcpNickName(String ecpNickName) {
        this.ecpNickName = ecpNickName;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSameCompanyFlag(int sameCompanyFlag) {
        this.sameCompanyFlag = sameCompanyFlag;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
