/*
 * Holds a question item sent as a custom chat attachment, using the same fastjson round trip as
 * the other attachments. packData serializes the bean through its getters. parseData parses the
 * incoming object into a fresh instance through the setters and copies all ten fields across. Keys
 * absent from the payload come back as null or 0 and replace the current values.
 */
package im.yixin.app.qiye.module.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class QuestionAttachment2 extends CustomAttachment {

    private long creator;
    private long questionId;
    private List<String> form;
    private String title;
    private String headTitle;
    private String img;
    private String content;
    private String mobileUrl;
    private String pcUrl;

    private String appId;

    /**
     * fastjson in parseData creates its temporary copy through this public no-arg constructor.
     */
    public QuestionAttachment2() {
        super(20);
    }

    public String getAppId() {
        return appId;
    }

    public String getContent() {
        return content;
    }

    public long getCreator() {
        return creator;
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

    public String getPcUrl() {
        return pcUrl;
    }

    public long getQuestionId() {
        return questionId;
    }

    public String getTitle() {
        return title;
    }

    @Override
    protected JSONObject packData() {
        // Every getter becomes a key, so a new field needs a getter to be sent.
        return (JSONObject) JSON.toJSON(this);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Failures are printed and swallowed. Because parsing happens before any assignment, a bad
        // payload leaves the earlier field values in place.
        try {
            // Goes through the JSON text so that fastjson fills the copy by calling the setters
            // below. A field without a setter would stay at its default.
            QuestionAttachment2 json = JSON.parseObject(data.toJSONString(), QuestionAttachment2.class);
            appId = json.getAppId();
            headTitle = json.getHeadTitle();
            title = json.getTitle();
            img = json.getImg();
            content = json.getContent();
            form = json.getForm();
            mobileUrl = json.getMobileUrl();
            pcUrl = json.getPcUrl();
            questionId = json.getQuestionId();
            creator = json.getCreator();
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
