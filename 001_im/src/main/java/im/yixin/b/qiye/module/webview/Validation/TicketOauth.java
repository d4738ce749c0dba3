/*
 * Requests a js-ticket over HTTP and hands the outcome to a listener. requestTicket starts the
 * request and keeps its transaction, and receiveTicket later checks each incoming remote event
 * against that transaction. The listener has to be set before the response arrives, because a
 * ticket or error that comes back while it is null is dropped without notice.
 */
package im.yixin.b.qiye.module.webview.Validation;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.network.http.FNHttpClient;
import im.yixin.b.qiye.network.http.res.GetTicketResInfo;
import im.yixin.b.qiye.network.http.trans.GetTicketTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;

/**
 * 定义与服务端的通信逻辑, 用于请求js-ticket.
 */
public class TicketOauth implements IOauth {

    /**
     * Holds the latest ticket request. A later requestTicket call replaces it, so responses to
     * earlier requests no longer match.
     */
    private HttpTrans                mHttpTans;
    private OnGetTicketListener      onGetTicketListener;

    @Override
    public void receiveTicket(Remote remote) {
        if (remote.getAction() != 2029) {
            return;
        }
        GetTicketTrans getTicketTrans = ((GetTicketTrans) remote.getBody());
        // Skips responses that belong to some other transaction, even when they carry the same
        // action code.
        if (getTicketTrans.same(mHttpTans)) {
            if (getTicketTrans.isSuccess()) {
                // On success the ticket is the st field of the response data.
                String st = ((GetTicketResInfo) getTicketTrans.getResData()).getSt();
                if (this.onGetTicketListener != null) {
                    this.onGetTicketListener.onReceiveTicket(st);
                }
            } else if (this.onGetTicketListener != null) {
                this.onGetTicketListener.onError();
            }
        }
    }

    @Override
    public void requestTicket(String jsSdkAuthUrl) {
        mHttpTans = FNHttpClient.getTicket(jsSdkAuthUrl);
    }

    @Override
    public void setOnGetTicketListener(OnGetTicketListener listener) {
        this.onGetTicketListener = listener;
    }

}
