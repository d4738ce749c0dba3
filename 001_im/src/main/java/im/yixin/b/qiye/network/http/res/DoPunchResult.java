/*
 * Result of a punch-in for attendance. It holds an integer attendance status drawn from the PUNCH_
 * constants, a punch-type field, an optional outing-punch detail and a punch time. Setting an
 * outing detail also sets the time from that detail, so the order of the setTime and
 * setOuttingPunchDetail calls decides the final time.
 */
package im.yixin.b.qiye.network.http.res;

import im.yixin.b.qiye.module.attendance.AttendanceActivity;
import im.yixin.b.qiye.module.attendance.model.OuttingPunchDetail;

import java.io.Serializable;

/**
 * 打卡响应
 *
 */
public class DoPunchResult implements Serializable {

	/**
	 * Values stored in attendanceStatus; createNormalInstance uses PUNCH_NORMAL.
	 */
	public static final int PUNCH_NORMAL = 1;
	public static final int PUNCH_LESS = 2;
    /** 迟到 */
	public static final int PUNCH_LATE = 3;
	public static final int PUNCH_EARLY = 4;
    /** 休息日打卡 */
	public static final int PUNCH_REST = 5;

	/**
	 * Public field with no getter or setter; createNormalInstance leaves it null.
	 */
	public AttendanceActivity.PunchType punchStatus;

	private int attendanceStatus;

    private OuttingPunchDetail outtingPunchDetail;
    private long time;

    /**
     * Sets only the status to PUNCH_NORMAL; time stays 0 and the outing detail stays null.
     */
    public static DoPunchResult createNormalInstance() {
        DoPunchResult instance = new DoPunchResult();
        instance.setAttendanceStatus(PUNCH_NORMAL);
        return instance;
    }

	public int getAttendanceStatus() {
		return attendanceStatus;
	}

	public OuttingPunchDetail getOuttingPunchDetail() {
		return outtingPunchDetail;
	}

    public long getTime() {
        return time;
    }

    public void setAttendanceStatus(int attendanceStatus) {
		this.attendanceStatus = attendanceStatus;
	}

	/**
	 * 同时以其记录时间更新打卡时间
	 */
	public void setOuttingPunchDetail(OuttingPunchDetail outtingPunchDetail) {
		this.outtingPunchDetail = outtingPunchDetail;
        // A null detail clears the field but keeps the earlier time. Calling setTime after this
        // method overrides the record time just copied.
        if (outtingPunchDetail != null) {
            this.time = outtingPunchDetail.getRecordTime();
        }
    }

    public void setTime(long time) {
        this.time = time;
    }

}
