package app.task2;

/** Base type of app.task2.TaskExecutor. */
public abstract class TaskBase {
}
