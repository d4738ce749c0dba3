/*
 * Sets up the shared login screen as a 128-character password entry for mode 0, with password
 * input type, title, hints, button text and a green bottom-left text.
 */
package login;

import android.view.View;

import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.R;

public class AccountLoginPage extends LoginPage {
    AccountLoginPage(TActionBarActivity activity) {
        // Mode 0 is the tag the next button carries on each click, which is how the input listener
        // tells this page apart.
        super(activity, 0);
        initView();
    }

    private void setLinkColor() {
        views.bottomLeft.setTextColor(
                activity.getResources().getColor(R.color.fn_green));
    }

    private void initView() {
        setActionBarTitle(true, activity.getString(R.string.login_txt_1_action_title));
        setPasswordInputType();
        setMaxLength(128);
        setViewVisibilities(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);
        setTitleAndHints(activity.getString(R.string.login_txt_1_title), activity.getString(R.string.login_txt_1_hint1),
                "", activity.getString(R.string.login_txt_1_left_hint), activity.getString(R.string.login_txt_1_ed_hint));
        setButtonTextRes(R.string.login_txt_1_btn_hint);
        setLinkColor();
    }

    /**
     * The base version does nothing; this one reapplies the 128-character cap set in initView.
     */
    @Override
    public void applyInputLimit() {
        this.setMaxLength(128);
    }
}
