/*
 * Wraps one ThreadPoolExecutor, which a caller must create with createCachedPool or
 * createFixedPool before executeTask does anything. If the pool has been shut down, executeTask
 * builds a replacement with the same core and maximum sizes, keep-alive, queue kind and rejection
 * handler, then submits to it.
 */
package app.task2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor extends TaskBase {

    protected ThreadPoolExecutor executor = null;

    /**
     * A task submitted before any pool is created is silently dropped.
     */
    public void executeTask(Runnable task) {
        if (executor == null) {
            return;
        }
        if (executor != null) {
            if (executor.isShutdown())
            {
                // The keep-alive is carried over in nanoseconds, so no precision is lost. The
                // replacement gets an empty queue of the same kind, and tasks left in the old
                // pool's queue are not moved.
                executor = new ThreadPoolExecutor(
                        executor.getCorePoolSize(),
                        executor.getMaximumPoolSize(),
                        executor.getKeepAliveTime(TimeUnit.NANOSECONDS),
                        TimeUnit.NANOSECONDS,
                        executor.getQueue() instanceof SynchronousQueue
                                ? new SynchronousQueue<Runnable>()
                                : new LinkedBlockingQueue<Runnable>(),
                        executor.getRejectedExecutionHandler());
            }
            executor.execute(task);
        }
    }

    /**
     * Removes only tasks still waiting in the queue, and running tasks go on. The queue is copied
     * first so it is not iterated while entries are being removed.
     */
    public void clearQueue() {
        if (executor != null) {
            List<Runnable> array = new ArrayList<>(executor.getQueue());
            for (Runnable r : array) {
                executor.remove(r);
            }
        }
    }

    /**
     * No core threads and no upper limit. The SynchronousQueue hands each task straight to a
     * thread, and idle threads end after 60 seconds.
     */
    public void createCachedPool() {
        executor =  new ThreadPoolExecutor(
                0,
                Integer.MAX_VALUE,
                60L,
                TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>());
    }

    /**
     * Exactly threadCount threads with an unbounded queue. keepAliveTime is in milliseconds. When
     * a task is rejected, DiscardOldestPolicy drops the oldest waiting task and retries the new
     * one.
     */
    public void createFixedPool(int threadCount, long keepAliveTime) {
        executor =  new ThreadPoolExecutor(
                threadCount,
                threadCount,
                keepAliveTime,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadPoolExecutor.DiscardOldestPolicy());
    }
}
