/*
 * Scheduled-meeting screen model that forwards cancel and join requests to the shared
 * MeetingDataRepository. Results reach the caller only through the supplied NECallback.
 */
package im.yixin.b.qiye.module.meeting.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;

import com.netease.yunxin.kit.meeting.sdk.NECallback;
import com.netease.yunxin.kit.meeting.sdk.NEJoinMeetingOptions;
import com.netease.yunxin.kit.meeting.sdk.NEJoinMeetingParams;

import im.yixin.b.qiye.module.meeting.data.MeetingDataRepository;

/**
 * 预定会议
 */
public class ScheduleDetailViewModel extends AndroidViewModel {
    private Context context;

    /**
     * Shared singleton; both methods below pass straight through to it and add no checks of their
     * own.
     */
    private MeetingDataRepository mRepository = MeetingDataRepository.getInstance();

    public ScheduleDetailViewModel(@NonNull Application application) {
        super(application);
        // The application context is kept rather than an activity, so this model, which can
        // outlive an activity, holds no reference to one; it is what joinMeeting passes on.
        context = application.getApplicationContext();
    }

    /**
     * 终止预定会议
     *
     * @param meetingId
     * @param callback
     */
    public void cancelMeeting(long meetingId, NECallback<Void> callback) {
        mRepository.cancelMeeting(meetingId, callback);
    }

    /**
     * 加入会议
     *
     * @param params
     * @param options
     * @param callback
     */
    public void joinMeeting(@NonNull NEJoinMeetingParams params, @Nullable NEJoinMeetingOptions options, NECallback<Void> callback) {
        mRepository.joinMeeting(context, params, options, callback);
    }
}
