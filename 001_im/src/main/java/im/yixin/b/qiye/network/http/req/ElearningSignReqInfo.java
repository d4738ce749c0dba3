/*
 * Request body of an e-learning sign-in, carrying only the course schedule code, a string that is
 * null until set.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of an e-learning sign-in.
 */
public class ElearningSignReqInfo implements Serializable {
    private String courseScheduleCode;

    public String getCourseScheduleCode() {
        return courseScheduleCode;
    }

    public void setCourseScheduleCode(String courseScheduleCode) {
        this.courseScheduleCode = courseScheduleCode;
    }
}
