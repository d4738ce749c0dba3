/*
 * Keeps one process-wide set of manageable request tasks so they can be stopped together.
 * getInstance builds the single instance lazily, and every method that reads or changes the set is
 * synchronized on that instance, so adds, removals and stops never interleave. Because the set is
 * a HashSet, adding the same task twice keeps one entry.
 */
package im.yixin.b.qiye.module.clouddisk.task;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import app.log.LogHelper;

/**
 * http任务管理对象，用于存放所有的网络请求任务，方便进行任务管理。
 */

public class RequestManager {
    private static final String TAG = "RequestManager";
    /**
     * Iteration order is unspecified, so stopAll stops tasks in no particular order; only touched
     * while holding the instance lock.
     */
    private Set<IManageableTask> runningTask;
    /**
     * volatile makes a thread that sees a non-null value in the unlocked check also see the fully
     * constructed manager.
     */
    private static volatile RequestManager sRequestManager;

    private RequestManager() {
        runningTask = new HashSet<>();
    }

    /**
     * 获取唯一实例
     */
    public static RequestManager getInstance() {
        if (sRequestManager == null) {
            synchronized (RequestManager.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (sRequestManager == null) {
                    sRequestManager = new RequestManager();
                }
            }
        }
        return sRequestManager;
    }

    /**
     * 添加可管理的task
     */
    public synchronized void manageTask(IManageableTask task) {
        runningTask.add(task);
        LogHelper.debug(TAG, "One task added, total task size is " + runningTask.size());
    }

    public synchronized void removeTask(IManageableTask task){
        runningTask.remove(task);
        LogHelper.debug(TAG, "One task removed, total task size is " + runningTask.size());
    }

    /**
     * 停止并移除所有请求任务
     */
    public synchronized void stopAll() {
        // Removing through the iterator rather than the set avoids a
        // ConcurrentModificationException while walking it.
        Iterator<IManageableTask> tasks = runningTask.iterator();
        while (tasks.hasNext()){
            tasks.next().stop();
            tasks.remove();
        }
    }

    /**
     * The task is only stopped and stays in the set, so the logged size is unchanged until
     * removeTask or stopAll drops it.
     */
    public synchronized void stopTask(IManageableTask task) {
        task.stop();
        LogHelper.debug(TAG, "One task stopped, total task size is " + runningTask.size());
    }
}
