/*
 * Serializable bean for a pushed task event, read and written by fastjson. The annotated fields
 * use JSON keys that differ from their field names, while timetag, type and uid map under their
 * own names.
 */
package im.yixin.b.qiye.nim.fnpush.msg;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TaskMsg implements Serializable {
    /**
     * fastjson reads and writes this field under the key operate, so a JSON operate value lands in
     * action.
     */
    @JSONField(name = "operate")
    int action;
    /**
     * The JSON key pushContent maps onto content.
     */
    @JSONField(name = "pushContent")
    String content;
    /**
     * The JSON key id maps onto taskId; when the key is missing, taskId stays 0.
     */
    @JSONField(name = "id")
    long taskId;
    long timetag;
    int type;
    long uid;

    public int getAction() {
        return this.action;
    }

    public String getContent() {
        return this.content;
    }

    public long getTaskId() {
        return this.taskId;
    }

    public long getTimetag() {
        return this.timetag;
    }

    public int getType() {
        return this.type;
    }

    public long getUid() {
        return this.uid;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public void setTimetag(long timetag) {
        this.timetag = timetag;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
