/*
 * Adapts the team file row for directories: a fixed directory icon drawn centred, the creation
 * time as the description, and a permission check and action icon that both rest on
 * CloudStorageUtils.canAdminDirectory.
 */
package im.yixin.b.qiye.module.cloudstorage.viewholder;

import android.widget.ImageView;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.cloudstorage.CloudStorageUtils;
import im.yixin.b.qiye.module.cloudstorage.model.FileMetaData;
import im.yixin.b.qiye.module.cloudstorage.widget.BottomSheetDialog;
import im.yixin.qiye.R;

import java.util.List;

import app.dialog.DialogHelper;

import app.ui.toast.DateUtil2;

public class TeamDirectoryViewHolder extends TeamFileViewHolder {

    @Override
    protected void inflate() {
        // super.inflate must run first so that mIvFileType exists. Because setFileIcon below does
        // not call the parent version, this CENTER scale type is never replaced by the image-based
        // choice in TeamFileViewHolder.
        super.inflate();
        mIvFileType.setScaleType(ImageView.ScaleType.CENTER);
    }

    @Override
    protected boolean checkPermission(FileMetaData data) {
        // When this is false, the user sees a permission-forbidden dialog and the caller gets
        // false.
        boolean has_permission = CloudStorageUtils.canAdminDirectory(data, actionDelegate);
        if (!has_permission) {
            DialogHelper.showMessageDialog(context, context.getString(R.string.cloud_disk_permission_forbidden), AppCache.getString(R.string.iknow));
        }
        return has_permission;
    }

    @Override
    protected void setFileIcon(FileMetaData data) {
        mIvFileType.setImageResource(R.drawable.ic_type_dir_team);
    }

    @Override
    protected void setFileDesc(FileMetaData data) {
        mTvFileDesc.setText(DateUtil2.formatDateTime(data.getCreateTime()));
    }

    @Override
    protected List<BottomSheetDialog.Item> createFileMenu(FileMetaData data) {
        return CloudStorageUtils.createFileMenu(context, data, actionDelegate);
    }

    @Override
    protected int getActionIcon(FileMetaData data) {
        // Uses the same check as checkPermission, so the disabled dot icon shows exactly when
        // checkPermission would return false.
        return CloudStorageUtils.canAdminDirectory(data, actionDelegate) ? R.drawable.ic_more_dot_h : R.drawable.ic_more_dot_h_disable;
    }
}
