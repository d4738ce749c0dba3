/*
 * Creates one fixed-size pool when the class loads and shares it through getInstance. Its threads
 * are daemons named task-1, task-2 and so on.
 */
package app.task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's one background pool. Every getter hands out the same executor; clear() drops the
 * tasks still waiting (running ones go on).
 */
public final class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();

    private final ThreadPoolExecutor executor;

    private TaskExecutor() {
        final AtomicInteger count = new AtomicInteger();
        // At least two threads, for example 8 on eight cores. Core equals max because an unbounded
        // queue never starts threads beyond the core size.
        int threads = Math.max(2, Runtime.getRuntime().availableProcessors());
        executor = new ThreadPoolExecutor(threads, threads, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), r -> {
                    Thread t = new Thread(r, "task-" + count.incrementAndGet());
                    t.setDaemon(true);
                    return t;
                });
        // Even core threads end after 60 idle seconds, so an unused pool shrinks to none and
        // starts threads again on new work.
        executor.allowCoreThreadTimeOut(true);
    }

    public static TaskExecutor getInstance() {
        return instance;
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    public ThreadPoolExecutor getBackground() {
        return executor;
    }

    public ThreadPoolExecutor getBackgroundExecutor() {
        return executor;
    }

    public ThreadPoolExecutor getIoExecutor() {
        return executor;
    }

    public ThreadPoolExecutor getThreadPool() {
        return executor;
    }

    public ThreadPoolExecutor getWorker() {
        return executor;
    }

    public void clear() {
        // The queue is copied first so that removal does not change the collection being iterated.
        List<Runnable> queued = new ArrayList<>(executor.getQueue());
        for (Runnable r : queued) {
            executor.remove(r);
        }
    }
}
