/*
 * Serializable holder for an important notice's id plus an int client field, with plain getters
 * and setters.
 */
package im.yixin.b.qiye.module.work.importantnotice;

import java.io.Serializable;

public class SyncIMPNotice implements Serializable {
    /**
     * The fixed serialVersionUID keeps serialized forms readable when the class changes.
     */
    private static final long serialVersionUID = -5510937200513330568L;

    // 扩展参数
    private int client;

    // 重要通知的id
    private long id;

    public int getClient() {
        return client;
    }

    public long getId() {
        return id;
    }

    public void setClient(int client) {
        this.client = client;
    }

    public void setId(long id) {
        this.id = id;
    }
}
