/*
 * Renders a work log message as a card with a title, a remark and a column of single-line form
 * entries. A detail panel appears only when the log has a mobile URL. bindContent keeps the
 * attachment's WorkLogModel in workLog, which both fillForms and the click handler read, so it
 * must run before either. A tap opens that URL as an app page in the web view and passes the log's
 * app id.
 */
package app.chat.item;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.service.webview.WebViewPluginHelper;

import im.yixin.app.qiye.module.session.extension.WorkLogAttachment;
import im.yixin.b.qiye.module.session.model.WorkLogModel;
import im.yixin.qiye.R;
import app.ui.toast.ScreenUtil;

import java.util.List;

public class WorkLogMessageViewHolder extends BaseMessageItem {
    private TextView titleView;
    private TextView remarkView;
    private LinearLayout formsContainer;
    private RelativeLayout detailPanel;

    private WorkLogModel workLog;

    /**
     * Clears and refills the container on each call, and hides it when the log has no form
     * entries. Each entry becomes a small grey, ellipsized, single-line TextView.
     */
    private void fillForms(LinearLayout formsContainer) {
        if (workLog == null || formsContainer == null) {
            return;
        }
        formsContainer.removeAllViews();

        List<String> forms = workLog.getForm();
        if (forms == null || workLog.getForm().size() == 0) {
            formsContainer.setVisibility(ViewGroup.GONE);
            return;
        }

        formsContainer.setVisibility(ViewGroup.VISIBLE);

        List<String> form = workLog.getForm();
        formsContainer.setVisibility(form.size() == 0 ? ViewGroup.GONE : ViewGroup.VISIBLE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // This one LayoutParams instance, with its 4dp top margin, is passed to every added row.
        layoutParams.setMargins(0, ScreenUtil.dpToPx(4), 0, 0);
        for (String f : form) {
            TextView textView = new TextView(context);
            textView.setSingleLine();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setEllipsize(TextUtils.TruncateAt.END);

            textView.setText(f);

            formsContainer.addView(textView, layoutParams);
        }
    }

    @Override
    protected void onContentClick() {
        if (workLog != null && !TextUtils.isEmpty(workLog.getMobileUrl())) {
            // context is cast to Activity here, so this holder must be bound inside an activity
            // context.
            WebViewPluginHelper.startApp((Activity) context, workLog.getMobileUrl(), true, workLog.getAppId());
        }
    }

    @Override
    protected void bindContent() {
        WorkLogAttachment attachment = (WorkLogAttachment) this.message.getAttachment();
        workLog = attachment.getData();
        // With no data, binding stops before touching any view.
        if (workLog == null) return;

        titleView.setText(workLog.getTitle());
        fillForms(formsContainer);
        remarkView.setText(workLog.getRemark());
        detailPanel.setVisibility(TextUtils.isEmpty(workLog.getMobileUrl()) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.message_item_work_log;
    }

    @Override
    protected void findViews() {
        titleView = (TextView) findChildView(R.id.title);
        remarkView = (TextView) findChildView(R.id.remark);
        formsContainer = (LinearLayout) findChildView(R.id.forms_container);
        detailPanel = (RelativeLayout) findChildView(R.id.detail_panel);

    }

}
