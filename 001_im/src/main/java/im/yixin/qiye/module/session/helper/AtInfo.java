package im.yixin.qiye.module.session.helper;

/**
 * One unread @-mention of me in a session: the message uuid and the kind (type 1 = @all,
 * otherwise @me), as kept in the at_list table.
 */
public class AtInfo {
    private String sessionId;
    private String msgId;
    private int type;

    public AtInfo(String sessionId, String msgId, int type) {
        this.sessionId = sessionId;
        this.msgId = msgId;
        this.type = type;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getType() {
        return type;
    }
}
