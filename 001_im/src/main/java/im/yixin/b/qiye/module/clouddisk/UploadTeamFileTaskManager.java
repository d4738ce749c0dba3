/*
 * Runs cloud-disk uploads of team files from one process-wide manager that tracks each active
 * upload under a group/file/version key. upload() puts every new file into runningMap, takes a
 * pool reference for it, and then starts one AsyncTask per file from a background thread. Each
 * task either starts a fresh transfer (get a transmit id, get a ticket, send the file) or resumes
 * one after asking the server how much it already holds. Both paths end by creating the file's
 * meta on the server and replacing the local record. Progress, cancel, failure and success go to
 * registered listeners, and each end callback removes the map entry and releases the pool
 * reference taken in upload().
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
import im.yixin.b.qiye.module.clouddisk.exceptions.TempFileNotExistExeption;
import im.yixin.b.qiye.module.clouddisk.model.TeamFileMeta;
import im.yixin.b.qiye.module.clouddisk.task.IManageableTask;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.BaseHttpTask;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.CreateFileMetaTask;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.GetTicketTask;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.GetUploadedFileRangeTask;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.StartUploadFileTask;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request.CreateFileMetaReqInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request.GetTicketReqInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request.GetUploadedFileRangeReqInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request.StartUploadFileReqInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.FileMetaResInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.GetTicketResInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.GetUploadedFileRangeResInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.StartUploadFileResInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform.CreateFileMetaTrans;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform.GetTicketTrans;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform.GetUploadedFileRangeTrans;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform.StartUploadFileTrans;
import im.yixin.b.qiye.module.clouddisk.task.network.UploadListener;
import im.yixin.b.qiye.module.clouddisk.task.network.UploadTeamFileRangeTask;
import im.yixin.b.qiye.module.clouddisk.task.network.UploadTeamFileTask;
import im.yixin.b.qiye.module.clouddisk.task.network.base.BaseHttpsRequest;
import im.yixin.b.qiye.module.clouddisk.util.L;
import im.yixin.b.qiye.module.clouddisk.util.TeamFileUtil;
import im.yixin.qiye.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UploadTeamFileTaskManager {
    private static final String TAG = UploadTeamFileTaskManager.class.getSimpleName();

    /**
     * Also assigned by the constructor itself, so it refers to the one instance that getInstance()
     * creates.
     */
    private static UploadTeamFileTaskManager sTaskManager;
    private CDiskDataSourceInterface mDataSource;
    private TeamFileOpPool mPool;
    /**
     * Maps the key from generateUploadKey to the wrapper of its active task. A key being present
     * is what isUploading() reports and what makes upload() skip a duplicate file. Entries are
     * added in upload() and removed in the task's cancelled, failed or succeed callbacks.
     */
    private Map<String, TaskWrapper> runningMap;
    /**
     * Listeners are called in registration order for every progress, cancel, failure and success
     * event of every task.
     */
    private LinkedList<UploadTeamFileListener> uploadListenerList;
    /**
     * Taken from the clock once at construction, so every batch-mode upload from this manager
     * sends the same id.
     */
    private long mBatchId;

    /**
     * Private so instances come only from getInstance(); the data source is fetched once here and
     * reused for all record updates.
     */
    private UploadTeamFileTaskManager() {
        sTaskManager = this;
        runningMap = new HashMap<String, TaskWrapper>();
        uploadListenerList = new LinkedList<UploadTeamFileListener>();
        mBatchId = System.currentTimeMillis();
        mDataSource = AppDatabaseHelper.getInstance().getCDiskDataSource();
        mPool = new TeamFileOpPool();
    }

    /**
     * Double-checked creation: the unlocked null check avoids taking the class lock once the
     * instance exists, and the second check inside the lock stops two racing callers from both
     * constructing one.
     */
    public static UploadTeamFileTaskManager getInstance() {
        if (sTaskManager == null) {
            synchronized (UploadTeamFileTaskManager.class) {
                if (sTaskManager == null) {
                    sTaskManager = new UploadTeamFileTaskManager();
                }
            }
        }
        return sTaskManager;
    }

    /**
     * Does nothing when the file has no active task. Map cleanup is not done here; it happens in
     * the task's onCancelled or onFailed callback.
     */
    public synchronized void cancel(TeamFileMeta meta) {
        String key = generateUploadKey(meta);
        TaskWrapper taskWrapper = runningMap.get(key);
        if (taskWrapper != null) {
            taskWrapper.task.cancel();
        }
    }

    /**
     * Only asks each running task to cancel. Entries leave runningMap later in the task callbacks,
     * so the key iterator is not modified by this loop.
     */
    public synchronized void cancelAll() {
        Iterator<String> it = runningMap.keySet().iterator();
        while (it.hasNext()) {
            TaskWrapper taskWrapper = runningMap.get(it.next());
            if (taskWrapper != null) {
                taskWrapper.task.cancel();
            }
        }
    }

    /**
     * Returns the running byte total last published by the task, or 0 when the file is not being
     * uploaded (including after it finished, since its entry is removed then).
     */
    public long getUploadProgress(TeamFileMeta meta) {
        String key = generateUploadKey(meta);
        TaskWrapper taskWrapper = runningMap.get(key);
        return taskWrapper != null ? taskWrapper.progress : 0;
    }

    /**
     * True from the moment upload() queues the file until one of the task's end callbacks removes
     * its key.
     */
    public boolean isUploading(TeamFileMeta meta) {
        String key = generateUploadKey(meta);
        return runningMap.containsKey(key);
    }

    /**
     * Null listeners are ignored; the same listener added twice is kept twice and will be called
     * twice per event.
     */
    public void registerListener(UploadTeamFileListener listener) {
        if (listener != null) {
            uploadListenerList.add(listener);
        }
    }

    /**
     * LinkedList.remove drops only the first matching entry, so a listener registered twice needs
     * two calls.
     */
    public void unRegisterListener(UploadTeamFileListener listener) {
        if (listener != null) {
            uploadListenerList.remove(listener);
        }
    }

    /**
     * Without network it shows a toast and returns without throwing. Otherwise it queues every
     * file not already running, and throws a ServerException when the pool refuses any file.
     */
    public synchronized void upload(List<TeamFileMeta> metaList) throws Exception {
        if (!NetworkUtils2.isNetworkAvailable(AppCache.getContext())) {
            ToastUtil.showToast(AppCache.getContext(), R.string.net_broken);
            return;
        }
        if (metaList != null) {
            metaList.size();
        }
        // A null or empty list is a no-op.
        if (metaList != null && metaList.size() > 0) {
            final LinkedList<TaskWrapper> taskList = new LinkedList<TaskWrapper>();
            for (TeamFileMeta meta : metaList) {
                String key = generateUploadKey(meta);
                // The key includes the version, so a new version of the same file is queued even
                // while an older version is still uploading.
                if (runningMap.containsKey(key)) { // skip files that are already being uploaded
                    continue;
                }
                // The wrapper is in the map before addRef so the key is reserved for this call;
                // upload() passes false, so these tasks use the non-batch upload request.
                TaskWrapper taskWrapper = new TaskWrapper();
                taskWrapper.task = createUploadTask(meta, key, false);
                runningMap.put(key, taskWrapper);

                // When the pool refuses (addRef returns false), the whole call is rolled back.
                // Tasks accepted earlier in this call have not started yet, because the thread
                // below runs only after the loop. So their map entries and pool references are
                // simply undone, the refused file's record is deleted, and a ServerException with
                // error code 20101 is thrown. Files in the list after the refused one are never
                // looked at.
                if (mPool.addRef(meta)) {
                    taskList.add(taskWrapper);
                } else {
                    runningMap.remove(key);
                    for (TaskWrapper pending : taskList) {
                        runningMap.remove(generateUploadKey(pending.task.uploadMeta));
                        mPool.removeRef(pending.task.uploadMeta);
                    }
                    mPool.removeRef(meta);
                    // failed! Delete the record, throw a Exception
                    mDataSource.deleteTeamFile(meta);
                    ServerException exception = new ServerException();
                    exception.setError(20101);
                    throw exception;
                }
            }

            // Runs on a new thread so upload() returns without waiting. Tasks are started one
            // after another in list order.
            if (taskList.size() > 0) {
                new Thread() {
                    @Override
                    public void run() {
                        for (TaskWrapper taskWrapper : taskList) {
                            taskWrapper.task.execute();
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * Pairs a task with the latest cumulative byte count that its onProgressUpdate stored.
     */
    private class TaskWrapper {
        UploadFileTask task;
        long progress;
    }

    /**
     * Wraps UploadFileTask with callbacks bound to this file's meta and key. Every end path
     * (cancel, fail, succeed) notifies listeners first and then removes the key and releases the
     * pool reference, which balances the put and addRef made in upload().
     */
    private UploadFileTask createUploadTask(final TeamFileMeta meta, final String key, boolean overwriteIfExists) {
        return new UploadFileTask(meta, overwriteIfExists) {

            @Override
            protected void onProgressUpdate(Long... values) {
                // Guarded because the entry may already be gone; a late progress value then
                // reaches listeners but is not stored.
                if (runningMap.containsKey(key)) {
                    runningMap.get(key).progress = values[0];
                }
                Iterator<UploadTeamFileListener> iterator = uploadListenerList.iterator();
                while (iterator.hasNext()) {
                    UploadTeamFileListener taskListener = iterator.next();
                    taskListener.onUploadTeamFileProgressUpdate(meta.getFileId(), meta.getVersion(), values[0]);
                }
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                Iterator<UploadTeamFileListener> iterator = uploadListenerList.iterator();
                while (iterator.hasNext()) {
                    UploadTeamFileListener taskListener = iterator.next();
                    taskListener.onUploadTeamFileCancelled(meta.getFileId(), meta.getVersion());
                }
                // Releases the entry taken in upload(); without this the file would stay reported
                // as uploading and later upload() calls would skip it.
                runningMap.remove(key);
                mPool.removeRef(meta);
            }

            // A TaskCancelException means the task saw isCancelled() between steps, so listeners
            // get the cancel event rather than a failure. Any other exception, including null when
            // a step failed without recording one, is passed to onUploadTeamFileFailed.
            @Override
            protected void onFailed(Exception exception) {
                super.onFailed(exception);
                if (exception != null) {
                    exception.printStackTrace();
                }
                if (exception instanceof TaskCancelException) {
                    Iterator<UploadTeamFileListener> iterator = uploadListenerList.iterator();
                    while (iterator.hasNext()) {
                        UploadTeamFileListener taskListener = iterator.next();
                        taskListener.onUploadTeamFileCancelled(meta.getFileId(), meta.getVersion());
                    }
                } else {
                    Iterator<UploadTeamFileListener> iterator = uploadListenerList.iterator();
                    while (iterator.hasNext()) {
                        UploadTeamFileListener taskListener = iterator.next();
                        taskListener.onUploadTeamFileFailed(meta.getFileId(), meta.getVersion(), exception);
                    }
                }
                runningMap.remove(key);
                mPool.removeRef(meta);
            }

            // Called only when pushFile returned true, that is after the server file meta was
            // created.
            @Override
            protected void onSucceed(Boolean result) {
                super.onSucceed(result);
                Iterator<UploadTeamFileListener> iterator = uploadListenerList.iterator();
                while (iterator.hasNext()) {
                    UploadTeamFileListener taskListener = iterator.next();
                    taskListener.onUploadTeamFileSucceed(meta.getFileId(), meta.getVersion());
                }
                runningMap.remove(key);
                mPool.removeRef(meta);
            }
        };
    }

    /**
     * Joins group id, file id and version with underscores; for example group 7, file 42, version
     * 3 gives "7_42_3".
     */
    private String generateUploadKey(TeamFileMeta uploadMeta) {
        return uploadMeta.getGroupId() + "_" + uploadMeta.getFileId() + "_" + uploadMeta.getVersion();
    }

    /**
     * One upload of one file, run on the AsyncTask background thread. Each blocking HTTP step runs
     * through syncExecute while currentTask points at it, so cancel() can stop whichever request
     * is in flight. Between steps isCancelled() is checked and a TaskCancelException is thrown.
     */
    private class UploadFileTask extends AsyncTask<TeamFileMeta, Long, Boolean> {
        private TeamFileMeta uploadMeta;
        /**
         * Set just before each blocking request and cleared right after. It is null between steps,
         * so cancel() then relies only on the AsyncTask cancel flag.
         */
        private IManageableTask currentTask;
        /**
         * Running total of every value passed to publishProgress(long); it is what listeners and
         * getUploadProgress see.
         */
        private long uploadedSize = 0;
        /**
         * Holds the reason for a false result from a step, so that onPostExecute can hand it to
         * onFailed.
         */
        private Exception exception = null;
        private boolean succeed = true;

        /**
         * The overwrite argument is kept only as isBatch, which chooses the batch form of the
         * upload request. pushFile itself is always called with overwrite false.
         */
        public UploadFileTask(TeamFileMeta uploadMeta, boolean overwriteIfExists) {
            this.uploadMeta = uploadMeta;
            isBatch = overwriteIfExists;
        }

        /**
         * Ignores params and uploads the meta given to the constructor. Any exception, including a
         * parse error from the range string, is stored and turned into a false result, so it
         * reaches onFailed instead of crashing the task.
         */
        @Override
        protected Boolean doInBackground(TeamFileMeta... params) {
            try {
                return pushFile(uploadMeta, false);
            } catch (Exception exception) {
                exception.printStackTrace();
                this.exception = exception;
                succeed = false;
            }
            return false;
        }

        /**
         * After cancel(true), AsyncTask routes to onCancelled; the early return keeps a cancelled
         * task from also reporting failure or success.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            if (isCancelled()) {
                return;
            }
            if (!result) {
                onFailed(exception);
            } else {
                onSucceed(result);
            }
        }

        /**
         * Stops the in-flight request first so the blocking syncExecute can return, then marks the
         * AsyncTask cancelled and interrupts its thread.
         */
        public void cancel() {
            if (currentTask != null) {
                currentTask.stop();
            }
            cancel(true);
        }

        public boolean isSucceed() {
            return succeed;
        }

        protected void onFailed(Exception e) {

        }

        protected void onSucceed(Boolean result) {

        }

        /**
         * When true, uploadFile sends mBatchId with the upload request.
         */
        boolean isBatch;

        /**
         * A meta with an empty transmit id has never started a server transfer and is uploaded
         * from the beginning. One with a transmit id resumes that transfer.
         */
        public boolean pushFile(TeamFileMeta uploadMeta, boolean overwriteIfExists) throws Exception {
            if (isCancelled()) {
                throw new TaskCancelException();
            }
            String transmitId = uploadMeta.getTransmitId();
            if (TextUtils.isEmpty(transmitId)) {
                return uploadFile(uploadMeta, overwriteIfExists);
            } else {
                return continueUploadFile(uploadMeta, overwriteIfExists);
            }
        }

        /**
         * Resumes a transfer by reading the byte range the server already holds under the transmit
         * id. If the range is complete it goes straight to creating the file meta; if it is
         * partial it sends the rest from that offset; if it is zero it falls back to a full
         * uploadFile. It returns false with exception set when the ticket or the range upload
         * fails.
         */
        private boolean continueUploadFile(TeamFileMeta uploadMeta, boolean overwriteIfExists) throws Exception {
            if (isCancelled()) {
                throw new TaskCancelException();
            }

            // step 1. get uploaded file range form server
            StringBuilder uploadedFileRange = new StringBuilder("");
            // 1.0 call the HTTP request
            L.d(this, "GetUploadedFileRange start, name:" + uploadMeta.getName() + " id:" + uploadMeta.getFileId() + " transmitId:" + uploadMeta.getTransmitId());
            // A failed range request is treated as "0-0", which parses to start 0 and so restarts
            // the file from scratch rather than failing.
            GetUploadedFileRangeReqInfo getUploadedFileRangeReqInfo = new GetUploadedFileRangeReqInfo();
            getUploadedFileRangeReqInfo.setGroupId(uploadMeta.getGroupId());
            getUploadedFileRangeReqInfo.setTransmitId(uploadMeta.getTransmitId());
            GetUploadedFileRangeTrans getUploadedFileRangeTrans = new GetUploadedFileRangeTrans(getUploadedFileRangeReqInfo);
            BaseHttpTask<String, Long, GetUploadedFileRangeResInfo> getRangeRequest = new GetUploadedFileRangeTask(getUploadedFileRangeTrans, false);
            currentTask = getRangeRequest;
            GetUploadedFileRangeResInfo rangeResInfo = getRangeRequest.syncExecute();
            if (getRangeRequest.isSucceed()) {
                uploadedFileRange.append(rangeResInfo.getRange());
                L.d(this, "GetUploadedFileRange succeed, name:" + uploadMeta.getName() + " id:" + uploadMeta.getFileId() + " transmitId:" + uploadMeta.getTransmitId());
            } else {
                uploadedFileRange.append("0-0");
                L.d(this, "GetUploadedFileRange failed, name:" + uploadMeta.getName() + " id:" + uploadMeta.getFileId() + " transmitId:" + uploadMeta.getTransmitId());
            }
            currentTask = null;

            // step 2. parse the end of the uploaded range
            String[] range = uploadedFileRange.toString().split("-");
            // Only the value after the dash is used as the resume point. A string without a dash
            // leaves start at 0, and a non-numeric end throws and fails the task.
            long start = 0;
            if (range.length > 1) {
                start = Long.valueOf(range[1]);
            }
            // start is 0 both when nothing was stored and when the range request failed; either
            // case takes the full upload branch.
            if (start > 0) {
                // 2.1 If some sections of file is uploaded before, we should continue to upload the left part.
                File file = new File(uploadMeta.getAbsolutePath());
                // The range end is compared with the last byte index: for a 1000-byte file an end
                // of 999 means the server has everything. Progress then jumps by the whole file
                // length and only the meta step remains.
                if (start == file.length() - 1) {    // If uploaded file with the same name is complete, mark uploading done.
                    publishProgress(file.length());
                    return uploadFileMeta(uploadMeta, overwriteIfExists);
                }

                // 2.2 get ticket
                GetTicketReqInfo getTicketReqInfo = new GetTicketReqInfo();
                // Tickets are requested per group id.
                getTicketReqInfo.setTid(uploadMeta.getGroupId());

                GetTicketTrans getTicketTrans = new GetTicketTrans(getTicketReqInfo);
                BaseHttpTask<String, Long, GetTicketResInfo> getTicketRequest = new GetTicketTask(getTicketTrans, false);
                currentTask = getTicketRequest;
                GetTicketResInfo getTicketResInfo = getTicketRequest.syncExecute();
                currentTask = null;
                boolean isTickSucceed = getTicketRequest.isSucceed();
                // 2.3 if ticket is got, continue to upload
                if (isTickSucceed && getTicketResInfo != null) {
                    String account = AppCache.getAccount();
                    String ticket = getTicketResInfo.getTicket();
                    // Seeds the running total with the bytes already on the server. For example,
                    // with start 400 and a later callback of 100, listeners see 400 and then 500.
                    publishProgress(start);

                    if (isCancelled()) {
                        throw new TaskCancelException();
                    }
                    L.d(this, "UploadTeamFileRange start, name:" + uploadMeta.getName() + " id:" + uploadMeta.getFileId() + " transmitId:" + uploadMeta.getTransmitId());
                    // 2.4 call the HTTP request
                    BaseHttpsRequest<String> uploadRequest = new UploadTeamFileRangeTask(uploadMeta, null, null, new UploadListener() {

                        @Override
                        public void onUploaded(long uploadSize) {
                            publishProgress(uploadSize);
                        }
                    }, start);
                    // The range request gets the start offset. Its progress callbacks add on top
                    // of the seeded start value.
                    currentTask = uploadRequest;
                    uploadRequest.syncExecute();
                    currentTask = null;
                    if (uploadRequest.isSucceed()) {
                        L.d(this, "UploadTeamFileRange done, name:" + uploadMeta.getName() + " id:" + uploadMeta.getFileId() + " transmitId:" + uploadMeta.getTransmitId());
                        //2.5  completed uploading file
                        if (isCancelled()) {
                            throw new TaskCancelException();
                        }
                        return uploadFileMeta(uploadMeta, overwriteIfExists);
                    }
                    // Reached when the range upload fails; the request's own exception becomes the
                    // failure reason.
                    exception = uploadRequest.getException();
                } else {
                    // Error: failed to get ticket, record the server error.
                    ServerException exception = new ServerException();
                    exception.setError(getTicketTrans.getResCode());
                    exception.setMessage(getTicketTrans.getResMsg());
                    this.exception = exception;
                }
                // Covers both a failed range upload and a failed ticket request.
                return false;
            } else {
                // 2.6 If start = 0, the uploaded file or the temp file maybe not exists in server, must upload from start.
                return uploadFile(uploadMeta, overwriteIfExists);
            }
        }

        /**
         * Adds size to uploadedSize and publishes the new total, so callers pass increments, not
         * totals. Nothing is added or published once the task is cancelled.
         */
        private void publishProgress(long size) {
            if (!isCancelled()) {
                long totalSize = (uploadedSize += size);
                super.publishProgress(totalSize);
            }
        }

        /**
         * Starts a new server transfer for the file's size. It stores the returned transmit id,
         * gets a ticket, sends the whole file, and then creates the file meta. Any failed step
         * returns false with exception set from that step.
         */
        private boolean uploadFile(TeamFileMeta uploadMeta, boolean overwriteIfExists) throws Exception {
            if (isCancelled()) {
                throw new TaskCancelException();
            }
            // step 1. request transmitId
            L.d(this, "StartUploadFileTask start, name:" + uploadMeta.getName() + " id:" + uploadMeta.getFileId());

            // The server is told the group and the file size up front, before any bytes are sent.
            StartUploadFileReqInfo startUploadFileReqInfo = new StartUploadFileReqInfo();
            startUploadFileReqInfo.setGroupId(uploadMeta.getGroupId());
            startUploadFileReqInfo.setFileSize(uploadMeta.getSize());

            StartUploadFileTrans startUploadFileTrans = new StartUploadFileTrans(startUploadFileReqInfo);
            BaseHttpTask<String, Long, StartUploadFileResInfo> startUploadFileRequest = new StartUploadFileTask(startUploadFileTrans, false);
            currentTask = startUploadFileRequest;
            StartUploadFileResInfo startUploadFileResInfo = startUploadFileRequest.syncExecute();
            currentTask = null;
            // 1.2 if transmitId is got, request ticket
            boolean isTransmitIdSucceed = startUploadFileRequest.isSucceed();
            if (isTransmitIdSucceed && startUploadFileResInfo != null) {
                String transmitId = startUploadFileResInfo.getTransmitId();
                L.d(this, "StartUploadFileTask done, name:" + uploadMeta.getName() + " id:" + uploadMeta.getFileId() + " transmitId:" + transmitId);

                if (isCancelled()) {
                    throw new TaskCancelException();
                }

                // The transmit id is written to the local record before the data is sent. A record
                // saved this way has a non-empty transmit id, so a later pushFile on it takes the
                // resume path.
                uploadMeta.setTransmitId(transmitId);
                mDataSource.insertOrUpdateTeamFileMeta(uploadMeta);    // update TFileMeta

                // 1.3 get ticket
                GetTicketReqInfo getTicketReqInfo = new GetTicketReqInfo();
                // The same group-scoped ticket request as in the resume path.
                getTicketReqInfo.setTid(uploadMeta.getGroupId());
                GetTicketTrans getTicketTrans = new GetTicketTrans(getTicketReqInfo);
                BaseHttpTask<String, Long, GetTicketResInfo> getTickettRequest = new GetTicketTask(getTicketTrans, false);
                currentTask = getTickettRequest;
                GetTicketResInfo getTicketResInfo = getTickettRequest.syncExecute();
                currentTask = null;
                boolean isTickSucceed = getTickettRequest.isSucceed();
                // 1.4 if ticket is got, upload
                if (isTickSucceed && getTicketResInfo != null) {
                    String account = AppCache.getAccount();
                    String ticket = getTicketResInfo.getTicket();
                    // 1.5 call the HTTP request
                    UploadListener uploadListener = new UploadListener() {

                        @Override
                        public void onUploaded(long uploadSize) {
                            publishProgress(uploadSize);
                        }
                    };

                    L.d(this, "UploadTeamFileTask start, name:" + uploadMeta.getName() + " id:" + uploadMeta.getFileId() + " transmitId:" + transmitId);
                    BaseHttpsRequest<String> uploadRequest = null;

                    // isBatch comes from the constructor's overwrite argument; in batch mode the
                    // shared mBatchId goes with every file of this manager.
                    if (isBatch) {
                        uploadRequest = new UploadTeamFileTask(uploadMeta, account, ticket, mBatchId, uploadListener);
                    } else {
                        uploadRequest = new UploadTeamFileTask(uploadMeta, account, ticket, uploadListener);
                    }
                    currentTask = uploadRequest;
                    uploadRequest.syncExecute();
                    currentTask = null;
                    // A successful data upload still needs the meta step; the task is reported as
                    // succeeded only if that step also succeeds.
                    if (uploadRequest.isSucceed()) {
                        L.d(this, "UploadTeamFileTask done, name:" + uploadMeta.getName() + " id:" + uploadMeta.getFileId() + " transmitId:" + transmitId);
                        // 1.6 completed uploading file
                        if (isCancelled()) {
                            throw new TaskCancelException();
                        }
                        return uploadFileMeta(uploadMeta, overwriteIfExists);
                    }
                    // The upload request's own exception is kept as the reason; it may be null if
                    // the request recorded none.
                    exception = uploadRequest.getException();
                } else {
                    // Error: failed to get ticket
                    ServerException exception = new ServerException();
                    exception.setError(getTicketTrans.getResCode());
                    exception.setMessage(getTicketTrans.getResMsg());
                    this.exception = exception;
                }
                return false;
            } else {
                // Error: failed to get transmitId
                exception = startUploadFileRequest.getException();
                return false;
            }
        }

        /**
         * Creates the file entry on the server from the transmit id under the given parent, name
         * and directory flag. On success it replaces the local record with the meta the server
         * returned. Returns true whenever the request succeeded with a response, even if
         * fromResInfo yields null and no local change is made.
         */
        private boolean uploadFileMeta(TeamFileMeta uploadMeta, boolean overwriteIfExists) throws Exception {
            if (isCancelled()) {
                throw new TaskCancelException();
            }
            L.d(this, "uploadFileMeta start, name:" + uploadMeta.getName() + " id:" + uploadMeta.getFileId());
            CreateFileMetaReqInfo fileMetaReqInfo = new CreateFileMetaReqInfo();
            fileMetaReqInfo.setGroupId(uploadMeta.getGroupId());
            fileMetaReqInfo.setParentId(uploadMeta.getParentId());
            fileMetaReqInfo.setTransmitId(uploadMeta.getTransmitId());
            fileMetaReqInfo.setDir(uploadMeta.isDir());
            fileMetaReqInfo.setName(uploadMeta.getName());
            // pushFile always passes false here, so an existing file of the same name is not
            // overwritten from these paths.
            fileMetaReqInfo.setOverwrite(overwriteIfExists);
            CreateFileMetaTrans createFileMetaTrans = new CreateFileMetaTrans(fileMetaReqInfo);
            BaseHttpTask<String, Long, FileMetaResInfo> createFileMetaRequest = new CreateFileMetaTask(createFileMetaTrans, false);
            currentTask = createFileMetaRequest;
            FileMetaResInfo fileMetaResInfo = createFileMetaRequest.syncExecute();
            currentTask = null;
            boolean isMetasucceed = createFileMetaRequest.isSucceed();
            if (isMetasucceed && fileMetaResInfo != null) {
                // The server meta can have a different id and local path, so the uploaded file is
                // copied to that path instead of being reused in place.
                TeamFileMeta updateMeta = TeamFileMeta.fromResInfo(fileMetaResInfo);
                if (updateMeta != null) {
                    L.d(this, "uploadFileMeta done, name:" + updateMeta.getName() + " id:" + updateMeta.getFileId());
                    String srcPath = uploadMeta.getAbsolutePath();
                    File srcFile = new File(srcPath);
                    // Marked not dirty because its content now matches the server.
                    updateMeta.setDirty(false);
                    // A failed copy is only logged: the old record is still replaced, but the new
                    // one is not marked downloaded. A missing source file instead deletes the old
                    // record and throws, so the task fails with TempFileNotExistExeption even
                    // though the server meta was created.
                    if (srcFile.exists()) {
                        try {
                            TeamFileUtil.copyFile(uploadMeta.getAbsolutePath(), updateMeta.getAbsolutePath());  // copy temp file to the path of the server's meta
                            updateMeta.setDownloaded(true);
                        } catch (IOException e) {
                            e.printStackTrace();
                            L.e(TAG, "copy temp file to target path failed., " + e.toString());
                        }
                        // Delete then insert, so the local store ends with only the server's
                        // version of this file.
                        mDataSource.deleteTeamFile(uploadMeta); // Now, we have copyed the temp file. So, we can safely delete uploadMeta from TFileMeta.
                        mDataSource.insertOrUpdateTeamFileMeta(updateMeta); // insert the full meta info(returned from the server) to TFileMeta, and final.
                    } else {
                        mDataSource.deleteTeamFile(uploadMeta);
                        // tell the caller that the temp file is missing
                        throw new TempFileNotExistExeption("Coping temp file while uploading failed: temp file dose not exists.", uploadMeta.getName(), String.valueOf(uploadMeta.getFileId()));
                    }
                }
            } else {
                exception = createFileMetaRequest.getException();
            }
            // The result depends only on the create-meta request; local copy problems do not turn
            // a success into false.
            return isMetasucceed && fileMetaResInfo != null ? true : false;
        }
    }

    /**
     * Events identify a file by id and version only; the group id is not passed.
     */
    public interface UploadTeamFileListener {
        public void onUploadTeamFileFailed(long fId, int version, Exception e);

        public void onUploadTeamFileProgressUpdate(long fId, int version, long progress);

        public void onUploadTeamFileCancelled(long fId, int version);

        public void onUploadTeamFileSucceed(long fId, int version);
    }
}
