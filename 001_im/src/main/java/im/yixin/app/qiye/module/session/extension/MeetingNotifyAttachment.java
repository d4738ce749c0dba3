/*
 * Holds a meeting notice carried as a custom chat attachment and converts it to and from fastjson.
 * packData turns the whole bean into a JSONObject through its getters. parseData goes the other
 * way: fastjson builds a temporary instance through the no-arg constructor and the setters, and
 * each field is then copied into this object. The getter/setter pairs therefore define the wire
 * keys. getContentTips also looks like a bean getter, so the packed object can carry a contentTips
 * entry that parseData never copies back.
 */
package im.yixin.app.qiye.module.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.service.meeting.MeetingAttachmentInterface;

import app.log.LogHelper;

import im.yixin.b.qiye.application.language.LanString;

import java.util.List;

/**
 * 会议通知
 *
 */
public class MeetingNotifyAttachment extends CustomAttachment implements MeetingAttachmentInterface {
    /**
     * Log tag used by the debug output in parseData.
     */
    private static final String TAG = "im.yixin.b.qiye.module.session.extension.x";

    /**
     * Values expected in updateState. parseData copies whatever integer arrives without checking
     * it against this set.
     */
    public static final int STATE_NOTIFICATION = 0;
    public static final int STATE_ADD = 1;
    public static final int STATE_REMOVE = 2;
    public static final int STATE_UPDATE = 3; // 更新
    public static final int STATE_UPDATE_REMOVE_YOURSELF = 4;//会议更新且把自己移出通知(群组会议)

    private String appId;
    private String headTitle;
    private String title;
    private String img;
    private String content;
    private List<String> form;
    private String mobileUrl;
    private String pcUrl;
    private long confId;
    private String dialogContent;//弹窗提示语
    private String subject;//会议主题
    private String dateStr;//会议日期
    private String createName;//主持人
    private List<String> confUserNames;//参会人
    private String nimConfId; //会议ID,云信UUID
    private String pbxConfRoomId; // pbx会议ID
    private String confRoomId; // 房间ID
    /**
     * Compare against the STATE_ constants above. A payload with no updateState key parses to 0,
     * which equals STATE_NOTIFICATION.
     */
    private int updateState;// 会议更新通知

    /**
     * parseData's JSON.parseObject relies on this public no-arg constructor to create its
     * temporary copy.
     */
    public MeetingNotifyAttachment() {
        super(24);
    }


    public String getAppId() {
        return appId;
    }

    public long getConfId() {
        return confId;
    }

    @Override
    public String getConfRoomId() {
        return confRoomId;
    }

    public List<String> getConfUserNames() {
        return confUserNames;
    }

    public String getContent() {
        return content;
    }

    /**
     * Treats dialogContent as a key into the language table instead of returning it as display
     * text.
     */
    public String getContentTips() {
        return LanString.getInstance().getStringFromKey(dialogContent);
    }

    public String getCreateName() {
        return createName;
    }

    public String getDateStr() {
        return dateStr;
    }

    public String getDialogContent() {
        return dialogContent;
    }

    public List<String> getForm() {
        return form;
    }

    public String getHeadTitle() {
        return headTitle;
    }

    public String getImg() {
        return img;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    @Override
    public String getNimConfId() {
        return nimConfId;
    }

    public String getPbxConfRoomId() {
        return pbxConfRoomId;
    }

    public String getPcUrl() {
        return pcUrl;
    }

    public String getSubject() {
        return subject;
    }

    public String getTitle() {
        return title;
    }

    public int getUpdateState() {
        return updateState;
    }

    @Override
    protected JSONObject packData() {
        // The cast holds because fastjson maps a plain bean to a JSONObject. Every getter,
        // including getContentTips, contributes a key.
        return (JSONObject) JSON.toJSON(this);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Any exception is only printed, including the one from a null data. The parse runs before
        // any field is assigned, so a failure leaves every field with its previous value.
        try {
            LogHelper.debug(TAG, data.toJSONString());
            // Re-parsing the JSON text lets fastjson match keys to setters. A key missing from the
            // payload leaves null or 0 in the copy. That value then overwrites the matching field
            // here, so nothing from an older state survives a parse.
            MeetingNotifyAttachment json = JSON.parseObject(data.toJSONString(), MeetingNotifyAttachment.class);
            appId = json.getAppId();
            headTitle = json.getHeadTitle();
            title = json.getTitle();
            img = json.getImg();
            content = json.getContent();
            form = json.getForm();
            mobileUrl = json.getMobileUrl();
            pcUrl = json.getPcUrl();
            confId = json.getConfId();
            dialogContent = json.getDialogContent();
            subject = json.getSubject();
            dateStr = json.getDateStr();
            createName = json.getCreateName();
            confUserNames = json.getConfUserNames();
            confId = json.getConfId();
            pbxConfRoomId = json.getPbxConfRoomId();
            nimConfId = json.getNimConfId();
            confRoomId = json.getConfRoomId();
            updateState = json.getUpdateState();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * fastjson needs these setters in parseData to fill the temporary copy. Without a setter, the
     * matching key is no longer read.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setConfId(long confId) {
        this.confId = confId;
    }

    public void setConfRoomId(String confRoomId) {
        this.confRoomId = confRoomId;
    }

    public void setConfUserNames(List<String> confUserNames) {
        this.confUserNames = confUserNames;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public void setDialogContent(String dialogContent) {
        this.dialogContent = dialogContent;
    }

    public void setForm(List<String> form) {
        this.form = form;
    }

    public void setHeadTitle(String headTitle) {
        this.headTitle = headTitle;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }

    public void setNimConfId(String nimConfId) {
        this.nimConfId = nimConfId;
    }

    public void setPbxConfRoomId(String pbxConfRoomId) {
        this.pbxConfRoomId = pbxConfRoomId;
    }

    public void setPcUrl(String pcUrl) {
        this.pcUrl = pcUrl;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateState(int updateState) {
        this.updateState = updateState;
    }
}
