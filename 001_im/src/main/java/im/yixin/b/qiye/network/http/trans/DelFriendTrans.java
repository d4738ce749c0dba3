/*
 * Builds a command-957 transaction whose reply is mapped onto NoResInfo. encode serializes
 * getReqData, which this class never sets. The friend id and FriendItem fields are reached only
 * through their accessors; neither encode nor decode touches them.
 */
package im.yixin.b.qiye.network.http.trans;

import app.exception.AppAuthException;

import im.yixin.b.qiye.network.http.policy.FNHttpsParser;
import im.yixin.b.qiye.network.http.res.NoResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;

import group.FriendItem;

/**
 *  删除好友
 */
public class DelFriendTrans extends FNHttpsTrans {

    public DelFriendTrans() {
        // Unlike the transactions that take a request object, nothing is stored here, so request
        // data must be set before encode runs.
        super(2000, 2239);
    }

    @Override
    public Object decode(String result) throws AppAuthException {
        return buildJsonToContactObj(result, NoResInfo.class);
    }

    @Override
    public Object encode() {
        return FNHttpsParser.buildObjToJson(getReqData());
    }

    @Override
    public int getCmd() {
        return 957;
    }

    @Override
    public HashMap<String, String> getPropertys() {
        return null;
    }

    // =========================== data ========================

    /**
     * 待删除的好友id
     */
    private String friendId;

    /**
     * @return the friendId
     */
    public String getFriendId() {
        return friendId;
    }

    /**
     * Holds a FriendItem next to the id; it is set and read only through the accessors below.
     */
    private FriendItem friendsNode;

    /**
     * @return the friendsNode
     */
    public FriendItem getFriendsNode() {
        return friendsNode;
    }

    /**
     * @param friendId the friendId to set
     */
    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    /**
     * @param friendsNode the friendsNode to set
     */
    public void setFriendsNode(FriendItem friendsNode) {
        this.friendsNode = friendsNode;
    }
}
