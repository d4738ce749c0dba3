package download;

/** State of an attachment download task. */
public enum TaskStatus {
    TASK_IDLE, TASK_START, TASK_RUNNING, TASK_COMPLETE, TASK_FAILED, TASK_CANCELLED
}
