/*
 * Serializable holder for count, expire and customizedPrefix. count starts at 1 and expire starts
 * at DEFAULT_EXPIRE_TIME; both can be changed by setters.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

public class FetchNosTokenParams implements Serializable {

    private int count = 1;

    /**
     * This works even though the constant is declared below it. A static final constant with a
     * constant value is fixed at compile time, so every new instance gets 86400.
     */
    private int expire = DEFAULT_EXPIRE_TIME;

    /**
     * Null until setCustomizedPrefix runs; this class sets no default for it.
     */
    private String customizedPrefix;

    public final static int DEFAULT_EXPIRE_TIME = 86400;

    public int getCount() {
        return count;
    }

    public String getCustomizedPrefix() {
        return customizedPrefix;
    }

    public int getExpire() {
        return expire;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCustomizedPrefix(String customizedPrefix) {
        this.customizedPrefix = customizedPrefix;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }
}
