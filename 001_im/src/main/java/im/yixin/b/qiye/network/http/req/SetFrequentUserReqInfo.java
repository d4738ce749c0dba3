/*
 * Serializable request pairing one guids string with an int state; the setters store values
 * unchanged, and state is 0 until set.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

public class SetFrequentUserReqInfo implements Serializable{

    private String guids;

    private int state;


    public String getGuids() {
        return guids;
    }

    public int getState() {
        return state;
    }

    public void setGuids(String guids) {
        this.guids = guids;
    }

    public void setState(int state) {
        this.state = state;
    }
}
