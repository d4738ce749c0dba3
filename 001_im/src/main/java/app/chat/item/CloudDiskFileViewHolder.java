/*
 * Displays a forwarded group-space file or folder as a file card. bindContent pulls the
 * CloudFileForwardModel from the attachment into fileModel, and every other method then reads that
 * field. The card shows an icon chosen from the file name, the name itself and a status line, with
 * the progress bar always hidden. A tap opens the team file browser for a folder, or builds a
 * PreviewFileModel and launches the preview screen for a file.
 */
package app.chat.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.service.clouddisk.CloudDiskPluginHelper;

import app.file.FileUtil;
import app.file.FileUtils;
import storage.StorageUtils;
import file.icon.FileIconResolver;
import im.yixin.app.qiye.module.session.extension.CloudFileForwardAttachment;
import im.yixin.b.qiye.module.session.activity.FilePreview2Activity;
import im.yixin.b.qiye.module.session.model.CloudFileForwardModel;
import im.yixin.b.qiye.module.session.model.PreviewFileModel;
import im.yixin.qiye.R;

public class CloudDiskFileViewHolder extends BaseMessageItem {

	private CloudFileForwardModel fileModel;

	private ImageView iconImage;

	private TextView nameLabel;

	private TextView statusLabel;

	private ProgressBar transferProgress;

	/**
	 * Produces "<formatted size>|<downloaded or not-downloaded text>|<fixed source label>". The
	 * download state depends only on whether a file exists at the local path built from url, name
	 * and suffix.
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
		statusText.append("|").append("群空间上传");
		return statusText.toString();
	}

	private void bindFileInfo() {
		int id = FileIconResolver.getSessionIconForFileName(fileModel.getName());
		iconImage.setImageResource(id);
		nameLabel.setText(fileModel.getName());

		statusLabel.setVisibility(View.VISIBLE);
		statusLabel.setText(buildStatusText());

		transferProgress.setVisibility(View.GONE);
	}

	@Override
	protected int getLeftBackground() {
		return R.drawable.nim_message_item_file_background;
	}

	@Override
	protected int getRightBackground() {
		return R.drawable.nim_message_item_file_background;
	}

	@Override
	protected void onContentClick() {
		// Requires bindContent to have run first, since fileModel is only assigned there.
		if (fileModel.isFolder()) {
			String folderId = fileModel.getFileId();
			CloudDiskPluginHelper.startTeamFileBrowseActivity(message.getSessionId(), view.getContext(), folderId);
		} else {
			PreviewFileModel fileInfo = new PreviewFileModel();
			fileInfo.setName(fileModel.getName());
			// Uses the same url/name/suffix path as buildStatusText, so the "downloaded" status
			// and the file the preview opens are the same.
			fileInfo.setSavePath(StorageUtils.buildFilePath(fileModel.getUrl(), fileModel.getName(), fileModel.getSuffix()));
			fileInfo.setSize(fileModel.getSize());
			fileInfo.setSuffix(fileModel.getSuffix());
			fileInfo.setUrl(fileModel.getUrl());
			// Expiry 0 and the message UUID as extra are passed for every file, whatever the model
			// holds.
			fileInfo.setFileExpire(0);
			fileInfo.setExtra(message.getUuid());
			FilePreview2Activity.start(context, 0, fileInfo, true);
		}
	}

	@Override
	protected void bindContent() {
		CloudFileForwardAttachment base = (CloudFileForwardAttachment) message.getAttachment();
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
