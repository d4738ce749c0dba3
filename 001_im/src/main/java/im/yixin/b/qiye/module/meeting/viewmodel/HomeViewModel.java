/*
 * Supplies the home screen's list of upcoming meetings as LiveData. getMeetingList sends a request
 * through NimMeetingRequests, and the answer arrives as a Remote event with action 2206 on a
 * listener that is bound from construction until onCleared. Actions 2202, 2203, 2205 and 3047 make
 * it fetch the list again.
 */
package im.yixin.b.qiye.module.meeting.viewmodel;

import remote.RemoteListener;

import app.meeting.NimMeetingRequests;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.module.meeting.data.NimAwaitMeetingList;
import im.yixin.b.qiye.module.meeting.data.NimMeetingDetail;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.List;

import app.ui.toast.ToastUtil;

public class HomeViewModel extends ViewModel {

    private MutableLiveData<List<NimMeetingDetail>> awaitMeetingListLiveData = new MutableLiveData<>();

    /**
     * Forwards every Remote event to onReceiveRemote. It is bound in the constructor and unbound
     * in onCleared, so events stop when the ViewModel is cleared.
     */
    private final RemoteListener remoteProxy = new RemoteListener() {
        @Override
        public void onReceive(Remote remote) {
            onReceiveRemote(remote);
        }
    };

    public HomeViewModel() {
        remoteProxy.bind(true);
    }


    private void onReceiveRemote(Remote remote) {
        int action = remote.getAction();
        if (action == 2206) {
            FNHttpsTrans trans = (FNHttpsTrans) remote.getBody();
            // The list is published only on success with the expected payload type. Otherwise the
            // server message is toasted and the LiveData keeps its old value.
            if (trans.isSuccess() && trans.getResData() instanceof NimAwaitMeetingList) {
                NimAwaitMeetingList meetingList = (NimAwaitMeetingList) trans.getResData();
                awaitMeetingListLiveData.setValue(meetingList.getList());
            } else {
                ToastUtil.showToast(trans.getResMsg());
            }
        } else if (action == 2202
                || action == 2203
                || action == 2205) {
            // These actions carry results that NimMeetingConferenceViewModel also handles; here
            // they only trigger a refetch.
            getMeetingList();
        } else if (action == 3047) {
            getMeetingList();
        }
    }


    public MutableLiveData<List<NimMeetingDetail>> getAwaitMeetingListLiveData() {
        return awaitMeetingListLiveData;
    }

    public void getMeetingList() {
        NimMeetingRequests.queryNimMembers();
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        remoteProxy.bind(false);
    }
}
