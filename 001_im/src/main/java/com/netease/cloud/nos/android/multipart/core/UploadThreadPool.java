/*
 * Runs multipart upload work on two lazily created, process-wide thread pools: one for whole
 * upload tasks and one for individual part uploads. Both submit methods call the synchronized init
 * first, so each pool is built once, on first use, with its size read from the configuration at
 * that moment. Each pool has a fixed number of threads and an unbounded queue, and its idle
 * threads exit after ten seconds. dumpExecutors reports both pools' counters, and shutDown stops
 * whichever executor it is given.
 */
package com.netease.cloud.nos.android.multipart.core;

import com.netease.cloud.nos.android.multipart.MultiPartUploadManager;
import com.netease.cloud.nos.android.utils.LogUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UploadThreadPool {

    private static final String TAG = LogUtil.makeLogTag(UploadThreadPool.class);

    private static ExecutorService mainTaskExecutor = null; // 上传任务线程池
    private static ExecutorService partTaskExecutor = null; // 分块上传线程池

    /**
     * 构建 executor
     */
    private static ExecutorService buildExecutor(int threadCount) {
        // Core and maximum sizes are equal, so the pool never grows beyond threadCount. A
        // threadCount of zero or less makes the ThreadPoolExecutor constructor throw
        // IllegalArgumentException. The deque has no capacity limit, so queued work waits rather
        // than being rejected.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threadCount, threadCount,
                10, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
        // With this policy, any task the executor refuses, such as one submitted after shutdown,
        // is dropped without an exception.
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy()); // 丢掉被拒绝的任务
        // 核心线程空闲10秒后也会被回收
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static String dumpExecutors() {
        StringBuilder msg = new StringBuilder();
        msg.append("mainExecutor: ");
        if (mainTaskExecutor != null) {
            // The cast holds because the fields are only ever assigned from buildExecutor, which
            // returns a ThreadPoolExecutor.
            ThreadPoolExecutor mainExecutor = (ThreadPoolExecutor) mainTaskExecutor;
            msg.append("activeCount=").append(mainExecutor.getActiveCount()).append(",");
            msg.append("largestPoolSize=").append(mainExecutor.getLargestPoolSize()).append(",");
            msg.append("taskCount=").append(mainExecutor.getTaskCount()).append(",");
            msg.append("completedTaskCount=").append(mainExecutor.getCompletedTaskCount()).append(";");
        }
        msg.append("partExecutor: ");
        if (partTaskExecutor != null) {
            ThreadPoolExecutor partExecutor = (ThreadPoolExecutor) partTaskExecutor;
            msg.append("activeCount=").append(partExecutor.getActiveCount()).append(",");
            msg.append("largestPoolSize=").append(partExecutor.getLargestPoolSize()).append(",");
            msg.append("taskCount=").append(partExecutor.getTaskCount()).append(",");
            msg.append("completedTaskCount=").append(partExecutor.getCompletedTaskCount());
        }

        return msg.toString();
    }

    /**
     * Sizes are read from conf only while a pool is still null. Once created, a pool keeps its
     * thread count even if later configurations differ.
     */
    static synchronized void init(MultiPartAcceleratorConf conf) {
        int maxTaskCount = conf.getMaxUploadThreadCount();
        int maxPartTaskCount = conf.getMaxPartUploadThreadCount();
        LogUtil.d(TAG, "init thread pool: " + maxTaskCount + ", " + maxPartTaskCount);
        if (mainTaskExecutor == null) {
            mainTaskExecutor = buildExecutor(maxTaskCount);
        }
        if (partTaskExecutor == null) {
            partTaskExecutor = buildExecutor(maxPartTaskCount);
        }
    }

    /**
     * This does not clear the static fields, so the pools are not rebuilt afterwards.
     */
    public static void shutDown(ExecutorService executorService) {
        if (executorService == null) {
            return;
        }
        executorService.shutdown();
        try {
            // 最多等待300毫秒让已提交的任务结束
            executorService.awaitTermination(300, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // If the waiting thread is interrupted, running tasks are cancelled and the interrupt
            // flag is restored for the caller.
            executorService.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The returned Future belongs to the caller, who must get or cancel it.
     */
    public static <T> Future<T> submitMainTask(Callable<T> task) {
        init(MultiPartUploadManager.getMultiPartAcceleratorConf());

        return mainTaskExecutor.submit(task);
    }

    public static <T> Future<T> submitPartTask(Callable<T> task) {
        init(MultiPartUploadManager.getMultiPartAcceleratorConf());

        return partTaskExecutor.submit(task);
    }
}
