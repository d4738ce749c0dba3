package app.task;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Executor;

/**
 * Task callback forOnFailureListener add
 *
 */
public final class FailureDispatcher<TResult> implements k0.b<TResult> {

    private final Object lock = new Object();

    @Nullable
    private k0.d_2 listener;

    private Executor executor;

    FailureDispatcher(Executor executor, k0.d_2 listener) {

        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void onComplete(@NonNull final k0.f_2<TResult> task) {
        // Only tasks where both h() and f() return false are passed on.
        if (task.h() || task.f()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                synchronized (lock) {
                    if (listener != null) {
                        // d() is read when the runnable runs on the executor, not when onComplete
                        // is called.
                        listener.a(task.d());
                    }
                }
            }
        });
    }
}
