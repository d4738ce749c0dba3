package observer;

/**
 * Told when the data it watches has changed.
 */
public interface DataObserver {
    void onChanged();
}
