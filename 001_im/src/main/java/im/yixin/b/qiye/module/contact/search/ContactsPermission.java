/*
 * Reports whether READ_CONTACTS is granted for the app context; contact search checks this and
 * skips phone contacts when it returns false.
 */
package im.yixin.b.qiye.module.contact.search;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import im.yixin.b.qiye.model.cache.AppCache;

/**
 * 通讯录权限管理
 */
public class ContactsPermission {
    /**
     * 是否已获得读取通讯录权限
     */
    public static boolean hasReadContactsPermission() {
        int contactPermission = ContextCompat.checkSelfPermission(AppCache.getContext(), "android.permission.READ_CONTACTS");
        return contactPermission == PackageManager.PERMISSION_GRANTED;
    }
}
