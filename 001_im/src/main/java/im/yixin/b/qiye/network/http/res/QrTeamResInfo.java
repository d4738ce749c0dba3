/*
 * Holds the reply to joining a team by scanning a QR code: the group's id and name, its current
 * member count, whether the user has joined, and a user id.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

/**
 * 扫码加入群
 */

public class QrTeamResInfo implements Serializable {

    private int groupId;
    private int currentSize;
    private String name;
    /**
     * A primitive, so a reply that omits it reads as false.
     */
    private boolean join;
    /**
     * The accessors are getuId/setuId, keeping the field's lowercase first letter.
     */
    private int uId;

    public int getCurrentSize() {
        return currentSize;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public int getuId() {
        return uId;
    }

    public boolean isJoin() {
        return join;
    }

    public void setCurrentSize(int currentSize) {
        this.currentSize = currentSize;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setJoin(boolean join) {
        this.join = join;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setuId(int uId) {
        this.uId = uId;
    }
}
