/*
 * Serializable row of the background resend table, holding the request's cmd and body plus the
 * counters BgExecuter advances on each poll. The class only has getters and setters and validates
 * no field, so the counter rules are kept by BgExecuter and RentaDexUtil.
 */
package app.rentadex;

import java.io.Serializable;

/**
 * Http请求后台重发 数据模型
 * 
 */
public class BgRecord implements Serializable{

    /**
     * A negative id means the record has not been stored yet (see RentaDexUtil.handleResult).
     */
    private int id;

    private int cmd;

    private String body;

    private String address;

    /**
     * Number of polls between sends: BgExecuter sends when addTimes + 1 equals it, so a value of 1
     * sends on every poll.
     */
    private int intervalTimes;//重发频率

    /**
     * Sends still allowed; each send lowers it by one, and at zero the record is deleted and
     * failed.
     */
    private int totalTimes;//重发次数

    /**
     * Polls since the last send, reset to 0 whenever it reaches intervalTimes.
     */
    private int addTimes;//累计器
    
    private long createTime;
    
    private String createTransKey="-1";
    
    private String extraStr;//附加信息

    public int getAddTimes() {
        return addTimes;
    }

    public String getAddress() {
        return address;
    }

    public String getBody() {
        return body;
    }

    public int getCmd() {
        return cmd;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCreateTransKey() {
        return createTransKey;
    }

    public String getExtraStr() {
        return extraStr;
    }

    public int getId() {
        return id;
    }

    public int getIntervalTimes() {
        return intervalTimes;
    }

    public int getTotalTimes() {
        return totalTimes;
    }

    public void setAddTimes(int addTimes) {
        this.addTimes = addTimes;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreateTransKey(String createTransKey) {
        this.createTransKey = createTransKey;
    }

    public void setExtraStr(String extraStr) {
        this.extraStr = extraStr;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntervalTimes(int intervalTimes) {
        this.intervalTimes = intervalTimes;
    }

    public void setTotalTimes(int totalTimes) {
        this.totalTimes = totalTimes;
    }


}
