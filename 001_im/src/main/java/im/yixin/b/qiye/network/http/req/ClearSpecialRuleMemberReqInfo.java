package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of clearing a special rule.
 */
public class ClearSpecialRuleMemberReqInfo implements Serializable {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
