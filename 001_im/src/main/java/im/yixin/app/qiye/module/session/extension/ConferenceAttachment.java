/*
 * Type 23 conference message whose own fields are the payload. packData serializes this object's
 * bean properties with fastjson. parseData goes the other way: it parses the incoming JSON into a
 * fresh ConferenceAttachment and copies each field across. updateState tells which kind of
 * conference change the message reports and defaults to STATE_NOTIFICATION.
 */
package im.yixin.app.qiye.module.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 会议消息
 */
public class ConferenceAttachment extends CustomAttachment {
    /**
     * Values for updateState. parseData copies this field from a freshly built object, so JSON
     * without an updateState key resets it to 0, STATE_NOTIFICATION.
     */
    public static final int STATE_ADD = 1;
    public static final int STATE_NOTIFICATION = 0;
    public static final int STATE_REMOVE = 2;
    public static final int STATE_UPDATE = 3;
    public static final int STATE_UPDATE_REMOVE_YOURSELF = 4;
    private String appId;
    private long confId;
    /**
     * parseData takes list fields over by reference from the parsed temporary object.
     */
    private List<String> confUserNames;
    private String content;
    private String createName;
    private String dateStr;
    private String dialogContent;
    private List<String> form;
    private String headTitle;
    private String img;
    private String mobileUrl;
    private String pbxConfRoomId;
    private String pcUrl;
    private String subject;
    private String title;
    private int updateState = 0;

    public String getAppId() {
        return this.appId;
    }

    public long getConfId() {
        return this.confId;
    }

    public List<String> getConfUserNames() {
        return this.confUserNames;
    }

    public String getContent() {
        return this.content;
    }

    /**
     * Returns dialogContent, the same field as getDialogContent. As a public getter it is also
     * picked up by JSON.toJSON(this), so the packed output carries that text under a second key.
     */
    public String getContentTips() {
        return this.dialogContent;
    }

    public String getCreateName() {
        return this.createName;
    }

    public String getDateStr() {
        return this.dateStr;
    }

    public String getDialogContent() {
        return this.dialogContent;
    }

    public List<String> getForm() {
        return this.form;
    }

    public String getHeadTitle() {
        return this.headTitle;
    }

    public String getImg() {
        return this.img;
    }

    public String getMobileUrl() {
        return this.mobileUrl;
    }

    public String getPbxConfRoomId() {
        return this.pbxConfRoomId;
    }

    public String getPcUrl() {
        return this.pcUrl;
    }

    public String getSubject() {
        return this.subject;
    }

    public String getTitle() {
        return this.title;
    }

    public int getUpdateState() {
        return this.updateState;
    }

    /**
     * This public no-arg constructor is what lets fastjson build the temporary instance in
     * parseData.
     */
    public ConferenceAttachment() {
        super(23);
    }

    @Override
    protected JSONObject packData() {
        // Each public getter becomes a key, so adding a getter changes the packed JSON.
        return (JSONObject) JSON.toJSON(this);
    }

    @Override
    protected void parseData(JSONObject data) {
        // A null data throws at toJSONString, and bad values throw during parsing; either way the
        // stack trace is printed and no field changes, because copying starts only after parsing
        // succeeds.
        try {
            // Because values come through a whole parsed object, any field absent from data is
            // reset to its default (null or 0) rather than kept, unlike FilePreviewAttachment,
            // which checks keys one by one.
            ConferenceAttachment attachment = JSON.parseObject(data.toJSONString(), ConferenceAttachment.class);
            this.appId = attachment.getAppId();
            this.headTitle = attachment.getHeadTitle();
            this.title = attachment.getTitle();
            this.img = attachment.getImg();
            this.content = attachment.getContent();
            this.form = attachment.getForm();
            this.mobileUrl = attachment.getMobileUrl();
            this.pcUrl = attachment.getPcUrl();
            this.confId = attachment.getConfId();
            this.dialogContent = attachment.getDialogContent();
            this.subject = attachment.getSubject();
            this.dateStr = attachment.getDateStr();
            this.createName = attachment.getCreateName();
            this.confUserNames = attachment.getConfUserNames();
            this.confId = attachment.getConfId();
            this.pbxConfRoomId = attachment.getPbxConfRoomId();
            this.updateState = attachment.getUpdateState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setConfId(long confId) {
        this.confId = confId;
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
