/*
 * Specializes the file row for directories. The more-button icon, the tap-time permission check
 * and the menu all follow CloudStorageUtils.canAdminDirectory and
 * CloudStorageUtils.createFileMenu, and the description shows only the creation time.
 */
package im.yixin.b.qiye.module.cloudstorage.viewholder;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.cloudstorage.CloudStorageUtils;
import im.yixin.b.qiye.module.cloudstorage.model.FileMetaData;
import im.yixin.b.qiye.module.cloudstorage.widget.BottomSheetDialog;
import im.yixin.qiye.R;

import java.util.List;

import app.dialog.DialogHelper;

import app.ui.toast.DateUtil2;

/**
 * 云盘 - 目录 ViewHolder
 */

public class DirectoryViewHolder extends FileViewHolder {
    @Override
    protected boolean checkPermission(FileMetaData file) {
        boolean ok = CloudStorageUtils.canAdminDirectory(file, actionDelegate);
        // Returning false here makes onFileAction in FileViewHolder stop before any menu is shown,
        // so the tip dialog is the only feedback.
        if (!ok) {
            DialogHelper.showTipDialog(context, context.getString(R.string.cloud_disk_permission_forbidden), AppCache.getString(R.string.iknow));
        }
        return ok;
    }

    @Override
    protected List<BottomSheetDialog.Item> createFileMenu(FileMetaData file) {
        return CloudStorageUtils.createFileMenu(context, file, actionDelegate);
    }

    @Override
    protected int getActionIcon(FileMetaData file) {
        boolean ok = CloudStorageUtils.canAdminDirectory(file, actionDelegate);
        // Uses the same check as checkPermission, so a greyed icon marks exactly the rows whose
        // tap will end in the tip dialog.
        return ok ? R.drawable.ic_more_dot_h : R.drawable.ic_more_dot_h_disable;
    }

    @Override
    protected void setFileDesc(FileMetaData file) {
        mTvFileDesc.setText(DateUtil2.formatDateTime(file.getCreateTime()));
    }

    @Override
    protected void setFileIcon(FileMetaData file) {
        mIvFileType.setImageResource(file.getDiskType() == 1L ? R.drawable.ic_type_dir : R.drawable.ic_type_corp_dir);
    }

}
