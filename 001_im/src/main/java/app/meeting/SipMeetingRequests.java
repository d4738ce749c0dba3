/*
 * Builds meeting, call and SIP-account requests, wraps each in its own transaction type and sends
 * it through sendTrans. Many methods first reject an empty meeting or call id by returning null,
 * so a null return means nothing was sent. A non-null return is the transaction, even when
 * sendTrans found no network and failed it locally. sendTrans either queues the transaction on
 * HttpTaskManager or, when offline, stamps it with an error code and message and forwards it
 * through RemoteSender. Shared state lives in static fields: the EcpSip call details that
 * startVolteCall writes, and the auto-accept meeting ids that joinAppointmentMeeting adds and a
 * delayed callback removes.
 */
package app.meeting;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialpad.TimeFormatter;
import app.log.LogHelper;
import app.ui.toast.ToastUtil;

import im.yixin.b.qiye.model.SipMeetingMemberState;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.network.http.task.HttpTask;
import im.yixin.b.qiye.network.http.task.HttpTaskManager;
import im.yixin.b.qiye.network.http.trans.UserAllConfInfoTrans;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.business.qiye.network.req.CallContact;
import im.yixin.business.qiye.network.req.CallDetailRequest;
import im.yixin.business.qiye.network.req.CallRecordQueryRequest;
import im.yixin.business.qiye.network.req.EcpMember;
import im.yixin.business.qiye.network.req.MeetingCheckRequest;
import im.yixin.business.qiye.network.req.MeetingControlRequest;
import im.yixin.business.qiye.network.req.MeetingHistoryRequest;
import im.yixin.business.qiye.network.req.MeetingInviteRequest;
import im.yixin.business.qiye.network.req.MeetingMemberListRequest;
import im.yixin.business.qiye.network.req.MeetingMemberRequest;
import im.yixin.business.qiye.network.req.MeetingMembersRequest;
import im.yixin.business.qiye.network.req.MeetingPermissionRequest;
import im.yixin.business.qiye.network.req.MeetingScheduleRequest;
import im.yixin.business.qiye.network.req.MeetingTransferRequest;
import im.yixin.business.qiye.network.req.MeetingUpdateRequest;
import im.yixin.business.qiye.network.req.PagedQueryRequest;
import im.yixin.business.qiye.network.req.PlatformLimitRequest;
import im.yixin.business.qiye.network.req.RaiseHandRequest;
import im.yixin.business.qiye.network.req.SipAccountRequest;
import im.yixin.business.qiye.network.req.SipAccountStateRequest;
import im.yixin.business.qiye.network.req.SipHangupReq;
import im.yixin.business.qiye.network.req.SipHoldReq;
import im.yixin.b.qiye.sipsdk.extension.EcpSip;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.qiye.R;

import sip.CheckVoltCallTrans;
import sip.SipFetchServerTrans;
import sip.SipHangupTrans;
import sip.SipHoldTrans;
import sip.SipMakeCallTrans;
import sip.SipMeetingAdminControlTrans;
import sip.SipMeetingAdminTransferTrans;
import sip.SipMeetingAiRecordsTrans;
import sip.SipMeetingAiSummaryReq;
import sip.SipMeetingAiSummaryTrans;
import sip.SipMeetingBehaviorTrans;
import sip.SipMeetingCreateTrans;
import sip.SipMeetingCurrentTrans;
import sip.SipMeetingDetailTrans2;
import sip.SipMeetingFinishTrans;
import sip.SipMeetingHistoryTrans;
import sip.SipMeetingInvitePermitTrans;
import sip.SipMeetingInviteTrans;
import sip.SipMeetingJoinTrans;
import sip.SipMeetingKickoutTrans;
import sip.SipMeetingLeaveTrans;
import sip.SipMeetingPermissionTrans;
import sip.SipMeetingQueryStateTrans;
import sip.SipMeetingReservationTrans;
import sip.SipMeetingReservationUpdateTrans;
import sip.SipOfflineTrans;
import sip.SipOnlineTrans;
import sip.SipRecordDeleteTrans;
import sip.SipRecordsTrans;
import sip.SipUnholdTrans;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 会议相关的后台操作，会议、预约会议、创建和修改预约会议
 */
public class SipMeetingRequests {

    // Latest join token per meeting id; only the removal scheduled by the latest join takes effect.
    private static final Map<String, Object> autoAcceptTokens = new ConcurrentHashMap<>();


    /**
     * 创建会议
     * @param members 与会人员
     * @param mtgMediaType 会议媒体类型
     * @return
     */
    public static SipMeetingCreateTrans createMeetingWithMembers(List<SipMeetingMemberState> members, int mtgMediaType) {
        // A null list and an empty list both stop here, so the caller gets null and no request
        // goes out; a one-member list is accepted.
        if (members == null || members.isEmpty()) {
            LogHelper.logPlain("ConversationHttpClient", "member count less than 1");
            return null;
        }

        // The media type is copied into the request without any range check.
        MeetingMembersRequest request = new MeetingMembersRequest();
        request.setMembers(members);
        request.setMtgMediaType(mtgMediaType);

        SipMeetingCreateTrans trans = new SipMeetingCreateTrans(request);
        sendTrans(trans);

        return trans;
    }

    /**
     * 创建预约会议
     * @param request
     * @return
     */
    public static SipMeetingReservationTrans createReservation(MeetingScheduleRequest request) {
        // Only null is rejected; the fields of the schedule request are not inspected here.
        if (request == null) {
            LogHelper.logPlain("ConversationHttpClient", "sipMeetingReversationCreate createInfo is null");
            return null;
        }

        SipMeetingReservationTrans trans = new SipMeetingReservationTrans(request);
        sendTrans(trans);

        return trans;
    }

    /**
     * 更新预约会议
     * @param request
     * @return
     */
    public static SipMeetingReservationUpdateTrans createReservationFromInfo(MeetingUpdateRequest request) {
        // This is the same null-only guard as in createReservation, and it logs the identical
        // text, so a log line alone does not show which of the two methods returned null.
        if (request == null) {
            LogHelper.logPlain("ConversationHttpClient", "sipMeetingReversationCreate createInfo is null");
            return null;
        }

        SipMeetingReservationUpdateTrans trans = new SipMeetingReservationUpdateTrans(request);
        sendTrans(trans);

        return trans;
    }


    /**
     * 加入会议
     * @param mtgId
     * @return
     */
    public static SipMeetingLeaveTrans joinMeeting(String mtgId) {
        // TextUtils.isEmpty treats null and "" alike, so both return null without building a
        // request.
        if (TextUtils.isEmpty(mtgId)) {
            LogHelper.logPlain("ConversationHttpClient", "sipMeetingJoin meetingId is null");
            return null;
        }

        MeetingCheckRequest request = new MeetingCheckRequest();
        request.setMtgId(mtgId);

        // The join request is carried by SipMeetingLeaveTrans. joinMeetingAsMember uses the same
        // transaction and differs only in also setting the ECP member id.
        SipMeetingLeaveTrans trans = new SipMeetingLeaveTrans(request);
        sendTrans(trans);

        return trans;
    }

    /**
     * 加入会议，指定ecp成员id
     * @param mtgId
     * @return
     */
    public static SipMeetingLeaveTrans joinMeetingAsMember(String mtgId,String ecpMemberId) {
        if (TextUtils.isEmpty(mtgId)) {
            LogHelper.logPlain("ConversationHttpClient", "sipMeetingJoin meetingId is null");
            return null;
        }

        MeetingCheckRequest request = new MeetingCheckRequest();
        request.setMtgId(mtgId);
        // ecpMemberId is not checked, so a null or empty value reaches the request as given.
        request.setEcpMemberId(ecpMemberId);

        SipMeetingLeaveTrans trans = new SipMeetingLeaveTrans(request);
        sendTrans(trans);

        return trans;
    }

    /**
     * 离开会议，结束会议
     * @param mtgId
     * @return
     */
    public static SipMeetingFinishTrans queryMeetingInfo(String mtgId) {
        if (TextUtils.isEmpty(mtgId)) {
            LogHelper.logPlain("ConversationHttpClient", "meetingId is null");
            return null;
        }

        MeetingCheckRequest request = new MeetingCheckRequest();
        request.setMtgId(mtgId);
        // This builds the same id-only MeetingCheckRequest as joinMeeting; only the transaction
        // type, SipMeetingFinishTrans, differs.
        SipMeetingFinishTrans trans = new SipMeetingFinishTrans(request);
        sendTrans(trans);

        return trans;
    }


    /**
     * 查询会议
     * @return
     */
    public static SipMeetingHistoryTrans queryMeetingListPage(long firstId, long lastId) {
        PagedQueryRequest request = new PagedQueryRequest();
        // The page size is fixed at 20 and both ids are always sent. For example, lastId 0 gives a
        // request with isLoadMore left unset, while lastId 120 sets isLoadMore to true whatever
        // firstId is.
        request.setLimit(20);
        request.setFirstId(firstId);
        request.setLastId(lastId);

        if (lastId > 0) {
            request.isLoadMore = true;
        }

        SipMeetingHistoryTrans trans = new SipMeetingHistoryTrans(request);
        sendTrans(trans);

        return trans;
    }

    /**
     * 更新会议成员权限
     * @param mtgId 会议ID
     * @param cmdType 操作指令
     * @param memberType 权限类型
     * @param uidMemberList uid列表
     * @param inviteUid 指定的人员的uid
     * @return
     */
    public static SipMeetingInvitePermitTrans updateMeetingPermission(String mtgId, int cmdType, int memberType, List<SipMeetingMemberState> uidMemberList, String inviteUid){
        if (TextUtils.isEmpty(mtgId)) {
            LogHelper.logPlain("ConversationHttpClient", "sipMeetingAdminTransfer meetingId is null");
            return null;
        }
        // memberType goes into the permit field. The member list and inviteUid are passed without
        // checks, so either may be null in the request.
        MeetingInviteRequest request = new MeetingInviteRequest();
        request.setMtgId(mtgId);
        request.setPermit(memberType);
        request.setCmdType(cmdType);
        request.setMembers(uidMemberList);
        request.setInviteUid(inviteUid);

        SipMeetingInvitePermitTrans trans = new SipMeetingInvitePermitTrans(request);
        sendTrans(trans);

        return trans;
    }

    /**
     * 主持人控制会议成员状态
     * @param mtgId 会议ID
     * @param cmdType 操作指令
     * @param controlAll 是否控制全体
     * @param uidMemberList 操作的成员
     * @return
     */
    public static SipMeetingAdminControlTrans updateMeetingMembers(String mtgId, int cmdType, int controlAll, List<SipMeetingMemberState> uidMemberList){
        if (TextUtils.isEmpty(mtgId)) {
            LogHelper.logPlain("ConversationHttpClient", "sipMeetingAdminTransfer meetingId is null");
            return null;
        }

        // controlAll is an int, not a boolean, and it is forwarded unchanged along with cmdType
        // and the member list.
        MeetingControlRequest request = new MeetingControlRequest();
        request.setMtgId(mtgId);
        request.setControlAll(controlAll);
        request.setCmdType(cmdType);
        request.setMembers(uidMemberList);

        SipMeetingAdminControlTrans trans = new SipMeetingAdminControlTrans(request);
        sendTrans(trans);

        return trans;
    }

    /**
     * 转让会议
     * @param mtgId
     * @param ecpMemberId
     * @param optType 操作类型
     * @return
     */
    public static SipMeetingAdminTransferTrans transferMeeting(String mtgId, String ecpMemberId, int optType) {
        if (TextUtils.isEmpty(mtgId)) {
            LogHelper.logPlain("ConversationHttpClient", "sipMeetingAdminTransfer meetingId is null");
            return null;
        }

        // Only the meeting id is checked; ecpMemberId and optType go into the request as given.
        MeetingTransferRequest request = new MeetingTransferRequest();
        request.setMtgId(mtgId);
        request.setEcpMemberId(ecpMemberId);
        request.setOptType(optType);

        SipMeetingAdminTransferTrans trans = new SipMeetingAdminTransferTrans(request);
        sendTrans(trans);

        return trans;
    }

    /**
     * 会议行为操作:申请开麦、收起举手
     * @param mtgId 会议ID
     * @param cmdType 操作指令
     * @param ecpMemberId ecp成员id
     * @return
     */
    public static SipMeetingBehaviorTrans sendMeetingBehavior(String mtgId, int cmdType, String ecpMemberId){
        // Unlike inviteMembers and transferMeeting, this method requires both the meeting id and
        // the member id, and it returns null if either is null or empty.
        if (TextUtils.isEmpty(mtgId)) {
            LogHelper.logPlain("ConversationHttpClient", "SipMeetingBehaviorTrans meetingId is null");
            return null;
        }
        if(TextUtils.isEmpty(ecpMemberId)){
            LogHelper.logPlain("ConversationHttpClient", "SipMeetingBehaviorTrans ecpMemberId is null");
            return null;
        }
        RaiseHandRequest request = new RaiseHandRequest();
        request.setMtgId(mtgId);
        request.setCmdType(cmdType);
        request.setEcpMemberId(ecpMemberId);

        SipMeetingBehaviorTrans trans = new SipMeetingBehaviorTrans(request);
        sendTrans(trans);

        return trans;
    }

    /**
     * 邀请成员
     * @param mtgId
     * @param ecpMemberId
     * @param members
     * @return
     */
    public static SipMeetingInviteTrans inviteMembers(String mtgId, String ecpMemberId, List<SipMeetingMemberState> members) {
        // Two guards run in order: an empty id returns null before the member list is looked at,
        // and then a null or empty list returns null.
        if (TextUtils.isEmpty(mtgId)) {
            LogHelper.logPlain("ConversationHttpClient", "sipMeetingInvite meetingId is null");
            return null;
        }

        if (members == null || members.size() < 1) {
            LogHelper.logPlain("ConversationHttpClient", "sipMeetingInvite members size error");
            return null;
        }

        MeetingMemberRequest request = new MeetingMemberRequest();
        request.setMtgId(mtgId);
        // ecpMemberId is not validated here, unlike in sendMeetingBehavior.
        request.setEcpMemberId(ecpMemberId);
        request.setMembers(members);

        SipMeetingInviteTrans trans = new SipMeetingInviteTrans(request);
        sendTrans(trans);

        return trans;
    }

    /**
     * 邀请成员,与inviteMembers不同之处在于接口调用之前需要ecp的id，这里不需要
     * @param mtgId
     * @param members
     * @return
     */
    public static SipMeetingKickoutTrans inviteMemberList(String mtgId, List<EcpMember> members) {
        if (TextUtils.isEmpty(mtgId)) {
            LogHelper.logPlain("ConversationHttpClient", "sipMeetingInvite meetingId is null");
            return null;
        }

        if (members == null || members.size() < 1) {
            LogHelper.logPlain("ConversationHttpClient", "sipMeetingInvite members size error");
            return null;
        }

        // This takes EcpMember entries instead of SipMeetingMemberState, sets no ECP member id,
        // and sends the request as SipMeetingKickoutTrans.
        MeetingMemberListRequest request = new MeetingMemberListRequest();
        request.setMtgId(mtgId);
        request.setMembers(members);

        SipMeetingKickoutTrans trans = new SipMeetingKickoutTrans(request);
        sendTrans(trans);

        return trans;
    }

    /**
     * 查询当前可用会议
     * @return
     */
    public static SipMeetingCurrentTrans queryMeetingOptions() {
        SipMeetingCurrentTrans trans = new SipMeetingCurrentTrans();
        sendTrans(trans);

        return trans;
    }


    /**
     * There is no id check here, unlike in queryMeetingDetailWithPurpose, so a null or empty mtgId
     * still produces a request. It shares SipMeetingAiSummaryReq with
     * queryMeetingDetailForPrecheck but never sets forPrecheck.
     */
    public static SipMeetingAiRecordsTrans queryMeetingDetailPrecheck(String mtgId){
        SipMeetingAiSummaryReq request = new SipMeetingAiSummaryReq();
        request.setMtgId(mtgId);
        SipMeetingAiRecordsTrans trans = new SipMeetingAiRecordsTrans(request);
        sendTrans(trans);
        return trans;
    }
    /**
     * 查询会议详情
     * @param mtgId
     * @return
     */
    public static SipMeetingAiSummaryTrans queryMeetingDetailForPrecheck(String mtgId, boolean forPrecheck) {
        SipMeetingAiSummaryReq request = new SipMeetingAiSummaryReq();
        request.setMtgId(mtgId);
        // Apart from the transaction type, SipMeetingAiSummaryTrans, the forPrecheck flag is the
        // only difference from queryMeetingDetailPrecheck.
        request.setForPrecheck(forPrecheck);
        SipMeetingAiSummaryTrans trans = new SipMeetingAiSummaryTrans(request);
        sendTrans(trans);

        return trans;
    }

    /**
     * Delegates with a checkPurpose of 0, so plain detail queries take the same guarded path as
     * purpose-specific ones.
     */
    public static SipMeetingDetailTrans2 queryMeetingDetail(String mtgId) {
        return queryMeetingDetailWithPurpose(mtgId, 0);
    }

    public static SipMeetingDetailTrans2 queryMeetingDetailWithPurpose(String mtgId, int checkPurpose) {
        if (TextUtils.isEmpty(mtgId)) {
            LogHelper.logPlain("ConversationHttpClient", "sipMeetingDetailTrans meetingId is null");
            return null;
        }

        MeetingCheckRequest request = new MeetingCheckRequest();
        // checkPurpose is assigned straight to the public field rather than through a setter, and
        // it is passed on with no range check.
        request.checkPurpose = checkPurpose;
        request.setMtgId(mtgId);
        SipMeetingDetailTrans2 trans = new SipMeetingDetailTrans2(request);
        sendTrans(trans);

        return trans;
    }

    /**
     * 会议状态
     * @param mtgId
     * @return
     */
    public static SipMeetingQueryStateTrans queryMeetingState(String mtgId) {
        if (TextUtils.isEmpty(mtgId)) {
            LogHelper.logPlain("ConversationHttpClient", "sipMeetingQueryState meetingId is null");
            return null;
        }

        // Uses the same guard and request shape as queryMeetingDetail, but sends the request as
        // SipMeetingQueryStateTrans.
        MeetingCheckRequest request = new MeetingCheckRequest();
        request.setMtgId(mtgId);

        SipMeetingQueryStateTrans trans = new SipMeetingQueryStateTrans(request);
        sendTrans(trans);

        return trans;
    }

    /**
     * 按类型查询会议
     * @param type
     * @return
     */
    public static SipMeetingPermissionTrans queryMeetingsByType(int type) {
        // type has no range check. queryTeamMeetings builds the same request with the type fixed
        // at 3 and a team id added.
        MeetingPermissionRequest request = new MeetingPermissionRequest();
        request.setType(type);

        SipMeetingPermissionTrans trans = new SipMeetingPermissionTrans(request);
        sendTrans(trans);

        return trans;
    }

    /**
     * 查询群会议列表
     *
     * @return
     */
    public static SipMeetingPermissionTrans queryTeamMeetings(String teamId) {
        MeetingPermissionRequest request = new MeetingPermissionRequest();
        // The type is fixed at 3 and teamId is not checked, so a null team id still sends a
        // request.
        request.setType(3);
        request.setTeamId(teamId);

        SipMeetingPermissionTrans trans = new SipMeetingPermissionTrans(request);
        sendTrans(trans);

        return trans;
    }

    /**
     * 查询用户全部会议信息
     * @return
     */
    public static FNHttpsTrans queryUserAllConfInfo() {
        UserAllConfInfoTrans trans = new UserAllConfInfoTrans();
        sendTrans(trans);

        return trans;
    }

    /**
     * volte电话
     * @param callNumber
     * @param toUid
     * @param callContactId
     * @param callContactType
     * @param isVolte
     * @return
     */
    public static FNHttpsTrans startVolteCall(String callNumber, String toUid, String callContactId, int callContactType, boolean isVolte) {
        // No argument is validated here, so a null callNumber still reaches both the request and
        // the EcpSip fields below.
        CallContact contact = new CallContact();
        contact.setCallee(callNumber);
        contact.setToUid(toUid);
        contact.setContactId(callContactId);
        contact.setContactType(callContactType);
        contact.setIsVolte(isVolte);

        SipMakeCallTrans trans = new SipMakeCallTrans(contact);
        sendTrans(trans);

        // These static EcpSip fields are written after sendTrans returns, on both the online and
        // the offline path. Each call overwrites the previous values; startCall never touches
        // them.
        EcpSip.callNumber = callNumber;
        EcpSip.callContactId = callContactId;
        EcpSip.callContactType = callContactType;
        EcpSip.isVolte = isVolte;

        return trans;
    }

    /**
     * 查询通话行为
     * @param callid
     * @return
     */
    public static FNHttpsTrans queryCallStatus(String callid) {
        // A null or empty call id returns null without logging, whereas the meeting methods log
        // before returning.
        if (TextUtils.isEmpty(callid)) {
            return null;
        }
        SipHoldReq request = new SipHoldReq();
        request.setCallId(callid);

        // The call id travels in a SipHoldReq and is sent as SipHoldTrans.
        SipHoldTrans trans = new SipHoldTrans(request);
        sendTrans(trans);

        return trans;
    }

    /**
     * 查询通话
     * @param callid
     * @return
     */
    public static FNHttpsTrans queryCallInfo(String callid) {
        if (TextUtils.isEmpty(callid)) {
            return null;
        }
        // Uses the same guard as queryCallStatus; the id is wrapped in a SipHangupReq and sent as
        // SipHangupTrans.
        SipHangupReq request = new SipHangupReq();
       request.setCallId(callid);

        SipHangupTrans trans = new SipHangupTrans(request);
        sendTrans(trans);

        return trans;
    }


    /**
     * Returns the HttpTask only when the network check passes; when offline it returns null.
     * Callers in this class ignore the result and return the transaction itself instead.
     */
    public static HttpTask sendTrans(FNHttpsTrans trans) {
        HttpTask httpTask = null;
        if(NetworkUtils2.isNetworkAvailable(AppCache.getContext())){

                httpTask = HttpTaskManager.getInstance().reqHttpTask(trans);

        }else {
            //没网的情况下，此处手动处理
            trans.setResCode(-106);
            // When offline, the transaction gets the network-failure text, and its remote form is
            // sent through RemoteSender, so the failure is delivered without any HTTP request
            // being made.
            trans.setResMsg(AppCache.getContext().getString(R.string.network_fail));
            RemoteSender.send(trans.toRemote());
            // The Looper comparison limits the toast to calls made on the main thread. From any
            // other thread the failure still goes out through RemoteSender, but nothing is shown.
            if(Looper.getMainLooper() == Looper.myLooper()){
                ToastUtil.showToast(AppCache.getContext().getString(R.string.network_fail));
            }

        }
        return httpTask;
    }

    /**
     * 查询通话详情
     * @param callid
     * @return
     */
    public static FNHttpsTrans queryCallDetail(String callid) {
        // Uses the same silent guard as queryCallStatus; the CallDetailRequest is sent as
        // SipUnholdTrans.
        if (TextUtils.isEmpty(callid)) {
            return null;
        }
        CallDetailRequest request = new CallDetailRequest();
        request.setCallId(callid);

        SipUnholdTrans trans = new SipUnholdTrans(request);
        sendTrans(trans);

        return trans;
    }

    /**
     * Fetches the SIP server and account; the reply (2296) registers the phone with it.
     */
    public static void init() {
        // The transaction that queryCallConfig returns is discarded here, and each call to init
        // sends a new fetch.
        queryCallConfig();
    }

    /**
     * 查询通话配置
     * @return
     */
    public static FNHttpsTrans queryCallConfig() {
        SipFetchServerTrans trans = new SipFetchServerTrans();
        sendTrans(trans);

        return trans;
    }
    /**
     * 查询通话
     * @return
     */
    public static FNHttpsTrans queryCallList() {
        // Passes a null contact. This is what separates it from startCall, which sends the same
        // transaction type with a filled CallContact.
        CheckVoltCallTrans trans = new CheckVoltCallTrans(null);
        sendTrans(trans);

        return trans;
    }


    /**
     * 发起通话
     * @param callime
     * @param toUid
     * @param contactId
     * @param contactType
     * @return
     */
    public static FNHttpsTrans startCall(@NonNull String callime, @Nullable String toUid, @Nullable String contactId, int contactType) {
        // Unlike startVolteCall, this never sets isVolte and does not update EcpSip. The @NonNull
        // on the number is only an annotation and is not checked here.
        CallContact contact = new CallContact();
        contact.setCallee(callime);
        contact.setToUid(toUid);
        contact.setContactId(contactId);
        contact.setContactType(contactType);

        CheckVoltCallTrans trans = new CheckVoltCallTrans(contact);
        sendTrans(trans);

        return trans;
    }

    /**
     * app删除指定通话记录
     *
     * @param callRecordIds 通话记录id列表
     * @param yearMonth 通话记录日期
     */
    public static SipRecordDeleteTrans queryCallRecordsByMonth(List<String> callRecordIds, long yearMonth) {
        CallRecordQueryRequest request = new CallRecordQueryRequest();
        request.setCallIds(callRecordIds);
        // TimeFormatter turns the long yearMonth into a string before it goes into the request.
        // The record ids are passed without a null or empty check.
        String yearMonthStr = TimeFormatter.formatYearMonth(yearMonth);
        request.setYearMonth(yearMonthStr);

        SipRecordDeleteTrans trans = new SipRecordDeleteTrans(request);
        sendTrans(trans);

        return trans;
    }

    /**
     * 获取SIP账号状态
     *
     * @param sipAccount
     */
    public static FNHttpsTrans querySipAccount(String sipAccount) {
        SipAccountRequest request = new SipAccountRequest();
        request.setSipAccount(sipAccount);

        // The account string is not checked; it is wrapped in a SipAccountRequest and sent as
        // SipOfflineTrans.
        SipOfflineTrans trans = new SipOfflineTrans(request);
        sendTrans(trans);

        return trans;
    }

    /**
     * 更新SIP账号状态
     *
     * @param sipAccount
     */
    public static FNHttpsTrans updateSipAccountState(String sipAccount) {
        SipAccountStateRequest request = new SipAccountStateRequest();
        request.setSipAccount(sipAccount);
        // The state sent is always 2; this method has no way to send another value.
        request.setState(2);

        SipOnlineTrans trans = new SipOnlineTrans(request);
        sendTrans(trans);

        return trans;
    }


    /**
     * 分页查询记录，首页且平台类型为1时不带lastId
     */
    public static SipRecordsTrans queryMeetingHistory(long lastId, int pageSize, int platformType) {
        PlatformLimitRequest request;
        // There are two request shapes. lastId 0 with platformType 1 builds a bare
        // PlatformLimitRequest. lastId 0 with platformType 2, or lastId 35 with any platform type,
        // builds a MeetingHistoryRequest that carries lastId. A negative lastId counts as a first
        // page in this check.
        if (lastId <= 0 && platformType == 1) {
            request = new PlatformLimitRequest();
        } else {
            MeetingHistoryRequest meetingRequest = new MeetingHistoryRequest();
            meetingRequest.setLastId(lastId);
            request = meetingRequest;
        }
        // Limit and platform type are set after the branch, so both request kinds get them; this
        // compiles because MeetingHistoryRequest is assignable to PlatformLimitRequest.
        request.setLimit(pageSize);
        request.setPlatformType(platformType);

        SipRecordsTrans trans = new SipRecordsTrans(request);
        sendTrans(trans);

        return trans;
    }

    /**
     * 加入会议
     * 能加入预约会议
     * @param meetingId
     * @return
     */
    public static SipMeetingJoinTrans joinAppointmentMeeting(String meetingId, long beginTime, boolean isAppointmentJoin) {
        if (TextUtils.isEmpty(meetingId)) {
            LogHelper.logPlain("ConversationHttpClient", "sipMeetingJoin meetingId is null");
            return null;
        }

        // The id is added before the removal is scheduled and before the request is sent, so it is
        // present from the moment of the call. An empty id returns above and never enters the
        // collection.
        EcpSip.autoAcceptedJoinMeeingId.add(meetingId);

        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, such as the main thread, or the constructor throws. Calling again with the
        // same id within 5000 ms schedules a second removal, and the earlier one then does nothing.
        Object token = new Object();
        autoAcceptTokens.put(meetingId, token);
        new Handler().postDelayed(() -> {
            // ConcurrentHashMap.remove(key, value) atomically deletes the entry only if it still
            // maps to this token. This keeps a check and a newer put for the same id from
            // interleaving.
            if (autoAcceptTokens.remove(meetingId, token)) {
                removeAutoAcceptMeeting(meetingId);
            }
        }, 5000);

        MeetingCheckRequest request = new MeetingCheckRequest();
        request.setMtgId(meetingId);
        // beginTime and isAppointmentJoin go into the request unchecked; the meeting id is the
        // only argument that is validated.
        request.setMeetingBeginTime(beginTime);
        request.isAppointmentJoin = isAppointmentJoin;

        SipMeetingJoinTrans trans = new SipMeetingJoinTrans(request);
        sendTrans(trans);

        return trans;
    }

    //---------------------------------------------privates----------------------------------------------
    private static void removeAutoAcceptMeeting(String meetingId) {
        // Called only from the delayed callback in joinAppointmentMeeting, and only after its
        // token check passes.
        EcpSip.autoAcceptedJoinMeeingId.remove(meetingId);
    }
}
