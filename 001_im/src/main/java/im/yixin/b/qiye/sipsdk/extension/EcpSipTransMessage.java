/*
 * Serializable bean describing one forwarded SIP call message: sender uid, call state flags, media
 * and role info, and identifiers. Most fields have a plain getter and setter pair that stores
 * whatever it is given, null included, with no checks. Roles come in two types: senderRole is a
 * String matched against the SEND_ROLE_ values, while receiverRole is an int matched against the
 * ROLE_ values.
 */
package im.yixin.b.qiye.sipsdk.extension;

import java.io.Serializable;

/**
 * 转发消息类
 *
 */
public class EcpSipTransMessage implements Serializable
{
    
    private String fromUid;
    
    private boolean established;
    
    /**
     * Defaults to 0 when never set, which matches neither CODE_NOMEDIA (180) nor CODE_HAVE_MEDIA
     * (183).
     */
    private int code;
    
    /**
     * The MEDIA_TYPE_ constants are Strings, so compare this field to them with equals, not ==.
     */
    private String mediaType;
    
    private String senderRole;
    
    /**
     * The int default of 0 equals ROLE_CALLER, so a message whose receiver role was never set
     * reads as caller.
     */
    private int receiverRole;
    
    private int sessionType;
    
    private boolean hold;
    
    private String callId;
    
    private String encryptField;
    
    private String callerNum;
    
    /**
     * Defaults to 0 when never set; this class defines no reason codes for it.
     */
    private int hangupReason;
    
    private String callerMediaType;
    
    /**
     * 180 and 183 are the SIP provisional response codes; here they tell apart the no-media and
     * has-media cases.
     */
    public static final int CODE_NOMEDIA = 180;
    
    public static final int CODE_HAVE_MEDIA = 183;
    
    public static final String MEDIA_TYPE_AUDIO = "0";
    
    public static final String MEDIA_TYPE_VIDEO = "1";
    
    /**
     * 主叫
     */
    public static final int ROLE_CALLER = 0;
    
    /**
     * 被叫
     */
    public static final int ROLE_CALLEE = 1;
    /**
     * 旁听
     */
    public static final int ROLE_LISTENER = 2;
    
    /**
     * String forms of 0 and 1, compared with senderRole; they are kept apart from the int ROLE_
     * constants, whose values overlap.
     */
    public static final String SEND_ROLE_SELF = "0";
    
    public static final String SEND_ROLE_REMOTE = "1";
    
    public String getCallId()
    {
        return callId;
    }
    
    public void setCallId(String callId)
    {
        this.callId = callId;
    }
    
    public String getCallerNum()
    {
        return callerNum;
    }
    
    public void setCallerNum(String callerNum)
    {
        this.callerNum = callerNum;
    }
    
    public int getCode()
    {
        return code;
    }
    
    public void setCode(int code)
    {
        this.code = code;
    }
    
    public String getEncryptField()
    {
        return encryptField;
    }
    
    public void setEncryptField(String encryptField)
    {
        this.encryptField = encryptField;
    }
    
    public String getFromUid()
    {
        return fromUid;
    }
    
    public void setFromUid(String fromUid)
    {
        this.fromUid = fromUid;
    }
    
    public int getHangupReason()
    {
        return hangupReason;
    }
    
    public void setHangupReason(int hangupReason)
    {
        this.hangupReason = hangupReason;
    }
    
    public String getMediaType()
    {
        return mediaType;
    }
    
    public void setMediaType(String mediaType)
    {
        this.mediaType = mediaType;
    }
    
    public int getReceiverRole()
    {
        return receiverRole;
    }
    
    public void setReceiverRole(int receiverRole)
    {
        this.receiverRole = receiverRole;
    }
    
    public String getSenderRole()
    {
        return senderRole;
    }
    
    public void setSenderRole(String senderRole)
    {
        this.senderRole = senderRole;
    }
    
    public int getSessionType()
    {
        return sessionType;
    }
    
    public void setSessionType(int sessionType)
    {
        this.sessionType = sessionType;
    }
    
    public boolean isEstablished()
    {
        return established;
    }
    
    public void setEstablished(boolean established)
    {
        this.established = established;
    }
    
    public boolean isHold()
    {
        return hold;
    }
    
    public void setHold(boolean hold)
    {
        this.hold = hold;
    }
    
}
