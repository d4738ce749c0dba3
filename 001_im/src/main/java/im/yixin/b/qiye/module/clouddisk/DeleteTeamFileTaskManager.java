/*
 * Deletes team cloud-disk files one at a time on a background thread and reports the ids that were
 * removed to every registered listener. One shared instance holds the listener list and the local
 * data source. delete() checks the network, then starts a DeleteTask whose onPostExecute notifies
 * listeners on the main thread. For each file, deleteFile sends a blocking server request, and on
 * success doDelete clears the local database row. For a directory, doDelete also clears the rows
 * inside it from a separate task.
 */
package im.yixin.b.qiye.module.clouddisk;

import android.os.AsyncTask;

import com.netease.service.clouddisk.CDiskDataSourceInterface;

import app.ui.toast.ToastUtil;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.AppDatabaseHelper;
import im.yixin.b.qiye.module.clouddisk.exceptions.ServerException;
import im.yixin.b.qiye.module.clouddisk.exceptions.TaskCancelException;
import im.yixin.b.qiye.module.clouddisk.model.TeamFileMeta;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.BaseHttpTask;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.DeleteFileTask;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request.DeleteFileMetaReqInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.FileMetaResInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform.DeleteFileMetaTrans;
import im.yixin.b.qiye.module.clouddisk.util.CloudDiskUtils;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DeleteTeamFileTaskManager {

    /**
     * isSingle is true only when the request held exactly one file. The list is null when the
     * request never ran.
     */
    public interface DeleteTeamFileListener {
        void onDeleted(boolean isSingle, List<Long> deleteSuccessFileList);
    }
    private static DeleteTeamFileTaskManager sTaskManager;

    private LinkedList<DeleteTeamFileListener> mDeleteListenerList;
    private CDiskDataSourceInterface mDataSource;
    private long mBatchId;


    /**
     * The data source is fetched once here, and every later DeleteTask reads it through the shared
     * instance.
     */
    private DeleteTeamFileTaskManager() {
        sTaskManager = this;
        mDeleteListenerList = new LinkedList<>();
        mBatchId = System.currentTimeMillis();
        mDataSource = AppDatabaseHelper.getInstance().getCDiskDataSource();
    }

    /**
     * Creates the instance lazily under a class lock. It checks again inside the lock so that two
     * racing callers still end up with one instance.
     */
    public static DeleteTeamFileTaskManager getInstance() {
        if (null == sTaskManager) {
            synchronized (DeleteTeamFileTaskManager.class) {
                if (null == sTaskManager) {
                    sTaskManager = new DeleteTeamFileTaskManager();
                }
            }
        }
        return sTaskManager;
    }
    public void delete(List<TeamFileMeta> metaList) {
        // With no network, no task starts. Listeners get (false, null), so they must accept a null
        // list.
        if (!NetworkUtils2.isNetworkAvailable(AppCache.getContext())) {
            ToastUtil.showToast(AppCache.getContext(), R.string.net_broken);
            for (DeleteTeamFileListener listener: mDeleteListenerList) {
                listener.onDeleted(false, null);
            }
            return;
        }
        // A null or empty list does nothing, and no listener is called.
        if (null != metaList && metaList.size() > 0) {
            new DeleteTask(metaList, false) {

                @Override
                protected void onPostExecute(List<Long> deleteSuccessList) {
                    for (DeleteTeamFileListener listener : mDeleteListenerList) {
                        // isSingle comes from the request size, not the result. Deleting one file
                        // that fails gives (true, an empty list).
                        listener.onDeleted(metaList.size() == 1, deleteSuccessList);
                    }
                }
            }.execute();
        }
    }

    /**
     * The LinkedList keeps duplicates, so a listener registered twice is notified twice.
     */
    public void registerListener(DeleteTeamFileListener listener) {
        if (null != mDeleteListenerList) {
            mDeleteListenerList.add(listener);
        }
    }

    /**
     * Removes only the first matching registration.
     */
    public void unRegisterListener(DeleteTeamFileListener listener) {
        if (null != mDeleteListenerList) {
            mDeleteListenerList.remove(listener);
        }
    }

    /**
     * Works through deleteMetas in order on the background thread. The returned list holds only
     * the ids whose local removal also reported true.
     */
    private class DeleteTask extends AsyncTask<Void, Long, List<Long>> {
        private List<TeamFileMeta> deleteMetas;
        boolean isBatch;

        public DeleteTask(List<TeamFileMeta> deleteMetas, boolean isBatch) {
            super();
            this.deleteMetas = deleteMetas;
            this.isBatch = isBatch;
        }

        @Override
        protected List<Long> doInBackground(Void... params) {
            List<Long> deleteSuccessList = new ArrayList<>();
            // Any exception, including a cancel, ends the loop, but ids gathered so far are still
            // returned. With three files and a throw on the second, the list holds at most the
            // first id.
            try {
                for (TeamFileMeta teamFileMeta: deleteMetas) {
                    boolean isSuccess = deleteFile(teamFileMeta);
                    if (isSuccess) {
                        deleteSuccessList.add(teamFileMeta.getFileId());
                    }
                }
            } catch (Exception excep) {
                excep.printStackTrace();
            }
            return deleteSuccessList;
        }

        /**
         * Returns true only when the server accepted the delete and the local row removal returned
         * true.
         */
        private boolean deleteFile(TeamFileMeta meta) throws Exception {
            boolean result = false;
            // Cancellation is checked before each file, so a cancel takes effect between files,
            // not during a request.
            if (isCancelled()) {
                throw new TaskCancelException();
            }

            DeleteFileMetaReqInfo resInfo = new DeleteFileMetaReqInfo();
            resInfo.setGroupId(meta.getGroupId());
            resInfo.setFileId(meta.getFileId());
            resInfo.setLastUpdateTime(meta.getLastUpdateTime());
            DeleteFileMetaTrans trans = new DeleteFileMetaTrans(resInfo);
            BaseHttpTask<String, Long, FileMetaResInfo> task = new DeleteFileTask(trans, false);
            // Blocks this background thread until the server answers.
            FileMetaResInfo response = task.syncExecute();
            if (task.isSucceed() && null != response) {
                result = doDelete(meta);
            } else {
                Exception excep = task.getException();
                // Only a ServerException is inspected. Any other failure leaves result false with
                // no message.
                if (null != excep && excep instanceof  ServerException) {
                    ServerException ex = (ServerException) excep;
                    int errorCode = ex.getError();
                    if (errorCode == 20101) { // 要删除的文件已不存在
                        // Toasts appear only for a single-file delete, so a batch shows none per
                        // file.
                        if (deleteMetas.size() == 1) {
                            CloudDiskUtils.showShortToastInThread(meta.isDir() ? R.string.dir_deleted_already : R.string.file_deleted_already);
                        }
                        // Local data is cleared to match the server, but the return value is
                        // dropped. result stays false and the file is not listed as deleted.
                        doDelete(meta);
                    } else if (errorCode == 20113) { // 文件刚刚改变
                        // No local change is made, and the file counts as not deleted.
                        if (deleteMetas.size() == 1) {
                            CloudDiskUtils.showShortToastInThread(R.string.delete_file_already_update);
                        }
                    } 
                }
            }
            return result;
        }

        private boolean doDelete(final TeamFileMeta deleteMeta) {
            boolean result = false;
            // The directory's contents are cleared in a separate task that is not awaited. The
            // directory's own row may be removed before its children are.
            if (deleteMeta.isDir()) { // 文件夹数据库单独处理

                final String groupId = deleteMeta.getGroupId();
                final long dirId = deleteMeta.getFileId();
                new AsyncTask<Void, Long, Boolean>() {

                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        mDataSource.deleteGroupFilesInDir(groupId, dirId);
                        return true;
                    }
                }.execute();
            }
            // The return value of this call alone decides whether the file counts as deleted.
            result = mDataSource.deleteTeamFile(deleteMeta);
            return result;
        }
    }
}
