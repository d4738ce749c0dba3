/*
 * Adds an int senderRole to the base member notification; the ROLE_ constants name the values 0 to
 * 2.
 */
package im.yixin.b.qiye.sipsdk.extension;

public class EcpMeetingNotificationMute extends EcpMeetingNotification
{
    public static final int ROLE_CHAIRMAN = 0;
    public static final int ROLE_NORMAL = 1;
    public static final int ROLE_TRANSFER_CHAIRMAN = 2;

    public int senderRole;
}
