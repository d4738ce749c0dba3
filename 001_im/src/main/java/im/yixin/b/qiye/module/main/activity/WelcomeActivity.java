/*
 * Decides where the app goes at launch: straight to the main screen (optionally carrying a push
 * message), to login, or to a privacy dialog that must be agreed first. onCreate drops duplicate
 * launcher starts when the activity is not the task root, then calls routeOnStart. That method
 * routes directly only when a cached account exists and neither the OLD_USER nor the
 * CRM_USER_SET_PW flag is set; otherwise it depends on whether the policy was already agreed. New
 * intents go through a separate token-based path, routeByToken. The static firstLaunch flag,
 * shared across instances in the process, controls the splash background and whether a null intent
 * closes the screen; the first onResume clears it.
 */
package im.yixin.b.qiye.module.main.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.yixin.ecp.R;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.NIMMessage;
import com.netease.service.PluginCenter;
import com.netease.service.login.LoginPluginHelper;
import com.netease.service.nim.NimPluginHelper;
import com.netease.service.webview.WebViewPluginHelper;

import app.log.LogHelper;
import app.preferences.AppPreferences;
import account.AccountChecker;
import ui.toast.UnderlessClickableSpan;

import im.yixin.b.qiye.application.ThirdPushInitializer;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.module.main.PrivacyDialogFragment;
import im.yixin.b.qiye.network.http.policy.FNHttpsPolicy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * APP启动页
 */
public class WelcomeActivity extends TActionBarActivity {

    /**
     * Static, so it is true only until the first onResume of any instance in this process.
     */
    private static boolean firstLaunch = true;

    private boolean splashShown = false;

    private void routeToMain() {
        goToMain(null);
    }

    /**
     * A null intent launches the main screen with no push data; either way this screen closes.
     */
    private void goToMain(Intent intent) {
        MainActivity.launch(this, intent);
        finish();
    }

    @Override
    protected boolean checkUrge() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Set here and cleared in onDestroy, bracketing the whole life of this screen.
        AppCache.setMainTaskLaunching(true);
        Intent intent = getIntent();
        if (!isTaskRoot()) {
            // 非任务栈根且无意图或为启动入口时直接关闭
            if (intent != null) {
                String action = intent.getAction();
                // A launcher start while the app's task already has other activities just closes
                // this copy instead of routing again.
                if (action != null && action.equals(Intent.ACTION_MAIN)) {
                    finish();
                    return;
                }
            } else {
                finish();
                return;
            }
        }
        // On recreation the stored intent is swapped for an empty one so old push extras are not
        // routed a second time.
        if (savedInstanceState != null) {
            setIntent(new Intent());
        }
        this.routeOnStart();
        if (firstLaunch) {
            showSplashBackground();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle means no saved state is carried into a recreated instance.
        outState.clear();
    }

    private void showPrivacyDialog(boolean loginTask, CharSequence text, String cancel, String sure) {
        PrivacyDialogFragment privacyDialogFragment = new PrivacyDialogFragment(getContext());
        privacyDialogFragment.setOnAgreeListener((isAgree) -> onPolicyAgreed(isAgree));
        privacyDialogFragment.show();
        // show() has made the dialog's views: the prepared text with its links, and the button labels
        TextView textView = privacyDialogFragment.findViewById(R.id.treaty_text_view);
        textView.setText(text);
        // Without a link movement method the clickable spans in the text would not react to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) privacyDialogFragment.findViewById(R.id.easy_dialog_negative_btn1)).setText(cancel);
        ((TextView) privacyDialogFragment.findViewById(R.id.easy_dialog_positive_btn)).setText(sure);
    }

    // 充当启动页的作用
    private void showSplashBackground() {
        getWindow().setBackgroundDrawableResource(R.drawable.splash_bg);
        splashShown = true;
    }

    @Override
    public void onReceiveRemote(Remote remote) {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The write goes to the static field, so later instances in the process skip the splash
        // and treat a null intent as a reason to finish.
        if (firstLaunch) {
            this.firstLaunch = false;
        }
    }

    private boolean hasLocalToken() {
        String account = AppPreferences.getAccount();
        String token = AppPreferences.getNimToken();
        String sdkToken = AppPreferences.getAppKey2();
        LogHelper.logBaseDebug("get local sdk token =" + (TextUtils.isEmpty(token) ? "empty" : "***"));
        // All three values must be non-empty. An account with a token but no app key still counts
        // as not logged in and leads to loginAndFinish.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(sdkToken)) {
            return true;
        }
        return false;
    }

    private void proceedWithKey() {
        FNHttpsPolicy.getKey2();
        routeOnIntent();
    }

    private void routeByToken() {
        if (hasLocalToken()) {
            proceedWithKey();
        } else {
            loginAndFinish();
        }
    }

    private void loginAndFinish() {
        // The stored key is blanked before the login screen starts and this one closes.
        FNHttpsPolicy.setKey2("");
        LoginPluginHelper.doLogin(this);
        finish();
    }


    /**
     * The ranges are character offsets into the resource string and must lie within its length, or
     * setSpan throws. For example, 58–64 opens the privacy policy and 65–76 opens the service
     * protocol. Each range gets its own colour span instance, because attaching the same span
     * object again only moves it.
     */
    private CharSequence buildPolicySpan(int resId, int from, int to, int from2, int to2) {
        SpannableString privacyLink = new SpannableString(getString(resId));
        UnderlessClickableSpan linkClick = new UnderlessClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                WebViewPluginHelper.startForPrivatePolicy(WelcomeActivity.this);
            }
        };
        UnderlessClickableSpan protocolClick = new UnderlessClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                WebViewPluginHelper.startForServerProtocol(WelcomeActivity.this);
            }
        };
        privacyLink.setSpan(linkClick, from, to, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        privacyLink.setSpan(protocolClick, from2, to2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        int color = getResources().getColor(R.color.text_link);
        ForegroundColorSpan fcs = new ForegroundColorSpan(color);
        privacyLink.setSpan(fcs, from, to, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan fcs2 = new ForegroundColorSpan(color);
        privacyLink.setSpan(fcs2, from2, to2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return privacyLink;
    }

    private void onPolicyAgreed(boolean isSure) {
        // A refusal does nothing here, so the dialog's own handling decides what follows and this
        // screen stays open.
        if (isSure) {
            FNPreferences.AGREE_POLICY.put(true);
            //获取引导页开关值
            FNPreferences guideStatus = FNPreferences.SHOW_GUIDE;
            // SHOW_GUIDE defaults to true and is set to false before the guide opens, so the guide
            // appears only on the first agreement and later ones go to login.
            if (guideStatus.getBoolean(true)) {
                guideStatus.put(false);
                GuideActivity.Companion.start(this, null);
            } else {
                LoginPluginHelper.doLogin(this);
            }
            //init third push
            ThirdPushInitializer.INSTANCE.initThirdPush(getApplication());
            //用户同意协议,加载NIMSDK处理逻辑
            NimPluginHelper.initNimSDKDelay(getApplication());
            //用户同意协议
            PluginCenter.INSTANCE.onUserAgreeProtocol();
            finish();
        }
    }

    private void routeOnIntent() {
        LogHelper.logBaseInfo("welcomeactivity::onIntent");

        // With no cached account this path never reaches the main screen: it opens login only when
        // AccountChecker reports no account, and closes in every case.
        if (TextUtils.isEmpty(AppCache.getAccount())) {
            if (!AccountChecker.hasAccount()) {
                loginAndFinish();
            }
            finish();
            return;
        }

        // 推送消息携带的路由信息
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            routeNotifyIntent(intent);
        } else if (!firstLaunch && intent == null) {
            finish();
        } else {
            routeToMain();
        }
    }

    private void routeNotifyIntent(Intent intent) {
        ArrayList<NIMMessage> list = (ArrayList<NIMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        // Only a list of exactly one message is forwarded, as the NOTIFY_CONTENT extra; an empty,
        // missing or multi-message list opens the main screen plainly.
        if (list != null && !list.isEmpty() && list.size() <= 1) {
            goToMain(new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", (Serializable) list.get(0)));
        } else {
            goToMain(null);
        }
    }

    /**
     * 判断是否已同意过隐私政策再执行路由
     */
    private void routeOnStart() {
        // Direct routing needs a cached account and both flags unset; any other case goes to the
        // policy branch below.
        if (!TextUtils.isEmpty(AppCache.getAccount()) && !FNPreferences.OLD_USER.getBoolean(false)
                && !FNPreferences.CRM_USER_SET_PW.getBoolean(false)) {
            // 推送消息携带的路由信息
            Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                // Extras carrying "msg_type" are copied key by key into a map and set as the push
                // payload of an empty P2P message to session "0", which is then forwarded like a
                // notification.
                if (bundle != null && bundle.containsKey("msg_type")) {
                    Map<String, Object> map = new HashMap<>();
                    for (String key : bundle.keySet()) {
                        Object value = bundle.get(key);
                        map.put(key, value);
                    }
                    NIMMessage nimMessage = MessageBuilder.createEmptyMessage("0", SessionTypeEnum.P2P, 0);
                    nimMessage.setPushPayload(map);
                    goToMain(new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", (Serializable) nimMessage));
                    LogHelper.info("-->>route1", "打开界面 ");
                } else if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                    routeNotifyIntent(intent);
                    LogHelper.info("-->>route2", "打开界面 ");
                } else {
                    routeToMain();
                }
            } else if (!firstLaunch) {
                finish();
            } else {
                routeToMain();
            }
        } else {
            // 展示隐私政策的内容
            if (FNPreferences.AGREE_POLICY.getBoolean(false)) {
                LoginPluginHelper.doLogin(this);
                finish();
            } else {
                CharSequence text2 = buildPolicySpan(R.string.welcome_policy_one, 58, 64, 65, 76);
                showPrivacyDialog(false, text2, "不同意", "同意");
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // New intents bypass the policy check and route by locally stored tokens instead.
        routeByToken();
    }

    @Override
    protected void onDestroy() {
        // Replaces the splash background with a transparent colour drawable before the launching
        // flag is cleared.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        AppCache.setMainTaskLaunching(false);
        super.onDestroy();
    }
}
