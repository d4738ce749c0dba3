/*
 * Base for image and video bubbles. Binding first chooses between a thumbnail and an
 * expired-content placeholder. It then loads the best local source (the GIF original, the
 * thumbnail, or the original through the subclass's getLoadPath), or starts a download behind a
 * loading image. Finally it updates the sending/transfer cover and the percent text. The displayed
 * size comes from the thumbnail file or from the attachment's width and height, scaled against
 * limits derived from the screen width. findViews must run first, since every method uses the
 * views it caches.
 */
package app.chat.item;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.file.FileUtil;
import app.file.FileUtils;
import im.yixin.qiye.module.session.helper.MessageHelper;
import app.log.LogHelper;
import app.ui.toast.ScreenUtil;
import app.util.StringUtils;
import im.yixin.b.qiye.common.ui.views.imageview.MsgThumbImageView;
import im.yixin.qiye.R;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifDrawableBuilder;

import java.io.File;
import java.io.IOException;

/**
 * Base类，主要处理图片/视频的下载及缩略图显示
 */
public abstract class MsgViewHolderThumbBase extends BaseMessageItem {

    /**
     * Shared with subclasses and exposed by getThumbImage. It may hold a GifDrawable, which
     * stopGif and showImage stop.
     */
    protected MsgThumbImageView thumbImage;
    private TextView invalidTipView;
    private ImageView invalidImageView;

    protected ProgressBar progressBar2;
    protected View progressCover;
    protected TextView progressText;

    @Override
    protected void findViews() {
        thumbImage = (MsgThumbImageView) findChildView(R.id.message_item_thumb_thumbnail);

        //处理缩略图加载失败UI
        invalidTipView = (TextView) findChildView(R.id.tv_invalid_tip);
        invalidImageView = (ImageView) findChildView(R.id.iv_image_invalid);


        progressBar2 = (ProgressBar) findChildView(R.id.message_item_thumb_progress_bar);
        progressCover = findChildView(R.id.message_item_thumb_progress_cover);
        progressText = (TextView) findChildView(R.id.message_item_thumb_progress_text);
    }

    @Override
    protected void bindContent() {
        // Assumes the attachment is a FileAttachment; updateFileStatus makes the same cast.
        FileAttachment fileAttachment = (FileAttachment) message.getAttachment();
        String thumbPath = fileAttachment.getThumbPath();
        /**
         * 下载已过期的图片：本地原图或缩略图任意一个存在时仍然显示，否则显示失效提示。
         */
        if (FileUtil.isDownloadTimeout(message)) {
            // Both branches give the same result. After the download has expired, the thumbnail is
            // kept if either the saved original or the thumbnail file exists locally; otherwise
            // the invalid placeholder shows.
            if(!isIncoming()){
                if(FileUtils.fileExists(fileAttachment.getPathForSave()) || FileUtils.fileExists(thumbPath)){
                    showThumb();
                }else
                    showInvalid();
            }else{
                if(!FileUtils.fileExists(thumbPath) &&  !FileUtils.fileExists(fileAttachment.getPathForSave()))
                    showInvalid();
                else
                    showThumb();
            }

        }
        else {
            showThumb();
        }
        // Runs after either branch, so the progress and alert state is refreshed even for an
        // invalid item.
        updateFileStatus();
    }

    /**
     * Resets the invalid views first, since the holder may have shown them for another message.
     * The source is then picked in order. For a GIF extension: the original path, else a download
     * without alert. Otherwise: the thumbnail, then the original via getLoadPath, then a download
     * with alert.
     */
    private void showThumb() {
        invalidImageView.setVisibility(View.GONE);
        invalidTipView.setVisibility(View.GONE);
        thumbImage.setVisibility(View.VISIBLE);
        FileAttachment msgAttachment = (FileAttachment) message.getAttachment();

        if (msgAttachment != null) {
            String path = msgAttachment.getPath();
            String thumb = msgAttachment.getThumbPath();
            LogHelper.logPlain("MsgViewHolderThumbBase", "msg uuid:" + message.getUuid());
            LogHelper.logPlain("MsgViewHolderThumbBase", "path:" + path);
            LogHelper.logPlain("MsgViewHolderThumbBase", "thumbPath:" + thumb);
            LogHelper.logPlain("MsgViewHolderThumbBase", "getExtension:" + msgAttachment.getExtension());
            if (FileUtil.isGifFile(msgAttachment.getExtension())) {
                if (!TextUtils.isEmpty(path)) {
                    loadGif(path);
                } else {
                    loadAttachment(message, false);
                }
            } else if (!TextUtils.isEmpty(thumb)) {
                showImage(thumb);
            } else if (!TextUtils.isEmpty(path)) {
                showImage(getLoadPath(path));
            } else {
                loadAttachment(message, true);
            }
        } else {
            LogHelper.info("MsgViewHolderThumbBase", "msgAttachment is null uuid:" + message.getUuid());
            loadAttachment(message, true);
        }
    }
    protected abstract  String getLoadPath(String path);

    /**
     * Shows the loading placeholder, then downloads only when the attachment is transferred or in
     * its default state. An item already transferring or failed keeps the placeholder and starts
     * no new download. isAlert is passed to downloadFile unchanged.
     */
    private void loadAttachment(IMMessage message, boolean isAlert) {
        // 先显示默认的加载中图片
        showImage(null);
        if (message.getAttachStatus()== AttachStatusEnum.transferred ||
                message.getAttachStatus()==  AttachStatusEnum.def) {
                downloadFile(isAlert);
        }
    }


    /**
     * The source size comes from the file at thumb when one is given. Otherwise it comes from the
     * image or video attachment's width and height. If neither yields a size, the view keeps its
     * current size.
     */
    protected void updateImageSize(String thumb) {
        int[] maxBounds = null;
        if (thumb != null){
            maxBounds = MessageHelper.getImageSize(thumb);

        }
        if(maxBounds==null) {
            if (message.getMsgType() == MsgTypeEnum.image) {
                ImageAttachment attachment = (ImageAttachment) message.getAttachment();
                maxBounds = new int[]{attachment.getWidth(), attachment.getHeight()};
            } else if (message.getMsgType() == MsgTypeEnum.video) {
                VideoAttachment attachment = (VideoAttachment) message.getAttachment();
                maxBounds = new int[]{attachment.getWidth(), attachment.getHeight()};
            }
        }
        if (maxBounds != null) {
            ImageScaler.SizeResult sizeResult = ImageScaler.calcScaledSize(maxBounds[0], maxBounds[1], getThumbWidth(), MsgViewHolderThumbBase.getMaxThumbSize());
            setSize(sizeResult.width, sizeResult.height, thumbImage);
        }
    }

    protected int getBackgroundRes() {
        return isIncoming() ? getLeftBackground() : getRightBackground();
    }

    @Override
    protected int getLeftBackground() {
        return R.drawable.nim_message_item_pic_selector;
    }

    @Override
    protected int getRightBackground() {
        return R.drawable.nim_message_item_pic_selector;
    }

    /**
     * Stops a GIF before replacing it. A null path shows the loading image at 30 by 20 instead of
     * loading media, and both width arguments use getThumbWidth.
     */
    private void showImage(String path) {
        updateImageSize(path);
        int backgroundRes = getBackgroundRes();

        if(thumbImage.getDrawable() instanceof  GifDrawable) {
            ((GifDrawable)thumbImage.getDrawable()).stop();
        }
        if (path != null) {
            thumbImage.loadMedia(path,getThumbWidth(), getThumbWidth(), backgroundRes ,null);
        } else {
            thumbImage.setResourceImage(R.drawable.im_picture_image_loading, 30, 20, backgroundRes);
        }
        resetContentPadding();
    }

    /**
     * For example, a 1080px-wide screen gives 576px.
     */
    public static int getThumbWidth() {
        return (int) (ScreenUtil.screenWidth * 0.5333333333333333);
    }

    /**
     * Keeps a 200:270 ratio to the thumb width; a 576px width gives 777.6, truncated to 777px.
     */
    public static int getThumbHeight() {
        return (int) (getThumbWidth() * 1F / 200 * 270);
    }

    /**
     * For example, a 1080px-wide screen gives 256.5, truncated to 256px.
     */
    public static int getMaxThumbSize() {
        return (int) (ScreenUtil.screenWidth * 0.2375);
    }

    // 加载GIF图片
    private void loadGif(String path) {
        updateImageSize(path);
        int backgroundRes = getBackgroundRes();

        // Handing the current GifDrawable to the builder lets the GIF library reuse it for the new
        // drawable.
        GifDrawableBuilder gifBuilder = new GifDrawableBuilder();
        if(thumbImage.getDrawable() instanceof GifDrawable) {
            gifBuilder.with((GifDrawable) thumbImage.getDrawable());
        }
        thumbImage.setOverlayResource(backgroundRes);
        try {
            Drawable d = gifBuilder.from(path).build();
            thumbImage.setImageDrawable(d);
        }
        catch (IOException e) {
            e.printStackTrace();
            showImage(path);
        }
        resetContentPadding();
    }


    public void stopGif() {
        if(thumbImage.getDrawable() instanceof  GifDrawable) {
            ((GifDrawable)thumbImage.getDrawable()).stop();
        }
    }

    public MsgThumbImageView getThumbImage() {
        return thumbImage;
    }

    /**
     * The alert view is changed only when neither path is set; it shows on a failed attachment
     * transfer or a failed send. The cover shows while sending or transferring. The percent text
     * is always set from the adapter's progress for this message.
     */
    private void updateFileStatus() {
        FileAttachment fileAttachment = (FileAttachment) message.getAttachment();
        String path = fileAttachment.getPath();
        String thumbPath = fileAttachment.getThumbPath();
        if (TextUtils.isEmpty(path) && TextUtils.isEmpty(thumbPath)) {
            if (message.getAttachStatus() == AttachStatusEnum.fail || message.getStatus() == MsgStatusEnum.fail) {
                alertView.setVisibility(View.VISIBLE);
            } else {
                alertView.setVisibility(View.GONE);
            }
        }
        if (message.getStatus() == MsgStatusEnum.sending||
                message.getAttachStatus() == AttachStatusEnum.transferring) {
            progressCover.setVisibility(View.VISIBLE);
        }
        else {
            progressCover.setVisibility(View.GONE);
        }

        progressText.setText(StringUtils.formatPercent(getAdapter().getProgress(message)));

    }
    /**
     * Also removes the overlay drawable from the hidden thumbnail; showThumb makes the thumbnail
     * visible again on a later bind.
     */
    private void showInvalid() {
        thumbImage.setVisibility(View.GONE);
        invalidImageView.setVisibility(View.VISIBLE);
        thumbImage.setOverlayResource(0);
        invalidTipView.setVisibility(View.VISIBLE);
    }
}
