/*
 * Request fields for checking a meeting: the member, meeting id and begin time, plus public fields
 * that record whether the join came from an appointment and which purpose the check serves.
 */
package im.yixin.business.qiye.network.req;

import java.io.Serializable;

public class MeetingCheckRequest implements Serializable{
    private String ecpMemberId; //检查自己是否在会议列表中
    private String mtgId;
    private long meetingBeginTime; // 需要核实呼出后于该时间开始的会议服务器是否有创建该会议

    public boolean isAppointmentJoin = false; // 是否从预约呼叫或预约提醒加入，默认false
    /**
     * Set to one of the PURPOSE_ constants; like isAppointmentJoin it is a public field with no
     * accessors, unlike the private fields above.
     */
    public int checkPurpose = PURPOSE_CHECK; // 默认 检查会议信息是否可入会
    public static final int PURPOSE_CHECK = 0;
    public static final int PURPOSE_AI_SUMMARY_BEGIN = 2; // 会议ai总结开始
    public static final int PURPOSE_AI_SUMMARY_END = 3; // 会议ai总结结束

    public String getEcpMemberId() {
        return ecpMemberId;
    }

    public long getMeetingBeginTime() {
        return meetingBeginTime;
    }

    public String getMtgId() {
        return mtgId;
    }

    public void setEcpMemberId(String ecpMemberId) {
        this.ecpMemberId = ecpMemberId;
    }

    public void setMeetingBeginTime(long meetingBeginTime) {
        this.meetingBeginTime = meetingBeginTime;
    }

    public void setMtgId(String mtgId) {
        this.mtgId = mtgId;
    }
}
