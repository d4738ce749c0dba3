/*
 * Request body of the profile rules: an int type and an int targetId, both 0 until set; neither
 * value is checked here.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of the profile rules.
 */
public class GetRules4Profile implements Serializable {
    private int type;
    private int targetId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }
}
