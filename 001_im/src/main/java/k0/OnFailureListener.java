package k0;

/** Failure listener. */
public interface OnFailureListener {
    void onFailure(Exception e);
}
