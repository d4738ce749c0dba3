package k0;

/** Success listener. */
public interface e_2<TResult> {
    void onSuccess(TResult result);
}
