/*
 * Describes one transport transaction. A what code and an action code are fixed at construction,
 * and a unique sid comes from a shared counter. Request data is set before the call, and the
 * response code, message and data are filled in afterwards. getKey and same both identify a
 * transaction by the what/action/sid triple.
 */
package im.yixin.b.qiye.nim.trans;

import transport.TransBase;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

public class NimTrans extends TransBase {
    /**
     * Every instance shares this counter; getAndIncrement hands out 0, 1, 2 and so on atomically
     * across threads.
     */
    private static final AtomicInteger serial = new AtomicInteger();
    private final int action;
    private Serializable reqData;
    /**
     * Stays -1 until setResCode runs, so isSuccess, which accepts only 200, reports false for an
     * unanswered transaction.
     */
    private int resCode = -1;
    private String resMsg = "";
    private Serializable resData;
    private final int sid;
    private final int what;

    public NimTrans(int what, int action) {
        this.what = what;
        this.action = action;
        this.sid = serial.getAndIncrement();
    }

    public static AtomicInteger getSerial() {
        return serial;
    }

    @Override
    public int getAction() {
        return this.action;
    }

    /**
     * Example: what 3, action 7 and sid 12 give "3_7_12"; the sid keeps apart two transactions
     * with the same codes.
     */
    public String getKey() {
        return this.what + "_" + this.action + "_" + this.sid;
    }

    public Serializable getReqData() {
        return this.reqData;
    }

    public int getResCode() {
        return this.resCode;
    }

    public Serializable getResData() {
        return this.resData;
    }

    public String getResMsg() {
        return this.resMsg;
    }

    public int getSid() {
        return this.sid;
    }

    @Override
    public int getWhat() {
        return this.what;
    }

    public boolean isSuccess() {
        return this.resCode == 200;
    }

    /**
     * Compares only the triple and ignores request and response data; a null argument gives false.
     */
    public boolean same(NimTrans trans) {
        return trans != null && this.what == trans.what && this.action == trans.action && this.sid == trans.sid;
    }

    public void setReqData(Serializable reqData) {
        this.reqData = reqData;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }

    public void setResData(Serializable resData) {
        this.resData = resData;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }
}
