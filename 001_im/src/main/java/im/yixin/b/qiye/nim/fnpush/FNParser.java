/*
 * Converts the content of a NIM custom notification into a NimTrans transaction for the rest of
 * the app. The content is JSON with an integer "cmd" and a command-specific "body". buildTrans
 * reads the command with getCmd and picks the body class for it. It deserializes the content with
 * buildJsonToObj and wraps the body in a NimTrans whose first code is 7000 and whose second code
 * identifies the event. A few commands also write state to AppCache and FNPreferences or show a
 * toast, and any command the switch does not list yields null.
 */
package im.yixin.b.qiye.nim.fnpush;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.module.meeting.utils.MeetingNotification;
import im.yixin.b.qiye.module.work.importantnotice.Notice;
import im.yixin.b.qiye.module.work.importantnotice.SyncIMPNotice;
import im.yixin.b.qiye.network.http.req.SessionTopInfo;
import im.yixin.b.qiye.network.http.res.GetUserStatusResInfo;
import im.yixin.b.qiye.network.http.res.UsersStatus;
import im.yixin.b.qiye.nim.fnpush.msg.CustomStickerChangeMsg;
import im.yixin.b.qiye.nim.fnpush.msg.FavorChangeMsg;
import im.yixin.b.qiye.nim.fnpush.msg.NowTelAddMembersMsg;
import im.yixin.b.qiye.nim.fnpush.msg.NowTelAllMuteStateMsg;
import im.yixin.b.qiye.nim.fnpush.msg.NowTelStartOrEndMsg;
import im.yixin.b.qiye.nim.fnpush.msg.NowTelStateChangeMsg;
import im.yixin.b.qiye.nim.fnpush.msg.PushAppListChangeMsg;
import im.yixin.b.qiye.nim.fnpush.msg.PushAppRedMsg;
import im.yixin.b.qiye.nim.fnpush.msg.PushAwaitMeetingMsg;
import im.yixin.b.qiye.nim.fnpush.msg.PushCompanyConfigChangeMsg;
import im.yixin.b.qiye.nim.fnpush.msg.PushContactListChange;
import im.yixin.b.qiye.nim.fnpush.msg.PushDepartmentAddMsg;
import im.yixin.b.qiye.nim.fnpush.msg.PushDepartmentDelete;
import im.yixin.b.qiye.nim.fnpush.msg.PushEModeWhiteMsg;
import im.yixin.b.qiye.nim.fnpush.msg.PushEmailBindStateMsg;
import im.yixin.b.qiye.nim.fnpush.msg.PushExternContactMsg;
import im.yixin.b.qiye.nim.fnpush.msg.PushFriendListChangeMsg;
import im.yixin.b.qiye.nim.fnpush.msg.PushKickOutMsg;
import im.yixin.b.qiye.nim.fnpush.msg.PushRecentCallChangeMsg;
import im.yixin.b.qiye.nim.fnpush.msg.PushSetNickNameMsg;
import im.yixin.b.qiye.nim.fnpush.msg.PushSipMeetingMsg;
import im.yixin.b.qiye.nim.fnpush.msg.PushTelCallerChangeMsg;
import im.yixin.b.qiye.nim.fnpush.msg.PushTelEndNotifyMsg;
import im.yixin.b.qiye.nim.fnpush.msg.PushTelFailureMsg;
import im.yixin.b.qiye.nim.fnpush.msg.PushTelStartMsg;
import im.yixin.b.qiye.nim.fnpush.msg.PushTelStartNotifyMsg;
import im.yixin.b.qiye.nim.fnpush.msg.PushUpdateFrequentContactMsg;
import im.yixin.b.qiye.nim.fnpush.msg.PushUserITStateChangeMsg;
import im.yixin.b.qiye.nim.fnpush.msg.PushUserModifyMyInfoMsg;
import im.yixin.b.qiye.nim.fnpush.msg.PushUserModifyPWMsg;
import im.yixin.b.qiye.nim.fnpush.msg.PushUserNimStateChangeMsg;
import im.yixin.b.qiye.nim.fnpush.msg.PushUserStateChangeMsg;
import im.yixin.b.qiye.nim.fnpush.msg.PushVisiblePermissionMsg;
import im.yixin.b.qiye.nim.fnpush.msg.PushWorkAppChangeMsg;
import im.yixin.b.qiye.nim.fnpush.msg.RemoveMobileMsg;
import im.yixin.b.qiye.nim.fnpush.msg.TaskMsg;
import im.yixin.b.qiye.nim.fnpush.msg.TaskNotificationMsg;
import im.yixin.b.qiye.nim.fnpush.msg.WorkpanelModifyMsg;
import im.yixin.b.qiye.nim.trans.NimTrans;

import java.io.Serializable;

import app.log.LogHelper;

import app.ui.toast.ToastUtil;

/**
 * Static helpers only; the class keeps no fields, so its methods hold no state between calls and
 * each call parses the JSON it is given from scratch.
 */
public class FNParser {

    /**
     * 其中json (格式)
     *      {
     *          "cmd": 1,
     *          "body": {}
     *      }
     * body中的json不尽相同
     */

    /**
     * 解析outJson, 转成对象
     * @param clazz   body 转成的对象类型
     */
    public static <T> BasePushMsg buildJsonToObj(String outJson, Class<T> clazz) {
        // Created before any parsing so the method returns a message object in every case, even
        // when the content cannot be parsed; callers then read a body that may be only a default
        // instance.
        BasePushMsg baseMsg = new BasePushMsg();
        try {
            JSONObject jsonObject = null;
            try {
                // Parses with fastjson's special-key detection turned off. The cast assumes a JSON
                // object at the top level: a JSON array throws ClassCastException, and a null
                // result throws NullPointerException on the next line. Both are caught and logged
                // below.
                jsonObject = (JSONObject) JSON.parse(outJson, Feature.DisableSpecialKeyDetect);
                baseMsg.setCmd(jsonObject.getInteger("cmd"));
                Object bodyObject = jsonObject.get("body");
                // Installs an empty instance of the requested class first, so a payload with no
                // "body" key still yields a non-null body with default field values; this needs a
                // no-argument constructor the code can reach. If parsing the real body fails
                // afterwards, this empty instance is what the caller receives.
                baseMsg.setBody(clazz.newInstance());
                if (bodyObject != null) {
                    // The body is turned back into text and parsed again into the target class. A
                    // nested object becomes its JSON text. A body sent as a JSON string, such as
                    // "{\"a\":1}", yields the inner text {"a":1} and is then parsed as an object.
                    baseMsg.setBody(JSON.parseObject(bodyObject.toString(), clazz, Feature.DisableSpecialKeyDetect));
                }
            } catch (Exception e) {
                // Failures are only logged, with the exception message; the partly filled message
                // is still returned, so the cmd set above survives a failure that happens later in
                // the body step.
                LogHelper.e("nim", "push parse error, exception=" + e.getMessage());
            }

        } catch (Throwable e) {
        }
        // Reached whether or not parsing succeeded; any Throwable that is not an Exception was
        // silently swallowed by the outer catch.
        return baseMsg;
    }

    /**
     * Maps one custom notification to a transaction, or to null when nothing should be dispatched.
     * The content is parsed once by getCmd to choose a branch and a second time by buildJsonToObj
     * inside that branch.
     */
    public static NimTrans buildTrans(CustomNotification customNotification) {
        NimTrans nimTrans = null;
        String content = customNotification.getContent();
        // Returns -1 when the content is not a JSON object with a usable "cmd". No case matches
        // -1, so such content falls through to the default branch and yields null.
        int msgType = getCmd(content);
        // The full raw payload is written to the debug log before any branch runs, so every
        // command is logged even when the result is null.
        LogHelper.d("nim", "push_content=" + content);
        // Each case follows the same pattern: deserialize the body into its class, create
        // NimTrans(7000, eventCode) and attach the body. For example, {"cmd":2010,"body":{...}}
        // builds a PushKickOutMsg and returns NimTrans(7000, 7018). Several commands share a body
        // class and differ only in event code, so receivers must tell them apart by that code.
        switch (msgType) {
            case 2010:
                BasePushMsg<PushKickOutMsg> pushKickOutMsg = buildJsonToObj(content, PushKickOutMsg.class);
                nimTrans = new NimTrans(7000, 7018);
                // The cast needs the body class to implement Serializable; otherwise it throws
                // ClassCastException, which this method does not catch and which reaches the
                // caller.
                nimTrans.setResData((Serializable) pushKickOutMsg.getBody());
                // Writes the command onto the local wrapper only. The returned transaction holds
                // just the body, so this has no effect on what the caller receives.
                pushKickOutMsg.setCmd(msgType);
                break;
            case 2003:
                BasePushMsg<PushUserModifyMyInfoMsg> pushUserModifyMyInfoMsg = buildJsonToObj(content, PushUserModifyMyInfoMsg.class);
                nimTrans = new NimTrans(7000, 7003);
                nimTrans.setResData((Serializable) pushUserModifyMyInfoMsg.getBody());
                pushUserModifyMyInfoMsg.setCmd(msgType);
                break;

            case 2002:
                BasePushMsg<PushUserModifyPWMsg> pushUserModifyPWMsg = buildJsonToObj(content, PushUserModifyPWMsg.class);
                nimTrans = new NimTrans(7000, 7002);
                nimTrans.setResData((Serializable) pushUserModifyPWMsg.getBody());
                pushUserModifyPWMsg.setCmd(msgType);
                break;
            case 2004:
                BasePushMsg<PushAppListChangeMsg> pushAppListChangeMsgBaseMsg = buildJsonToObj(content, PushAppListChangeMsg.class);
                nimTrans = new NimTrans(7000, 7005);
                nimTrans.setResData((Serializable) pushAppListChangeMsgBaseMsg.getBody());
                pushAppListChangeMsgBaseMsg.setCmd(msgType);
                break;
            case 2001:
                BasePushMsg<PushUserStateChangeMsg> pushUserStateChangeMsg = buildJsonToObj(content, PushUserStateChangeMsg.class);
                nimTrans = new NimTrans(7000, 7001);
                nimTrans.setResData((Serializable) pushUserStateChangeMsg.getBody());
                pushUserStateChangeMsg.setCmd(msgType);
                break;

            case 1001:
                // Command 1001 is carried by a response-info class from the HTTP layer rather than
                // a push message class, so changes to that class affect this push path too.
                BasePushMsg<GetUserStatusResInfo> getUserStatusResInfoBasePushMsg = buildJsonToObj(content, GetUserStatusResInfo.class);
                nimTrans = new NimTrans(7000, 7004);
                nimTrans.setResData((Serializable) getUserStatusResInfoBasePushMsg.getBody());
                getUserStatusResInfoBasePushMsg.setCmd(msgType);
                break;

            case 2015:
                BasePushMsg<PushSetNickNameMsg> pushSetNickNameMsgBasePushMsg = buildJsonToObj(content, PushSetNickNameMsg.class);
                nimTrans = new NimTrans(7000, 7017);
                nimTrans.setResData((Serializable) pushSetNickNameMsgBasePushMsg.getBody());
                pushSetNickNameMsgBasePushMsg.setCmd(msgType);
                break;

            case 2012:
                BasePushMsg<SessionTopInfo> sessionTopInfoBasePushMsg = buildJsonToObj(content, SessionTopInfo.class);
                nimTrans = new NimTrans(7000, 7021);
                nimTrans.setResData((Serializable) sessionTopInfoBasePushMsg.getBody());
                sessionTopInfoBasePushMsg.setCmd(msgType);
                break;

            case 2013:
                BasePushMsg<FavorChangeMsg> pushFavorMsgBasePushMsg = buildJsonToObj(content, FavorChangeMsg.class);
                nimTrans = new NimTrans(7000, 7023);
                nimTrans.setResData((Serializable) pushFavorMsgBasePushMsg.getBody());
                pushFavorMsgBasePushMsg.setCmd(msgType);
                break;

            case 2006:
                BasePushMsg<PushEmailBindStateMsg> pushEmailBindStateMsgBasePushMsg = buildJsonToObj(content, PushEmailBindStateMsg.class);
                nimTrans = new NimTrans(7000, 7016);
                nimTrans.setResData((Serializable) pushEmailBindStateMsgBasePushMsg.getBody());
                pushEmailBindStateMsgBasePushMsg.setCmd(msgType);
                break;

            case 2005:
                BasePushMsg<PushEModeWhiteMsg> pushPushEModeWhiteMsg = buildJsonToObj(content, PushEModeWhiteMsg.class);
                nimTrans = new NimTrans(7000, 7009);
                nimTrans.setResData((Serializable) pushPushEModeWhiteMsg.getBody());
                pushPushEModeWhiteMsg.setCmd(msgType);
                break;

            case 4020:
                BasePushMsg<Notice> noticeBasePushMsg = buildJsonToObj(content, Notice.class);
                nimTrans = new NimTrans(7000, 7007);
                nimTrans.setResData((Serializable) noticeBasePushMsg.getBody());
                noticeBasePushMsg.setCmd(msgType);
                break;

            case 30000:
                BasePushMsg<SyncIMPNotice> syncIMPNoticeBasePushMsg = buildJsonToObj(content, SyncIMPNotice.class);
                nimTrans = new NimTrans(7000, 7006);
                nimTrans.setResData((Serializable) syncIMPNoticeBasePushMsg.getBody());
                syncIMPNoticeBasePushMsg.setCmd(msgType);
                break;
            case 4003:
                BasePushMsg<PushTelStartMsg> pushTelStartMsgBasePushMsg = buildJsonToObj(content, PushTelStartMsg.class);
                nimTrans = new NimTrans(7000, 7010);
                nimTrans.setResData((Serializable) pushTelStartMsgBasePushMsg.getBody());
                pushTelStartMsgBasePushMsg.setCmd(msgType);
                break;

            case 4004:
                BasePushMsg<PushTelFailureMsg> pushTelFailureMsgBasePushMsg = buildJsonToObj(content, PushTelFailureMsg.class);
                nimTrans = new NimTrans(7000, 7011);
                nimTrans.setResData((Serializable) pushTelFailureMsgBasePushMsg.getBody());
                pushTelFailureMsgBasePushMsg.setCmd(msgType);
                break;

            case 4005:
                BasePushMsg<PushTelStartNotifyMsg> pushTelStartNotifyMsgBasePushMsg = buildJsonToObj(content, PushTelStartNotifyMsg.class);
                nimTrans = new NimTrans(7000, 7012);
                nimTrans.setResData((Serializable) pushTelStartNotifyMsgBasePushMsg.getBody());
                pushTelStartNotifyMsgBasePushMsg.setCmd(msgType);
                break;

            case 4006:
                // Commands 4005 and 4006 both use PushTelStartNotifyMsg and differ only in their
                // event codes, 7012 and 7013.
                BasePushMsg<PushTelStartNotifyMsg> pushTelStartNotifyMsg2BasePushMsg = buildJsonToObj(content, PushTelStartNotifyMsg.class);
                nimTrans = new NimTrans(7000, 7013);
                nimTrans.setResData((Serializable) pushTelStartNotifyMsg2BasePushMsg.getBody());
                pushTelStartNotifyMsg2BasePushMsg.setCmd(msgType);
                break;

            case 4007:
                BasePushMsg<PushTelEndNotifyMsg> pushTelEndNotifyMsgBasePushMsg = buildJsonToObj(content, PushTelEndNotifyMsg.class);
                nimTrans = new NimTrans(7000, 7014);
                nimTrans.setResData((Serializable) pushTelEndNotifyMsgBasePushMsg.getBody());
                pushTelEndNotifyMsgBasePushMsg.setCmd(msgType);
                break;

            case 4008:
                BasePushMsg<PushTelCallerChangeMsg> pushTelCallerChangeMsgBasePushMsg = buildJsonToObj(content, PushTelCallerChangeMsg.class);
                nimTrans = new NimTrans(7000, 7015);
                nimTrans.setResData((Serializable) pushTelCallerChangeMsgBasePushMsg.getBody());
                pushTelCallerChangeMsgBasePushMsg.setCmd(msgType);
                break;

            case 2014:
                BasePushMsg<PushUpdateFrequentContactMsg> pushUpdateFrequentContactMsgBasePushMsg = buildJsonToObj(content, PushUpdateFrequentContactMsg.class);
                nimTrans = new NimTrans(7000, 7020);
                nimTrans.setResData((Serializable) pushUpdateFrequentContactMsgBasePushMsg.getBody());
                pushUpdateFrequentContactMsgBasePushMsg.setCmd(msgType);
                break;
            case 1002:
                BasePushMsg<UsersStatus> pushUserStatusChangeBasePushMsg = buildJsonToObj(content, UsersStatus.class);
                nimTrans = new NimTrans(7000, 7022);
                nimTrans.setResData((Serializable) pushUserStatusChangeBasePushMsg.getBody());
                pushUserStatusChangeBasePushMsg.setCmd(msgType);
                break;
            case 1003:
                // Commands 1002 and 1003 both carry UsersStatus; 1002 maps to 7022 and 1003 to
                // 7037.
                BasePushMsg<UsersStatus> usersStatusBasePushMsg = buildJsonToObj(content, UsersStatus.class);
                nimTrans = new NimTrans(7000, 7037);
                nimTrans.setResData((Serializable) usersStatusBasePushMsg.getBody());
                usersStatusBasePushMsg.setCmd(msgType);
                break;
            case 5005:
                BasePushMsg<PushVisiblePermissionMsg> pushVisiblePermissionMsgBasePushMsg = buildJsonToObj(content, PushVisiblePermissionMsg.class);
                nimTrans = new NimTrans(7000, 7033);
                nimTrans.setResData((Serializable) pushVisiblePermissionMsgBasePushMsg.getBody());
                pushVisiblePermissionMsgBasePushMsg.setCmd(msgType);
                break;

            case 5006:
                // Same body class as 5005, told apart only by event code 7039 instead of 7033.
                BasePushMsg<PushVisiblePermissionMsg> pushVipPermissionMsgBasePushMsg = buildJsonToObj(content, PushVisiblePermissionMsg.class);
                nimTrans = new NimTrans(7000, 7039);
                nimTrans.setResData((Serializable) pushVipPermissionMsgBasePushMsg.getBody());
                pushVipPermissionMsgBasePushMsg.setCmd(msgType);
                break;
            case 5004:
                BasePushMsg<PushContactListChange> pushContactListChangeBasePushMsg = buildJsonToObj(content, PushContactListChange.class);
                nimTrans = new NimTrans(7000, 7032);
                nimTrans.setResData((Serializable) pushContactListChangeBasePushMsg.getBody());
                pushContactListChangeBasePushMsg.setCmd(msgType);
                break;
            case 5003:
                BasePushMsg<PushDepartmentDelete> pushDepartmentDeleteBasePushMsg = buildJsonToObj(content, PushDepartmentDelete.class);
                nimTrans = new NimTrans(7000, 7031);
                nimTrans.setResData((Serializable) pushDepartmentDeleteBasePushMsg.getBody());
                pushDepartmentDeleteBasePushMsg.setCmd(msgType);
                break;
            case 5002:
                BasePushMsg<PushDepartmentAddMsg> pushDepartmentAddMsgBasePushMsg = buildJsonToObj(content, PushDepartmentAddMsg.class);
                nimTrans = new NimTrans(7000, 7030);
                nimTrans.setResData((Serializable) pushDepartmentAddMsgBasePushMsg.getBody());
                pushDepartmentAddMsgBasePushMsg.setCmd(msgType);
                break;
            case 5001:
                BasePushMsg<PushCompanyConfigChangeMsg> pushCompanyConfigChangeMsgBasePushMsg = buildJsonToObj(content, PushCompanyConfigChangeMsg.class);
                nimTrans = new NimTrans(7000, 7029);
                nimTrans.setResData((Serializable) pushCompanyConfigChangeMsgBasePushMsg.getBody());
                pushCompanyConfigChangeMsgBasePushMsg.setCmd(msgType);
                break;

            case 4002:
                BasePushMsg<PushAppRedMsg> pushAppRedMsgBasePushMsg = buildJsonToObj(content, PushAppRedMsg.class);
                nimTrans = new NimTrans(7000, 7008);
                // The body is used without a null check, so this relies on buildJsonToObj having
                // installed at least the empty PushAppRedMsg; if that instance could not be
                // created, the next line throws NullPointerException.
                PushAppRedMsg body = (PushAppRedMsg) pushAppRedMsgBasePushMsg.getBody();
                // The sender account is not read from the JSON; it is copied from the notification
                // envelope onto the body before the body is attached.
                body.setFromAccount(customNotification.getFromAccount());
                nimTrans.setResData(body);
                pushAppRedMsgBasePushMsg.setCmd(msgType);
                break;
            case 2009:
                BasePushMsg<CustomStickerChangeMsg> basePushMsg = buildJsonToObj(content, CustomStickerChangeMsg.class);
                nimTrans = new NimTrans(7000, 7019);
                nimTrans.setResData((Serializable) basePushMsg.getBody());
                basePushMsg.setCmd(msgType);
                break;

            case 2016:
                BasePushMsg<RemoveMobileMsg> removeMobileMsgBasePushMsg = buildJsonToObj(content, RemoveMobileMsg.class);
                nimTrans = new NimTrans(7000, 7034);
                nimTrans.setResData((Serializable) removeMobileMsgBasePushMsg.getBody());
                removeMobileMsgBasePushMsg.setCmd(msgType);
                break;
            case 2017:
                BasePushMsg<TaskMsg> taskMsgBasePushMsg = buildJsonToObj(content, TaskMsg.class);
                nimTrans = new NimTrans(7000, 7035);
                nimTrans.setResData((Serializable) taskMsgBasePushMsg.getBody());
                taskMsgBasePushMsg.setCmd(msgType);
                break;

            case 2018:
                BasePushMsg<TaskNotificationMsg> taskNotificationMsgBasePushMsg = buildJsonToObj(content, TaskNotificationMsg.class);
                nimTrans = new NimTrans(7000, 7036);
                nimTrans.setResData((Serializable) taskNotificationMsgBasePushMsg.getBody());
                taskNotificationMsgBasePushMsg.setCmd(msgType);
                break;

            case 2021:
                BasePushMsg<WorkpanelModifyMsg> workpanelModifyMsgBasePushMsg = buildJsonToObj(content, WorkpanelModifyMsg.class);
                nimTrans = new NimTrans(7000, 7038);
                nimTrans.setResData((Serializable) workpanelModifyMsgBasePushMsg.getBody());
                workpanelModifyMsgBasePushMsg.setCmd(msgType);
                break;

            case 2023:
                BasePushMsg<PushUserNimStateChangeMsg> pushUserNimStateChangeMsgBasePushMsg = buildJsonToObj(content, PushUserNimStateChangeMsg.class);
                // Reads the new state straight from the body. An absent "body" leaves the default
                // instance, so the field's default value is what gets stored.
                int nimState = pushUserNimStateChangeMsgBasePushMsg.getBody().getNimState();
                // The in-memory cache and the persisted preference are both updated while parsing.
                // Both hold the new value before the caller receives the transaction, and the
                // stored value outlives the process.
                AppCache.setNimState(nimState);
                FNPreferences.NIM_STATE.put(nimState);
                nimTrans = new NimTrans(7000, 7052);
                nimTrans.setResData((Serializable) pushUserNimStateChangeMsgBasePushMsg.getBody());
                pushUserNimStateChangeMsgBasePushMsg.setCmd(msgType);
                break;

            case 2022:
                BasePushMsg<PushUserITStateChangeMsg> pushUserITStateChangeMsgBasePushMsg = buildJsonToObj(content, PushUserITStateChangeMsg.class);
                // Same pattern as command 2023: the state is cached in AppCache and persisted
                // through FNPreferences before the transaction is returned.
                int itState = pushUserITStateChangeMsgBasePushMsg.getBody().getItState();
                AppCache.setItState(itState);
                FNPreferences.IT_STATE.put(itState);
                nimTrans = new NimTrans(7000, 7053);
                nimTrans.setResData((Serializable) pushUserITStateChangeMsgBasePushMsg.getBody());
                pushUserITStateChangeMsgBasePushMsg.setCmd(msgType);
                break;

            // No body is parsed, so the transaction carries no result data and the event code
            // alone is the signal.
            case 5024:
                nimTrans = new NimTrans(7000, 7054);
                break;

            case 4014:
                BasePushMsg<NowTelAddMembersMsg> nowTelAddMSgBasePushMsg = buildJsonToObj(content, NowTelAddMembersMsg.class);
                nimTrans = new NimTrans(7000, 7027);
                nimTrans.setResData((Serializable) nowTelAddMSgBasePushMsg.getBody());
                nowTelAddMSgBasePushMsg.setCmd(msgType);
                break;

            case 4015:
                BasePushMsg<NowTelAllMuteStateMsg> allMuteStateMsgBasePushMsg = buildJsonToObj(content, NowTelAllMuteStateMsg.class);
                nimTrans = new NimTrans(7000, 7028);
                nimTrans.setResData((Serializable) allMuteStateMsgBasePushMsg.getBody());
                allMuteStateMsgBasePushMsg.setCmd(msgType);
                break;

            case 4013:
                BasePushMsg<NowTelStateChangeMsg> nowTelStateChangeMsgBasePushMsg = buildJsonToObj(content, NowTelStateChangeMsg.class);
                nimTrans = new NimTrans(7000, 7026);
                nimTrans.setResData((Serializable) nowTelStateChangeMsgBasePushMsg.getBody());
                nowTelStateChangeMsgBasePushMsg.setCmd(msgType);
                break;

            case 4012:
                BasePushMsg<NowTelStartOrEndMsg> nowTelStartOrEndMsgBasePushMsg = buildJsonToObj(content, NowTelStartOrEndMsg.class);
                nimTrans = new NimTrans(7000, 7025);
                nimTrans.setResData((Serializable) nowTelStartOrEndMsgBasePushMsg.getBody());
                nowTelStartOrEndMsgBasePushMsg.setCmd(msgType);
                break;

            case 4010:
                // Commands 4010 and 4013 share NowTelStateChangeMsg and map to 7024 and 7026
                // respectively.
                BasePushMsg<NowTelStateChangeMsg> nowTelStateMsgBasePushMsg = buildJsonToObj(content, NowTelStateChangeMsg.class);
                nimTrans = new NimTrans(7000, 7024);
                nimTrans.setResData((Serializable) nowTelStateMsgBasePushMsg.getBody());
                nowTelStateMsgBasePushMsg.setCmd(msgType);
                break;

            case 5008:
                BasePushMsg<PushRecentCallChangeMsg> pushRecentCallChangeMsgBasePushMsg = buildJsonToObj(content, PushRecentCallChangeMsg.class);
                nimTrans = new NimTrans(7000, 7045);
                nimTrans.setResData((Serializable) pushRecentCallChangeMsgBasePushMsg.getBody());
                pushRecentCallChangeMsgBasePushMsg.setCmd(msgType);
                break;
            case 5007:
                BasePushMsg<PushSipMeetingMsg> pushSipMeetingMsgBasePushMsg = buildJsonToObj(content, PushSipMeetingMsg.class);
                nimTrans = new NimTrans(7000, 7040);
                nimTrans.setResData((Serializable) pushSipMeetingMsgBasePushMsg.getBody());
                pushSipMeetingMsgBasePushMsg.setCmd(msgType);
                break;
            case 5009:
                BasePushMsg<PushSipMeetingMsg> pushSipMeetingMsg2BasePushMsg = buildJsonToObj(content, PushSipMeetingMsg.class);
                nimTrans = new NimTrans(7000, 7041);
                nimTrans.setResData((Serializable) pushSipMeetingMsg2BasePushMsg.getBody());
                pushSipMeetingMsg2BasePushMsg.setCmd(msgType);
                break;
            case 5010:
                // Commands 5010 and 5011 share PushExternContactMsg. Note the codes run the other
                // way from the commands: 5010 maps to 7043 and 5011 to 7042.
                BasePushMsg<PushExternContactMsg> pushInviteeInviteMsgBasePushMsg = buildJsonToObj(content, PushExternContactMsg.class);
                nimTrans = new NimTrans(7000, 7043);
                nimTrans.setResData((Serializable) pushInviteeInviteMsgBasePushMsg.getBody());
                pushInviteeInviteMsgBasePushMsg.setCmd(msgType);
                break;
            case 5011:
                BasePushMsg<PushExternContactMsg> pushInviteeCancelMsgBasePushMsg = buildJsonToObj(content, PushExternContactMsg.class);
                nimTrans = new NimTrans(7000, 7042);
                nimTrans.setResData((Serializable) pushInviteeCancelMsgBasePushMsg.getBody());
                pushInviteeCancelMsgBasePushMsg.setCmd(msgType);
                break;
            case 5012:
                BasePushMsg<PushAwaitMeetingMsg> pushAwaitMeetingMsgBasePushMsg = buildJsonToObj(content, PushAwaitMeetingMsg.class);
                nimTrans = new NimTrans(7000, 7044);
                nimTrans.setResData((Serializable) pushAwaitMeetingMsgBasePushMsg.getBody());
                pushAwaitMeetingMsgBasePushMsg.setCmd(msgType);
                break;
            case 5020:
                BasePushMsg<PushWorkAppChangeMsg> pushWorkAppChangeMsgBasePushMsg = buildJsonToObj(content, PushWorkAppChangeMsg.class);
                nimTrans = new NimTrans(7000, 7046);
                nimTrans.setResData((Serializable) pushWorkAppChangeMsgBasePushMsg.getBody());
                pushWorkAppChangeMsgBasePushMsg.setCmd(msgType);
                break;
            case 5021:
                BasePushMsg<PushWorkAppChangeMsg> pushWorkAppChangeMsg2BasePushMsg = buildJsonToObj(content, PushWorkAppChangeMsg.class);
                nimTrans = new NimTrans(7000, 7047);
                nimTrans.setResData((Serializable) pushWorkAppChangeMsg2BasePushMsg.getBody());
                pushWorkAppChangeMsg2BasePushMsg.setCmd(msgType);
                break;
            case 5027:
                BasePushMsg<PushFriendListChangeMsg> pushFriendListChangeMsgBasePushMsg = buildJsonToObj(content, PushFriendListChangeMsg.class);
                nimTrans = new NimTrans(7000, 7048);
                nimTrans.setResData((Serializable) pushFriendListChangeMsgBasePushMsg.getBody());
                pushFriendListChangeMsgBasePushMsg.setCmd(msgType);
                break;
            case 5028:
                BasePushMsg<PushFriendListChangeMsg> pushFriendListChangeMsg2BasePushMsg = buildJsonToObj(content, PushFriendListChangeMsg.class);
                nimTrans = new NimTrans(7000, 7049);
                nimTrans.setResData((Serializable) pushFriendListChangeMsg2BasePushMsg.getBody());
                pushFriendListChangeMsg2BasePushMsg.setCmd(msgType);
                break;
            // Commands 5029, 5030 and 5031 carry no parsed body; each returns a bare transaction
            // identified only by its code, 7050, 7051 and 7055.
            case 5029:
                nimTrans = new NimTrans(7000, 7050);
                break;
            case 5030:
                nimTrans = new NimTrans(7000, 7051);
                break;
            case 5031:
                nimTrans = new NimTrans(7000, 7055);
                break;
            case 4023:
                // Handled locally instead of dispatched: nimTrans stays null, so the caller gets
                // the same result as for an unknown command.
                BasePushMsg<MeetingNotification> msg = buildJsonToObj(content, MeetingNotification.class);
                if (msg.getBody() != null) {
                    // Only type 2 has an effect. The toast text says the video conference has gone
                    // over the maximum length for a single session and has ended. Any other type,
                    // or a missing body, does nothing.
                    if (msg.getBody().type == 2) {
                        ToastUtil.showToast("已超过视频会议单次最长时长，视频会议已结束");
                    }
                }


                break;

            default:
                // Covers every unlisted command and the -1 returned by getCmd for unparsable
                // content.
                nimTrans = null;
                break;
        }
        // Null here means there is nothing to dispatch, either because the command is unknown or
        // because it was handled in place, as with 4023.
        return nimTrans;
    }

    /**
     * Extracts only the top-level "cmd" value, with the same parse settings as buildJsonToObj, and
     * returns -1 when it cannot be read.
     */
    public static int getCmd(String outJson) {
        // Stays -1 unless a numeric cmd is read. For example, {"body":{}} has no "cmd" key and
        // returns -1.
        int type = -1;
        try {
            // A top-level JSON array makes this cast throw, and a null parse result makes the
            // containsKey call throw; both end in the catch below with -1.
            JSONObject jsonObject = (JSONObject) JSON.parse(outJson, Feature.DisableSpecialKeyDetect);
            if (jsonObject.containsKey("cmd")) {
                // A key that is present but set to JSON null makes getInteger return null, and
                // unboxing it throws NullPointerException. The catch handles it, so {"cmd":null}
                // also yields -1.
                type = jsonObject.getInteger("cmd");
            }
        } catch (Exception e) {
            // Errors only print a stack trace, unlike buildJsonToObj, which logs through
            // LogHelper.
            e.printStackTrace();
        }
        // Returns the command code, or the sentinel -1 that no branch in buildTrans handles.
        return type;
    }

    /**
     * Ignores the type argument and returns NoBody.class for every input; the unchecked cast lets
     * the caller bind T to any type, so a mismatch appears only when the class is used.
     */
    public static <T> Class<T> getLogicClazz(int type) {
        return (Class<T>) NoBody.class;
    }
}
