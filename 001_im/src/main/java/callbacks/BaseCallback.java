package callbacks;

/** Marker callback type implemented by app.impl.CompositeStub. */
public interface BaseCallback {
}
