/*
 * Creates the default push notification channel on the SerialExecutor and records in DpUtils
 * whether creation succeeded. Once a success is recorded, later calls return early.
 * createDefaultChannel schedules the work, and createChannel makes the system call. createChannel
 * reports false when there is no context or no NotificationManager.
 */
package push2;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.pushsdk.R;

import f0.DpUtils;
import f0.SerialExecutor;

public class PushChannelHelper {

    /**
     * Requires Android O or later, because NotificationChannel exists only there.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private boolean createChannel(Context context, String channelId, String channelName, int importance) {
        if (context == null) {
            return false;
        }
        final NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return false;
        }
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
        notificationManager.createNotificationChannel(notificationChannel);
        return true;
    }

    public void createDefaultChannel(final Context context) {
        SerialExecutor.execute(new Runnable() {
            @Override
            public void run() {

                DpUtils dpUtils = DpUtils.getInstance();
                boolean isOplusChannelCreated = dpUtils.isChannelCreated();
                // A recorded success skips the work, so the channel is not created again.
                if (isOplusChannelCreated) {
                    return;
                }

                final String defaultChannelId = "Heytap PUSH";
                final String defaultChannelName = context.getString(R.string.system_default_channel);
                // Falls back to a fixed English name when the string resource is empty.
                final String channelName = TextUtils.isEmpty(defaultChannelName) ? "System Default Channel" : defaultChannelName;

                boolean isCreated = createChannel(context, defaultChannelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);

                // Storing false lets a later call retry the creation.
                dpUtils.setChannelCreated(isCreated);
            }
        });
    }
}
