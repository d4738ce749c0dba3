package k0;

/** Receives a task when it completes (the dispatchers that run the listeners). */
public interface b<TResult> {
    void onComplete(f_2<TResult> task);
}
