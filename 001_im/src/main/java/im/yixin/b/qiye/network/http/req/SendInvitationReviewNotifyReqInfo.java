/*
 * Serializable request carrying a message body and the reviewers to notify, each as a single
 * string with no parsing or checks; both are null until set.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

public class SendInvitationReviewNotifyReqInfo implements Serializable {

    /**
     * 消息结构体
     */
    private String body;

    /**
     * 审核推送通知人账号
     */
    private String reviewers;


    public String getBody() {
        return body;
    }

    public String getReviewers() {
        return reviewers;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setReviewers(String reviewers) {
        this.reviewers = reviewers;
    }
}
