/*
 * Configures the first login screen in mode 1, with home-as-up off, an empty action bar title,
 * both hints hidden, a 140-character limit and two links. The whole bottom-left text opens a
 * no-account guide web page when idle and records an event. The bracketed part of the protocol
 * text opens the service protocol page.
 */
package login;

import android.view.View;

import com.netease.service.webview.WebViewPluginHelper;

import app.event.EventReporter;
import app.preferences.AppPreferences;
import app.span.LinkTextHelper;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.R;

public class NoAccountLoginPage extends LoginPage {

    NoAccountLoginPage(TActionBarActivity activity) {
        super(activity, 1);
        initView();
    }

    private void bindNoAccountGuide() {
        String totalStr = views.bottomLeft.getText().toString();
        LinkTextHelper linkHelper = new LinkTextHelper(activity, views.bottomLeft);
        linkHelper.setLinkText(totalStr, -1);
        linkHelper.setOnClickListener(new LinkTextHelper.LinkClickListener() {
            @Override
            public void onClick(View widget) {
                if (!isIdle()) {
                    return;
                }
                WebViewPluginHelper.startForNoAccountGuide(activity);
                EventReporter.trackEventByName("How to log in", null);
            }
        });
    }

    private void bindServerProtocol() {
        // Reads the protocol text already in the layout, since setTitleAndHints never sets this
        // view.
        String totalStr = views.protocol.getText().toString();
        LinkTextHelper linkHelper = new LinkTextHelper(activity, views.protocol);
        linkHelper.setLinkTextRange(totalStr, "《", "》", -1);
        // Unlike the guide link, this one has no isIdle check and works during loading.
        linkHelper.setOnClickListener(new LinkTextHelper.LinkClickListener() {
            @Override
            public void onClick(View widget) {
                WebViewPluginHelper.startForServerProtocol(activity);
            }
        });
    }

    private void initView() {
        super.setActionBarTitle(false, "");

        super.setViewVisibilities(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        super.setTitleAndHints(activity.getString(R.string.login_txt_title), "",
                "", activity.getString(R.string.login_txt_left_hint), activity.getString(R.string.login_ed_hint));

        bindServerProtocol();
        bindNoAccountGuide();
        setMaxLength(140);
    }

    @Override
    public void onInputClicked() {
        super.onInputClicked();
        AppPreferences.setAppAccount("");
        AppPreferences.setAccountType(1);
    }

}
