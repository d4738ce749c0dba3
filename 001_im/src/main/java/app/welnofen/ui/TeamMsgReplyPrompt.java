/*
 * Drives the reply preview panel inside rootView that shows which message the user is answering.
 * setMessage stores the message, and updateContent fills in the nickname and a one-line summary
 * chosen by message type, then shows the panel. buildReplyMessage later wraps the typed text in a
 * custom message whose WelnoFenAttachment carries a RepliedMsg built from that stored message.
 * clear and setVisible only change the views, while currentMessage persists until the next
 * non-null setMessage.
 */
package app.welnofen.ui;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import im.yixin.b.qiye.module.session.teamMsgReply.msgAttachment.WelnoFenAttachment;
import im.yixin.qiye.common.util.LinkSpanUtils;
import im.yixin.app.qiye.module.session.extension.CloudFileForwardBaseAttachment;
import im.yixin.qiye.module.session.helper.MessageUtils;
import im.yixin.b.qiye.module.session.teamMsgReply.model.RepliedMsg;
import im.yixin.b.qiye.module.sticker.helper.MoonUtil;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.qiye.R;
import app.message.ReplyMessageHelper;

public class TeamMsgReplyPrompt implements View.OnClickListener {

    private Activity activity;
    private View rootView;

    private RelativeLayout layoutReplyPrompt;// 回复内容面板
    private TextView tvUserNickName;// 用户昵称
    private TextView tvMessageContent;// 回复消息内容

    private ImageView ivCloseReplyPanel;//关闭回复提醒

    /**
     * Kept after clear(), so getMessageUuid and buildReplyMessage keep returning results for the
     * last message until another is set.
     */
    private IMMessage currentMessage;//当前回复的消息

    /**
     * Invoked by onClick; only the close icon registers this class as its listener, and that click
     * is just forwarded, not used to hide the panel.
     */
    private View.OnClickListener replyClickListener;//消息提醒点击监听


    /**
     * Views are looked up from rootView at once, so it must already contain the panel layout.
     */
    public TeamMsgReplyPrompt(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        init();
    }

    private void init() {

        initViews();

        bindListeners();
    }

    private void initViews() {
        layoutReplyPrompt = (RelativeLayout) rootView.findViewById(R.id.layout_team_msg_reply_prompt);
        tvUserNickName = (TextView) rootView.findViewById(R.id.tv_user_nick_name);
        tvMessageContent = (TextView) rootView.findViewById(R.id.tv_message_content);
        ivCloseReplyPanel = (ImageView) rootView.findViewById(R.id.iv_close_reply_panel);
    }

    private void bindListeners() {
        ivCloseReplyPanel.setOnClickListener(this);
    }


    /**
     * 更新回复消息提示内容
     */
    private void updateContent(String nimId) {
        // The nickname comes from TeamDataCache using nimId, which setMessage passes as the
        // message's session id; it is left unchanged when the sender account is empty.
        if (currentMessage != null && !TextUtils.isEmpty(currentMessage.getFromAccount())) {
            tvUserNickName.setText(TeamDataCache.getInstance().getTeamNickOrContactName(nimId, currentMessage.getFromAccount()));
        }
        if (currentMessage == null) {
            return;
        }
        // Branches are tested in order, so a special attachment is summarised as such before the
        // WelnoFenAttachment and cloud-file checks. A reply message shows only its own text
        // content, not the quoted message.
        if (currentMessage.getMsgType() == MsgTypeEnum.text) {  //处理普通文本消息
            showTextContent(currentMessage.getContent());
        } else if (currentMessage.getMsgType() == MsgTypeEnum.image) {  //处理图片消息
            tvMessageContent.setText(R.string.auto_gen_stringid215);
        } else if (currentMessage.getMsgType() == MsgTypeEnum.file) {  //处理文件消息
            if (currentMessage.getAttachment() instanceof FileAttachment) {
                FileAttachment attachment = (FileAttachment) currentMessage.getAttachment();
                // The label resource is set first and the file's display name is appended after
                // it.
                tvMessageContent.setText(R.string.auto_gen_stringid218);
                tvMessageContent.append(attachment.getDisplayName());
            }
        } else if (MessageUtils.isSpecialAttachment(currentMessage.getAttachment())) {
            tvMessageContent.setText(R.string.auto_gen_stringid216);
        } else if ((currentMessage.getMsgType() == MsgTypeEnum.custom) && (currentMessage.getAttachment() instanceof WelnoFenAttachment)) {  //处理回复消息
            showTextContent(currentMessage.getContent());
        } else if (currentMessage.getAttachment() instanceof CloudFileForwardBaseAttachment) {
            CloudFileForwardBaseAttachment attachment = (CloudFileForwardBaseAttachment) currentMessage.getAttachment();
            tvMessageContent.setText(R.string.auto_gen_stringid218);
            tvMessageContent.append(attachment.getData().getName());
        }

        layoutReplyPrompt.setVisibility(View.VISIBLE);
    }


    /**
     * 处理文本信息
     *
     * @param text 文本内容
     */
    private void showTextContent(String text) {
        // identifyFaceExpression builds a SpannableString for this text view, with
        // ImageSpan.ALIGN_BASELINE for its image spans; LinkSpanUtils then adds links on top of
        // that styled text.
        SpannableString spannableString = MoonUtil.identifyFaceExpression(activity.getApplicationContext(), tvMessageContent, text, ImageSpan.ALIGN_BASELINE);
        tvMessageContent.setAutoLinkMask(13);
        tvMessageContent.setText(LinkSpanUtils.linkify(activity.getApplicationContext(), spannableString));
    }


    /**
     * 清空回复内容
     */
    public void clear() {
        // Emptying the text makes later setVisible(true) calls do nothing until setMessage
        // supplies new content.
        tvMessageContent.setText("");
        layoutReplyPrompt.setVisibility(View.GONE);
    }


    /**
     * 创建回复消息
     *
     * @param repliedText 回复文本
     * @param tid 会话ID
     * @param sessionTypeEnum 会话类型
     * @return 回复消息，没有当前消息时为null
     */
    public IMMessage buildReplyMessage(String repliedText, String tid, SessionTypeEnum sessionTypeEnum) {
        if (currentMessage == null) {
            return null;
        }
        RepliedMsg repliedMsg = ReplyMessageHelper.INSTANCE.buildRepliedMessage(currentMessage, repliedText);
        WelnoFenAttachment attachment = new WelnoFenAttachment();
        attachment.setRepliedMsg(repliedMsg);
        IMMessage replyMessage = MessageBuilder.createCustomMessage(tid, sessionTypeEnum, attachment);
        // The plain reply text is also set as content, which updateContent shows when this message
        // is itself replied to.
        replyMessage.setContent(repliedText);
        return replyMessage;
    }

    /**
     * 返回回复消息的UUID
     */
    public String getMessageUuid() {
        return currentMessage == null ? null : currentMessage.getUuid();
    }

    /**
     * 消息回复面板是否处于显示状态
     */
    public boolean isShowing() {
        // Reads the layout's visibility, so it reflects clear and setVisible as well as
        // setMessage.
        return layoutReplyPrompt.getVisibility() == View.VISIBLE;
    }

    /**
     * 设置回复消息提示面板的消息提醒的消息点击事件
     *
     * @param listener 点击监听
     */
    public void setReplyClickListener(View.OnClickListener listener) {
        replyClickListener = listener;
    }


    /**
     * 设置当前要回复的消息
     *
     * @param message 消息对象
     */
    public void setMessage(final IMMessage message) {
        // Null is ignored, leaving the previous message and the panel contents in place.
        if (message == null) {
            return;
        }
        this.currentMessage = message;
        updateContent(message.getSessionId());
    }

    public void setVisible(boolean visible) {
        // With no preview text the call changes nothing, whether asked to show or to hide.
        if (TextUtils.isEmpty(tvMessageContent.getText().toString())){
            return;
        }
        layoutReplyPrompt.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (replyClickListener != null)
            replyClickListener.onClick(v);
    }
}
