/*
 * Shows a 16-character password entry in mode 3, with home-as-up off and only the first hint
 * visible. setStep switches between the entry screen for step 0 and a confirm screen for any other
 * value.
 */
package login;

import android.view.View;

import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.R;

public class PasswordPage extends LoginPage {
    public int step = 0;

    PasswordPage(TActionBarActivity activity) {
        super(activity, 3);
        showPasswordInput();
    }

    private void showPasswordConfirm() {
        this.setMaxLength(16);
        this.setActionBarTitle(false, "");
        // Same layout as showPasswordInput except for the title; the button keeps its text, which
        // is the finish text set when the page was built.
        this.setViewVisibilities(View.VISIBLE, View.GONE, View.GONE, View.GONE);
        this.setTitleAndHints(activity.getString(R.string.login_txt_pw_title_1), activity.getString(R.string.login_txt_pw_hint1),
                "", "", activity.getString(R.string.login_txt_pw_ed_hint));
    }

    private void showPasswordInput() {
        this.setMaxLength(16);
        this.setActionBarTitle(false, "");
        this.setViewVisibilities(View.VISIBLE, View.GONE, View.GONE, View.GONE);
        this.setTitleAndHints(activity.getString(R.string.login_txt_pw_title), activity.getString(R.string.login_txt_pw_hint1),
                "", "", activity.getString(R.string.login_txt_pw_ed_hint));
        setButtonTextRes(R.string.finish);
    }

    public void setStep(int step) {
        if (step == 0) {
            showPasswordInput();
        } else {
            showPasswordConfirm();
        }
        this.step = step;
    }
}
