/*
 * Process-wide Observable singleton that broadcasts events to registered observers. The holder
 * class creates it lazily on the first getInstance call.
 */
package audio;

import android.os.Message;

import java.util.Observable;

/**
 * 用于发送全局事件，以观察者模式实现
 */
public class EventNotifier extends Observable {

    private static final class InstanceHolder {
        private final static EventNotifier instance = new EventNotifier();
    }

    private EventNotifier() {
    }

    public static EventNotifier getInstance() {
        return InstanceHolder.instance;
    }

    @Deprecated
    public void notifyEvent(int event) {
        this.setChanged();
        this.notifyObservers(event);
    }

    /**
     * Wraps the id and payload in a pooled Message. setChanged must come before notifyObservers,
     * or the observers are not called.
     */
    public void postMessage(int msgId, Object msg) {
        Message message = Message.obtain();
        message.what = msgId;
        message.obj = msg;
        this.setChanged();
        this.notifyObservers(message);
    }
}
