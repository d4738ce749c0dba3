/*
 * Company-wide configuration that is also an Observable. setFileExpire is the only setter that
 * marks the object changed and notifies observers. Every other setter updates its field silently,
 * so observers are not told when, for example, the watermark or the file switches change.
 * isCloseClientFile, isCloseClientFileShare and companyType start at 1 rather than 0, and keep
 * that value until their setters run.
 */
package im.yixin.b.qiye.network.http.res;

import com.alibaba.fastjson.annotation.JSONField;

import im.yixin.b.qiye.module.contact.model.FieldItem;

import java.io.Serializable;
import java.util.List;
import java.util.Observable;

/**
 * Observable is not Serializable, so after Java deserialization its no-arg constructor rebuilds it
 * with no observers, and listeners must register again.
 */
public class GetCompanyConfigResInfo extends Observable implements Serializable {

    /**
     * 未加载
     */
    public static final int UNLOAD = 0;
    /**
     * 已加载
     */
    public static final int LOADED = 1;
    /**
     * fastjson's JSONField maps the wire key agendaUserCount onto this field, so the JSON name
     * differs from the Java name.
     */
    @JSONField(name = "agendaUserCount")
    int taskReceiverLimit;
    /**
     * Package-private like taskReceiverLimit, so same-package code can reach it without the
     * accessors.
     */
    int waterMark;
    private int fileExpire;         // 文件过期时间
    private int isDisplayNum;       // 是否显示号码
    private int videoMemberLimit;   // 音视频会议人数上限
    private int canSearch; // 是否可以搜索
    private int isCloseClientFile = 1; // 客户端文件开关
    private int isCloseClientFileShare = 1; // 客户端文件分享开关
    private List<FieldItem> fields;
    private int companyType = 1;//公司类型
    /**
     * Starts at UNLOAD (0). The setter takes any int, so values other than UNLOAD and LOADED are
     * not rejected.
     */
    private int isCallingShowLoaded = UNLOAD;//来电显示资源是否已加载

    public int  getCanSearch() {
        return canSearch;
    }

    public int getCompanyType() {
        return companyType;
    }

    public List<FieldItem> getFields() {
        return fields;
    }

    public int getFileExpire() {
        return fileExpire;
    }

    public int getIsCallingShowLoaded() {
        return isCallingShowLoaded;
    }

    public int getIsCloseClientFile() {
        return isCloseClientFile;
    }

    public int getIsCloseClientFileShare() {
        return isCloseClientFileShare;
    }

    public int getIsDisplayNum() {
        return isDisplayNum;
    }

    public int getTaskReceiverLimit() {
        return taskReceiverLimit;
    }

    public int getVideoMemberLimit() {
        return videoMemberLimit;
    }

    public int getWaterMark() {
        return waterMark;
    }

    public void setCanSearch(int canSearch) {
        this.canSearch = canSearch;
    }

    public void setCompanyType(int companyType) {
        this.companyType = companyType;
    }

    public void setFields(List<FieldItem> fields) {
        this.fields = fields;
    }

    public void setFileExpire(int fileExpire) {
        this.fileExpire = fileExpire;
        // setChanged must come first; otherwise Observable.notifyObservers returns without calling
        // any observer. Observers receive a null argument because none is passed.
        this.setChanged();        //数据有改变
        this.notifyObservers();   //通知

    }

    public void setIsCallingShowLoaded(int isCallingShowLoaded) {
        this.isCallingShowLoaded = isCallingShowLoaded;
    }

    public void setIsCloseClientFile(int isCloseClientFile) {
        this.isCloseClientFile = isCloseClientFile;
    }

    public void setIsCloseClientFileShare(int isCloseClientFileShare) {
        this.isCloseClientFileShare = isCloseClientFileShare;
    }

    public void setIsDisplayNum(int isDisplayNum) {
        this.isDisplayNum = isDisplayNum;
    }

    public void setTaskReceiverLimit(int taskReceiverLimit) {
        this.taskReceiverLimit = taskReceiverLimit;
    }

    public void setVideoMemberLimit(int videoMemberLimit) {
        this.videoMemberLimit = videoMemberLimit;
    }

    public void setWaterMark(int waterMark) {
        this.waterMark = waterMark;
    }
}
