/*
 * Drives a two-step password recovery flow on the shared login screen in mode 4. setStep picks the
 * screen. Step 0 shows a start screen with both hints hidden and the input disabled. Any other
 * value shows a 6-character code entry with a resend link. Confirming the resend dialog marks a
 * pending resend on the LoginActivity and requests a code from LoginHttpClient for the session
 * account, passing 1 and false.
 */
package login;

import android.view.View;

import app.dialog.DialogHelper;
import app.login.LoginSession;
import app.span.LinkTextHelper;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.login.activity.LoginActivity;
import im.yixin.b.qiye.network.http.LoginHttpClient;
import im.yixin.qiye.R;

public class FindPasswordPage extends LoginPage {
    /**
     * Set only by setStep, after the screen for that step is shown; any nonzero value means the
     * code-entry screen.
     */
    public int step = 0;

    FindPasswordPage(TActionBarActivity activity) {
        super(activity, 4);
        setStep(0);
    }

    private void showFindPasswordInput() {
        this.setMaxLength(6);
        this.setActionBarTitle(true, activity.getString(R.string.login_txt_fpw_action_title));
        this.setViewVisibilities(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);
        this.setTitleAndHints(activity.getString(R.string.login_txt_fpw_title), AppCache.getString(R.string.login_txt_bind_left_hint),
                "", activity.getString(R.string.login_txt_fpw_left_hint), activity.getString(R.string.login_txt_fpw_ed_hint));

        // Clears leftover input state and text from the start step and re-enables the field that
        // showFindPasswordStart disabled.
        views.accountInput.clearInputState();
        views.accountInput.setText("");
        views.accountInput.setEnabled(true);

        bindResendLink();
        focusInput();
    }

    private void showFindPasswordStart() {
        this.setActionBarTitle(true, activity.getString(R.string.login_txt_fpw_action_title));
        this.setViewVisibilities(View.GONE, View.GONE, View.VISIBLE, View.GONE);
        this.setTitleAndHints(activity.getString(R.string.login_txt_fpw_title_0),
                "", "", "", activity.getString(R.string.login_ed_hint));
        // The keyboard is hidden with a delay and the field is disabled, so nothing can be typed
        // on the start screen.
        activity.dismissKeyboardDelayed(views.accountInput);
        views.accountInput.setEnabled(false);
    }

    private void bindResendLink() {
        // Reads the bottom-left text that setTitleAndHints just set in showFindPasswordInput;
        // binding earlier would search for the link range in the previous text.
        String totalStr = views.bottomLeft.getText().toString();
        LinkTextHelper linkHelper = new LinkTextHelper(activity, views.bottomLeft);
        linkHelper.setLinkTextRange(totalStr, "重", "送", -1);
        linkHelper.setOnClickListener(new LinkTextHelper.LinkClickListener() {
            @Override
            public void onClick(View widget) {
                if (!isIdle()) {
                    return;
                }
                DialogHelper.showConfirmDialog(activity, activity.getString(R.string.login_txt_fpw_resend_title),
                        activity.getString(R.string.login_txt_fpw_resend_msg),
                        activity.getString(R.string.login_txt_fpw_resend_ok),
                        activity.getString(R.string.login_txt_fpw_resend_cancel), true, new DialogHelper.DialogCallback() {
                            @Override
                            public void doCancelAction() {
                            }

                            @Override
                            public void doOkAction() {
                                ((LoginActivity) activity).resendPending = true;
                                LoginHttpClient.sendCode(LoginSession.getInstance().account,
                                        1, false);
                            }
                        }).show();
            }
        });
    }

    public void setStep(int step) {
        if (step == 0) {
            showFindPasswordStart();
        } else {
            showFindPasswordInput();
        }
        this.step = step;
    }
}
