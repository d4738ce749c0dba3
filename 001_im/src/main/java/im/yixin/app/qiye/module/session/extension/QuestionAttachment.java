/*
 * Type 21 message whose own fields are the payload. packData serializes this object's getters with
 * fastjson. parseData parses the JSON into a temporary QuestionAttachment and copies its fields
 * over.
 */
package im.yixin.app.qiye.module.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class QuestionAttachment extends CustomAttachment {
    private String appId;
    private String content;
    private long creator;
    private List<String> form;
    private String headTitle;
    private String img;
    private String mobileUrl;
    private String pcUrl;
    /**
     * questionId and creator are longs, so after parsing, absent keys become 0.
     */
    private long questionId;
    private String title;

    public String getAppId() {
        return this.appId;
    }

    public String getContent() {
        return this.content;
    }

    public long getCreator() {
        return this.creator;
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

    public String getPcUrl() {
        return this.pcUrl;
    }

    public long getQuestionId() {
        return this.questionId;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * This public no-arg constructor also lets fastjson instantiate the temporary object in
     * parseData.
     */
    public QuestionAttachment() {
        super(21);
    }

    @Override
    protected JSONObject packData() {
        // Every public getter becomes a key, so a new getter adds a field to the packed JSON.
        return (JSONObject) JSON.toJSON(this);
    }

    @Override
    protected void parseData(JSONObject data) {
        // A null data throws at toJSONString, and bad values throw during parsing; either way the
        // stack trace is printed and no field changes, because copying starts only after parsing
        // succeeds.
        try {
            // Because values come through a whole parsed object, fields missing from data are
            // reset to null or 0 instead of being kept.
            QuestionAttachment attachment = JSON.parseObject(data.toJSONString(), QuestionAttachment.class);
            this.appId = attachment.getAppId();
            this.headTitle = attachment.getHeadTitle();
            this.title = attachment.getTitle();
            this.img = attachment.getImg();
            this.content = attachment.getContent();
            // The form list is taken over by reference from the parsed object.
            this.form = attachment.getForm();
            this.mobileUrl = attachment.getMobileUrl();
            this.pcUrl = attachment.getPcUrl();
            this.questionId = attachment.getQuestionId();
            this.creator = attachment.getCreator();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreator(long creator) {
        this.creator = creator;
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

    public void setPcUrl(String pcUrl) {
        this.pcUrl = pcUrl;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
