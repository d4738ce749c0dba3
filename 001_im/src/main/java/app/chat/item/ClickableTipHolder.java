/*
 * Shows a friend-status tip in a chat, picking the text by whether the session's contact is a
 * two-way friend. When the text is long enough, characters 22 through 25 become a green,
 * underline-free link that sends a friend request to that contact.
 */
package app.chat.item;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.service.contact.ContactPluginHelper;

import ui.toast.UnderlessClickableSpan;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

public class ClickableTipHolder extends BaseMessageItem {

    protected TextView messageLabel;

    /**
     *  好友提示，第22到26个字符可点击发送好友申请
     */
    private SpannableString buildFriendTip() {

        // The session id identifies the contact for both the friendship check and the friend
        // request.
        boolean isTwoWay = ContactPluginHelper.isTwoWayFriend(message.getSessionId());

        String str = AppCache.getString(im.yixin.qiye.nim.R.string.non_friend_tip);
        if (isTwoWay) {
            str = AppCache.getString(im.yixin.qiye.nim.R.string.friended_tip);
        }

        SpannableString s = new SpannableString(str);

        // The span covers indices 22 up to 26 (end exclusive), so the text must have at least 26
        // characters; with a 30-character string, characters 22, 23, 24 and 25 become clickable
        // and green, while shorter strings are shown with no link.
        if (str.length() >= 26) {
            s.setSpan(new UnderlessClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // sendFriendRequest needs an Activity, so a click from any other kind of
                    // context does nothing.
                    if (context instanceof Activity) {
                        ContactPluginHelper.sendFriendRequest((Activity) context, message.getSessionId());
                    }
                }
            }, 22, 26, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            s.setSpan(new ForegroundColorSpan(AppCache.getContext().getResources().getColor(R.color.main_green))
                    , 22, 26, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return s;
    }


    @Override
    protected void bindContent() {
        SpannableString ss = buildFriendTip();
        messageLabel.setText(ss);
    }

    @Override
    protected boolean isNotification() {
        return true;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.nim_message_item_clickable_tip;
    }

    @Override
    protected void findViews() {
        messageLabel = (TextView) view.findViewById(R.id.message_item_notification_label);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan and the
        // link would not respond.
        messageLabel.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
