/*
 * Configures the shared login screen in mode 2 for a 6-character verification code, with part of
 * the bottom-left text as a resend link. A tap while idle opens a confirm dialog. Confirming marks
 * a pending resend on the LoginActivity and asks LoginHttpClient to send a code for the session
 * account, passing 0 and false, without recording an event.
 */
package login;

import android.view.View;

import app.dialog.DialogHelper;
import app.login.LoginSession;
import app.span.LinkTextHelper;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.module.login.activity.LoginActivity;
import im.yixin.b.qiye.network.http.LoginHttpClient;
import im.yixin.qiye.R;

public class ResendCodePage extends LoginPage {
    ResendCodePage(TActionBarActivity activity) {
        super(activity, 2);
        initView();
    }

    private void showResendDialog() {
        DialogHelper.showConfirmDialog(activity, activity.getString(R.string.login_ck_resend_title),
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
                    }
                }).show();
    }

    private void bindResendLink() {
        String totalStr = views.bottomLeft.getText().toString();
        LinkTextHelper linkHelper = new LinkTextHelper(activity, views.bottomLeft);
        // Must follow setTitleAndHints in initView, because the link range is searched for in the
        // bottom-left text set there.
        linkHelper.setLinkTextRange(totalStr, "重", "送", -1);
        linkHelper.setOnClickListener(new LinkTextHelper.LinkClickListener() {
            @Override
            public void onClick(View widget) {
                // Ignores taps while a request is loading, so no second send starts during one in
                // progress.
                if (!isIdle()) {
                    return;
                }
                showResendDialog();
            }
        });
    }

    private void initView() {
        this.setMaxLength(6);
        this.setActionBarTitle(true, activity.getString(R.string.login_txt_ck_action_title));
        this.setViewVisibilities(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);
        this.setTitleAndHints(activity.getString(R.string.login_txt_ck_title), activity.getString(R.string.login_txt_ck_hint1),
                "", activity.getString(R.string.login_txt_ck_left_hint), activity.getString(R.string.login_txt_ck_ed_hint));
        bindResendLink();
    }

}
