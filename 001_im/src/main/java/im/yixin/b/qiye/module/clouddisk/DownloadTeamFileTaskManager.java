/*
 * Downloads team cloud-disk files in three network steps: fetch the file's metadata and save it
 * locally, fetch a ticket for its group, then run a DownloadTeamFileTask with the current account
 * and that ticket. runningMap holds one entry per group, file and version for as long as the
 * download is in flight, from acceptance in download() until success, failure, cancel or a failed
 * metadata or ticket request. Each entry also stores the latest progress. Listeners registered on
 * the single shared instance get progress, success, failure and cancel events. download() and
 * cancel() are synchronized on that instance.
 */
package im.yixin.b.qiye.module.clouddisk;

import com.netease.service.clouddisk.TeamFileMetaInterface;

import app.ui.toast.ToastUtil;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.AppDatabaseHelper;
import im.yixin.b.qiye.module.clouddisk.exceptions.ServerException;
import im.yixin.b.qiye.module.clouddisk.model.TeamFileMeta;
import im.yixin.b.qiye.module.clouddisk.task.RequestManager;
import im.yixin.b.qiye.module.clouddisk.task.network.DownloadTeamFileTask;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.GetFileTask;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.GetTicketTask;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request.GetFileReqInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request.GetTicketReqInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.FileMetaResInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.GetTicketResInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform.GetFileTrans;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform.GetTicketTrans;
import im.yixin.b.qiye.module.clouddisk.util.L;
import im.yixin.qiye.R;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class DownloadTeamFileTaskManager {

    /**
     * Events identify a download by file id and version only; the group is not passed.
     */
    public interface DownloadTeamFileListener {

        void onDownloadTeamFileSucceed(long fileId, int version);

        void onDownloadTeamFileFailed(long fileId, int version, Exception error);

        void onDownloadTeamFileProgressUpdate(long fileId, int version, int progress);

        void onDownloadTeamFileCancelled(long fileId, int version);
    }

    /**
     * task stays null while the metadata and ticket are being fetched. progress is the last value
     * the task reported.
     */
    private class TaskWrapper{
        int progress;
        DownloadTeamFileTask task;
    }

    private static DownloadTeamFileTaskManager sTaskManager;

    private LinkedList<DownloadTeamFileListener> downloadListenerList;

    /**
     * A key present here is what makes isDownloading true and blocks a second download of the same
     * file version.
     */
    private Map<String, TaskWrapper> runningMap;

    private DownloadTeamFileTaskManager() {
        sTaskManager = this;
        runningMap = new HashMap<>();
        downloadListenerList = new LinkedList<>();
    }

    /**
     * For group 7, file 42 and version 3, the key is "7_42_3".
     */
    private String generateDownloadKey(TeamFileMetaInterface fileMeta) {
        return "" + fileMeta.getGroupId() + "_" + fileMeta.getFileId() + "_" + fileMeta.getVersion();
    }

    public static DownloadTeamFileTaskManager getInstance() {
        if (null == sTaskManager) {
            synchronized (DownloadTeamFileTaskManager.class) {
                if (null == sTaskManager) {
                    // Lazy creation under a class lock, checked again inside so racing callers
                    // share one instance.
                    sTaskManager = new DownloadTeamFileTaskManager();
                }
            }
        }
        return sTaskManager;
    }

    /**
     * Builds a task whose callbacks update the map and notify listeners, stores it under the key,
     * then starts it on a new thread.
     */
    private void startDownload(final TeamFileMetaInterface teamFileMeta, String account, String ticket) throws ServerException {
        final String key = generateDownloadKey(teamFileMeta);
        final DownloadTeamFileTask task = new DownloadTeamFileTask(teamFileMeta, account, ticket) {

            @Override
            protected void onProgressUpdate(int progress) {
                super.onProgressUpdate(progress);
                // The key may be gone after a cancel. Progress is then not stored, but listeners
                // are still told.
                if (runningMap.containsKey(key)) {
                    runningMap.get(key).progress = progress;
                }
                for (DownloadTeamFileListener listener: downloadListenerList) {
                    listener.onDownloadTeamFileProgressUpdate(teamFileMeta.getFileId(), teamFileMeta.getVersion(), progress);
                }
            }

            @Override
            protected void onSucceed(File localFile) {
                super.onSucceed(localFile);
                for (DownloadTeamFileListener listener: downloadListenerList) {
                    listener.onDownloadTeamFileSucceed(teamFileMeta.getFileId(), teamFileMeta.getVersion());
                }
                // The key is removed after listeners run, so isDownloading is still true inside
                // their success callbacks.
                runningMap.remove(key);
            }

            @Override
            protected void onFailed(Exception e) {
                super.onFailed(e);
                for (DownloadTeamFileListener listener: downloadListenerList) {
                    listener.onDownloadTeamFileFailed(teamFileMeta.getFileId(), teamFileMeta.getVersion(), e);
                }
                // Freeing the key after a failure lets the same version be downloaded again.
                runningMap.remove(key);
            }
        };
        final TaskWrapper tw = new TaskWrapper();
        tw.task = task;
        // This replaces the pending wrapper that download() stored, so progress starts again from
        // zero.
        runningMap.put(key, tw);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // execute is called on this new thread, not on the caller's thread.
                tw.task.execute();
            }
        }).start();

    }

    /**
     * Listeners get a cancel event even when no download was running under this key.
     */
    public synchronized void cancel(TeamFileMetaInterface teamFileMeta) {
        String key = generateDownloadKey(teamFileMeta);
        TaskWrapper tw = runningMap.get(key);
        // A download still fetching its metadata or ticket has no task yet; taking its key away
        // keeps its transfer from starting.
        if (null != tw && null != tw.task) {
            RequestManager.getInstance().stopTask(tw.task);
        }
        // Removing the key also makes a pending ticket callback skip startDownload.
        runningMap.remove(key);
        for (DownloadTeamFileListener listener: downloadListenerList) {
            listener.onDownloadTeamFileCancelled(teamFileMeta.getFileId(), teamFileMeta.getVersion());
        }
    }


    /**
     * 下载云文件
     *
     */
    public synchronized void download(final TeamFileMetaInterface teamFileMeta) throws ServerException {
        // With no network, the user sees a toast and no listener is called, unlike the failure
        // paths.
        if (!NetworkUtils2.isNetworkAvailable(AppCache.getContext())) {
            ToastUtil.showToast(AppCache.getContext(), R.string.net_broken);
            return;
        }

        final String key = generateDownloadKey(teamFileMeta);
        // A download of the same group, file and version that is already running, or still fetching
        // its metadata and ticket, is not started a second time.
        if (runningMap.containsKey(key)) {
            return;
        }
        // The empty wrapper reserves the key during the metadata and ticket requests. Its identity
        // is checked later to detect a cancel.
        final TaskWrapper pending = new TaskWrapper();
        runningMap.put(key, pending);

        GetFileReqInfo getFileReqInfo = new GetFileReqInfo();
        getFileReqInfo.setFileId(teamFileMeta.getFileId());
        getFileReqInfo.setGroupId(teamFileMeta.getGroupId());
        getFileReqInfo.setVersion(teamFileMeta.getVersion());
        GetFileTrans getFileTrans = new GetFileTrans(getFileReqInfo);
        new GetFileTask(getFileTrans, true) {
            @Override
            protected void onSucceed(FileMetaResInfo resInfo) {
                if (null != resInfo) {
                    // Fresh metadata from the server is written to the local database before the
                    // ticket is requested.
                    AppDatabaseHelper.getInstance().getCDiskDataSource().insertOrUpdateTeamFileMeta(TeamFileMeta.fromResInfo(resInfo));
                    GetTicketReqInfo getTicketReqInfo = new GetTicketReqInfo();
                    // The ticket is requested for the file's group id.
                    getTicketReqInfo.setTid(teamFileMeta.getGroupId());
                    GetTicketTrans getTicketTrans = new GetTicketTrans(getTicketReqInfo);
                    new GetTicketTask(getTicketTrans, true){

                        @Override
                        protected void onSucceed(GetTicketResInfo resInfo) {
                            // Not started when a cancel took the key away meanwhile.
                            if (null != resInfo && runningMap.get(key) == pending) {
                                String account = AppCache.getAccount();
                                String ticket = resInfo.getTicket();
                                try {
                                    // A ServerException from startDownload is only printed, and no
                                    // listener hears of it.
                                    startDownload(teamFileMeta, account, ticket);
                                } catch (ServerException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        protected void onFailed(int errorCode) {
                            // Listeners get this ticket task's exception, and the key is freed so
                            // the download can be retried.
                            super.onFailed(errorCode);
                            L.e(this, "get ticket failed before downloading.");
                            for (DownloadTeamFileListener listener: downloadListenerList) {
                                listener.onDownloadTeamFileFailed(teamFileMeta.getFileId(), teamFileMeta.getVersion(), getException());
                            }
                            runningMap.remove(key);
                        }
                    }.execute();
                }
            }

            @Override
            protected void onFailed(int errorCode) {
                // Only this error code reaches listeners as a failure. Any other code ends the
                // request with no callback; the key is freed either way.
                if (errorCode == 20101) {
                    L.e(this, "get file info failed before downloading.");
                    for (DownloadTeamFileListener listener: downloadListenerList) {
                        listener.onDownloadTeamFileFailed(teamFileMeta.getFileId(), teamFileMeta.getVersion(), getException());
                    }
                }
                runningMap.remove(key);
            }
        }.execute();
    }

    /**
     * Returns 0 both when nothing is running under the key and while a download is still in its
     * metadata or ticket phase.
     */
    public int getDownloadedProgress(TeamFileMeta meta) {
        String key = generateDownloadKey(meta);
        TaskWrapper tw = runningMap.get(key);
        if (null != tw) {
            return tw.progress;
        } else {
            return 0;
        }
    }

    /**
     * Also true while the metadata or ticket request is still running.
     */
    public boolean isDownloading(TeamFileMetaInterface meta) {
        String key = generateDownloadKey(meta);
        return runningMap.containsKey(key);
    }

    /**
     * Null listeners are ignored, so the notify loops never meet one.
     */
    public void registerListener(DownloadTeamFileListener listener) {
        if (null != listener) {
            downloadListenerList.add(listener);
        }
    }

    public void unRegisterListener(DownloadTeamFileListener listener) {
        if (null != listener) {
            downloadListenerList.remove(listener);
        }
    }

}
