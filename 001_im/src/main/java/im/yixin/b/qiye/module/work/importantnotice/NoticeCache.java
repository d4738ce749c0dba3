/*
 * Static helpers around the important-notice store. The notices table is the source, and
 * FNPreferences holds the derived bar text that IMPNoticeHolder reads. createMsgAndSendNotify
 * rebuilds that text from the table and can post a status-bar notification that opens a web page,
 * while clearNotices empties it. handleImpNoticeApp checks hasImpNotice, a lookup of the
 * "bossnotice" app item for the current company. It then either requests notices for the account
 * over HTTP or deletes every stored notice.
 */
package im.yixin.b.qiye.module.work.importantnotice;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.service.nim.NimPluginHelper;
import com.netease.service.webview.WebViewPluginHelper;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.model.dao.table.NoticesTableHelper;
import im.yixin.b.qiye.module.work.AppHelper;
import im.yixin.b.qiye.module.work.model.AppItem;
import im.yixin.b.qiye.network.http.WorkHttpClient;
import im.yixin.b.qiye.nim.NotificationHelper;
import im.yixin.b.qiye.nim.NotifyChannel;
import im.yixin.qiye.R;

import java.util.List;

import app.util.StringUtils;

public class NoticeCache {
    public static void clearNotices() {
        FNPreferences.IMP_NOTICE_CREATORS.put("");
        FNPreferences.IMP_NOTICE_COUNT_HINT.put("");
    }

    public static void createMsgAndSendNotify(boolean notify) {
        // Creator names are joined with "、" and the last char is then deleted, so ["A","B"] gives
        // "A、B". The length check skips the delete when no names came back.
        List<String> creators = NoticesTableHelper.getNoticeCreators(10);
        long count = NoticesTableHelper.count();
        if (count > 0) {
            StringBuilder sb = new StringBuilder();
            for (String creator : creators) {
                sb.append(creator).append("、");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            FNPreferences.IMP_NOTICE_CREATORS.put(sb.toString());

            StringBuilder countHint = new StringBuilder();
            // Counts above 99 are capped in the text, so 120 becomes "99+" while 7 stays "7". The
            // notification text below uses the same cap.
            countHint.append(AppCache.getString(R.string.auto_gen_stringid881)).append(count > 99 ? "99+" : "" + count).
                    append(AppCache.getString(R.string.auto_gen_stringid882));
            FNPreferences.IMP_NOTICE_COUNT_HINT.put(countHint.toString());
        } else {
            FNPreferences.IMP_NOTICE_CREATORS.put("");
            FNPreferences.IMP_NOTICE_COUNT_HINT.put("");
        }

        if(notify) {
            String url = null;
            // One notice links to its own URL and several link to the "bossnotice" app URL. With
            // none, or when a lookup returns null, url stays null and sendNotification swaps it
            // for "". The several-notices branch re-queries the table through getCount.
            if (count == 1) {
                Notice notice = NoticesTableHelper.getTopNotic();
                if(notice != null) {
                    url = notice.getUrl();
                }
            } else if (NoticeCache.getCount() > 1) {
                AppItem item = AppHelper.getAppItem(AppCache.getCompanyId(), "bossnotice");
                if (item != null) {
                    url = item.getUrl();
                }
            }

            sendNotification(AppCache.getString(R.string.auto_gen_stringid883) + (count > 99 ? "99+" : "" + count) +
                    AppCache.getString(R.string.auto_gen_stringid884), url);
        }
    }

    public static long getCount() {
        return NoticesTableHelper.count();
    }

    /**
     * Rebuilds from the table when the stored value is null or empty. These names are concatenated
     * with no separator, unlike in createMsgAndSendNotify, and the result is stored back.
     */
    public static String getCteators() {
        String creators = FNPreferences.IMP_NOTICE_CREATORS.getString(null);
        if(StringUtils.isEmptyString(creators)) {
            List<String> c = NoticesTableHelper.getNoticeCreators(10);
            creators = "";
            for (String creator : c) {
                creators += creator;
            }
            FNPreferences.IMP_NOTICE_CREATORS.put(creators);
        }
        return creators;
    }

    public static void handleImpNoticeApp() {
        if (hasImpNotice()) {
            WorkHttpClient.getImportantNotice(AppCache.getAccount());
        } else {
            NoticesTableHelper.deleteAll();
        }
    }

    public static boolean hasImpNotice() {
        AppItem appItem = AppHelper.getAppItem(AppCache.getCompanyId(), "bossnotice");
        return appItem != null;
    }

    /**
     * Sound is added only when ring is on in the status-bar config. Vibration and a green light
     * are added only when vibrate is on: wait 1000 ms, vibrate 1000 ms, pause 1000 ms, with the
     * light 1000 ms on and 2000 ms off. If no pending intent can be made, nothing is shown.
     */
    private static void sendNotification(String text, String url) {
        Context context = AppCache.getContext();
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, NotifyChannel.IMPORTANT_NOTICE.id);
        notification.setAutoCancel(true)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setSmallIcon(NimPluginHelper.getNotificationIcon());
        StatusBarNotificationConfig config = NimPluginHelper.getStatusConfig();
        if (config.ring) {
            Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.msg);
            notification.setSound(sound);
        }
        if (config.vibrate) {
            notification.setVibrate(new long[]{1000, 1000, 1000})
                    .setLights(Color.GREEN, 1000, 2000);
        }

        PendingIntent p = WebViewPluginHelper.makeWebViewAppPendingIntent(url == null ? "" : url);
        if (p == null) {
            return;
        }
        notification.setContentIntent(p);
        NotificationHelper.showNotification(34782, notification);
    }
}
