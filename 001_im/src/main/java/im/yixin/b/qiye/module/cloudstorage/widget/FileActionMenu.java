/*
 * Specializes the action sheet for one cloud file or folder. The header shows an icon, the name
 * and the creation time, plus the size for files, and the list holds the caller's actions.
 * show(FileMetaData, List) stores the metadata and the items before showing, because the base
 * dialog builds the header and copies the items when it is first created.
 */
package im.yixin.b.qiye.module.cloudstorage.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import im.yixin.b.qiye.module.cloudstorage.CloudStorageHelper;
import im.yixin.b.qiye.module.cloudstorage.model.FileMetaData;
import im.yixin.qiye.R;

import java.util.List;

import app.file.FileUtil;

import app.ui.toast.DateUtil2;

public class FileActionMenu extends BottomSheetDialog {
    public FileActionMenu(@NonNull Context context) {
        super(context);
    }

    private FileMetaData fileMetaData;
    private ImageView mIvFileType;
    private TextView mTvFileName;
    private TextView mTvDesc;

    @Override
    protected View createHeaderView() {
        View headerView = View.inflate(mContext, R.layout.dialog_clouddisk_file_actions_header, null);
        mIvFileType = (ImageView) headerView.findViewById(R.id.iv_file_type);
        mTvFileName = (TextView) headerView.findViewById(R.id.tv_file_name);
        mTvDesc = (TextView) headerView.findViewById(R.id.tv_desc);
        // With no metadata, the header is still returned, just left unfilled.
        if (fileMetaData != null) {
            if (fileMetaData.isDirectory()) {
                // Folders get a fixed icon, with the corporate-disk variant when the metadata says
                // so. Files get an icon chosen from the download URL and the suffix.
                mIvFileType.setImageResource(fileMetaData.isCorpDiskFile() ? R.drawable.ic_type_corp_dir
                        : R.drawable.ic_type_dir);
            } else {
                CloudStorageHelper.showFileIcon(mIvFileType, fileMetaData.getDownloadUrl(), fileMetaData.getSuffix());
            }
            mTvFileName.setText(fileMetaData.getName());
            if (fileMetaData.isDirectory()) {
                mTvDesc.setText(String.format("%s", DateUtil2.formatDateTime(fileMetaData.getCreateTime())));
            } else {
                // For a file the text reads as the time, a comma, two spaces and the formatted
                // size. A folder shows only the time.
                mTvDesc.setText(String.format("%s,  %s"
                        , DateUtil2.formatDateTime(fileMetaData.getCreateTime())
                        , FileUtil.formatSize(fileMetaData.getSize())));
            }
        }
        return headerView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        // The dim amount is set after super.onCreate, which has already applied the base window
        // attributes.
        window.setDimAmount(0.5f);
    }

    public void show(FileMetaData fileMetaData, List<Item> items) {
        this.fileMetaData = fileMetaData;
        setItems(items);
        show();
    }
}
