/*
 * Identifies the meeting assistant account by a fixed id and supplies its display name from string
 * resources.
 */
package im.yixin.qiye.module.session.helper;

import android.text.TextUtils;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

public class MeetingAssistantHelper {
    
    /**
     * Resolved once, when the class is loaded.
     */
    private final static String assistantName = AppCache.getString(R.string.meeting_assistant);

    public static String getAssistantName() {
        return assistantName;
    }

    public static String getMeetingAssistantId() {
        return "12";
    }
    
    /**
     * Returns false for a null accId, since TextUtils.equals treats null as unequal to the id.
     */
    public static boolean isMeetingAssistant(String accId) {
        return TextUtils.equals(getMeetingAssistantId(), accId);
    }
}
