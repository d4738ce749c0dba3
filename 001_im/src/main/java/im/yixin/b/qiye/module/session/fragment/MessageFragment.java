/*
 * Hosts one chat session. It reads the account, session type, optional message id, link and
 * customization from the fragment arguments, then builds a message list and an input panel that
 * share one MessageInputController. Incoming messages and read receipts arrive through IM SDK
 * observers registered in initFromArguments and removed in onDestroy, and list redraws are held
 * back while paused and replayed in onResume. Remote events, activity results and permission
 * results are passed on to the panel, the list and whichever action items createActions built. A
 * proximity listener and a headset-plug receiver, both registered in onCreate, change AppState's
 * stream type while audio plays.
 */
package im.yixin.b.qiye.module.session.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.service.PluginCenter;
import com.netease.service.audiovideo.AVPluginHelper;
import com.netease.service.main.MainPluginHelper;
import com.netease.service.sip.SipPluginHelper;
import com.netease.service.work.WorkPluginHelper;

import app.audio.AppState;
import app.chat.item.BaseMessageItem;
import app.config.AppFlags;
import app.dialog.DialogHelper;
import app.dialog.DialogManager;
import session.input.MessageInputLayout;
import app.widget.listscroll.ListScrollHelper;
import app.log.LogHelper;
import permission.PermissionCallback;
import app.preferences.AppPreferences;
import app.preferences.EarphoneModePrefs;
import chat.MessageInputController;
import chat.MessageInputListener;
import session.SessionNameHelper;
import app.urge.UrgeManager;

import im.yixin.b.qiye.application.UIDelegate;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.qiye.common.util.ContactViewHelper;
import im.yixin.qiye.common.util.DeviceUtil;
import im.yixin.qiye.common.util.PermissionHelper;
import im.yixin.qiye.common.util.PhoneNumberUtils;
import im.yixin.b.qiye.common.viewmodel.Params;
import im.yixin.b.qiye.common.viewmodel.UserViewModel;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.card.SpecialContactEnum;
import im.yixin.biz.qiye.module.recent.RecentFileAssist;
import im.yixin.qiye.module.session.SessionCustomization;
import im.yixin.app.qiye.module.session.actions.ActionItem;
import im.yixin.app.qiye.module.session.actions.AlbumAction;
import im.yixin.app.qiye.module.session.actions.CloudDiskAction;
import im.yixin.app.qiye.module.session.actions.FavorAction;
import im.yixin.app.qiye.module.session.actions.FileAction;
import im.yixin.app.qiye.module.session.actions.LocationAction;
import im.yixin.app.qiye.module.session.actions.MeetingAction;
import im.yixin.app.qiye.module.session.actions.MessageBuilder2;
import im.yixin.app.qiye.module.session.actions.QuestionnaireAction;
import im.yixin.app.qiye.module.session.actions.SipCallAction;
import im.yixin.app.qiye.module.session.actions.SmsAction;
import im.yixin.app.qiye.module.session.actions.TeamSmsAction;
import im.yixin.app.qiye.module.session.actions.VideoCallAction;
import im.yixin.b.qiye.module.session.activity.BaseMessageActivity;
import im.yixin.qiye.module.session.helper.AppAideHelper;
import im.yixin.qiye.module.session.helper.AtDataManager;
import im.yixin.qiye.module.session.helper.ForwardHelper;
import im.yixin.qiye.module.session.helper.MessageHelper;
import im.yixin.qiye.module.session.helper.SystemNoticeHelper;
import im.yixin.b.qiye.module.session.module.list.BaseMessageList;
import im.yixin.b.qiye.module.session.module.list.DefaultMessageList;
import im.yixin.b.qiye.module.session.teamMsgReply.msgAttachment.WelnoFenAttachment;
import im.yixin.b.qiye.network.http.util.UIResult;
import im.yixin.b.qiye.nim.NimKit;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Each MessageInputController built here gets this fragment as its listener, so send, expand and
 * collapse requests from the input side come back to these methods.
 */
public class MessageFragment extends TFragment implements MessageInputListener {

    /**
     * Static flag shared by all instances. It is set true in onCreate and false in onDestroy.
     */
    public static boolean active = false;

    /**
     * One-shot switch read by shouldCollapseInputPanel. When a caller sets it to false, the next
     * collapse request is skipped, and the flag is then set back to true.
     */
    public static boolean collapseInputPanel = true;

    // Set while the @-member picker is open; cleared once a mention is inserted.
    public static boolean isSelectingAt;

    // 拨号临时变量
    public static String callNumber;

    /**
     * 启动聊天界面必传参数
     */
    public String account;
    /**
     * Read from the "type" argument. Together with account, it is passed to every controller this
     * fragment creates.
     */
    protected SessionTypeEnum sessionType;

    /**
     * 控件
     */
    protected View rootView;
    protected BaseMessageList messageList;
    protected MessageInputLayout inputPanel;
    private SessionCustomization customization;

    /**
     * Static list of message and Rect pairs. This fragment only clears it, in onCreate and in
     * onDestroy.
     */
    public static List<MessageBounds> sharedItems = new ArrayList<>(4);
    /**
     * Each action field stays null unless createActions added that action, which is why every
     * dispatch below checks for null first.
     */
    private ActionItem messageBuilderAction;
    private ActionItem albumAction;
    private ActionItem sipCallAction;
    private FileAction fileAction;
    private ActionItem smsAction;
    private ActionItem emailAction;
    private ActionItem videoCallAction;
    private ActionItem locationAction;
    private ActionItem meetingAction;
    private QuestionnaireAction questionnaireAction;
    public String msgId;
    public String link;

    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private ProximityListener proximityListener;
    /**
     * Switches the playback stream with the proximity sensor, but only while AppState reports
     * playback and no wired headset is plugged in.
     */
    public final class ProximityListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // The code treats the first value as the distance: 0 or below counts as near, and
            // anything above counts as far.
            float distance = event.values[0];
            final AppState bp = AppState.getInstance(getContext());
            // Readings are ignored while nothing is playing or a wired headset is in, so the
            // stream type only changes during playback through the device.
            final boolean backStageNotActive = !bp.isPlaying();
            if (backStageNotActive || DeviceUtil.isWiredHeadsetOn(getActivity())) {
                return;
            }
            final boolean earphoneMode = EarphoneModePrefs.isEarphoneMode();
            float maxRange = event.values[0];
            // proximityNear makes each transition act once. A second near reading after the first
            // finds the flag already set and does nothing.
            if ((distance <= 0) && !proximityNear) {
                proximityNear = true;
                if (!earphoneMode) {
                    // In earphone mode the stream type is left alone; otherwise stream type 0 is
                    // set when the sensor reports near.
                    AppState.getInstance(getContext()).setStreamType(0);
                }
            } else if (distance > 0 && proximityNear) {
                proximityNear = false;
                if (!earphoneMode) {
                    //非耳机模式并且感应远离
                    if (!AppState.headsetUnplugged) {
                        AppState.getInstance(getContext()).resetStreamType(false);
                        messageList.getAdapter().refresh();
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    }

    @Override
    public boolean isLongClickEnabled() {
        // Long-press on messages is turned off while the input panel is recording, or while
        // AppCache reports the IM as forbidden.
        return !inputPanel.isRecording() && !AppCache.isNimForbiden();
    }

    public void refreshList() {
        messageList.notifyChanged();
    }

    public void scrollToBottom() {
        messageList.scrollToBottomDelayed();
    }

    private HeadsetReceiver headsetReceiver;
    /**
     * Handles ACTION_HEADSET_PLUG broadcasts and casts the received context to BaseMessageActivity
     * to reach its wakeLock.
     */
    private final class HeadsetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                if (intent.hasExtra("state")) {
                    int state = intent.getIntExtra("state", 0);
                    // For state 1, the wake lock is released. For state 0 while audio plays, the
                    // wake lock is acquired, headsetUnplugged is set so the proximity listener
                    // won't reset the stream on a far reading, and stream type 0 is set. With no
                    // "state" extra, nothing happens.
                    if (state == 1) {//插入耳机
                        DeviceUtil.releaseWakeLock(((BaseMessageActivity) context).wakeLock);
                    } else if (state == 0 && AppState.getInstance(getContext()).isPlaying()) {//拔出耳机
                        DeviceUtil.acquireWakeLock((BaseMessageActivity) context,((BaseMessageActivity) context).wakeLock);
                        AppState.headsetUnplugged = true;
                        AppState.getInstance(getContext()).setStreamType(0);//回到听筒播放模式

                    }
                }
            }
        }

    }

    /**
     * Factory hook that subclasses can override to supply another BaseMessageList.
     * initFromArguments calls it only while messageList is still null.
     */
    public BaseMessageList createMessageList(MessageInputController controller, View rootView, IMMessage anchor, boolean fetchServer, boolean fromMyServer, boolean loadAssist) {
        return new DefaultMessageList(controller, rootView, anchor, fetchServer, fromMyServer, loadAssist);
    }

    /**
     * Adds or removes both SDK observers with the same flag, so the true call in initFromArguments
     * and the false call in onDestroy pair up.
     */
    private void observeMessages(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(messageObserver, register);
        service.observeMessageReceipt(receiptObserver, register);
    }

    /**
     * The SDK delivers batches of incoming messages here. Null or empty batches are dropped.
     * Otherwise the whole batch goes to the list, a redraw is attempted (skipped while paused),
     * and the host activity is told.
     */
    com.netease.nimlib.sdk.Observer<List<IMMessage>> messageObserver = new com.netease.nimlib.sdk.Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            if (messages != null && messages.size() > 0) {
                messageList.addIncomingMessages(messages);
                refreshMessages();
                ((BaseMessageActivity) getActivity()).onMessagesReceived(messages);
            }
        }
    };

    /**
     * Any receipt batch triggers a full refreshReceipts; the receipts themselves are not read.
     */
    private com.netease.nimlib.sdk.Observer<List<MessageReceipt>> receiptObserver = new com.netease.nimlib.sdk.Observer<List<MessageReceipt>>() {
        @Override
        public void onEvent(List<MessageReceipt> messageReceipts) {
            refreshReceipts();
        }
    };

    /**
     * Last near or far state seen by ProximityListener; it starts as far.
     */
    private boolean proximityNear = false;
    /**
     * True from onPause until onResume. refreshMessages skips redraws while it is set, and
     * onResume replays one.
     */
    private boolean paused = false;

    private void refreshMessages() {
        if (paused) {
            return;
        }
        messageList.notifyChanged();
    }

    public void refreshReceipts() {
        messageList.refreshReceipts();
    }

    /**
     * Jumps to a given message. It builds a fresh controller, sets list mode 2, reloads the
     * session anchored at msg, and scrolls to position 0. onInputPanelExpand later sees mode 2 and
     * reloads without an anchor.
     */
    protected void showMessage(IMMessage msg) {
        // 界面重新初始化
        MessageInputController controller = new MessageInputController(getActivity(), account, sessionType, this);
        messageList.mode = 2;
        messageList.switchSession(controller, msg, true);
        messageList.scrollToPosition(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getActivity() is available here because onAttach runs before onCreate. The sensor and
        // receiver set up now stay registered until onDestroy, across pauses.
        super.onCreate(savedInstanceState);
        active = true;
        sharedItems.clear();
        registerProximitySensor();
        registerHeadsetReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView has to exist before onActivityCreated, because initFromArguments hands it to
        // the list and the input panel.
        rootView = inflater.inflate(R.layout.nim_message_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Arguments are read only after the view exists. userObserver is added with
        // observeForever, which has no lifecycle owner, so onDestroy has to remove it explicitly.
        super.onActivityCreated(savedInstanceState);
        initFromArguments();
        UIDelegate.getInstance()
                .getViewModel(UserViewModel.class)
                .getParams()
                .observeForever(userObserver);
    }

    @Override
    public void onDestroy() {
        // Removes the same userObserver instance that was added, since LiveData matches observers
        // by reference. The input panel is then detached from the list, the list is destroyed, the
        // SDK observers are removed, and the sensor listener and headset receiver are
        // unregistered.
        UIDelegate.getInstance()
                .getViewModel(UserViewModel.class)
                .getParams()
                .removeObserver(userObserver);
        super.onDestroy();
        // 解除输入面板与消息列表的关联
        if (inputPanel != null) {
            inputPanel.detach();
        }
        messageList.onDestroy();
        observeMessages(false);
        active = false;
        sharedItems.clear();

        sensorManager.unregisterListener(proximityListener);
        if (headsetReceiver != null) {
            getActivity().unregisterReceiver(headsetReceiver);
        }
    }

    @Override
    public void onInputPanelExpand() {
        // A message-jump view in mode 2 is set back to mode 1 and reloaded with a new controller
        // and no anchor, before the list handles the expansion.
        if (messageList.mode == 2) {
            messageList.mode = 1;

            MessageInputController controller = new MessageInputController(getActivity(), account, sessionType, this);
            messageList.switchSession(controller, null, false);
        }
        messageList.onInputPanelExpand();
    }

    @Override
    public void shouldCollapseInputPanel() {
        // Besides the one-shot skip, a collapse also hides the reply panel.
        if (collapseInputPanel) {
            inputPanel.collapse(false);
            inputPanel.setReplyPanelVisible(false);
        }
        collapseInputPanel = true;
    }

    @Override
    public boolean sendMessage(IMMessage message) {
        // Returns false for null or when canSend refuses. Otherwise the message is sent through
        // MessageHelper.sendMessage2 and added to the list at once, without waiting for a send
        // result.
        if (message == null || !canSend(message)) {
            return false;
        }
        // A custom message carrying a WelnoFenAttachment closes the reply panel before it is sent.
        if (MsgTypeEnum.custom == message.getMsgType()
                && message.getAttachment() instanceof WelnoFenAttachment) {
            inputPanel.closeReplyPanel();
        }
        MessageHelper.sendMessage2(message, false);
        messageList.onMessageAdded(message);

        return true;
    }

    /**
     * Subclass hook that can veto sending; this version accepts every message.
     */
    protected boolean canSend(IMMessage message) {
        return true;
    }

    public void onMessageSent(IMMessage message) {

    }

    public MessageInputLayout getInputPanel() {
        return inputPanel;
    }

    public BaseMessageList getMessageList() {
        return messageList;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the SDK chatting account, saves the input draft into the list's draftMessages,
        // turns system-notice notification back on and clears AtDataManager's current session.
        // Only after all that is paused set.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        inputPanel.onPause();
        inputPanel.saveDraft(messageList.draftMessages);
        SystemNoticeHelper.enableNotify();
        AtDataManager.currentSession = "";
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause. It sets the chatting account, acknowledges urges for this account,
        // routes the volume keys to STREAM_VOICE_CALL, and points SystemNoticeHelper and
        // AtDataManager at the account.
        NIMClient.getService(MsgService.class).setChattingAccount(account, sessionType);
        refreshList();
        UrgeManager.getInstance().acknowledge(account, true);
        getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        SystemNoticeHelper.setNotifyForAccount(account);
        AtDataManager.currentSession = account;
        // refreshList has already redrawn unconditionally. This branch clears paused, so the
        // following refreshMessages gets past its guard.
        if (paused) {
            paused = false;
            refreshMessages(); // 收到新消息未刷新
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the input panel, the list and each action that exists.
        // handleSelectResult runs last, for the selection and meeting-creation codes.
        inputPanel.onActivityResult(requestCode, resultCode, data);
        messageList.onActivityResult(requestCode, resultCode, data);
        //视频通话回调
        if (videoCallAction != null) {
            videoCallAction.onActivityResult(requestCode, resultCode, data);
        }
        if (meetingAction != null) {
            meetingAction.onActivityResult(requestCode, resultCode, data);
        }
        if (smsAction != null) {
            smsAction.onActivityResult(requestCode, resultCode, data);
        }
        if (sipCallAction != null) {
            sipCallAction.onActivityResult(requestCode, resultCode, data);
        }
        handleSelectResult(requestCode, resultCode, data);
    }

    public boolean onBackPressed() {
        // The input panel gets the first chance to consume back, then the list. Returns false only
        // when neither does.
        if (inputPanel.collapse(true)) {
            return true;
        }
        if (messageList.onBackPressed()) {
            return true;
        }
        return false;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The video-call and meeting actions see every permission result. The switch then routes
        // by request code, and codes not listed are left unhandled.
        if (videoCallAction != null) {
            videoCallAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (meetingAction != null) {
            meetingAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        switch (requestCode) {
            // Code 102 goes both to PermissionHelper and to the SIP action.
            case 102:
                PermissionHelper.onPermissionsResult(getActivity(), requestCode, permissions, grantResults);
                if(sipCallAction!=null){
                    sipCallAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
            case 500:
                if (fileAction!=null){
                    fileAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
            // Codes 1013 and 1026 both go to the message-builder action.
            case 1013:
            case 1026:
                if(messageBuilderAction != null){
                    messageBuilderAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
            case 505:
                // Code 505 asks the location action to continue only when the permission was
                // allowed. A denial does nothing.
                PermissionHelper.handlePermissionsResult(getActivity(), requestCode, permissions, grantResults, new PermissionCallback() {
                    @Override
                    public void onPermissionAllowed() {
                        if (locationAction != null) {
                            locationAction.onGetPermission(requestCode);
                        }
                    }

                    @Override
                    public void onPermissionDenied() {

                    }
                });
                break;
            case 1012://相册
                if (albumAction != null) {
                    albumAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
            case 1014:
                //sip没权限处理
                if (sipCallAction != null) {
                    // When the SIP action returns false for 1014, the fragment handles the result
                    // as a phone-call permission through handleCallPermission. With no SIP action,
                    // nothing happens.
                    if (!sipCallAction.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                        handleCallPermission(permissions, grantResults);
                    }
                }
                break;
            case 1010:
                if (inputPanel != null) {
                    inputPanel.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
            case 1022:
                // Codes 1022 and 1023 start an audio call or a video call to account, labelled
                // with the session name, once permissions are allowed.
                PermissionHelper.processPermissionResults(getActivity(), permissions, grantResults, null, new PermissionCallback() {
                    @Override
                    public void onPermissionAllowed() {
                        AVPluginHelper.startAudioCall(getActivity(), account, SessionNameHelper.getSessionName(account, sessionType) );
                    }

                    @Override
                    public void onPermissionDenied() {
                    }
                });
                break;
            case 1023:
                PermissionHelper.processPermissionResults(getActivity(), permissions, grantResults, null, new PermissionCallback() {
                    @Override
                    public void onPermissionAllowed() {
                        AVPluginHelper.startVideoCall(getActivity(), account, SessionNameHelper.getSessionName(account, sessionType) );
                    }

                    @Override
                    public void onPermissionDenied() {
                    }
                });
                break;
        }
    }

    /**
     * Only grantResults[0] is checked. A null or empty array counts as denied and shows the alert.
     */
    private void handleCallPermission(String[] permissions, int[] grantResults) {
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            // When granted, ACTION_CALL is started only if callNumber is non-empty, passes
            // isPhoneNumber and CALL_PHONE is granted, and some activity resolves the intent. For
            // example, an empty callNumber returns without dialing and without an alert.
            if (!TextUtils.isEmpty(callNumber) && PhoneNumberUtils.isPhoneNumber(callNumber) && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED){
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callNumber));
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    getActivity().startActivity(intent);
                }
            }
            return;
        }
        DialogHelper.showAlertDialog(getActivity(), R.string.permission_dialog_title, R.string.open_call_permission, R.string.login_kickout_ok, true, null);
    }


    /**
     * Builds the input-panel actions in display order and keeps the ones that need callbacks in
     * fields. Album, the message builder and favourites are always added; the others depend on
     * session type, plugins and flags, and customization actions come last.
     */
    protected List<ActionItem> createActions(MessageInputController controller) {
        List<ActionItem> actions = new ArrayList<>();

        actions.add(albumAction = new AlbumAction());
        actions.add(messageBuilderAction = new MessageBuilder2());
        // file
        if (SessionTypeEnum.P2P == sessionType || SessionTypeEnum.Team == sessionType) {
            actions.add(fileAction = new FileAction());
        }

        // Cloud disk needs the plugin not hidden, a P2P or Team session or the recent-file
        // assistant account, and the clouddisk app to be visible for the company.
        if (!MainPluginHelper.hideCloudDisk() && (SessionTypeEnum.P2P == sessionType || SessionTypeEnum.Team == sessionType || RecentFileAssist.isCurrentAccount(account)) && WorkPluginHelper.hasVisibleApp(AppCache.getCompanyId(), "yixinwork://local_actions/clouddisk_v2")) {
            actions.add(new CloudDiskAction());
        }

        //定位
        if (PluginCenter.getLocationPlugin() != null) {
            actions.add(locationAction = new LocationAction());
        }
        //音频语音通话
        if (!(SessionTypeEnum.P2P == sessionType && TextUtils.equals(AppCache.getAccount(), account))) {
            if (PluginCenter.getConversationPlugin() != null) {
                if (SessionTypeEnum.P2P == sessionType) {
                    actions.add(sipCallAction = new SipCallAction(controller));
                } else {
                    if (SessionTypeEnum.Team == sessionType && PluginCenter.getConversationPlugin().checkHaveSipMeetingPermission()) {//当前群组是否有语音会议权限,有权限才能加载语音Action;
                        actions.add(sipCallAction = new SipCallAction(controller));
                    }
                }
            }
        }

        //短信
        if (!(SessionTypeEnum.P2P == sessionType && TextUtils.equals(AppCache.getAccount(), account))) {
            if (PluginCenter.getSmsPlugin() != null) {
                // Only P2P and Team get an SMS action. For any other type smsAction stays null, so
                // nothing is added.
                if (SessionTypeEnum.P2P == sessionType) {
                    smsAction = new SmsAction();
                } else if (SessionTypeEnum.Team == sessionType) {
                    smsAction = new TeamSmsAction();
                }
                if (smsAction != null) {
                    actions.add(smsAction);
                }
            }
        }
        //视频通话
        if (sessionType == SessionTypeEnum.P2P && !TextUtils.equals(account, NimKit.getAccount())) {
            if (AppFlags.isLoginAllowed() && !MainPluginHelper.hideVideoChat()) {
                actions.add(videoCallAction = new VideoCallAction());
            }
        } else if (sessionType == SessionTypeEnum.Team) {
            if (AppFlags.isLoginAllowed() && !MainPluginHelper.hideVideoChat()) {
                actions.add(meetingAction = new MeetingAction());
            }
        }
        //邮件发送
        if (AppCache.getBizEmail() && !TextUtils.equals(controller.sessionId, NimKit.getAccount())) {
            actions.add(emailAction = (ActionItem) WorkPluginHelper.emailAction());
        }

        // questions are asked in a team (the request carries the team id)
        if (SessionTypeEnum.Team == sessionType) {
            actions.add(questionnaireAction = new QuestionnaireAction());
        }

        actions.add(new FavorAction());

        // Customization actions are appended after the built-ins, so they show last.
        if (customization != null && customization.actions != null) {
            actions.addAll(customization.actions);
        }

        return actions;
    }

    private void handleSelectResult(int requestCode, int resultCode, Intent data) {
        // Codes 14 and 15 carry a selection read by ForwardHelper, and the first element of each
        // pair is collected as an account. Only code 15 passes the accounts on, to meetingAction.
        if (requestCode == 14 || requestCode == 15) {
            if (resultCode == Activity.RESULT_OK) {
                List<Pair<String, Integer>> selectedList = ForwardHelper.getSelectedItems(data);
                ArrayList<String> accounts = new ArrayList<>(6);
                // A null selection returns early, before code 204 is checked, but 204 can't reach
                // this branch anyway.
                if (selectedList == null) return;
                for (Pair<String, Integer> pair: selectedList) {
                    accounts.add(pair.first);
                }
                if (requestCode == 15) {
                    if (meetingAction != null) {
                        meetingAction.onSelectedAccountsResult(accounts);
                    }
                }
            } else {
                // A non-OK result for code 15 tells the meeting action that the selection failed.
                if (requestCode == 15) {
                    if (meetingAction != null) {
                        meetingAction.onSelectedAccountFail();
                    }
                }
            }
        }

        if (requestCode == 204 && resultCode == Activity.RESULT_OK) {
            //会议创建成功回调
            startSipMeeting();
        }
    }

    private void startSipMeeting() {
        SipPluginHelper.sipMeetingRequest();
    }


    /**
     * Pairs a message with a screen Rect; instances are kept in the static sharedItems list.
     */
    public static class MessageBounds {
        public IMMessage message;
        public Rect rect;
    }

    @Override
    public void onReceiveRemote(Remote remote) {

        // Null remotes are ignored. The input panel, SIP action and meeting action then see every
        // remote before any branch below.
        if (remote == null) return;

        //输入面板处理
        if (inputPanel != null) {
            inputPanel.onRemote(remote);
        }
        //通话receive
        if (sipCallAction != null) {
            sipCallAction.onReceiveRemote(remote);
        }
        //会议receive
        if (meetingAction != null) {
            meetingAction.onReceived(remote);
        }
        // For what 20000, action 20002 jumps to the message in the body, 20003 sends it, 20005
        // removes by a uuid String, and 20008 deletes a local message. These return early, so the
        // questionnaire and list handlers below never see them.
        if (remote.getWhat() == 20000 && remote.getAction() == 20002) {
            IMMessage msg = (IMMessage) remote.getBody();
            showMessage(msg);
            return;
        }
        else if (remote.getWhat() == 20000 && remote.getAction() == 20003) {//发送一条消息

            // When the body of 20003 or 20005 has the wrong type, the remote doesn't return and
            // falls through to the handlers at the end.
            if (remote.getBody() instanceof IMMessage) {
                IMMessage msg = (IMMessage) remote.getBody();
                sendMessage(msg);
                return;
            }
        } else if (remote.getWhat() == 20000 && remote.getAction() == 20005) {//收到删除消息事件,需要删除某些消息

            if (remote.getBody() instanceof String) {

                String uuid = (String) remote.getBody();
                messageList.removeMessage(uuid);
                return;
            }
        } else if (remote.getWhat() == 20000 && remote.getAction() == 20008 && remote.getBody() instanceof IMMessage) {//删除本地消息
            messageList.deleteLocalMessage((IMMessage) remote.getBody());
            return;
        } else if (remote.getAction() == 2073) {
            messageList.notifyChanged();
            return;
        } else if (remote.getAction() == 2025) {
            DialogManager.dismissDialog();
            // The helper turns the body into a list position, where a negative value means none.
            // The tag at that position gets the event only if it is a BaseMessageItem.
            int position = WorkPluginHelper.getAppListTransPosition(remote.getBody());
            if (position >= 0) {
                Object item = ListScrollHelper.getTagAtPosition(messageList.getListView(), position);
                if (item instanceof BaseMessageItem) {
                    ((BaseMessageItem) item).dispatchHelperEvent(position);
                }
            }
            return;
        }
        else if (remote.getAction() == 3055) {
            // Action 3055 clicks the video-call action when it exists, then still falls through to
            // the questionnaire and list handling.
            if (videoCallAction != null){
                videoCallAction.onClick();
            }
        } else {
            remote.getAction();
        }

        if (questionnaireAction != null) {
            questionnaireAction.onReceiveRemote(remote);
        }

        //好友关系变化
        if (remote.getAction() == 2228) {
            LogHelper.info("-->>", "好友列表变更推送");
            messageList.notifyChanged();
        } else {
            messageList.handleRemote(remote);
        }
    }

    public void handleInitialMessage() {
        // Shows the host activity's msgEntity, if it has one. It is called at the end of
        // initFromArguments, after the list and panel exist.
        if (getActivity() instanceof BaseMessageActivity) {
            IMMessage msgEntity = ((BaseMessageActivity) getActivity()).msgEntity;
            if (msgEntity != null) {
                showMessage(msgEntity);
            }
        }
    }

    /**
     * Runs on every Params update for as long as the fragment lives. It waits until the list and
     * its view exist, and on success refreshes the rows for the changed id; other results are
     * ignored.
     */
    private Observer<UIResult<Params>> userObserver = new Observer<UIResult<Params>>() {
        @Override
        public void onChanged(UIResult<Params> result) {
            if (messageList == null || messageList.getListView() == null) return;
            if (result instanceof UIResult.Success) {
                Params p = ((UIResult.Success<Params>) result).getData();
                ContactViewHelper.INSTANCE.refreshMessageRowSafely(messageList.getListView(), p.getId());
            }
        }
    };

    private void initFromArguments() {

        // Without arguments the method returns before building the list or panel or registering
        // the SDK observers.
        if (getArguments() == null) {
            return;
        }
        account = getArguments().getString("account");
        sessionType = (SessionTypeEnum) getArguments().getSerializable("type");
        link = getArguments().getString("link");
        msgId  = getArguments().getString("msg_id");
        customization = (SessionCustomization) getArguments().getSerializable("customization");

        MessageInputController controller = new MessageInputController(getActivity(), account, sessionType, this);

        // The controller's enabled state follows AppPreferences.isBossMode().
        controller.setEnabled(AppPreferences.isBossMode());

        IMMessage anchor = null;
        // A given msg_id is looked up by uuid. The first match becomes the anchor, and with no
        // match the list loads without one.
        if(!TextUtils.isEmpty(msgId)) {
            List<String> args = new ArrayList<>(1);
            args.add(msgId);
            List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(args);
            if(msgs!=null&&msgs.size()>0)
                anchor = msgs.get(0);
        }

        // 初始化消息列表
        if (messageList == null) {
            // The last flag is false for app-aide and system accounts and true otherwise.
            boolean bValidAccount = !AppAideHelper.isAppAide(account) && !SystemNoticeHelper.isSystemAccount(account);
            messageList = createMessageList(controller, rootView, anchor, false, false, bValidAccount);
        } else {
            // An existing list or panel is switched or reloaded with the new controller instead of
            // being rebuilt.
            messageList.switchSession(controller, anchor, false);
        }

        // 初始化输入面板
        if (inputPanel == null) {
            inputPanel = new MessageInputLayout(controller, rootView, createActions(controller));
            inputPanel.setCustomization(customization);
        } else {
            inputPanel.reload(controller, customization);
        }

        //系统通知账号隐藏输入框
        if (SystemNoticeHelper.isSystemAccount(controller.sessionId)&& controller.sessionType == SessionTypeEnum.P2P && inputPanel != null) {
            inputPanel.getBottomLayout().setVisibility(View.GONE);
        }
        //根据自定义联系人来决定是否显示输入框
        if (SpecialContactEnum.isSpecialContact(controller.sessionId) && controller.sessionType == SessionTypeEnum.P2P) {
            SpecialContactEnum contactEnum = SpecialContactEnum.getSpecialContactByUid(controller.sessionId);
            if (contactEnum != null && !contactEnum.isSupprtInput()) {
                inputPanel.getBottomLayout().setVisibility(View.GONE);
            }
        }


        // 观察者注册
        observeMessages(true);

        // 更新背景
        if (customization != null) {
            messageList.setBackground(customization.backgroundUri,customization.backgroundColor);
        }
        // A link argument opens a confirm dialog, and the link is sent as a text message only on
        // OK.
        if (!TextUtils.isEmpty(link)) {
            confirmAndSendText(link);
        }

        handleInitialMessage();//处理初始化message
    }

    private void confirmAndSendText(final String text) {

        // Sends through sendMessage, so canSend and the list update apply. Cancelling does
        // nothing.
        String msg = AppCache.getString(R.string.auto_gen_stringid272);
        DialogHelper.DialogCallback dialogCallback = new DialogHelper.DialogCallback() {
            @Override
            public void doOkAction() {
                IMMessage message = MessageBuilder.createTextMessage(account, sessionType, text);
                sendMessage(message);
            }

            @Override
            public void doCancelAction() {

            }
        };

        DialogHelper.createConfirmDialog(getActivity(), null, msg, true, dialogCallback).show();

    }


    private void registerHeadsetReceiver() {
        // Listens only for ACTION_HEADSET_PLUG. The receiver is registered on the activity and
        // unregistered in onDestroy.
        headsetReceiver = new HeadsetReceiver();
        IntentFilter headsetFilter = new IntentFilter();
        headsetFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        getActivity().registerReceiver(headsetReceiver, headsetFilter);
    }

    private void registerProximitySensor() {
        // Uses the default proximity sensor at SENSOR_DELAY_NORMAL. The listener stays registered
        // until onDestroy, not just while the fragment is resumed.
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // 获取距离感应器
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // 注册距离感应监听
        proximityListener = new ProximityListener();
        sensorManager.registerListener(proximityListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
    }
}
