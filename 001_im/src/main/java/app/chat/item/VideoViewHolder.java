/*
 * Shows a video message as a thumbnail card with a play button, a duration and a download progress
 * view. bindContent first checks whether the download has timed out; if so, it shows only the
 * invalid tip and hides the play button. Otherwise it loads a cover, preferring the cover URL,
 * then the local path, then a placeholder, and sizes it from the attachment's width and height
 * within bounds based on screen width. A tap opens the video player, or the file preview when
 * there is no local file and the download has timed out.
 */
package app.chat.item;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

import app.file.FileUtil;
import app.ui.toast.DateUtil2;
import app.ui.toast.ScreenUtil;
import im.yixin.app.qiye.module.session.extension.VideoAttachment2;
import im.yixin.b.qiye.common.ui.views.DownloadProgressView;
import im.yixin.b.qiye.common.ui.views.imageview.MsgThumbImageView;
import im.yixin.b.qiye.module.session.activity.FilePreviewActivity;
import im.yixin.b.qiye.module.session.activity.WatchVideoActivity;
import im.yixin.qiye.common.util.FrameImageLoader;
import im.yixin.qiye.R;

public class VideoViewHolder extends BaseMessageItem {

	/**
	 * Shared request options with center crop and the loading drawable used as both placeholder
	 * and error image.
	 */
	public static final RequestOptions thumbOptions;

	static {
		thumbOptions = new RequestOptions()
				.centerCrop()
				.placeholder(R.drawable.im_picture_image_loading)
				.error(R.drawable.im_picture_image_loading);
	}

	protected MsgThumbImageView thumbnail;
	protected DownloadProgressView downloadProgress;
	protected TextView durationText;
	protected View playButton;
	protected View invalidTip;

	/**
	 * Bounds are fractions of screen width. On a 1080 px screen the width is 556 (1080 × 0.515625
	 * = 556.875, truncated) and the height is 256 (1080 × 0.2375 = 256.5).
	 */
	public static int getThumbWidth() {
		return (int) (ScreenUtil.screenWidth * 0.515625);
	}

	public static int getThumbHeight() {
		return (int) (ScreenUtil.screenWidth * 0.2375);
	}

	private void loadCover(String path, boolean isLocal, String extension) {
		applyThumbSize(path);

		if (path != null) {
			// 加载图片
			FrameImageLoader.loadVideoFrame(context, path, thumbnail, 1L);
			// The overlay takes the selector drawable from getSelectorBackground, which also
			// clears the bubble background.
			thumbnail.setOverlayResource(getSelectorBackground());
		} else {
			// 使用默认图
			thumbnail.setResourceImage(R.drawable.im_picture_image_loading,
					30, 20,
					getSelectorBackground());
		}

		resetContentPadding();
	}

	private void applyThumbSize(String path) {
		VideoAttachment2 attachment = (VideoAttachment2) message.getAttachment();

		// 设置容器宽高
		int[] md = new int[2];
		md[0] = attachment.getW();
		md[1] = attachment.getH();
		// The attachment's width and height are fitted within the thumbnail bounds, and the result
		// sets the thumbnail's size.
		ImageScaler.SizeResult size = ImageScaler.fitSize(
				md[0], md[1],
				getThumbWidth(), getThumbHeight());
		setSize(size.width, size.height, thumbnail);
	}

	@Override
	protected void onContentClick() {
		if (!(message.getAttachment() instanceof VideoAttachment2)) {
			return;
		}
		if (TextUtils.isEmpty(((VideoAttachment2) message.getAttachment()).getPath())  // 无本地路径且已过期，则进入预览页面
				&& FileUtil.isDownloadTimeout(message)) {
			FilePreviewActivity.launch(context, message, progressBar.getVisibility() == View.VISIBLE,
					true);
		} else {
			WatchVideoActivity.start(context, message);
		}
	}

	@Override
	protected void bindContent() {
		if (message == null || message.getAttachment() == null) {
			return;
		}

		if (!(message.getAttachment() instanceof VideoAttachment2)) {
			return;
		}

		// Returning here leaves the cover, duration and progress views as they were for this
		// holder.
		if (FileUtil.isDownloadTimeout(message)) {
			invalidTip.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.INVISIBLE);
			return;
		} else {
			invalidTip.setVisibility(View.GONE);
			playButton.setVisibility(View.VISIBLE);
		}
		VideoAttachment2 attachment = (VideoAttachment2) message.getAttachment();
		// 缩略图处理
		String thumbPath = attachment.getPath();
		String coverUrl = attachment.getCoverUrl();
		// The cover URL wins over the local path. With neither, loadCover gets null and shows the
		// default image.
		if (!TextUtils.isEmpty(coverUrl)) {
			loadCover(coverUrl, false, attachment.getExtension());
		} else if (!TextUtils.isEmpty(thumbPath)) {
			loadCover(thumbPath, true, attachment.getExtension());
		} else {
			loadCover(null, false, attachment.getExtension());
			if (message.getAttachStatus() != AttachStatusEnum.transferred) {
				message.getAttachStatus();
			}
		}

		// 时长
		durationText.setText(DateUtil2.formatMinuteSecond(attachment.getDuration()));
		// 调整时长的边距
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) durationText.getLayoutParams();
		// Only the right margin changes, taking the left or right dimension depending on
		// direction; the other margins are kept.
		if (isIncoming()) {
			layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin,
					context.getResources().getDimensionPixelSize(R.dimen.msg_video_duration_text_margin_left), layoutParams.bottomMargin);
		} else {
			layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin,
					context.getResources().getDimensionPixelSize(R.dimen.msg_video_duration_text_margin_right), layoutParams.bottomMargin);
		}
		updateProgress();
	}

	/**
	 * Each call also makes the content bubble transparent, so the selector drawable alone frames
	 * the thumbnail.
	 */
	protected int getSelectorBackground() {
		contentLayout.setBackgroundColor(Color.TRANSPARENT);
		return isIncoming() ? R.drawable.nim_message_item_left_selector :
				R.drawable.nim_message_item_right_selector;
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.nim_message_item_video;
	}

	/**
	 * Public, so the progress view can be refreshed without a full rebind. While the message is
	 * sending or its attachment is transferring, the play button is hidden behind the progress
	 * view, and the progress value is set either way.
	 */
	public void updateProgress() {
		if (message.getStatus() == MsgStatusEnum.sending
				|| message.getAttachStatus() == AttachStatusEnum.transferring) {
			downloadProgress.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.INVISIBLE);
		} else {
			downloadProgress.setVisibility(View.GONE);
			playButton.setVisibility(View.VISIBLE);
		}
		downloadProgress.setProgress(getAdapter().getProgress(message));
	}

	@Override
	protected void findViews() {
		thumbnail = (MsgThumbImageView) findChildView(R.id.message_item_thumb_thumbnail);
		downloadProgress = (DownloadProgressView) findChildView(R.id.download_progress);
		durationText = (TextView) findChildView(R.id.video_duration_text);
		playButton = findChildView(R.id.video_play_btn);
		invalidTip = findChildView(R.id.invalid_tip);
	}

}
