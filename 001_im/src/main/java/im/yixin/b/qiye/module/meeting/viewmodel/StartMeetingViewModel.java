/*
 * Starts instant meetings in two stages. The boolean overload builds a display name, subject and
 * options, then calls the other overload. That overload checks the network, registers the meeting
 * on the server through MeetingPreCheck, and then joins the server-assigned room through the
 * repository. Offline or on a failed registration it resets NimAVKit state to 0 and shows a toast
 * or error dialog, and the callback is never called. The static copyValues overloads turn
 * start-meeting params and options into join ones, and the menu items they carry come from
 * customMenuAction.
 */
package im.yixin.b.qiye.module.meeting.viewmodel;

import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;

import com.netease.service.nim.NimPluginHelper;
import com.netease.yunxin.kit.meeting.sdk.NECallback;
import com.netease.yunxin.kit.meeting.sdk.NEJoinMeetingOptions;
import com.netease.yunxin.kit.meeting.sdk.NEJoinMeetingParams;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingChatroomConfig;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingIdDisplayOption;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingOptions;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingParams;
import com.netease.yunxin.kit.meeting.sdk.NEStartMeetingOptions;
import com.netease.yunxin.kit.meeting.sdk.NEStartMeetingParams;

import app.ui.toast.ToastUtil;

import im.yixin.b.qiye.application.UIDelegate;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.meeting.NimAVKit;
import im.yixin.b.qiye.nim.NimKit;
import im.yixin.b.qiye.module.meeting.data.AddUpdateNimMeetingReqInfo;
import im.yixin.b.qiye.module.meeting.data.MeetingDataRepository;
import im.yixin.b.qiye.module.meeting.data.NimMeetingDetail;
import im.yixin.b.qiye.module.meeting.utils.MeetingPreCheck;
import im.yixin.b.qiye.module.meeting.utils.MeetingStaticParam;
import im.yixin.qiye.R;

/**
 * 快速会议
 */
public class StartMeetingViewModel extends AndroidViewModel {
    private Context context;

    private MeetingDataRepository mRepository = MeetingDataRepository.getInstance();

    /**
     * Created once per view model. It supplies both custom menu lists, and its click listener is
     * registered in the constructor.
     */
    private MeetingCustomMenuAction customMenuAction;

    /**
     * 复制创建会议配置项
     *
     * @param destOptions
     * @param srcOptions
     */
    public static void copyValues(final NEMeetingParams destOptions, final NEMeetingParams srcOptions) {
        // Only displayName is copied. Any other fields of destOptions, such as a meetingNum set
        // before this call, keep their values.
        destOptions.displayName = srcOptions.displayName;
    }

    /**
     * 复制会议配置项
     *
     * @param destOptions
     * @param srcOptions
     */
    public static void copyValues(NEMeetingOptions destOptions, NEMeetingOptions srcOptions) {
        destOptions.audioProfile = srcOptions.audioProfile;
        destOptions.noAudio = srcOptions.noAudio;
        destOptions.noVideo = srcOptions.noVideo;
        destOptions.showMeetingTime = srcOptions.showMeetingTime;
        destOptions.noChat = srcOptions.noChat;
        destOptions.noWhiteBoard = srcOptions.noWhiteBoard;
        destOptions.noInvite = srcOptions.noInvite;
        destOptions.noMinimize = srcOptions.noMinimize;
        destOptions.meetingIdDisplayOption = srcOptions.meetingIdDisplayOption;
        destOptions.noGallery = srcOptions.noGallery;
        destOptions.fullToolbarMenuItems = srcOptions.fullToolbarMenuItems;
        destOptions.fullMoreMenuItems = srcOptions.fullMoreMenuItems;
        // A fresh chatroom config with file and image messages turned off always replaces whatever
        // srcOptions.chatroomConfig held.
        NEMeetingChatroomConfig config = new NEMeetingChatroomConfig();
        config.enableFileMessage = false;
        config.enableImageMessage = false;
        destOptions.chatroomConfig = config;
    }

    public StartMeetingViewModel(Application application) {
        super(application);

        context = application.getApplicationContext();
        customMenuAction = new MeetingCustomMenuAction(context);
        customMenuAction.setupMenuClickListener();
    }

    /**
     * 快速会议
     *
     * @param params
     * @param options
     * @param callback
     */
    public void startMeeting(NEStartMeetingParams params, @Nullable NEStartMeetingOptions options, NECallback<Void> callback) {
        // Offline, no server request is made: the user sees a toast, NimAVKit state goes back to
        // 0, and callback is never invoked.
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            ToastUtil.showToast(context, R.string.net_broken2);
            NimAVKit.getInstance().updateState(0);
            return;
        } else {
            AddUpdateNimMeetingReqInfo reqInfo = new AddUpdateNimMeetingReqInfo();
            reqInfo.setSubject(params.subject);
            // reqInfo carries only the subject. The lambda receives the server result once
            // addMeeting below has run.
            MeetingPreCheck preCheck = new MeetingPreCheck<FNHttpsTrans>(result -> {
                if (result.isSuccess()) {
                    NimMeetingDetail resData = (NimMeetingDetail) result.getResData();
                    NEJoinMeetingParams joinMeetingParams = new NEJoinMeetingParams();
                    // The server's conference room id becomes the number to join, so the meeting
                    // is joined through the SDK rather than started there.
                    joinMeetingParams.meetingNum = resData.getConfRoomId();
                    copyValues(joinMeetingParams, params);
                    NEJoinMeetingOptions joinMeetingOptions = new NEJoinMeetingOptions();
                    // With null options the join uses a default NEJoinMeetingOptions, so no menus
                    // or settings from the caller apply.
                    if (options != null) {
                        copyValues(joinMeetingOptions, options);
                    }
                    mRepository.joinMeeting(context, joinMeetingParams, joinMeetingOptions, callback);
                } else {
                    // The error dialog attaches to whichever activity is current, and as in the
                    // offline branch callback is not called.
                    MeetingPreCheck.showErrorDialog(UIDelegate.getInstance().getCurrentActivity(), result);
                    NimAVKit.getInstance().updateState(0);
                }
            }, reqInfo);
            // Nothing is sent before this call; the lambda above handles the outcome.
            preCheck.addMeeting();
        }
    }

    /**
     * 发起快速会议
     *
     * @param callback
     */
    public void startMeeting(boolean localVideoDisabled, boolean localMicDisabled, NECallback<Void> callback) {
        // Falls back to a fixed string resource when the logged-in account has no cached contact
        // name.
        String meetingName = ContactsDataCache.getInstance().getContactName(NimKit.getAccount());
        if (TextUtils.isEmpty(meetingName)) {
            meetingName = AppCache.getString(R.string.auto_gen_stringid920);
        }
        NEStartMeetingParams startMeetingParams = new NEStartMeetingParams();
        startMeetingParams.displayName = meetingName;
        // The subject is the display name plus a fixed suffix, e.g. a display name N gives
        // "N的即刻会议".
        startMeetingParams.subject = startMeetingParams.displayName + "的即刻会议";
        // The tag holds the account from NimPluginHelper, which is read separately from the NimKit
        // account used for the name.
        startMeetingParams.tag = NimPluginHelper.getAccount();
        NEStartMeetingOptions meetingOptions = new NEStartMeetingOptions();
        // Both flags are the negation of their arguments: localVideoDisabled = true gives noVideo
        // = false, and false gives noVideo = true; audio works the same way.
        meetingOptions.noVideo = !localVideoDisabled;
        meetingOptions.noAudio = !localMicDisabled;
        meetingOptions.showMeetingTime = MeetingStaticParam.showMeetingTime();
        meetingOptions.noChat = false;
        meetingOptions.noWhiteBoard = false;
        meetingOptions.noInvite = false;
        meetingOptions.noMinimize = true;
        meetingOptions.meetingIdDisplayOption = NEMeetingIdDisplayOption.DISPLAY_ALL;
        meetingOptions.noGallery = false;

        NEMeetingChatroomConfig config = new NEMeetingChatroomConfig();
        config.enableFileMessage = false;
        config.enableImageMessage = false;
        meetingOptions.chatroomConfig = config;
        // These menu lists are copied unchanged into the join options by copyValues in the other
        // overload.
        meetingOptions.fullToolbarMenuItems = customMenuAction.configToolbarMenus();
        meetingOptions.fullMoreMenuItems = customMenuAction.configMoreMenus();
        // Hands off to the overload above, which performs the network check and server
        // registration before joining.
        startMeeting(startMeetingParams, meetingOptions, callback);
    }
}
