/*
 * Represents one message inside an aggregated message, plus two kinds built on the client: an
 * inner marker and a time tip. The raw values stay in uid, mt, na, t and c, while the parsed form
 * of c is kept apart in content. isInner is filled by MergeMsgsInfo.setData from the JSON in c.
 * createTimeTipMergeMsg builds a date-range header from a list of these, and the accessors
 * implement MergeMsgInterface so other modules read them through that interface.
 */
package im.yixin.b.qiye.network.http.res;

import com.netease.service.nim.MergeMsgInterface;

import im.yixin.qiye.common.util.CollectionUtils2;

import java.io.Serializable;
import java.util.List;

import app.ui.toast.DateUtil2;

/**
 * 聚合消息内的消息
 */
public class MergeMsg implements Serializable, MergeMsgInterface {

    public static final int MSG_TYPE_UNKNOW = -1;   //未知(支持单聊消息不支持)
    public static final int MSG_TYPE_TEXT = 0;      //文本
    public static final int MSG_TYPE_IMAGE = 1;     //图片
    public static final int MSG_TYPE_VIDEO = 3;     //视频
    public static final int MSG_TYPE_FILE = 6;      //文件
    public static final int MSG_TYPE_LINK = 102;    //网页链接
    public static final int MSG_TYPE_FOLDER = 103;  //文件夹(支持单聊消息不支持)
    /**
     * These two codes are assigned on the client (createTimeTipMergeMsg sets MSG_TYPE_TIMTIP), so
     * they must stay distinct from codes that arrive in mt from the server.
     */
    public static final int MSG_TYPE_INNER = -2;    //内部消息标识，不从服务器获取，不做计算用
    public static final int MSG_TYPE_TIMTIP = 90001;    //时间提醒，不从服务器获取，不做计算用

    private String uid;     //消息 uid
    private int mt;         //消息类型
    private String na;      //当逆向分享，标识该消息为消息原始发送方
    private long t;
    private Object c;
    private long fileCreateTime;//群文件
    /**
     * A constructed instance reports -1 here until a value is set, rather than the int default 0.
     */
    private int fileExpireTime = -1;

    /**
     * Transient, so Java serialization drops it; after deserialization it is null until setContent
     * is called again.
     */
    private transient Object content; //会话详情解析过的 c
    private boolean isInner;

    /**
     * The tip always has mt set to MSG_TYPE_TIMTIP. When CollectionUtils2.isEmpty reports the list
     * empty, it is returned with null content. Otherwise only the first and last entries are read,
     * so the list must already be in time order. The content is one "yy/MM/dd" date when both ends
     * fall on the same day, or two dates joined by "~" otherwise.
     */
    public static MergeMsg createTimeTipMergeMsg(List<MergeMsg> datas) {
        MergeMsg tip = new MergeMsg();
        tip.setMt(MSG_TYPE_TIMTIP);
        if (CollectionUtils2.isEmpty(datas)) {
            return tip;
        }

        MergeMsg firstMsg = datas.get(0);
        MergeMsg lastMsg = datas.get(datas.size() - 1);
        // t is in seconds, so it is scaled to milliseconds for DateUtil2; for example t = 1500
        // becomes 1,500,000 ms.
        long startTime = firstMsg.getT() * 1000;//datas 中默认时间为秒
        long endTime = lastMsg.getT() * 1000;

        String tipBody;
        if (DateUtil2.isSameDay(startTime, endTime)) {
            tipBody = DateUtil2.formatDate(startTime, "yy/MM/dd");
        } else {
            tipBody = DateUtil2.formatDate(startTime, "yy/MM/dd") + "~" + DateUtil2.formatDate(endTime, "yy/MM/dd");
        }
        tip.setContent(tipBody);
        return tip;
    }

    @Override
    public Object getC() {
        return c;
    }

    @Override
    public Object getContent() {
        return content;
    }

    @Override
    public long getFileCreateTime() {
        return fileCreateTime;
    }

    @Override
    public int getFileExpireTime() {
        return fileExpireTime;
    }

    @Override
    public int getMt() {
        return mt;
    }

    @Override
    public String getNa() {
        return na;
    }

    @Override
    public long getT() {
        return t;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public boolean isInner() {
        return isInner;
    }

    /**
     * Returns the same field as isInner, which MergeMsgsInfo.setData fills.
     */
    @Override
    public boolean isInnerMessage() {
        return isInner;
    }

    @Override
    public void setC(Object c) {
        this.c = c;
    }

    @Override
    public void setContent(Object content) {
        this.content = content;
    }

    @Override
    public void setFileCreateTime(long fileCreateTime) {
        this.fileCreateTime = fileCreateTime;
    }

    @Override
    public void setFileExpireTime(int fileExpireTime) {
        this.fileExpireTime = fileExpireTime;
    }

    public void setInner(boolean inner) {
        isInner = inner;
    }

    @Override
    public void setMt(int mt) {
        this.mt = mt;
    }

    @Override
    public void setNa(String na) {
        this.na = na;
    }

    @Override
    public void setT(long t) {
        this.t = t;
    }

    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }
}
