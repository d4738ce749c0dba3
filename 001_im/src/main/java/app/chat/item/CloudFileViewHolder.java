/*
 * Shows a cloud-drive file forwarded into a chat as a file card. bindContent loads the
 * CloudFileForwardModel into fileModel, and bindFileInfo fills in the icon, name and status. A tap
 * opens the preview screen. Unlike the group-space card there is no folder case, so every tap goes
 * to file preview.
 */
package app.chat.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.file.FileUtil;
import app.file.FileUtils;
import storage.StorageUtils;
import file.icon.FileIconResolver;
import im.yixin.app.qiye.module.session.extension.CloudFileForwardBaseAttachment;
import im.yixin.b.qiye.module.session.activity.FilePreview2Activity;
import im.yixin.b.qiye.module.session.model.CloudFileForwardModel;
import im.yixin.b.qiye.module.session.model.PreviewFileModel;
import im.yixin.qiye.R;

public class CloudFileViewHolder extends BaseMessageItem {

	private CloudFileForwardModel fileModel;

	private ImageView iconImage;

	private TextView nameLabel;

	private TextView statusLabel;

	private ProgressBar transferProgress;

	/**
	 * Yields "<formatted size>|<download state>|<fixed source label>". The download state depends
	 * only on whether a file already exists at the path built from url, name and suffix.
	 */
	private String buildStatusText() {
		StringBuilder statusText = new StringBuilder();
		statusText.append(FileUtil.formatSize(fileModel.getSize()));
		statusText.append("|");

		String savePath = StorageUtils.buildFilePath(fileModel.getUrl(), fileModel.getName(), fileModel.getSuffix());
		if (FileUtils.isFileExists(savePath)) {
			statusText.append(context.getString(R.string.file_transfer_state_downloaded));
		} else {
			statusText.append(context.getString(R.string.file_transfer_state_undownload));
		}
		statusText.append("|").append("来自云盘");
		return statusText.toString();
	}

	private void bindFileInfo() {
		int id = FileIconResolver.getSessionIconForFileName(fileModel.getName());
		iconImage.setImageResource(id);
		nameLabel.setText(fileModel.getName());

		statusLabel.setVisibility(View.VISIBLE);
		statusLabel.setText(buildStatusText());

		// The progress bar stays hidden because this card never tracks a transfer.
		transferProgress.setVisibility(View.GONE);
	}

	@Override
	protected void onContentClick() {
		// fileModel must already be set by bindContent. The save path is rebuilt the same way as
		// in buildStatusText, so both refer to one local file.
		PreviewFileModel fileInfo = new PreviewFileModel();
		fileInfo.setName(fileModel.getName());
		fileInfo.setSavePath(StorageUtils.buildFilePath(fileModel.getUrl(), fileModel.getName(), fileModel.getSuffix()));
		fileInfo.setSize(fileModel.getSize());
		fileInfo.setSuffix(fileModel.getSuffix());
		fileInfo.setUrl(fileModel.getUrl());
		fileInfo.setFileExpire(0);
		fileInfo.setExtra(message.getUuid());
		FilePreview2Activity.start(context, 0, fileInfo, true);
	}

	@Override
	protected void bindContent() {
		// Unchecked cast: any other attachment type throws ClassCastException.
		CloudFileForwardBaseAttachment base = (CloudFileForwardBaseAttachment) message.getAttachment();
		fileModel = base.getData();

		bindFileInfo();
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
