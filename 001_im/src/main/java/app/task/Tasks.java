package app.task;

import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import k0.g_2;

/**
 * A util class for Task.
 */
public final class Tasks {

    /**
     * A listener that counts down its latch on success or on failure.
     */
    public static final class BlockingListener<TResult> implements k0.d_2, k0.e_2<TResult>{

        /**
         * Count is 1, so only the first success or failure call releases waiters.
         */
        public final CountDownLatch latch = new CountDownLatch(1);

        @Override
        public final void a(Exception e) {
            latch.countDown();
        }

        @Override
        public final void onSuccess(TResult result) {
            latch.countDown();
        }
    }

    /**
     * Returns the result of a task.
     *
     * @param <TResult> The result type of <code>task</code>.
     * @param task      a task of result type <code>TResult</code>.
     * @return <code>TResult</code> Returns the result of <code>task</code> if successful.
     * @throws ExecutionException <code>ExecutionException</code>
     *
     */
    public static <TResult> TResult await(@NonNull k0.f_2<TResult> task) throws ExecutionException {
        // Reads the state once without waiting; unless h() is true, this throws ExecutionException
        // with d() as the cause.
        if (task.h()) {
            return task.e();
        }
        throw new ExecutionException(task.d());
    }

    /**
     * Throws if the caller is being executed on the main thread.
     *
     * @param errorMsg The message to set up the {@link IllegalStateException}
     *
     */
    public static void checkNotMainThread(String errorMsg) {

        // A thread with no looper gets null from myLooper and passes.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(errorMsg);
        }
    }

    /**
     * Runs a <code>Callable</code> on the given executor and returns a <code>Task</code> for its result.
     *
     * @param executor The Executor
     * @param callable The callable class.
     * @return Returns <code>Task<TResult></code> The result of the callable.
     *
     */
    public final <TResult> k0.f_2<TResult> callInBackground(@NonNull Executor executor, @NonNull final Callable<TResult> callable) {

        // Callable failures and executor rejection both go to source.b, so errors reach the
        // returned task instead of the caller.
        final g_2 source = new g_2();
        try {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        source.c(callable.call());
                    } catch (Exception e) {
                        source.b(e);
                    }
                }
            });
        } catch (Exception e) {
            source.b(e);
        }
        // Returned at once, before the callable has run.
        return source.a();
    }

}
