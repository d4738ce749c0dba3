/*
 * Asks the user to confirm or cancel a login from another client, whose kind comes from the
 * "fromtype" extra. onCreate reads that extra before initView, so the same value picks both the
 * prompt text and icon and the login-type string sent with the confirm or cancel request. A
 * 60-second timer on a main-thread handler switches the screen to a retry state unless a button
 * press, onDestroy or a remote event with another body removes it first. A successful remote
 * result closes the screen, and a failed one shows the retry state with a hint derived from the
 * response. Retrying reopens the QR scanner.
 */
package im.yixin.b.qiye.module.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.common.util.DeviceUtil;
import im.yixin.b.qiye.module.barcode.activity.CaptureQRCodeActivity;
import im.yixin.b.qiye.network.http.LoginHttpClient;
import im.yixin.b.qiye.network.http.code.FNHttpResCodeUtil;
import im.yixin.b.qiye.network.http.trans.WebConfirmLoginTrans;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.qiye.R;

/**
 * 多端登录确认界面
 */
public class WebLoginActivity extends TActionBarActivity implements View.OnClickListener {

    /**
     * Bound to the main looper so the timeout runnable can touch views directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Fires only if nothing removed it within the 60 seconds posted in onCreate.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            showRetryState();
        }
    };

    private View cancelButton;
    private View loginButton;
    private View reloginButton;
    private ViewGroup loginPanel;

    private TextView errorText;
    private TextView descText;
    private ImageView clientIcon;

    /**
     * The caller's int is stored under "fromtype" and read back by readFromType.
     */
    public static void start(Context context, int fromType) {
        Intent intent = new Intent(context, WebLoginActivity.class);
        intent.putExtra("fromtype", fromType);
        context.startActivity(intent);
    }

    private void initView() {
        cancelButton = this.findViewById(R.id.cancel_web_login);
        cancelButton.setOnClickListener(this);
        loginButton = findView(R.id.login_btn);
        loginButton.setOnClickListener(this);
        loginPanel = (ViewGroup) findViewById(R.id.login_panel);
        reloginButton = findViewById(R.id.relogin_btn);
        reloginButton.setOnClickListener(this);
        errorText = (TextView) findViewById(R.id.confirm_login_error_text);

        descText = (TextView) findViewById(R.id.multiport_desc_text);
        clientIcon = (ImageView) findViewById(R.id.img_client_icon);
        // 3: 手机端, 0: PC端, 4: Mac端, 其它: 网页端
        if (fromType == 3) {
            descText.setText(R.string.m_login_confirm);
        } else if (fromType == 0) {
            descText.setText(R.string.pc_login_confirm);
        } else if (fromType == 4) {
            descText.setText(R.string.mac_login_confirm);
            clientIcon.setImageResource(R.drawable.mac);
        } else {
            descText.setText(R.string.web_login_confirm);
        }

    }

    /**
     * Hides the confirm panel and shows the relogin button and error text; the error text keeps
     * whatever text it already had unless showLoginError sets it.
     */
    private void showRetryState() {
        loginPanel.setVisibility(View.GONE);
        reloginButton.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.VISIBLE);
    }

    /**
     * The scanner is started before this screen closes, so a new code can be scanned to retry.
     */
    private void openQrScanner() {
        CaptureQRCodeActivity.start(this);
        finish();
    }

    private void doWebLogin() {
        // Sends the device identifier together with the login type derived from fromType.
        LoginHttpClient.webLogin(DeviceUtil.getDeviceIdentifier(this), getLoginType());
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        if (remote == null) {
            return;
        }
        // Only a remote with action 2028 is handled; all others are ignored.
        if (remote.getAction() == 2028) {
            if (remote.getBody() instanceof WebConfirmLoginTrans) {
                WebConfirmLoginTrans trans = (WebConfirmLoginTrans) remote.getBody();
                // A response code of 200 closes the screen, and onDestroy then removes the pending
                // timeout.
                if (trans.getResCode() == 200) {
                    finish();
                } else {
                    showLoginError(trans);
                }
            } else {
                // A 2028 remote with any other body only cancels the timeout, leaving the screen
                // as it is.
                handler.removeCallbacks(timeoutRunnable);
            }
        }
    }

    private void showLoginError(FNHttpsTrans trans) {
        showRetryState();

        //根据错误码获取错误提示语
        String msg = FNHttpResCodeUtil.getHint(trans.getAction(), trans.getResCode(), trans.getResMsg(),
                getString(R.string.web_login_error));
        errorText.setText(msg);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_btn) {
            // The timeout is cancelled before the request, so the result decides the screen state
            // rather than the timer.
            handler.removeCallbacks(timeoutRunnable);
            doWebLogin();
        } else if (id == R.id.cancel_web_login) {
            handler.removeCallbacks(timeoutRunnable);
            // The cancel request carries the same login type as the confirm, then the screen
            // closes.
            LoginHttpClient.cancalWebLogin(getLoginType());
            finish();
        } else if (id == R.id.relogin_btn) {
            openQrScanner();
        }
    }

    private String getLoginType() {
        // Any fromType other than 3, 0 or 4 falls through to "login".
        String loginType = "login";
        if (fromType == 3) {
            loginType = "mlogin";
        } else if (fromType == 0) {
            loginType = "pclogin";
        }else if (fromType == 4) {
            loginType = "maclogin";
        }
        return loginType;
    }

    /**
     * Defaults to 1, the same fallback as getIntExtra, so a missing extra and the default behave
     * alike.
     */
    private int fromType = 1;

    private void readFromType() {
        Intent intent = this.getIntent();
        if (intent != null && intent.hasExtra("fromtype")) {
            fromType = intent.getIntExtra("fromtype", 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_login);
        readFromType();
        installToolbar(im.yixin.qiye.skinres.R.drawable.title_closed_normal);

        initView();
        // 60 * 1000 ms gives a 60-second window for the user to act.
        handler.postDelayed(timeoutRunnable, 60 * 1000l);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback keeps the main-thread handler from running showRetryState on a
        // finished activity.
        handler.removeCallbacks(timeoutRunnable);
    }
}
