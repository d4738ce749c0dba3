/*
 * Binds one cloud disk file to a row and builds the action menu behind its more button. refresh
 * fills icon, name and description through overridable hooks, then shows the button only when a
 * delegate is set and its browser mode is MODE_VIEW. A button tap runs checkPermission and, if it
 * passes, shows a FileActionMenu with the items from createFileMenu, whose clicks forward the file
 * to the delegate. Subclasses such as DirectoryViewHolder replace the icon, description,
 * permission and menu hooks while keeping this flow. Without setActionDelegate, refresh leaves the
 * button's visibility untouched.
 */
package im.yixin.b.qiye.module.cloudstorage.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import im.yixin.qiye.common.ui.adapter.AdapterViewHolder;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.common.BrowserMode;
import im.yixin.b.qiye.module.clouddisk.util.CloudDiskUtils;
import im.yixin.b.qiye.module.cloudstorage.CloudStorageHelper;
import im.yixin.b.qiye.module.cloudstorage.CloudStorageUtils;
import im.yixin.b.qiye.module.cloudstorage.adapter.DiskFileAdapter;
import im.yixin.b.qiye.module.cloudstorage.model.FileMetaData;
import im.yixin.b.qiye.module.cloudstorage.widget.BottomSheetDialog;
import im.yixin.b.qiye.module.cloudstorage.widget.FileActionMenu;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.List;

import app.file.FileUtil;

import app.ui.toast.DateUtil2;

import app.log.LogHelper;

import app.preferences.AppPreferences;

/**
 * 云盘文件 ViewHolder
 */
public class FileViewHolder extends AdapterViewHolder {
    /**
     * Set by the adapter through setActionDelegate. It supplies the browser mode and receives
     * every menu action.
     */
    protected DiskFileAdapter.FileActionDelegate actionDelegate;
    protected ImageView mIvFileType;
    private TextView mTvFileName;
    protected TextView mTvFileDesc;
    private ImageView mBtnAction;

    private static final String TAG = "haoran";

    @Override
    protected int getResId() {
        return R.layout.list_item_disk_file;
    }

    @Override
    protected void inflate() {
        mIvFileType = (ImageView) findView(R.id.iv_file_type);
        mTvFileName = (TextView) findView(R.id.tv_file_name);
        mTvFileDesc = (TextView) findView(R.id.tv_desc);
        mBtnAction = (ImageView) findView(R.id.btn_action);
    }

    @Override
    protected void refresh(Object item) {
        final FileMetaData file = (FileMetaData) item;
        LogHelper.debug(TAG, "refresh: " + file);

        setFileIcon(file);

        mTvFileName.setText(file.getName());
        setFileDesc(file);

        // With a null delegate, the button's visibility and listener stay as the layout or the
        // previous binding left them.
        if (actionDelegate != null) {
            if (actionDelegate.getBrowserMode() == BrowserMode.MODE_VIEW) {
                mBtnAction.setVisibility(View.VISIBLE);
                mBtnAction.setImageResource(getActionIcon(file));
                // The listener captures this row's file, so rebinding a recycled view replaces it
                // with a listener for the new file.
                mBtnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FileViewHolder.this.onFileAction(file);
                    }
                });
            } else {
                mBtnAction.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Base rows allow every action. DirectoryViewHolder overrides this to block the menu and show
     * a tip instead.
     */
    protected boolean checkPermission(FileMetaData file) {
        return true;
    }

    protected void onFileAction(final FileMetaData file) {
        if (!checkPermission(file)) {
            return;
        }

        CloudStorageUtils.canAdminDirectory(file, actionDelegate);
        FileActionMenu menu = new FileActionMenu(context);
        menu.show(file, createFileMenu(file));
    }

    protected int getActionIcon(FileMetaData file) {
        return R.drawable.ic_more_dot_h;
    }

    /**
     * Items are added in a fixed order: share, then open or download, then move, delete and
     * rename, with each group behind its own condition. The list can be empty when every condition
     * fails.
     */
    protected List<BottomSheetDialog.Item> createFileMenu(final FileMetaData file) {
        List<BottomSheetDialog.Item> items = new ArrayList<>();

        if (!AppCache.isNimForbiden()) {
            items.add(new BottomSheetDialog.Item() {
                @Override
                public String getTitle() {
                    return AppCache.getString(R.string.location_share);
                }

                @Override
                public void onClick() {
                    // Every item checks the delegate again at click time, so a missing delegate
                    // turns the click into a no-op.
                    if (actionDelegate != null) {
                        actionDelegate.onShareFile(file);
                    }
                }
            });
        }
        // The open or download item appears only while isCloseClientFileShare returns true. Which
        // of the two is added depends on whether CloudDiskUtils.isFileExist finds the file.
        if (AppPreferences.isCloseClientFileShare()) {
            if (!CloudDiskUtils.isFileExist(file)) {
                items.add(new BottomSheetDialog.Item() {
                    @Override
                    public String getTitle() {
                        return AppCache.getString(R.string.download_and_open);
                    }

                    @Override
                    public void onClick() {
                        if (actionDelegate != null) {
                            actionDelegate.onDownloadFile(file);
                        }
                    }
                });
            } else {
                items.add(new BottomSheetDialog.Item() {
                    @Override
                    public String getTitle() {
                        return AppCache.getString(R.string.open);
                    }

                    @Override
                    public void onClick() {
                        if (actionDelegate != null) {
                            actionDelegate.onPreviewFile(file);
                        }
                    }
                });
            }
        }

        // Move, delete and rename are offered together or not at all, gated by
        // CloudStorageUtils.canAdminFile.
        if (CloudStorageUtils.canAdminFile(file, actionDelegate)) {
            items.add(new BottomSheetDialog.Item() {
                @Override
                public String getTitle() {
                    return AppCache.getString(R.string.move_file);
                }

                @Override
                public void onClick() {
                    if (actionDelegate != null) {
                        actionDelegate.onMoveFile(file);
                    }
                }
            });

            items.add(new BottomSheetDialog.Item() {
                @Override
                public String getTitle() {
                    return AppCache.getString(R.string.delete);
                }

                @Override
                public void onClick() {
                    if (actionDelegate != null) {
                        actionDelegate.onDeleteFile(file);
                    }
                }
            });

            items.add(new BottomSheetDialog.Item() {
                @Override
                public String getTitle() {
                    return AppCache.getString(R.string.rename_file);
                }

                @Override
                public void onClick() {
                    if (actionDelegate != null) {
                        actionDelegate.onRenameFile(file);
                    }
                }
            });
        }
        return items;
    }

    protected void setFileIcon(FileMetaData file) {
        // The download URL and suffix go to CloudStorageHelper.showFileIcon, the same helper that
        // upload rows call with a local file URI.
        CloudStorageHelper.showFileIcon(mIvFileType, file.getDownloadUrl(), file.getSuffix());
    }

    protected void setFileDesc(FileMetaData file) {
        // Resulting text: the creation time, a comma, two spaces, then the size formatted with
        // SizeUnit.Auto.
        mTvFileDesc.setText(String.format("%s,  %s", DateUtil2.formatDateTime(file.getCreateTime()), FileUtil.formatSizeWithUnit(file.getSize(), FileUtil.SizeUnit.Auto, 2)));
    }

    public void setActionDelegate(DiskFileAdapter.FileActionDelegate actionDelegate) {
        this.actionDelegate = actionDelegate;
    }
}
