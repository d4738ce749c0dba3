/*
 * Data holder for an app badge push whose type chooses between the feed reminder and the app
 * message reminder. The type exposed by getType follows the nested Data when it is present and
 * otherwise keeps its last value.
 */
package im.yixin.b.qiye.nim.fnpush.msg;

import java.io.Serializable;

@SuppressWarnings("serial")
public class PushAppRedMsg implements Serializable {
    public static final int TYPE_FEED = 0; // 工作圈更新提醒
    public static final int TYPE_MSG = 1; // 应用消息提醒
    private static final long serialVersionUID = 974047450147705806L;

    private String appKey;
    private int client;
    private Data data;
    private String fromAccount;
    private long timetag;
    /**
     * No setter exists, so this field changes only inside getType and starts as TYPE_FEED.
     */
    private int type = 0; // 1应用消息提醒 0 工作圈更新提醒

    public String getAppKey() {
        return appKey;
    }

    public int getClient() {
        return client;
    }

    public Data getData() {
        return data;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public long getTimetag() {
        return timetag;
    }

    /**
     * A getter with a side effect: with data.type 1 it stores and returns 1, and if data is later
     * set to null it still returns 1, not 0.
     */
    public int getType() {
        if (data != null) {
            this.type = data.getType();
        }

        return type;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setClient(int client) {
        this.client = client;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public void setTimetag(long timetag) {
        this.timetag = timetag;
    }

    /**
     * Holds the type that getType copies into the outer object.
     */
    public static class Data implements Serializable {

        private static final long serialVersionUID = -231405639132998506L;

        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}
