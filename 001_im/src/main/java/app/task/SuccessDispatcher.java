package app.task;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Executor;

/**
 * Task callback forOnSuccessListener add
 *
 */
public final class SuccessDispatcher<TResult> implements k0.b<TResult> {

    private final Object lock = new Object();

    @Nullable
    private k0.e_2<TResult> listener;

    private Executor executor;

    SuccessDispatcher(Executor executor, k0.e_2<TResult> listener) {

        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void onComplete(@NonNull final k0.f_2<TResult> task) {
        // Only tasks where h() is true and f() is false are passed on.
        if (!task.h() || task.f()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                synchronized (lock) {
                    if (listener != null) {
                        // e() is read on the executor thread when the runnable runs.
                        listener.onSuccess(task.e());
                    }
                }
            }
        });
    }
}
