/*
 * Serializable bean holding an id, push content, timetag and uid, all long except the content
 * string, set and read through plain accessors.
 */
package im.yixin.b.qiye.nim.fnpush.msg;

import java.io.Serializable;

public class TaskNotificationMsg implements Serializable {
    /**
     * Fields are package-private and named after their keys directly, unlike TaskMsg, which
     * renames id and pushContent through annotations.
     */
    long id;
    String pushContent;
    long timetag;
    long uid;

    public long getId() {
        return this.id;
    }

    public String getPushContent() {
        return this.pushContent;
    }

    public long getTimetag() {
        return this.timetag;
    }

    public long getUid() {
        return this.uid;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public void setTimetag(long timetag) {
        this.timetag = timetag;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
