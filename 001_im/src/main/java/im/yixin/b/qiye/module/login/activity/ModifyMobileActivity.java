/*
 * Lets a signed-in user replace the mobile number bound to their account. The screen shows the
 * currently bound number from the contact cache and takes a new number, region and SMS code. It
 * sends two requests through LoginHttpClient, one for the code and one for the update, and the
 * replies come back asynchronously to onReceiveRemote, keyed by action numbers 2070 and 2071. A
 * 60-second countdown and the counting flag keep the get-code button disabled between sends.
 * onCreate must build the views before fillViews touches them, and click and text listeners are
 * attached in onStart.
 */
package im.yixin.b.qiye.module.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import app.dialog.DialogHelper;
import app.dialog.DialogManager;
import app.login.LoginHelper;
import app.login.LoginSession;
import app.preferences.AppPreferences;
import app.ui.toast.ToastUtil;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.common.util.DensityUtil;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.app.qiye.module.login.CountrysAndRegionsActivity;
import im.yixin.app.qiye.module.login.CountryCodes;
import im.yixin.b.qiye.network.http.LoginHttpClient;
import im.yixin.b.qiye.network.http.code.FNHttpResCodeUtil;
import im.yixin.b.qiye.network.http.trans.SendSmsCodeLoginedTrans;
import im.yixin.b.qiye.network.http.trans.UpdateMobileTrans;
import im.yixin.qiye.R;
import ui.toast.ToastManager;

public class ModifyMobileActivity extends TActionBarActivity implements View.OnClickListener, TextWatcher {

    private TextView getCodeView;
    private EditText phoneInput, codeInput;
    private TextView changeButton;
    private TextView titleView;
    private CountDownTimer countDownTimer;
    /**
     * True from a successful code send until the countdown finishes; afterTextChanged reads it so
     * typing cannot re-enable get-code mid-countdown.
     */
    private boolean counting;
    /**
     * Loaded by showBoundMobile from the local contact database for the current account; may be
     * null.
     */
    Contact contact;
    private TextView countryCodeView, countryNameView;

    /**
     * Clears the default action-bar title so only the custom title view shows, and wires the left
     * menu item's action view to the back action.
     */
    private void initToolbar() {

        setDisplayHomeAsUpEnabled(false);

        // 获取toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);

        // toolbar设置属性
        setSupportActionBar(toolbar);

        //去除默认Title显示  否则无论是否隐藏toolbar上还是会显示一个标题
        getSupportActionBar().setTitle("");

        // 左边返回键
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        //自定义标题
        TextView title = findViewById(R.id.toolbar_title);
        title.setText(getString(R.string.update_mobile_enter_btn));

        //菜单点击监听
        ActionMenuView actionMenuView = toolbar.findViewById(R.id.action_menu_view);
        //往ActionMenuView的 menu中添加item
        getMenuInflater().inflate(R.menu.contacts_search_menu_left, actionMenuView.getMenu());

        actionMenuView.getMenu()
                .findItem(R.id.left_text_btn)
                .getActionView()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
    }

    /**
     * Swaps the background along with the enabled state so the button's look matches whether it
     * can be tapped.
     */
    private void setChangeButtonEnabled(boolean enable) {
        changeButton.setEnabled(enable);
        changeButton.setBackgroundResource(enable ? R.drawable.round_blue_bg2 : R.drawable.bg_corner_rect_gray_dddddd);
    }

    /**
     * Enabled shows dark text, disabled shows grey text; the view's clickability follows the same
     * flag.
     */
    private void setGetCodeEnabled(boolean enable) {
        getCodeView.setEnabled(enable);
        getCodeView.setTextColor(enable ? getResources().getColor(R.color.color_black_111111) : getResources().getColor(R.color.color_black_ff999999));
    }

    /**
     * Writes the account to three places (session, in-memory cache, preferences) so each reader
     * sees the new value.
     */
    private void saveAccount(String account) {
        LoginSession.getInstance().account = account;
        AppCache.setAppAccount(account);
        AppPreferences.setAppAccount(account);
    }

    private void fillViews() {
        showBoundMobile();
        setChangeButtonEnabled(false);
        // Starts with region 86 selected, passing a fallback region name string for display.
        countryNameView.setText(CountryCodes.getSpecialRegionName("86", getString(R.string.auto_gen_stringid534)));
        // 60 seconds with one-second ticks; it is only started after a successful code send, in
        // onReceiveRemote.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 42,700 ms remaining shows as 42.
                int second = (int) (millisUntilFinished / 1000);
                getCodeView.setText(getText(R.string.get_code) + String.valueOf(second));
            }

            @Override
            public void onFinish() {
                // Clearing the flag before re-enabling lets later phone edits keep get-code
                // enabled.
                counting = false;
                getCodeView.setText(getText(R.string.get_code));
                setGetCodeEnabled(true);
            }
        };
    }

    private void initViews() {
        countryNameView = findViewById(R.id.tv_country_name);
        int w = DensityUtil.dpToPx(getContext(), 8.0F);
        int h = DensityUtil.dpToPx(getContext(), 14.0F);
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.arrow_right);
        drawable.setBounds(0, 0, w, h);
        countryNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        getCodeView = findViewById(R.id.tv_get_code);
        // Get-code stays disabled until the phone field has text (see afterTextChanged).
        setGetCodeEnabled(false);
        countryCodeView = findViewById(R.id.tv_country_code);
        phoneInput = findViewById(R.id.et_input_phone);
        codeInput = findViewById(R.id.et_input_code);
        changeButton = findViewById(R.id.change);
        titleView = findViewById(R.id.title);
    }

    /**
     * From an Activity the screen is opened for a result with the given request code; any other
     * context needs FLAG_ACTIVITY_NEW_TASK to start an activity and gets no result back.
     */
    public static void start(Context context, int requestCode) {
        Intent intent = new Intent(context, ModifyMobileActivity.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Region 86 shows the bare number; any other region gets a plus and the code, e.g. ("852",
     * "91234567") gives "+85291234567".
     */
    private String formatPhoneNumber(String countryCode, String phoneNumber) {
        String ret = "+" + countryCode + phoneNumber;
        return "86".equals(countryCode) ? phoneNumber : ret;
    }

    /**
     * substring(1) drops the leading "+" kept in the country-code view. The loading dialog stays
     * up until the 2071 reply dismisses it.
     */
    private void submitMobileUpdate() {
        DialogManager.showLoading(ModifyMobileActivity.this.getContext());
        LoginHttpClient.updateMobile(phoneInput.getText().toString(),
                codeInput.getText().toString(),
                countryCodeView.getText().toString().substring(1),
                1);
    }

    /**
     * Falls back to the "nothing" string when there is no cached contact or its bound mobile is
     * empty.
     */
    private void showBoundMobile() {
        contact = ContactsDataCache.getInstance().getContactFromDB(AppCache.getAccount());
        String txt = getString(R.string.modify_mobile_title_2);
        if (contact == null || TextUtils.isEmpty(contact.getBindMobile())) {
            txt = txt + AppCache.getString(R.string.nothing);
        } else {
            txt = txt + formatPhoneNumber(contact.getCountryCode(), contact.getBindMobile());
        }
        titleView.setText(txt);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Registered only on the phone field, so s is the phone text: get-code needs a non-empty
     * number and no running countdown, and change needs both fields filled.
     */
    @Override
    public void afterTextChanged(Editable s) {
        setGetCodeEnabled(s.length() > 0 && !counting);
        setChangeButtonEnabled(codeInput.getText().length() > 0 && phoneInput.getText().length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replies with request code 222 carry countryCode and countryName extras. The code is
        // stored with a "+" prefix, which the substring(1) calls elsewhere strip again.
        if (requestCode == 222) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String countryCode = data.getStringExtra("countryCode");
                String countryName = data.getStringExtra("countryName");
                countryCodeView.setText("+" + countryCode);
                countryNameView.setText(CountryCodes.getSpecialRegionName(countryCode, countryName));
            }
        }
    }

    /**
     * Dispatches by view id: change submits, the country name opens region selection, and get-code
     * asks for confirmation first.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.change) {
            submitMobileUpdate();
        } else if (v.getId() == R.id.tv_country_name) {
            CountrysAndRegionsActivity.start(getContext());
        } else if (v.getId() == R.id.tv_get_code) {
            if (TextUtils.isEmpty(getCodeView.getText())) {
                return;
            }
            // The confirmation shows the formatted target number. Only OK sends the code; cancel
            // does nothing.
            DialogHelper.showConfirm(getContext(), "", AppCache.getString(R.string.auto_gen_stringid200,
                    formatPhoneNumber(countryCodeView.getText().toString().substring(1), phoneInput.getText().toString())), AppCache.getString(R.string.ok), AppCache.getString(R.string.cancel), true, new DialogHelper.DialogCallback() {
                @Override
                public void doCancelAction() {
                }

                @Override
                public void doOkAction() {
                    // Disabled before the request so repeated taps cannot send again. It is
                    // re-enabled on send failure or when the countdown ends.
                    setGetCodeEnabled(false);
                    DialogManager.showLoadingMessage(getContext(), getString(R.string.more_loading));
                    sendSmsCode(false);
                }
            }).show();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_mobile);
        initToolbar();
        initViews();
        // fillViews must run after initViews because it writes into the views found there.
        fillViews();
    }

    @Override
    public void onReceiveRemote(final Remote remote) {
        // Reply to the mobile update request.
        if (remote.getAction() == 2071) {
            DialogManager.dismissDialog();
            UpdateMobileTrans bean = (UpdateMobileTrans) remote.getBody();
            if (bean.isSuccess()) {
                ToastManager.getInstance().showText(AppCache.getString(R.string.auto_gen_stringid201), ModifyMobileActivity.this);
                // Builds "code-number" from the current inputs, e.g. "+86" and "13800000000" give
                // "86-13800000000".
                String newPhone = countryCodeView.getText().toString().substring(1) + "-" + phoneInput.getText().toString();
                int accountType = AppPreferences.getAccountType();
                LoginSession.getInstance().accountType = accountType;
                // Only when the stored account type equals 2 is the login account replaced with
                // the new number.
                if (accountType == 2) {
                    saveAccount(newPhone);
                }
                Intent intent = new Intent();
                // The caller receives the new number in the "phone" extra along with RESULT_OK.
                intent.putExtra("phone", LoginHelper.stripLeadingEmpty(newPhone));
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                ToastUtil.showToast(FNHttpResCodeUtil.getHint(2071, bean.getResCode(), bean.getResMsg(),
                        AppCache.getString(R.string.auto_gen_stringid202)));
            }
        } else if (remote.getAction() == 2070) {
            DialogManager.dismissDialog();
            SendSmsCodeLoginedTrans bean = (SendSmsCodeLoginedTrans) remote.getBody();
            if (bean.isSuccess()) {    // 发送验证码成功
                // Set before the countdown starts so text edits during the countdown leave
                // get-code disabled.
                counting = true;
                countDownTimer.start();
                ToastUtil.showToast(getString(R.string.bind_mobile_send_sms_code_ok));
            } else {  // 发送验证码异常
                ToastUtil.showToast(FNHttpResCodeUtil.getHint(2070, bean.getResCode(), bean.getResMsg(),
                        AppCache.getString(R.string.auto_gen_stringid192)));
                // Re-enabled on failure so the user can retry right away without waiting for a
                // countdown.
                setGetCodeEnabled(true);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        getCodeView.setOnClickListener(this::onClick);
        changeButton.setOnClickListener(this::onClick);
        countryNameView.setOnClickListener(this::onClick);
        phoneInput.addTextChangedListener(this);
        // The code field's watcher only updates the change button, so code edits never re-enable
        // get-code.
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                boolean enable = codeInput.getText().length() > 0 && phoneInput.getText().length() > 0;
                setChangeButtonEnabled(enable);
            }
        });
    }

    public void sendSmsCode(boolean isResend) {
        // The isResend flag is sent as 1 or 0; the country code is taken without its "+".
        LoginHttpClient.sendSmsCodeLogined("", phoneInput.getText().toString(),
                countryCodeView.getText().toString().substring(1), isResend ? 1 : 0, 2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so ticks cannot update views after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void setImmerseWindow() {
        // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the
        // translucent-status flag cleared, hence the two flag calls first.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //修改状态栏颜色
        window.setStatusBarColor(Color.WHITE);
    }
}
