/*
 * Routes cloud-disk file operations for a team file browser: performOperation reads the operation
 * type from an OperationParam and calls the matching handler. Upload, move and delete hand a list
 * of metadata to a task manager singleton, and single-item delete and move wrap their one item in
 * a new list first. Create-folder and rename first collect a name in an edit dialog, then run a
 * network task; on success that task stores the returned metadata in the local cloud-disk data
 * source. Those two paths write any failure into the param's error field and report through its
 * optional callback. Each of them shows a progress dialog before its request and dismisses it in
 * both the success and the failure callback.
 */
package im.yixin.b.qiye.module.clouddisk.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;

import com.netease.service.clouddisk.CDiskDataSourceInterface;
import com.netease.service.clouddisk.TeamFileMetaInterface;

import app.dialog.CommonDialog;
import app.dialog.DialogHelper;
import app.dialog.DialogManager;
import app.ui.toast.ToastUtil;
import app.util.StringUtils;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.model.dao.AppDatabaseHelper;
import im.yixin.b.qiye.module.clouddisk.DeleteTeamFileTaskManager;
import im.yixin.b.qiye.module.clouddisk.MoveTeamFileTaskManager;
import im.yixin.b.qiye.module.clouddisk.UploadTeamFileTaskManager;
import im.yixin.b.qiye.module.clouddisk.dialog.EasyClearableEditDialog;
import im.yixin.b.qiye.module.clouddisk.exceptions.ServerException;
import im.yixin.b.qiye.module.clouddisk.model.TeamFileMeta;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.CreateFileMetaTask;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.UpdateFileMetaTask;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request.CreateFileMetaReqInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request.UpdateFileMetaReqInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.FileMetaResInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform.CreateFileMetaTrans;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform.UpdateFileMetaTrans;
import im.yixin.qiye.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TeamFileBrowserHelper {

    /**
     * 209715200 bytes is 200 × 1024 × 1024, the 200M in the trailing note.
     */
    private static final long MAX_FILE_SIZE_FOR_MOBILE = 209715200; // 200M

    /**
     * Supplies strings, dialogs, toasts and the input method service; the network task callbacks
     * below also use it after the edit dialog has closed.
     */
    TActionBarActivity mContext;

    public TeamFileBrowserHelper(TActionBarActivity context) {
        mContext = context;
    }

    /**
     * 这个是对外统一接口
     */
    public void performOperation(final OperationParam param) {
        // opType must not be null, since a switch on a null enum reference throws
        // NullPointerException; a type with no case here does nothing.
        switch (param.opType) {
            case UPLOAD_FILES:
                uploadFiles(param);
                break;
            case CREATE_FOLDER:
                // A null default name makes the edit box start with the create_folder string
                // itself.
                createFolder(param, null);
                break;
            case MOVE_FILES:
                moveFiles(param);
                break;
            case DELETE_FILES:
                deleteFiles(param);
                break;
            case RENAME:
                renameFile(param);
                break;
            case DOWNLOAD:
                downloadFile(param);
                break;
            case DELETE:
                deleteFile(param);
                break;
            case MOVE:
                moveFile(param);
                break;
            default:
                break;
        }
    }

    private void uploadFiles(OperationParam param) {
        // A raw List is handed straight to the upload manager; an exception it throws
        // synchronously is only logged, with no toast and no callback.
        final List files = param.opList;

        try {
            UploadTeamFileTaskManager.getInstance().upload(files);
        } catch (Exception e) {
            e.printStackTrace();
            L.e(this, e.toString());
        }
    }

    /**
     * 创建目录操作
     */
    final void createFolder(final OperationParam param, String defFileName) {
        // Not cancelable, so only the two buttons close the dialog and each closes the keyboard
        // first.
        final EasyClearableEditDialog dialog = new EasyClearableEditDialog(mContext);
        dialog.setCancelable(false);
        dialog.setTitle(mContext.getString(R.string.create_folder));
        dialog.setEditTextSingleLine();
        // On a retry after a duplicate-name failure, defFileName carries the name from the server
        // error; otherwise the edit box starts with the default text.
        dialog.setEditText(TextUtils.isEmpty(defFileName) ? mContext.getString(R.string.create_folder) : defFileName);

        dialog.addPositiveButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed before checking; an empty or illegal name shows a toast and
                // leaves the dialog open for another try.
                String fileName = dialog.getEditMessage().trim();
                if (TextUtils.isEmpty(fileName) || StringUtils.containsIllegalFileChars(fileName)) {
                    ToastUtil.showToast(mContext, R.string.invalid_file_name);
                } else {
                    // The keyboard is closed before dismiss because hideSoftInput needs the edit
                    // view's window token, which belongs to the dialog.
                    hideSoftInput(dialog.getEditView());
                    dialog.dismiss();

                    DialogManager.showMessageDialog(mContext, mContext.getString(R.string.folder_creating), true);

                    final TeamFileMetaInterface oper = param.oper;
                    // param.oper takes the new name before the request, and the name stays set
                    // even if creation fails.
                    oper.setName(fileName);

                    // oper serves as the template for the new entry: its parent, group and
                    // directory flag go into the request together with the entered name.
                    CreateFileMetaReqInfo reqInfo = new CreateFileMetaReqInfo();
                    reqInfo.setParentId(oper.getParentId());
                    reqInfo.setGroupId(oper.getGroupId());
                    reqInfo.setDir(oper.isDir());
                    reqInfo.setName(fileName);
                    CreateFileMetaTrans trans = new CreateFileMetaTrans(reqInfo);
                    new CreateFileMetaTask(trans, true) {

                        @Override
                        protected void onSucceed(FileMetaResInfo result) {
                            DialogManager.dismissDialog();

                            // The callback fires only when the local insert succeeds; if saving
                            // fails there is a failure toast and no callback at all.
                            boolean saved = false;
                            TeamFileMeta meta = TeamFileMeta.fromResInfo(result);
                            CDiskDataSourceInterface cDiskDataSource = AppDatabaseHelper.getInstance()
                                    .getCDiskDataSource();
                            saved = cDiskDataSource.insertOrUpdateTeamFileMeta(meta);
                            if (saved) {
                                ToastUtil.showToast(mContext, R.string.create_folder_succeed);
                                if (param.callback != null) {
                                    param.callback.onOperationDone(true, param);
                                }
                            } else {
                                ToastUtil.showToast(mContext, R.string.create_folder_failed);
                            }

                        }

                        @Override
                        protected void onFailed(int error) {
                            DialogManager.dismissDialog();
                            // The task's stored exception goes into param.error, and the callback
                            // learns of the failure before any dialog or toast appears.
                            param.error = getException();
                            if (param.callback != null) {
                                param.callback.onOperationDone(false, param);
                            }
                            if (param.error != null && param.error instanceof ServerException) {
                                ServerException serverException = (ServerException) param.error;
                                // 20108: duplicate name
                                if (serverException.getError() == 20108) {
                                    // An empty name from the server becomes null, so the retry
                                    // falls back to the default text.
                                    final String name = TextUtils.isEmpty(serverException.getName()) ? null
                                            : serverException.getName();
                                    DialogHelper.showConfirmDialog(mContext, null,
                                            mContext.getString(R.string.op_failed_dir_duplicate_name), //
                                            mContext.getString(R.string.ok), false, new OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    // Reopens the whole create-folder flow with the same
                                                    // param, so the user can pick another name; each
                                                    // retry can fail and loop again.
                                                    createFolder(param, name);
                                                }
                                            });
                                    // Returning here skips the generic failure toast below,
                                    // because the confirm dialog already explains the duplicate
                                    // name.
                                    return;
                                }
                            }
                            ToastUtil.showToast(mContext, R.string.create_folder_failed);
                        }
                    }.execute();
                }
            }
        });

        // Cancelling runs no request and calls no callback.
        dialog.addNegativeButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput(dialog.getEditView());
                dialog.dismiss();
            }
        });

        dialog.show();
        // The keyboard is toggled only after show, so it opens over the dialog.
        showSoftInput(dialog.getEditView());
    }

    /** 删除文件 */
    private void deleteFiles(final OperationParam param) {
        final CommonDialog dialog = new CommonDialog(mContext);

        // opList must not be null; more than one item gets the plural title, while a single item
        // or an empty list gets the singular one.
        dialog.setTitle(param.opList.size() > 1 ? mContext.getString(R.string.confirm_delete_files_title) : mContext
                .getString(R.string.confirm_delete_file_title));

        dialog.setMessage(mContext.getString(R.string.confirm_delete_msg));

        dialog.setPositiveButton(mContext.getString(R.string.menu_remove_file), new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DialogManager.showMessageDialog(mContext, mContext.getString(R.string.is_deleting), true);

                // Only a synchronous exception from the delete manager is handled here: it closes
                // the progress dialog and shows the failure toast.
                List<TeamFileMeta> files = param.opList;
                try {
                    DeleteTeamFileTaskManager.getInstance().delete(files);
                } catch (Exception e) {
                    e.printStackTrace();
                    L.e(this, e.toString());
                    DialogManager.dismissDialog();
                    ToastUtil.showToast(mContext, R.string.delete_file_failed);
                }
            }
        });

        dialog.setNegativeButton(mContext.getString(R.string.cancel), new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /** 删除文件 */
    private void deleteFile(final OperationParam param) {
        final CommonDialog dialog = new CommonDialog(mContext);

        // Directories get their own title and message in this confirmation; files use the same
        // texts as the batch delete.
        dialog.setTitle(param.oper.isDir() ? mContext.getString(R.string.confirm_delete_dir_title) : mContext
                .getString(R.string.confirm_delete_file_title));

        dialog.setMessage(param.oper.isDir() ? mContext.getString(R.string.confirm_delete_dir_msg) : mContext
                .getString(R.string.confirm_delete_msg));

        dialog.setPositiveButton(mContext.getString(R.string.menu_remove_file), new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DialogManager.showMessageDialog(mContext, mContext.getString(R.string.is_deleting), true);
                List<TeamFileMeta> files = new ArrayList<TeamFileMeta>();
                // oper must be a TeamFileMeta or the cast throws ClassCastException; wrapping it
                // in a list lets the batch delete manager serve single items too.
                files.add((TeamFileMeta) param.oper);
                try {
                    DeleteTeamFileTaskManager.getInstance().delete(files);
                } catch (Exception e) {
                    e.printStackTrace();
                    L.e(this, e.toString());
                    DialogManager.dismissDialog();
                    ToastUtil.showToast(mContext, R.string.delete_file_failed);
                }
            }
        });

        dialog.setNegativeButton(mContext.getString(R.string.cancel), new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /** Downloading is not handled here. */
    private void downloadFile(OperationParam param) {
    }

    /** 移动 单个 */
    private void moveFile(OperationParam param) {
        List<TeamFileMeta> moveMetas = new ArrayList<TeamFileMeta>();
        // Same single-item wrapping as deleteFile; targeter must not be null, since its file id is
        // the destination.
        moveMetas.add((TeamFileMeta) param.oper);

        try {
            MoveTeamFileTaskManager.getInstance().move(moveMetas, param.targeter.getFileId());
        } catch (Exception e) {
            e.printStackTrace();
            L.e(this, e.toString());
            ToastUtil.showToast(mContext, R.string.move_failed);
        }
    }

    /** 移动 多个 */
    private void moveFiles(OperationParam param) {
        // The list is handed over as is. A synchronous exception shows the move-failed toast.
        List<TeamFileMeta> moveMetas = param.opList;

        try {
            MoveTeamFileTaskManager.getInstance().move(moveMetas, param.targeter.getFileId());
        } catch (Exception e) {
            e.printStackTrace();
            L.e(this, e.toString());
            ToastUtil.showToast(mContext, R.string.move_failed);
        }
    }

    /**
     * 重命名文件(文件夹<br/>
     */
    private void renameFile(final OperationParam param) {
        // One data source reference serves both the local-only branch and the server branch.
        final CDiskDataSourceInterface cDiskDataSource = AppDatabaseHelper.getInstance().getCDiskDataSource();

        final boolean notConfirmed = false;
        final TeamFileMetaInterface meta = param.oper;

        // Both the suffix and the dot position come from the validated name, so the prefill below
        // and the suffix re-added on confirm come from the same string.
        final String originalName = TeamFileUtil.getValidFileName(meta.getName());
        final String originalSuffix = TeamFileUtil.getOriginalSuffix(originalName);
        final int lastDotIndex = originalName.lastIndexOf(".");

        final EasyClearableEditDialog dialog = new EasyClearableEditDialog(mContext);
        // notConfirmed is false, so this dialog cannot be cancelled by back press or an outside
        // touch.
        dialog.setCancelable(notConfirmed);
        dialog.setTitle(mContext.getString(R.string.rename_file));
        dialog.setEditTextSingleLine();
        // Directories show their full name; files with a suffix show only the text before the last
        // dot, so if the suffix is pdf, report.pdf shows as report.
        if (meta.isDir()) {
            dialog.setEditText(meta.getName());
        } else if (!TextUtils.isEmpty(originalSuffix)) {
            dialog.setEditText(originalName.substring(0, lastDotIndex));
        } else {
            dialog.setEditText(originalName);
        }
        dialog.addPositiveButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike createFolder, the input here is not trimmed.
                String newFileName = dialog.getEditMessage();
                // For files the suffix is appended again, so with suffix pdf an entry of summary
                // becomes summary.pdf and the extension cannot be changed; empty input stays empty
                // and fails the check below.
                if (!meta.isDir() && !TextUtils.isEmpty(newFileName)) {
                    newFileName += (TextUtils.isEmpty(originalSuffix) ? "" : ".") + originalSuffix;
                }
                if (TextUtils.isEmpty(newFileName) || StringUtils.containsIllegalFileChars(newFileName)) {
                    ToastUtil.showToast(mContext, R.string.invalid_file_name);
                    return;
                } else if (TextUtils.equals(newFileName, meta.getName())) {
                    ToastUtil.showToast(mContext, R.string.same_as_original_file_name);
                    return;
                } else {
                    hideSoftInput(dialog.getEditView());
                    dialog.dismiss();

                    DialogManager.showMessageDialog(mContext, mContext.getString(R.string.is_renaming), true);

                    // Files not yet on the server are only renamed locally
                    if (meta.getFileId() < 0) {
                        boolean result = false;
                        // The old path is read before setName because getAbsolutePath follows the
                        // current name, as the lines after this branch show.
                        String absolutePath = meta.getAbsolutePath();
                        String oldName = meta.getName();
                        meta.setName(meta.isDir() ? newFileName : TeamFileUtil.getValidFileName(newFileName));
                        try {
                            TeamFileUtil.copyFile(absolutePath, meta.getAbsolutePath());
                            result = true;
                        } catch (IOException e) {
                            e.printStackTrace();
                            L.e(this, e.toString());
                            // Restoring the old name keeps meta in step with the file on disk when
                            // the copy fails.
                            meta.setName(oldName);
                            param.error = e;
                        }
                        DialogManager.dismissDialog();
                        if (result) {
                            // Here result becomes the local save result, and it goes to the
                            // callback with no toast on either outcome.
                            result = cDiskDataSource.insertOrUpdateTeamFileMeta(meta);
                            if (param.callback != null) {
                                param.callback.onOperationDone(result, param);
                            }
                        } else {
                            ToastUtil.showToast(mContext, R.string.rename_failed);
                            if (param.callback != null) {
                                param.callback.onOperationDone(false, param);
                            }
                        }
                        return;
                    }

                    // destPath is found by briefly setting the new name and then restoring it, so
                    // meta keeps its old name until the server replies.
                    final String selectedName = meta.getName();
                    final String srcPath = meta.getAbsolutePath();
                    meta.setName(newFileName);
                    final String destPath = meta.getAbsolutePath();
                    meta.setName(selectedName);

                    UpdateFileMetaReqInfo reqInfo = new UpdateFileMetaReqInfo();
                    reqInfo.setGroupId(meta.getGroupId());
                    reqInfo.setFileId(meta.getFileId());
                    reqInfo.setParentId(meta.getParentId());
                    // Files send the validated form of the new name, while directories send the
                    // name as entered.
                    reqInfo.setName(meta.isDir() ? newFileName : TeamFileUtil.getValidFileName(newFileName));
                    reqInfo.setOverwrite(false);
                    reqInfo.setTransmitId(meta.getTransmitId());
                    reqInfo.setLocalVersion(meta.getVersion());

                    new UpdateFileMetaTask(new UpdateFileMetaTrans(reqInfo), true) {

                        @Override
                        protected void onSucceed(FileMetaResInfo result) {
                            DialogManager.dismissDialog();

                            boolean saved = false;
                            // The server response, not the local meta, becomes the stored record.
                            TeamFileMeta newMeta = TeamFileMeta.fromResInfo(result);
                            try {
                                // A failed local copy is only logged: the metadata is still saved
                                // and success can still be reported.
                                TeamFileUtil.copyFile(srcPath, destPath);
                            } catch (IOException e) {
                                e.printStackTrace();
                                L.e(this, e.toString());
                            }
                            saved = cDiskDataSource.insertOrUpdateTeamFileMeta(newMeta);
                            if (param.callback != null) {
                                param.callback.onOperationDone(saved, param);
                            }
                            if (saved) {
                                ToastUtil.showToast(mContext, R.string.rename_succeed);
                            }
                        }

                        @Override
                        protected void onFailed(int error) {
                            DialogManager.dismissDialog();
                            // After super.onFailed runs, the task's exception is recorded in param
                            // and the callback is told of the failure before any toast.
                            super.onFailed(error);
                            param.error = getException();
                            if (param.callback != null) {
                                param.callback.onOperationDone(false, param);
                            }
                            Exception ex = getException();
                            if (ex != null && ex instanceof ServerException) {
                                int code = ((ServerException) ex).getError();
                                // 20101: already deleted, 20108: duplicate name
                                if (code == 20101) {
                                    ToastUtil.showToast(mContext, param.oper.isDir() //
                                            ? R.string.dir_deleted_already : R.string.file_deleted_already);
                                } else if (code == 20108) {
                                    ToastUtil.showToast(mContext, param.oper.isDir() //
                                            ? R.string.rename_failed_dir_duplicate_name
                                            : R.string.rename_failed_file_duplicate_name);
                                }
                            } else {
                                ToastUtil.showToast(mContext, R.string.rename_failed);
                            }
                        }
                    }.execute();
                }
            }
        });

        dialog.addNegativeButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput(dialog.getEditView());
                dialog.dismiss();
            }
        });

        dialog.show();
        showSoftInput(dialog.getEditView());
    }

     /**
      * toggleSoftInput flips the keyboard state, so it hides the keyboard if it is already shown.
      */
     private void showSoftInput(View view) {
         ((InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
     }

    /**
     * view must still be attached, since its window token picks the window whose keyboard is
     * closed; callers therefore call this before dismiss.
     */
    final void hideSoftInput(View view) {
        ((InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The batch types MOVE_FILES, DELETE_FILES and UPLOAD_FILES read opList; RENAME, DELETE and
     * CREATE_FOLDER read oper, and MOVE reads both oper and targeter.
     */
    public static enum OPERATION_TYPE {
        UPLOAD_FILES, // 上传文件
        CREATE_FOLDER, // 创建文件夹

        MOVE_FILES, // 批量移动
        DELETE_FILES, // 批量删除

        RENAME, // 重命名(文件夹)
        DOWNLOAD, // 下载文件
        DELETE, // 删除文件
        MOVE // 移动文件
    }

    /**
     * A plain carrier whose useful fields depend on opType; handlers read it, and the create and
     * rename paths also change oper's name and set error.
     */
    public static class OperationParam<OPER_T, TARGET_T, MULTI_T extends List> {
        public OPERATION_TYPE opType;
        public TeamFileMetaInterface oper; // operatee, source
        public TeamFileMetaInterface targeter;
        public MULTI_T opList; // for batch operation
        public OperationCallback callback;

        // for error processing
        public Exception error = null;

        public OperationParam(OPERATION_TYPE t, TeamFileMetaInterface operatee, TeamFileMetaInterface targeter,
                MULTI_T mutilsFiles, OperationCallback callback) {
            this.opType = t;
            this.oper = operatee;
            this.targeter = targeter;
            this.opList = mutilsFiles;
            this.callback = callback;
        }
    }

    /**
     * Receives false together with the same param, whose error field may explain the failure, or
     * true once the local store succeeded.
     */
    public interface OperationCallback {
        public void onOperationDone(boolean result, OperationParam param);
    }

}
