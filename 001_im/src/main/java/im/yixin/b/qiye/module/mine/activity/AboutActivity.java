package im.yixin.b.qiye.module.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.service.webview.WebViewPluginHelper;

import app.config.PluginInfo;
import app.dialog.DialogManager;
import app.ui.toast.DateUtil2;
import app.ui.toast.ToastUtil;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.upgrade.UpgradeManager;
import im.yixin.b.qiye.network.http.FNHttpClient;
import im.yixin.b.qiye.network.http.res.GetUpgradeResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.qiye.mine.R;

import java.util.Date;

/**
 * 关于页面
 */
public class AboutActivity extends TActionBarActivity {

    private Button checkVersionButton;

    /**
     * 升级任务
     */
    private HttpTrans upgradeTrans;

    /**
     * Counts icon taps from 0 up to 5. Taps one to five raise it to 5, and the sixth tap shows the
     * build info and resets it to 0.
     */
    private int iconClickCount = 0;

    long timestamp = -1L;

    int counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
    }

    private void initView() {
        setDisplayHomeAsUpEnabled(true);
        setTitle(im.yixin.qiye.R.string.settings_about);

        TextView tvVersion = (TextView)findViewById(R.id.about_version);
        tvVersion.setText("V" + PluginInfo.getVersionString());

        TextView tvProtocal = (TextView) findViewById(R.id.about_protocol);
        String yx_serverProtocol = AppCache.getString(im.yixin.qiye.R.string.about_protocol);
        String yx_privacyPolicyProtocol = AppCache.getString(im.yixin.qiye.R.string.auto_gen_stringid789);

        // Both labels are joined with three spaces. The service-agreement span below covers
        // offsets 0 up to that label's length, so a 4-character label spans [0,4).
        String fullText = yx_serverProtocol + "   " + yx_privacyPolicyProtocol;
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(fullText);

        // 设置用户服务协议点击事件
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewPluginHelper.startForServerProtocol(AboutActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the default link underline, so the text is drawn without one but can
                // still be tapped.
                ds.setUnderlineText(false);
            }
        }, 0, yx_serverProtocol.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // 设置隐私政策点击事件
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewPluginHelper.startForPrivatePolicy(AboutActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, yx_serverProtocol.length() + 2, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvProtocal.setText(spannable);
        // ClickableSpan taps are only delivered with LinkMovementMethod. Without it the spans
        // still draw, but onClick never runs.
        tvProtocal.setMovementMethod(LinkMovementMethod.getInstance());


        checkVersionButton = (Button) findViewById(R.id.about_btn_check_version);
        checkVersionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops a tap that DateUtil2 reports as a rapid repeat, so a double tap does not
                // start two requests and two loading dialogs.
                if(DateUtil2.isRapidRepeat()){
                    return;
                }
                checkVersion();
            }
        });

        ImageView about_img_icon = (ImageView) findViewById(R.id.about_img_icon);
        about_img_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iconClickCount == 5) {
                    showBuildInfo();
                    iconClickCount = 0;
                } else {
                    iconClickCount++;
                }

            }
        });

        int year = new Date().getYear();
        TextView copyRight = (TextView) findViewById(R.id.copy_right);
        copyRight.setText(getString(im.yixin.qiye.R.string.about_copyriht_cn,String.valueOf(1900+year)));

        TextView filingsNum = (TextView) findViewById(R.id.filings_num);
        filingsNum.getPaint().setUnderlineText(true);
        filingsNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewPluginHelper.start(AboutActivity.this,"https://beian.miit.gov.cn/#/home");
            }
        });
    }

    /**
     * ***************************************** 页面跳转 ********************************************
     */

    public static void start(Context context) {
        // Takes no extras, because everything the screen shows is read in initView.
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }
    /** ***************************************** 版本检测 ******************************************** */

    /**
     * 版本更新
     */
    private void checkVersion() {
        // The request starts only when the network check returns true. The loading dialog opened
        // here stays up until onReceiveRemote handles the matching reply.
        if (NetworkUtils2.checkNetworkAndToastResId(AboutActivity.this,im.yixin.qiye.R.string.network_is_not_available)) {
            DialogManager.showLoadingMessage(AboutActivity.this, AppCache.getString(im.yixin.qiye.R.string.auto_gen_stringid388));
            // The returned transaction is kept so onReceiveRemote can tell this reply apart from
            // other replies with the same action.
            upgradeTrans = FNHttpClient.getUpgradeMsg(true);
        }
    }


    /** ***************************************** 升级检测 ******************************************** */
    @Override
    public void onReceiveRemote(Remote remote) {
        if (remote.getAction() == 2016) {
            // The body is cast to FNHttpsTrans only after the action check. A reply whose
            // transaction is not the same as upgradeTrans is ignored and leaves the dialog open.
            FNHttpsTrans trans = (FNHttpsTrans) remote.getBody();
            if (trans.same(upgradeTrans)) {
                // The dialog is dismissed on both success and failure. On failure nothing else
                // happens.
                DialogManager.dismissDialog();
                if (trans.isSuccess()) {
                    // An existUpdate value of 0 shows the latest-version toast. processUpgrade
                    // still runs afterwards in both cases, with true as its last argument.
                    if (((GetUpgradeResInfo)trans.getResData()).getExistUpdate() == 0) {
                        ToastUtil.showToast(getContext(), im.yixin.qiye.R.string.setting_upgrade_last_version);
                    }
                    UpgradeManager.getInstance().processUpgrade(AboutActivity.this, remote, true);
                }
            }

        }
    }

    private void showBuildInfo() {
        // Puts the channel from AppCache and a fixed build-time string on two lines of one toast.
        String info = String.format("channel=%s\nbuildTime=%s",AppCache.getChannel(),"20260423 10:46");
        ToastUtil.showToast(this, info);
    }

}
