/*
 * Callback handed only the result value of a successful task.
 */
package k0;

/** Success listener. */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
