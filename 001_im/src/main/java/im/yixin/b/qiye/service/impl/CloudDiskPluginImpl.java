/*
 * Connects the host app to the cloud-disk module. On logout it resets upload and cloud state. It
 * registers one event listener whose HTTP branch routes finished disk transactions by action code
 * to DiskStorageDataManager or FileStorageHelper. Its other methods hand off to module activities,
 * table factories and network tasks. checkAndOpenFile and getRootDir start asynchronous tasks
 * whose callbacks run only on success with a non-null result, and checkAndOpenFile also shows a
 * loading dialog that both outcomes dismiss. The plugin holds no instance state.
 */
package im.yixin.b.qiye.service.impl;

import event.EventDispatcher;
import event.EventListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.service.CloudDiskPlugin;
import com.netease.service.clouddisk.CDiskDataSourceInterface;
import com.netease.service.clouddisk.TeamFileMetaInterface;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.AppDatabaseHelper;
import im.yixin.b.qiye.model.dao.table.DiskPermissionTable;
import im.yixin.b.qiye.model.dao.table.DiskStorageTable;
import im.yixin.b.qiye.model.dao.table.TeamStorageTable;
import im.yixin.b.qiye.module.clouddisk.activity.FilesPickerActivity;
import im.yixin.b.qiye.module.clouddisk.activity.TeamCloudDiskListActivity;
import im.yixin.b.qiye.module.clouddisk.activity.TeamFileViewerActivity;
import im.yixin.b.qiye.module.clouddisk.activity.TeamImageFileViewerActivity;
import im.yixin.b.qiye.module.clouddisk.activity.TeamOfficeFileViewerActivity;
import im.yixin.b.qiye.module.clouddisk.exceptions.ServerException;
import im.yixin.b.qiye.module.clouddisk.model.TeamFileMeta;
import im.yixin.b.qiye.module.clouddisk.model.dao.DB.CDiskDataSource;
import im.yixin.b.qiye.module.clouddisk.model.dao.table.TeamExtTable;
import im.yixin.b.qiye.module.clouddisk.model.dao.table.TeamFileMetaTable;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.CreateGroupTask;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.GetFileTask;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request.CreateGroupReqInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request.GetFileReqInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.FileMetaResInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform.CreateGroupTrans;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform.GetFileTrans;
import im.yixin.b.qiye.module.clouddisk.util.CloudDiskUtils;
import im.yixin.b.qiye.module.clouddisk.util.L;
import im.yixin.b.qiye.module.clouddisk.util.TeamFileUtil;
import im.yixin.b.qiye.module.cloudstorage.CloudContext;
import im.yixin.b.qiye.module.cloudstorage.DiskStorageDataManager;
import im.yixin.b.qiye.module.cloudstorage.UploadManager;
import im.yixin.b.qiye.module.cloudstorage.activity.MainStorageSelectionActivity;
import im.yixin.b.qiye.module.cloudstorage.activity.MainStorageViewActivity;
import im.yixin.b.qiye.network.http.FileHttpClient;
import im.yixin.b.qiye.network.http.req.CreateFileReqInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.b.qiye.network.http.trans.cloud.SyncCloudDiskNewOperateTrans;
import im.yixin.b.qiye.nim.trans.NimTrans;
import im.yixin.qiye.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import app.dialog.DialogManager;
import app.log.LogHelper;
import app.storage2.FileStorageHelper;
import im.yixin.b.qiye.module.teamcloud.TeamStorageLauncher;
import app.ui.toast.ToastUtil;

public class CloudDiskPluginImpl implements CloudDiskPlugin {
    /**
     * Tag for the log line written when the 2289 branch throws.
     */
    private static String TAG = "CloudDiskPluginImpl";

    @Override
    public void onLogOut() {
        // Resets the upload manager and the shared cloud context on logout, so neither carries
        // over to the next login.
        UploadManager.getInstance().reset();
        CloudContext.reset();
    }

    /**
     * No action on protocol agreement, login or init; listener setup happens in initListeners.
     */
    @Override
    public void onUserAgreeProtocol() {
    }

    @Override
    public void afterLogin(@NonNull Set<Integer> set) {
    }

    @Override
    @NonNull
    public String getPluginName() {
        return "CloudDiskPluginImpl";
    }

    @Override
    public void init(@NonNull Context context) {
    }

    @Override
    public void initListeners(@NonNull Context context) {
        // Only processHttp does any work; UI and push events reach empty handlers.
        EventDispatcher.getInstance().registerListener(new EventListener() {
            @Override
            public void processUI(Remote remote) {
            }

            @Override
            public void processPush(NimTrans trans) {
            }

            @Override
            public Boolean processHttp(FNHttpsTrans trans) {
                // Routing: 2150 goes to rename, 2152 to createFolder, 2153 to syncDiskFile, 2155
                // to syncDiskPermission and 2289 to the disk-type update; any other action has no
                // effect. Example: 2152 is not 2150, passes the != 2155 and != 2289 tests, then
                // fails != 2152 and reaches createFolder.
                int action = trans.getAction();
                if (action == 2150) {
                    DiskStorageDataManager.rename(trans);
                } else if (action != 2155) {
                    if (action != 2289) {
                        if (action != 2152) {
                            if (action == 2153) {
                                DiskStorageDataManager.syncDiskFile(trans);
                            }
                        } else {
                            DiskStorageDataManager.createFolder(trans);
                        }
                    } else {
                        try {
                            // Assumes that a 2289 transaction is a SyncCloudDiskNewOperateTrans
                            // whose request is a HashMap with a string groupId and whose response
                            // is a List. A wrong type, a missing or non-numeric groupId, or any
                            // other exception is caught, and only its message is logged.
                            SyncCloudDiskNewOperateTrans transNewOperate = (SyncCloudDiskNewOperateTrans) trans;
                            FileStorageHelper.updateDiskType(Long.parseLong((String) ((HashMap) transNewOperate.getReqData()).get("groupId")), (List) transNewOperate.getResData());
                        } catch (Exception e) {
                            LogHelper.info(CloudDiskPluginImpl.TAG, e.getMessage());
                        }
                    }
                } else {
                    DiskStorageDataManager.syncDiskPermission(trans);
                }
                // Returns TRUE for every action, including unhandled ones and failures in the 2289
                // branch.
                return Boolean.TRUE;
            }
        });
    }

    @Override
    public void startTeamFileBrowseActivity(String teamId, @NonNull Context context, String fileId) {
        // Passes teamId before fileId to TeamStorageLauncher, which is the reverse of this
        // method's own argument order.
        TeamStorageLauncher.launch(context, teamId, fileId);
    }

    @Override
    public void startTeamCloudDiskListActivity(@NonNull Activity activity) {
        TeamCloudDiskListActivity.start(activity);
    }

    @Override
    public void startFilePickerActivityForResult(Activity activity, @NonNull Intent intent, int requestCode) {
        // setClass replaces any target already on the intent and keeps the caller's extras; the
        // result comes back to the activity with requestCode.
        intent.setClass(activity, FilesPickerActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    @Nullable
    public Object newTeamFileMetaTable() {
        // Each table factory returns a fresh instance typed as Object, so callers must cast it
        // before use.
        return new TeamFileMetaTable();
    }

    @Override
    @Nullable
    public Object newTeamExtTable() {
        return new TeamExtTable();
    }

    @Override
    @Nullable
    public Object newDiskStorageTable() {
        return new DiskStorageTable();
    }

    @Override
    @Nullable
    public Object newTeamStorageTable() {
        return new TeamStorageTable();
    }

    @Override
    @Nullable
    public Object newDiskPermissionTable() {
        return new DiskPermissionTable();
    }

    @Override
    @Nullable
    public CDiskDataSourceInterface newCDiskDataSource(@NonNull Context context) {
        return new CDiskDataSource(context);
    }

    @Override
    @Nullable
    public TeamFileMetaInterface covertToTeamFileMeta(@NonNull JSONObject jsonObject) {
        // fastjson maps the JSON fields onto a new TeamFileMeta, which is then cast to
        // TeamFileMetaInterface.
        return (TeamFileMetaInterface) JSON.toJavaObject(jsonObject, TeamFileMeta.class);
    }

    @Override
    public void checkAndOpenFile(@NonNull final Context context, @NonNull final TeamFileMetaInterface fileMeta, final Consumer<TeamFileMetaInterface> callback) {
        // Requests the file by its id and group, with -1 as the version.
        GetFileReqInfo reqInfo = new GetFileReqInfo();
        reqInfo.setFileId(fileMeta.getFileId());
        reqInfo.setGroupId(fileMeta.getGroupId());
        reqInfo.setVersion(-1);
        new GetFileTask(new GetFileTrans(reqInfo), true) {
            @Override
            protected void onSucceed(FileMetaResInfo fileMetaResInfo) {
                TeamFileMetaInterface fileMetaRes = null;
                // On success the loading dialog from onPreExecute is dismissed first, just as
                // onFailed does on failure.
                DialogManager.dismissDialog();
                // A null response skips both the callback and the database write, yet the success
                // message below is still logged.
                if (fileMetaResInfo != null) {
                    fileMetaRes = TeamFileMeta.fromResInfo(fileMetaResInfo);
                    // The callback receives the fetched metadata before insertOrUpdateTeamFileMeta
                    // stores it.
                    callback.accept(fileMetaRes);
                    AppDatabaseHelper.getInstance().getCDiskDataSource().insertOrUpdateTeamFileMeta(fileMetaRes);
                }
                L.d(context, context.getString(R.string.get_file_succeed));
                // Directories and null results open no viewer.
                if (fileMetaRes != null && !fileMetaRes.isDir()) {
                    String fileName = fileMetaRes.getName();
                    Intent intent = null;
                    // The viewer is chosen by file name: the image check is tried before the
                    // office check, and anything else goes to the generic viewer.
                    if (TeamFileUtil.isImage(fileName)) {
                        intent = new Intent(context, TeamImageFileViewerActivity.class);
                    } else if (TeamFileUtil.isOfficeFile(fileName)) {
                        intent = new Intent(context, TeamOfficeFileViewerActivity.class);
                    } else {
                        intent = new Intent(context, TeamFileViewerActivity.class);
                    }
                    // The extra carries the caller's fileMeta argument, cast to Serializable, not
                    // the fetched fileMetaRes.
                    intent.putExtra("file_meta", (java.io.Serializable) fileMeta);
                    context.startActivity(intent);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Shows the loading message before the request starts; both outcome handlers
                // dismiss it.
                DialogManager.showLoadingMessage(context, context.getString(R.string.is_loading));
            }

            @Override
            protected void onFailed(int code) {
                DialogManager.dismissDialog();
                L.e(context, context.getString(R.string.get_file_failed));
                // Network errors are only logged. Otherwise a ServerException with error 20101
                // shows the file_deleted_cannot_open toast on the app context, and any other
                // server error shows nothing more.
                if (!CloudDiskUtils.isNetworkError(code)) {
                    Exception e = getException();
                    if (e != null && (e instanceof ServerException) && ((ServerException) e).getError() == 20101) {
                        ToastUtil.showToast(AppCache.getContext(), R.string.file_deleted_cannot_open);
                    }
                }
            }
        }.execute(new String[0]);
    }

    @Override
    @Nullable
    public Object createFile(long parentId, boolean isDir, @NonNull String fileName, @NonNull String funcuuid, long size, boolean orcover) {
        return FileHttpClient.createFile(parentId, isDir, fileName, funcuuid, size, orcover);
    }

    @Override
    @NonNull
    public String getCreateFileErrorMsg(@NonNull Object childHttpsTrans) {
        // The argument must be an FNHttpsTrans, or the cast throws ClassCastException.
        HttpTrans trans = (FNHttpsTrans) childHttpsTrans;
        // Null request data, or request data that is not a CreateFileReqInfo, yields an empty
        // string.
        if (!(trans.getReqData() instanceof CreateFileReqInfo)) {
            return "";
        }
        CreateFileReqInfo createFileReqInfo = (CreateFileReqInfo) trans.getReqData();
        // bizType 0 and bizType 1 each pick their own message string; any other value yields an
        // empty string.
        if (createFileReqInfo.getBizType() == 0) {
            return AppCache.getString(R.string.auto_gen_stringid185);
        }
        if (createFileReqInfo.getBizType() == 1) {
            return AppCache.getString(R.string.auto_gen_stringid186);
        }
        return "";
    }

    @Override
    public void getRootDir(String teamId, @NonNull final Consumer<Long> callback) {
        // Asks the server to create the team's group, with the current account as creator. On
        // success the callback receives the response's childrenNum as a Long; after a failure or a
        // null result it is never called.
        CreateGroupReqInfo createGroupReqInfo = new CreateGroupReqInfo();
        createGroupReqInfo.setGroupId(teamId);
        createGroupReqInfo.setCreator(AppCache.getAccount());
        new CreateGroupTask(new CreateGroupTrans(createGroupReqInfo), true) {
            @Override
            protected void onSucceed(FileMetaResInfo fileMetaResInfo) {
                // Runs the base success handling before the callback.
                super.onSucceed(fileMetaResInfo);
                if (fileMetaResInfo != null) {
                    callback.accept(Long.valueOf(fileMetaResInfo.getChildrenNum()));
                }
            }
        }.execute(new String[0]);
    }

    @Override
    @Nullable
    public Boolean checkFilenameDuplicated(int bizType, long parentId, @NonNull String filename, boolean isFolder) {
        // Hands off to CloudDiskUtils and returns its nullable Boolean unchanged.
        return CloudDiskUtils.checkFilenameDuplicated(bizType, parentId, filename, isFolder);
    }

    @Override
    public void startMainStorageSelectionActivityForSelection(@NonNull Activity activity, int requestCode) {
        MainStorageSelectionActivity.startSelectForResult(activity, requestCode);
    }

    @Override
    public void startMainStorageSelectionActivityForSave(@NonNull Activity activity, int requestCode) {
        MainStorageSelectionActivity.startSaveForResult(activity, requestCode);
    }

    @Override
    public void startMainStorageViewActivity(@NonNull Activity activity) {
        MainStorageViewActivity.start(activity);
    }

    /**
     * Does nothing with the file or the key.
     */
    @Override
    public void traceUploadNos(@NonNull File file, @NonNull String orignKey) {
    }
}
