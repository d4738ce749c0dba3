package app.unread;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import chat.MessageInputController;
import im.yixin.qiye.R;

/**
 * The "N new messages" badge at the top right of a chat opened with many unread messages, and the
 * "new messages below" marker row put in front of the first unread one.
 */
public class UnreadTipController {
    private static final int MANY = 10;

    private final MessageInputController controller;
    private final TextView tipView;
    private int count;

    public UnreadTipController(MessageInputController controller, View rootView) {
        this.controller = controller;
        tipView = new TextView(rootView.getContext());
        tipView.setVisibility(View.GONE);
        tipView.setBackgroundColor(0xFFFFFFFF);
        tipView.setTextColor(0xFF2A8CF0);
        int pad = (int) (8 * rootView.getResources().getDisplayMetrics().density);
        tipView.setPadding(pad * 2, pad, pad, pad);
        if (rootView instanceof ViewGroup) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
            ((ViewGroup) rootView).addView(tipView, lp);
        }
    }

    public void setCount(int count) {
        this.count = count;
        tipView.setText(tipView.getContext().getString(R.string.unread_tip_count, count));
    }

    public int getCount() {
        return count;
    }

    public boolean hasMany() {
        return count >= MANY;
    }

    public void setClickListener(View.OnClickListener listener) {
        tipView.setOnClickListener(listener);
    }

    public void show() {
        tipView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        tipView.setVisibility(View.GONE);
    }

    public boolean isVisible() {
        return tipView.getVisibility() == View.VISIBLE;
    }

    public void release() {
        hide();
        if (tipView.getParent() instanceof ViewGroup) {
            ((ViewGroup) tipView.getParent()).removeView(tipView);
        }
    }

    /** A local tip row (not stored, not counted as unread) saying that new messages follow. */
    public IMMessage createTipMessage() {
        IMMessage tip = MessageBuilder.createTipMessage(controller.sessionId, controller.sessionType);
        tip.setContent(tipView.getContext().getString(R.string.unread_tip_marker));
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;
        tip.setConfig(config);
        tip.setStatus(MsgStatusEnum.success);
        return tip;
    }
}
