/*
 * Request body naming the question to delete by its long id, which is 0 until setQuestionId is
 * called.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of deleting a question.
 */
public class DeleteQuestionReqInfo implements Serializable {
    private long questionId;

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }
}
