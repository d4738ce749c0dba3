/*
 * Shows a file message as an icon chosen from the file name, the display name and a status line,
 * with a progress bar while a transfer is running. A tap opens FilePreviewActivity unless FileUtil
 * reports a download timeout. bindContent stores the message's FileAttachment in a field that
 * buildStatusText and onContentClick read, so bindContent must run after findViews and before
 * those helpers. The status line is the formatted size; for incoming messages it is followed by a
 * separator and a downloaded or not-downloaded label, chosen by whether a file exists at the
 * attachment's save path.
 */
package app.chat.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

import app.file.FileUtil;
import app.ui.toast.ToastUtil;
import app.log.LogHelper;
import file.icon.FileIconResolver;
import im.yixin.b.qiye.module.session.activity.FilePreviewActivity;
import im.yixin.qiye.R;
import app.file.FileUtils;

public class FileMessageHolder extends BaseMessageItem {
    private TextView nameText;
    private TextView statusText;
    private ImageView iconImage;
    private ProgressBar progressBar;
    private FileAttachment fileAttachment;
    private static String[] OFFICE_EXTENSIONS = new String[]{"docx", "doc", "xls", "xlsx", "txt", "ppt", "pptx", "pdf", "csv", "wps"};

    public FileMessageHolder() {
    }

    private String buildStatusText() {
        StringBuilder s = new StringBuilder();
        s.append(FileUtil.formatSize(this.fileAttachment.getSize()));
        // The status shows the size alone only when the bar is visible and the status is
        // transferring. Otherwise an incoming file that is not yet saved reads as its size, then
        // "|", then the not-downloaded string.
        if (this.progressBar.getVisibility() == 0 && this.message.getAttachStatus() == AttachStatusEnum.transferring) {
            return s.toString();
        } else {
            if (this.message.getDirect() == MsgDirectionEnum.In) {
                s.append("|");
                if (FileUtils.fileExists(this.fileAttachment.getPathForSave())) {
                    s.append(this.context.getString(R.string.file_transfer_state_downloaded));
                } else {
                    s.append(this.context.getString(R.string.file_transfer_state_undownload));
                }
            }

            return s.toString();
        }
    }

    private void bindFileInfo() {
        int iconResId = FileIconResolver.getSessionIconForFileName(this.fileAttachment.getDisplayName());
        this.iconImage.setImageResource(iconResId);
        this.nameText.setText(this.fileAttachment.getDisplayName());
    }

    private void showLocalStatus() {
        // The text is built before the bar is hidden. If an earlier bind left the bar visible and
        // the message is still transferring, the text is the size alone.
        this.statusText.setVisibility(View.VISIBLE);
        this.statusText.setText(this.buildStatusText());
        this.progressBar.setVisibility(View.GONE);
    }

    private void showRemoteStatus() {
        this.statusText.setVisibility(View.VISIBLE);
        // The bar is hidden before the text is built, so buildStatusText here always takes its
        // full branch.
        this.progressBar.setVisibility(View.GONE);
        this.statusText.setText(this.buildStatusText());
    }

    @Override
    protected int getLeftBackground() {
        return R.drawable.nim_message_item_file_background;
    }

    @Override
    protected void onContentClick() {
        // The field is filled from the message when bindContent has not yet set it.
        if (this.fileAttachment == null) {
            this.fileAttachment = (FileAttachment)this.message.getAttachment();
        }

        if (this.fileAttachment == null) {
            return;
        }

        LogHelper.logBaseInfo("文件扩展名 : " + this.fileAttachment.getExtension() + " 文件路径:" + this.fileAttachment.getPath());
        if (FileUtil.isDownloadTimeout(this.message)) {
            ToastUtil.showToast(this.context, R.string.file_timeout);
        } else {
            // The third argument tells the preview whether the progress bar is currently visible.
            FilePreviewActivity.launch(this.context, this.message, this.progressBar.getVisibility() == 0, false);
        }
    }

    @Override
    protected int getRightBackground() {
        return R.drawable.nim_message_item_file_background;
    }

    @Override
    protected void bindContent() {
        this.fileAttachment = (FileAttachment)this.message.getAttachment();
        String path = this.fileAttachment.getPath();
        this.bindFileInfo();
        // A non-empty local path takes the local branch whatever the attachment status is.
        // Otherwise the status picks the layout, and a status not listed in the switch leaves the
        // views as the last bind set them.
        if (!TextUtils.isEmpty(path)) {
            this.showLocalStatus();
        } else {
            AttachStatusEnum status = this.message.getAttachStatus();
            switch(status) {
                case transferred:
                case fail:
                    this.showRemoteStatus();
                    break;
                case def:
                    this.showRemoteStatus();
                    break;
                case transferring:
                    this.statusText.setVisibility(View.VISIBLE);
                    this.progressBar.setVisibility(View.VISIBLE);
                    // The adapter reports progress as a fraction; for example, 0.375 becomes 37
                    // after scaling by 100 and truncating. A value of zero or less falls back to
                    // the remote layout, which hides the bar again.
                    int progress = (int)(this.getAdapter().getProgress(this.message) * 100.0F);
                    if (progress <= 0) {
                        this.showRemoteStatus();
                    } else {
                        this.progressBar.setProgress(progress);
                        this.statusText.setText(this.buildStatusText());
                    }
            }
        }

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.nim_message_item_file;
    }

    @Override
    protected void findViews() {
        this.iconImage = (ImageView)this.view.findViewById(R.id.message_item_file_icon_image);
        this.nameText = (TextView)this.view.findViewById(R.id.message_item_file_name_label);
        this.statusText = (TextView)this.view.findViewById(R.id.message_item_file_status_label);
        this.progressBar = (ProgressBar)this.view.findViewById(R.id.message_item_file_transfer_progress_bar);
    }
}
