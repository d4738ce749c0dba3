/*
 * Entry points to the portal's fixed pages, all built on ServerAddresses2.getEcpUrl. Most open in
 * TreatyActivity with a fixed title; the guide uses the ordinary web screen instead.
 */
package im.yixin.b.qiye.module.webview;

import android.app.Activity;
import android.content.Context;

import im.yixin.b.qiye.common.config.server.ServerAddresses2;

/** Opens the portal's fixed pages (terms, privacy policy, password recovery, guide) in the web screen. */
public class WebViewUtil {

    public static void startForFindPW(Context context, String title) {
        // Password recovery uses the portal root address itself, with a title chosen by the
        // caller.
        TreatyActivity.start(context, title, ServerAddresses2.getEcpUrl());
    }

    public static void startForPrivatePolicy(Context context) {
        TreatyActivity.start(context, "用户基础功能隐私政策", ServerAddresses2.getEcpUrl() + "/privacystatement_basic.html");
    }

    public static void startForServerProtocol(Context context) {
        TreatyActivity.start(context, "用户服务协议", ServerAddresses2.getEcpUrl() + "/eula_text.html");
    }

    public static void startForNoAccountGuide(Activity activity) {
        // Opens in the ordinary web screen, so the page sets its own title and the more menu is
        // shown.
        WebViewActivity.start(activity, ServerAddresses2.getEcpUrl());
    }
}
