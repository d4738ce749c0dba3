/*
 * Adds a questionnaire entry to the plus-menu. A click requests questionnaire info for the
 * session's account over HTTP and logs the event. The reply arrives later as a Remote in
 * onReceiveRemote, which opens the mobile creation page in a web view when the body and response
 * data have the expected types and both page fields are non-empty.
 */
package im.yixin.app.qiye.module.session.actions;

import android.text.TextUtils;

import com.netease.service.webview.WebViewPluginHelper;

import app.event.EventReporter;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.network.http.NimHttpClient;
import im.yixin.b.qiye.network.http.res.QuestionResInfo;
import im.yixin.b.qiye.network.http.trans.QuestionInfoTrans;
import im.yixin.qiye.R;

public class QuestionnaireAction extends ActionItem {

    public QuestionnaireAction() {
        super(R.drawable.selector_question_action, R.string.questionnaure);
    }

    private void removeNewIndicator() {
    }

    @Override
    public void onClick() {
        super.onClick();
        removeNewIndicator();
        // The result is not read here; the response is handled in onReceiveRemote.
        NimHttpClient.getQuestionInfo(getAccount());
        EventReporter.trackEventByName("Plus menu-questionnaire", null);
    }

    /**
     * Every path returns false, including after the page has been opened, so callers get no signal
     * that this remote was handled.
     */
    public boolean onReceiveRemote(Remote remote) {
        if (remote == null) {
            return false;
        }
        // 问卷信息请求返回
        if (remote.getAction() == 2163) {
            if (remote.getBody() == null) {
                return false;
            }
            // The instanceof checks on the body and the response data guard both casts; any
            // mismatch falls through to the final false.
            if (remote.getBody() instanceof QuestionInfoTrans) {
                QuestionInfoTrans trans = (QuestionInfoTrans) remote.getBody();
                if (trans.getResData() != null) {
                    if (trans.getResData() instanceof QuestionResInfo) {
                        QuestionResInfo data = (QuestionResInfo) trans.getResData();
                        // Opening is gated on both getCreatePage and getCreatePageMobile being non-empty;
                        // the page actually opened is getCreatePageMobile.
                        if (!TextUtils.isEmpty(data.getCreatePage()) && !TextUtils.isEmpty(data.getCreatePageMobile())) {
                            WebViewPluginHelper.start(getActivity(), data.getCreatePageMobile());
                        }
                        return false;
                    }
                }
            }
        }
        return false;
    }
}
