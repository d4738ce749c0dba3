/*
 * Shows the same 128-character password entry as mode 0, but in mode 5, and makes the whole
 * bottom-left text a forgot-password link. A tap while idle opens the find-password web page for
 * the session account only when thirdParty is 2 or 3. Every tap that gets past the loading check
 * records an event.
 */
package login;

import android.view.View;

import com.netease.service.webview.WebViewPluginHelper;

import app.event.EventReporter;
import app.login.LoginSession;
import app.span.LinkTextHelper;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.R;

public class ForgotPasswordPage extends LoginPage {

    ForgotPasswordPage(TActionBarActivity activity) {
        super(activity, 5);
        initView();
    }

    private void bindForgotPassword() {
        String totalStr = views.bottomLeft.getText().toString();
        LinkTextHelper linkHelper = new LinkTextHelper(activity, views.bottomLeft);
        linkHelper.setLinkText(totalStr, -1);
        linkHelper.setOnClickListener(new LinkTextHelper.LinkClickListener() {
            @Override
            public void onClick(View widget) {
                if (!isIdle()) {
                    return;
                }
                // Only thirdParty values 2 and 3 open the web page; for any other value, including
                // 1, the tap only records the event.
                if (LoginSession.getInstance().thirdParty != 1
                        && (LoginSession.getInstance().thirdParty == 2
                        || LoginSession.getInstance().thirdParty == 3)) {
                    WebViewPluginHelper.startForFindPW(activity, LoginSession.getInstance().account);
                }
                EventReporter.trackEventByName("Forget password", null);
            }
        });
    }

    private void initView() {
        this.setActionBarTitle(true, activity.getString(R.string.login_txt_1_action_title));

        super.setPasswordInputType();
        super.setMaxLength(128);
        super.setViewVisibilities(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);
        super.setTitleAndHints(activity.getString(R.string.login_txt_1_title), activity.getString(R.string.login_txt_1_hint1),
                "", activity.getString(R.string.login_txt_1_left_hint), activity.getString(R.string.login_txt_1_ed_hint));
        super.setButtonTextRes(R.string.login_txt_1_btn_hint);

        bindForgotPassword();
    }

    @Override
    public void applyInputLimit() {
        this.setMaxLength(128);
    }

}
