/*
 * Serializable holder for one feedback submission: an int type and platform, plus strings for
 * content, picture, client, OS, version, log URL and extra ids. Every field has a plain getter and
 * setter with no validation. All fields start at Java defaults; feedPlat is set to 0 explicitly,
 * which is the same value an int gets anyway.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

public class CreateFeedbackReqInfo implements Serializable {

    /**
     * The fixed version id keeps the Java serialization id from changing when fields are added to
     * this class.
     */
    private static final long serialVersionUID = 882721572822199004L;

    /**
     * 反馈问题类型
     */
    private int feedType;

    /**
     * Free text is stored as given. No length or emptiness check is made, so an empty string or
     * null is kept.
     */
    private String feedContent;

    private String feedPic;

    /**
     * 反馈平台，默认 0
     */
    private int feedPlat = 0;

    private String feedClient;

    private String feedOS;

    private String feedVersion;

    /**
     * Null until setLogUrl runs. Like the other strings, it is never filled by this class itself.
     */
    private String logUrl;

    /**反馈相关的id信息*/
    private String feedExtends;


    public String getFeedClient() {
        return feedClient;
    }

    public String getFeedContent() {
        return feedContent;
    }

    public String getFeedExtends() {
        return feedExtends;
    }

    public String getFeedOS() {
        return feedOS;
    }

    public String getFeedPic() {
        return feedPic;
    }

    public int getFeedPlat() {
        return feedPlat;
    }

    public int getFeedType() {
        return feedType;
    }

    public String getFeedVersion() {
        return feedVersion;
    }

    public String getLogUrl() {
        return logUrl;
    }

    public void setFeedClient(String feedClient) {
        this.feedClient = feedClient;
    }

    public void setFeedContent(String feedContent) {
        this.feedContent = feedContent;
    }

    public void setFeedExtends(String feedExtends) {
        this.feedExtends = feedExtends;
    }

    public void setFeedOS(String feedOS) {
        this.feedOS = feedOS;
    }

    public void setFeedPic(String feedPic) {
        this.feedPic = feedPic;
    }

    public void setFeedPlat(int feedPlat) {
        this.feedPlat = feedPlat;
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }

    public void setFeedVersion(String feedVersion) {
        this.feedVersion = feedVersion;
    }

    public void setLogUrl(String logUrl) {
        this.logUrl = logUrl;
    }
}
