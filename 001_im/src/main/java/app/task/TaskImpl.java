package app.task;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import k0.h_2;

/**
 * Task implementation that holds its listeners until it completes.
 *
 */

public final class TaskImpl<TResult> extends k0.f_2<TResult> {

    private final Object lock = new Object();

    /**
     * Read by f() without the lock; volatile makes writes from other threads visible.
     */
    private volatile boolean canceled;

    private boolean completed;

    @Nullable
    private TResult result;

    @Nullable
    private Exception exception;

    /**
     * Holds dispatchers until completion; notifyListeners sets it to null afterwards.
     */
    private List<k0.b<TResult>> listeners = new ArrayList<>();

    @Override
    public final k0.f_2<TResult> a(k0.c_2<TResult> listener) {

        return addCompleteListener(h_2.b(), listener);
    }

    @Override
    public final k0.f_2<TResult> b(k0.d_2 listener) {

        return addFailureListener(h_2.b(), listener);
    }

    @Override
    public final k0.f_2<TResult> c(k0.e_2<TResult> listener) {

        return addSuccessListener(h_2.b(), listener);
    }

    /**
     * Gets the exception that made this task fail.
     *
     * @return Get the error raised in the Task to process the request.
     * Or null if no error occurred.
     */
    @Nullable
    @Override
    public final Exception d() {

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
    public final TResult e() {

        // Throws when failed; before completion, or after setResult(null), it returns null.
        synchronized (lock) {
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    @Override
    public final boolean f() {

        return canceled;
    }

    @Override
    public final boolean g() {

        synchronized (lock) {
            return completed;
        }
    }

    @Override
    public final boolean h() {

        synchronized (lock) {
            // True only once completed, not canceled and without an exception.
            return completed == true && !f() && exception == null;
        }
    }

    public final void setException(@NonNull Exception exception) {

        synchronized (lock) {
            // Later calls are ignored, so the first of setResult or setException wins.
            if (completed) {
                return;
            }
            completed = true;
            this.exception = exception;

            // Wakes threads waiting on lock. completed must be set before notifyListeners so that
            // addListener dispatches directly from then on and never touches the nulled list.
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

    public final k0.f_2<TResult> addCompleteListener(@NonNull Executor executor, @NonNull k0.c_2<TResult> listener) {

        return addListener(new CompleteDispatcher<>(executor, listener));
    }

    public final k0.f_2<TResult> addFailureListener(@NonNull Executor executor, @NonNull k0.d_2 listener) {

        return addListener(new FailureDispatcher<>(executor, listener));
    }

    public final k0.f_2<TResult> addSuccessListener(@NonNull Executor executor, @NonNull k0.e_2<TResult> listener) {

        return addListener(new SuccessDispatcher<>(executor, listener));
    }

    private k0.f_2<TResult> addListener(k0.b<TResult> listener){
        // The lock covers only the check and the add; for a completed task the listener is called
        // after the lock is released.
        boolean isGet = false;
        synchronized (lock){
            isGet = g();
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
     * Runs under lock. An exception from one dispatcher propagates out of setResult or
     * setException and skips the remaining ones.
     */
    private void notifyListeners(){
        synchronized (lock){
           for(k0.b<TResult> listener: listeners ){

               try {
                   listener.onComplete(this);
               } catch (RuntimeException r) {
                   throw r;
               } catch (Exception e) {
                   throw new RuntimeException(e);
               }
           }
            // Any later addListener sees completed and does not touch the list.
            listeners = null;
        }
    }
}
