/*
 * Reply bean of name plus two ints, isEdit and state; isEdit is an int rather than a boolean, and
 * both ints read as 0 when never set.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

/**
 * Reply of an account state query.
 */
public class UserActiveStatusResInfo implements Serializable {
    private int isEdit;
    private String name;
    private int state;

    public int getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(int isEdit) {
        this.isEdit = isEdit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
