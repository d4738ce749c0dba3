/*
 * Phone-number login entry: the user picks a country or region code, types a number and submits it
 * for account validation. fillViews pre-fills the code and number from an "extra_account" extra of
 * the form "code-number" or "number", with code 86 as the default. Next shows a loading dialog and
 * sends "code-number" to LoginHttpClient.netValidUser. The reply arrives as remote action 2002,
 * which routes to the SMS-code screen, one of the LoginActivity entries, or an error toast. A
 * connectivity receiver registered in onCreate and removed in onDestroy shows or hides the
 * no-network tip.
 */
package im.yixin.b.qiye.module.login.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.netease.service.webview.WebViewPluginHelper;

import app.dialog.DialogManager;
import app.login.LoginConfig;
import app.login.LoginSession;
import app.preferences.AppPreferences;
import app.span.LinkTextHelper;
import app.ui.toast.ToastUtil;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.views.widget.materialedittext.MaterialEditText;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.app.qiye.module.login.CountryCodes;
import im.yixin.app.qiye.module.login.CountrysAndRegionsActivity;
import im.yixin.b.qiye.network.http.LoginHttpClient;
import im.yixin.b.qiye.network.http.code.FNHttpResCodeUtil;
import im.yixin.b.qiye.network.http.res.ValidUserResInfo;
import im.yixin.b.qiye.network.http.trans.ValidUserTrans;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.qiye.R;

public class ForeignPhoneLoginActivity extends TActionBarActivity {
    private TextView networkTipView;
    private TextView protocolView;
    private TextView loginButton;
    private TextView codeView;
    private TextView countryView;
    private MaterialEditText mobileEdit;
    private TextView bottomLeftView;

    private BroadcastReceiver networkReceiver;

    /**
     * Shared by every failure path: hides the keyboard, toasts the message and disables next until
     * the number is edited again.
     */
    private void showError(String errorMsg) {
        showKeyboard(false);
        ToastUtil.showToast(errorMsg);
        loginButton.setEnabled(false);
    }

    private void setupNoAccountGuide() {
        final String guideText = bottomLeftView.getText().toString();
        LinkTextHelper helper = new LinkTextHelper(this, bottomLeftView);

        // The whole guide text becomes one link that opens the no-account guide page.
        helper.setLinkText(guideText, -1);
        helper.setOnClickListener(new LinkTextHelper.LinkClickListener() {
            @Override
            public void onClick(View v) {
                WebViewPluginHelper.startForNoAccountGuide(getContext());
            }
        });
    }

    private void setupProtocol() {
        final String protocolText = protocolView.getText().toString();
        LinkTextHelper helper = new LinkTextHelper(getContext(), protocolView);
        // The link covers the span marked by 《 and 》 in the protocol text, and a tap opens the
        // server protocol page.
        helper.setLinkTextRange(protocolText, "《", "》", -1);
        helper.setOnClickListener(new LinkTextHelper.LinkClickListener() {
            @Override
            public void onClick(View v) {
                WebViewPluginHelper.startForServerProtocol(getContext());
            }
        });
    }

    private void fillViews() {
        setDisplayHomeAsUpEnabled(false);
        ActionBar actionBar = getSupportActionBar();
        // With only DISPLAY_SHOW_CUSTOM set, the standard title and home items are hidden and the
        // custom title view below takes their place.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        TextView titleView = (TextView) View.inflate(this, R.layout.custom_title, null);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the title clears the saved app account, opens LoginActivity's validation
                // entry with no account, and closes this screen with a fade.
                AppPreferences.setAppAccount("");
                LoginActivity.startValidUser(getContext(), null);
                finish();
                overridePendingTransition(im.yixin.qiye.skinres.R.anim.alpha_in, im.yixin.qiye.skinres.R.anim.alpha_out);
            }
        });
        titleView.setText(R.string.login_by_mail_phone);

        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(titleView, layout);

        setupProtocol();

        setupNoAccountGuide();

        // Digits only, up to 15 characters; the region code is kept separately in codeView.
        mobileEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        mobileEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        mobileEdit.setDividerVisibility(false);

        countryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CountrysAndRegionsActivity.start(ForeignPhoneLoginActivity.this);
            }
        });

        mobileEdit.setEditTextListener(new MaterialEditText.MaterialEditTextListener() {
            @Override
            public void onClearText(EditText view) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next is enabled whenever the field is non-empty, which also undoes the disabling
                // done by showError.
                loginButton.setEnabled(s.length() > 0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        String accountNumber = getIntent().getStringExtra("extra_account");

        // E.g. "44-12345" gives code 44 and number 12345, while "12345" keeps code 86 with the
        // whole string as the number; parts after a second "-" are dropped.
        String regionCode = "86";
        String phone = "";

        boolean isEmpty = TextUtils.isEmpty(accountNumber);
        if (!isEmpty) {
            String[] strArr = accountNumber.split("-");
            if (strArr.length == 1) {
                phone = strArr[0];
            } else {
                regionCode = strArr[0];
                phone = strArr[1];
            }
        }

        codeView.setText("+" + regionCode);
        CountryCodes.CountryInfo country = CountryCodes.findCountyByCode(regionCode);
        // The region label comes from the code lookup and is passed through getSpecialRegionName
        // together with the code.
        countryView.setText(CountryCodes.getSpecialRegionName(regionCode, country.chineseName));

        mobileEdit.setText(phone);
        Editable editable = mobileEdit.getText();
        // Places the cursor after the pre-filled number.
        Selection.setSelection(editable, editable.length());

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.showLoading(v.getContext());
                // The answer comes back through onReceiveRemote as action 2002, which dismisses
                // this loading dialog before handling the result.
                LoginHttpClient.netValidUser(getFullPhone());
            }
        });
    }

    private void findViews() {
        networkTipView = (TextView) findViewById(R.id.login_txt_network_disconnect);
        protocolView = (TextView) findViewById(R.id.login_txt_protocol);
        loginButton = (TextView) findViewById(R.id.login_btn_next);
        codeView = (TextView) findViewById(R.id.modify_mobile_txt_code);
        countryView = (TextView) findViewById(R.id.modify_mobile_txt_country);
        mobileEdit = (MaterialEditText) findViewById(R.id.modify_mobile_pf_ed_mobile_1);
        mobileEdit.setHint(R.string.enter_work_number);
        bottomLeftView = (TextView) findViewById(R.id.login_txt_bottom_left);
    }

    private void handleTransError(FNHttpsTrans trans) {
        // The last argument is the fallback text given to the hint lookup for this action and
        // result code.
        showError(FNHttpResCodeUtil.getHint(trans.getAction(), trans.getResCode(), trans.getResMsg(), AppCache.getString(R.string.auto_gen_stringid191)));
    }

    public static void start(Context context, String account) {
        Intent intent = new Intent(context, ForeignPhoneLoginActivity.class);
        intent.putExtra("extra_account", account);
        context.startActivity(intent);
    }

    private void registerNetworkReceiver() {
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Every connectivity broadcast re-checks the active network, and the tip is shown
                // when there is none or it is unavailable. This action is a sticky broadcast, so
                // the tip is also set right after registration.
                ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connManager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    networkTipView.setVisibility(View.GONE);
                } else {
                    networkTipView.setVisibility(View.VISIBLE);
                }
            }
        };
        // Kept so onDestroy can unregister the same instance.
        networkReceiver = broadcastReceiver;
        registerReceiver(broadcastReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    private void handleValidUser(ValidUserResInfo resData) {
        // The login mode and session are updated before any check, so even the error outcomes
        // leave the session holding this response.
        LoginConfig.applyDefaultMode();

        LoginSession.getInstance().updateFromResponse(resData);

        // Checks run in order. An invalid format stops first, then getIsKolibri of 0 shows the
        // no-account error. State 0 routes on thirdParty: 1 goes to the SMS code screen with mode
        // 0, 2 or 3 to startBizLogin, and other values do nothing. State 1 goes to
        // startWithAuthJump when no activation is needed, otherwise to the SMS code screen with
        // mode 2. State 2 shows the deleted error, and other states do nothing.
        if (resData.getIsValid() == 0) {
            showError(getString(R.string.login_error_email_format));
            return;
        }

        if (resData.getIsKolibri() == 0) {
            showError(getString(R.string.login_error_no_account));
        } else if (resData.getState() == 0) {
            if (resData.getThirdParty() == 1) {
                GetSmsAuthCodeActivity.start(this, new GetSmsAuthCodeActivity.SmsAuthParams(resData.getAccount(), 0));
            } else if (resData.getThirdParty() == 2 || resData.getThirdParty() == 3) {
                LoginActivity.startBizLogin(this, null);
            }
        } else if (resData.getState() == 1) {
            if (resData.getNeedActive() == 0) {
                LoginActivity.startWithAuthJump(this, null, false);
            } else {
                GetSmsAuthCodeActivity.start(this, new GetSmsAuthCodeActivity.SmsAuthParams(resData.getAccount(), 2));
            }
        } else if (resData.getState() == 2) {
            showError(getString(R.string.login_error_deleted));
        }
    }

    @NonNull
    private String getFullPhone() {
        // Drops the leading "+" from codeView and joins it to the typed number, e.g. "+852" and
        // "12345678" give "852-12345678", the same form that fillViews parses.
        return codeView.getText().subSequence(1, codeView.getText().length()).toString() + "-" + mobileEdit.getText().toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 222 is handled. The number is cleared because it was
        // entered for the previous region.
        if (requestCode == 222) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String countryCode = data.getStringExtra("countryCode");
                String countryName = data.getStringExtra("countryName");
                // The code is stored with a "+" prefix because getFullPhone strips the first
                // character.
                codeView.setText("+" + countryCode);
                String specialName = CountryCodes.getSpecialRegionName(countryCode, countryName);
                countryView.setText(specialName);
                mobileEdit.setText("");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foreign_phone_login);
        findViews();
        fillViews();
        registerNetworkReceiver();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration made in onCreate.
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    private void handleValidUserTrans(Remote remote) {
        DialogManager.dismissDialog();
        ValidUserTrans trans = (ValidUserTrans) remote.getBody();
        if (trans.isSuccess()) {
            ValidUserResInfo resInfo = (ValidUserResInfo) trans.getResData();
            handleValidUser(resInfo);
        } else {
            handleTransError(trans);
        }
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        // Action 3033 closes this screen; other actions are ignored.
        switch (remote.getAction()) {
            case 2002:
                handleValidUserTrans(remote);
                break;
            case 3033:
                finish();
                break;
            default:
                break;
        }
    }
}
