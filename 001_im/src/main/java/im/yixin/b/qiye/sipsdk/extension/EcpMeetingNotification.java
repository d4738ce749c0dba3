/*
 * Serializable record for one meeting member event: three member identifiers, the meeting id, a
 * mute flag defaulting to false, and two hangup reason codes.
 */
package im.yixin.b.qiye.sipsdk.extension;

import java.io.Serializable;

public class EcpMeetingNotification implements Serializable
{
    public static final int HANGUP_REASON_HANGUP = 0;
    public static final int HANGUP_REASON_KICKOUT = 1;

    public String memberId;

    public String uid;

    public String ecpMemberId;

    public boolean mute = false;

    public String meetingId;
}
