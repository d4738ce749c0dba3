/*
 * Renders a chat message that quotes an earlier message: the message's own text on top and, below
 * it, a preview of the quoted message. bindContent acts only when the attachment is a
 * WelnoFenAttachment; it fills the header first (brief text, quoted author's nick name, colours,
 * padding, click handler) and then the body chosen by the quoted message's type. Image and video
 * previews read the "ct" and "et" entries of the quoted content to decide whether the media has
 * expired. An expired image falls back to a local thumbnail looked up by message id. In session
 * mode 3, links and long-press are disabled and a tap toggles the selection box instead.
 */
package app.ui.reply;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import im.yixin.b.qiye.common.ui.views.selectable.TextSelectable;

import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.NIMMessage;

import app.chat.item.BaseMessageItem;

import app.file.FileUtil;
import app.log.LogHelper;
import app.ui.toast.ClipboardHelper;
import app.ui.toast.ScreenUtil;
import app.util.StringUtils;
import file.icon.FileIconResolver;

import im.yixin.b.qiye.common.ui.views.selectable.SelectableText;
import im.yixin.qiye.common.util.LinkSpanUtils;
import im.yixin.qiye.common.util.LinkifyUtils;
import im.yixin.app.qiye.module.session.extension.VideoAttachment2;
import im.yixin.b.qiye.module.session.teamMsgReply.msgAttachment.WelnoFenAttachment;
import im.yixin.b.qiye.module.session.teamMsgReply.model.RepliedMsg;
import im.yixin.b.qiye.module.sticker.helper.MoonUtil;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.qiye.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息引用item
 */
public class WelnoFenViewHolder extends BaseMessageItem implements TextSelectable {
    /**
     * Outer container of the quote block; its padding is set per direction in renderReplyHeader.
     */
    private ViewGroup replyItemLayout;

    private ImageView locationIconView;
    private TextView userNickText;
    /**
     * Shows the message's own brief text and supports handle-based text selection in
     * toTextSelectableMode.
     */
    private SelectableText contentText;
    private View lineView;
    private TextView replyTextView;
    private ImageView pictureView;
    private View fileContainer;
    private View videoContainer;
    private ImageView videoThumbView;
    private ImageView fileIconView;
    private TextView fileNameView;
    /**
     * Shared by the image and video branches; it is made visible only when the quoted media has
     * expired.
     */
    private ImageView expiredIconView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.nim_message_item_team_reply;
    }

    @Override
    protected void findViews() {
        replyItemLayout = (ViewGroup) findChildView(R.id.reply_item_view);
        locationIconView = (ImageView) findChildView(R.id.iv_reply_msg_location);
        userNickText = (TextView) findChildView(R.id.tv_user_nick_name);
        contentText = (SelectableText) findChildView(R.id.tv_msg_content);
        lineView = findChildView(R.id.view_line_vertical);
        replyTextView = (TextView) findChildView(R.id.tv_msg_reply_text_content);
        pictureView = (ImageView) findChildView(R.id.tv_msg_reply_picture_content);
        fileContainer = findChildView(R.id.tv_msg_reply_file_content);
        videoContainer = findChildView(R.id.tv_msg_reply_video_content);
        videoThumbView = (ImageView) findChildView(R.id.tv_msg_reply_video_thumb);
        fileIconView = (ImageView) findChildView(R.id.file_icon);
        fileNameView = (TextView) findChildView(R.id.file_name);
        expiredIconView = (ImageView) findChildView(R.id.reply_file_expired_icon);
    }

    private int getReferenceTextColor() {
        if (isIncoming()) {
            return context.getResources().
                    getColor(im.yixin.qiye.skinres.R.color.nim_message_reply_reference_text_color);
        } else {
            return context.getResources().
                    getColor(im.yixin.qiye.skinres.R.color.nim_message_reply_reference_text_color);
        }
    }

    /**
     * Prefers the message's own content; if that is empty, it falls back to the quoted message's
     * brief from the attachment. A null result becomes "" before trimming, so callers never
     * receive null.
     */
    private String getBriefText() {
        String textResult = message.getContent();

        if (TextUtils.isEmpty(textResult)) {
            if (message.getAttachment() instanceof WelnoFenAttachment) {
                WelnoFenAttachment attachment = (WelnoFenAttachment) message.getAttachment();
                if (attachment != null && attachment.getRepliedMsg() != null) {
                    textResult = attachment.getRepliedMsg().getBrief();
                }
            }
        }
        return StringUtils.replaceVerticalTab(textResult == null ? "" : textResult.trim());
    }

    /**
     * Returns the full source text of the quoted message, as opposed to the brief shown in the
     * header.
     */
    private String getReplyText() {
        if (this.message.getAttachment() == null) {
            return null;
        }
        // bindContent returns early unless the attachment is a WelnoFenAttachment, and this cast
        // depends on that check.
        WelnoFenAttachment replyAttachment =
                (WelnoFenAttachment) this.message.getAttachment();
        return StringUtils.replaceVerticalTab(replyAttachment.getRepliedMsg().getSource());
    }

    private int getSecondaryTextColor() {
        int result;
        if (isIncoming()) {
            result = this.context.getResources().getColor(im.yixin.qiye.skinres.R.color.color_secondary_title);
        } else {
            result = this.context.getResources().getColor(im.yixin.qiye.skinres.R.color.color_secondary_title);
        }
        return result;
    }

    @Override
    protected void bindContent() {
        // Both guards leave every view as it was, so a message without a WelnoFenAttachment binds
        // nothing here.
        if (message == null || message.getAttachment() == null) {
            return;
        }
        if (!(message.getAttachment() instanceof WelnoFenAttachment)){
            return;
        }
        // The header must run before the body. renderReplyByType casts the attachment again and
        // relies on the check above.
        renderReplyHeader();
        renderReplyByType();
    }

    private void renderReplyHeader() {
        // Padding is cleared on the shared content layout so the quote block's own padding
        // controls spacing. Incoming messages get 20dp on the left and outgoing ones 20dp on the
        // right, which leaves the wider gap on the bubble's tail side.
        contentLayout.setPadding(0, 0, 0, 0);

        if (isIncoming()) {
            replyItemLayout.setPadding(ScreenUtil.dpToPx(20f), ScreenUtil.dpToPx(10f),
                    ScreenUtil.dpToPx(10f), ScreenUtil.dpToPx(10f));
        } else {
            replyItemLayout.setPadding(ScreenUtil.dpToPx(10f), ScreenUtil.dpToPx(10f),
                    ScreenUtil.dpToPx(20f), ScreenUtil.dpToPx(10f));
        }

        // text view color
        contentText.setTextColor(this.contentText.getResources().getColor(im.yixin.qiye.skinres.R.color.color_primary));

        // Face-expression codes in the brief text become image spans aligned to the baseline
        // before any link handling.
        SpannableString spannableString = MoonUtil.identifyFaceExpression(
                context, contentText, getBriefText(), ImageSpan.ALIGN_BASELINE);

        // session mode 3: multi-select
        if (getSessionMode() != 3) {
            // Both helpers set the text themselves; the normal path also installs auto-link and
            // long-press, and the multi-select path replaces them with a click that toggles
            // selection.
            applyNormalLinks(contentText, spannableString);
        } else {
            applyMultiLinks(contentText, spannableString);
        }

        // link highlight
        if (LinkifyUtils.hasSmartBar() && spannableString != null) {
            // When the smart bar is present, this replaces the text set just above with an
            // underlined, linkified copy. A null spannable skips the replacement and leaves the
            // earlier text in place.
            contentText.setText(LinkifyUtils.linkifyAndUnderline(spannableString));
        }

        // arrow icon
        this.locationIconView.setImageResource(isIncoming() ? R.drawable.icon_up_black : R.drawable.icon_up_white);

        // nick name text view color
        userNickText.setTextColor(getSecondaryTextColor());
        lineView.setBackgroundResource(isIncoming() ? R.drawable.line_gray : R.drawable.reply_div_line);

        contentText.setLinkTextColor(getReferenceTextColor());

        // click listener
        ((View) locationIconView.getParent()).setOnClickListener(this::onReplyClick);

        // nick name
        RepliedMsg repliedMsg = ((WelnoFenAttachment)message.getAttachment()).getRepliedMsg();
        // Without a quoted message the nick name is blanked. Otherwise the name is resolved from
        // the team cache using this session's id and the quoted author's uid.
        userNickText.setText(repliedMsg == null ? "" : TeamDataCache.getInstance().
                getTeamNickOrContactName(message.getSessionId(), repliedMsg.getUid()));
    }

    private void renderReplyByType() {
        // Every optional preview view is hidden first, so only the branch taken below decides what
        // is visible. A null quoted message or an unknown type leaves them all hidden.
        replyTextView.setVisibility(View.GONE);
        pictureView.setVisibility(View.GONE);
        fileContainer.setVisibility(View.GONE);
        videoContainer.setVisibility(View.GONE);
        expiredIconView.setVisibility(View.GONE);

        RepliedMsg repliedMsg = ((WelnoFenAttachment) message.getAttachment()).getRepliedMsg();
        if (repliedMsg == null) {
            return;
        }

        // inner msg, no need to parse msg content
        if (repliedMsg.isInnerMsg()) {
            // Inner messages are not parsed. Type 1 gets the picture wording, and every other
            // type, 3 included, gets the file wording; the result is a fixed hint shown instead of
            // the quoted content.
            String hintText = repliedMsg.getMsgType() == 3 ? "一个文件" :
                    repliedMsg.getMsgType() == 1 ? "一张图片" : "一个文件";
            final String text = String.format("[您收到%s, 请在内网查看]", hintText);

            replyTextView.setVisibility(View.VISIBLE);
            renderTextReply(repliedMsg, text);
            return;
        }

        // Type codes follow the case labels: 0 text, 1 image, 2 video, 3 file. The text and file
        // branches make their views visible here, while the image and video helpers decide
        // visibility themselves because of the expiry checks.
        switch (repliedMsg.getMsgType()) {
            case 0: // text
                replyTextView.setVisibility(View.VISIBLE);
                renderTextReply(repliedMsg, "");
                break;
            case 1: // image
                renderPictureReply(repliedMsg);
                break;
            case 2: // video
                renderVideoReply(repliedMsg);
                break;
            case 3: // file
                fileContainer.setVisibility(View.VISIBLE);
                renderFileReply(repliedMsg);
                break;
        }
    }

    /**
     * When text is empty, the quoted source is shown with emoji spans and underlined links. When
     * text is non-empty, it replaces that content as plain text.
     */
    private void renderTextReply(RepliedMsg repliedMsg, final String text) {
        LogHelper.logPlain("MsgViewHolderReply", "text reply msg");

        replyTextView.setTextColor(getSecondaryTextColor());
        replyTextView.setLinkTextColor(getReferenceTextColor());

        SpannableString spannableString = MoonUtil.identifyFaceExpression(
                context, replyTextView, getReplyText(), ImageSpan.ALIGN_BASELINE);

        if (getSessionMode() != 3) {
            applyNormalLinks(replyTextView, spannableString);
        } else {
            applyMultiLinks(replyTextView, spannableString);
        }

        // The final setText happens only for a non-null spannable; otherwise whatever the link
        // helper set stays. This means a hint passed in text is not shown in that case.
        if (spannableString != null) {
            if (TextUtils.isEmpty(text)) {
                replyTextView.setText(LinkifyUtils.linkifyAndUnderline(spannableString));
            } else {
                replyTextView.setText(text);
            }
        }
    }

    private void renderPictureReply(RepliedMsg repliedMsg) {
        LogHelper.logPlain("MsgViewHolderReply", "picture reply msg");

        // A null content map returns before the picture view is made visible, so nothing is shown
        // for this quote.
        final Map<String, String> content = repliedMsg.getMsgContent();
        if (content == null) {
            return;
        }

        pictureView.setVisibility(View.VISIBLE);

        final String url = content.get("url");

        // With no "ct" and no "et", the time and expiry arrive here as 0 and -1; how those are
        // judged is up to FileUtil.isFileExpired.
        if (FileUtil.isFileExpired(getCreateTime(content), getExpireTime(content))) {
            // file may expired
            LogHelper.logPlain("MsgViewHolderReply", "file is expired check local path");

            // The looked-up path is cached on the quoted message. queryThumbPath returns "" rather
            // than null on a miss, so after one failed lookup later binds skip the query and go
            // straight to the expired icon.
            if (repliedMsg.getLocalThumbPath() == null) {
                repliedMsg.setLocalThumbPath(queryThumbPath(repliedMsg));
            }

            LogHelper.logPlain("MsgViewHolderReply", "check local path " + repliedMsg.getLocalThumbPath());
            if (!TextUtils.isEmpty(repliedMsg.getLocalThumbPath()) && FileUtil.fileExists(repliedMsg.getLocalThumbPath())) {
                Glide.with(activity).load(new File(repliedMsg.getLocalThumbPath())).into(pictureView);
            } else {
                // file is expired
                LogHelper.logPlain("MsgViewHolderReply", "file is expired");
                // The expired icon replaces the picture, so the picture view is hidden again after
                // being shown above.
                expiredIconView.setImageResource(R.drawable.pic_reply_expired);
                expiredIconView.setVisibility(View.VISIBLE);
                pictureView.setVisibility(View.GONE);
            }
        } else {
            Glide.with(activity).load(url).into(pictureView);
        }
    }

    private void renderVideoReply(RepliedMsg repliedMsg) {
        LogHelper.logPlain("MsgViewHolderReply", "video reply msg");

        final Map<String, String> content = repliedMsg.getMsgContent();
        if (content == null) {
            return;
        }

        // An expired video shows only the expired icon and returns, leaving the video container
        // hidden.
        if (FileUtil.isFileExpired(getCreateTime(content), getExpireTime(content))) {
            // file is expired
            LogHelper.logPlain("MsgViewHolderReply", "file is expired");
            expiredIconView.setImageResource(R.drawable.pic_reply_expired);
            expiredIconView.setVisibility(View.VISIBLE);

            return;
        }

        videoContainer.setVisibility(View.VISIBLE);

        // video cover thumb
        String coverUrl = content.get("coverUrl");
        // A missing or empty cover URL is derived from the video's own "url" entry.
        if (TextUtils.isEmpty(coverUrl)) {
            LogHelper.logPlain("MsgViewHolderReply", "video cover url is null");
            coverUrl = VideoAttachment2.genCoverFromUrl(content.get("url"));
        }

        Glide.with(activity).load(coverUrl).into(videoThumbView);
    }

    private void renderFileReply(RepliedMsg repliedMsg) {
        LogHelper.logPlain("MsgViewHolderReply", "file reply msg");

        final Map<String, String> content = repliedMsg.getMsgContent();
        if (content == null) {
            return;
        }

        String fileName = content.get("displayName");
        // The icon is chosen from the display name, which may be null if the map lacks
        // "displayName".
        int iconResId = FileIconResolver.getSessionIconForFileName(fileName);

        fileIconView.setImageResource(iconResId);
        fileNameView.setText(fileName);
        fileNameView.setTextColor(getSecondaryTextColor());
    }

    /**
     * Hands this quoting message to the adapter's item action listener; it is wired to the parent
     * of the arrow icon.
     */
    private void onReplyClick(View v) {
        getAdapter().getItemActionListener().onReply(this.message);
    }

    /**
     * Used in multi-select mode so that tapping the text acts like tapping the selection box.
     */
    private void onRootClick(View v) {
        selectBox.performClick();
    }

    private void onSelectedTextCopy(String text) {
        // The activity is ensured first because the clipboard copy needs it.
        ensureActivity();
        ClipboardHelper.copyToClipboard(activity, text);
    }

    /**
     * Reads "ct" as whole milliseconds. If that fails, it reads the value as decimal seconds, so
     * "12.5" becomes 12500. A missing key, a null value or text that parses neither way gives 0.
     */
    private long getCreateTime(Map<String, String> content) {
        if (content == null) {
            return 0;
        }

        long createTime = 0;

        if (content.containsKey("ct")) {
            try {
                createTime = Long.parseLong(content.get("ct"));
            } catch (Exception e) {
                // may be given in seconds as a decimal
                try {
                    createTime = (long) (Double.parseDouble(content.get("ct")) * 1000);
                } catch (Exception ee) {
                    createTime = 0;
                }
            }
        }

        return createTime;
    }

    /**
     * Reads "et" as an int; a null map, a missing key or an unparseable value all give -1.
     */
    private int getExpireTime(Map<String, String> content) {
        if (content == null) {
            return -1;
        }

        int expireTime = -1;
        if (content.containsKey("et")) {
            try {
                expireTime = Integer.parseInt(content.get("et"));
            } catch (Exception e) {
                expireTime = -1;
            }
        }

        return expireTime;
    }

    /**
     * Queries the local message store by the quoted message id. It returns the first match's
     * thumbnail path, then its file path, and "" when there is no match, no file attachment or no
     * path.
     */
    private String queryThumbPath(RepliedMsg repliedMsg) {
        List<String> uuidList = new ArrayList<>(1);
        uuidList.add(repliedMsg.getMsgId());
        List<IMMessage> messages = NIMClient.getService(MsgService.class)
                .queryMessageListByUuidBlock(uuidList);
        if (messages != null && messages.size() > 0) {
            // This local variable shadows the message field; from here on, message refers to the
            // looked-up message.
            NIMMessage message = messages.get(0);
            if (message.getAttachment() instanceof FileAttachment) {
                FileAttachment fa = (FileAttachment) message.getAttachment();
                String thumbPath = fa.getThumbPath();
                if (thumbPath != null) {
                    return thumbPath;
                } else {
                    String path = fa.getPath();
                    if (path != null) {
                        return path;
                    }
                }
            }
        }
        return "";
    }

    private void applyNormalLinks(TextView content, SpannableString spannableString) {
        // Turns on automatic detection of phones, web URLs and map addresses. The long-press
        // listener is restored, and any click handler left from multi-select mode is removed.
        content.setAutoLinkMask(Linkify.PHONE_NUMBERS | Linkify.WEB_URLS | Linkify.MAP_ADDRESSES);
        content.setText(LinkSpanUtils.linkify(this.context, spannableString));
        content.setOnLongClickListener(longClickListener);
        content.setOnClickListener(null);
    }

    private void applyMultiLinks(TextView content, SpannableString spannableString) {
        // Clears the auto-link mask and long-press so that taps reach onRootClick. The spans come
        // from applyLinkSpans with a flag of 0 instead of linkify.
        content.setAutoLinkMask(0);
        content.setText(LinkSpanUtils.applyLinkSpans(this.context, spannableString, 0));
        content.setOnLongClickListener(null);
        content.setOnClickListener(this::onRootClick);
    }

    @Override
    public void toTextSelectableMode() {
        if (message == null) {
            return;
        }

        LogHelper.logPlain("MsgViewHolderReply", "toTextSelectableMode content : " + message.getContent());

        if (isIncoming()) {
            // Both directions use the same handle and selection colours. Selected text is then
            // copied to the clipboard through onSelectedTextCopy.
            contentText.setHandleColor(Color.parseColor("#3275EE"));
            contentText.setSelectionColor(Color.parseColor("#333275EE"));
        } else {
            contentText.setHandleColor(Color.parseColor("#3275EE"));
            contentText.setSelectionColor(Color.parseColor("#333275EE"));
        }
        contentText.startSelection();
        contentText.setOnCopyListener(this::onSelectedTextCopy);
    }
}
