package k0;

import java.util.concurrent.Executor;

import app.task.TaskExecutors;

public class h_2 {
    /** The main-thread executor that listeners added without an executor run on. */
    public static Executor b() {
        return TaskExecutors.getMainThreadExecutor();
    }
}
