/*
 * Collects a display name and password for a freshly authenticated account, sends them with a
 * create-user request, and routes the reply. The onCreate method inflates the layout, findViews
 * binds the widgets, and fillViews wires listeners and prefills values from the login session.
 * Every edit to either input and every toggle of the protocol checkbox calls updateSubmitState, so
 * the submit button is enabled only while both fields are non-empty and the terms are accepted. A
 * submit click shows a loading dialog and fires the request, and onReceiveRemote dismisses it when
 * the action-2003 reply arrives, then either hands the result to the login flow or reports the
 * error.
 */
package im.yixin.b.qiye.module.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.netease.service.webview.WebViewPluginHelper;

import ui.toast.UnderlessClickableSpan;

import app.dialog.DialogManager;
import app.login.LoginHelper;
import app.login.LoginManager;
import app.login.LoginSession;
import app.ui.toast.ToastUtil;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.login.model.AuthUserModel;
import im.yixin.b.qiye.module.login.view.MyInput;
import im.yixin.b.qiye.network.http.LoginHttpClient;
import im.yixin.b.qiye.network.http.code.FNHttpResCodeUtil;
import im.yixin.b.qiye.network.http.res.CreateUserResInfo;
import im.yixin.b.qiye.network.http.trans.CreateUserTrans;
import im.yixin.qiye.R;

public class SetUserInfoActivity extends TActionBarActivity {

    private MyInput nameInput;
    private MyInput passwordInput;
    private Button submitButton;
    private CheckBox showPhoneCheckBox;
    private CheckBox readProtocolCheckBox;

    /**
     * Set from the start intent in fillViews; the submit listener reads it only at click time, so
     * it sees the value even though it is assigned after the listener is attached.
     */
    private boolean fromPhone;

    /**
     * Callers pass whether login went by phone; this alone decides whether the show-phone checkbox
     * appears and whether its state is sent.
     */
    public static void start(Context context, boolean loginByPhone) {
        Intent intent = new Intent(context, SetUserInfoActivity.class);
        intent.putExtra("extra_phone", loginByPhone);
        context.startActivity(intent);
    }

    /**
     * Requires findViews to have run, because every widget field is dereferenced here without a
     * null check.
     */
    private void fillViews() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        };
        nameInput.addTextWatcher(textWatcher);
        nameInput.setMaxLength(20);
        passwordInput.addTextWatcher(textWatcher);
        passwordInput.setMaxLength(16);
        // Flag value is passed through to MyInput as it stands.
        passwordInput.setInputTypeFlags(1);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed in onReceiveRemote on both the success and the failure path of the
                // 2003 reply.
                DialogManager.showLoadingMessage(getContext(), getString(R.string.more_loading));
                // Trimmed values are sent, while updateSubmitState checks only the raw lengths.
                String name = nameInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                // Stays 0 when the screen was not opened from a phone login, whatever the hidden
                // checkbox holds; otherwise checked gives 1 and unchecked gives 0.
                int showPhone = 0;
                if (fromPhone) {
                    showPhone = showPhoneCheckBox.isChecked() ? 1 : 0;
                }
                // Account and bind account come from the shared LoginSession singleton, so an
                // earlier login step must have filled them in.
                LoginHttpClient.netCreateUser(
                        LoginSession.getInstance().account,
                        name,
                        password,
                        LoginSession.getInstance().bindAccount,
                        showPhone);
            }
        });

        AuthUserModel authUserModel = LoginSession.getInstance().authUser;
        String defName = "";
        // Defaults to editable when the session holds no auth user; a missing or empty name leaves
        // the default name empty, so only the hint shows.
        boolean isEdit = true;
        if (authUserModel != null) {
            if (!TextUtils.isEmpty(authUserModel.getName())) {
                defName = authUserModel.getName();
            }
            isEdit = authUserModel.getIsEdit() == 1;
        }
        nameInput.setTextAndHint(defName, AppCache.getString(R.string.auto_gen_stringid205));
        nameInput.setInputEnabled(isEdit);
        // For example, an auth user with getIsEdit() == 0 gets its name shown locked, and the
        // cursor moves straight to the password.
        if (!isEdit) {
            passwordInput.requestFocus();
        }

        Intent intent = getIntent();
        fromPhone = intent.getBooleanExtra("extra_phone", false);
        if (fromPhone) {
            showPhoneCheckBox.setChecked(true);
            showPhoneCheckBox.setVisibility(View.VISIBLE);
        } else {
            showPhoneCheckBox.setVisibility(View.GONE);
        }
        readProtocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateSubmitState();
            }
        });
        setupPolicyText();
    }

    private void findViews() {
        nameInput = (MyInput) findViewById(R.id.name);
        passwordInput = (MyInput) findViewById(R.id.password);
        submitButton = (Button) findViewById(R.id.submit);
        showPhoneCheckBox = (CheckBox) findViewById(R.id.show_phone);
        readProtocolCheckBox = (CheckBox) findViewById(R.id.read_protocol);
    }

    /**
     * Characters 9 to 18 of the policy_tips string open the server protocol page when tapped, and
     * characters 9 to 19 are coloured green; the offsets are fixed, so they must be kept in step
     * with the string resource.
     */
    private SpannableString buildPolicyTips() {
        SpannableString spannable = new SpannableString(getResources().getString(R.string.policy_tips));
        spannable.setSpan(new UnderlessClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewPluginHelper.startForServerProtocol(getContext());
            }
        }, 9, 18, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        int color = getResources().getColor(R.color.txt_green);
        spannable.setSpan(new ForegroundColorSpan(color), 9, 19, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }

    /**
     * Also reached from listeners, so every field is null-checked; a missing checkbox counts as
     * unchecked and keeps the button disabled.
     */
    private void updateSubmitState() {
        boolean readBook = readProtocolCheckBox != null && readProtocolCheckBox.isChecked();
        if (submitButton != null && nameInput != null && passwordInput != null) {
            submitButton.setEnabled(
                    readBook &&
                            nameInput.getText().length() > 0 &&
                            passwordInput.getText().length() > 0);
        }
    }

    private void setupPolicyText() {
        // Without LinkMovementMethod the clickable span inside the checkbox label would not
        // receive taps.
        readProtocolCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        readProtocolCheckBox.setText(buildPolicyTips());
    }

    // back navigation is disabled on this screen
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_userinfo);
        findViews();
        fillViews();
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        // Only action 2003 is handled, and each other action is ignored.
        int what = remote.getAction();
        if (what == 2003) {
            DialogManager.dismissDialog();
            CreateUserTrans body = (CreateUserTrans) remote.getBody();
            if (body.isSuccess()) {
                CreateUserResInfo resProp = (CreateUserResInfo) body.getResData();
                LoginManager.getInstance().onUserCreated(resProp);
                // Runs after onUserCreated has stored the creation result, so the follow-up login
                // works from the updated state.
                LoginHelper.loginWithNim(this);
                trackEvent("Set password-complete", null);
            } else {
                int resCode = body.getResCode();
                // Result code 421 leaves this screen through showUserExistedAndReturn instead of
                // showing a toast; every other failure code gets a hint from FNHttpResCodeUtil,
                // with a string resource as fallback.
                if (resCode == 421) {
                    LoginHelper.showUserExistedAndReturn(this);
                } else {
                    String hint = FNHttpResCodeUtil.getHint(2003, resCode,
                            body.getResMsg(), AppCache.getString(R.string.auto_gen_stringid206));
                    ToastUtil.showToast(getContext(), hint);
                }
                trackEvent("Set password-error", null);
            }
        }
    }
}
