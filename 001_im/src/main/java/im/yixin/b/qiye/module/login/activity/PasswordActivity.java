/*
 * Collects a password and drives one of three server flows, chosen by the set_pw_type extra: plain
 * login, account activation, or password recovery. A tap on the next button checks the input and
 * sends a LoginHttpClient request. Replies come back through onReceiveRemote, which routes each
 * action number to a handler that either sends the next request or reports the failure. Activation
 * and recovery first validate the password (action 2007), then create the user (2003) or reset the
 * password (2008), and both go on to log in; a successful HTTP login (2004) starts the NIM SDK
 * login, whose success opens the main screen. LoginSession holds the account and the entered
 * password between these steps, while a connectivity receiver, registered in onCreate and
 * unregistered in onDestroy, shows or hides a network warning.
 */
package im.yixin.b.qiye.module.login.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.service.nim.NimPluginHelper;
import com.netease.service.webview.WebViewPluginHelper;

import app.dialog.DialogHelper;
import app.dialog.DialogManager;
import app.log.LogHelper;
import app.login.LoginHelper;
import app.login.LoginManager;
import app.login.LoginSession;
import app.ui.toast.ToastUtil;

import im.yixin.b.qiye.common.config.server.ServerEnvManager;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.views.widget.PasswordEditText;
import im.yixin.b.qiye.common.ui.views.widget.materialedittext.MaterialEditText;
import im.yixin.qiye.common.util.MainThreadUtil;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.qiye.common.util.StringValidator;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.network.http.LoginHttpClient;
import im.yixin.b.qiye.network.http.code.FNHttpResCodeUtil;
import im.yixin.b.qiye.network.http.policy.FNHttpsPolicy;
import im.yixin.b.qiye.network.http.res.CreateUserResInfo;
import im.yixin.b.qiye.network.http.res.LoginResInfo;
import im.yixin.b.qiye.network.http.trans.CreateUserTrans;
import im.yixin.b.qiye.network.http.trans.FindPWTrans;
import im.yixin.b.qiye.network.http.trans.LoginTrans;
import im.yixin.b.qiye.network.http.trans.ValidPWTrans;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.qiye.R;

/**
 * 密码输入界面
 */
public class PasswordActivity extends TActionBarActivity implements View.OnClickListener {
    private PasswordEditText passwordEdit;

    private TextView forgetPasswordView;

    private TextView networkHintView;

    private TextView titleView;

    private Button nextButton;

    /**
     * Built fresh on each registration; it matches only the connectivity-change broadcast.
     */
    private IntentFilter connectivityFilter;

    /**
     * Must be the same instance in register and unregister calls, because Android matches
     * receivers by identity when unregistering.
     */
    private ConnectivityReceiver connectivityReceiver;

    /**
     * Pending NIM SDK login started by loginNim; resetLoginState sets it back to null after a
     * failure or exception.
     */
    private AbortableFuture<LoginInfo> loginFuture;

    /**
     * Handle of the most recent request from LoginHttpClient, overwritten by each new login,
     * validation or recovery call.
     */
    private HttpTrans httpTrans;

    /*
    * 0 普通登录
    * 1 激活
    * 2 找回密码
    * */
    private int pwType;

    /**
     * Optional extra; when non-empty, initView replaces the page title with text built from it.
     */
    private String workNumber;

    private TextView errorHintView;

    private TextView hintView;

    public boolean flagEnabled = false;

    /**
     * Shared failure path for the HTTP results. It closes the loading dialog first, then picks one
     * reaction. If FNHttpResCodeUtil yields no hint, a generic toast is shown whatever the code.
     * Otherwise code 420 opens the account-deleted dialog, and code 405 shows the server's raw
     * resMsg rather than the built hint. Example: a trans with code 405 and a non-empty hint shows
     * trans.getResMsg() as the toast. Any other code goes to showHint.
     */
    private void handleTransFailure(FNHttpsTrans trans) {
        DialogManager.dismissDialog();
        String hint = getTransHint(trans);
        if (TextUtils.isEmpty(hint)) {
            ToastUtil.showToast(this, AppCache.getString(R.string.auto_gen_stringid191));
        } else {
            int resCode = trans.getResCode();
            if (resCode == 420) {
                showAccountDeletedDialog();
            } else if (resCode == 405) {
                ToastUtil.showToast(trans.getResMsg());
            } else {
                showHint(hint);
            }
        }
    }

    private void onPasswordChanged() {
    }

    private void stopNetworkListening() {
        unregisterConnectivityReceiver();
    }

    private void listenNetworkChanges() {
        registerConnectivityReceiver();
    }

    /**
     * Builds the user-facing message from the trans's action, result code and server message
     * together, so the same code can map to different text for different actions.
     */
    private String getTransHint(FNHttpsTrans trans) {
        return FNHttpResCodeUtil.getHint(
                trans.getAction()
                , trans.getResCode()
                , trans.getResMsg());
    }

    /**
     * Runs once, from onCreate, before initView, because initView's layout branches depend on
     * pwType and workNumber. A missing set_pw_type (read as -1) calls finish().
     */
    private void readIntentExtras() {
        Intent data = getIntent();
        if (null == data) {
            finish();
        }
        // onNewIntent replaces the intent but does not call this again, so pwType keeps the value
        // read at creation.
        pwType = data.getIntExtra("set_pw_type", -1);
        if (pwType == -1) {
            finish();
        }
        workNumber = data.getStringExtra("work_number");
    }

    /**
     * Runs before the default up navigation. With jump_auth set, a phone-type account (accountType
     * 2) that passes LoginHelper.hasFirstChar also opens ForeignPhoneLoginActivity. The method
     * returns false on every path.
     */
    private boolean handleJumpAuth() {
        Intent data = getIntent();
        boolean jumpAuth = data.getBooleanExtra("jump_auth", false);
        if (jumpAuth) {
            String account = LoginSession.getInstance().account;
            boolean isPhoneType = LoginSession.getInstance().accountType == 2;
            if (isPhoneType && LoginHelper.hasFirstChar(account)) {
                ForeignPhoneLoginActivity.start(this, account);
            }
        }
        return false;
    }

    /**
     * Second login stage, reached only after a successful HTTP login has stored the account and
     * NIM token in AppCache. It passes the credentials to NimPluginHelper and also starts the SDK
     * AuthService login. The callback decides between entering the main screen and rolling back.
     */
    private void loginNim() {
        String account = AppCache.getAccount();
        String nimToken = AppCache.getNimToken();
        NimPluginHelper.loginNim(account, nimToken);

        LoginInfo info = new LoginInfo(account, nimToken);
        loginFuture = NIMClient.getService(AuthService.class).login(info);
        loginFuture.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                LogHelper.info("-->>", "nim login 成功");
                // The loading dialog shown by onClick is not closed here; moving on to the main
                // screen ends the flow.
                LoginHelper.enterMainAfterLogin(PasswordActivity.this);
            }

            @Override
            public void onFailed(int code) {
                LogHelper.info("-->>", "nim login failed code ==" + code);
                // LoginManager is told about the failure before the local state is reset, and a
                // toast is picked by code. Codes 302 and 404 share one message, 408 and 415 have
                // their own, and any other code gets the generic NIM message.
                LoginManager.getInstance().onNimLoginFailed();
                resetLoginState();
                if (code == 302 || code == 404) {
                    ToastUtil.showToast(PasswordActivity.this, getString(R.string.login_failed));
                } else if (code == 408) {
                    ToastUtil.showToast(PasswordActivity.this, getString(R.string.login_failed_408));
                } else if (code == 415) {
                    ToastUtil.showToast(PasswordActivity.this, getString(R.string.login_failed_415));
                } else {
                    ToastUtil.showToast(PasswordActivity.this, getString(R.string.login_failed_nim));
                }
            }

            @Override
            public void onException(Throwable exception) {
                exception.printStackTrace();
                LogHelper.info("-->>", "nim login 异常 " + exception.getMessage());

                // Same rollback as onFailed, but no toast is shown; the user only sees the loading
                // dialog close.
                LoginManager.getInstance().onNimLoginFailed();
                resetLoginState();
            }
        });
    }

    /**
     * Undoes what a login attempt left on screen: it drops the pending future and closes the
     * loading dialog, so the next tap can start over.
     */
    private void resetLoginState() {
        loginFuture = null;
        DialogManager.dismissDialog();
    }

    /**
     * Picks the HTTP login call. An environment string starting with t_a always uses netLogin.
     * Otherwise netShunyuLogin is used when the account is null, lacks the 99999999 prefix, or
     * equals 999999990, and netLogin is used for every other account. Examples: 999999991 goes to
     * netLogin, while 999999990 and 13800000000 go to netShunyuLogin. The password is passed as
     * LoginSession.extraAccount, so callers must set it first.
     */
    private void startLogin() {
        if (ServerEnvManager.getEnvStr().startsWith("t_a")) {
            httpTrans = LoginHttpClient.netLogin(
                    LoginSession.getInstance().account,
                    LoginSession.getInstance().extraAccount);

        } else if (LoginSession.getInstance().account == null || !LoginSession.getInstance().account.startsWith("99999999") || LoginSession.getInstance().account.equals("999999990")) {
            httpTrans = LoginHttpClient.netShunyuLogin(
                    LoginSession.getInstance().account,
                    LoginSession.getInstance().extraAccount);

        } else {
            httpTrans = LoginHttpClient.netLogin(
                    LoginSession.getInstance().account,
                    LoginSession.getInstance().extraAccount);

        }
    }

    /**
     * Called once from onCreate. It is paired with unregisterConnectivityReceiver in onDestroy;
     * registering twice would leave the first receiver attached.
     */
    private void registerConnectivityReceiver() {
        connectivityFilter = new IntentFilter();
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        connectivityReceiver = new ConnectivityReceiver();
        registerReceiver(connectivityReceiver, connectivityFilter);
    }

    private void showHint(String hint) {
    }

    /**
     * Starts the screen with the extras readIntentExtras reads; type must be 0, 1 or 2 to pick the
     * flow that initView and onClick handle.
     */
    public static void startSetPassword(Context context, String account, int type) {
        Intent intent = new Intent(context, PasswordActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("set_pw_type", type);
        context.startActivity(intent);
    }

    /**
     * Same as startSetPassword, but adds work_number, which replaces the page title once the
     * layout is set up.
     */
    public static void startWithWorkNumber(Context context, String account, int type, String workNumber) {
        Intent intent = new Intent(context, PasswordActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("set_pw_type", type);
        intent.putExtra("work_number", workNumber);
        context.startActivity(intent);
    }

    /**
     * Android throws IllegalArgumentException if this receiver was never registered, so it relies
     * on onCreate having run registerConnectivityReceiver.
     */
    private void unregisterConnectivityReceiver() {
        unregisterReceiver(connectivityReceiver);
    }

    /**
     * Hides the standard up button and adds a left-arrow menu item in the toolbar's ActionMenuView
     * as the back control. Its click calls onBackPressed, so it does not go through
     * onNavigateUpClicked and handleJumpAuth.
     */
    private void initToolbar() {
        setDisplayHomeAsUpEnabled(false);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        //去掉返回键
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        ActionMenuView leftView = mToolbar.findViewById(R.id.action_menu_view);
        getMenuInflater().inflate(R.menu.toolbar_left_arrow, leftView.getMenu());
        MenuItem item = leftView.getMenu().findItem(R.id.menu_back);
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Needs pwType and workNumber from readIntentExtras. Types 1 and 2 differ only in their title.
     * Both turn the forget-password link into disabled rule text, show a subhead and relabel the
     * button. Type 0 keeps the link active and labels the button as login.
     */
    private void initView() {
        passwordEdit = findViewById(R.id.login_ed_account);
        passwordEdit.setHint(R.string.enter_password_hint);
        forgetPasswordView = findViewById(R.id.tv_forget_password);
        networkHintView = findViewById(R.id.login_txt_network_disconnect);
        titleView = findViewById(R.id.login_txt_title);
        nextButton = findViewById(R.id.btn_next);
        LinearLayout layout2View = findViewById(R.id.login_layout_2);
        errorHintView = findViewById(R.id.login_txt_error_hint);
        hintView = findViewById(R.id.login_txt_hint1);
        passwordEdit.setBackgroundResource(R.drawable.bg_corner_rect_gray_f7f7f7);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        if (pwType == 1) {
            titleView.setText(getString(R.string.active_set_passwrod));
            forgetPasswordView.setEnabled(false);
            forgetPasswordView.setText(getString(R.string.password_format_rule));
            forgetPasswordView.setTextColor(getResources().getColor(R.color.actionsheet_blue));
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(getString(R.string.find_password_subhead));
            nextButton.setText(getString(R.string.settings_modifypw_actionbtn_ok));
        } else if (pwType == 2) {
            titleView.setText(getString(R.string.login_txt_pw_title_1));
            forgetPasswordView.setEnabled(false);
            forgetPasswordView.setText(getString(R.string.password_format_rule));
            forgetPasswordView.setTextColor(getResources().getColor(R.color.actionsheet_blue));
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(getString(R.string.find_password_subhead));
            nextButton.setText(getString(R.string.settings_modifypw_actionbtn_ok));
        } else {
            forgetPasswordView.setEnabled(true);
            titleView.setText(getString(R.string.enter_password_hint));
            forgetPasswordView.setText(getResources().getString(R.string.login_txt_1_left_hint));
            nextButton.setText(getString(R.string.login));
        }

        // The button starts disabled and grey; the text listener set in onStart enables it once
        // the field has any text.
        nextButton.setEnabled(false);
        nextButton.setBackgroundResource(R.drawable.bg_corner_rect_gray_dddddd);

        MainThreadUtil.INSTANCE.requestFocusDelayed(passwordEdit);
        // Checked after the type branches so that a work number overrides whichever title was set
        // above.
        if (!TextUtils.isEmpty(workNumber)) {
            titleView.setText(getString(R.string.login_with_work_number, workNumber));
        }
    }

    /**
     * Handles both click targets, which onStart wires up.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget_password:
                // Only plain login opens the recovery web page; in the other modes this view shows
                // rule text and the tap is ignored, even though setEnabled(false) is also applied.
                if (pwType != 0) {
                    return;
                }
                WebViewPluginHelper.startWebAppFromPasswordActivity(this);
                break;
            case R.id.btn_next:
                // The network check comes before validation and before the loading dialog, so an
                // offline tap shows only the network toast.
                if (!NetworkUtils2.checkNetworkAndToastResId(this, R.string.net_broken2)) {
                    return;
                }

                // Plain login skips the format rules, because an existing password may not meet
                // them; only new passwords in activation and recovery are checked.
                if (pwType != 0 && !validatePassword(passwordEdit.getText().toString())) {
                    return;
                }
                // Stays open across the chained requests and is closed by the result handlers or
                // resetLoginState.
                DialogManager.showLoading(this);
                if (pwType == 1) {
                    FNHttpsPolicy.setKey2("");
                    httpTrans = LoginHttpClient.validPW(LoginSession.getInstance().account,
                            passwordEdit.getText().toString(), "2");
                } else if (pwType == 2) {
                    FNHttpsPolicy.setKey2("");
                    httpTrans = LoginHttpClient.validPW(LoginSession.getInstance().account,
                            passwordEdit.getText().toString(), "2");
                } else if (pwType == 0) {
                    // Stores the typed password where startLogin reads it.
                    LoginSession.getInstance().extraAccount = passwordEdit.getText().toString();
                    startLogin();
                }
                break;
        }
    }

    /**
     * Checks run in order and the first failure shows its toast. Null or shorter than 8 characters
     * fails first: "abc123" (length 6) shows password_error_1. A longer string then fails if
     * StringValidator.isLetters or isDigitsOnly accepts it, so "12345678" passes the length check
     * and reaches the digits-only check.
     */
    private boolean validatePassword(String pwd) {
        if (pwd == null || pwd.length() < 8) {
            ToastUtil.showToast(getString(R.string.password_error_1));
            return false;
        }
        if (StringValidator.isLetters(pwd)) {
            ToastUtil.showToast(getString(R.string.password_error_2));
            return false;
        }
        if (StringValidator.isDigitsOnly(pwd)) {
            ToastUtil.showToast(getString(R.string.password_error_3));
            return false;
        }
        return true;
    }

    /**
     * Result for action 2003, the last step of activation. On success LoginManager stores the
     * created-user data, then LoginHelper.loginWithNim takes over the login. Code 421 goes to the
     * user-exists handler, and other failures show a hint built for action 2003 with a default
     * string. An analytics event is sent in both cases.
     */
    private void onCreateUserResult(Remote remote) {
        DialogManager.dismissDialog();

        CreateUserTrans trans = (CreateUserTrans) remote.getBody();
        if (trans.isSuccess()) {
            CreateUserResInfo resData = (CreateUserResInfo) trans.getResData();
            LoginManager.getInstance().onUserCreated(resData);
            LoginHelper.loginWithNim(this);
            trackEvent("Set password-complete", null);
        } else {
            int resCode = trans.getResCode();
            if (resCode == 421) {
                LoginHelper.showUserExistedAndReturn(this);
            } else {
                String hint = FNHttpResCodeUtil.getHint(
                        2003
                        , trans.getResCode()
                        , trans.getResMsg()
                        , AppCache.getString(R.string.auto_gen_stringid206));
                ToastUtil.showToast(getContext(), hint);
            }
            trackEvent("Set password-error", null);
        }
    }

    /**
     * Result for action 2008. Success logs in straight away with the new password already in
     * LoginSession.extraAccount. The loading dialog is not closed here, so it stays up until
     * onLoginResult.
     */
    private void onFindPwResult(Remote remote) {
        FindPWTrans trans = (FindPWTrans) remote.getBody();
        if (trans.isSuccess()) {
            startLogin();
        } else {
            handleTransFailure(trans);
        }
    }

    /**
     * Result for action 2004. On success LoginManager records the response before loginNim runs,
     * because loginNim reads the account and NIM token from AppCache. The same analytics event is
     * sent whether the login succeeds or fails.
     */
    private void onLoginResult(Remote remote) {
        DialogManager.dismissDialog();

        LoginTrans trans = (LoginTrans) remote.getBody();
        if (trans.isSuccess()) {
            LoginResInfo resData = (LoginResInfo) trans.getResData();
            LoginManager.getInstance().onLoginSucceeded(resData);
            loginNim();
            trackEvent("Password filling-log in", null);
        } else {
            // 1.HTTP登录请求响应失败
            handleTransFailure(trans);
            trackEvent("Password filling-log in", null);
        }
    }

    /**
     * Result for action 2007, the shared first step of activation and recovery. On success the
     * typed password is copied to LoginSession.extraAccount and the next request is chosen by
     * pwType: create-user for 1, find-password for 2, and startLogin otherwise. The dialog stays
     * open on success, and handleTransFailure closes it again on failure.
     */
    private void onValidPwResult(Remote remote) {
        ValidPWTrans trans = (ValidPWTrans) remote.getBody();
        if (trans.isSuccess()) {
            if (pwType == 1) {
                LoginSession.getInstance().extraAccount = passwordEdit.getText().toString();
                LoginHttpClient.netCreateUser(
                        LoginSession.getInstance().account
                        , LoginSession.getInstance().userName
                        , LoginSession.getInstance().extraAccount
                        , LoginSession.getInstance().bindAccount, 0);
            } else if (pwType == 2) {
                LoginSession.getInstance().extraAccount = passwordEdit.getText().toString();
                httpTrans = LoginHttpClient.findPW(LoginSession.getInstance().account,
                        LoginSession.getInstance().bindAccount, LoginSession.getInstance().extraAccount);
            } else {
                startLogin();
            }
        } else {
            DialogManager.dismissDialog();
            handleTransFailure(trans);
        }
    }

    /**
     * Confirm closes this screen; cancel only dismisses the dialog and leaves the user on the
     * password page.
     */
    private void showAccountDeletedDialog() {
        DialogHelper.createConfirmDialog(
                this
                , getString(R.string.login_txt_deleted_title)
                , getString(R.string.login_txt_deleted_msg)
                , getString(R.string.login_txt_deleted_ok)
                , getString(R.string.login_txt_deleted_cancel)
                , true
                , new DialogHelper.DialogCallback() {
                    @Override
                    public void doOkAction() {
                        finish();
                    }

                    @Override
                    public void doCancelAction() {
                    }
                }).show();
    }

    /**
     * Called from ConnectivityReceiver; GONE rather than INVISIBLE, so the warning takes up no
     * layout space while hidden.
     */
    public void setNetworkHintVisible(boolean visible) {
        networkHintView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean isCanAutoFinishAtLogin() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Runs handleJumpAuth first, so any extra screen it opens starts before the default up
     * navigation.
     */
    @Override
    public void onNavigateUpClicked() {
        handleJumpAuth();
        super.onNavigateUpClicked();
    }

    /**
     * Order matters: the layout must exist before findViewById, the intent extras must be read
     * before initView branches on pwType, and the receiver must be registered before the matching
     * unregister in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        readIntentExtras();
        initView();
        listenNetworkChanges();
        initToolbar();
    }

    @Override
    protected void onDestroy() {
        stopNetworkListening();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls, such as in handleJumpAuth, see its
        // extras.
        setIntent(intent);
    }

    /**
     * Routes server results by action number to the handlers above. Action 3034 closes the screen
     * only in plain-login mode.
     */
    @Override
    public void onReceiveRemote(Remote remote) {
        switch (remote.getAction()) {
            case 2003:
                onCreateUserResult(remote);
                break;
            case 2007:
                onValidPwResult(remote);
                break;
            case 2008:
                onFindPwResult(remote);
                break;
            case 2004:
                onLoginResult(remote);
                break;
            case 3034:
                if (pwType == 0) {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Listeners are set in onStart, so each return to the foreground installs them again and
     * replaces the previous ones.
     */
    @Override
    protected void onStart() {
        super.onStart();

        forgetPasswordView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        passwordEdit.setEditTextListener(new MaterialEditText.MaterialEditTextListener() {
            @Override
            public void onClearText(EditText mEditText) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean hasText = s.length() > 0;
                nextButton.setEnabled(hasText);
                if (hasText) {
                    nextButton.setBackgroundResource(R.drawable.bg_corner_rect_blue_gradient);
                } else {
                    nextButton.setBackgroundResource(R.drawable.bg_corner_rect_gray_dddddd);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onPasswordChanged();
            }
        });
    }

    /**
     * Inner class so it can reach setNetworkHintVisible.
     */
    class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the current active network rather than the broadcast extras; a null or
            // unavailable network shows the warning, and anything else hides it.
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                setNetworkHintVisible(false);
            } else {
                setNetworkHintVisible(true);
            }
        }
    }
}
