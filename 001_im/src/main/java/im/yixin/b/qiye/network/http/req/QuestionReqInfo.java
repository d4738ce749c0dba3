package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of the team questions.
 */
public class QuestionReqInfo implements Serializable {
    private String tid;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
