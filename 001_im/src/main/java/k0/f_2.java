package k0;

/**
 * A task's outcome, available once it completes: a=add complete listener, b=add failure listener,
 * c=add success listener (all run on the main thread), d=exception, e=result, f=canceled,
 * g=completed, h=successful.
 */
public abstract class f_2<TResult> {
    public abstract f_2<TResult> a(c_2<TResult> listener);

    public abstract f_2<TResult> b(d_2 listener);

    public abstract f_2<TResult> c(e_2<TResult> listener);

    public abstract Exception d();

    public abstract TResult e();

    public abstract boolean f();

    public abstract boolean g();

    public abstract boolean h();
}
