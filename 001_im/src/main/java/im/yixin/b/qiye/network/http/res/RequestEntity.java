/*
 * Describes one friend request entry: the requester's name, enterprise nickname and avatar, the
 * group it belongs to, and the two ids used when answering it.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

public class RequestEntity implements Serializable {

    private String groupId;   //分组id
    private String name;  //姓名
    private String ecpNickName;  //企业昵称
    private String logo;//头像
    /**
     * requestId and toUid are both needed when agreeing to or ignoring a request. They are plain
     * strings, not checked here, and null until set.
     */
    private String requestId;//请求id， 向好友发起同意、忽略请求时使用
    private String toUid;   //向好友发起同意、忽略请求时使用

    public String getEcpNickName() {
        return ecpNickName;
    }

    public String getGroupId() {
        return groupId;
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

    public String getToUid() {
        return toUid;
    }

    public void setEcpNickName(String ecpNickName) {
        this.ecpNickName = ecpNickName;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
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

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }
}
