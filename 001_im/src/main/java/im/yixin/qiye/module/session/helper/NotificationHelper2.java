/*
 * Posts and cancels one app notification through the system NotificationManager, using the
 * notification icon's resource id as the notification id. Because both methods use that same id, a
 * new showNotification replaces the earlier one, and cancelNotification removes it.
 */
package im.yixin.qiye.module.session.helper;

import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

public class NotificationHelper2 {
    public static final int notificationIcon = R.drawable.system_notice_icon;

    public static void cancelNotification() {
        NotificationManager manager = (NotificationManager) AppCache.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationIcon);
    }

    public static void showNotification(NotificationCompat.Builder builder) {
        NotificationManager manager = (NotificationManager) AppCache.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationIcon, builder.build());
    }
}
