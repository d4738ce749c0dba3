/*
 * Plain holder for the ticket string of a reply, with one getter, one setter and no validation.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response;

import java.io.Serializable;

/** A file-server ticket. */
public class GetTicketResInfo implements Serializable {
    private String ticket;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
