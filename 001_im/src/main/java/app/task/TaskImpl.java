/*
 * A task that completes once, with either a result or an exception, and hands that outcome to
 * callbacks. Each listener is wrapped in a Complete, Failure or Success dispatcher. Dispatchers
 * added before completion are queued, and setResult or setException runs them all under the lock
 * and then drops the queue; those added afterwards run at once. Each dispatcher posts to its own
 * executor, which is ListenerExecutors.mainThread() for the addOn methods. All state except
 * canceled is read and written under the lock.
 */
package app.task;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import k0.ListenerExecutors;

/**
 * Task implementation that holds its listeners until it completes.
 *
 */

public final class TaskImpl<TResult> extends k0.Task<TResult> {

    private final Object lock = new Object();

    /**
     * Read by isCanceled() without the lock; volatile makes writes from other threads visible.
     */
    private volatile boolean canceled;

    /**
     * Guarded by lock. Once it is true, setResult and setException are ignored, so the first
     * outcome wins.
     */
    private boolean completed;

    @Nullable
    private TResult result;

    @Nullable
    private Exception exception;

    private List<k0.TaskCallback<TResult>> listeners = new ArrayList<>();

    @Override
    public final k0.Task<TResult> addOnCompleteListener(k0.OnCompleteListener<TResult> listener) {

        return addCompleteListener(ListenerExecutors.mainThread(), listener);
    }

    @Override
    public final k0.Task<TResult> addOnFailureListener(k0.OnFailureListener listener) {

        return addFailureListener(ListenerExecutors.mainThread(), listener);
    }

    @Override
    public final k0.Task<TResult> addOnSuccessListener(k0.OnSuccessListener<TResult> listener) {

        return addSuccessListener(ListenerExecutors.mainThread(), listener);
    }

    /**
     * Gets the exception that made this task fail.
     *
     * @return Get the error raised in the Task to process the request.
     * Or null if no error occurred.
     */
    @Nullable
    @Override
    public final Exception getException() {

        synchronized (lock) {
            return exception;
        }
    }

    /**
     * Gets the result value that signals success.
     *
     * @return Returns <code>TResult</code> The result of task processing.
     * @throws RuntimeException if the task failed with an exception.
     */
    @Nullable
    @Override
    public final TResult getResult() {

        synchronized (lock) {
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    @Override
    public final boolean isCanceled() {

        return canceled;
    }

    @Override
    public final boolean isComplete() {

        synchronized (lock) {
            return completed;
        }
    }

    @Override
    public final boolean isSuccessful() {

        synchronized (lock) {
            // A completed task with no exception still counts as unsuccessful when it is canceled.
            return completed == true && !isCanceled() && exception == null;
        }
    }

    public final void setException(@NonNull Exception exception) {

        synchronized (lock) {
            if (completed) {
                return;
            }
            // completed is set before notifyListeners runs, so dispatchers checking isSuccessful
            // or reading getResult see the final state.
            completed = true;
            this.exception = exception;

            lock.notifyAll();
            notifyListeners();
        }
    }

    public final void setResult(@Nullable TResult result) {

        synchronized (lock) {
            if (completed) {
                return;
            }
            completed = true;
            this.result = result;

            lock.notifyAll();
            notifyListeners();
        }
    }

    // Add listener start

    public final k0.Task<TResult> addCompleteListener(@NonNull Executor executor, @NonNull k0.OnCompleteListener<TResult> listener) {

        return addListener(new CompleteDispatcher<>(executor, listener));
    }

    public final k0.Task<TResult> addFailureListener(@NonNull Executor executor, @NonNull k0.OnFailureListener listener) {

        return addListener(new FailureDispatcher<>(executor, listener));
    }

    public final k0.Task<TResult> addSuccessListener(@NonNull Executor executor, @NonNull k0.OnSuccessListener<TResult> listener) {

        return addListener(new SuccessDispatcher<>(executor, listener));
    }

    /**
     * Checks completion and queues under the lock, but calls a late listener outside it; the
     * dispatcher then posts to its executor as usual.
     */
    private k0.Task<TResult> addListener(k0.TaskCallback<TResult> listener){
        boolean isGet = false;
        synchronized (lock){
            isGet = isComplete();
            if(!isGet){
                listeners.add(listener);
            }
        }

        if(isGet){
            listener.onComplete(this);
        }
        return this;
    }

    /**
     * Called with the lock already held, which works because monitors are reentrant. Runtime
     * exceptions from a callback propagate unchanged and checked ones are wrapped, which ends the
     * loop. Nulling listeners afterwards is safe because addListener stops queueing once completed
     * is true.
     */
    private void notifyListeners(){
        synchronized (lock){
           for(k0.TaskCallback<TResult> listener: listeners ){

               try {
                   listener.onComplete(this);
               } catch (RuntimeException r) {
                   throw r;
               } catch (Exception e) {
                   throw new RuntimeException(e);
               }
           }
            listeners = null;
        }
    }
}
