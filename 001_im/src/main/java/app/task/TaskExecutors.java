/*
 * Supplies a shared main-thread executor, which posts each runnable through a Handler on the main
 * looper. It also builds new background thread pools sized from the CPU count.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Executors for tasks: a background thread pool and the main thread.
 */
public final class TaskExecutors {

    private static final TaskExecutors instance = new TaskExecutors();

    private final Executor mainExecutor = new MainThreadExecutor();

    static final class MainThreadExecutor implements Executor{

        @Override
        public final void execute(Runnable runnable) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors, the core size is 5 and the maximum is 9.
     */
    static final int corePoolSize = TaskExecutors.cpuCount + 1;
    static final int maxPoolSize = TaskExecutors.cpuCount * 2 + 1;

    public static ExecutorService newBackgroundExecutor() {

        // Each call makes a new pool. Because its queue is unbounded, ThreadPoolExecutor queues
        // tasks rather than growing past the core size, and idle threads, core ones included, end
        // after one second.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static Executor getMainThreadExecutor() {
        return instance.mainExecutor;
    }
}
