/*
 * Callbacks for the outcome of an IOauth ticket request.
 */
package im.yixin.b.qiye.module.webview.Validation;

public interface OnGetTicketListener {
    void onError();

    void onReceiveTicket(String ticket);
}
