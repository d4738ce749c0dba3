/*
 * Plain bean for one session's unsent draft text, together with its account, session id and an
 * extension string. It has only getters and setters and no logic.
 */
package im.yixin.b.qiye.model.common;

/**
 * 会话草稿的数据库使用model
 */
public class SessionDraft {
    private String account;
    private String sessionId;
    private String extension;
    private String draftContent;

    public String getAccount() {
        return account;
    }

    public String getDraftContent() {
        return draftContent;
    }

    public String getExtension() {
        return extension;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setDraftContent(String draftContent) {
        this.draftContent = draftContent;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
