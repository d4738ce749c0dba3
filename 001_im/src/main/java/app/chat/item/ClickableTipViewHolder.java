/*
 * Renders a notification-style message row whose text comes from the message's
 * TextContentAttachment. findViews enables link handling on the label, so any clickable spans in
 * that text respond to taps, and bindContent then sets the text.
 */
package app.chat.item;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import im.yixin.app.qiye.module.session.extension.TextContentAttachment;
import im.yixin.qiye.R;

public class ClickableTipViewHolder extends BaseMessageItem {

    protected TextView textLabel;

    @Override
    protected boolean isNotification() {
        return true;
    }

    /**
     * The cast is unchecked, so a message whose attachment is not a TextContentAttachment fails
     * with ClassCastException.
     */
    private CharSequence getContent2() {
        TextContentAttachment attachment = (TextContentAttachment) message.getAttachment();
        return attachment.getContent();
    }


    @Override
    protected void bindContent() {
        CharSequence charSequence = getContent2();
        textLabel.setText(charSequence);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.nim_message_item_clickable_tip;
    }

    @Override
    protected void findViews() {
        textLabel = (TextView) view.findViewById(R.id.message_item_notification_label);
        textLabel.setMovementMethod(LinkMovementMethod.getInstance()); //设置超链接可以点击
    }
}
