package app.limit;

import java.io.Serializable;

/**
 * A user in the senior (limited-contact) list.
 */
public class LimitUser implements Serializable {
    private long guid;

    public long getGuid() {
        return guid;
    }

    public void setGuid(long guid) {
        this.guid = guid;
    }
}
