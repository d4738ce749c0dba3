/*
 * Screen for managing another logged-in client of the same account, passed in as an OnlineClient
 * extra. It describes that client by type, lets the user kick it off, and toggles the multiport
 * push setting through the SDK's SettingsService. onCreate must bind the views before loading the
 * client and filling in its description, because updateClientDescription writes into those views.
 */
package im.yixin.b.qiye.module.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ui.toast.ToastUtil;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.settings.SettingsService;
import com.netease.service.nim.NimPluginHelper;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.views.widget.SwitchButton;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

/**
 * 多端登录管理
 */
public class MultiPortActivity extends TActionBarActivity {

    // data
    private OnlineClient onlineClient;

    // view
    private View loginOutView;
    private TextView descText;
    private TextView killOtherPortView;
    // 是否允许电脑，移动端，web端选择接收消息模式开关
    private SwitchButton mobileNotifySwitch;

    /**
     * Binds the logout row and push switch; setupMobileNotifySwitch depends on mobileNotifySwitch
     * being found first.
     */
    private void initView() {
        loginOutView = findViewById(R.id.multiport_loginout);
        descText = (TextView) findViewById(R.id.multiport_desc_text);

        loginOutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kickOtherClient();
            }
        });

        mobileNotifySwitch = (SwitchButton) findViewById(R.id.mobile_notify_switch);
        killOtherPortView = (TextView) findViewById(R.id.kill_other_port);
        setupMobileNotifySwitch();
    }

    // 踢出其他登录端(只允许踢出一个client)
    private void kickOtherClient() {
        // Does nothing without a client from the intent or without a network; the latter shows a
        // toast.
        if (onlineClient == null) {
            return;
        }

        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, R.string.net_broken2);
            return;
        }

        NIMClient.getService(AuthService.class).kickOtherClient(onlineClient).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // The screen closes only on success; failures and exceptions leave it open without
                // feedback.
                finish();
            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }

    // 读取其他登录端
    private void loadOnlineClient() {
        // Null when the activity was launched without a client, which disables kicking and the
        // description.
        onlineClient = (OnlineClient) getIntent().getSerializableExtra("EXTRA_DATA");
    }

    private void setupMobileNotifySwitch() {
        if (mobileNotifySwitch == null) {
            return;
        }

        mobileNotifySwitch.setOnChangedListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnChanged(View v, final boolean checkState) {

                // 当前多端推送状态与开关执行动作状态相反
                NIMClient.getService(SettingsService.class).updateMultiportPushConfig(!checkState).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        notifyUI(10000, 10017, null);
                    }

                    @Override
                    public void onFailed(int code) {
                        ToastUtil.showToast(getContext(), AppCache.getString(R.string.auto_gen_stringid207));
                        // On failure the switch is put back to its state before the tap, after a
                        // toast.
                        mobileNotifySwitch.setChecked(!checkState);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ToastUtil.showToast(getContext(), AppCache.getString(R.string.auto_gen_stringid207));
                        // On exception the switch goes back to its state before the tap.
                        mobileNotifySwitch.setChecked(!checkState);
                    }
                });
            }
        });

        // The initial position comes from NimPluginHelper.isMultiplyPushOpen after the listener is
        // attached.
        mobileNotifySwitch.setChecked(NimPluginHelper.isMultiplyPushOpen());
    }

    public static void launchWithClient(Context from, OnlineClient client) {
        Intent intent = new Intent();
        intent.setClass(from, MultiPortActivity.class);
        // A null client adds no extra, so the opened screen shows only its default texts.
        if (client != null) {
            intent.putExtra("EXTRA_DATA", client);
        }
        from.startActivity(intent);
    }

    private void updateClientDescription() {
        if (onlineClient == null) {
            return;
        }

        // 1、2：移动端，4：电脑端，16：web端
        switch (onlineClient.getClientType()) {
            case 4: {
                descText.setText(R.string.computer_version_show);
                killOtherPortView.setText(R.string.pc_logout);
                break;
            }

            case 16: {
                descText.setText(R.string.web_version_show);
                killOtherPortView.setText(R.string.web_logout);
                break;
            }

            case 1:
            case 2:
                descText.setText(R.string.mobile_version);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiport);
        installToolbar();
        setTitle(R.string.multiport_manager);
        initView();
        loadOnlineClient();
        updateClientDescription();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onReceiveRemote(Remote remote) {

    }
}
