/*
 * Fetches a server-supplied message for the fixed app id "7" and inserts it locally through
 * MessageUtils. The constructor binds a RemoteListener for action 2130 responses. Each such
 * response clears the fetching flag, and successful ones whose request uid equals the special id
 * go to handleFetched. fetchMessages either forces a request after one second, or, unforced,
 * requests only when the stored app version differs from the current version code and no request
 * is in flight. handleFetched records the version, so later unforced calls skip until the version
 * code changes. It then parses the data into a custom attachment and inserts it when data sync
 * completes, or at once.
 */
package im.yixin.qiye.module.session.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.service.main.MainPluginHelper;

import app.preferences.AppPreferences;
import im.yixin.app.qiye.module.session.extension.CustomAttachmentParser;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.network.http.NimHttpClient;
import im.yixin.b.qiye.network.http.req.FetchSpecialContactMessageReqInfo;
import im.yixin.b.qiye.network.http.res.FetchSpecialContactMessageResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.b.qiye.nim.NimLoginSyncDataStatusObserver;
import im.yixin.qiye.R;
import remote.RemoteListener;

public class SpecialContactMessageFetcher {

    public static SpecialContactMessageFetcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static String getSpecialAppId() {

        return "7";
    }

    public static boolean isSpecialId(String appId) {

        return TextUtils.equals(getSpecialAppId(), appId);
    }

    /**
     * Resolved from resources once at class initialisation.
     */
    private static final String tag = AppCache.getString(R.string.auto_gen_stringid787);

    /**
     * Set before each request and cleared by any action 2130 response, whether or not it
     * succeeded.
     */
    private boolean fetching;

    private SpecialContactMessageFetcher() {

        new RemoteListener() {
            @Override
            public void onReceive(Remote res) {
                if (res.getAction() == 2130) {
                    fetching = false;
                    FNHttpsTrans trans = (FNHttpsTrans) res.getBody();
                    if (trans.isSuccess()) {
                        FetchSpecialContactMessageReqInfo reqInfo = (FetchSpecialContactMessageReqInfo) trans.getReqData();
                        // Responses for requests with any other uid are ignored here.
                        if (!isSpecialId(String.valueOf(reqInfo.getUid()))) {
                            return;
                        }

                        FetchSpecialContactMessageResInfo resInfo = (FetchSpecialContactMessageResInfo) trans.getResData();

                        handleFetched(resInfo);
                    }
                }
            }
        }.bind(true);
    }

    /**
     * 强制更新本地
     */
    public final void fetchMessages(boolean forceSync) {

        // The forced path does not check fetching, so it always sends a request, one second later
        // on the main looper, with the force argument true.
        if (forceSync) {
            fetching = true;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {

                    NimHttpClient.fetchMessageForSpecialContact(SpecialContactMessageFetcher.getSpecialAppId(), true);
                }
            }, 1000);
            return;
        }

        // When the stored version equals the current version code, this version has already been
        // handled.
        boolean inCurrentVersion = AppPreferences.getAppVersion()
                == MainPluginHelper.getVersionCode();

        if (inCurrentVersion || fetching) {
            return;
        }

        fetching = true;
        NimHttpClient.fetchMessageForSpecialContact(getSpecialAppId(), false);
    }

    /**
     * 记录当前版本，并在数据同步完成后插入下发的消息
     */
    private final void handleFetched(final FetchSpecialContactMessageResInfo resInfo) {

        // The version is stored before the data is checked, so an empty or unparseable payload
        // still marks this version as done.
        AppPreferences.setAppVersion(MainPluginHelper.getVersionCode());

        if (TextUtils.isEmpty(resInfo.getData())) {
            return;
        }

        final MsgAttachment attachment =
                new CustomAttachmentParser().parse(resInfo.getData());
        if (attachment == null) {

            return;
        }

        // The observer inserts the message when the sync-completed event fires; a true return
        // makes the method insert it right away as well.
        boolean should = NimLoginSyncDataStatusObserver.getInstance().observeSyncDataCompletedEvent(
                new Observer<Void>() {

                    @Override
                    public void onEvent(Void aVoid) {

                        MessageUtils.insertLocalMessage(attachment, getSpecialAppId());
                    }
                });

        if (should) {

            MessageUtils.insertLocalMessage(attachment, getSpecialAppId());
        }
    }

    private static class SingletonHolder {
        /**
         * Created on the first getInstance call, which is also when the response listener is
         * bound.
         */
        public static SpecialContactMessageFetcher INSTANCE = new SpecialContactMessageFetcher();
    }
}
