/*
 * Request bean with one ids string and plain accessors; ids stays null until set.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

/**
 * Request body of removing external contacts.
 */
public class RemoveExternContactParams implements Serializable {
    private String ids;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
