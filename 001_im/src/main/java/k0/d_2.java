package k0;

/** Failure listener. */
public interface d_2 {
    void a(Exception e);
}
