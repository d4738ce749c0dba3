/*
 * Joins an existing meeting by number through MeetingDataRepository. The string overload checks
 * network, id and MeetingChecker, builds join parameters from the current account, and builds
 * options with chat, whiteboard and invite enabled, minimise disabled and file and image chat
 * messages off. It also asks MeetingCustomMenuAction for the toolbar and more-menu items and
 * installs its click listener before delegating to the parameter-object overload.
 */
package im.yixin.b.qiye.module.meeting.viewmodel;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;

import com.netease.service.nim.NimPluginHelper;
import com.netease.yunxin.kit.meeting.sdk.NECallback;
import com.netease.yunxin.kit.meeting.sdk.NEJoinMeetingOptions;
import com.netease.yunxin.kit.meeting.sdk.NEJoinMeetingParams;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingChatroomConfig;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingIdDisplayOption;

import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.meeting.NimAVKit;
import im.yixin.b.qiye.module.meeting.data.MeetingDataRepository;
import im.yixin.b.qiye.module.meeting.utils.MeetingChecker;
import im.yixin.b.qiye.module.meeting.utils.MeetingStaticParam;
import im.yixin.qiye.R;

import app.ui.toast.ToastUtil;

public class JoinMeetingViewModel extends AndroidViewModel {

    private MeetingDataRepository mRepository;
    private Context context;
    private MeetingCustomMenuAction customMenuAction;

    /**
     * Keeps the application context, not an activity, because it outlives the screens. The same
     * context is handed to MeetingCustomMenuAction and later to the repository.
     */
    public JoinMeetingViewModel(Application application) {
        super(application);
        mRepository = MeetingDataRepository.getInstance();
        context = application.getApplicationContext();
        customMenuAction = new MeetingCustomMenuAction(context);
    }

    /**
     * Lower-level overload: passes the prepared parameters straight to the repository without any
     * of the checks done by the string overload.
     */
    public void joinMeeting(@NonNull NEJoinMeetingParams param, @Nullable NEJoinMeetingOptions options, NECallback<Void> callback) {
        mRepository.joinMeeting(context, param, options, callback);
    }

    public void joinMeeting(String meetingId, boolean micOpen, boolean soundOpen, NECallback<Void> callback) {
        // Checks run in this order. Only the network check shows a toast; an empty id and a
        // MeetingChecker refusal both return silently. Each resets the call state, as a refused
        // join does.
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            ToastUtil.showToast(this.context, R.string.net_broken2);
            NimAVKit.getInstance().updateState(0);
            return;
        }
        if (TextUtils.isEmpty(meetingId)) {
            NimAVKit.getInstance().updateState(0);
            return;
        }

        if (!MeetingChecker.canStartMeeting()) {
            NimAVKit.getInstance().updateState(0);
            return;
        }

        // 组装会议入会参数
        NEJoinMeetingParams params = new NEJoinMeetingParams();
        params.meetingNum = meetingId;
        String name = ContactsDataCache.getInstance().getContactName(NimPluginHelper.getAccount());
        // If the contacts cache has no name for the current account, a fixed string resource is
        // used, so displayName is never empty.
        params.displayName = TextUtils.isEmpty(name)?AppCache.getString(R.string.auto_gen_stringid920):name;
        // The tag carries the account id; MeetingCustomMenuAction.convertMeetingUserList later
        // reads each participant's tag back as the user id.
        params.tag = NimPluginHelper.getAccount();

        // 组装会议入会参数
        params.tag = NimPluginHelper.getAccount();
        NEJoinMeetingOptions options = new NEJoinMeetingOptions();
        options.noVideo = !micOpen;
        options.noAudio = !soundOpen;
        options.showMeetingTime = MeetingStaticParam.showMeetingTime();
        options.noChat = false;
        options.noWhiteBoard = false;
        options.noInvite = false;
        options.noMinimize = true;
        options.meetingIdDisplayOption = NEMeetingIdDisplayOption.DISPLAY_ALL;
        options.noGallery = false;
        /**
         * 隐藏聊天室的消息菜单功能
         */
        NEMeetingChatroomConfig roomConfig = new NEMeetingChatroomConfig();
        roomConfig.enableFileMessage = false;
        roomConfig.enableImageMessage = false;
        options.chatroomConfig = roomConfig;
        // The toolbar and more-menu items come from MeetingCustomMenuAction. The invite item there
        // has id 101, which the listener installed on the next line recognises.
        options.fullToolbarMenuItems = customMenuAction.configToolbarMenus();
        options.fullMoreMenuItems = customMenuAction.configMoreMenus();
        // Installed before the join request, so a click on the injected invite item is handled
        // once the meeting UI appears; it does nothing if the meeting service is null.
        customMenuAction.setupMenuClickListener();
        joinMeeting(params, options, callback);
    }

}
