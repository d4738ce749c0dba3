/*
 * Picture row built on the thumbnail base class. A tap opens a file preview when the download has
 * timed out and no saved file exists, and otherwise opens the image viewer animated from the
 * thumbnail's on-screen rectangle. updateImageSize fits the image into the thumbnail box while
 * keeping its aspect ratio.
 */
package app.chat.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import app.file.FileUtil;
import app.file.FileUtils;
import im.yixin.b.qiye.module.session.activity.BaseMessageActivity;
import im.yixin.b.qiye.module.session.activity.ExplorerIMImageActivity;
import im.yixin.b.qiye.module.session.activity.FilePreviewActivity;
import im.yixin.qiye.module.session.helper.MessageHelper;
import im.yixin.qiye.R;

public class PictureMessageItem extends MsgViewHolderThumbBase {

    @Override
    protected int getContentLayoutId() {
        return R.layout.nim_message_item_picture;
    }

    @Override
    protected String getLoadPath(String attach) {
        // Uses the attachment path unchanged as the load path.
        return attach;
    }

    @Override
    protected void onContentClick() {
        ImageAttachment attachment = (ImageAttachment) message.getAttachment();
        // 负责判断该条消息对应的图片是否已经下载
        if (FileUtil.isDownloadTimeout(message) && !FileUtils.fileExists(attachment.getPathForSave())) {
            // The preview receives whether the progress bar is visible, that is, whether the
            // message is still being sent.
            FilePreviewActivity.launch(context, message, progressBar.getVisibility() == View.VISIBLE, true);
        } else {
            ExplorerIMImageActivity.startWithRect((Activity) context, message, getImageScreenRect(), true);
        }
    }

    /**
     * Collapses the input panel first when hosted in a BaseMessageActivity, then returns the
     * thumbnail's screen bounds as left, top, right and bottom.
     */
    private Rect getImageScreenRect() {
        Context context = this.context;
        if (context instanceof BaseMessageActivity) {
            ((BaseMessageActivity) context).getMessageFragment().getInputPanel().collapse(true);
        }
        int[] location = new int[2];
        thumbImage.getLocationOnScreen(location);
        return new Rect(
                location[0],
                location[1],
                location[0] + thumbImage.getWidth(),
                location[1] + thumbImage.getHeight());
    }

    @Override
    protected void updateImageSize(String thumbPath) {
        // Size comes from the thumbnail file first and falls back to the attachment's width and
        // height for image or video messages; if neither yields a size, nothing is changed.
        int[] bounds = null;

        if (thumbPath != null) {
            bounds = MessageHelper.getImageSize(thumbPath);
        }

        if (bounds == null) {
            if (message.getMsgType() == MsgTypeEnum.image) {
                ImageAttachment attachment = (ImageAttachment) message.getAttachment();
                bounds = new int[]{attachment.getWidth(), attachment.getHeight()};
            } else if (message.getMsgType() == MsgTypeEnum.video) {
                VideoAttachment attachment = (VideoAttachment) message.getAttachment();
                bounds = new int[]{attachment.getWidth(), attachment.getHeight()};
            }
        }

        if (bounds != null) {
            int width = MsgViewHolderThumbBase.getThumbWidth();
            int height = MsgViewHolderThumbBase.getThumbHeight();

            int imageWidth = bounds[0];
            int imageHeight = bounds[1];

            float ratio = imageWidth * 1.0f / imageHeight;

            // A wider image keeps the box width, a taller one the box height. For a 200x300 box, a
            // 400x200 image has ratio 2, which is wider, giving 200x100; a 100x400 image has ratio
            // 0.25, giving 75x300.
            if (isWiderRatio(imageWidth, imageHeight)) {
                height = (int) (width / ratio);
            } else {
                width = (int) (height * ratio);
            }

            setSize(width, height, thumbImage);
        }
    }

    /**
     * 图片宽高比是否大于缩略图宽高比
     */
    private boolean isWiderRatio(int imageWidth, int imageHeight) {
        float ratio = imageWidth * 1.0f / imageHeight;
        float thumbRatio = MsgViewHolderThumbBase.getThumbWidth() * 1.0f / MsgViewHolderThumbBase.getThumbHeight();
        return ratio > thumbRatio;
    }

    @Override
    protected void bindContent() {
        super.bindContent();
    }
}
