/*
 * Data holder for an email bind, unbind or change push, made of the email string, an integer flag
 * and a long timetag.
 */
package im.yixin.b.qiye.nim.fnpush.msg;

import java.io.Serializable;

/**
 * No serialVersionUID is declared here, so the suppression hides the warning while a computed one
 * still applies.
 */
@SuppressWarnings("serial")
public class PushEmailBindStateMsg implements Serializable {

    private String email;
    private int flag;
    private long timetag;

    public String getEmail() {
        return email;
    }

    public int getFlag() {
        return flag;
    }

    public long getTimetag() {
        return timetag;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setTimetag(long timetag) {
        this.timetag = timetag;
    }
}
