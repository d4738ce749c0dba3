package k0;

/** Receives a task when it completes (the dispatchers that run the listeners). */
public interface TaskCallback<TResult> {
    void onComplete(Task<TResult> task);
}
