package app.task;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Executor;

/**
 * Task callback forOnSuccessListener add
 *
 */
public final class SuccessDispatcher<TResult> implements k0.TaskCallback<TResult> {

    private final Object lock = new Object();

    @Nullable
    private k0.OnSuccessListener<TResult> listener;

    private Executor executor;

    SuccessDispatcher(Executor executor, k0.OnSuccessListener<TResult> listener) {

        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void onComplete(@NonNull final k0.Task<TResult> task) {
        // Only tasks where isSuccessful() is true and isCanceled() is false are passed on.
        if (!task.isSuccessful() || task.isCanceled()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                synchronized (lock) {
                    if (listener != null) {
                        // getResult() is read on the executor thread when the runnable runs.
                        listener.onSuccess(task.getResult());
                    }
                }
            }
        });
    }
}
