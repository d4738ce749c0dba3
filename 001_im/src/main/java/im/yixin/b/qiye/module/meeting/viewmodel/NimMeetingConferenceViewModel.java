/*
 * Schedules, reads, updates and deletes meetings for the conference screens. addNimConference
 * schedules a meeting with the meeting kit's pre-meeting service and writes the resulting ids back
 * into the request object. The other operations go through NimMeetingRequests. Server replies
 * arrive as Remote events on a listener bound from construction to onCleared and are mapped onto
 * separate LiveData fields. Failures other than an add result also toast the server message.
 */
package im.yixin.b.qiye.module.meeting.viewmodel;

import remote.RemoteListener;

import app.meeting.NimMeetingRequests;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.netease.yunxin.kit.meeting.sdk.NECallback;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingItem;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingItemSetting;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingKit;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.meeting.data.AddUpdateNimMeetingReqInfo;
import im.yixin.b.qiye.module.meeting.data.NimMeetingDetail;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import app.ui.toast.ToastUtil;

public class NimMeetingConferenceViewModel extends ViewModel {

    /**
     * One LiveData per operation, so observers of one result are not triggered by another. A null
     * detail or a false Boolean means the operation failed.
     */
    private MutableLiveData<NimMeetingDetail> addConfLiveData = new MutableLiveData<>();
    private MutableLiveData<NimMeetingDetail> meetingDetailLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> delConfLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> updateConfLiveData = new MutableLiveData<>();
    public MutableLiveData<NEMeetingItem> scheduleMeetingLiveData = new MutableLiveData<>();


    private final RemoteListener remoteProxy = new RemoteListener() {
        @Override
        public void onReceive(Remote remote) {
            onReceiveRemote(remote);
        }
    };

    public NimMeetingConferenceViewModel() {
        remoteProxy.bind(true);
    }

    /**
     * Action mapping: 2202 feeds addConfLiveData, 2204 meetingDetailLiveData, 2205 delConfLiveData
     * and 2203 updateConfLiveData. Only the 2202 failure branch sets null without a toast; the
     * others toast the server message first.
     */
    private void onReceiveRemote(Remote remote) {
        int action = remote.getAction();
        if (action == 2202) {
            FNHttpsTrans trans = (FNHttpsTrans) remote.getBody();
            if (trans.isSuccess()) {
                // The payload is cast without a type check, so a success payload that is not a
                // NimMeetingDetail throws a ClassCastException.
                NimMeetingDetail meetingDetail = (NimMeetingDetail) trans.getResData();
                addConfLiveData.setValue(meetingDetail);
            } else {
                addConfLiveData.setValue(null);
            }
        } else if (action == 2204) {
            FNHttpsTrans trans = (FNHttpsTrans) remote.getBody();
            if (trans.isSuccess()) {
                NimMeetingDetail meetingDetail = (NimMeetingDetail) trans.getResData();
                meetingDetailLiveData.setValue(meetingDetail);
            } else {
                ToastUtil.showToast(trans.getResMsg());
                meetingDetailLiveData.setValue(null);
            }

        } else if (action == 2205) {
            FNHttpsTrans trans = (FNHttpsTrans) remote.getBody();
            if (trans.isSuccess()) {
                delConfLiveData.setValue(true);
            } else {
                ToastUtil.showToast(trans.getResMsg());
                delConfLiveData.setValue(false);
            }
        } else if (action == 2203) {
            FNHttpsTrans trans = (FNHttpsTrans) remote.getBody();
            if (trans.isSuccess()) {
                updateConfLiveData.setValue(true);
            } else {
                ToastUtil.showToast(trans.getResMsg());
                updateConfLiveData.setValue(false);
            }
        }
    }

    /**
     * Returns silently if the request is null or the kit cannot create a schedule item. The item
     * is built with SIP off and default settings. On code 0 the callback only writes into the
     * passed request object; for example, meetingId 12345 becomes nimConfId "12345" and meetingNum
     * becomes confRoomId. On failure it toasts the SDK message, or a fixed text if that message is
     * empty. The LifecycleOwner argument is not used.
     */
    public void addNimConference(LifecycleOwner mContext, final AddUpdateNimMeetingReqInfo addUpdateNimMeetingReqInfo) {
        //1.预约一个网易云信会议，并拿到该会议ID

        if (addUpdateNimMeetingReqInfo == null) {
            return;
        }
        NEMeetingItem item =
                NEMeetingKit.getInstance().getPreMeetingService().createScheduleMeetingItem();

        if (item == null) {
            return;
        }
        item.setSubject(addUpdateNimMeetingReqInfo.getSubject())
                .setStartTime(addUpdateNimMeetingReqInfo.getEstStartTime())
                .setNoSip(true)
                .setEndTime(addUpdateNimMeetingReqInfo.getEstEndTime());
        item.setSetting(new NEMeetingItemSetting());
        NEMeetingKit.getInstance()
                .getPreMeetingService()
                .scheduleMeeting(
                        item,
                        new NECallback<NEMeetingItem>() {
                            @Override
                            public void onResult(int resultCode, String resultMsg, NEMeetingItem resultData) {
                                //2.预约会议成功后，将会议ID存入请求信息
                                if (resultCode == 0) {
                                    //预约成功，返回会议完整信息
                                    addUpdateNimMeetingReqInfo.setNimConfId(resultData.getMeetingId() + "");
                                    //会议号
                                    addUpdateNimMeetingReqInfo.setConfRoomId(resultData.getMeetingNum());
                                } else if (TextUtils.isEmpty(resultMsg)) {
                                    ToastUtil.showToast(AppCache.getContext(), "预约会议失败");
                                } else {
                                    ToastUtil.showToast(AppCache.getContext(), resultMsg);
                                }
                            }
                        });
    }

    /**
     * Passes the id on to NimMeetingRequests.queryNimMeeting and returns nothing; any reply comes
     * only through the Remote listener.
     */
    public void deleteNimMeeting(String nimConfId) {
        NimMeetingRequests.queryNimMeeting(nimConfId);
    }


    public MutableLiveData<NimMeetingDetail> getAddConfLiveData() {
        return addConfLiveData;
    }

    public MutableLiveData<Boolean> getDelConfLiveData() {
        return delConfLiveData;
    }

    public MutableLiveData<NimMeetingDetail> getMeetingDetailLiveData() {
        return meetingDetailLiveData;
    }

    public MutableLiveData<Boolean> getUpdateConfLiveData() {
        return updateConfLiveData;
    }

    @Override
    protected void onCleared() {
        // Unbinds before super.onCleared so no further events can set values on a cleared
        // ViewModel's LiveData.
        remoteProxy.bind(false);
        super.onCleared();
    }

    /**
     * Fire-and-forget: this and updateNimMeeting only forward to NimMeetingRequests and return
     * nothing themselves.
     */
    public void queryNimMeetingDetail(String confRoomId) {
        NimMeetingRequests.queryNimMeetingById(confRoomId);
    }

    public void updateNimMeeting(AddUpdateNimMeetingReqInfo addUpdateNimMeetingReqInfo) {
        NimMeetingRequests.updateNimMeeting(addUpdateNimMeetingReqInfo);
    }
}
