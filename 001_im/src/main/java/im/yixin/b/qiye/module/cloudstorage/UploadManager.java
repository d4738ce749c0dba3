/*
 * Queues cloud-disk file uploads as Task runnables on one background thread, keyed by
 * CloudStorageHelper.generateTaskKey, and reports progress and results to registered listeners on
 * the main thread. Each task marks its record running and checks disk space through a team or
 * personal repository. If the record has no remote path yet, the task uploads the local file to
 * NOS and blocks its worker until the NOS callback fires. It then creates the file entry, saves it
 * and sends an upload message. removeTask, clearAllTask and reset cancel tasks by setting a flag,
 * aborting any stored future and waking a waiting worker.
 */
package im.yixin.b.qiye.module.cloudstorage;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.nos.model.NosTransferProgress;
import com.netease.service.NosUploadCallback;
import com.netease.service.PluginCenter;
import com.netease.service.nim.NimPluginHelper;

import app.log.LogHelper;
import app.cloudstorage.CloudFileRepository;
import app.cloudstorage.PersonalCloudFileRepository;
import app.cloudstorage.TeamCloudFileRepository;
import team.cloud.CloudSpaceUtil;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.cloudstorage.model.DiskFileUploadRecord;
import im.yixin.b.qiye.module.cloudstorage.model.FileMetaData;
import im.yixin.b.qiye.network.http.FNHttpClient;
import im.yixin.b.qiye.network.http.code.FNHttpResCodeUtil;
import im.yixin.b.qiye.network.http.res.CreateFileResInfo;
import im.yixin.b.qiye.network.http.util.UIResult;
import im.yixin.qiye.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class UploadManager {

    public static final String TAG = "UploadManager";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built manager; reset
     * nulls it, so the next getInstance builds a new manager with a new thread.
     */
    private static volatile UploadManager sInstance;

    /**
     * Concurrent map because it is read and changed from the main thread, the upload worker thread
     * (syncFile) and the NOS callbacks.
     */
    private ConcurrentHashMap<String, Task> mTasks = new ConcurrentHashMap<>();
    /**
     * Created on the first register; while it is null, notifyUI sends nothing.
     */
    private List<OnStatusChangeListener> mOnStatusChangeListenerList;
    /**
     * Kept in a field so reset can unregister the same observer instance it registered.
     */
    private final Observer<NosTransferProgress> mNosTransferProgressObserver;

    /**
     * Runs posted tasks one at a time in post order. A task that waits for its NOS callback holds
     * this thread, so later tasks queue behind it.
     */
    private Handler mHandler;
    private Handler mUiHandler;

    private UploadManager() {
        // The thread is started before getLooper, which returns null for a thread that has not
        // been started.
        HandlerThread handlerThread = new HandlerThread("upload_file");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
        mUiHandler = new Handler(Looper.getMainLooper());
        mNosTransferProgressObserver = new Observer<NosTransferProgress>() {
            @Override
            public void onChanged(NosTransferProgress nosTransferProgress) {
                // Scans every task, and the first running task whose local path equals the
                // progress key gets the transferred and total byte counts. The return stops the
                // scan, so if two running tasks share a local path only the first is updated.
                Iterator<Map.Entry<String, Task>> it = mTasks.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Task> taskEntry = it.next();
                    Task task = taskEntry.getValue();
                    // status 3: uploading
                    if (TextUtils.equals(nosTransferProgress.getKey(), task.record.getLocalPath()) && task.record.getStatus() == DiskFileUploadRecord.STATUS_RUNNING) {
                        task.record.setUpload(nosTransferProgress.getTransferred());
                        task.record.setTotal(nosTransferProgress.getTotal());
                        notifyUIWithCheck(task.record, null, "");
                        return;
                    }
                }
            }
        };
        // Registered with true here; reset passes false to unregister.
        PluginCenter.getNimPlugin().observerNosUploadProgress(mNosTransferProgressObserver, true);
    }

    /**
     * A non-null record that is not in STATUS_SUCC produces onStatusChange, and a non-null info
     * produces onUploadSucc. Because syncFile sets STATUS_SUCC before notifying, a success yields
     * only onUploadSucc, while progress and failures yield only onStatusChange.
     */
    private void notifyUI(DiskFileUploadRecord record, CreateFileResInfo info, String errMsg) {
        if (mOnStatusChangeListenerList != null) {
            for (OnStatusChangeListener onStatusChangeListener : mOnStatusChangeListenerList) {
                if (record != null && record.getStatus() != DiskFileUploadRecord.STATUS_SUCC) {
                    onStatusChangeListener.onStatusChange(record, errMsg);
                }
                if (info != null) {
                    onStatusChangeListener.onUploadSucc(record, info);
                }
            }
        }
    }

    private void notifyUIWithCheck(@Nullable DiskFileUploadRecord record,
                                   CreateFileResInfo info,
                                   String errMsg) {
        // Runs inline when already on the main looper and posts otherwise. A posted run reads the
        // record when it runs, so it sees any later changes to that record.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            notifyUI(record, info, errMsg);
        } else {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyUI(record, info, errMsg);
                }
            });
        }
    }

    public static UploadManager getInstance() {
        if (sInstance == null) {
            synchronized (UploadManager.class) {
                if (sInstance == null) {
                    sInstance = new UploadManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Any exception from uploadNosRecord is printed and swallowed. File.length gives 0 for a
     * missing file.
     */
    public static void traceUploadNos(File file, String url) {
        try {
            FNHttpClient.uploadNosRecord(file.getName(), url, file.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If a task already exists under the same key, only the map entry is replaced. The earlier
     * Task is not cancelled or taken off the handler queue.
     */
    @UiThread
    public void addTask(DiskFileUploadRecord record) {
        Task task = new Task(record);
        String key = CloudStorageHelper.generateTaskKey(record);
        Task originTask = mTasks.get(key);
        if (originTask != null) {
            LogHelper.info(TAG, String.format("%s task to add already exist", key));
        }
        mTasks.put(key, task);
        // Queued behind any running or pending task and executed on the upload thread.
        mHandler.post(task);
        LogHelper.debug(TAG, "addTask: upload ready filename=" + record.getFileName());
    }

    /**
     * For every task this sets the cancel flag, aborts any stored future, and signals the
     * condition so a worker waiting in uploadFile wakes and leaves its wait loop. Tasks not yet
     * started are then dropped from the handler queue, and the map is emptied.
     */
    public void clearAllTask() {
        Iterator<Map.Entry<String, Task>> it = mTasks.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Task> taskEntry = it.next();
            Task task = taskEntry.getValue();
            task.cancelled.set(true);
            if (task.nosUpload != null) {
                if (!task.nosUpload.abort()) {
                    LogHelper.debug(TAG, String.format("%s task abort fail", CloudStorageHelper.generateTaskKey(task.record)));
                }
            }
            try {
                // The lock must be held to call signalAll, or Condition throws
                // IllegalMonitorStateException.
                task.mLock.lock();
                task.mCondition.signalAll();
            } finally {
                task.mLock.unlock();
            }
        }
        mHandler.removeCallbacksAndMessages(null);
        mTasks.clear();
    }

    /**
     * Collects the keys first and removes them afterwards. Only the map entries go, so getTasks
     * stops listing these records. A task whose disk check failed stays in the map as FAILED until
     * this runs.
     */
    public void clearFailedTask() {
        List<String> keyList = new ArrayList<>();
        Iterator<Map.Entry<String, Task>> it = mTasks.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Task> taskEntry = it.next();
            Task task = taskEntry.getValue();
            // status 2: failed
            if (task.record.getStatus() == DiskFileUploadRecord.STATUS_FAILED) {
                keyList.add(CloudStorageHelper.generateTaskKey(task.record));
            }
        }
        for (String s : keyList) {
            mTasks.remove(s);
        }
    }

    /**
     * Returns the live record objects, not copies, matching both disk type and directory id. The
     * order follows map iteration, and the list is empty when nothing matches.
     */
    public List<DiskFileUploadRecord> getTasks(long networkDiskType, long parentFileId) {
        List<DiskFileUploadRecord> recordList = new ArrayList<>();
        Iterator<Map.Entry<String, Task>> it = mTasks.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Task> taskEntry = it.next();
            Task task = taskEntry.getValue();
            if (task.record.getDiskType() == networkDiskType && task.record.getDirectoryId() == parentFileId) {
                recordList.add(task.record);
            }
        }
        return recordList;
    }

    /**
     * Duplicates are not filtered, so a listener registered twice receives each event twice.
     * unregister removes one occurrence per call.
     */
    public void register(OnStatusChangeListener onStatusChangeListener) {
        if (mOnStatusChangeListenerList == null) {
            mOnStatusChangeListenerList = new ArrayList<>();
        }
        mOnStatusChangeListenerList.add(onStatusChangeListener);
    }

    /**
     * Removes and cancels the task. removeCallbacks drops it if it is still queued. If it is
     * waiting in uploadFile, the signal wakes it, the cancel flag ends the wait and syncFile is
     * skipped because no remote path was set. An unknown key is only logged.
     */
    public void removeTask(DiskFileUploadRecord record) {
        String key = CloudStorageHelper.generateTaskKey(record);
        Task task = mTasks.remove(key);
        if (task != null) {
            task.cancelled.set(true);
            mHandler.removeCallbacks(task);
            if (task.nosUpload != null) {
                if (!task.nosUpload.abort()) {
                    LogHelper.debug(TAG, String.format("%s task abort fail", CloudStorageHelper.generateTaskKey(task.record)));
                }
            }
            try {
                task.mLock.lock();
                task.mCondition.signalAll();
            } finally {
                task.mLock.unlock();
            }
        } else {
            LogHelper.debug(TAG, String.format("%s task to remove not exist", key));
        }
    }

    /**
     * Tasks are cleared first so waiting workers wake before the looper quits. After quitSafely
     * this instance's thread is gone, so nulling sInstance makes the next getInstance create a
     * fresh manager. Listeners are not carried over.
     */
    public void reset() {
        clearAllTask();
        PluginCenter.getNimPlugin().observerNosUploadProgress(mNosTransferProgressObserver, false);
        mHandler.getLooper().quitSafely();
        sInstance = null;
    }

    public void unregister(OnStatusChangeListener onStatusChangeListener) {
        if (mOnStatusChangeListenerList != null) {
            mOnStatusChangeListenerList.remove(onStatusChangeListener);
        }
    }

    /**
     * One upload of one record. The lock, condition and mUploadDone hand the NOS callback result
     * from the thread that calls back to the worker thread blocked in uploadFile.
     */
    class Task implements Runnable {

        private ReentrantLock mLock = new ReentrantLock();
        private Condition mCondition = mLock.newCondition();
        private CloudFileRepository service;
        private AtomicBoolean cancelled = new AtomicBoolean(false);
        private DiskFileUploadRecord record;
        private AbortableFuture<String> nosUpload;
        /**
         * Set to true under the lock by either NOS callback. Together with the cancel flag, it
         * ends the worker's wait.
         */
        private boolean mUploadDone;

        /**
         * The repository is chosen once, from isTeamFile.
         */
        public Task(DiskFileUploadRecord record) {
            this.record = record;
            if (record.isTeamFile()) {
                this.service = new TeamCloudFileRepository();
            } else {
                this.service = new PersonalCloudFileRepository();
            }
        }

        /**
         * Returns true only for a Success carrying true. A Success carrying false fails the record
         * with the space tip. Any other result is cast to Failure, and its message is used, or the
         * string resource when that message is empty.
         */
        private boolean checkDiskUsage(DiskFileUploadRecord record) {
            File file = new File(record.getLocalPath());
            UIResult<Boolean> checkSpaceResult = service.checkDiskSpace(record.getDiskType(), file.length());
            if (checkSpaceResult instanceof UIResult.Success) {
                if (!((UIResult.Success<Boolean>) checkSpaceResult).getData()) {
                    String errorMsg = CloudSpaceUtil.getSpaceTip(record.getDiskType());
                    LogHelper.debug(TAG, "UploadTask: upload error msg=" + errorMsg);
                    onUploadFail(record, errorMsg);
                    return false;
                }
                return true;
            } else {
                int resId = R.string.auto_gen_stringid187;
                LogHelper.debug(TAG, AppCache.getString(resId));
                String errorMsg = ((UIResult.Failure) checkSpaceResult).getErrorMsg();
                onUploadFail(record, TextUtils.isEmpty(errorMsg) ? AppCache.getString(resId) : errorMsg);
                return false;
            }
        }

        /**
         * Marks the record failed and notifies. With a non-success status and null info, listeners
         * get only onStatusChange. The task is not removed from the map here.
         */
        private void onUploadFail(DiskFileUploadRecord record, String errorMsg) {
            record.setStatus(DiskFileUploadRecord.STATUS_FAILED);
            record.setFailReason(errorMsg);
            notifyUIWithCheck(record, null, errorMsg);
        }

        /**
         * On success the created entry gets the disk type and the record's remote path as its
         * download URL, and is saved locally. The task then leaves the map and listeners get
         * onUploadSucc. On failure the error hint is built from the code and message, and the task
         * stays in the map as FAILED.
         */
        private void syncFile(DiskFileUploadRecord record, long networkDiskType, long fileSize, boolean isNewFile) {
            UIResult<CreateFileResInfo> createFileResult = service.createFile(record,
                    record.getDirectoryId(), fileSize, isNewFile);
            if (createFileResult instanceof UIResult.Success) {
                CreateFileResInfo file = ((UIResult.Success<CreateFileResInfo>) createFileResult).getData();
                file.setDiskType(networkDiskType);
                file.setDownloadUrl(record.getRemotePath());
                service.saveCreatedFile(file);
                // Must be set before notifyUIWithCheck so notifyUI skips onStatusChange for this
                // success.
                record.setStatus(DiskFileUploadRecord.STATUS_SUCC);
                //提交消息
                service.sendUploadMessage(file);
                LogHelper.debug(TAG, "UploadTask: upload succ filename=" + record.getFileName());
                mTasks.remove(CloudStorageHelper.generateTaskKey(record));
                notifyUIWithCheck(record, file, "");
            } else {
                LogHelper.debug(TAG, "UploadTask: createfile fail filename=" + record.getFileName());
                UIResult.Failure f = ((UIResult.Failure) createFileResult);
                String errMsg = FNHttpResCodeUtil.getHint(2147,
                        f.getErrorCode(), f.getErrorMsg(), "");
                onUploadFail(record, errMsg);
            }
        }

        /**
         * With no remote path, the NOS upload is started on the main thread and this worker blocks
         * until a callback or cancellation. With a remote path already present, the NOS step is
         * skipped and syncFile runs directly.
         */
        private void uploadFile(DiskFileUploadRecord record) {
            LogHelper.debug(TAG, "UploadTask: upload running filename=" + record.getFileName());
            if (TextUtils.isEmpty(record.getRemotePath())) {
                File file = new File(record.getLocalPath());
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        NimPluginHelper.uploadToNos(file.getAbsolutePath(), new NosUploadCallback() {

                            @Override
                            public void onError(int code, @Nullable String message) {
                                LogHelper.debug(TAG, "UploadTask: upload cancel filename=" + record.getFileName());
                                // The task leaves the map on any error. Failure is reported only
                                // when the task was not cancelled, so removeTask or clearAllTask
                                // produces no error notice.
                                mTasks.remove(CloudStorageHelper.generateTaskKey(record));
                                setNosUpload(null);
                                if (!cancelled.get()) {
                                    onUploadFail(record, message);
                                }
                                try {
                                    mLock.lock();
                                    // Set and signalled under the lock, so the worker cannot miss
                                    // the signal between checking the flag and calling await.
                                    mUploadDone = true;
                                    mCondition.signalAll();
                                } finally {
                                    mLock.unlock();
                                }
                            }

                            @Override
                            public void onSuccess(@NonNull String key, @NonNull String url, @Nullable JSONObject params) {
                                // The URL is stored before the signal, so the woken worker finds
                                // it and proceeds to syncFile.
                                record.setRemotePath(url);
                                setNosUpload(null);
                                try {
                                    mLock.lock();
                                    mUploadDone = true;
                                    mCondition.signalAll();
                                } finally {
                                    mLock.unlock();
                                }
                            }
                        });
                    }
                });
                // wait for the nos upload callback before creating the file record
                try {
                    mLock.lock();
                    // The loop handles spurious wakeups. It also skips waiting entirely when the
                    // callback already ran before the worker took the lock.
                    while (!mUploadDone && !cancelled.get()) {
                        mCondition.await();
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the wait. The finally block still unlocks and checks the
                    // remote path.
                    e.printStackTrace();
                } finally {
                    mLock.unlock();
                    // syncFile runs only when onSuccess stored a URL. After onError, or after a
                    // cancellation that ended the wait first, the path is empty and the task ends
                    // here.
                    if (!TextUtils.isEmpty(record.getRemotePath())) {
                        syncFile(record, record.getDiskType(), file.length(), record.isNewFile());
                    }
                }
            } else {
                File file = new File(record.getLocalPath());
                syncFile(record, record.getDiskType(), file.length(), record.isNewFile());
            }
        }

        @Override
        public void run() {
            // Set first so the progress observer, which matches only running tasks, can update
            // this record.
            record.setStatus(DiskFileUploadRecord.STATUS_RUNNING);
            // When checkDiskUsage returns false it has already reported a failure.
            if (checkDiskUsage(record)) {
                uploadFile(record);
            }
        }

        /**
         * Holds the future that removeTask and clearAllTask abort; null means there is nothing to
         * abort.
         */
        public void setNosUpload(AbortableFuture<String> nosUpload) {
            this.nosUpload = nosUpload;
        }
    }

    /**
     * Every call arrives through notifyUIWithCheck, so both methods run on the main thread.
     * onStatusChange carries progress and failures, and onUploadSucc carries the created file.
     */
    public interface OnStatusChangeListener {
        void onStatusChange(DiskFileUploadRecord record, String errMsg);

        void onUploadSucc(DiskFileUploadRecord record, FileMetaData file);
    }


}
