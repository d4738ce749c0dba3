/*
 * Displays a workflow notice as a card with a fixed workflow icon, a title and up to three
 * key/value detail rows. A tap anywhere on the card opens the workflow's link in the in-app web
 * view. bindContent rebuilds the detail rows from the attachment data on every bind, and routes
 * the root view's click through onLayoutClick to onContentClick. The icon has its own click, which
 * opens a special contact card with a fixed argument instead. The holder also reports itself as a
 * notification and returns zero horizontal margin.
 */
package app.chat.item;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.netease.service.webview.WebViewPluginHelper;

import im.yixin.app.qiye.module.session.extension.WorkFlowAttachment;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.card.ProfileCardActivity;
import im.yixin.b.qiye.module.contact.card.SpecialContactEnum;
import im.yixin.b.qiye.module.session.model.FlowDetailItem;
import im.yixin.b.qiye.module.session.model.WorkFlowModel;
import im.yixin.qiye.R;
import app.ui.toast.ScreenUtil;

import java.util.List;

public class WorkFlowMessageViewHolder extends BaseMessageItem {
    private ImageView iconView;
    private TextView titleView;
    private LinearLayout detailLayout;

    @Override
    protected void onContentClick() {
        // The base handling runs first. The link is then read fresh from the attachment rather
        // than from a stored field.
        super.onContentClick();
        WorkFlowModel data = ((WorkFlowAttachment) message.getAttachment()).getData();
        WebViewPluginHelper.start(context, data.getLink());
    }

    @Override
    protected void bindContent() {
        final WorkFlowModel data = ((WorkFlowAttachment) message.getAttachment()).getData();

        iconView.setImageResource(SpecialContactEnum.WORK_FLOW.getIcon());
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileCardActivity.startSpecialCard(context, "10");
            }
        });
        titleView.setText(data.getTitle());

        // The holder is reused across messages, so old rows are cleared before new ones are added;
        // otherwise rows from earlier binds would pile up.
        detailLayout.removeAllViews();
        List<FlowDetailItem> detail = data.getDetail();
        if (detail != null) {
            // A non-null but empty detail list shows a single grey placeholder line. A null list
            // adds nothing and leaves the area empty.
            if (detail.isEmpty()) {
                TextView textView = new TextView(context);
                textView.setSingleLine();
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setTextColor(ContextCompat.getColor(context, R.color.gray9));
                textView.setEllipsize(TextUtils.TruncateAt.END);

                textView.setText("[" + AppCache.getString(R.string.content) + "]");
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.topMargin = ScreenUtil.dpToPx(1);
                detailLayout.addView(textView, layoutParams);
            } else {
                //目前最多显示3个
                if (detail.size() > 3) {
                    // subList gives a view of the first three entries, so a list of five renders
                    // items 0, 1 and 2 while the model's own list keeps all five.
                    detail = detail.subList(0,3);
                }
                for (FlowDetailItem item : detail) {
                    View view = LayoutInflater.from(context).inflate(R.layout.item_work_flow, detailLayout, false);
                    TextView tvLeft = view.findViewById(R.id.tv_left);
                    TextView tvRight = view.findViewById(R.id.tv_right);
                    tvLeft.setText(item.getKey());
                    tvRight.setText(item.getValue());

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.topMargin = ScreenUtil.dpToPx(1);
                    detailLayout.addView(view, layoutParams);
                }
            }
        }

        rootView.setOnClickListener(this::onLayoutClick);

    }

    private void onLayoutClick(View v) {
        onContentClick();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.message_item_work_flow;
    }

    @Override
    protected int getHorizontalMargin() {
        return 0;
    }

    @Override
    protected void findViews() {
        iconView = (ImageView) findChildView(R.id.icon);
        titleView = (TextView) findChildView(R.id.title);
        detailLayout = (LinearLayout) findChildView(R.id.detail);
    }

    @Override
    protected boolean isNotification() {
        return true;
    }
}
