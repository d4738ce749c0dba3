/*
 * Connects web-view features to the WebViewPlugin interface, mostly by passing calls on to
 * WebViewActivity, WebViewUtil, FNUrlUtil and TreatyActivity. Logging out clears web cookies.
 * After login, config 900 queries the web app list for the current account, and the HTTP listener
 * registered in initListeners hands a successful list response (action 2026) to FNUrlUtil. The
 * remaining members build a notification PendingIntent and a plain web-view fragment.
 */
package im.yixin.b.qiye.service.impl;

import event.EventDispatcher;
import event.EventListener;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.netease.service.WebViewPlugin;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.webview.FNUrlUtil;
import im.yixin.b.qiye.module.webview.TreatyActivity;
import im.yixin.b.qiye.module.webview.WebViewActivity;
import im.yixin.b.qiye.module.webview.WebViewConfig;
import im.yixin.b.qiye.module.webview.WebViewUtil;
import im.yixin.b.qiye.module.webview.YXNormalWebViewFragment;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;
import im.yixin.b.qiye.module.webview.cache.WebAppManager;
import im.yixin.b.qiye.network.http.WebHttpClient;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.b.qiye.nim.NotificationHelper;
import im.yixin.b.qiye.nim.trans.NimTrans;

import java.util.Set;

public class WebPluginImpl implements WebViewPlugin {

    @Override
    public void init(@NonNull Context context) {

    }

    @Override
    public void onUserAgreeProtocol() {

    }

    @Override
    public void onLogOut() {
        // Cookies are cleared with the application context from AppCache, not with any context
        // passed to init.
        WebViewConfig.clearCookie(AppCache.getContext());
    }

    @Override
    public void afterLogin(@NonNull Set<Integer> configs) {
        // Only config 900 triggers work: the web app list is requested for the account held in
        // AppCache.
        for (Integer config : configs) {
            switch (config.intValue()) {
                case 900:
                    WebHttpClient.queryWebList(AppCache.getAccount());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void initListeners(@NonNull Context context) {
        // HTTP responses go to the private processHttp below; thread and push events are ignored,
        // and processThread returns false.
        EventDispatcher.getInstance().addListener(new EventListener() {
            @Override
            public void processUI(Remote remote) {

            }

            @Override
            public Boolean processThread(Remote remote) {
                return false;
            }

            @Override
            public Boolean processHttp(FNHttpsTrans http) {
                return WebPluginImpl.this.processHttp(http);
            }

            @Override
            public void processPush(NimTrans nimTrans) {

            }
        });
    }

    /**
     * Returns false only for a successful 2026 response, after FNUrlUtil has taken the list. Any
     * other action, and any failed response including a failed 2026, returns true through the
     * initial value.
     */
    private boolean processHttp(FNHttpsTrans trans) {
        boolean needDistribute = true;
        if (trans.isSuccess()) {
            //关于网页应用列表的应答
            if (trans.getAction() == 2026) {
                FNUrlUtil.receiveWebAppList(trans);
                needDistribute = false;
            } else {
                needDistribute = true;
            }
        }
        return needDistribute;
    }




    @Nullable
    @Override
    public String wrapUrlWithSignature(@NonNull String url) {
        return FNUrlUtil.wrapUrlWithSignature(url);
    }

    @NonNull
    @Override
    public String getPluginName() {
        return "WebPluginImpl";
    }

    @Override
    @Nullable
    public Boolean isFnWebAPP(@NonNull String url) {
        return FNUrlUtil.isFnWebAPP(url);
    }

    @Override
    public PendingIntent makeWebViewAppPendingIntent(String state) {
        // The bundle is built from state with mode 4, flag true and source "EnterNotification"; if
        // it comes back null, this returns null and the caller gets no PendingIntent.
        Bundle b = WebViewActivity.getBundle(state, 4, true, "EnterNotification");

        if (b != null) {
            return NotificationHelper.getPendingIntent(WebViewActivity.class, b);
        } else {
            return null;
        }
    }

    @Override
    public void startTreaty(@NonNull Context context, @NonNull String title, @Nullable String url) {
        TreatyActivity.start(context, title, url);
    }

    @Override
    public void startWebApp(@NonNull Activity activity, @Nullable String requestCode, @Nullable String state, @Nullable String url) {
        WebViewActivity.startWebApp(activity, requestCode, state, url);
    }

    @Override
    public void startActivity(@NonNull Context context, @NonNull String content) {
        WebViewActivity.start(context, content);
    }

    @Override
    public void startWebAppFromPasswordActivity(@NonNull Context context) {
        // Opens the locally generated "index" app URL, with "3" and null passed as the remaining
        // arguments.
        WebViewActivity.startWebApp(context, WebAppManager.genLocalAppUrl("index"), "3", null);
    }

    @Override
    public void startForFindPW(@NonNull Context context, @NonNull String title) {
        WebViewUtil.startForFindPW(context, title);
    }

    @Override
    public void startExcept(@NonNull Context context, @NonNull String url) {
        WebViewActivity.startExcept(context, url);
    }

    @Override
    public void startForPrivatePolicy(@NonNull Context context) {
        WebViewUtil.startForPrivatePolicy(context);
    }

    @Override
    public void startForServerProtocol(@NonNull Context context) {
        WebViewUtil.startForServerProtocol(context);
    }

    @Override
    public void startForNoAccountGuide(@NonNull Activity activity) {
        WebViewUtil.startForNoAccountGuide(activity);
    }

    @Override
    public void startApp(@NonNull Activity activity, @NonNull String string) {
        WebViewActivity.startApp(activity, string);
    }

    @Override
    public void startApp(@NonNull Activity activity, @NonNull String url, boolean isWebFun, @NonNull String menuId) {
        WebViewActivity.startApp(activity, url, isWebFun, menuId);
    }

    @Nullable
    @Override
    public Fragment newYXNormalWebViewFragment(String url) {
        // The fragment is configured only through the option, with the given url and type 0.
        YXWebViewFragment.Option option = new YXWebViewFragment.Option();
        option.url = url;
        option.type = 0;
        return YXNormalWebViewFragment.getFragment(option);
    }


}
