package k0;

/** Complete listener. */
public interface c_2<TResult> {
    void onComplete(f_2<TResult> task);
}
