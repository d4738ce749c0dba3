package k0;

import java.util.concurrent.Executor;

import app.task.TaskExecutors;

public class ListenerExecutors {
    /** The main-thread executor that listeners added without an executor run on. */
    public static Executor mainThread() {
        return TaskExecutors.getMainThreadExecutor();
    }
}
