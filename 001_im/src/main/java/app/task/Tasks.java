package app.task;

import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import k0.TaskCompletionSource;

/**
 * A util class for Task.
 */
public final class Tasks {

    /**
     * A listener that counts down its latch on success or on failure.
     */
    public static final class BlockingListener<TResult> implements k0.OnFailureListener, k0.OnSuccessListener<TResult>{

        /**
         * Count is 1, so only the first success or failure call releases waiters.
         */
        public final CountDownLatch latch = new CountDownLatch(1);

        @Override
        public final void onFailure(Exception e) {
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
     * @throws InterruptedException if the waiting thread is interrupted
     *
     */
    public static <TResult> TResult await(@NonNull k0.Task<TResult> task) throws ExecutionException, InterruptedException {
        // Waits until the task completes (its listeners run on the main thread, so the main thread must not wait);
        // unless isSuccessful() is then true, this throws ExecutionException with getException() as the cause.
        checkNotMainThread("await must not be called on the main thread");
        if (!task.isComplete()) {
            BlockingListener<TResult> listener = new BlockingListener<>();
            task.addOnSuccessListener(listener);
            task.addOnFailureListener(listener);
            listener.latch.await();
        }
        if (task.isSuccessful()) {
            return task.getResult();
        }
        throw new ExecutionException(task.getException());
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
    public final <TResult> k0.Task<TResult> callInBackground(@NonNull Executor executor, @NonNull final Callable<TResult> callable) {

        // Callable failures and executor rejection both go to source.setException, so errors reach the
        // returned task instead of the caller.
        final TaskCompletionSource source = new TaskCompletionSource();
        try {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        source.setResult(callable.call());
                    } catch (Exception e) {
                        source.setException(e);
                    }
                }
            });
        } catch (Exception e) {
            source.setException(e);
        }
        // Returned at once, before the callable has run.
        return source.getTask();
    }

}
