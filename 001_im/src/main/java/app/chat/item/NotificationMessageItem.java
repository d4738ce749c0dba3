/*
 * Shows team notification text as a centred label. Returning true from isNotification makes the
 * base class hide the avatar, skip read receipts and normal click handlers, and centre the body.
 */
package app.chat.item;

import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.widget.TextView;

import im.yixin.qiye.module.session.helper.TeamNotificationFormatter;
import im.yixin.b.qiye.module.sticker.helper.MoonUtil;
import im.yixin.qiye.R;

public class NotificationMessageItem extends BaseMessageItem {
    protected TextView labelView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.nim_message_item_notification;
    }

    @Override
    protected void findViews() {
        labelView = (TextView) view.findViewById(R.id.message_item_notification_label);
    }

    @Override
    protected boolean isNotification() {
        return true;
    }

    @Override
    protected void bindContent() {
        applyTextWithEmoji(getNotificationText());
    }

    /**
     * Subclasses can override this to supply other text; it defaults to the team notification
     * formatter's output for this session.
     */
    protected String getNotificationText() {
        return TeamNotificationFormatter.getNotificationText(message, message.getSessionId());
    }

    /**
     * Expression and tag spans are applied first, and LinkMovementMethod is then set so clickable
     * spans in the label respond to taps.
     */
    private void applyTextWithEmoji(String text) {
        MoonUtil.identifyFaceExpressionAndATags(context, labelView, text, ImageSpan.ALIGN_BOTTOM);
        labelView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
