/*
 * Holds a single lazily created list of listeners and tells each of them, in registration order,
 * when the session with a given id is cleared. getInstance has no synchronization. Duplicate
 * registrations are each notified.
 */
package im.yixin.qiye.module.session.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * 向已注册的监听器通知会话变更
 */
public class SessionListenerHub {

    private static SessionListenerHub instance;

    public static SessionListenerHub getInstance() {
        if (instance == null) {
            instance = new SessionListenerHub();
        }
        return instance;
    }

    private List<Listener> listeners = new ArrayList<>();

    public void notifyListeners(String id) {
        // If a listener registers or unregisters from inside this callback, the ArrayList iterator
        // throws ConcurrentModificationException.
        for (Listener listener : listeners) {
            listener.onSessionCleared(id);
        }
    }

    public void updateListener(Listener listener, boolean add) {
        if (add) {
            listeners.add(listener);
        } else {
            listeners.remove(listener);
        }
    }

    public interface Listener {

        void onSessionCleared(String id);
    }
}
