/*
 * Runs a multi-step login and account-recovery screen whose behaviour depends on an integer "type"
 * extra read in parseIntent: password login (0), account validation (1), code verification (2),
 * password setting (3), code-based password recovery (4) and a second password route through
 * bizLogin (5). initView gets a page for that type from LoginPageFactory and sends its next and
 * editor actions to onNextClicked, which starts one LoginHttpClient request and keeps it in
 * pendingTrans so the page's cancel can drop it. Replies arrive in onReceiveRemote, where each
 * action code is acted on only by the types that expect it; the handler then stops loading and
 * either starts the next screen or shows an error. State shared between screens lives in the
 * LoginSession singleton, and the static start helpers launch each type.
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
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.service.webview.WebViewPluginHelper;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.common.util.StringValidator;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.login.model.AuthUserModel;
import im.yixin.b.qiye.module.upgrade.UpgradeManager;
import im.yixin.b.qiye.network.http.FNHttpClient;
import im.yixin.b.qiye.network.http.LoginHttpClient;
import im.yixin.b.qiye.network.http.code.FNHttpResCodeUtil;
import im.yixin.b.qiye.network.http.policy.FNHttpsPolicy;
import im.yixin.b.qiye.network.http.res.BizLoginResInfo;
import im.yixin.b.qiye.network.http.res.LoginResInfo;
import im.yixin.b.qiye.network.http.res.UserActiveStatusResInfo;
import im.yixin.b.qiye.network.http.res.ValidUserResInfo;
import im.yixin.b.qiye.network.http.trans.BizLoginTrans;
import im.yixin.b.qiye.network.http.trans.FindPWTrans;
import im.yixin.b.qiye.network.http.trans.GetUserActiveStatusTrans;
import im.yixin.b.qiye.network.http.trans.LoginTrans;
import im.yixin.b.qiye.network.http.trans.SendCodeTrans;
import im.yixin.b.qiye.network.http.trans.ValidCodeTrans;
import im.yixin.b.qiye.network.http.trans.ValidPWTrans;
import im.yixin.b.qiye.network.http.trans.ValidUserTrans;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.qiye.R;

import app.dialog.DialogHelper;
import app.dialog.AlertDialogBuilder;

import app.login.LoginSession;
import app.login.LoginHelper;
import app.login.LoginManager;
import app.login.LoginConfig;

import login.LoginPage;
import login.LoginPageFactory;
import login.LogoutDialogHelper;
import login.FindPasswordPage;
import login.PasswordPage;

import app.config.AppFlags;

import app.ui.toast.ToastUtil;

import app.log.LogHelper;
import app.preferences.AppPreferences;

/**
 * One activity class serves every login step; the step comes from loginType, and several instances
 * of different types can be open at once because handleValidUser and onValidPwOk start a new one
 * without finishing the current one.
 */
public class LoginActivity extends TActionBarActivity {
    /**
     * Page built for loginType in initView; it holds the input views (accountInput, hint2,
     * bottomLeft) and the loading and error display, and almost every handler here reads it, so it
     * must exist before any input or remote event arrives.
     */
    private LoginPage presenter;

    /**
     * Taken from the "type" extra; -1 when the extra is missing, in which case parseIntent
     * finishes the activity.
     */
    private int loginType;

    /**
     * Set only by nimLogin and cleared by registerConnectivityReceiverOnFail; the cancel listener
     * aborts it only when loginType is 0.
     */
    private AbortableFuture<LoginInfo> loginFuture;

    /**
     * When true, a successful send-code reply also shows the resend-success toast;
     * sendOrVerifyCode sets it to false before its first send.
     */
    public boolean resendPending = false;

    /**
     * Read from the "setpwtype" extra for type 3 and passed to PasswordPage.setStep; in
     * onValidPwOk a value of 1 leads to password login, any other value to SetUserInfoActivity.
     */
    private int setPwType = 0;

    private IntentFilter connFilter;

    private ConnectivityReceiver connReceiver;

    /**
     * Last request started from this screen; the cancel listener passes it to FNHttpClient.cancel
     * and clears it, while a normal reply leaves it in place.
     */
    private HttpTrans pendingTrans;
    @Override
    protected boolean ignoreLock() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back is consumed unless the page's handleBack returns true, and type 3 screens ignore
        // back entirely; handleJumpAuth runs first so the replacement screen is started before
        // this one closes.
        if (presenter.handleBack() && loginType != 3) {
            handleJumpAuth();
            super.onBackPressed();
        }
    }


    @Override
    protected boolean isCanAutoFinishAtLogin() {
        return false;
    }


    /**
     * On each connectivity broadcast it shows the page's network error when there is no active
     * network or it is not available, and hides it otherwise.
     */
    class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                presenter.setNetworkErrorVisible(false);
            } else {
                presenter.setNetworkErrorVisible(true);
            }
        }
    }

    /**
     * A new receiver instance is kept in connReceiver so that unregisterConnectivityReceiver
     * removes the same object; onCreate registers it once and onDestroy removes it.
     */
    private void registerConnectivityReceiver() {
        connFilter = new IntentFilter();
        connFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connReceiver = new ConnectivityReceiver();
        registerReceiver(connReceiver, connFilter);
    }

    private void unregisterConnectivityReceiver() {
        unregisterReceiver(connReceiver);
    }

    /**
     * Registers nothing; it drops loginFuture so a later cancel does not abort it again and stops
     * the page's loading state, after the IM login fails or is aborted.
     */
    private void registerConnectivityReceiverOnFail() {
        loginFuture = null;
        presenter.stopLoading();
    }
    private void stopConnectivityWatch() {
        unregisterConnectivityReceiver();
    }

    private void startConnectivityWatch() {
        registerConnectivityReceiver();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // parseIntent must set loginType before initView asks the factory for a page. initView can
        // call finish and return early, but onCreate still starts the connectivity watch, which
        // keeps the unconditional unregister in onDestroy paired with a registration.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        parseIntent();

        initView();

        startConnectivityWatch();
        showBindMobileDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the upgrade check is repeated each time the user returns to a
        // login screen.
        UpgradeManager.getInstance().checkUpgradInLogin();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver that onCreate always registered, before the superclass tears
        // the activity down.
        stopConnectivityWatch();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so later getIntent reads, such as the jump_auth check in
        // handleJumpAuth, see the new extras; loginType and the page are not rebuilt.
        setIntent(intent);
    }

    @Override
    public void onNavigateUpClicked() {
        // Up navigation is ignored while a request is loading; otherwise it runs the same
        // jump-auth step as back.
        if (presenter.isLoading()) {
            return;
        }

        handleJumpAuth();
        super.onNavigateUpClicked();

    }

    /**
     * When the intent carries jump_auth=true, it opens a login entry before this screen closes:
     * ForeignPhoneLoginActivity when the session accountType is 2 and LoginHelper.hasFirstChar
     * accepts the account, otherwise a type 1 LoginActivity. It always returns false and callers
     * ignore the result.
     */
    private boolean handleJumpAuth() {
        boolean jumpAuth = getIntent().getBooleanExtra("jump_auth", false);
        if (jumpAuth) {
            int accountType = LoginSession.getInstance().accountType;
            String account = LoginSession.getInstance().account;

            boolean isLogInPhone = accountType == 2 && LoginHelper.hasFirstChar(account);
            if (isLogInPhone) {
                ForeignPhoneLoginActivity.start(this, account);
            } else {
                LoginActivity.startValidUser(getContext(), null);

            }
        }
        return false;
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        // Each case first checks loginType and breaks when this screen's type did not issue that
        // request, so another open LoginActivity of a different type leaves the reply alone. Only
        // the 3033 case has no type check.
        switch (remote.getAction()) {
            // Reply to validateUser: success goes through handleValidUser, failure shows the HTTP
            // error and records the account-error event.
            case 2002:
                if (loginType != 1) {
                    break;
                }
                presenter.stopLoading();
                ValidUserTrans validUserTrans = (ValidUserTrans) remote.getBody();
                if (validUserTrans.isSuccess()) {
                    handleValidUser((ValidUserResInfo) validUserTrans.getResData());
                } else {
                    handleHttpError(validUserTrans);
                    trackEvent("Account-error",null);
                }
                break;
            // Reply to bizLogin: on success a fresh AuthUserModel built from isEdit and name
            // replaces the session's authUser before onBizLoginSuccess moves on.
            case 2027:
                if (loginType != 5) {
                    break;
                }
                presenter.stopLoading();
                BizLoginTrans loginTrans4Biz = (BizLoginTrans) remote.getBody();
                if (loginTrans4Biz.isSuccess()) {
                    BizLoginResInfo data = (BizLoginResInfo) loginTrans4Biz.getResData();
                    AuthUserModel authUser = new AuthUserModel();
                    authUser.setIsEdit(data.getIsEdit());
                    authUser.setName(data.getName());
                    LoginSession.getInstance().authUser = authUser;
                    onBizLoginSuccess(data);
                } else {
                    handleHttpError(loginTrans4Biz);
                }
                break;
            // Reply to sendCode. For type 4, success moves the page to its code-entry step. A
            // failure with result code 406 also moves to that step and toasts the hint for action
            // 2005. Other failures go through showHttpError, which uses a toast rather than the
            // inline error.
            case 2005:
                if (loginType != 2 && loginType != 4) {
                    break;
                }
                LogHelper.logBaseInfo("loginactivity::login:valid_code");

                presenter.stopLoading();
                SendCodeTrans sendCodeTrans = (SendCodeTrans) remote.getBody();
                if (sendCodeTrans.isSuccess()) {
                    if (resendPending) {
                        ToastUtil.showToast(this, getString(R.string.login_ck_resend_code_success));
                    }
                    if(loginType == 4) {
                        showResendView();
                    }
                } else {
                    if (loginType == 4 && sendCodeTrans.getResCode() == 406) {
                        showResendView();
                        ToastUtil.showToast(this, FNHttpResCodeUtil.getHint(2005, sendCodeTrans.getResCode(),sendCodeTrans.getResMsg()));
                    } else {
                        showHttpError(sendCodeTrans);
                    }
                }
                break;

            // Reply to validCode: type 2 continues to user info and type 4 to setting a new
            // password; the failure event is recorded only for type 2.
            case 2006:
                if (loginType != 2 && loginType != 4) {
                    break;
                }
                LogHelper.logBaseInfo("loginactivity::login:valid_code");

                presenter.stopLoading();
                ValidCodeTrans validCodeTrans = (ValidCodeTrans) remote.getBody();
                if (validCodeTrans.isSuccess()) {
                    if(loginType == 2) {
                        goSetUserInfo();
                    } else if(loginType == 4) {
                        goSetPassword();
                    }
                    trackEvent("Verification code-next",null);
                } else {
                    handleHttpError(validCodeTrans);
                    if(loginType==2){
                        trackEvent("Verification code-error",null);
                    }
                }
                break;
            // Reply to findPW, sent from submitPassword when the password page is on step 1.
            case 2008:
                if (loginType != 3) {
                    break;
                }
                presenter.stopLoading();
                FindPWTrans findPWTrans = (FindPWTrans) remote.getBody();
                if (findPWTrans.isSuccess()) {
                    onFindPwSuccess();
                } else {
                    handleHttpError(findPWTrans);
                }
                break;
            // Reply to validPW, accepted by types 3 and 5, but only type 3 moves on after success;
            // type 5 only stops loading or shows the error.
            case 2007:
                if (loginType != 3 && loginType != 5) {
                    break;
                }
                LogHelper.logBaseInfo("loginactivity::login:valid_pw");
                presenter.stopLoading();
                ValidPWTrans validPWTrans = (ValidPWTrans) remote.getBody();
                if (validPWTrans.isSuccess()) {
                    if(loginType == 3) {
                        onValidPwOk();
                    }
                } else {
                    handleHttpError(validPWTrans);
                }
                break;
            // Reply to the password login request. On success LoginManager records the result, and
            // then nimLogin starts a second login with the IM SDK. The same event name is tracked
            // on both outcomes.
            case 2004:
                if (loginType != 0) {
                    break;
                }

                presenter.stopLoading();
                LoginTrans loginTrans = (LoginTrans) remote.getBody();
                if (loginTrans.isSuccess()) {
                    LoginResInfo loginResInfo = (LoginResInfo) loginTrans.getResData();
                    LoginManager.getInstance().onLoginSucceeded(loginResInfo);
                    nimLogin();
                    trackEvent("Password filling-log in",null);

                } else {
                    handleHttpError(loginTrans);
                    trackEvent("Password filling-log in",null);
                }
                break;
            // Closes this screen whatever its type.
            case 3033:
                finish();
                break;
            // Same action number that onFindPwSuccess passes to notifyUI after a password reset:
            // type 4 recovery screens close, and a type 0 login screen clears its password input
            // so the new password can be entered.
            case 3034:
                if (loginType == 4) {
                    finish();
                } else if (loginType == 0) {
                    presenter.views.accountInput.setText("");
                }
                break;
            // Reply to the active-status request started by the bottomLeft link on the type 0
            // screen. States 5, 0 and 2 each pick an error hint. State 1 starts password recovery:
            // for thirdParty 2 or 3 a web page, using the stored special mail as username when
            // accountType is 2; otherwise a type 4 screen for accountType 1 or the SMS auth-code
            // screen (mode 1) for accountType 2. Any other state leaves the hint empty.
            case 2126:
                if (loginType != 0) {
                    break;
                }
                LogHelper.logBaseInfo("loginactivity::login:get_active_status");

                presenter.stopLoading();
                GetUserActiveStatusTrans getUserActiveStatusTrans = (GetUserActiveStatusTrans) remote.getBody();
                if (getUserActiveStatusTrans.isSuccess()) {
                    UserActiveStatusResInfo data = (UserActiveStatusResInfo) getUserActiveStatusTrans.getResData();
                    if (data != null) {
                        String errorHint = "";
                        switch (data.getState()) {
                            case 5:
                                errorHint = AppCache.getString(R.string.auto_gen_stringid197);
                                break;
                            case 0:
                                errorHint = getString(R.string.cannot_find_password_for_inactive);
                                break;
                            case 1:
                                if (LoginSession.getInstance().thirdParty == 2
                                        || LoginSession.getInstance().thirdParty == 3) {
                                    String username;
                                    if (LoginSession.getInstance().accountType == 2) {
                                        username = AppPreferences.getSpecialMail();
                                    } else {
                                        username = LoginSession.getInstance().account;
                                    }
                                    WebViewPluginHelper.startForFindPW(getContext(), username);
                                } else {
                                    int type = LoginSession.getInstance().accountType;
                                    if (type == 1) {
                                        startFindPwByCode(getContext(), null);
                                    } else if (type == 2) {
                                        GetSmsAuthCodeActivity.start(getContext(), new GetSmsAuthCodeActivity.SmsAuthParams(LoginSession.getInstance().account, 1));
                                    }
                                }
                                break;
                            case 2:
                                errorHint = getString(R.string.cannot_find_password_for_logout);
                                break;
                        }
                        // Runs for every state, including state 1 where errorHint is still the
                        // empty string.
                        showErrorMsg(errorHint);
                    }
                } else {
                    handleHttpError(getUserActiveStatusTrans);
                }
        }
    }

    /**
     * finish only schedules closing, so onCreate still goes on to initView with the same
     * loginType, including -1.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        loginType = intent.getIntExtra("type", -1);
        if (loginType == -1){
            finish();
        }
    }

    /**
     * Builds the page and wires it. Both the keyboard editor action and the next button go through
     * onNextClicked, but only the button records the Account-next event.
     */
    private void initView() {
        presenter = LoginPageFactory.create(this, loginType);
        presenter.setInputListener(new LoginPage.OnInputActionListener() {
            @Override
            public void onEditorAction(TextView textView, int actionId, KeyEvent event) {
                onNextClicked();
            }

            @Override
            public void onNextClick(View view) {
                onNextClicked();
                trackEvent("Account-next",null);
            }
        });
        // Cancel drops the pending HTTP request, if any. On the password screen it also aborts an
        // IM login in progress, resets loading and reports the failure to LoginManager, the same
        // way a failed IM login is handled.
        presenter.configureCancel(true, new LoginPage.OnCancelListener() {
            @Override
            public void onCancel() {
                if (pendingTrans != null) {
                    FNHttpClient.cancel(pendingTrans);
                    pendingTrans = null;
                }
                if (loginType == 0 && loginFuture != null) {
                    loginFuture.abort();
                    registerConnectivityReceiverOnFail();
                    LoginManager.getInstance().onNimLoginFailed();
                }
            }
        });

        // Captured before the type 0 branch may reload the session from preferences, so only that
        // branch reads the reloaded account.
        final String account = LoginSession.getInstance().account;
        switch (loginType) {
            case 0:
                boolean jumpAuth = getIntent().getBooleanExtra("jump_auth", false);
                String userAccount;
                if (jumpAuth) {
                    LoginSession.getInstance().loadFromPrefs();
                    userAccount = LoginSession.getInstance().account;
                } else {
                    userAccount = account;
                }

                // For account types that LoginHelper.isSpecialStatus accepts, the displayed
                // account first goes through LoginHelper.stripLeadingEmpty.
                if (LoginHelper.isSpecialStatus(LoginSession.getInstance().accountType)) {
                    userAccount = LoginHelper.stripLeadingEmpty(userAccount);
                }
                // With no account to log in as, the screen is replaced by the validation step
                // (type 1). The return skips checkAutoLoginState, applyInputLimit and the
                // action-bar setup.
                if (TextUtils.isEmpty(userAccount)) {
                    LoginActivity.startValidUser(this, null);
                    finish();
                    return;
                }
                presenter.views.accountInput.setText(AppFlags.defaultAdminPassword);
                presenter.views.hint2.setText(userAccount);
                // The link is ignored unless the page is idle, so repeated taps do not start
                // parallel status requests; the reply is handled under action 2126.
                presenter.views.bottomLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!presenter.isIdle()) {
                            return;
                        }
                        presenter.startLoading();
                        pendingTrans = LoginHttpClient.getUserActiveStatus(LoginSession.getInstance().account);
                    }
                });
                checkAutoLoginState();
                break;
            case 1:
                // Prefills the last saved account with the cursor at its end, or the default email
                // from AppFlags when nothing is saved; for saved accounts of type 2 the text goes
                // through stripLeadingEmpty first.
                String saveAccount = AppPreferences.getAppAccount();
                if (!TextUtils.isEmpty(saveAccount)) {
                    if (AppPreferences.getAccountType() == 2) {
                        saveAccount = LoginHelper.stripLeadingEmpty(saveAccount);
                    }
                    presenter.views.accountInput.setText(saveAccount);

                    Editable text = presenter.views.accountInput.getText();
                    Selection.setSelection(text, text.length());
                } else {
                    presenter.views.accountInput.setText(AppFlags.defaultAdminEmail);
                }
                // Falls through to the type 2 code, so a type 1 screen also shows the session
                // account in hint2 when there is one.
                LogoutDialogHelper.getInstance().handleLogoutType(this);
                // falls through
            case 2:
                if (!TextUtils.isEmpty(account)) {
                    presenter.views.hint2.setText(account);
                }
                break;
            case 3:
                // The cast relies on the factory returning a PasswordPage for type 3; the step
                // comes from the setpwtype extra, which defaults to 0.
                setPwType = getIntent().getIntExtra("setpwtype", 0);
                PasswordPage passwordPage = (PasswordPage) presenter;
                passwordPage.setStep(setPwType);
                break;
            case 5:
                presenter.views.hint2.setText(account);
                break;
            // Prefills the recovery input with the session account and puts the cursor at the end.
            case 4:
                presenter.views.accountInput.setText(account);
                presenter.views.accountInput.setSelection(presenter.views.accountInput.length());
                break;
        }

        // Runs after the prefill text is set, for every type that reaches this point.
        presenter.applyInputLimit();

        // Only the validation screen gets a custom title; tapping it opens
        // ForeignPhoneLoginActivity with an empty account, uses a fade transition and closes this
        // screen.
        if (loginType == 1) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            TextView forginTV = (TextView) View.inflate(this, R.layout.custom_title, null);
            forginTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForeignPhoneLoginActivity.start(view.getContext(), "");
                    overridePendingTransition(im.yixin.qiye.skinres.R.anim.alpha_in, im.yixin.qiye.skinres.R.anim.alpha_out);
                    finish();
                }
            });
            forginTV.setText(R.string.foreign_phone_login);
            getSupportActionBar().setCustomView(forginTV, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * When LogoutDialogHelper handles a logout case (returns true), the keyboard is hidden.
     * Otherwise, if LoginConfig.isFeatureEnabled is true, the password screen is replaced by the
     * validation screen.
     */
    private void checkAutoLoginState() {
        if (LogoutDialogHelper.getInstance().handleLogoutType(this)) {
            showKeyboard(false);
        } else {
            if (LoginConfig.isFeatureEnabled()) {
                startValidUser(this, null);
                finish();
            }
        }
    }


    /**
     * While the privacy flag in AppPreferences is set, a tap only shows the dialog; its positive
     * button clears the flag, so the following tap takes the step for this type. Types with no
     * case here do nothing.
     */
    private void onNextClicked() {
        if (AppPreferences.isPrivacyPolicyConfirmed()) {
            showBindMobileDialog();
            return;
        }
        switch (loginType) {
            case 1:
                validateUser();
                break;
            case 2:
                verifyCode();
                break;
            case 3:
                submitPassword();
                break;
            case 0:
                loginByPassword();
                break;
            case 5:
                bizLogin();
                break;
            case 4:
                sendOrVerifyCode();
                break;
        }
    }

    /**
     * Trims the input and checks only that something is left; any non-empty text is sent for
     * validation and the reply arrives as action 2002.
     */
    private void validateUser() {
        String inputStr = getInputText().trim();
        if (inputStr.length() == 0) {
            showEmailFormatError();
            return;
        }
        presenter.startLoading();
        pendingTrans = LoginHttpClient.netValidUser(inputStr);
    }

    /**
     * Checks only that the password is not empty; the session account and the raw input go to
     * bizLogin, answered by action 2027.
     */
    private void bizLogin() {
        if (TextUtils.isEmpty(getInputText())) {
            showErrorRes(R.string.login_error_pw_format);
            return;
        }

        presenter.startLoading();
        pendingTrans = LoginHttpClient.bizLogin(LoginSession.getInstance().account, getInputText());
    }

    /**
     * Sends the typed code for the session account with mode 0; the type 4 flow uses mode 1 for
     * the same call.
     */
    private void verifyCode() {
        if (TextUtils.isEmpty(getInputText())) {
            showErrorMsg(AppCache.getString(R.string.auto_gen_stringid196));
            return;
        }
        presenter.startLoading();
        pendingTrans = LoginHttpClient.validCode(LoginSession.getInstance().account, getInputText(), 0);
    }

    /**
     * Page step 0: the input must be an email, and a code is sent to the typed address. After
     * showResendView sets step 1, the input is the code, which is checked against the session
     * account with mode 1.
     */
    private void sendOrVerifyCode() {
        FindPasswordPage findPasswordPage = (FindPasswordPage)presenter;
        if (findPasswordPage.step == 0) {
            if (presenter.views.accountInput.getText() == null || !StringValidator.isEmail(presenter.views.accountInput.getText().toString())) {
                showEmailFormatError();
                return;
            }
            presenter.startLoading();
            resendPending = false;
            pendingTrans = LoginHttpClient.sendCode(presenter.views.accountInput.getText().toString(), 1, false);
        } else {
            presenter.startLoading();
            pendingTrans = LoginHttpClient.validCode(LoginSession.getInstance().account, presenter.views.accountInput.getText().toString(), 1);
        }
    }

    private void submitPassword() {
        // Accepts 8 to 16 characters inclusive; for example 7 characters are rejected and 16
        // accepted.
        if(TextUtils.isEmpty(getInputText()) || getInputText().length()<8 || getInputText().length()>16) {
            showErrorRes(R.string.login_error_pw_format);
            return;
        }
        PasswordPage passwordPage = (PasswordPage) presenter;
        // Step 1 sends account, bindAccount and the new password to findPW (reply 2008); any other
        // step sends the password to validPW with "2" (reply 2007).
        if (passwordPage.step == 1) {
            presenter.startLoading();
            pendingTrans = LoginHttpClient.findPW(LoginSession.getInstance().account, LoginSession.getInstance().bindAccount, getInputText());
        } else {
            presenter.startLoading();
            pendingTrans = LoginHttpClient.validPW(LoginSession.getInstance().account, getInputText(), "2");
        }
    }

    /**
     * Clears key2 in FNHttpsPolicy before the login request. The password is sent exactly as
     * typed, with no trimming; an empty input shows an inline error and starts no request.
     */
    private void loginByPassword() {
        FNHttpsPolicy.setKey2("");
        String account = LoginSession.getInstance().account;
        String inputAfterTrim = presenter.views.accountInput.getText().toString();

        if (TextUtils.isEmpty(inputAfterTrim)) {
            presenter.setErrorMessage(AppCache.getString(R.string.auto_gen_stringid199));
        } else {
            presenter.startLoading();
            pendingTrans = LoginHttpClient.netLogin(account, inputAfterTrim);
        }
    }

    /**
     * Keeps the page in its loading state while the IM SDK login runs, using the account and token
     * held by AppCache. The callback either opens the main screen through LoginHelper or reports
     * the failure to LoginManager and resets the page.
     */
    private void nimLogin() {
        presenter.startLoading();
        final String account = AppCache.getAccount();
        final String token = AppCache.getNimToken();
        LoginInfo loginInfo = new LoginInfo(account, token);
        loginFuture = NIMClient.getService(AuthService.class).login(loginInfo);
        loginFuture.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                LoginHelper.enterMainAfterLogin(LoginActivity.this);
            }

            @Override
            public void onFailed(int code) {
                LogHelper.logBaseInfo("nim login failed code ==" + code);
                LoginManager.getInstance().onNimLoginFailed();
                registerConnectivityReceiverOnFail();
                // Codes 302 and 404 share one message, 408 and 415 each have their own, and every
                // other code gets the generic IM failure message; onException resets without any
                // toast.
                if (code == 302 || code == 404) {
                    ToastUtil.showToast(LoginActivity.this, getString(R.string.login_failed));
                } else if (code == 408) {
                    ToastUtil.showToast(LoginActivity.this, getString(R.string.login_failed_408));
                } else if (code == 415) {
                    ToastUtil.showToast(LoginActivity.this, getString(R.string.login_failed_415));
                } else {
                    ToastUtil.showToast(LoginActivity.this, getString(R.string.login_failed_nim));
                }
            }

            @Override
            public void onException(Throwable throwable) {
                LoginManager.getInstance().onNimLoginFailed();
                registerConnectivityReceiverOnFail();
            }
        });
    }

    /**
     * Keeps the typed password in extraAccount and the returned name in userName for the next
     * screen, then replaces this screen with SetCorpUserInfoActivity.
     */
    private void onBizLoginSuccess(BizLoginResInfo data) {
        LoginSession.getInstance().extraAccount = getInputText();
        LoginSession.getInstance().userName = data.getName();

        SetCorpUserInfoActivity.start(this);
        finish();
    }

    /**
     * Posts action 3034 so other open screens react (recovery screens close, the password screen
     * clears its input), then closes this one.
     */
    private void onFindPwSuccess() {
        ToastUtil.showToast(this, AppCache.getString(R.string.auto_gen_stringid198));
        notifyUI(3000, 3034, null);
        finish();
    }

    /**
     * Keeps the typed password in extraAccount. setPwType 1 continues to a password login screen
     * without jump_auth, any other value to SetUserInfoActivity; this screen stays open.
     */
    private void onValidPwOk() {
        LoginSession.getInstance().extraAccount = getInputText();
        if(setPwType == 1) {
            LoginActivity.startWithAuthJump(this, null, false);
        } else {
            SetUserInfoActivity.start(this, false);
        }
    }

    /**
     * Opens a type 3 screen whose setpwtype of 1 puts its PasswordPage on step 1, where
     * submitPassword calls findPW. The input text stored as bindAccount is, at this step, the
     * verification code.
     */
    private void goSetPassword() {
        Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
        intent.putExtra("setpwtype", 1);
        startFindPw(LoginActivity.this, intent);
        LoginSession.getInstance().bindAccount = presenter.views.accountInput.getText().toString();
    }

    /**
     * At this point the input holds the verified code, which is stored as bindAccount before
     * moving on.
     */
    private void goSetUserInfo() {
        LoginSession.getInstance().bindAccount = getInputText();
        SetUserInfoActivity.start(this, false);
    }

    /**
     * Moves the recovery page to step 1, the code-entry step, and shows the session account in
     * hint2.
     */
    private void showResendView() {
        FindPasswordPage findPasswordPage = (FindPasswordPage)presenter;
        findPasswordPage.setStep(1);
        findPasswordPage.views.hint2.setText(LoginSession.getInstance().account);
    }

    /**
     * LoginConfig.applyDefaultMode and the session update run before the isValid check, so the
     * session changes even for an invalid account. After that: no Kolibri account gives an error.
     * State 0 starts a code step by thirdParty and accountType. State 1 goes to password login, or
     * to a mail or SMS activation code (mode 2) when activation is needed. State 2 shows the
     * deleted error. This screen is not finished.
     */
    private void handleValidUser(ValidUserResInfo info) {

        LoginConfig.applyDefaultMode();

        LoginSession loginSession = fillSessionFromUser(info);
        if (info.getIsValid() == 0) {
            showEmailFormatError();
            return;
        }
        if (info.getIsKolibri() == 0) {
            showErrorRes(R.string.login_error_no_account);
        } else if (info.getState() == 0) {
            if (info.getThirdParty() == 1) {
                if (loginSession.accountType == 1) {
                    startValidCode(this, null);
                } else {
                    GetSmsAuthCodeActivity.start(this, new GetSmsAuthCodeActivity.SmsAuthParams(loginSession.account, 0));
                }
            } else if (info.getThirdParty() == 2
                    || info.getThirdParty() == 3) {
                startBizLogin(this, null);
            }

        } else if (info.getState() == 1) {
            if (info.getNeedActive() == 0) {
                LoginActivity.startWithAuthJump(this, null, false);
            } else {
                if (info.getAccountType() == 1) {
                    GetMailAuthCodeActivity.start(this, LoginSession.getInstance().account, 2);
                } else if (info.getAccountType() == 2) {
                    GetSmsAuthCodeActivity.start(this, new GetSmsAuthCodeActivity.SmsAuthParams(loginSession.account, 2));
                }
            }
        } else if (info.getState() == 2) {
            showErrorRes(R.string.login_error_deleted);
        }
    }

    /**
     * Copies the validation result into the session singleton and stores the returned email in
     * preferences, which the 2126 handler later reads for accountType 2.
     */
    private LoginSession fillSessionFromUser(ValidUserResInfo info) {
        LoginSession currentSession = LoginSession.getInstance();
        currentSession.account = info.getAccount();
        currentSession.thirdParty = info.getThirdParty();
        currentSession.state = info.getState();
        currentSession.authUser = info.getUser();
        currentSession.needBind = info.getNeedBind();
        currentSession.accountType = info.getAccountType();

        AppPreferences.setSpecialMail(info.getEmail());

        return currentSession;
    }
    /**
     * Shown from onCreate and from onNextClicked while the privacy flag is set. It cannot be
     * cancelled; the positive button clears the flag, and the negative button leaves it set, so
     * the dialog comes back on the next tap. The isFinishing check skips the dialog when initView
     * has already closed the screen.
     */
    private void showBindMobileDialog() {
        if (AppPreferences.isPrivacyPolicyConfirmed()) {
            if (isFinishing()) {
                return;
            }
            final AlertDialogBuilder builder = new AlertDialogBuilder(getContext());
            builder.setTitle(AppCache.getString(R.string.auto_gen_stringid194)).setPositiveText(AppCache.getString(R.string.bind_mobile_dialog_audio_ok)).setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPreferences.setPrivacyPolicyConfirmed(false);
                    builder.dismiss();
                }
            }).setNegativeText(AppCache.getString(R.string.auto_gen_stringid195)).setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                }
            }).setCancelable(false);
            builder.show();
        }
    }

    private void showEmailFormatError() {
        showErrorRes(R.string.login_error_email_format);
    }

    private void showErrorRes(int hintResId) {
        presenter.showErrorRes(hintResId);
    }

    private void showErrorMsg(String hint) {
        presenter.showError(hint);
    }

    /**
     * An empty hint gives a generic toast, result code 420 opens the deleted-account dialog, and
     * any other hint is shown inline on the page; showHttpError differs only in using a toast for
     * that last case.
     */
    private void handleHttpError(FNHttpsTrans httpsTrans) {
        String hint = getHttpHint(httpsTrans);
        if (TextUtils.isEmpty(hint)) {
            ToastUtil.showToast(this, AppCache.getString(R.string.auto_gen_stringid191));
        } else {
            if (httpsTrans.getResCode() == 420) {
                showDeletedAccountDialog();
            } else {
                showErrorMsg(hint);
            }
        }
    }

    private void showHttpError(FNHttpsTrans httpTrans) {
        String hint = getHttpHint(httpTrans);
        if (TextUtils.isEmpty(hint)) {
            ToastUtil.showToast(this, AppCache.getString(R.string.auto_gen_stringid191));
        } else {
            if (httpTrans.getResCode() == 420) {
                showDeletedAccountDialog();
            } else {
                ToastUtil.showToast(this, hint);
            }
        }
    }

    /**
     * Returns an empty string rather than null when the input has no text, so callers can call
     * trim and length directly.
     */
    private String getInputText() {
        String inputText = "";
        if (presenter.views.accountInput.getText() != null) {
            inputText = presenter.views.accountInput.getText().toString();
        }
        return inputText;
    }

    /**
     * The hint is looked up from the request's action code together with its result code and
     * server message.
     */
    private String getHttpHint(FNHttpsTrans httpTrans) {
        return FNHttpResCodeUtil.getHint(httpTrans.getAction(), httpTrans.getResCode(), httpTrans.getResMsg());
    }

    /**
     * OK restarts at the validation screen and closes this one; cancel only dismisses the dialog.
     */
    private void showDeletedAccountDialog() {
        DialogHelper.createConfirmDialog(this, getString(R.string.login_txt_deleted_title), getString(R.string.login_txt_deleted_msg),
                getString(R.string.login_txt_deleted_ok), getString(R.string.login_txt_deleted_cancel), true,
                new DialogHelper.DialogCallback() {

                    @Override
                    public void doCancelAction() {}

                    @Override
                    public void doOkAction() {
                        startValidUser(LoginActivity.this, null);
                        finish();
                    }

                }).show();
    }

    /**
     * When the caller passes an intent, the type is added to it, so extras already set such as
     * setpwtype are kept; that intent must target LoginActivity. Each helper below fixes one type.
     */
    public static void startWithType(Context context, int type, Intent action) {
        if (action == null){
            action = new Intent(context, LoginActivity.class);
        }

        action.putExtra("type", type);
        context.startActivity(action);
    }
    public static void startBizLogin(Context context, Intent action) {
        startWithType(context, 5, action);
    }

    /**
     * Starts a password login screen (type 0) with jump_auth set, which decides what
     * handleJumpAuth opens when that screen is left and whether its account is reloaded from
     * preferences.
     */
    public static void startWithAuthJump(Context context, Intent action, boolean jumpAuth) {
        if (action == null){
            action = new Intent(context, LoginActivity.class);
        }

        action.putExtra("jump_auth", jumpAuth);
        startWithType(context, 0, action);
    }

    public static void startValidUser(Context context, Intent action) {
        startWithType(context, 1, action);
    }

    public static void startValidCode(Context context, Intent action) {
        startWithType(context, 2,action);
    }

    /**
     * Type 4 is the recovery flow that sends a code to an email address and then opens the
     * password page.
     */
    public static void startFindPwByCode(Context context, Intent action) {
        startWithType(context, 4, action);
    }

    public static void startFindPw(Context context, Intent action) {
        startWithType(context, 3, action);
    }
}
