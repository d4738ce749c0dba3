package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

/**
 * Reply of a ticket request: the service ticket.
 */
public class GetTicketResInfo implements Serializable {
    private String st;

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }
}
