/*
 * Implements the NimPlugin interface for the instant-messaging layer; most methods are one-line
 * forwards to the app's session, team, favor, contact, upload and notification helpers. Startup
 * has two stages: init configures NIMClient with any stored login, and initNimSDKDelay finishes
 * SDK setup in the main process once the policy preference is set. initListeners then routes HTTP
 * results and server pushes from the shared EventDispatcher into processHttp and processPush,
 * which update favors, blacklist and contact state or force a logout. afterLogin and onLogOut
 * start and tear down per-login work. Several factories take or return Object and cast internally,
 * so callers must pass the concrete types named in each cast.
 */
package im.yixin.b.qiye.service.impl;

import event.EventDispatcher;
import event.EventListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.nos.model.NosTransferInfo;
import com.netease.nimlib.sdk.nos.model.NosTransferProgress;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.netease.service.NimPlugin;
import com.netease.service.NosUploadCallback;
import com.netease.service.login.LoginPluginHelper;
import com.netease.service.nim.RemoteInterface;
import com.netease.service.nim.SendImageHelplerCallback;
import com.netease.service.nim.UrgeViewControllerInterface;
import com.netease.service.sip.SipPluginHelper;

import upload.NosUploader;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.core.qiye.common.media.picker.model.MediaItem;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.b.qiye.common.viewmodel.UserViewModel;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.model.dao.table.AppAideTable;
import im.yixin.b.qiye.model.dao.table.AtListTable;
import im.yixin.b.qiye.model.dao.table.ContactTableHelper;
import im.yixin.b.qiye.model.dao.table.DraftTable;
import im.yixin.b.qiye.model.dao.table.FavorTable;
import im.yixin.b.qiye.model.dao.table.InviteMsgTable;
import im.yixin.b.qiye.model.dao.table.TeamNoticeTable;
import im.yixin.b.qiye.model.dao.table.UrgeTable;
import im.yixin.b.qiye.model.dao.table.VoiceTransTable;
import im.yixin.b.qiye.module.cloudstorage.model.FileMetaData;
import im.yixin.b.qiye.module.contact.card.SpecialContactEnum;
import im.yixin.b.qiye.module.favor.activity.FavorListActivity;
import im.yixin.b.qiye.module.favor.helper.FavorHelper;
import im.yixin.b.qiye.module.favor.model.FavorModel;
import im.yixin.b.qiye.module.main.fragment.SessionListFragment;
import im.yixin.b.qiye.module.meeting.nim.NIMInitializer;
import im.yixin.biz.qiye.module.recent.RecentFileAssist;
import im.yixin.biz.qiye.module.recent.RecentSessionManager;
import im.yixin.qiye.module.selector.SelectorOptions;
import im.yixin.b.qiye.module.selector.fragment.BottomSelectFragment;
import im.yixin.b.qiye.module.selector.fragment.BottomSelectMsgFragment;
import im.yixin.b.qiye.module.session.activity.AttachmentActivity;
import im.yixin.b.qiye.module.session.activity.FilePreview2Activity;
import im.yixin.b.qiye.module.session.activity.WatchVideoActivity;
import im.yixin.qiye.module.session.SessionHelper;
import im.yixin.app.qiye.module.session.extension.CloudFileForwardBaseAttachment;
import im.yixin.app.qiye.module.session.extension.CloudFileForwardSubAttachment;
import im.yixin.app.qiye.module.session.extension.CloudFileForwardAttachment;
import im.yixin.app.qiye.module.session.extension.EmojiAttachment;
import im.yixin.app.qiye.module.session.extension.MergeMsgsAttachment;
import im.yixin.app.qiye.module.session.extension.UrlShareAttachment;
import im.yixin.qiye.module.session.helper.AtDataManager;
import im.yixin.qiye.module.session.helper.SpecialContactMessageFetcher;
import im.yixin.qiye.module.session.helper.DraftCache;
import im.yixin.qiye.module.session.helper.ForwardHelper;
import im.yixin.qiye.module.session.helper.MessageUtils;
import im.yixin.qiye.module.session.helper.ImageSendHelper;
import im.yixin.qiye.module.session.helper.MessageHelper;
import im.yixin.b.qiye.module.session.location.model.AddressInfo;
import im.yixin.app.qiye.module.session.location.msgAttachment.LocationAttachment;
import im.yixin.b.qiye.module.session.model.CloudFileForwardModel;
import im.yixin.b.qiye.module.team.activity.TeamScanBarcodeEnterGroupActivity;
import im.yixin.b.qiye.module.team.helper.TeamNimHelper;
import im.yixin.b.qiye.module.teamsns.model.UrlShare;
import im.yixin.b.qiye.module.webview.TransferProxy;
import im.yixin.b.qiye.module.work.email.attachment.EmailAttachment;
import im.yixin.b.qiye.network.http.ContactHttpClient;
import im.yixin.b.qiye.network.http.FNHttpClient;
import im.yixin.b.qiye.network.http.NimHttpClient;
import im.yixin.b.qiye.network.http.req.AddFavorReqInfo;
import im.yixin.b.qiye.network.http.req.DeleteFavorReqInfo;
import im.yixin.b.qiye.network.http.req.SessionTopInfo;
import im.yixin.b.qiye.network.http.res.BatchQueryUserBlackListStatusResInfo;
import im.yixin.b.qiye.network.http.res.BlacklistStatus;
import im.yixin.b.qiye.network.http.res.EmojiInfo;
import im.yixin.b.qiye.network.http.res.FavorDeleteResInfo;
import im.yixin.b.qiye.network.http.res.FavorListResInfo;
import im.yixin.b.qiye.network.http.res.FetchFavorResInfo;
import im.yixin.b.qiye.network.http.res.MergeMsg;
import im.yixin.b.qiye.network.http.trans.AddFavorTrans;
import im.yixin.b.qiye.network.http.trans.BatchQueryUserBlackListStatusTrans;
import im.yixin.b.qiye.network.http.trans.CancelSessionTopTrans;
import im.yixin.b.qiye.network.http.trans.DeleteFavorTrans;
import im.yixin.b.qiye.network.http.trans.SetSessionTopTrans;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.b.qiye.nim.NimKit;
import im.yixin.b.qiye.nim.NimLoginSyncDataStatusObserver;
import im.yixin.b.qiye.nim.NotificationConfigHelper;
import im.yixin.b.qiye.nim.fnpush.msg.FavorChangeMsg;
import im.yixin.b.qiye.nim.fnpush.msg.PushContactListChange;
import im.yixin.b.qiye.nim.fnpush.msg.PushExternContactMsg;
import im.yixin.b.qiye.nim.fnpush.msg.PushKickOutMsg;
import im.yixin.b.qiye.nim.fnpush.msg.PushRecentCallChangeMsg;
import im.yixin.b.qiye.nim.fnpush.msg.PushSetNickNameMsg;
import im.yixin.b.qiye.nim.fnpush.msg.PushUpdateFrequentContactMsg;
import im.yixin.b.qiye.nim.fnpush.msg.PushUserModifyMyInfoMsg;
import im.yixin.b.qiye.nim.fnpush.msg.PushUserModifyPWMsg;
import im.yixin.b.qiye.nim.fnpush.msg.PushUserStateChangeMsg;
import im.yixin.b.qiye.nim.trans.NimTrans;

import contact.ContactCacheHelper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import blacklist.BlacklistManager;

import org.json.JSONObject;

import app.log.LogHelper;
import app.preferences.AppPreferences;
import app.preferences.NotificationSettings;
import app.session.action.SessionActionNames;
import app.settings.MixPushComponents;
import app.urge.UrgeManager;
import urge.UrgeViewController;
import app.dao.ReplyMsgDraftTable;
import session.SessionExitTimestampTable;
import app.ui.toast.DateUtil2;

public class NimPluginImpl implements NimPlugin {
    @Override
    public void createTeam(@NonNull Context context, @NonNull String name, @NonNull ArrayList<String> uids) {
        TeamNimHelper.createTeamWithMembers(context, name, uids);
    }

    @NonNull
    @Override
    public IMMessage createTeamMsgTips(@NonNull String teamId, int action, int count) {
        return MessageUtils.createTeamMsgTips(teamId, action, count);
    }

    @Override
    public void startP2PSesstion(@NonNull Context context, @NonNull String accountId) {
        SessionHelper.startP2PSession(context, accountId);
    }

    @Override
    public void startTeamSession(@NonNull Context context, @NonNull String sessionId) {
        SessionHelper.startTeamSession(context, sessionId);
    }

    /**
     * The argument named context is handed to upload2 as the file to upload, with a null display
     * name; the three-argument overload below supplies a display name.
     */
    @Override
    public void uploadToNos(@NonNull String context, @Nullable NosUploadCallback callback) {
        NosUploader.getInstance().upload2(context, null, callback);
    }

    @Override
    public void createTeam(@NonNull Context context) {
        // The context is cast to TActionBarActivity, so any other kind of Context fails with
        // ClassCastException before the chooser opens.
        TeamNimHelper.showCreateTeamChooser((TActionBarActivity) context);
    }

    @NonNull
    @Override
    public IMMessage createTeamMsgTips(@NonNull String teamId, int action, int count, int time, @NonNull List<String> accountIds) {
        return MessageUtils.createTeamMsgTipsWithMembers(teamId, action, count, time, accountIds);
    }

    @Override
    public void startP2PSesstion(@NonNull Context context, @NonNull String accountId, boolean toChat, @NonNull IMMessage inputIM) {
        SessionHelper.startP2PSession(context, accountId, toChat, inputIM);
    }

    @Override
    public void startTeamSession(@NonNull Context context, @NonNull String sessionId, @NonNull IMMessage inputIM) {
        SessionHelper.startTeamSession(context, sessionId, inputIM);
    }

    @Override
    public void uploadToNos(@NonNull String filePath, @Nullable String displayName, @Nullable NosUploadCallback callback) {
        NosUploader.getInstance().upload2(filePath, displayName, callback);
    }

    @Override
    public void startP2PSesstion(@NonNull Context context, @NonNull String accountId, @Nullable IMMessage inputIM) {
        SessionHelper.startP2PSession(context, accountId, inputIM);
    }

    @Override
    public void addTeamMemberWithMsg(@NonNull Activity context, @NonNull String teamId, @NonNull List<String> accountIds) {
        TeamNimHelper.addMembersWithMsg(context, teamId, accountIds);
    }

    @Override
    public void afterLogin(@NonNull Set<Integer> msgCodes) {
        // Mix push registration runs on every login before any code is examined, even when
        // msgCodes is empty.
        NimHttpClient.registerMixPush();
        // msgCodes is a Set, so each code is handled at most once; the order of the calls below
        // follows the set's iteration order rather than a fixed sequence, and codes without a case
        // are ignored.
        for (Integer code : msgCodes) {
            switch (code) {
                case 558:
                    ContactCacheHelper.getInstance().refresh();
                    break;
                case 450:
                    // Only a stored value of exactly the empty JSON object "{}" selects the call
                    // with 0L; any other stored value uses the no-argument request.
                    if (TextUtils.equals(AppPreferences.getVisiblePermission(), "{}")) {
                        FNHttpClient.getVisiblePermission(0L);
                    } else {
                        FNHttpClient.getVisiblePermission();
                    }
                    break;
                case 853:
                    ContactHttpClient.fetchSecurityRuleList();
                    break;
                case 432:
                    FavorHelper.syncRequest(true, true);
                    break;
                case 1103:
                    batchQueryUserBlacklistStatus();
                    break;
            }
        }
    }

    @Override
    public void buildDataCache() {
        // Drafts are loaded first, then @-mention data, then urge state; each runs once per call
        // of this method.
        DraftCache.getInstance().loadDrafts();
        AtDataManager.getInstance().load();
        UrgeManager.getInstance().init();
    }

    @Override
    public void checkFileAssistTopForOtherClientOnline(boolean isOnline) {
        RecentFileAssist.setOnline(isOnline);
    }

    @Override
    public Object createAddFavorTrans(@NonNull String body) {
        List<FavorModel> models = null;
        // Malformed JSON is swallowed and leaves models null, so the method returns null instead
        // of throwing. A body of "[]" parses to an empty list and still yields an AddFavorTrans
        // with no entries.
        try {
            models = JSON.parseArray(body, FavorModel.class);
        } catch (Exception ignored) {

        }
        if (models != null) {
            AddFavorReqInfo info = new AddFavorReqInfo();
            info.addAll(models);
            return new AddFavorTrans(info);
        }
        return null;
    }

    @NonNull
    @Override
    public MsgAttachment createCloudFileForwardAttachment(@NonNull Object metaDataInstance) {
        // The attachment class and the type code 17 set this apart from the team variant below,
        // which uses CloudFileForwardSubAttachment with code 28; both wrap a CloudFileForwardModel
        // built from the cast FileMetaData.
        CloudFileForwardBaseAttachment attachment = new CloudFileForwardBaseAttachment(17);
        attachment.setData(new CloudFileForwardModel((FileMetaData) metaDataInstance));
        return attachment;
    }

    @Override
    public Object createDeleteFavorTrans(@NonNull String body) {
        // Unlike createAddFavorTrans, parse errors are not caught here and reach the caller.
        return new DeleteFavorTrans(JSON.parseObject(body, DeleteFavorReqInfo.class));
    }

    @Nullable
    @Override
    public MsgAttachment createLocationAttachment(@NonNull Object addressInfo) {
        LocationAttachment attachment = new LocationAttachment();
        // addressInfo must be an AddressInfo; any other object fails the cast.
        attachment.setAddressInfo((AddressInfo) addressInfo);
        return attachment;
    }

    @NonNull
    @Override
    public IMMessage createMeetingTeamMsgTips(@NonNull String teamId, int action, int count) {
        return MessageUtils.createMeetingTeamMsgTips(teamId, action, count);
    }

    @NonNull
    @Override
    public IMMessage createMeetingTeamMsgTips(@NonNull String teamId, int action, int meetingId, int count, @NonNull List<String> accountIds) {
        return null;
    }

    @Nullable
    @Override
    public IMMessage createMessageByFileSize(String contactIdOrAccount, SessionTypeEnum sessionType, @NonNull File file, @NonNull String displayName, boolean isOriginalImage) {
        return MessageHelper.createMediaMessage(contactIdOrAccount, sessionType, file, displayName, isOriginalImage);
    }

    /**
     * Takes the same inputs as createMessageByFileSize but delegates to createFileOrImageMessage
     * instead of createMediaMessage; the result may be null.
     */
    @Nullable
    @Override
    public IMMessage createMessageByFileSizeWithoutExtension(String contactIdOrAccount, SessionTypeEnum sessionType, @NonNull File file, @NonNull String displayName, boolean isOriginalImage) {
        return MessageHelper.createFileOrImageMessage(contactIdOrAccount, sessionType, file, displayName, isOriginalImage);
    }

    @Nullable
    @Override
    public IMMessage createNimMeetingP2PIMMessage(@NonNull String callId, int meetingId, long oneId, int action) {
        return MessageUtils.createMeetingP2PMessage(callId, meetingId, oneId, action);
    }

    @NonNull
    @Override
    public Object createSessionTopCancelTrans(@NonNull String body) {
        // Cancelling and setting the top flag share the same SessionTopInfo body shape; only the
        // transaction class differs.
        SessionTopInfo info = JSON.parseObject(body, SessionTopInfo.class);
        return new CancelSessionTopTrans(info);
    }

    @Nullable
    @Override
    public Object createSessionTopTrans(@NonNull String body) {
        SessionTopInfo info = JSON.parseObject(body, SessionTopInfo.class);
        return new SetSessionTopTrans(info);
    }

    @NonNull
    @Override
    public MsgAttachment createTeamCloudFileForwardAttachment(@NonNull Object metaDataInstance) {
        CloudFileForwardBaseAttachment attachment = new CloudFileForwardSubAttachment(28);
        attachment.setData(new CloudFileForwardModel((FileMetaData) metaDataInstance));
        return attachment;
    }

    @Nullable
    @Override
    public IMMessage createVideoMessage(@NonNull String sessionId, @NonNull SessionTypeEnum sessionTypeEnum, @NonNull File videoFile, long duration, int width, int height, @NonNull String displayName, int orientation) {
        return MessageUtils.createVideoMessage(sessionId, sessionTypeEnum, videoFile, duration, width, height, displayName, orientation);
    }

    @Nullable
    @Override
    public Boolean currentHaveUrge() {
        return UrgeManager.getInstance().isUrging();
    }

    @Override
    public boolean forwardMessage(Context context, IMMessage proxyMsg, String contactIdOrAccount, SessionTypeEnum sessionType) {
        // A fresh TransferProxy is created for each forward, so no proxy object is shared between
        // calls.
        return ForwardHelper.forwardMessage(context, proxyMsg, contactIdOrAccount, sessionType, new TransferProxy());
    }

    @Override
    public void forwardMessageOnResult(@NonNull Context activity, @NonNull Intent data, @NonNull IMMessage toRemove) {
        ForwardHelper.forwardMessageOnResult(activity, data, toRemove, new TransferProxy());
    }

    @Nullable
    @Override
    public String getAccount() {
        return NimKit.getAccount();
    }

    @Nullable
    @Override
    public String[] getAppUpgradeCurrent() {
        return SessionActionNames.unusedNames;
    }

    @Nullable
    @Override
    public Object getEmojInfo(@NonNull MsgAttachment iMMessage) {
        // Throws ClassCastException unless the attachment is an EmojiAttachment.
        EmojiAttachment attachment = (EmojiAttachment) iMMessage;
        return attachment.getEmojiInfoData();
    }

    @Nullable
    @Override
    public String getFileAssistName() {
        return RecentFileAssist.assistantTitle;
    }

    @Nullable
    @Override
    public Integer getNotificationIcon() {
        return NimKit.getNotificationIcon();
    }

    @Override
    public boolean getNotificationToggle() {
        return NotificationSettings.isNotifyEnabled();
    }

    @NonNull
    @Override
    public String getPluginName() {
        return "NimPluginImpl";
    }

    @Override
    public void getSDKOptions() {
        NimKit.getSDKOptions();
    }

    @Nullable
    @Override
    public Class<? extends Fragment> getSessionFragmentClass() {
        return SessionListFragment.class;
    }

    @Nullable
    @Override
    public StatusBarNotificationConfig getStatusConfig() {
        return NotificationSettings.getNotificationConfig();
    }

    @Nullable
    @Override
    public String getUserName(@NonNull String account) {
        return null;
    }

    @Override
    public void handleOnTeamRemoved(@NonNull RemoteInterface remote, @NonNull Activity currentHolderActivity, @NonNull String teamId) {
        // remote must be a Remote for the cast to succeed.
        TeamNimHelper.showKickedDialog((Remote) remote, currentHolderActivity, teamId);
    }

    /**
     * Reads recent contacts synchronously with queryRecentContactsBlock, keeps only P2P contact
     * ids, logs them as JSON and asks ContactHttpClient for their blacklist status. Any exception,
     * including one from the blocking query, is swallowed, and in that case no request is sent.
     */
    private void batchQueryUserBlacklistStatus() {
        try {
            List<RecentContact> contacts = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
            List<String> uids = new ArrayList<>();
            // Team sessions are skipped: with recent contacts [P2P a, Team t, P2P b], uids becomes
            // [a, b]. An empty recent list still sends a request with an empty list.
            for (RecentContact contact : contacts) {
                if (contact.getSessionType() == SessionTypeEnum.P2P) {
                    uids.add(contact.getContactId());
                }
            }
            LogHelper.info("-->>批量查询黑名单", JSON.toJSONString(uids));
            ContactHttpClient.batchQueryUserBlacklistStatus(uids);
        } catch (Exception ignored) {

        }
    }

    /**
     * Credentials are returned only when both the stored account and the NIM token are non-empty;
     * an account without a token still yields null, which is what NIMClient.config then receives.
     */
    private LoginInfo getLoginInfo() {
        String account = AppPreferences.getAccount();
        String token = AppPreferences.getNimToken();

        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            return new LoginInfo(account, token);
        } else {
            return null;
        }
    }

    @Override
    public void init(@NonNull Context context) {
        LogHelper.logPlain("NimPluginImpl", "init nim");

        // config runs here with the stored login, which may be null, and NimKit's SDK options; the
        // initSDK call happens later in initNimSDKDelay.
        NIMClient.config(context, getLoginInfo(), NimKit.getSDKOptions());
        NIMInitializer.getInstance().startInitialize(context);
        // The policy flag defaults to false, so when it was never stored the deferred SDK start is
        // skipped here; initNimSDKDelay is public and performs that step when called.
        if (FNPreferences.AGREE_POLICY.getBoolean(false)) {
            initNimSDKDelay(context);
        }
    }

    @Override
    public void initListeners(@NonNull Context context) {
        LogHelper.logPlain("NimPluginImpl", "init initListeners");
        // Each call registers a new anonymous listener that routes HTTP and push results into this
        // instance; processThread always answers false and UI events are ignored.
        EventDispatcher.getInstance().addListener(new EventListener() {
            @Override
            public Boolean processHttp(FNHttpsTrans remote) {
                return NimPluginImpl.this.processHttp(remote);
            }

            @Override
            public void processPush(NimTrans remote) {
                NimPluginImpl.this.processPush(remote);
            }

            @Override
            public Boolean processThread(Remote remote) {
                return NimPluginImpl.this.processThread(remote);
            }

            @Override
            public void processUI(Remote remote) {

            }
        });
    }

    @Override
    public void initNimSDKDelay(@NonNull Context context) {
        // All steps below run only in the main process; other processes skip them, including
        // setting the AppCache nim-init flag.
        if (NIMUtil.isMainProcess(context)) {
            NIMClient.initSDK();
            NimKit.init(context);

            // Uses the same account-and-token test as getLoginInfo: both must be non-empty before
            // the logged-in setup runs.
            boolean login = !TextUtils.isEmpty(AppPreferences.getAccount()) && !TextUtils.isEmpty(AppPreferences.getNimToken());
            if (login) {
                LoginPluginHelper.initForFnLogined(context, true);
            }
            SessionHelper.initialize();
            // The flag is set last, so it becomes true only after SDK init, NimKit init, the
            // optional login setup and session setup have all returned.
            AppCache.setNimInit(true);
        }
    }

    @Nullable
    @Override
    public Boolean isCloudFile(@Nullable Object object) {
        // instanceof makes null answer false; CloudFileForwardSubAttachment instances also count,
        // since they are assignable to the base type as shown above.
        return object instanceof CloudFileForwardBaseAttachment;
    }

    @Nullable
    @Override
    public Boolean isFileAssistByUid(@NonNull String sessionId) {
        return RecentFileAssist.isAssistAccount(sessionId);
    }

    /**
     * An expiry of 0 or -1 never marks a file invalid; any other expiry is passed with createTime
     * to DateUtil2.expiryState and counts as invalid only when that returns 2. For example, expiry
     * 0 gives false without consulting createTime.
     */
    public static boolean isFileInvalid(long createTime, int expiry) {
        return 0 != expiry && -1 != expiry && 2 == DateUtil2.expiryState(createTime, expiry);
    }

    /**
     * Reads the creation time from key "ct" (default 0) and the expiry from key "et" (default -1)
     * of the JSON text of getC. A null getC returns false at once; a missing "et" or unparsable
     * text leaves expiry at -1, which isFileInvalid treats as never invalid, so {"ct":1000}
     * returns false.
     */
    public static boolean isMergeFileInvalid(MergeMsg mmsg) {
        if (null == mmsg.getC()) {
            return false;
        }
        int expiry = -1;
        long lastUpdate = 0;
        try {
            JSONObject job = new JSONObject(String.valueOf(mmsg.getC()));
            lastUpdate = job.optLong("ct", 0);
            expiry = job.optInt("et", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isFileInvalid(lastUpdate, expiry)) {
            return true;
        }
        return false;
    }

    /**
     * Applies the same "ct"/"et" check to each merged message and returns true at the first
     * invalid one; entries with a null getC are skipped, and an empty list returns false.
     */
    public static boolean isMergeFilesInvalid(List<MergeMsg> msgs) {
        int expiry = -1;
        long lastUpdate = 0;
        for (MergeMsg mmsg : msgs) {
            if (null == mmsg.getC()) {
                continue;
            }
            try {
                JSONObject job = new JSONObject(String.valueOf(mmsg.getC()));
                lastUpdate = job.optLong("ct", 0);
                expiry = job.optInt("et", -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isFileInvalid(lastUpdate, expiry)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMergeInfoInvalidInner(IMMessage msg) {
        // Only custom messages whose attachment is a MergeMsgsAttachment carrying merge data are
        // examined; every other message is reported as not invalid.
        if (MsgTypeEnum.custom == msg.getMsgType()) {
            Object obj = msg.getAttachment();
            if (obj instanceof MergeMsgsAttachment) {
                MergeMsgsAttachment att = (MergeMsgsAttachment) obj;
                if (null != att && null != att.getMergeMsgsData()) {
                    return isMergeFilesInvalid(att.getMergeMsgsData().getData());
                }
            }
        }
        return false;
    }

    @Nullable
    @Override
    public Boolean isMergeInfoInvalid(@Nullable IMMessage msg) {
        // A null message is reported as not invalid rather than throwing.
        return msg != null && isMergeInfoInvalidInner(msg);
    }

    @Nullable
    @Override
    public Boolean isMultiplyPushOpen() {
        return NotificationConfigHelper.isMultiplyPushOpen();
    }

    @Nullable
    @Override
    public Boolean isResueNimEnabled() {
        return NIMInitializer.getInstance().isReuseNIMEnabled();
    }

    @Nullable
    @Override
    public Boolean isTeamInvitationReview(@NonNull Team team) {
        return TeamNimHelper.isInviteEnabled(team);
    }

    @Nullable
    @Override
    public Boolean isTiffEmoji(@Nullable IMMessage msg) {
        // The suffix is lowercased before the check, so "TIFF" and "tiff" both match and "png"
        // does not. A null message, a non-custom or non-emoji message, missing emoji data or an
        // empty suffix all give false.
        if (null == msg) {
            return false;
        }
        if (MsgTypeEnum.custom == msg.getMsgType()) {
            Object obj = msg.getAttachment();
            if (obj instanceof EmojiAttachment) {
                EmojiAttachment att = (EmojiAttachment) obj;
                if (null != att.getEmojiInfoData()) {
                    EmojiInfo emojiInfo = att.getEmojiInfoData();
                    return TextUtils.isEmpty(emojiInfo.getSuffix()) ? false : emojiInfo.getSuffix().toLowerCase().endsWith("tiff");
                }
            }
        }
        return false;
    }

    /**
     * Each new*Table factory returns a fresh table object typed as Object, so the caller must cast
     * it back to the concrete table class.
     */
    @Nullable
    @Override
    public Object newATListTable() {
        return new AtListTable();
    }

    @Nullable
    @Override
    public Object newAppAideTable() {
        return new AppAideTable();
    }

    @Override
    public Fragment newBottomSelectMsgFragment(@NonNull Object options, @NonNull Object clbk) {
        // options must be a SelectorOptions and clbk a BottomSelectFragment.Callback3, or the
        // casts throw.
        return BottomSelectMsgFragment.newInstance2((SelectorOptions) options, (BottomSelectFragment.Callback3) clbk);
    }

    @Nullable
    @Override
    public Object newDraftTable() {
        return new DraftTable();
    }

    @Nullable
    @Override
    public Object newFavorTable() {
        return new FavorTable();
    }

    @Nullable
    @Override
    public Object newInviteMsgTable() {
        return new InviteMsgTable();
    }

    @Nullable
    @Override
    public Object newReplyMsgDraftTable() {
        return new ReplyMsgDraftTable();
    }

    @Nullable
    @Override
    public Object newSessionExitTimestampTable() {
        return new SessionExitTimestampTable();
    }

    @Nullable
    @Override
    public Object newTeamNoticeTable() {
        return new TeamNoticeTable();
    }

    @Nullable
    @Override
    public Object newUrgeTable() {
        return new UrgeTable();
    }

    @Nullable
    @Override
    public UrgeViewControllerInterface newUrgeViewController(Activity context) {
        return UrgeViewController.create(context);
    }

    @Nullable
    @Override
    public Object newVoiceTransTable() {
        return new VoiceTransTable();
    }

    @Override
    public void observeNosUploadStatus(@NonNull Observer<NosTransferInfo> eventObserver, boolean register) {
        NosUploader.getInstance().registerInfoObserver(eventObserver, register);
    }

    @Nullable
    @Override
    public Boolean observeSyncDataCompletedEvent(@NonNull Consumer<Void> observer) {
        // Wraps the androidx Consumer in a NIM Observer that forwards each event value unchanged;
        // the Boolean result comes straight from the sync-status observer's registration.
        return NimLoginSyncDataStatusObserver.getInstance().observeSyncDataCompletedEvent(new com.netease.nimlib.sdk.Observer<Void>() {
            @Override
            public void onEvent(Void aVoid) {
                observer.accept(aVoid);
            }
        });

    }

    @Override
    public void observerNosUploadProgress(@NonNull Observer<NosTransferProgress> eventObserver, boolean register) {
        NosUploader.getInstance().registerProgressObserver(eventObserver, register);
    }

    /**
     * Only successful transactions update local state through the switch. Afterwards, action 2088
     * is always forwarded with RemoteSender.send(3000, 3020, remote), whether it succeeded or not,
     * and a failed 2285 still calls onBatchQueryLoaded. The method always returns true.
     */
    private boolean processHttp(FNHttpsTrans remote) {
        if (remote.isSuccess()) {
            switch (remote.getAction()) {
                case 2285:
                    // The instanceof and isSuccess checks guard the cast. Even when they fail,
                    // onBatchQueryLoaded below still runs, so for action 2285 it is called exactly
                    // once per transaction, on success here and on failure after the switch.
                    if (remote instanceof BatchQueryUserBlackListStatusTrans &&
                            ((BatchQueryUserBlackListStatusTrans) remote).isSuccess()) {
                        BatchQueryUserBlackListStatusResInfo res = (BatchQueryUserBlackListStatusResInfo) remote.getResData();
                        if (res != null && res.getList() != null) {
                            BlacklistManager.INSTANCE.onBlacklistStatusUpdated(res.getList());
                            // Statuses reach BlacklistManager first; then every user whose
                            // inBlackList equals 1 has their P2P recent contact removed. For
                            // example, statuses [(a,1),(b,0)] delete only a's session.
                            for (BlacklistStatus status : res.getList()) {
                                if (status.getInBlackList() == 1) {
                                    NIMClient.getService(MsgService.class).deleteRecentContact2(status.getUserId(),
                                            SessionTypeEnum.P2P);
                                }
                            }
                        }
                    }
                    BlacklistManager.INSTANCE.onBatchQueryLoaded();
                    break;

                case 2089:
                    FetchFavorResInfo fItem = (FetchFavorResInfo) remote.getResData();
                    // The timetag from this response is stored before the favors are written to
                    // the database.
                    AppPreferences.setFetchFavorAction(fItem.getTimetag());
                    FavorHelper.updateFavor(fItem.getFavors()); // 更新数据库
                    break;
                case 2088:
                    // The exceed flag is cleared on every successful 2088, even when the result
                    // data is null and no favors are updated.
                    FavorHelper.favorExceed(false);
                    FavorListResInfo queryRes = (FavorListResInfo) remote.getResData();
                    if (null != queryRes) {
                        FavorHelper.updateFavor(queryRes.getFavors()); // 更新数据库
                    }
                    break;
                case 2087:
                    FavorDeleteResInfo delRes = (FavorDeleteResInfo) remote.getResData();
                    FavorHelper.deleteFavor(delRes.getList()); // 删除数据库
                    break;
            }
        }
        if (remote.getAction() == 2088) {
            RemoteSender.send(3000, 3020, remote);
        } else if (remote.getAction() == 2285 && !remote.isSuccess()) {
            BlacklistManager.INSTANCE.onBatchQueryLoaded();
        }
        return true;
    }

    /**
     * Dispatches server push actions by code. Most cases read a typed payload from getResData and
     * then update preferences or the contact table, trigger refetches through the HTTP clients, or
     * force a logout with a LoginPluginHelper type code. Actions without a case are ignored.
     */
    private void processPush(NimTrans remote) {
        switch (remote.getAction()) {
            case 7017:
                PushSetNickNameMsg msg = (PushSetNickNameMsg) remote.getResData();
                ContactTableHelper.updateRemarkName(msg.getGuid(), msg.getRemark());
                AppPreferences.setUpdateRemarkListTime(msg.getUpdateTime());
                break;
            case 7032:
                PushContactListChange changeSuccessMsg = (PushContactListChange) remote.getResData();

                // A flag of 1 resets the stored department timestamp to 0 before the switch, so
                // the department request in types 0 and 2 passes 0 instead of the last stored
                // time.
                if (changeSuccessMsg.getFlag() == 1) {
                    AppPreferences.setLastUpdateDepartmentTime(0);
                }

                // Type 0 refetches departments, the simple list and the senior list; type 1
                // refetches only the simple list; type 2 refetches departments, the senior list
                // and the visible permission; any other type requests nothing.
                switch (changeSuccessMsg.getType()) {
                    case 0:
                        ContactHttpClient.getDepaetmentList(AppCache.getCompanyId(), AppPreferences.getLastUpdateDepartmentTime(), 0);
                        ContactHttpClient.getSimpleListV2();
                        ContactHttpClient.fetchSeniorList();
                        break;

                    case 1:
                        ContactHttpClient.getSimpleListV2();
                        break;

                    case 2:
                        ContactHttpClient.getDepaetmentList(AppCache.getCompanyId(), AppPreferences.getLastUpdateDepartmentTime(), 0);
                        ContactHttpClient.fetchSeniorList();
                        FNHttpClient.getVisiblePermission();
                        break;
                }
                break;
            case 7001:
                PushUserStateChangeMsg stateChangeMsg = (PushUserStateChangeMsg) remote.getResData();
                ArrayList<String> uids = stateChangeMsg.getUids();
                // Checks run in order and the first match wins. Type 2 logs out with 6 whatever
                // the state; state 2 logs out with 2 only when the current account is in uids;
                // state 5 logs out with 13 for anyone, while state 6 needs the current account in
                // uids; every other combination refreshes the simple list. For example, type 1
                // with state 6 and uids lacking the current account only refreshes.
                if (stateChangeMsg.getType() == 2) {
                    LoginPluginHelper.needLogoutForType(6);
                } else if (stateChangeMsg.getState() == 2 && uids.contains(AppCache.getAccount())) {
                    LoginPluginHelper.needLogoutForType(2);
                } else if (stateChangeMsg.getState() == 5 || (stateChangeMsg.getState() == 6 && uids.contains(AppCache.getAccount()))) {
                    LoginPluginHelper.needLogoutForType(13);
                } else { //refresh
                    UserViewModel.Companion.fetchSimpleList();
                }
                break;
            case 7002:
                PushUserModifyPWMsg pwMsg = (PushUserModifyPWMsg) remote.getResData();
                // Client 8 with flag 1 maps to logout type 5. Client 8 with any other flag reaches
                // type 0, because 8 is not 1. Client 1 causes no logout, and client 3 logs out
                // with 0.
                if (pwMsg.getClient() == 8 && pwMsg.getFlag() == 1) {
                    LoginPluginHelper.needLogoutForType(5);
                } else if (pwMsg.getClient() != 1) {
                    LoginPluginHelper.needLogoutForType(0);
                }
                break;
            case 7003:
                PushUserModifyMyInfoMsg mInfoMsg = (PushUserModifyMyInfoMsg) remote.getResData();
                // An empty update uid falls back to the current account, so in that case the
                // account's own info is fetched.
                ContactHttpClient.getUserInfo(TextUtils.isEmpty(mInfoMsg.getUpdateUid()) ? AppCache.getAccount() : mInfoMsg.getUpdateUid(), null);
                break;
            case 7018:
                PushKickOutMsg kickOutMsg = (PushKickOutMsg) remote.getResData();
                int kickOutReason = kickOutMsg.getType();
                // Only kick-out types 1, 2 and 3 map to logout types 6, 7 and 8; any other type is
                // ignored.
                switch (kickOutReason) {
                    case 1:
                        LoginPluginHelper.needLogoutForType(6);
                        break;

                    case 2:
                        LoginPluginHelper.needLogoutForType(7);
                        break;
                    case 3:
                        LoginPluginHelper.needLogoutForType(8);
                        break;
                }
                break;
            case 7020:
                //常用联系人列表变更
                PushUpdateFrequentContactMsg pushUpdateFrequentContactMsg = (PushUpdateFrequentContactMsg) remote.getResData();
                // Special contacts are kept in preferences as a JSON object keyed by guid with the
                // state as value, replacing any earlier entry for that guid; other contacts are
                // updated in the contact table. The update time is stored in both cases.
                if (SpecialContactEnum.isSpecialContact(pushUpdateFrequentContactMsg.getGuid())) {
                    String specialOftenContact = AppPreferences.getSpecialOftenContact();
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(specialOftenContact);
                    jsonObject.put(pushUpdateFrequentContactMsg.getGuid(), pushUpdateFrequentContactMsg.getState());
                    AppPreferences.setSpecialOftenContact(jsonObject.toJSONString());
                } else {
                    ContactTableHelper.updateOftenContact(pushUpdateFrequentContactMsg.getGuid(), pushUpdateFrequentContactMsg.getState());
                }
                AppPreferences.setUpdateFrequentListTime(pushUpdateFrequentContactMsg.getUpdateTime());
                break;
            case 7029:
                ContactHttpClient.getCompanyCongig(AppCache.getCompanyId());
                break;
            case 7047:
                //安全策略变更
                ContactHttpClient.fetchSecurityRuleList();
                break;
            case 7045:
                //拉取电话记录
                if (remote.getResData() != null && remote.getResData() instanceof PushRecentCallChangeMsg) {
                    SipPluginHelper.fetchConversationList(false);
                }
                break;
            case 7043:
                // Flag 1 becomes true for the fetch and any other flag becomes false; the 7042
                // case below does the same for local extern contacts.
                if (remote.getResData() != null && remote.getResData() instanceof PushExternContactMsg) {
                    PushExternContactMsg externContactMsg = (PushExternContactMsg) remote.getResData();
                    ContactHttpClient.fetchCompanyExternContact(externContactMsg.getFlag() == 1);
                }
                break;
            case 7042:
                if (remote.getResData() != null && remote.getResData() instanceof PushExternContactMsg) {
                    PushExternContactMsg localExternContactMsg = (PushExternContactMsg) remote.getResData();
                    ContactHttpClient.fetchLocalExternContact(localExternContactMsg.getFlag() == 1);
                }
                break;
            case 7033:
                FNHttpClient.getVisiblePermission();
                break;
            case 7048:
                // The friends list is requested from the stored timetag, or from 0 when none has
                // been saved.
                ContactHttpClient.getFriendsList(FNPreferences.UPDATE_FRIEND_LIST_TIMETAG.getLong(0));
                break;
            case 7049:
                ContactHttpClient.fetchPersonalContactList();
                break;
            case 7023:
                FavorChangeMsg favorChangeMsg = (FavorChangeMsg) remote.getResData();
                if (favorChangeMsg != null) {
                    // The favor list is refetched only when filterPush returns false for the
                    // originating client; a null payload does nothing.
                    if (!FavorHelper.filterPush(favorChangeMsg.getClient())) {
                        NimHttpClient.fetchFavor();
                    }
                }
                break;
        }
    }

    private boolean processThread(Remote remote) {
        return false;
    }

    @Override
    public void onLogOut() {

        // Teardown runs in a fixed order: mix push unregistration, clearing of all recent
        // sessions, file-assistant reset, then the sync-status observer reset.
        NimHttpClient.unRegisterMixPush();
        // 清除所有最近会话
        RecentSessionManager.getInstance().clearAll();
        RecentFileAssist.reset();
        NimLoginSyncDataStatusObserver.getInstance().reset();
    }

    @Override
    public void onNimSyncComplete() {
        RecentSessionManager.getInstance().refreshRecent();
    }

    @Override
    public void onUrgeManagerReceiveRemote(@NonNull RemoteInterface remoteInterface) {
        UrgeManager.getInstance().onRemoteAction(remoteInterface);
    }

    @Override
    public void onUserAgreeProtocol() {

    }

    @Nullable
    @Override
    public List<Pair<String, Integer>> readIntentFromSelect(@NonNull Intent data) {
        return ForwardHelper.getSelectedItems(data);
    }

    @Nullable
    @Override
    public Object registerMixPushMessageHandler() {
        // Registers a new MixPushComponents handler on every call and always returns null.
        NIMPushClient.registerMixPushMessageHandler(new MixPushComponents());
        LogHelper.info("-->>registerMixPushMessageHandler", "注册push handler");
        return null;
    }

    @Override
    public void saveMessageToLocal(@NonNull IMMessage msg) {
        NIMClient.getService(MsgService.class).saveMessageToLocal(msg, true);
    }

    @Override
    public void sendAudioIfNeeded(@NonNull Activity context) {

    }

    @Override
    public void sendImageAfterPreviewPhotoActivityResult(@NonNull Intent data, @NonNull SendImageHelplerCallback consumer) {
        // Adapts ImageSendHelper's callback to the plugin callback, forwarding image and video
        // calls with their arguments unchanged; sendImageAfterSelfImagePicker below does the same
        // for picker results.
        ImageSendHelper.sendScaledImages(data, new ImageSendHelper.ImageSendCallback() {
            @Override
            public void sendImage(File imageFile, boolean isOriginal, String displayName) {
                consumer.sendImage(imageFile, isOriginal, displayName);
            }

            @Override
            public void sendVideo(File originalFile, MediaItem mediaItem, String displayName) {
                consumer.sendVideo(originalFile, mediaItem, displayName);
            }
        });
    }

    @Override
    public void sendImageAfterSelfImagePicker(Context context, @NonNull Intent data, @NonNull SendImageHelplerCallback consumer) {
        ImageSendHelper.handlePickerResult(context, data, new ImageSendHelper.ImageSendCallback() {
            @Override
            public void sendImage(File imageFile, boolean isOriginal, String displayName) {
                consumer.sendImage(imageFile, isOriginal, displayName);
            }

            @Override
            public void sendVideo(File originalFile, MediaItem mediaItem, String displayName) {
                consumer.sendVideo(originalFile, mediaItem, displayName);
            }
        });
    }

    @Override
    public void sendLinkMsg(@NonNull Activity context, @NonNull List<String> ids, @NonNull List<Integer> types, @NonNull Object arg) {
        UrlShare urlShare = (UrlShare) arg;
        // The message is built with a null session id and type; it serves as the template that
        // forwardToSelected sends to the chosen ids and types.
        IMMessage message = MessageBuilder.createCustomMessage(null, null, new UrlShareAttachment(urlShare));
        ForwardHelper.forwardToSelected(context, ids, types, message, new TransferProxy());
    }

    @Override
    public void sendMessage(@NonNull IMMessage msg, boolean ignoreUnread) {
        MessageHelper.sendMessage2(msg, ignoreUnread);
    }

    @Override
    public void sendSync(long id) {
        // Sends a custom notification to the current account's own P2P session with content
        // {"cmd":30000,"body":{"id":id,"client":1}}; for id 42 the body is {"id":42,"client":1}.
        // The result of sending is not checked here.
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(AppCache.getAccount());
        notification.setSessionType(SessionTypeEnum.P2P);
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("cmd", 30000);
        com.alibaba.fastjson.JSONObject content = new com.alibaba.fastjson.JSONObject();
        content.put("id", id);
        content.put("client", 1);
        json.put("body", content);
        notification.setContent(json.toString());
        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
    }

    @NonNull
    @Override
    public void sendTeamCloudFileUploadMsg(@NonNull Object metaDataInstance) {
        // The team session id is the file's disk type as a string, so disk type 5 gives "5". The
        // message is marked transferred before sending, and the same message object is then
        // broadcast through RemoteSender with 3000 and 3100.
        CloudFileForwardAttachment attachment = new CloudFileForwardAttachment();
        FileMetaData data = (FileMetaData) metaDataInstance;
        attachment.setData(new CloudFileForwardModel(data));
        IMMessage cloudFileUploadMsg = MessageBuilder.createCustomMessage(String.valueOf(data.getDiskType()), SessionTypeEnum.Team, attachment);
        cloudFileUploadMsg.setAttachStatus(AttachStatusEnum.transferred);
        MessageHelper.sendMessage2(cloudFileUploadMsg, false);
        RemoteSender.send(3000,
                3100,
                cloudFileUploadMsg);
    }

    @Override
    public void setAccount(@NonNull String account) {
        NimKit.setAccount(account);
    }

    @Override
    public void setConfigForAccount(boolean isOn) {
        NotificationConfigHelper.setConfigForAccount(isOn);
    }

    @Override
    public void setNotificationToggle(boolean isOn) {
        NotificationSettings.setNotifyEnabled(isOn);
    }

    @Override
    public void setRing(boolean ring) {
        NotificationConfigHelper.setRing(ring);

    }

    @Override
    public void setTeamAdmin(@NonNull Activity context, @NonNull String teamId, @NonNull List<String> uids, boolean isManager) {
        TeamNimHelper.addManagers2(context, teamId, uids, isManager);
    }

    @Override
    public void setVibrate(boolean vibrate) {
        NotificationConfigHelper.setVibrate(vibrate);
    }

    @Override
    public void startAttachmentActivity(@NonNull Context context, @NonNull Serializable serializable) {
        // Anything other than an EmailAttachment is ignored without error.
        if (serializable instanceof EmailAttachment) {
            EmailAttachment attachment = (EmailAttachment) serializable;
            AttachmentActivity.start(context, attachment);
        }
    }

    @Override
    public void startEnterTeamFromQr(Context context, String name, String description, String uid, int teamId) {
        TeamScanBarcodeEnterGroupActivity.start(context, name, description, uid, teamId);
    }

    @Override
    public void startFavorListActivityFromPersonlCenter(@NonNull FragmentActivity context, @Nullable Serializable userInfoModel) {
        // userInfoModel is not used; the list always opens with a null third argument.
        FavorListActivity.start(context, FavorListActivity.ParentPage.PersonnalCenter, null);
    }

    @Override
    public void startPreviewCloudDiskFile(@NonNull Context packageContext, @NonNull Object metaDataInstance, boolean autoPlay) {
        FilePreview2Activity.startFromMetaData(packageContext, (FileMetaData) metaDataInstance, autoPlay);
    }

    @Override
    public void startVersionInfoRequest(boolean encapsuleMessage) {
        // encapsuleMessage is not used; fetchMessages always receives false.
        SpecialContactMessageFetcher.getInstance().fetchMessages(false);

    }

    @Override
    public void startWatchVideoActivity(@NonNull Activity activity, @NonNull IMMessage message) {
        WatchVideoActivity.start(activity, message);

    }

    @Override
    public void toggleNotification(boolean isOn) {
        NotificationConfigHelper.toggleNotification(isOn);
    }
}
