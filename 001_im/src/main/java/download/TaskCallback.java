package download;

/**
 * Receives the state changes of an attachment download. For TASK_RUNNING, args are the bytes
 * received and the total (both Long).
 */
public interface TaskCallback {
    void onTransferStateChanged(TaskStatus state, Object... args);
}
