package im.yixin.b.qiye.module.webview.Validation;

import im.yixin.b.qiye.common.content.Remote;

/** Asks the server for a ticket for a URL and reports it when the reply arrives. */
public interface IOauth {
    void receiveTicket(Remote remote);

    void requestTicket(String url);

    void setOnGetTicketListener(OnGetTicketListener listener);
}
