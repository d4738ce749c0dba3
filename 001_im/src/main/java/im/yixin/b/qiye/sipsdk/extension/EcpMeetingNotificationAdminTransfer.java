/*
 * Serializable record holding two identity sets (uid, ecpMemberId, phone), one plain and one
 * prefixed new, for one meeting id.
 */
package im.yixin.b.qiye.sipsdk.extension;

import java.io.Serializable;

public class EcpMeetingNotificationAdminTransfer implements Serializable
{
    public String meetingId;

    public long uid;

    public String ecpMemberId;

    public String phone;

    public long newUid;

    public String newEcpMemberId;

    public String newPhone;
}
