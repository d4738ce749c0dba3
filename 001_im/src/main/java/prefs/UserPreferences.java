package prefs;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.common.util.PreferenceUtils;

/** Per-user interface flags kept in the app's "Settings" preferences. */
public class UserPreferences {

    /** Remembers that the emoji panel has been opened (its new-content indicator is then cleared). */
    public static void setEmojiPanelOpened(boolean opened) {
        PreferenceUtils.putBoolean(AppCache.getContext(), "Settings", "emoji_panel_opened", opened);
    }
}
