package event;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.b.qiye.nim.trans.NimTrans;

/**
 * A plugin's hooks on the event bus: HTTP replies, IM pushes, other events off and on the UI thread.
 */
public interface EventListener {

    Boolean processHttp(FNHttpsTrans trans);

    void processPush(NimTrans trans);

    /** Not every plugin handles other events; by default none is handled. */
    default Boolean processThread(Remote remote) {
        return false;
    }

    void processUI(Remote remote);
}
