package im.yixin.b.qiye.module.login.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.login.view.MyInput;
import im.yixin.b.qiye.network.http.LoginHttpClient;
import im.yixin.b.qiye.network.http.code.FNHttpResCodeUtil;
import im.yixin.b.qiye.network.http.res.LoginResInfo;
import im.yixin.b.qiye.network.http.trans.BindAccountTrans;
import im.yixin.b.qiye.network.http.trans.SendCodeTrans;
import im.yixin.b.qiye.network.http.trans.ValidCodeTrans;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.qiye.R;

import app.dialog.DialogHelper;
import app.dialog.DialogManager;

import app.login.LoginHelper;
import app.login.LoginManager;
import app.login.LoginSession;

import ui.toast.ToastManager;

/**
 * 正规邮箱账号输入授权码界面
 */
public class GetMailAuthCodeActivity extends TActionBarActivity {


    /**
     * Intent extra keys shared by start() and fillViews(); the type extra picks the mode, where 1
     * is the code-only flow and 2 is bind mode with an extra password field.
     */
    private static final String EXTRA_ACCOUNT = "extra_account";
    private static final String EXTRA_TYPE = "extra_type";
    /**
     * Created and registered in fillViews() and unregistered in onDestroy(), so onDestroy relies
     * on onCreate having reached fillViews().
     */
    private BroadcastReceiver networkReceiver;
    private TextView netBrokenView;
    private TextView titleView;
    private TextView subtitleView;
    private MyInput codeInput;
    private MyInput pwInput;
    private TextView resendView;
    private TextView commitView;
    /**
     * account and accountType are read from the launching intent in fillViews(); the click
     * handlers, hint routing and commit-state check all depend on them afterwards.
     */
    private String account;
    private int accountType;


    /**
     * Runs on every text change in either input, so any error hint left by a failed request
     * disappears as soon as the user edits.
     */
    private void clearInputs() {
        pwInput.setTipText("");
        codeInput.setTipText("");
    }

    /**
     * Builds the message from the reply's action, result code and server message, with a fixed
     * string as fallback. In bind mode the hint is routed by its text: if it contains the
     * auth-code string it goes under the code field, otherwise under the password field. In other
     * modes it always goes under the code field.
     */
    private void showErrorHint(FNHttpsTrans trans) {
        String hint = FNHttpResCodeUtil.getHint(trans.getAction(), trans.getResCode(), trans.getResMsg(), AppCache.getString(R.string.auto_gen_stringid191));
        if (isBindMode()) {
            if (hint.contains(AppCache.getString(R.string.auth_code))) {
                codeInput.setTipText(hint);
            } else {
                pwInput.setTipText(hint);
            }
        } else {
            codeInput.setTipText(hint);
        }

    }

    private boolean isBindMode() {
        return accountType == 2;
    }


    /**
     * The accountType passed here decides everything fillViews() sets up; values other than 1 or 2
     * leave the title and button texts empty.
     */
    public static void start(Context context, String account, int accountType) {
        Intent intent = new Intent(context, GetMailAuthCodeActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_TYPE, accountType);
        context.startActivity(intent);
    }

    /**
     * Must run after findViews(), because it writes into the views that findViews() looks up; a
     * missing type extra falls back to 1, the code-only flow.
     */
    private void fillViews() {
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        accountType = getIntent().getIntExtra(EXTRA_TYPE, 1);
        String subTitleHint = AppCache.getString(R.string.auto_gen_stringid532, account);
        String titleText = "";
        String commitBtnText = "";
        // For any type other than 1 or 2, the title and button texts stay empty and pwInput keeps
        // whatever visibility the layout gave it.
        switch (accountType) {
            case 1:
                titleText = AppCache.getString(R.string.login_txt_fpw_title);
                commitBtnText = AppCache.getString(R.string.login_btn_next);
                pwInput.setVisibility(View.GONE);
                setTitle(AppCache.getString(R.string.login_txt_fpw_action_title));
                break;
            case 2:
                titleText = AppCache.getString(R.string.login_title_auth);
                commitBtnText = AppCache.getString(R.string.auto_gen_stringid193);
                pwInput.setVisibility(View.VISIBLE);
                setTitle(AppCache.getString(R.string.login_txt_ck_action_title));

                break;
            default:
                break;
        }

        titleView.setText(titleText);
        subtitleView.setText(subTitleHint);
        commitView.setText(commitBtnText);
        // The code field is capped at 6 characters; the password cap is 30, lowered to 20 when
        // LoginSession's thirdParty equals 2.
        codeInput.setMaxLength(6);
        int MAX_PASSWORD_LENGTH = 30;
        if ( LoginSession.getInstance().thirdParty == 2 ) {
            MAX_PASSWORD_LENGTH = 20;
        }
        pwInput.setMaxLength( MAX_PASSWORD_LENGTH);
        pwInput.setPasswordVisible(false);

        // Resend first asks for confirmation, then shows a loading dialog and requests a new code;
        // the reply comes back as action 2005 in onReceiveRemote, which dismisses that dialog.
        resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.createConfirmDialog(getContext(), getString(R.string.login_bind_resend_title), getString(R.string.login_ck_resend_msg), getString(R.string.login_ck_resend_ok), getString(R.string.login_ck_resend_cancel), true, new DialogHelper.DialogCallback() {
                    @Override
                    public void doCancelAction() {

                    }

                    @Override
                    public void doOkAction() {
                        DialogManager.showLoading(getContext());
                        LoginHttpClient.sendCode(account, accountType, false);
                    }
                }).show();
            }
        });

        // On each connectivity broadcast, the banner is hidden only when an active network exists
        // and reports itself available; no active network or an unavailable one shows it.
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    netBrokenView.setVisibility(View.GONE);
                } else {
                    netBrokenView.setVisibility(View.VISIBLE);
                }
            }
        };
        // Commit stays disabled until a text watcher calls updateCommitState() with enough input.
        commitView.setEnabled(false);
        registerReceiver(networkReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void findViews() {
        netBrokenView = findViewById(R.id.net_broken);
        titleView = findViewById(R.id.title);
        subtitleView = findViewById(R.id.subtitle);
        codeInput = findViewById(R.id.input_code);
        pwInput = findViewById(R.id.input_pw);
        resendView = findViewById(R.id.resend);
        commitView = findViewById(R.id.commit);
        // Each watcher clears hints while text changes, then recomputes the commit state once the
        // edit is complete, passing the other field so both can be checked in bind mode.
        codeInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearInputs();
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCommitState(s, pwInput);
            }
        });
        pwInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearInputs();
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCommitState(s, codeInput);
            }
        });
        // Shows loading, then sends the request that matches the mode: type 1 validates the code
        // and is answered as action 2006, type 2 binds the account with password and code and is
        // answered as action 2124.
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.showLoading(v.getContext());
                switch (accountType) {
                    case 1:
                        LoginHttpClient.validCode(account, codeInput.getText(), 1);

                        break;
                    case 2:
                        LoginHttpClient.bindAccount(account, pwInput.getText(), codeInput.getText());
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * s is the field that just changed and input2 is the other one. For example, in bind mode with
     * code "123" and an empty password, enable is false, so commit stays off; in type 1 a single
     * code character is enough, whatever the password field holds.
     */
    private void updateCommitState(Editable s, MyInput input2) {
        boolean enable = true;
        if (isBindMode()) {
            enable = input2.getText().length() > 0;

        }
        commitView.setEnabled(s.length() > 0 && enable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_mail_authcode);
        // The order matters: fillViews() dereferences the views that findViews() assigns.
        findViews();
        fillViews();

    }

    @Override
    protected void onDestroy() {
        // Balances the registerReceiver call made in fillViews().
        unregisterReceiver(networkReceiver);
        super.onDestroy();

    }

    /**
     * Dispatches network replies by action code; each reply case dismisses the loading dialog
     * before reading the result, so the spinner shown on commit or resend goes away.
     */
    @Override
    public void onReceiveRemote(Remote remote) {
        int key = remote.getAction();
        switch (key) {
            case 2006:
                DialogManager.dismissDialog();
                ValidCodeTrans validCodeTrans = (ValidCodeTrans) remote.getBody();
                // After a successful validation, the find-password screen opens with setpwtype 1,
                // and the entered code is stored in LoginSession.bindAccount for later steps.
                if (validCodeTrans.isSuccess()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("setpwtype", 1);
                    LoginActivity.startFindPw(this,intent);
                    LoginSession.getInstance().bindAccount = codeInput.getText();
                } else {
                    showErrorHint(validCodeTrans);
                }
                break;
            case 2005:
                DialogManager.dismissDialog();
                SendCodeTrans sendCodeTrans = (SendCodeTrans) remote.getBody();
                if (sendCodeTrans.isSuccess()) {
                    ToastManager.getInstance().showResource(R.string.bind_mobile_send_sms_code_ok,AppCache.getContext());
                } else {
                    showErrorHint(sendCodeTrans);
                }
                break;
            case 2124:
                DialogManager.dismissDialog();
                BindAccountTrans bindAccountTrans = (BindAccountTrans) remote.getBody();
                // On success, the login result goes to LoginManager first, then the second login
                // step starts from this activity.
                if (bindAccountTrans.isSuccess()) {
                    LoginResInfo loginResInfo = (LoginResInfo) bindAccountTrans.getResData();
                    // 登录成功
                    LoginManager.getInstance().onLoginSucceeded(loginResInfo);
                    LoginHelper.loginWithNim((TActionBarActivity) getContext());
                } else {
                    // 登录失败
                    showErrorHint(bindAccountTrans);
                }
                break;
            // Actions 3033 and 3034 close this screen; any other action falls through the switch
            // and is ignored.
            case 3033:
            case 3034:
                finish();
                break;
        }
    }
}
