package im.yixin.b.qiye.module.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * The app's web screen: shows one page or web app (an {@link YXWebViewFragment.Option} in the
 * extra EXTRA_PARAM) with the title bar that the page drives.
 */
public class WebViewActivity extends BaseWebViewActivity {

    @Override
    protected void setFragment() {
        if (mOption == null) {
            finish();
            return;
        }
        yxWebViewFragment = CompatWebViewFragment.Companion.getFragment(mOption);
        addFragment(yxWebViewFragment);
    }

    private static YXWebViewFragment.Option option(String url, int type) {
        YXWebViewFragment.Option option = new YXWebViewFragment.Option();
        option.url = url;
        option.type = type;
        return option;
    }

    private static Intent intent(Context context, YXWebViewFragment.Option option) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_PARAM, option);
        intent.putExtra(YXWebViewFragment.STYLE, option.type);
        if (!(context instanceof Activity) || option.newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** The extras of a web-app screen opened from a notification; null without a URL. */
    public static Bundle getBundle(String url, int type, boolean track, String from) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        YXWebViewFragment.Option option = option(url, type);
        option.track = track;
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_PARAM, option);
        bundle.putInt(YXWebViewFragment.STYLE, type);
        bundle.putString("from", from);
        return bundle;
    }

    /** An ordinary page, with the more menu. */
    public static void start(Context context, String url) {
        context.startActivity(intent(context, option(url, YXWebViewFragment.STYLE_NAMORL)));
    }

    /** A page reached by scanning a QR code. */
    public static void startExcept(Context context, String url) {
        context.startActivity(intent(context, option(url, YXWebViewFragment.STYLE_EXCEPT)));
    }

    public static void startApp(Activity activity, String url) {
        activity.startActivity(intent(activity, option(url, YXWebViewFragment.STYLE_APP)));
    }

    public static void startApp(Activity activity, String url, boolean track, String appId) {
        YXWebViewFragment.Option option = option(url, YXWebViewFragment.STYLE_APP);
        option.track = track;
        option.appid = appId;
        activity.startActivity(intent(activity, option));
    }

    /**
     * A web app with offline resources: appUrl is the app's page, stUrl (if any) is loaded first
     * to sign in, then appUrl.
     */
    public static void startWebApp(Context context, String appUrl, String appId, String stUrl) {
        YXWebViewFragment.Option option = option(appUrl, YXWebViewFragment.STYLE_APP);
        option.appid = appId;
        option.stUrl = stUrl;
        option.needWebCache = !TextUtils.isEmpty(appId);
        context.startActivity(intent(context, option));
    }

    /** A page opened by another page; data is what getDataFromOpener answers it. */
    public static void startForResult(Activity activity, String url, int style, JSONObject data, int requestCode) {
        YXWebViewFragment.Option option = option(url, style);
        option.extraJsonParam = data;
        option.reqCode = requestCode;
        activity.startActivityForResult(intent(activity, option), requestCode);
    }
}
