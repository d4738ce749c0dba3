/*
 * Supplies the localized title of the new-friends entry and recognises its session by comparing a
 * uuid with a fixed literal; null never matches.
 */
package im.yixin.biz.qiye.module.recent;

import android.text.TextUtils;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.contact.R;

/**
 * 新朋友
 */
public class NewFriendsHelper {

    public static final String newFriendsTitle = AppCache.getString(R.string.contacts_new_friends);

    public static final boolean isNewFriendsSession(String uuid) {
        return TextUtils.equals("14", uuid);
    }
}
