package app.task;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Executor;

/**
 * Task callback forOnFailureListener add
 *
 */
public final class FailureDispatcher<TResult> implements k0.TaskCallback<TResult> {

    private final Object lock = new Object();

    @Nullable
    private k0.OnFailureListener listener;

    private Executor executor;

    FailureDispatcher(Executor executor, k0.OnFailureListener listener) {

        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void onComplete(@NonNull final k0.Task<TResult> task) {
        // Only tasks where both isSuccessful() and isCanceled() return false are passed on.
        if (task.isSuccessful() || task.isCanceled()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                synchronized (lock) {
                    if (listener != null) {
                        // getException() is read when the runnable runs on the executor, not when onComplete
                        // is called.
                        listener.onFailure(task.getException());
                    }
                }
            }
        });
    }
}
