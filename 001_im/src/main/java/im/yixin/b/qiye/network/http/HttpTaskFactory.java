/*
 * Picks the HTTP task class for a trans from its getWhat code.
 */
package im.yixin.b.qiye.network.http;

import im.yixin.b.qiye.network.http.task.HttpTask;
import im.yixin.b.qiye.network.http.task.HttpsOKForPostTask;
import im.yixin.b.qiye.network.http.task.HttpsOkForGetTask;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;

public class HttpTaskFactory {
    public static HttpTask create(HttpTrans trans) {
        if (trans == null) {
            return null;
        }
        // 1000 gives a GET task and 2000 a POST task, each cast to FNHttpsTrans. A null trans or
        // any other code returns null, which callers must handle.
        switch (trans.getWhat()) {
            case 1000:
                return new HttpsOkForGetTask((FNHttpsTrans) trans);
            case 2000:
                return new HttpsOKForPostTask((FNHttpsTrans) trans);
            default:
                break;
        }
        return null;
    }
}
