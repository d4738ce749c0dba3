/*
 * Draws one pending upload row and wires its buttons to both the adapter's list and the
 * UploadManager singleton. refresh first resets shared click state, then hands the record to one
 * of three status handlers, each setting visibility, text, colour and alpha for that state. In
 * every handler, the action button removes the record from the adapter list, refreshes the list
 * and then passes the record to UploadManager.removeTask, in that order. Failed rows also get a
 * row tap that re-queues a reset copy of the record ahead of the first non-upload item.
 */
package im.yixin.b.qiye.module.cloudstorage.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

import im.yixin.qiye.common.ui.adapter.AdapterViewHolder;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.cloudstorage.CloudStorageHelper;
import im.yixin.b.qiye.module.cloudstorage.UploadManager;
import im.yixin.b.qiye.module.cloudstorage.model.DiskFileUploadRecord;
import im.yixin.b.qiye.module.cloudstorage.model.FileItem;
import im.yixin.qiye.R;

import java.util.List;

import app.file.FileUtil;

import app.log.LogHelper;

public class FileUploadViewHolder extends AdapterViewHolder {
    private ImageView mIvFileType;
    private TextView mTvFileName;
    private TextView mTvDownloadSpeed;
    private TextView mTvFileDesc;
    private ProgressBar mPbDownload;
    private ImageView mBtnAction;
    private View mContentView;

    @Override
    protected int getResId() {
        return R.layout.list_item_disk_file_upload;
    }

    @Override
    protected void inflate() {
        mIvFileType = (ImageView) findView(R.id.iv_file_type);
        mTvFileName = (TextView) findView(R.id.tv_file_name);
        mTvDownloadSpeed = (TextView) findView(R.id.tv_download_speed);
        mTvFileDesc = (TextView) findView(R.id.tv_desc);
        mPbDownload = (ProgressBar) findView(R.id.pb_download);
        mBtnAction = (ImageView) findView(R.id.btn_action);
        mContentView = findView(R.id.item_content);
    }

    @Override
    public void refresh(Object item) {
        final DiskFileUploadRecord fileUploadRecord = (DiskFileUploadRecord) item;
        // The local path is wrapped as a file URI for the image loader, and its extension picks
        // the type icon.
        CloudStorageHelper.showFileIcon(mIvFileType, ImageDownloader.Scheme.FILE.wrap(fileUploadRecord.getLocalPath()), FileUtil.getFileExtension(fileUploadRecord.getLocalPath()));
        // Listeners are cleared first because a recycled view would otherwise keep the previous
        // row's handlers. Of the three states, only the failed one sets a row click again.
        mBtnAction.setOnClickListener(null);
        view.setOnClickListener(null);

        mTvFileName.setText(fileUploadRecord.getFileName());

        // 1: 等待, 2: 失败, 3: 上传中
        switch (fileUploadRecord.getStatus()) {
            case DiskFileUploadRecord.STATUS_FAILED:
                onUploadFailed(fileUploadRecord);
                break;
            case DiskFileUploadRecord.STATUS_READY:
                onUploadReady(fileUploadRecord);
                break;
            case DiskFileUploadRecord.STATUS_RUNNING:
                onUploadRunning(fileUploadRecord);
                break;
        }
    }

    private void onUploadReady(final DiskFileUploadRecord fileUploadRecord) {
        mTvDownloadSpeed.setVisibility(View.GONE);
        mPbDownload.setVisibility(View.GONE);
        mBtnAction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removes the record by object here, while the failed handler removes by the
                // position captured when the row was bound.
                adapter.getItems().remove(fileUploadRecord);
                adapter.notifyDataSetChanged();
                UploadManager.getInstance().removeTask(fileUploadRecord);
            }
        });

        mTvFileDesc.setVisibility(View.VISIBLE);
        mTvFileDesc.setTextColor(context.getResources().getColor(R.color.gray9));
        mTvFileDesc.setText(AppCache.getString(R.string.auto_gen_stringid519));

        // Both the icon and the content are dimmed to 0.3 for waiting rows. The other two states
        // set alpha back to 1 because views are reused.
        mIvFileType.setAlpha(0.3f);
        mContentView.setAlpha(0.3f);
    }

    private void onUploadFailed(final DiskFileUploadRecord fileUploadRecord) {
        mTvDownloadSpeed.setVisibility(View.GONE);
        mPbDownload.setVisibility(View.GONE);
        mBtnAction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                adapter.getItems().remove(FileUploadViewHolder.this.position);
                adapter.notifyDataSetChanged();
                UploadManager.getInstance().removeTask(fileUploadRecord);
            }
        });

        // 点击重新上传: 复制记录并插入到第一个非上传项之前
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List items = adapter.getItems();
                // The failed record is removed by its bound position before the copy is built, so
                // the search below runs over the list without it.
                items.remove(FileUploadViewHolder.this.position);

                // A copy is queued instead of the failed record itself, with its status reset by
                // CloudStorageHelper.resetRecordStatus.
                DiskFileUploadRecord copy = new DiskFileUploadRecord(fileUploadRecord);
                CloudStorageHelper.resetRecordStatus(copy);

                // Every item is cast to FileItem, so the list must hold only FileItem objects. If
                // the list is empty or holds only uploads, insertIndex stays 0 and the copy goes
                // to the top. Example: items [upload, upload, file] give index 2.
                int insertIndex = 0;
                for (int idx = 0; idx < items.size(); idx++) {
                    if (!((FileItem) items.get(idx)).isUpload()) {
                        insertIndex = idx;
                        break;
                    }
                }

                items.add(insertIndex, copy);
                adapter.notifyDataSetChanged();
                UploadManager.getInstance().addTask(copy);
            }
        });

        mTvFileDesc.setVisibility(View.VISIBLE);
        mTvFileDesc.setTextColor(context.getResources().getColor(R.color.title_primary_red));
        mTvFileDesc.setText(AppCache.getString(R.string.auto_gen_stringid189, fileUploadRecord.getFailReason()));
        mIvFileType.setAlpha(1f);
        mContentView.setAlpha(1f);
    }

    private void onUploadRunning(final DiskFileUploadRecord fileUploadRecord) {
        mTvDownloadSpeed.setVisibility(View.VISIBLE);
        mTvDownloadSpeed.setText(String.format("%s/%s", FileUtil.formatSize(fileUploadRecord.getUpload()), FileUtil.formatSize(fileUploadRecord.getTotal())));
        mPbDownload.setVisibility(View.VISIBLE);
        // upload * 100 is computed as a long before the double division, and the result is
        // truncated. Example: 512 of 2048 bytes gives 25.
        int progress = (int) ((double) (fileUploadRecord.getUpload() * 100L) / fileUploadRecord.getTotal());
        LogHelper.debug("UploadManager", "onUploadRunning: progress=" + progress);
        mPbDownload.setProgress(progress);
        mBtnAction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                adapter.getItems().remove(fileUploadRecord);
                adapter.notifyDataSetChanged();
                UploadManager.getInstance().removeTask(fileUploadRecord);
            }
        });

        mTvFileDesc.setVisibility(View.GONE);
        mIvFileType.setAlpha(1f);
        mContentView.setAlpha(1f);
    }
}
