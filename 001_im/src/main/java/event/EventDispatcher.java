package event;

import android.os.Handler;
import android.os.Looper;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.b.qiye.nim.trans.NimTrans;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import remote.RemoteListener;

/**
 * The in-process event bus. A Remote goes first to the plugins' EventListeners (processHttp for an
 * HTTP transaction's own reply, not a later Remote that carries it, processPush for an IM push, processThread otherwise) on the calling or the bus
 * thread, then to processUI and the bound RemoteListeners on the main thread.
 */
public class EventDispatcher {

    private static final EventDispatcher INSTANCE = new EventDispatcher();

    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    private final List<RemoteListener> remoteListeners = new CopyOnWriteArrayList<>();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "event-dispatcher");
        t.setDaemon(true);
        return t;
    });

    private Handler uiHandler;

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void register(EventListener listener) {
        addListener(listener);
    }

    public void registerListener(EventListener listener) {
        addListener(listener);
    }

    public void bind(RemoteListener listener, boolean bind) {
        if (bind) {
            if (!remoteListeners.contains(listener)) {
                remoteListeners.add(listener);
            }
        } else {
            remoteListeners.remove(listener);
        }
    }

    /** Delivers on the bus thread, then on the main thread. */
    public void post(final Remote remote) {
        worker.execute(() -> dispatch(remote));
    }

    /** Delivers on the calling thread, then on the main thread. */
    public void postSync(Remote remote) {
        dispatch(remote);
    }

    public void dispatch(final Remote remote) {
        Object body = remote.getBody();
        for (EventListener listener : listeners) {
            if (body instanceof FNHttpsTrans && remote.getAction() == ((FNHttpsTrans) body).getAction()) {
                listener.processHttp((FNHttpsTrans) body);
            } else if (body instanceof NimTrans) {
                listener.processPush((NimTrans) body);
            } else {
                listener.processThread(remote);
            }
        }
        runOnUi(() -> {
            for (EventListener listener : listeners) {
                listener.processUI(remote);
            }
            for (RemoteListener listener : remoteListeners) {
                listener.onReceive(remote);
            }
        });
    }

    private void runOnUi(Runnable runnable) {
        Looper main = Looper.getMainLooper();
        if (Looper.myLooper() == main) {
            runnable.run();
            return;
        }
        synchronized (this) {
            if (uiHandler == null) {
                uiHandler = new Handler(main);
            }
        }
        uiHandler.post(runnable);
    }
}
