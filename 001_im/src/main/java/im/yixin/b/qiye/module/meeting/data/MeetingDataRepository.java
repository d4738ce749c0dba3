/*
 * A singleton pass-through to the meeting kit. Joining goes through the kit's meeting service and
 * cancelling through its pre-meeting service, and each call hands the caller's callback straight
 * to the kit, so results and error codes come back unchanged.
 */
package im.yixin.b.qiye.module.meeting.data;

import android.content.Context;

import com.netease.yunxin.kit.meeting.sdk.NECallback;
import com.netease.yunxin.kit.meeting.sdk.NEJoinMeetingOptions;
import com.netease.yunxin.kit.meeting.sdk.NEJoinMeetingParams;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingKit;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingService;

/**
 * The meeting screens' way into the meeting kit: joining a room and cancelling a scheduled meeting.
 */
public class MeetingDataRepository {
    private static final MeetingDataRepository instance = new MeetingDataRepository();

    public static MeetingDataRepository getInstance() {
        return instance;
    }

    public NEMeetingService getMeetingService() {
        // Looked up from the kit on each call rather than kept in a field.
        return NEMeetingKit.getInstance().getMeetingService();
    }

    public void joinMeeting(Context context, NEJoinMeetingParams params, NEJoinMeetingOptions options, NECallback<Void> callback) {
        getMeetingService().joinMeeting(context, params, options, callback);
    }

    public void cancelMeeting(long meetingId, NECallback<Void> callback) {
        NEMeetingKit.getInstance().getPreMeetingService().cancelMeeting(meetingId, callback);
    }
}
