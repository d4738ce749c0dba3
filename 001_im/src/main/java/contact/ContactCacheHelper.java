/*
 * Holds one process-wide flag: refresh sets it, reset recomputes it from an unread count, the
 * setter overwrites it, and hasNewFeedback reads it. The single instance is created eagerly when
 * the class loads.
 */
package contact;

/**
 * 意见反馈的未读状态：服务器下发未读通知（558）时置位，进入反馈页或退出登录时清除
 */
public class ContactCacheHelper {

    private static final ContactCacheHelper instance = new ContactCacheHelper();

    /**
     * Kept only in memory, so it starts false each time the process starts.
     */
    private boolean hasNewFeedback;

    public static ContactCacheHelper getInstance() {
        return instance;
    }

    /** 服务器通知有未读反馈 */
    public void refresh() {
        hasNewFeedback = true;
    }

    /** 按未读数重置 */
    public void reset(long unread) {
        // Any count above zero sets the flag, and zero or a negative count clears it: reset(3)
        // gives true, while reset(0) gives false.
        hasNewFeedback = unread > 0;
    }

    public void setHasNewFeedback(boolean hasNewFeedback) {
        this.hasNewFeedback = hasNewFeedback;
    }

    public boolean hasNewFeedback() {
        return hasNewFeedback;
    }
}
