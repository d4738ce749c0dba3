/*
 * Shows the title of a question-type message and, on tap, opens the attendance screen if the app
 * named by the attachment's appId is available. Both bindContent and onContentClick act only when
 * the attachment is a QuestionAttachment. The click goes through AppStatusChecker, which reports
 * the status and calls back onAppExist or onAppNotExist.
 */
package app.chat.item;

import android.app.Activity;
import android.widget.TextView;

import com.netease.service.work.WorkPluginHelper;

import app.dialog.DialogHelper;
import im.yixin.app.qiye.module.session.extension.QuestionAttachment;
import im.yixin.qiye.module.session.helper.AppAideHelper;
import im.yixin.qiye.module.session.helper.AppStatusChecker;
import im.yixin.qiye.R;

public class AttendanceViewHolder extends BaseMessageItem {

    private TextView titleView;

    @Override
    protected void bindContent() {
        contentLayout.setBackgroundColor(0);
        resetContentPadding();
        // Any other attachment leaves titleView with the text it had before.
        if(message != null && message.getAttachment() != null && message.getAttachment() instanceof QuestionAttachment){
            QuestionAttachment attachment = (QuestionAttachment) message.getAttachment();
            titleView.setText(attachment.getTitle());
        }
    }

    @Override
    protected void onContentClick() {
        if(message != null && message.getAttachment() != null && message.getAttachment() instanceof QuestionAttachment){
            final QuestionAttachment attachment = (QuestionAttachment) message.getAttachment();
            // The checker is kept in helper, and the attachment is final so the listener can read
            // its appId.
            helper = new AppStatusChecker();
            helper.bindAppCallback(new AppStatusChecker.AppStatusListener() {
                @Override
                public AppAideHelper.AppStatus appStatus() {
                    return AppAideHelper.getAppStatus(attachment.getAppId());
                }

                @Override
                public void onAppExist() {
                    // A context that is not an Activity opens nothing.
                    if (context instanceof Activity) {
                        WorkPluginHelper.startAttendanceActivity(context);
                    }
                }

                @Override
                public void onAppNotExist(AppAideHelper.AppStatus appStatus) {
                    // Statuses other than none and invisible show no dialog. The none message is
                    // app_unsale, read through context.
                    if (appStatus == AppAideHelper.AppStatus.none) {
                        DialogHelper.showConfirmDialog(context, null, context.getString(R.string.app_unsale), context.getString(R.string.confirm2), true, null);
                    } else if (appStatus == AppAideHelper.AppStatus.invisible) {
                        DialogHelper.showConfirmDialog(context, null, context.getString(R.string.open_in_pc), context.getString(R.string.confirm2), true, null);
                    }
                }
            },context,position);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.nim_message_item_attendance;
    }

    @Override
    protected void findViews() {
        titleView = (TextView) view.findViewById(R.id.title_text);
    }
}
