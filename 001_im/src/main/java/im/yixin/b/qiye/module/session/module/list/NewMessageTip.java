/*
 * Shows a tip over the message list when a message passes AtMentionHelper.isAtMe, with the
 * sender's avatar and a digest of the message. The tip view is inflated into the list container on
 * first use and hidden again 3 seconds after each show. Tapping the tip scrolls to that message in
 * the shared messages list and hides the tip. hideIfShowing hides it early when the given message
 * is the one on display.
 */
package im.yixin.b.qiye.module.session.module.list;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.b.qiye.module.session.view.MessageListView;
import im.yixin.qiye.module.session.helper.AtMentionHelper;
import im.yixin.qiye.module.session.helper.TeamNotificationFormatter;
import im.yixin.b.qiye.module.sticker.helper.MoonUtil;
import im.yixin.qiye.R;
import app.widget.listscroll.ListScrollHelper;

import java.util.List;

public class NewMessageTip {
    private Context context;
    private View parentView;
    private MessageListView listView;
    private Handler handler;

    /**
     * The same list the message list view displays; scrollToMessage looks up positions in it.
     */
    private List<IMMessage> messages;

    private View tipView;
    private TextView tipText;
    private HeadImageView headImage;
    @SuppressWarnings("FieldCanBeLocal")
    private IMMessage lastMessage = null;

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            tipView.setVisibility(View.GONE);
        }
    };


    public NewMessageTip(Context context, View parentView, MessageListView listView, Handler handler, List<IMMessage> messages) {
        this.context = context;
        this.parentView = parentView;
        this.listView = listView;
        this.handler = handler;
        this.messages = messages;
    }

    private void inflateTip() {
        ViewGroup vgParent = (ViewGroup) this.parentView.findViewById(R.id.message_activity_list_view_container);
        View.inflate(context,R.layout.nim_new_message_tip_layout,vgParent);
        tipView = vgParent.findViewById(R.id.new_message_tip_layout);
        tipText = (TextView) tipView.findViewById(R.id.new_message_tip_text_view);
        headImage = (HeadImageView) tipView.findViewById(R.id.new_message_tip_head_image_view);
    }

    private void cancelHide() {
        if (this.hideRunnable != null) {
            this.handler.removeCallbacks(hideRunnable);
        }
    }

    public void hideIfShowing(IMMessage message) {
        // lastMessage is set only in show after the view is inflated, so tipView is non-null
        // whenever this check reaches it.
        if (this.lastMessage != null && this.lastMessage.isTheSame(message) && tipView.getVisibility() == View.VISIBLE) {
            cancelHide();
            tipView.setVisibility(View.GONE);
        }
    }

    public void show(final IMMessage message) {
        if (tipView == null) {
            inflateTip();
        }
        final boolean isAtMe = AtMentionHelper.isAtMe(message);
        if (isAtMe) {
            lastMessage = message;
            // A missing sender account clears the avatar so an earlier sender's picture is not
            // left in place.
            if(!TextUtils.isEmpty(message.getFromAccount())) {
                headImage.loadContactAvatar(message.getFromAccount());
            } else {
                headImage.clearImage();
            }
            MoonUtil.identifyFaceExpression(
                    context,
                    tipText,
                    TeamNotificationFormatter.getMessageDigest(message),
                    ImageSpan.ALIGN_BOTTOM
            );

            tipView.setVisibility(View.VISIBLE);
            // An earlier pending hide is dropped so the 3 second timer restarts from this show.
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, 3000L);
            tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollToMessage(message);
                    tipView.setVisibility(View.GONE);
                }
            });
        }
    }

    private final void scrollToMessage(IMMessage message) {
        if (messages == null) {
            return;
        }
        // Found with indexOf, so a message no longer in the list leaves the view unscrolled.
        final int index = messages.indexOf(message);
        if (index < 0) {
            return;
        }
        ListScrollHelper.postSelectionFromTopWithCallback(listView, index, 0, new ListScrollHelper.ScrollCallback() {
            @Override
            public void onComplete() {
                // Once the first positioning completes, a second one places the item two rows
                // further down at an offset equal to the list height.
                ListScrollHelper.setSelectionFromTop(listView, index + 2, listView.getHeight());
            }
        });
    }
}
