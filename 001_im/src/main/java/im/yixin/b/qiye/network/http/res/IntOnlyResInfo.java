package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

/**
 * A reply whose result is one number.
 */
public class IntOnlyResInfo implements Serializable {
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
