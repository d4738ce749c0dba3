/*
 * Forwards every task completion, whether successful, failed or canceled, to an OnCompleteListener
 * on the executor given at construction. Unlike FailureDispatcher and SuccessDispatcher, it does
 * no filtering. The call runs under the dispatcher's own lock, so one dispatcher's listener never
 * runs concurrently with itself.
 */
package app.task;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Executor;

/**
 * Task callback for onCompleteListener add
 *
 */
public final class CompleteDispatcher<TResult> implements k0.TaskCallback<TResult> {

    private final Object lock = new Object();

    @Nullable
    private k0.OnCompleteListener<TResult> listener;

    Executor executor;

    CompleteDispatcher(Executor executor, k0.OnCompleteListener<TResult> listener) {

        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void onComplete(@NonNull final k0.Task<TResult> task) {

        executor.execute(new Runnable() {
            @Override
            public final void run() {
                synchronized (lock) {
                    if (listener != null) {
                        listener.onComplete(task);
                    }
                }
            }
        });
    }
}
