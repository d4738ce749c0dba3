package remote;

import event.EventDispatcher;
import im.yixin.b.qiye.common.content.Remote;

/**
 * Receiver of the app's Remote messages: bind(true) registers it on the event bus, which calls
 * onReceive on the main thread; bind(false) removes it.
 */
public abstract class RemoteListener {

    public abstract void onReceive(Remote remote);

    public final void bind(boolean bind) {
        EventDispatcher.getInstance().bind(this, bind);
    }
}
