/*
 * Callback handed the completed Task itself, to read its outcome.
 */
package k0;

/** Complete listener. */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
