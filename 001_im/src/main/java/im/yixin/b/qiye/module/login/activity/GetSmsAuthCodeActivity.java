/*
 * Runs the SMS verification screen. It reads the account and type passed through start(), splits
 * the account into a country code and a number, asks the server for a code on creation, and lets
 * the user type the code or have it filled in from an incoming SMS. A completed code or a tap on
 * next sends a code login, a code check or, for type 2, a bind request with a password. Replies
 * arrive later through onReceiveRemote, which picks a handler by action number to log in, open the
 * password page or show an error hint. The authType, phoneNumber and countryCode fields set in
 * fillViews feed every later request, so fillViews runs before the first sendSmsCode.
 */
package im.yixin.b.qiye.module.login.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import app.dialog.DialogHelper;
import app.dialog.DialogManager;
import app.log.LogHelper;
import app.login.LoginHelper;
import app.login.LoginManager;
import app.login.LoginSession;
import app.preferences.AppPreferences;
import app.ui.toast.ToastUtil;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.views.dialog.CommonTipDialog;
import im.yixin.qiye.common.util.SmsCodeUtils;
import im.yixin.qiye.common.util.MainThreadUtil;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.login.view.MyInput;
import im.yixin.b.qiye.module.login.view.MySmsCodeInput;
import im.yixin.b.qiye.module.login.view.NumberCaptchaView;
import im.yixin.b.qiye.network.http.LoginHttpClient;
import im.yixin.b.qiye.network.http.code.FNHttpResCodeUtil;
import im.yixin.b.qiye.network.http.req.CheckSmsCodeReqInfo;
import im.yixin.b.qiye.network.http.req.SendSmsCodeReqInfo;
import im.yixin.b.qiye.network.http.res.LoginResInfo;
import im.yixin.b.qiye.network.http.trans.BindAccountTrans;
import im.yixin.b.qiye.network.http.trans.CodeLoginTrans;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.qiye.R;

import java.io.Serializable;

import ui.toast.ToastManager;

public class GetSmsAuthCodeActivity extends TActionBarActivity {

    private static final String TAG = "GetSmsAuthCodeActivity";
    /**
     * Created and registered in registerNetworkReceiver during onCreate; onDestroy unregisters it
     * without a null check, so it must be set by then.
     */
    private BroadcastReceiver networkReceiver;
    /**
     * Stays null until READ_SMS is granted; onDestroy unregisters it only when it was set.
     */
    private SmsObserver smsObserver;
    /**
     * Created lazily on the main looper so SmsObserver callbacks, which reach onNewSms and touch
     * views, run on the UI thread.
     */
    private Handler handler;

    /**
     * 短信内容提供器的URI
     */
    private Uri smsUri = Uri.parse("content://sms");

    /**
     * 查询的字段
     */
    private String[] smsProjection = {"address", "body", "date"};

    private TextView networkDisconnectText;
    private TextView nextButton;
    private TextView titleText;
    private TextView hintText;
    private TextView resendText;
    private MySmsCodeInput smsCodeInput;

    /**
     * fillViews handles types 0, 1, 2 and 4; type 2 is bind mode and type 4 sends a code login
     * instead of a code check.
     */
    private int authType;
    private String phoneNumber;
    private String countryCode;
    private MyInput passwordInput;

    /**
     * Serializable so it can travel as the "extra_data" intent extra; account is either
     * "countryCode-number" or a bare number.
     */
    public static class SmsAuthParams implements Serializable{

        public String account;
        public int type;

        public SmsAuthParams(String account, int type) {
            this.account = account;
            this.type = type;
        }
    }

    /**
     * An empty account is replaced from AppPreferences on the caller's own params object before it
     * is packed into the intent.
     */
    public static void start(Context context, SmsAuthParams params){
        Intent intent = new Intent(context, GetSmsAuthCodeActivity.class);
        if(TextUtils.isEmpty(params.account)){
            params.account = AppPreferences.getAccount();
        }
        intent.putExtra("extra_data", params);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this precedes super.onCreate
        // and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_sms_authcode);

        // Views are looked up first because bindListeners and fillViews dereference these fields.
        findViews();

        bindListeners();

        // Any exception from fillViews is caught and ignored, so onCreate still registers the
        // receiver and requests the code.
        try {
            fillViews();
        }catch (Exception e){

        }

        registerNetworkReceiver();

        // 请求下发短信验证码
        sendSmsCode(false);

        initToolbar();

        // Runs last, after the code request, so the SMS observer is only added once the code has
        // been asked for.
        requestSmsPermission();
    }

    private void registerNetworkReceiver() {
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Called on each connectivity broadcast; the banner shows whenever there is no
                // available active network.
                ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                    networkDisconnectText.setVisibility(View.GONE);
                } else {
                    networkDisconnectText.setVisibility(View.VISIBLE);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(networkReceiver);
        if(smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        super.onDestroy();
    }

    private void fillViews() {

        // Example: "852-12345678" splits into countryCode "852" and number "12345678"; "12345678"
        // has no dash and gets countryCode "86"; "a-b-c" splits into three parts, so it takes the
        // else branch with number "a" and code "86".
        SmsAuthParams params = (SmsAuthParams) getIntent().getSerializableExtra("extra_data");

        String countryCode = null;
        String account = params.account;
        String[] accountArray = account.split("-");
        if (accountArray.length == 2) {
            countryCode = accountArray[0];
            account = accountArray[1];
        } else {
            account = accountArray[0];
            countryCode = "86";
        }
        this.phoneNumber = account;
        this.countryCode = countryCode;
        this.authType = params.type;
        String concatPhone = LoginHelper.concatIfNonEmpty(countryCode, account);

        // Only type 0 passes true to startCountdown.
        boolean loginMsg = false;
        String title = "";
        String hint = "";
        String tip = "";
        String next = "";
        String smsCodeContent = "";
        // Any type outside 0, 1, 2 and 4 leaves title and hint empty; type 2 sets the next button
        // text directly.
        switch (params.type) {
            case 0:
                title = getString(R.string.enter_active_captcha);
                hint = getString(R.string.captcha_sent, concatPhone);
                tip = getString(R.string.hint_receive_active_code);
                next = AppCache.getString(R.string.login_txt_fpw_action_title);
                loginMsg = true;
                break;
            case 1:
                title = getString(R.string.enter_captcha);
                hint = getString(R.string.captcha_sent, concatPhone);
                tip = getString(R.string.hint_receive_auth_code);
                next = AppCache.getString(R.string.login_txt_fpw_action_title);
                break;
            case 2:
                title = getString(R.string.login_title_auth);
                hint = getString(R.string.login_authocode_hint, getString(R.string.auth_code), concatPhone);
                tip = getString(R.string.hint_receive_auth_code);
                smsCodeContent = getString(R.string.modify_account);
                nextButton.setText(AppCache.getString(R.string.auto_gen_stringid193));
                break;
            case 4:
                title = getString(R.string.enter_captcha);
                hint = getString(R.string.captcha_sent, concatPhone);
                next = AppCache.getString(R.string.login_txt_fpw_action_title);
                tip = null;
                break;
        }
        titleText.setText(title);
        hintText.setText(hint);

        smsCodeInput.startCountdown(tip, resendText, loginMsg);
        // Resend appears after the countdown only when countryCode is empty, e.g. account "-12345"
        // splits into an empty code and "12345".
        smsCodeInput.setResendVisibleOnFinish(!LoginHelper.isNonEmpty(countryCode));
        // Stays disabled until the text watchers in bindListeners see input.
        nextButton.setEnabled(false);

        if (isBindMode()) {
            // Password length is capped at 20 when LoginSession.thirdParty is 2, otherwise at 30.
            int passwordMaxLength = LoginSession.getInstance().thirdParty == 2 ? 20 : 30;
            passwordInput.setMaxLength(passwordMaxLength);
            passwordInput.setPasswordVisible(false);
            passwordInput.setVisibility(View.VISIBLE);
        } else {
            passwordInput.setVisibility(View.GONE);
        }

        MainThreadUtil.INSTANCE.requestFocusDelayed(smsCodeInput.captchaInput);
    }

    private boolean isBindMode() {
        return this.authType == 2;
    }

    private void findViews() {
        networkDisconnectText = (TextView) findViewById(R.id.login_txt_network_disconnect);
        nextButton = (TextView) findViewById(R.id.login_btn_next);
        titleText = (TextView) findViewById(R.id.login_txt_title);
        hintText = (TextView) findViewById(R.id.login_txt_hint);
        resendText = (TextView) findViewById(R.id.resend);
        smsCodeInput = (MySmsCodeInput) findViewById(R.id.input_code_container);
        passwordInput = (MyInput) findViewById(R.id.input_password_container);
    }

    /**
     * If READ_SMS is already granted, checkSmsPermission registers the observer and no request
     * follows; otherwise request code 210 is used, and onRequestPermissionsResult registers the
     * observer when it is granted.
     */
    private void requestSmsPermission() {
        checkSmsPermission();
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS}, 210);
        }
    }

    private void checkSmsPermission() {
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS)
                == PackageManager.PERMISSION_GRANTED) {
            // 注册短信读取监听
            registerSmsObserver();
        }
    }

    /**
     * The toolbar's back item calls onBackPressed, so it shows the same confirm dialog as the
     * system back key.
     */
    private void initToolbar() {
        setDisplayHomeAsUpEnabled(false);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ActionMenuView bar = (ActionMenuView) toolbar
                .findViewById(R.id.action_menu_view);
        MenuInflater inflator = getMenuInflater();
        inflator.inflate(R.menu.toolbar_left_arrow, bar.getMenu());
        bar.getMenu().findItem(R.id.menu_back).getActionView()
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        GetSmsAuthCodeActivity.this.onBackPressed();
                    }
                });
    }

    private void bindListeners() {
        // A completed code on type 4 logs in with "countryCode-number" and comes back as action
        // 2180; every other type checks the code and comes back as action 2123.
        smsCodeInput.setCaptchaListener(new NumberCaptchaView.CaptchaCallback() {
            @Override
            public void onCaptchaComplete(String code) {
                DialogManager.showLoading(getContext());
                if (authType == 4) {
                    LoginHttpClient.smsCodeLogin(countryCode + "-" + phoneNumber, phoneNumber, String.valueOf(code));
                } else {
                    LoginHttpClient.checkSmsCode("", phoneNumber, countryCode, String.valueOf(code), authType);
                }
            }
        });
        smsCodeInput.addCaptchaTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // In bind mode next needs both a code and a password, e.g. code "123456" with an
                // empty password keeps it disabled.
                if (isBindMode()) {
                    nextButton.setEnabled(s.length() > 0 && passwordInput.getText().length() > 0);
                } else {
                    nextButton.setEnabled(s.length() > 0);
                }
            }
        });
        passwordInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the code watcher, so in bind mode a password alone does not enable next.
                if (isBindMode()) {
                    nextButton.setEnabled(s.length() > 0 && smsCodeInput.getCode().length() > 0);
                } else {
                    nextButton.setEnabled(s.length() > 0);
                }
            }
        });
        // Shows a confirm dialog labelled with the active-code string for type 0 and the auth-code
        // string otherwise; confirming sends the voice variant, sendSmsCode(true).
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smsCodeInput.setHintText("");
                Context context = getContext();
                String title = "";
                String type = AppCache.getString(authType == 0 ? R.string.active_code : R.string.auth_code);
                String message = AppCache.getString(R.string.auto_gen_stringid533, type, type);
                String okTitle = context.getString(R.string.bind_mobile_dialog_audio_ok);
                String cancelTitle = context.getString(R.string.bind_mobile_dialog_cancel);

                DialogHelper.showConfirm(context, title, message, okTitle, cancelTitle, true,
                        new DialogHelper.DialogCallback() {

                            @Override
                            public void doOkAction() {
                                DialogManager.showLoadingMessage(getContext(), getString(R.string.more_loading));
                                sendSmsCode(true);
                            }

                            @Override
                            public void doCancelAction() {
                            }
                        }).show();

            }
        });
        // Asks again for a text-message code, flag 0, behind a loading dialog that the 2070 reply
        // dismisses.
        smsCodeInput.setGetCodeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.showLoadingMessage(getContext(), getString(R.string.more_loading));
                sendSmsCode(false);
            }
        });

        // Bind mode sends the account as "countryCode-number" with the password and code and is
        // answered as action 2124; other types recheck the code and are answered as 2123.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBindMode()) {
                    LoginHttpClient.bindAccount(countryCode + "-" + phoneNumber, passwordInput.getText(), smsCodeInput.getCode());
                } else {
                    LoginHttpClient.checkSmsCode("", phoneNumber, countryCode, smsCodeInput.getCode(), authType);
                }
            }
        });
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        switch (remote.getAction()) {

            // 下发短信验证码
            case 2070:
                // The loading dialog is dismissed before the result is handled, for both the send
                // and check replies.
                DialogManager.dismissDialog();
                handleSendSmsResult((FNHttpsTrans) remote.getBody());
                break;

            case 2123:
                DialogManager.dismissDialog();
                handleCheckSmsResult((FNHttpsTrans) remote.getBody());
                break;

            // No dismiss here; on failure showErrorHint dismisses the dialog.
            case 2180:
                // 验证码登录返回
                handleCodeLogin(remote);
                break;

            case 2124:
                // A successful bind logs in exactly as a successful code login does.
                BindAccountTrans trans = (BindAccountTrans) remote.getBody();
                if (trans.isSuccess()) {
                    LoginResInfo loginResInfo = (LoginResInfo) trans.getResData();
                    LoginManager.getInstance().onLoginSucceeded(loginResInfo);
                    LoginHelper.loginWithNim((TActionBarActivity) getContext());
                } else {
                    showErrorHint(trans);
                }
                break;

            // handleCheckSmsResult itself posts 3034 through notifyUI before opening the password
            // page.
            case 3033:
            case 3034:
                this.finish();
                break;

        }
    }

    /**
     * 处理登录返回消息
     */
    private void handleCodeLogin(Remote remote) {
        // On failure the entered digits are cleared before the hint is shown, so the user can type
        // the code again.
        CodeLoginTrans trans = (CodeLoginTrans) remote.getBody();
        if (trans.isSuccess()) {
            // 验证码登录成功
            LoginResInfo loginResInfo = (LoginResInfo) trans.getResData();
            LoginManager.getInstance().onLoginSucceeded(loginResInfo);
            LoginHelper.loginWithNim(this);
        } else {
            resetCaptcha();
            showErrorHint(trans);
        }
    }

    // 发送短信验证码
    public void sendSmsCode(boolean voiceMsg){
        // The voice flag maps to 1 and text to 0; the get-code button stays disabled until
        // handleSendSmsResult re-enables it or the input's handler is messaged.
        LoginHttpClient.sendSmsCode("", "", phoneNumber, countryCode, voiceMsg ? 1 : 0, authType);
        setResendEnabled(false);
    }

    /**
     * 处理短信下发回复
     * @param result
     */
    public void handleSendSmsResult(final FNHttpsTrans result) {
        if (result.isSuccess()) {

            // Type 0 toasts the active-code-sent text; all other types use the bind-mobile text.
            int smsCodeType = 0 == authType ?
                    R.string.active_code_sended : R.string.bind_mobile_send_sms_code_ok;
            ToastManager.getInstance().showResource(smsCodeType, AppCache.getContext());

            TextView hint = hintText;
            String old = hint.getText().toString();
            // Swaps only the first "将" in the current hint for "已"; the rest of the hint is left
            // as it is.
            hint.setText(old.replaceFirst("将", "已"));

            SendSmsCodeReqInfo sendSmsCodeRes = (SendSmsCodeReqInfo) result.getReqData();

            // The message goes to the code input's own handler with what set to the server's
            // msgType and arg1 set to 30 when msgType is 1, otherwise 60.
            Message message = smsCodeInput.getHandler().obtainMessage();
            message.what = sendSmsCodeRes.getMsgType();
            if (isCaptchaMsgType(sendSmsCodeRes.getMsgType())) {
                message.arg1 = 30;
            } else {
                message.arg1 = 60;
            }
            message.sendToTarget();

        } else {
            String defaultHint = AppCache.getString(R.string.auto_gen_stringid192);
            FNHttpResCodeUtil.getHint(2070, result.getResCode(),
                    result.getResMsg(), defaultHint);

            showErrorHint(result);

            // Result code 406 posts what 0 and arg1 60 to the input's handler instead of
            // re-enabling the get-code button; every other failure re-enables it at once.
            if (result.getResCode() == 406) {
                Message message = smsCodeInput.getHandler().obtainMessage();
                message.what = 0;
                message.arg1 = 60;
                message.sendToTarget();
            } else {
                setResendEnabled(true);
            }
        }
    }

    public void handleCheckSmsResult(final FNHttpsTrans result) {
        // 校验成功,则打开【设置密码】页面
        if (result.isSuccess()) {
            // The type is read back from the request that was sent, not from the reply.
            CheckSmsCodeReqInfo reqData = (CheckSmsCodeReqInfo) result.getReqData();
            int type = reqData.getType();
            // Stores the entered code in LoginSession.bindAccount before any page is opened.
            setSessionPhone(smsCodeInput.getCode());
            // Type 0 opens the password page with 1; type 1 posts 3034 and then opens it with 2;
            // other types only store the code.
            switch (type) {
                case 0:
                    openPasswordPage(1);
                    break;
                case 1:
                    notifyUI(3000, 3034, null);
                    openPasswordPage(2);
                    break;
            }
        } else {
            ToastUtil.showToast(getString(R.string.captcha_error));
            resetCaptcha();
            showErrorHint(result);
        }
    }

    /**
     * true enables the get-code button and false disables it; the parameter name does not change
     * that.
     */
    private void setResendEnabled(boolean wait) {
        smsCodeInput.setGetCodeEnabled(wait);
    }

    /**
     * The hint text comes from FNHttpResCodeUtil for the trans's own action and result code, with
     * a default string when it has none.
     */
    private void showErrorHint(FNHttpsTrans result) {
        DialogManager.dismissDialog();

        String defaultHint = AppCache.getString(R.string.auto_gen_stringid191);
        String responseMsg = FNHttpResCodeUtil.getHint(result.getAction(), result
                .getResCode(), result.getResMsg(), defaultHint);

        // In bind mode a message containing the auth-code string goes under the code field and any
        // other goes under the password field.
        if (isBindMode()) {
            if (responseMsg.contains(AppCache.getString(R.string.auth_code))) {
                smsCodeInput.setHintText(responseMsg);
            } else {
                passwordInput.setTipText(responseMsg);
            }
        } else {
            smsCodeInput.setHintText(responseMsg);
        }

        // Result code 471 toasts the fixed captcha-error text instead of the server message.
        if (result.getResCode() == 471) {
            ToastUtil.showToast(getString(R.string.captcha_error));
        } else {
            ToastUtil.showToast(responseMsg);
        }
    }

    private boolean isCaptchaMsgType(int msgType) {
        return msgType == 1;
    }

    /**
     * The sender is logged, but the body is not; only whether a code was found is logged.
     */
    public void onNewSms(String sender, String body) {
        LogHelper.logPlain(TAG, "onGetNewSms sender :  "    + sender);
        LogHelper.logPlain(TAG, "onGetNewSms content received");

        String loginCode = SmsCodeUtils.extractSixDigitCode(body);

        LogHelper.logPlain(TAG, "onGetNewSms loginCode found :  " + !TextUtils.isEmpty(loginCode));

        // Fills the input only when the extracted code is non-empty and exactly 6 characters long.
        if( !TextUtils.isEmpty(loginCode) && loginCode.length() == 6) {
            smsCodeInput.setCode(loginCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 210 is the request code used in requestSmsPermission; only the first grant result is
            // checked, since only READ_SMS was requested.
            case 210: {
                // grantResults是一个数组，数组的内容是用户之前选择过的权限结果。单次申请，可以依次取出grantResults[i]，并判断是否授予权限
                if(grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                    registerSmsObserver();
                }
                break;
            }

        }
    }

    private void registerSmsObserver() {
        if(handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        smsObserver = new SmsObserver(this,handler);
        getContentResolver().registerContentObserver(smsUri, true, smsObserver);
    }

    /**
     * Static, with an explicit activity field instead of an implicit outer reference; the activity
     * stays reachable until onDestroy unregisters the observer.
     */
    private static class SmsObserver extends ContentObserver {

        private GetSmsAuthCodeActivity activity;

        public SmsObserver(GetSmsAuthCodeActivity activity, Handler handler) {
            super(handler);
            this.activity = activity;
        }

        @Override
        public void onChange(boolean selfChange) {
            // Only messages from the last 60 seconds are queried, e.g. at 1,000,000 ms the
            // selection is "date > 940000"; "date desc" puts the newest first.
            String selection = String.format("date > %d", (System.currentTimeMillis() - 60 * 1000));
            Cursor cursor = activity.getContentResolver().query(activity.smsUri, activity.smsProjection, selection, null, "date desc");
            String sender = "";
            String body = "";

            if (cursor.moveToNext()) {
                // Column indexes follow smsProjection, so 0 is address and 1 is body.
                sender = cursor.getString(0);
                body = cursor.getString(1);
            }
            cursor.close(); // 关闭游标

            // Runs even when no row matched, passing empty sender and body strings.
            activity.onNewSms(sender, body);
        }
    }

    /**
     * Overridden so system back also goes through the confirm dialog instead of closing straight
     * away.
     */
    @Override
    public void onBackPressed() {
        showReturnTipDialog();
    }

    private void showReturnTipDialog(){
        CommonTipDialog dialog = new CommonTipDialog();
        dialog.showWithMessage(this, getString(R.string.return_tip));
        dialog.setActionListener(new CommonTipDialog.OnDialogActionListener() {
            @Override
            public void doOkAction(DialogFragment fragment) {
                // The check avoids calling finish on an activity that is already finishing.
                if(!isFinishing()) {
                    finish();
                }
            }
        });
    }

    private void setSessionPhone(String code){
        LoginSession.getInstance().bindAccount = code;
    }

    /**
     * Both levels are null-checked before the digits are cleared.
     */
    private void resetCaptcha(){
        if(smsCodeInput != null && smsCodeInput.captchaInput != null){
            smsCodeInput.captchaInput.clear();
        }
    }

    /**
     * Passes the session account, not phoneNumber, and finishes afterwards so going back from the
     * password page does not return here.
     */
    private void openPasswordPage(int type){
        PasswordActivity.startSetPassword(GetSmsAuthCodeActivity.this,
                LoginSession.getInstance().account, type);
        finish();
    }

}
