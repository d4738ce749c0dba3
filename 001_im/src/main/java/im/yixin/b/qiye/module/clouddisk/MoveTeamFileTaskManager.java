/*
 * Moves team cloud-disk files into a target directory one at a time on a background thread and
 * reports the moved file ids to registered listeners. One shared instance holds the listener list
 * and the local data source. move() turns the request away with a toast and (false, null) to
 * listeners when the first file already sits in the target or there is no network. Otherwise a
 * MoveFileTask handles each file. A file with a negative id is copied on disk and saved locally.
 * Any other file gets a server metadata update whose response is saved, with a name clash retried
 * under the server's suggested name.
 */
package im.yixin.b.qiye.module.clouddisk;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.netease.service.clouddisk.CDiskDataSourceInterface;

import app.ui.toast.ToastUtil;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.AppDatabaseHelper;
import im.yixin.b.qiye.module.clouddisk.exceptions.ServerException;
import im.yixin.b.qiye.module.clouddisk.exceptions.TaskCancelException;
import im.yixin.b.qiye.module.clouddisk.model.TeamFileMeta;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.BaseHttpTask;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.UpdateFileMetaTask;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request.UpdateFileMetaReqInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.FileMetaResInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform.UpdateFileMetaTrans;
import im.yixin.b.qiye.module.clouddisk.util.CloudDiskUtils;
import im.yixin.b.qiye.module.clouddisk.util.TeamFileUtil;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MoveTeamFileTaskManager {

    private static final String TAG = "MoveTeamFileTaskManager";

    public interface MoveTeamFileListener {
        /**
         * The list holds ids of files that were moved; it is null when the request was turned
         * away.
         */
        void onMoved(boolean isSingle, List<Long> deleteSuccessFileList);
    }
    private static MoveTeamFileTaskManager sTaskManager;

    private LinkedList<MoveTeamFileListener> mMoveListenerList;
    private CDiskDataSourceInterface mDataSource;
    private long mBatchId;


    /**
     * The data source is fetched once, and every MoveFileTask reads it through the shared
     * instance.
     */
    private MoveTeamFileTaskManager() {
        sTaskManager = this;
        mMoveListenerList = new LinkedList<>();
        mBatchId = System.currentTimeMillis();
        mDataSource = AppDatabaseHelper.getInstance().getCDiskDataSource();
    }

    /**
     * Lazy creation under a class lock, checked again inside so racing callers share one instance.
     */
    public static MoveTeamFileTaskManager getInstance() {
        if (null == sTaskManager) {
            synchronized (MoveTeamFileTaskManager.class) {
                if (null == sTaskManager) {
                    sTaskManager = new MoveTeamFileTaskManager();
                }
            }
        }
        return sTaskManager;
    }
    public void move(List<TeamFileMeta> metaList, long targetDirId) {

        // Only the first file's parent is compared. For files in dirs 5 and 9 with target 5, the
        // whole move is turned away.
        if (null != metaList && metaList.size() > 0 && metaList.get(0).getParentId() == targetDirId) {
            ToastUtil.showToast(AppCache.getContext(), R.string.file_already_here);
            for (MoveTeamFileListener listener: mMoveListenerList) {
                listener.onMoved(false, null);
            }
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable(AppCache.getContext())) {
            ToastUtil.showToast(AppCache.getContext(), R.string.net_broken);
            for (MoveTeamFileListener listener: mMoveListenerList) {
                listener.onMoved(false, null);
            }
            return;
        }
        // A null or empty list starts no task and calls no listener.
        if (null != metaList && metaList.size() > 0) {
            new MoveFileTask(metaList, targetDirId, false) {

                @Override
                protected void onPostExecute(List<Long> moveSuccessList) {
                    for (MoveTeamFileListener listener : mMoveListenerList) {
                        // isSingle comes from the request size, so a failed single move gives
                        // (true, an empty list).
                        listener.onMoved(metaList.size() == 1, moveSuccessList);
                    }
                }
            }.execute();
        }
    }

    public void registerListener(MoveTeamFileListener listener) {
        if (null != mMoveListenerList) {
            mMoveListenerList.add(listener);
        }
    }

    /**
     * Removes only the first matching registration.
     */
    public void unRegisterListener(MoveTeamFileListener listener) {
        if (null != mMoveListenerList) {
            mMoveListenerList.remove(listener);
        }
    }

    /**
     * exception records whatever stopped the loop in doInBackground.
     */
    private class MoveFileTask extends AsyncTask<Void, Long, List<Long>> {
        private List<TeamFileMeta> moveMetas;
        private long targetDirId;
        boolean isBatch;
        private Exception exception;

        public MoveFileTask(List<TeamFileMeta> selectedFiles, long targetDirId, boolean isBatch) {
            super();
            this.moveMetas = selectedFiles;
            this.isBatch = isBatch;
            this.targetDirId = targetDirId;
        }

        @Override
        protected List<Long> doInBackground(Void... params) {
            List<Long> moveSuccessList = new ArrayList<>();
            // An exception or cancel ends the loop, but ids collected before it are still
            // returned.
            try {
                for (TeamFileMeta teamFileMeta: moveMetas) {
                    boolean isSuccess = moveFile(teamFileMeta);
                    if (isSuccess) {
                        moveSuccessList.add(teamFileMeta.getFileId());
                    }
                }
            } catch (Exception excep) {
                this.exception = excep;
                excep.printStackTrace();
            }
            return moveSuccessList;
        }

        private boolean moveFile(TeamFileMeta meta) throws Exception {
            boolean result = false;
            // Checked before each file, so a cancel only takes effect between files.
            if (isCancelled()) {
                throw new TaskCancelException();
            }

            // The old path is read before setParentId changes the meta in place. On any later
            // failure, the caller's object keeps the target as its parent.
            long oldDirId = meta.getParentId();
            String oldPath = meta.getAbsolutePath();
            meta.setParentId(targetDirId);
            String newPath = meta.getAbsolutePath();
            if (meta.getFileId() < 0) { // 离线移动
                // Only the local file is copied and its row saved with the new parent; no server
                // request is made.
                TeamFileUtil.copyFile(oldPath, newPath);
                result = mDataSource.insertOrUpdateTeamFileMeta(meta);
            } else {
                UpdateFileMetaReqInfo updateFileMetaReqInfo = new UpdateFileMetaReqInfo();
                updateFileMetaReqInfo.setGroupId(meta.getGroupId());
                updateFileMetaReqInfo.setFileId(meta.getFileId());
                updateFileMetaReqInfo.setParentId(meta.getParentId());
                updateFileMetaReqInfo.setName(meta.getName());
                // With overwrite off, a name clash comes back as an error instead of replacing the
                // file already in the target.
                updateFileMetaReqInfo.setOverwrite(false);
                updateFileMetaReqInfo.setTransmitId(meta.getTransmitId());
                updateFileMetaReqInfo.setLocalVersion(meta.getVersion());
                UpdateFileMetaTrans updateFileToDiskTrans = new UpdateFileMetaTrans(updateFileMetaReqInfo);
                BaseHttpTask<String, Long, FileMetaResInfo> task = new UpdateFileMetaTask(updateFileToDiskTrans, false);
                // Blocks this background thread until the server answers.
                FileMetaResInfo response = task.syncExecute();
                if (task.isSucceed() && null != response) {
                    // The saved row is built from the server's response, not from the local meta.
                    result = mDataSource.insertOrUpdateTeamFileMeta(TeamFileMeta.fromResInfo(response));
                } else {
                    Exception excep = task.getException();
                    if (null != excep && excep instanceof ServerException) {
                        ServerException ex = (ServerException) excep;
                        int errorCode = ex.getError();
                        if (errorCode == 20108) { // 重名
                            // If the server suggests a name, the meta is renamed and the move is
                            // retried with the parent already set to the target. An empty
                            // suggestion ends as a failure.
                            String renameStr = ex.getAdviceName();
                            if (!TextUtils.isEmpty(renameStr)) {
                                meta.setName(renameStr);
                                return moveFile(meta);
                            }
                        } else if (errorCode == 20101 && moveMetas.size() == 1) {
                            CloudDiskUtils.showShortToastInThread(R.string.move_failed_for_file_state_changed);
                        }
                    }
                    result = false;
                }
            }
            return result;
        }
    }
}
