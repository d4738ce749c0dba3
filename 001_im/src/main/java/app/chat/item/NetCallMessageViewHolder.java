/*
 * Draws the chat bubble for a call record, choosing the bubble side, padding, icon and status text
 * from the message direction and the call status in its attachment. bindContent restyles the
 * bubble first, then resets the text color and icon and picks the text. Every bind therefore
 * overwrites whatever an earlier message left on the reused views. Tapping the bubble sends a
 * fixed pair of codes through RemoteSender and does not use the message.
 */
package app.chat.item;

import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.attachment.NetCallAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

import app.ui.toast.ScreenUtil;
import app.ui.toast.TextViewUtil;
import im.yixin.qiye.R;
import im.yixin.qiye.common.util.RemoteSender;

public class NetCallMessageViewHolder extends BaseMessageItem {

    private View itemView;
    private TextView bodyView;

    /**
     * Outgoing is the default: a right-side bubble with 5dp left and 10dp right text padding. An
     * incoming message mirrors this with the left bubble and 10dp and 5dp, and the vertical
     * padding stays 4dp either way.
     */
    private void updateBubbleStyle() {
        int bubbleStyle = R.drawable.nim_message_item_right_selector;
        int textPaddingLeft = ScreenUtil.dpToPx(5);
        int textPaddingRight = ScreenUtil.dpToPx(10);
        if (isIncoming()) {
            bubbleStyle = R.drawable.nim_message_item_left_selector;
            textPaddingLeft = ScreenUtil.dpToPx(10);
            textPaddingRight = ScreenUtil.dpToPx(5);
        }
        itemView.setBackgroundResource(bubbleStyle);
        bodyView.setPadding(textPaddingLeft, ScreenUtil.dpToPx(4), textPaddingRight, ScreenUtil.dpToPx(4));
    }

    @Override
    protected void onContentClick() {
        RemoteSender.send(3000, 3055);
    }

    @Override
    protected void bindContent() {
        updateBubbleStyle();
        NetCallAttachment netCallAttachment = (NetCallAttachment) message.getAttachment();
        int tip = R.string.remote_busy;
        int color = bodyView.getResources().getColor(im.yixin.qiye.skinres.R.color.nim_message_item_text_color);
        bodyView.setTextColor(color);
        if (isIncoming()) {
            TextViewUtil.setCompoundDrawableResources(bodyView, R.drawable.nim_av_im_icon_black, -1, -1, -1);
        } else {
            TextViewUtil.setCompoundDrawableResources(bodyView, R.drawable.nim_av_im_icon, -1, -1, -1);
        }
        // call status: 1 finished, 2 canceled, 3 refused
        switch (netCallAttachment.getStatus()) {
            case 3:
                bodyView.setText(R.string.has_refused);
                break;
            case 2:
                if (message.getDirect() == MsgDirectionEnum.Out) {
                    bodyView.setText(R.string.nohold_has_canceled);
                } else {
                    bodyView.setText(R.string.avchat_no_pick_up);
                }
                break;
            case 1:
                bodyView.setText(R.string.avchat_call_finish);
                break;
            default:
                // For any other status, an outgoing call shows the remote_busy text held in tip,
                // and an incoming one shows the refused text.
                if (message.getDirect() == MsgDirectionEnum.Out) {
                    bodyView.setText(tip);
                } else {
                    bodyView.setText(R.string.has_refused);

                }
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.nim_message_item_netcall;
    }

    @Override
    protected void findViews() {
        itemView = findChildView(R.id.item_view);
        bodyView = (TextView) findChildView(R.id.nim_message_item_text_body);
    }
}
