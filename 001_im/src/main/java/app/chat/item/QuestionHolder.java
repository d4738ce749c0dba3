/*
 * Shows a question message with a head title and the last entry of its form list, and opens the
 * question's mobile page when tapped. Both binding and clicking act only when the attachment is a
 * QuestionAttachment2; a tap first checks the owning app's status by app id and opens the page
 * only when the app is available, otherwise it shows a dialog for the none and invisible states.
 */
package app.chat.item;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.service.webview.WebViewPluginHelper;

import im.yixin.app.qiye.module.session.extension.QuestionAttachment2;
import im.yixin.qiye.module.session.helper.AppAideHelper;
import im.yixin.qiye.module.session.helper.AppStatusChecker;
import app.dialog.DialogHelper;
import im.yixin.qiye.R;

import java.util.List;

public class QuestionHolder  extends BaseMessageItem {

    private TextView headTitleView;
    private TextView timeView;

    public QuestionHolder() {
    }

    @Override
    protected void onContentClick() {
        // Other attachment types are ignored, so a mismatched message does nothing on tap.
        if (message != null && message.getAttachment() != null && message.getAttachment() instanceof QuestionAttachment2) {
            QuestionAttachment2 attachment = (QuestionAttachment2) message.getAttachment();
            // Without a mobile URL there is nothing to open, so no status check is made.
            if (attachment == null || TextUtils.isEmpty(attachment.getMobileUrl())) {
                return;
            }

            helper = new AppStatusChecker();
            helper.bindAppCallback(new AppStatusChecker.AppStatusListener() {
                @Override
                public AppAideHelper.AppStatus appStatus() {
                    // The app status is looked up by the attachment's app id.
                    return AppAideHelper.getAppStatus(attachment.getAppId());
                }

                @Override
                public void onAppExist() {
                    // Casts context to Activity, so this holder assumes it is bound inside an
                    // Activity.
                    WebViewPluginHelper.startApp((Activity) context, attachment.getMobileUrl());
                }

                @Override
                public void onAppNotExist(AppAideHelper.AppStatus status) {
                    // A status of none shows the unavailable message, invisible asks the user to
                    // use the PC, and any other status shows nothing.
                    if (status == AppAideHelper.AppStatus.none) {
                        DialogHelper.showAlertDialog(context, null, context.getString(R.string.app_unsale), context.getString(R.string.confirm2), true, null);
                    } else if (status == AppAideHelper.AppStatus.invisible) {
                        DialogHelper.showAlertDialog(context, null, context.getString(R.string.open_in_pc), context.getString(R.string.confirm2), true, null);
                    }
                }
            }, context, position);
        }
    }

    @Override
    protected void bindContent() {
        // Returns before touching the views, which then keep the text from the previous bind.
        if (message == null || message.getAttachment() == null || !(message.getAttachment() instanceof QuestionAttachment2)) {
            return;
        }

        QuestionAttachment2 attachment = (QuestionAttachment2)message.getAttachment();

        // Falls back to the plain title when the head title is empty, so a blank head title never
        // leaves the header empty.
        String headStr = TextUtils.isEmpty(attachment.getHeadTitle()) ? attachment.getTitle() : attachment.getHeadTitle();
        headTitleView.setText(headStr);

        List<String> formList = attachment.getForm();
        if (formList != null && formList.size() > 0) {
            timeView.setVisibility(View.VISIBLE);
            // Shows only the last form entry: for a form of three strings, the third one is
            // displayed.
            timeView.setText(formList.get(formList.size()-1));
        } else {
            // GONE rather than INVISIBLE, so an empty form takes up no space in the layout.
            timeView.setVisibility(View.GONE);
        }

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.nim_message_item_question;
    }

    @Override
    protected void findViews() {
        headTitleView = (TextView) view.findViewById(R.id.head_title);
        timeView = (TextView) view.findViewById(R.id.time_text);
    }
}
