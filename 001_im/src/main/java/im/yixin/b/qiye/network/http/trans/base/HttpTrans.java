/*
 * Holds the state every transaction shares: the what and action codes and a serial id drawn from
 * one process-wide counter. It also keeps the request data, the decoded code, message and data,
 * and a background-request record. Subclasses fill the results through the setters during decode.
 * resCode starts at -1, so isSuccess, which requires 200, stays false until a reply is decoded.
 */
package im.yixin.b.qiye.network.http.trans.base;

import transport.TransBase;

import app.rentadex.BgRecord;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 应用层协议<br/>
 */
public abstract class HttpTrans extends TransBase implements im.yixin.b.qiye.network.http.policy.IHttpPolicy {
    /**
     * Static, so sids stay distinct across all transaction types until the counter wraps.
     */
    private static final AtomicInteger serial = new AtomicInteger();

    private BgRecord bgRecord;

    protected String customUrl;

    /**
     * 标记
     */
    public String tag;
    /**
     * 数据体
     */
    private Serializable reqData;
    /**
     * 响应结果
     */
    private Serializable resData;

    /**
     * 是否需要预处理
     */
    private boolean preDo = true;
    /**
     * 请求标识
     */
    private final int what;
    /**
     * 行为标识
     */
    private final int action;

    /**
     * 行为编号
     */
    private final int sid;

    /**
     * 是否忽略tag
     */
    private boolean ignoreTag;

    /**
     * 相应码
     */
    private int resCode = -1;

    /**
     * 相应信息
     */
    private String resMsg = "";

    public HttpTrans(final int what, final int action) {
        super();

        this.what = what;
        this.action = action;
        this.sid = serial.getAndIncrement();

        // Runs inside the base constructor, so getCmd is called before subclass fields are set; an
        // override must not depend on them.
        initBgRecord();
    }

    private void initBgRecord() {
        bgRecord = new BgRecord();
        bgRecord.setId(-1);
        bgRecord.setAddress("-1");
        bgRecord.setCmd(getCmd());
        bgRecord.setAddTimes(0);
        bgRecord.setIntervalTimes(1);
        bgRecord.setTotalTimes(0);
    }

    /**
     * Resets the added count to 0 and replaces the interval and total; the default record uses
     * interval 1 and total 0.
     */
    public void addBgReq(int time, int totalTimes) {
        bgRecord.setAddTimes(0);
        bgRecord.setIntervalTimes(time);
        bgRecord.setTotalTimes(totalTimes);
    }

    public BgRecord bgReq() {
        return bgRecord;
    }

    public void buildBgReq() {
        // Stores the raw encode output, not the encrypted body. encode must return a String or
        // null, otherwise the cast throws ClassCastException.
        bgRecord.setBody((String) encode());
        bgRecord.setCreateTime(System.currentTimeMillis());
        bgRecord.setCreateTransKey(getKey());
    }

    @Override
    public int getAction() {
        return action;
    }

    public String getCustomUrl() {
        return customUrl;
    }

    public String getKey() {
        // For example, what 2000, action 2006 and sid 5 give 2000_2006_5.
        return what + "_" + action + "_" + sid;
    }

    public Serializable getReqData() {
        return reqData;
    }

    public int getResCode() {
        return resCode;
    }

    public Serializable getResData() {
        return resData;
    }

    public String getResMsg() {
        return resMsg;
    }

    public int getSid() {
        return sid;
    }

    @Override
    public int getWhat() {
        return what;
    }

    public boolean isIgnoreTag() {
        return ignoreTag;
    }

    public boolean isPreDo() {
        return preDo;
    }

    public boolean isSuccess() {
        return resCode == 200;
    }

    public boolean needPreDo() {
        return preDo;
    }

    public boolean same(HttpTrans trans) {
        // Because each constructor draws a new sid, separately created transactions differ here
        // unless the counter has wrapped.
        return trans != null && this.what == trans.what && this.action == trans.action && this.sid == trans.sid;
    }

    public void setBgRecord(BgRecord bgReq) {
        this.bgRecord = bgReq;
    }

    public void setCustomUrl(String customUrl) {
        this.customUrl = customUrl;
    }

    public void setIgnoreTag(boolean ignoreTag) {
        this.ignoreTag = ignoreTag;
    }

    public void setPreDo(boolean preDo) {
        this.preDo = preDo;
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


    public static AtomicInteger getSerial() {
        return serial;
    }

}
