/*
 * Configures the shared login screen in mode 6 for a code of up to 20 characters, and turns part
 * of the bottom-left text into a resend link. A tap on the link while nothing is loading opens a
 * confirm dialog. Confirming flags a pending resend on the LoginActivity, asks LoginHttpClient to
 * send a code for the session account, and records an analytics event.
 */
package login;

import android.view.View;

import app.dialog.DialogHelper;
import app.event.EventReporter;
import app.login.LoginSession;
import app.span.LinkTextHelper;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.module.login.activity.LoginActivity;
import im.yixin.b.qiye.network.http.LoginHttpClient;
import im.yixin.qiye.R;

public class BindCodePage extends LoginPage {
    BindCodePage(TActionBarActivity activity) {
        super(activity, 6);
        initView();
    }

    private void showResendDialog() {
        DialogHelper.showConfirmDialog(activity, activity.getString(R.string.login_bind_resend_title),
                activity.getString(R.string.login_ck_resend_msg),
                activity.getString(R.string.login_ck_resend_ok),
                activity.getString(R.string.login_ck_resend_cancel), true, new DialogHelper.DialogCallback() {
                    @Override
                    public void doCancelAction() {
                    }

                    @Override
                    public void doOkAction() {
                        ((LoginActivity) activity).resendPending = true;
                        LoginHttpClient.sendCode(LoginSession.getInstance().account,
                                0, false);
                        EventReporter.trackEventByName("Verification code-not received", null);
                    }
                }).show();
    }

    private void bindResendLink() {
        String totalStr = views.bottomLeft.getText().toString();
        LinkTextHelper linkHelper = new LinkTextHelper(activity, views.bottomLeft);
        // The link covers the text from the first marker character through the last, found in the
        // bottom-left text, so this must run after setTitleAndHints has set that text.
        linkHelper.setLinkTextRange(totalStr, "重", "送", -1);
        linkHelper.setOnClickListener(new LinkTextHelper.LinkClickListener() {
            @Override
            public void onClick(View widget) {
                // Taps are ignored while a request is loading, so a second send cannot start
                // during one in progress.
                if (!isIdle()) {
                    return;
                }
                showResendDialog();
            }
        });
    }

    private void initView() {
        this.setMaxLength(20);
        this.setActionBarTitle(true, activity.getString(R.string.login_txt_ck_action_title));
        this.setViewVisibilities(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);
        this.setTitleAndHints(activity.getString(R.string.login_title_auth), activity.getString(R.string.login_txt_bind_left_hint), "",
                activity.getString(R.string.login_txt_ck_left_hint), activity.getString(R.string.hint_receive_auth_code));
        bindResendLink();
    }

}
