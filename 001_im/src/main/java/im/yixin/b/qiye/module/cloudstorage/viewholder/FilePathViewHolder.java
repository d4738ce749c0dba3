/*
 * Renders one segment of the breadcrumb path at the top of the cloud disk list, picking its
 * indicator icon by whether the segment is the last in the adapter.
 */
package im.yixin.b.qiye.module.cloudstorage.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import im.yixin.qiye.common.ui.adapter.AdapterViewHolder;
import im.yixin.b.qiye.module.cloudstorage.model.PathRecord;
import im.yixin.qiye.R;

/**
 * 云盘 - 顶部路径 ViewHolder
 */
public class FilePathViewHolder extends AdapterViewHolder {
    private ImageView mIvIndicator;
    private TextView mTvName;

    @Override
    protected int getResId() {
        return R.layout.list_item_clouddisk_file_path;
    }

    @Override
    protected void inflate() {
        mIvIndicator = (ImageView) findView(R.id.iv_indicator);
        mTvName = (TextView) findView(R.id.tv_name);
    }

    @Override
    protected void refresh(Object item) {
        PathRecord pathRecord = (PathRecord) item;
        mTvName.setText(pathRecord.getName());

        // Example: with three path records, positions 0 and 1 get clouddisk_pathindicator and
        // position 2 gets clouddisk_dirindicator_small.
        int indicator = position == adapter.getCount() - 1 ? R.drawable.clouddisk_dirindicator_small : R.drawable.clouddisk_pathindicator;
        mIvIndicator.setImageResource(indicator);
    }
}
