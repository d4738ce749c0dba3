/*
 * Uses the team disk row layout. The file icon is stretched to fill its view for gif or image
 * suffixes and scaled to fit inside it for anything else, and the scale type is set before the
 * parent draws the icon.
 */
package im.yixin.b.qiye.module.cloudstorage.viewholder;

import android.text.TextUtils;
import android.widget.ImageView;

import im.yixin.b.qiye.module.cloudstorage.model.FileMetaData;
import im.yixin.qiye.R;

import app.file.FileUtil;

public class TeamFileViewHolder extends FileViewHolder {

    @Override
    protected int getResId() {
        return R.layout.list_item_team_disk_file;
    }

    @Override
    protected void setFileIcon(FileMetaData data) {
        if (TextUtils.equals("gif", data.getSuffix()) || FileUtil.isImageFileName(data.getSuffix())) {
            mIvFileType.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            mIvFileType.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        super.setFileIcon(data);
    }
}
