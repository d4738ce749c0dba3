package im.yixin.b.qiye.nim.fnpush.msg;

import java.io.Serializable;

/**
 * Push body of a change in the favourites: the client that made it.
 */
public class FavorChangeMsg implements Serializable {
    private int client;

    public int getClient() {
        return client;
    }

    public void setClient(int client) {
        this.client = client;
    }
}
