/*
 * Shows a sticker message as a bare image. bindContent aligns the thumbnail container left for
 * incoming messages and right for outgoing ones, then bindEmoji sizes the sticker view and hands
 * loading to StickerPluginHelper together with the progress bar. A tap opens the sticker preview
 * only when the image view carries a Boolean.TRUE tag.
 */
package app.chat.item;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.service.sticker.StickerPluginHelper;

import app.file.FileUtils;
import app.log.LogHelper;
import app.ui.toast.ScreenUtil;
import im.yixin.app.qiye.module.session.extension.EmojiAttachment;
import im.yixin.b.qiye.module.sticker.view.StickerImageView;
import im.yixin.b.qiye.network.http.res.EmojiInfo;
import im.yixin.qiye.R;

/**
 * MsgViewHolderEmoji
 */
public final class EmojiViewHolder extends BaseMessageItem {

    /**
     * Sizes are converted from dp once, when the holder is built: 110dp is the full box and 70dp
     * the reduced one.
     */
    private int thumbWidth = ScreenUtil.dpToPx(110f);
    private int thumbHeight = ScreenUtil.dpToPx(110f);
    private int smallWidth = ScreenUtil.dpToPx(70f);
    private int smallHeight = ScreenUtil.dpToPx(70f);

    protected StickerImageView stickerImage;
    protected ProgressBar loadingBar;

    private int[] currentSize;

    protected View thumbContainer;

    /**
     * Falls back to the 110dp square when info is null or either dimension is 0. When both
     * dimensions are set, a supported suffix gets its size scaled to fit the 110dp box, and any
     * other suffix gets the 70dp square.
     */
    private int[] computeSize(EmojiInfo emojiInfo) {
        int targetWidth = thumbWidth;
        int targetHeight = thumbHeight;
        if (emojiInfo != null && emojiInfo.getW() != 0 && emojiInfo.getH() != 0) {
            if (StickerPluginHelper.isStickerSupport(emojiInfo.getSuffix())) {
                int[] size = FileUtils.getScaledSize(emojiInfo.getW(), emojiInfo.getH(),
                        thumbWidth, thumbHeight);
                return size;
            } else {
                targetWidth = smallWidth;
                targetHeight = smallHeight;
            }
        }
        return new int[]{targetWidth, targetHeight};
    }

    private void bindEmoji(EmojiAttachment emojiAttachment) {
        // The bubble background is cleared so the sticker sits without a frame, even when no emoji
        // info is present.
        contentLayout.setBackgroundResource(android.R.color.transparent);

        if (emojiAttachment != null && emojiAttachment.getEmojiInfoData() != null) {//是表情
            EmojiInfo info = emojiAttachment.getEmojiInfoData();

            // The size is kept in currentSize as well as applied to the image view.
            currentSize = computeSize(info);
            setSize(currentSize[0], currentSize[1], stickerImage);
            resetContentPadding();

            LogHelper.debug("MsgViewHolderEmoji", "loadThumbnailImage() called " + info.toString());
            StickerPluginHelper.loadThumbnailImage(stickerImage, false, true,
                    loadingBar, info.getCategory(), info.getName(), info.getUrl(), info.getSuffix(),
                    true);
        }
    }

    @Override
    protected void onContentClick() {
        // The tag test keeps a tap from opening the preview while the tag is unset or anything
        // other than Boolean.TRUE.
        if (stickerImage.getTag() != null && Boolean.TRUE.equals(stickerImage.getTag())) {
            StickerPluginHelper.startPreviewStickcerActivity(context, message);
        }
    }

    @Override
    protected void bindContent() {

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) thumbContainer.getLayoutParams();
        if (message.getDirect() == MsgDirectionEnum.In) {
            layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        } else {
            layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        }
        thumbContainer.setLayoutParams(layoutParams);

        bindEmoji((EmojiAttachment) message.getAttachment());
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.nim_message_item_emoji;
    }

    @Override
    protected void findViews() {
        stickerImage = (StickerImageView) findChildView(R.id.sticker);
        loadingBar = (ProgressBar) findChildView(R.id.progress);
        thumbContainer = findChildView(R.id.thumb_container);
    }
}
