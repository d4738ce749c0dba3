/*
 * Draws a forwarded cloud file card that also tracks transfer progress. bindContent stores the
 * CloudFileForwardSubAttachment, shows the icon and name, then picks the status view from the
 * message's attach status. While a transfer is under way with positive progress, the bar is shown
 * and the status line shrinks to the size alone. Otherwise bindStatus hides the bar and shows the
 * full status. A tap builds a PreviewFileModel from the attachment data and starts the preview
 * screen.
 */
package app.chat.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

import app.file.FileUtil;
import app.file.FileUtils;
import storage.StorageUtils;
import file.icon.FileIconResolver;
import im.yixin.app.qiye.module.session.extension.CloudFileForwardSubAttachment;
import im.yixin.b.qiye.module.session.activity.FilePreview2Activity;
import im.yixin.b.qiye.module.session.model.CloudFileForwardModel;
import im.yixin.b.qiye.module.session.model.PreviewFileModel;
import im.yixin.qiye.R;

public class FileViewHolder2 extends BaseMessageItem {

	private CloudFileForwardSubAttachment fileAttachment;
	private static String[] previewExtensions = new String[]{"docx", "doc", "xls", "xlsx", "txt", "ppt", "pptx", "pdf", "csv", "wps"};
	private ImageView iconImage;
	private TextView nameLabel;
	private TextView statusLabel;
	private ProgressBar transferProgress;

	@Override
	protected int getLeftBackground() {
		return R.drawable.nim_message_item_file_background;
	}

	@Override
	protected int getRightBackground() {
		return R.drawable.nim_message_item_file_background;
	}

	/**
	 * For an outgoing message the trailing "|" is removed, leaving just the size. For an incoming
	 * one the download state is appended, giving "<size>|<downloaded text>" or
	 * "<size>|<not-downloaded text>".
	 */
	private String buildStatusText() {
		StringBuilder statusText = new StringBuilder();
		statusText.append(FileUtil.formatSize(fileAttachment.getData().getSize()));
		statusText.append("|");

		// Mid-transfer with the bar visible, the text stops at "<size>|", so no download state is
		// shown until the transfer ends.
		if (transferProgress.getVisibility() == View.VISIBLE
				&& message.getAttachStatus() == AttachStatusEnum.transferring) {
			return statusText.toString();
		}

		if (message.getDirect() == MsgDirectionEnum.In) {
			String savePath = StorageUtils.buildFilePath(fileAttachment.getData().getUrl(),
                    fileAttachment.getData().getName(), fileAttachment.getData().getSuffix());
			if (FileUtils.isFileExists(savePath)) {
				statusText.append(context.getString(R.string.file_transfer_state_downloaded));
			} else {
				statusText.append(context.getString(R.string.file_transfer_state_undownload));
			}
		} else {
			statusText.deleteCharAt(statusText.length() - 1);
		}
		return statusText.toString();
	}

	private void bindFileInfo() {
		int id = FileIconResolver.getSessionIconForFileName(fileAttachment.getData().getName());
		iconImage.setImageResource(id);
		nameLabel.setText(fileAttachment.getData().getName());
	}

	private void bindStatus() {
		// The bar is hidden before buildStatusText runs, so the mid-transfer shortcut there never
		// applies when called from here.
		statusLabel.setVisibility(View.VISIBLE);
		transferProgress.setVisibility(View.GONE);
		statusLabel.setText(buildStatusText());
	}

	@Override
	protected void onContentClick() {
		// A click can arrive before bindContent, so the attachment is fetched lazily. If the
		// message has none, the click does nothing.
		if (fileAttachment == null) {
			fileAttachment = (CloudFileForwardSubAttachment) message.getAttachment();
		}
		if (fileAttachment == null) {
			return;
		}
		CloudFileForwardModel model = fileAttachment.getData();
		PreviewFileModel fileInfo = new PreviewFileModel();
		fileInfo.setName(model.getName());
		fileInfo.setSavePath(StorageUtils.buildFilePath(model.getUrl(), model.getName(), model.getSuffix()));
		fileInfo.setSize(model.getSize());
		fileInfo.setSuffix(model.getSuffix());
		fileInfo.setUrl(model.getUrl());
		fileInfo.setFileExpire(0);
		fileInfo.setExtra(message.getUuid());
		FilePreview2Activity.start(context, 0, fileInfo, true);
	}

	@Override
	protected void bindContent() {
		fileAttachment = (CloudFileForwardSubAttachment) message.getAttachment();

		bindFileInfo();

		AttachStatusEnum status = message.getAttachStatus();
		// Any status not listed here leaves the status label and bar as previously set.
		switch (status) {
			case def:
				bindStatus();
				break;
			case transferred:
			case fail:
				bindStatus();
				break;
			case transferring:
				statusLabel.setVisibility(View.VISIBLE);
				transferProgress.setVisibility(View.VISIBLE);

				// Progress is a fraction scaled to a whole percent: for example, 0.375 becomes 37.
				// A result of 0 or less falls back to the static status.
				int percentage = (int) (getAdapter().getProgress(message) * 100);
				if (percentage <= 0) {
					bindStatus();
				} else {
					transferProgress.setProgress(percentage);
					statusLabel.setText(buildStatusText());
				}
				break;
		}
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.nim_message_item_file;
	}

	@Override
	protected void findViews() {
		iconImage = (ImageView) view.findViewById(R.id.message_item_file_icon_image);
		nameLabel = (TextView) view.findViewById(R.id.message_item_file_name_label);
		statusLabel = (TextView) view.findViewById(R.id.message_item_file_status_label);
		transferProgress = (ProgressBar) view.findViewById(R.id.message_item_file_transfer_progress_bar);
	}

}
