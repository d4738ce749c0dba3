/*
 * Implements a view-once picture message. A long press on a successfully sent message opens the
 * full-screen viewer and marks it viewed. The touch listener closes the viewer when the finger
 * lifts or the gesture is cancelled. If the picture had been viewed and its attachment was fully
 * transferred, that release also deletes the chat record, both local files and the adapter row.
 * bindContent attaches the listener, positions the tips label and refreshes the progress views.
 */
package app.chat.item;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

import app.file.FileUtils;
import app.util.StringUtils;
import im.yixin.app.qiye.module.session.extension.ExtensionFileAttachment;
import im.yixin.b.qiye.module.session.activity.WatchSnapChatPictureActivity;
import im.yixin.qiye.R;

public class SnapChatViewHolder extends BaseMessageItem {

	/**
	 * Set by isLongPressDisabled and cleared after deletion; it ties a long press to the release
	 * that follows it.
	 */
	private boolean snapViewed = false;

	private ImageView snapImage;
	protected View progressCover;
	private TextView progressText;

	protected View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Every branch returns false, so the touch still reaches the view's own click and
				// long-press handling.
				return false;
			case MotionEvent.ACTION_MOVE:
				// Stops the parent from intercepting the gesture while the picture is being held.
				view.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				break;
			default:
				return false;
			}
			view.getParent().requestDisallowInterceptTouchEvent(false);
			WatchSnapChatPictureActivity.close();
			if (snapViewed && message.getAttachStatus() == AttachStatusEnum.transferred) {
				NIMClient.getService(MsgService.class).deleteChattingHistory(message);
				FileUtils.deleteFile(((ExtensionFileAttachment) message.getAttachment()).getPath());
				FileUtils.deleteFile(((ExtensionFileAttachment) message.getAttachment()).getThumbPath());
				getAdapter().removeItem(message);
				snapViewed = false;
			}
			return false;
		}
	};

	private void placeTipsLabel() {
		View bodyView = findChildView(R.id.message_item_snap_chat_body);
		View tipsView = findChildView(R.id.message_item_snap_chat_tips_label);

		ViewGroup bodyLayoutParent = (ViewGroup) bodyView.getParent();
		// The tips view is removed first because a view that still has a parent cannot be added
		// again. It is then re-inserted at index 1 for incoming messages and index 0 for outgoing
		// ones.
		bodyLayoutParent.removeView(tipsView);

		if (isIncoming()) {
			bodyLayoutParent.addView(tipsView, 1);
		} else {
			bodyLayoutParent.addView(tipsView, 0);
		}

		if (message.getStatus() == MsgStatusEnum.success) {
			tipsView.setVisibility(View.VISIBLE);
		} else {
			tipsView.setVisibility(View.GONE);
		}
	}

	private void refreshContent() {

		snapImage.setBackgroundResource(isIncoming() ? R.drawable.message_view_holder_left_snapchat : R.drawable.message_view_holder_right_snapchat);

		if (message.getStatus() == MsgStatusEnum.sending || message.getAttachStatus() == AttachStatusEnum.transferring) {
			progressCover.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressCover.setVisibility(View.GONE);
		}
		// The percentage text is refreshed on every bind, whether or not the cover is shown.
		progressText.setText(StringUtils.formatPercent(getAdapter().getProgress(message)));
	}

	@Override
	protected boolean isLongPressDisabled() {
		// Only a successfully sent message opens the viewer and sets snapViewed, and true is
		// returned only in that case.
		if (message.getStatus() == MsgStatusEnum.success) {
			WatchSnapChatPictureActivity.start(context, message);
			snapViewed = true;
			return true;
		}
		return false;
	}

	@Override
	protected void bindContent() {
		contentLayout.setOnTouchListener(touchListener);
		placeTipsLabel();
		refreshContent();
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.nim_message_item_snapchat;
	}

	@Override
	protected void findViews() {
		snapImage = (ImageView) view.findViewById(R.id.message_item_snap_chat_image);

		progressBar = (ProgressBar) findChildView(R.id.message_item_thumb_progress_bar);
		progressCover = findChildView(R.id.message_item_thumb_progress_cover);
		progressText = (TextView) view.findViewById(R.id.message_item_thumb_progress_text);
	}

}
