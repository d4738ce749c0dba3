/*
 * Serializable record for pinning or unpinning a session, with constant sets for the session kind,
 * the operation and the client platform. The two createTopInfo factories fill only type, typeValue
 * and timetag. operate, client and userId keep their defaults (0 or null) until the caller sets
 * them. The RecentContact overload takes the session id, the session type and a sort-time tag from
 * the contact, then delegates to the three-argument form.
 */
package im.yixin.b.qiye.network.http.req;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import im.yixin.b.qiye.module.contact.card.SpecialContactEnum;
import im.yixin.biz.qiye.module.recent.RecentSessionManager;

import java.io.Serializable;

public class SessionTopInfo implements Serializable{

    private static final long serialVersionUID = -2661308151976330285L;

    public static final int TYPE_USER = 1;
    public static final int TYPE_GROUP = 2;
    public static final int TYPE_CUSTOM = 3;
    public static final int TYPE_SYSTEM = 4;

    /**
     * Values for operate; neither factory sets it, so a caller has to pick one.
     */
    public static final int OPERATE_SET = 1;
    public static final int OPERATE_CANCEL = 2;

    /**
     * Values for client; the numbers skip 5 and 6.
     */
    public static final int CLIENT_AOS = 1;
    public static final int CLIENT_IOS = 2;
    public static final int CLIENT_PC = 3;
    public static final int CLIENT_MAC = 4;
    public static final int CLIENT_WEBIM = 7;
    public static final int CLIENT_MANAGE = 8;

    private int type;
    private int operate;
    private String typeValue;
    private String timetag;
    private int client;
    private String userId;

    /**
     * P2P gives TYPE_USER and Team gives TYPE_GROUP, while any other session type leaves type at 0
     * unless the special-account check below applies; TYPE_SYSTEM is never assigned here.
     */
    public static SessionTopInfo createTopInfo(String sessionId, SessionTypeEnum sessionType, String timeTag) {
        SessionTopInfo topInfo = new SessionTopInfo();

        if (sessionType == SessionTypeEnum.P2P) {
            topInfo.setType(TYPE_USER);
        } else if (sessionType == SessionTypeEnum.Team) {
            topInfo.setType(TYPE_GROUP);
        }

        // Runs after the session-type branch, so a special account overrides it; for example, a
        // Team session whose id is special ends with type 3.
        if (SpecialContactEnum.isSpecialAccount(sessionId)) {
            topInfo.setType(TYPE_CUSTOM);
        }

        topInfo.setTypeValue(sessionId);

        topInfo.setTimetag(timeTag);

        return topInfo;
    }

    public static SessionTopInfo createTopInfo(RecentContact recent) {
        // The timetag is the sort time read from the contact's extension, turned into a decimal
        // string by String.valueOf.
        return createTopInfo(recent.getContactId(), recent.getSessionType(), String.valueOf(RecentSessionManager.getSortTime(recent.getExtension())));
    }

    public int getClient() {
        return client;
    }

    public int getOperate() {
        return operate;
    }

    public String getTimetag() {
        return timetag;
    }

    public int getType() {
        return type;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public String getUserId() {
        return userId;
    }

    public void setClient(int client) {
        this.client = client;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public void setTimetag(String timetag) {
        this.timetag = timetag;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
