/*
 * Request body of a special rule, carrying one int value that is 0 until set.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of a special rule.
 */
public class GetSpecialRuleDetailReqInfo implements Serializable {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
