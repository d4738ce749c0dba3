/*
 * Builds and sends the app's HTTP requests for contacts, friends, blacklists, team groups and user
 * profiles, all through static methods. Most methods create a transaction object and fill its
 * request data, either as a HashMap of named fields or as a request-info object. They then set its
 * preDo flag, hand it to FNHttpClient.send, and return it so the caller can keep it or later pass
 * it to cancel. Incremental syncs take their starting point from values stored in FNPreferences or
 * AppPreferences, so those stored values decide whether the request covers everything or only
 * changes. The no-argument getSimpleListV2 must apply its re-init reset before it reads the
 * version. reSendBg skips send and hands a transaction straight to HttpTaskManager.
 */
package im.yixin.b.qiye.network.http;

import android.text.TextUtils;
import android.util.Base64;

import im.yixin.qiye.common.util.DeviceUtil;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.module.contact.model.ExternContact;
import im.yixin.b.qiye.network.http.req.AddOrUpdateBlackListReqInfo;
import im.yixin.b.qiye.network.http.req.CheckAddAdminsReqInfo;
import im.yixin.b.qiye.network.http.req.CheckAddMemberToGroupReqInfo;
import im.yixin.b.qiye.network.http.req.CheckCreateGroupReqInfo;
import im.yixin.b.qiye.network.http.req.ExportSelfInfoReq;
import im.yixin.b.qiye.network.http.req.GetBatchUserInfoReqInfo;
import im.yixin.b.qiye.network.http.req.GetCompanyConfigReqInfo;
import im.yixin.b.qiye.network.http.req.GetDepartmentReqInfo;
import im.yixin.b.qiye.network.http.req.GetFrequentUserListReqInfo;
import im.yixin.b.qiye.network.http.req.GetRemarkNameReqInfo;
import im.yixin.b.qiye.network.http.req.GetUserInfoReqInfo;
import im.yixin.b.qiye.network.http.req.GetUserStatusReqInfo;
import im.yixin.b.qiye.network.http.req.InviteActiveReqInfo;
import im.yixin.b.qiye.network.http.req.SearchUserListReqInfo;
import im.yixin.b.qiye.network.http.req.SendInvitationReviewNotifyReqInfo;
import im.yixin.b.qiye.network.http.req.SetFrequentUserReqInfo;
import im.yixin.b.qiye.network.http.req.SetRemarkNameReqInfo;
import im.yixin.b.qiye.network.http.req.TeamGroupAddReqInfo;
import im.yixin.b.qiye.network.http.req.TeamGroupRemoveReqInfo;
import im.yixin.b.qiye.network.http.req.TeamGroupUpdateReqInfo;
import im.yixin.b.qiye.network.http.req.UpdateNickReqInfo;
import im.yixin.b.qiye.network.http.req.UpdateUserInfoReqInfo;
import im.yixin.b.qiye.network.http.req.tel.JoinGroupByQRCodeReqInfo;
import im.yixin.b.qiye.network.http.req.tel.TeamGroupCreateReqInfo;
import im.yixin.b.qiye.network.http.res.EasyContact;
import im.yixin.b.qiye.network.http.res.FetchExternContactParams;
import im.yixin.b.qiye.network.http.res.RemoveExternContactParams;
import im.yixin.b.qiye.network.http.task.HttpTaskManager;
import im.yixin.b.qiye.network.http.trans.AddFriendsRequestTrans;
import im.yixin.b.qiye.network.http.trans.AddOrUpdateBlackListTrans;
import im.yixin.b.qiye.network.http.trans.AddOrUpdateContactTrans;
import im.yixin.b.qiye.network.http.trans.AntiSpamTrans;
import im.yixin.b.qiye.network.http.trans.BatchAddExtPersonalContactTrans;
import im.yixin.b.qiye.network.http.trans.BatchQueryUserBlackListStatusTrans;
import im.yixin.b.qiye.network.http.trans.CheckAddAdminsTrans;
import im.yixin.b.qiye.network.http.trans.CheckAddMemberToGroupTrans;
import im.yixin.b.qiye.network.http.trans.CheckCreateGroupTrans;
import im.yixin.b.qiye.network.http.trans.CreateDepartmentTeamReq;
import im.yixin.b.qiye.network.http.trans.CreateDepartmentTeamTrans;
import im.yixin.b.qiye.network.http.trans.DealWithRequestTrans;
import im.yixin.b.qiye.network.http.trans.DelFriendTrans;
import im.yixin.b.qiye.network.http.trans.DelPersonalContactTrans;
import im.yixin.b.qiye.network.http.trans.DeleteFriendGroupTrans;
import im.yixin.b.qiye.network.http.trans.DeletePersonalGroupTrans;
import im.yixin.b.qiye.network.http.trans.ExportSelfInfoTrans;
import im.yixin.b.qiye.network.http.trans.FetchBlackListIncrementTrans;
import im.yixin.b.qiye.network.http.trans.FetchBlackListTrans;
import im.yixin.b.qiye.network.http.trans.FetchCompanyExternContactTrans;
import im.yixin.b.qiye.network.http.trans.FetchLocalExternContactTrans;
import im.yixin.b.qiye.network.http.trans.FetchPersonalContactListTrans;
import im.yixin.b.qiye.network.http.trans.FriendsRequestListTrans;
import im.yixin.b.qiye.network.http.trans.GetBatchUserInfoTrans;
import im.yixin.b.qiye.network.http.trans.GetChildByDepIdTrans;
import im.yixin.b.qiye.network.http.trans.GetCompanyConfigTrans;
import im.yixin.b.qiye.network.http.trans.GetContactInfoListTrans;
import im.yixin.b.qiye.network.http.trans.GetContactListFromExcelTrans;
import im.yixin.b.qiye.network.http.trans.GetCustomGroupInfoTrans;
import im.yixin.b.qiye.network.http.trans.GetDepartmentTrans;
import im.yixin.b.qiye.network.http.trans.GetFrequentUserListTrans;
import im.yixin.b.qiye.network.http.trans.GetFriendsListTrans;
import im.yixin.b.qiye.network.http.trans.GetGroupListTrans;
import im.yixin.b.qiye.network.http.trans.GetPersonalContactByIdTrans;
import im.yixin.b.qiye.network.http.trans.GetPersonalGroupListTrans;
import im.yixin.b.qiye.network.http.trans.GetRemarkListTrans;
import im.yixin.b.qiye.network.http.trans.GetRequestDetailTrans;
import im.yixin.b.qiye.network.http.trans.GetSampleList462Trans;
import im.yixin.b.qiye.network.http.trans.GetSeniorListTrans;
import im.yixin.b.qiye.network.http.trans.GetSimpleListV2Trans;
import im.yixin.b.qiye.network.http.trans.GetUserInfoTrans;
import im.yixin.b.qiye.network.http.trans.GetUserStatusTrans;
import im.yixin.b.qiye.network.http.trans.InviteActiveTrans;
import im.yixin.b.qiye.network.http.trans.JoinGroupByQRCodeTrans;
import im.yixin.b.qiye.network.http.trans.MigrateFriendGroupTrans;
import im.yixin.b.qiye.network.http.trans.MigratePersonalGroupTrans;
import im.yixin.b.qiye.network.http.trans.PersonalGroupMoveGroupTrans;
import im.yixin.b.qiye.network.http.trans.PersonalUpdateOrSaveGroupTrans;
import im.yixin.b.qiye.network.http.trans.QueryFriendInfoTrans;
import im.yixin.b.qiye.network.http.trans.QueryNewFriendsTrans;
import im.yixin.b.qiye.network.http.trans.QueryUserBlacklistStatusTrans;
import im.yixin.b.qiye.network.http.trans.QueryUserSelfInfoTrans;
import im.yixin.b.qiye.network.http.trans.RemoveExternContactTrans;
import im.yixin.b.qiye.network.http.trans.SearchFriendsTrans;
import im.yixin.b.qiye.network.http.trans.SearchUserListTrans;
import im.yixin.b.qiye.network.http.trans.SecurityRuleListTrans;
import im.yixin.b.qiye.network.http.trans.SendSystemNotifyTrans;
import im.yixin.b.qiye.network.http.trans.SetFrequentUserTrans;
import im.yixin.b.qiye.network.http.trans.SetRemarkNameTrans;
import im.yixin.b.qiye.network.http.trans.TeamGroupCreateTrans;
import im.yixin.b.qiye.network.http.trans.TeamGroupFetchTrans;
import im.yixin.b.qiye.network.http.trans.TeamGroupListTrans;
import im.yixin.b.qiye.network.http.trans.TeamGroupMoveTrans;
import im.yixin.b.qiye.network.http.trans.TeamGroupRemoveTrans;
import im.yixin.b.qiye.network.http.trans.TeamGroupUpdateTrans;
import im.yixin.b.qiye.network.http.trans.UpdateByPersonalIdTrans;
import im.yixin.b.qiye.network.http.trans.UpdateCustomGroupDepIdsTrans;
import im.yixin.b.qiye.network.http.trans.UpdateNickTrans;
import im.yixin.b.qiye.network.http.trans.UpdateOrSaveGroupTrans;
import im.yixin.b.qiye.network.http.trans.UpdateUserInfoTrans;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.preferences.AppPreferences;
import app.log.LogHelper;

/**
 * Holds no instance state; all members are static. Two calls to the same method build two separate
 * transactions. Callers read results from the returned transaction, not from this class.
 */
public class ContactHttpClient {

    private static final String TAG = "FNHttpClient";

    /**
     * 获取简要信息列表
     *
     * @param version
     * @param isInit
     * @return
     */
    public static HttpTrans getSimpleListV2(String version, boolean isInit) {
        // Sends the given version with an isInit flag. The no-argument overload below chooses the
        // version from stored preferences.
        GetSimpleListV2Trans getSimpleListV2Trans = new GetSimpleListV2Trans();
        HashMap<String, Object> reqData = new HashMap<String, Object>(2);
        reqData.put("version", version);
        // The isInit value sent comes from the CONTACTS_LOADED preference. It is true while that
        // flag is unset or false, and false once the flag has been stored as true.
        reqData.put("isInit", !FNPreferences.CONTACTS_LOADED.getBoolean(false));
        getSimpleListV2Trans.setReqData(reqData);
        FNHttpClient.send(getSimpleListV2Trans);
        return getSimpleListV2Trans;
    }

    /**
     * 获取用户信息
     *
     * @param guid
     * @return
     */
    public static HttpTrans getUserInfo(final String guid, final String needHide) {
        // A null or empty guid returns null without sending anything, so callers of this overload
        // must check the result for null. The three-argument overload below has no such guard.
        if (TextUtils.isEmpty(guid)) {
            return null;
        }
        String tempGuid = guid;
        // A composite id joined with '#' is cut down to its second segment. "a#b#c" splits into
        // three parts and sends "b". "#x" splits into "" and "x" and sends "x". "a#" splits into
        // one part, because String.split drops trailing empty strings, so it is sent unchanged as
        // "a#".
        if (guid.contains("#")) {
            String[] ids = guid.split("#");
            if (ids != null && ids.length >= 2) {
                tempGuid = ids[1];
            }
        }
        GetUserInfoReqInfo getUserInfoReqInfo = new GetUserInfoReqInfo();
        getUserInfoReqInfo.setGuid(tempGuid);
        GetUserInfoTrans getUserInfo = new GetUserInfoTrans(getUserInfoReqInfo);
        FNHttpClient.send(getUserInfo);
        return getUserInfo;
    }

    /**
     * 查询单个账号状态
     *
     * @param account
     * @return
     */
    public static HttpTrans getUserStatus(String account) {
        // Wraps the single account in a one-element array, so it uses the same request type as the
        // batch overload further down.
        GetUserStatusReqInfo getUserStatusReqInfo = new GetUserStatusReqInfo(new String[]{account});
        GetUserStatusTrans getUserStatus = new GetUserStatusTrans(getUserStatusReqInfo);
        FNHttpClient.send(getUserStatus);
        return getUserStatus;
    }

    /**
     * 查询单个好友信息
     *
     * @param friendId
     * @return
     */
    public static FNHttpsTrans queryFriendInfoById(String friendId) {
        // Sends friendId as the only request field. The overload that also takes fromType records
        // that value on the transaction as well.
        QueryFriendInfoTrans queryTrans = new QueryFriendInfoTrans();
        HashMap<String, Object> reqData = new HashMap<String, Object>(2);
        reqData.put("friendId", friendId);
        queryTrans.setReqData(reqData);
        // preDo is set to false here, as in most write and lookup calls in this class. The
        // extern-contact fetches, getSimpleList and removeExternContact set it to true instead.
        queryTrans.setPreDo(false);
        FNHttpClient.send(queryTrans);
        return queryTrans;
    }

    /**
     * 批量查询账号状态
     *
     * @param accounts
     * @return
     */
    public static HttpTrans getUserStatus(String[] accounts) {
        // The caller's array is handed to the request object directly. This differs from the
        // single-account overload, which builds its own array.
        GetUserStatusReqInfo getUserStatusReqInfo = new GetUserStatusReqInfo(accounts);
        GetUserStatusTrans getUserStatus = new GetUserStatusTrans(getUserStatusReqInfo);
        FNHttpClient.send(getUserStatus);
        return getUserStatus;
    }

    /**
     * 查询单个好友信息
     *
     * @param friendId
     * @param fromType
     * @return
     */
    public static FNHttpsTrans queryFriendInfoById(String friendId, int fromType) {
        QueryFriendInfoTrans queryTrans = new QueryFriendInfoTrans();
        // fromType is stored on the transaction itself, not in the request map, so only friendId
        // is part of the request fields.
        queryTrans.setFromType(fromType);
        HashMap<String, Object> reqData = new HashMap<String, Object>(2);
        reqData.put("friendId", friendId);
        queryTrans.setReqData(reqData);
        queryTrans.setPreDo(false);
        FNHttpClient.send(queryTrans);
        return queryTrans;
    }

    /**
     * 获取简要信息列表
     *
     * @return
     */
    public static HttpTrans getSimpleListV2() {
        // Order matters here: the re-init check must run before the version is read. When
        // CONTACTS_RE_INIT is true it is cleared, the stored version is reset to "0" and
        // CONTACTS_LOADED is set to false. For example, with the re-init flag set and a stored
        // version of "57", the request goes out with version "0" and isInit true.
        FNPreferences contactsReInit = FNPreferences.CONTACTS_RE_INIT;
        String versionGet;
        if (contactsReInit.getBoolean(false)) {
            contactsReInit.put(false);
            FNPreferences.CONTACTS_UPDATE_VERSION.put("0");
            FNPreferences.CONTACTS_LOADED.put(false);
        }
        // "0" is also the default when no version has been stored yet, so a first run asks from
        // version "0".
        versionGet = FNPreferences.CONTACTS_UPDATE_VERSION.getString("0");
        // The second argument is true only when the version is exactly "0". The sent isInit flag
        // is still taken from CONTACTS_LOADED inside the two-argument overload.
        return getSimpleListV2(versionGet, TextUtils.equals(versionGet, "0"));
    }

    /**
     * 获取用户信息
     *
     * @param guid
     * @param needHide
     * @param fromType
     * @return
     */
    public static HttpTrans getUserInfo(String guid, String needHide, int fromType) {
        // A null guid skips the '#' split and is passed on as null. The split rules match the
        // two-argument overload: "a#b" becomes "b", and a guid without '#' is unchanged.
        String tempGuid = guid;
        if (guid != null && guid.contains("#")) {
            String[] ids = tempGuid.split("#");
            if (ids != null && ids.length >= 2) {
                tempGuid = ids[1];
            }
        }
        GetUserInfoReqInfo getUserInfoReqInfo = new GetUserInfoReqInfo();
        getUserInfoReqInfo.setGuid(tempGuid);
        GetUserInfoTrans getUserInfo = new GetUserInfoTrans(getUserInfoReqInfo);
        // fromType is attached as the transaction's request tag, so it stays with the transaction
        // rather than going into the request fields.
        getUserInfo.setRequestTag(fromType);
        FNHttpClient.send(getUserInfo);
        return getUserInfo;
    }

    /**
     * 发送好友申请
     *
     * @param toUid
     * @param msg
     * @param groupId
     * @param requestId
     * @return
     */
    public static FNHttpsTrans addFriendRequest(String toUid, String msg, String groupId, String requestId) {
        // toUid is kept on the transaction as well as in the request map, so it can be read from
        // the transaction object apart from the request data.
        AddFriendsRequestTrans addfreq = new AddFriendsRequestTrans();
        addfreq.setToUid(toUid);
        HashMap<String, Object> reqData = new HashMap<String, Object>(4);
        reqData.put("toUid", toUid);
        // msg and requestId are added only when non-empty, so the request carries no key for them
        // when they are null or "". groupId is always put, even when it is null, because HashMap
        // accepts null values.
        if (!TextUtils.isEmpty(msg)) {
            reqData.put("msg", msg);
        }
        reqData.put("groupId", groupId);
        if (!TextUtils.isEmpty(requestId)) {
            reqData.put("requestId", requestId);
        }
        addfreq.setReqData(reqData);
        addfreq.setPreDo(false);
        FNHttpClient.send(addfreq);
        return addfreq;
    }

    /**
     * 添加到黑名单
     *
     * @param userId
     * @param type
     * @return
     */
    public static HttpTrans addOrUpdateBlackList(String userId, int type) {
        // userId and type go into a request-info object rather than a map. That object is passed
        // to setReqData, so this transaction's request data is not a HashMap.
        AddOrUpdateBlackListReqInfo addOrUpdateBlackListReqInfo = new AddOrUpdateBlackListReqInfo(userId, type);
        AddOrUpdateBlackListTrans addOrUpdateBlackList = new AddOrUpdateBlackListTrans();
        addOrUpdateBlackList.setReqData(addOrUpdateBlackListReqInfo);
        addOrUpdateBlackList.setPreDo(false);
        FNHttpClient.send(addOrUpdateBlackList);
        return addOrUpdateBlackList;
    }

    /**
     * 更新或保存联系人
     *
     * @param formData
     * @return
     */
    public static FNHttpsTrans addOrUpdateContact(java.util.HashMap<String, String> formData) {
        // The caller's form map is used as the request data as given: no fields are added, checked
        // or filtered here.
        AddOrUpdateContactTrans addOrUpdateContactTrans = new AddOrUpdateContactTrans();
        addOrUpdateContactTrans.setReqData(formData);
        addOrUpdateContactTrans.setPreDo(false);
        FNHttpClient.send(addOrUpdateContactTrans);
        return addOrUpdateContactTrans;
    }

    /**
     * 批量添加外部人员
     *
     * @param contact
     * @return
     */
    public static HttpTrans batchAddExtPersonalContact(ExternContact contact) {
        // The ExternContact is passed to the transaction's constructor, which builds its own
        // request. This method only sets preDo to false and sends.
        BatchAddExtPersonalContactTrans trans = new BatchAddExtPersonalContactTrans(contact);
        trans.setPreDo(false);
        FNHttpClient.send(trans);
        return trans;
    }

    /**
     * 批量查询电话是否在黑名单
     *
     * @param ecpPhoneCodes 电话号码集合
     * @return
     */
    public static HttpTrans batchQueryEcpPhoneCodeBlackListStatus(List<String> ecpPhoneCodes) {
        // Uses the same transaction class as batchQueryUserBlacklistStatus, but puts the list
        // under the key "ecpPhoneCodes" instead of "userIds". It also sets preDo to false, which
        // the user-id variant does not.
        BatchQueryUserBlackListStatusTrans trans = new BatchQueryUserBlackListStatusTrans();
        HashMap<String, Object> data = new HashMap<>();
        data.put("ecpPhoneCodes", ecpPhoneCodes);
        trans.setReqData(data);
        trans.setPreDo(false);
        FNHttpClient.send(trans);
        return trans;
    }

    /**
     * 批量查询用户是否在黑名单
     *
     * @param userIds 用户id集合
     * @return
     */
    public static HttpTrans batchQueryUserBlacklistStatus(List<String> userIds) {
        // The list is stored under "userIds". Unlike the phone-code variant, preDo is left at
        // whatever default the transaction has.
        BatchQueryUserBlackListStatusTrans trans = new BatchQueryUserBlackListStatusTrans();
        HashMap<String, Object> data = new HashMap<>();
        data.put("userIds", userIds);
        trans.setReqData(data);
        FNHttpClient.send(trans);
        return trans;
    }

    /**
     * 取消task
     *
     * @param transaction
     */
    public static void cancel(HttpTrans transaction) {
        // The task is looked up by the transaction object itself. The caller must pass the same
        // instance a send method returned; a newly built transaction with equal fields is a
        // different key.
        HttpTaskManager.getInstance().cancelTaskForKey(transaction);
    }

    /**
     * 添加子管理员检测
     *
     * @param tid
     * @param count 增加人数
     * @return
     */
    public static HttpTrans checkAddAdmins(String tid, int count) {
        // count is the number of admins to be added for group tid. Both go into the request-info
        // object, and the transaction is sent with preDo false.
        CheckAddAdminsReqInfo checkAddAdminsReqInfo = new CheckAddAdminsReqInfo();
        checkAddAdminsReqInfo.setCount(count);
        checkAddAdminsReqInfo.setTid(tid);
        CheckAddAdminsTrans checkAddAdmins = new CheckAddAdminsTrans(checkAddAdminsReqInfo);
        checkAddAdmins.setPreDo(false);
        FNHttpClient.send(checkAddAdmins);
        return checkAddAdmins;
    }

    /**
     * 实时监测邀请好友数量
     *
     * @param tid   群ID
     * @param count 增加人数
     * @param type  类型
     * @return
     */
    public static HttpTrans checkAddMemberToGroup(String tid, int count, int type) {
        // tid, count and type are copied into the request-info object before the transaction is
        // built. Changing the object after this call therefore does not affect this request.
        CheckAddMemberToGroupReqInfo checkAddMemberToGroupReqInfo = new CheckAddMemberToGroupReqInfo();
        checkAddMemberToGroupReqInfo.setTid(tid);
        checkAddMemberToGroupReqInfo.setCount(count);
        checkAddMemberToGroupReqInfo.setType(type);
        CheckAddMemberToGroupTrans checkAddMemberToGroup = new CheckAddMemberToGroupTrans(checkAddMemberToGroupReqInfo);
        checkAddMemberToGroup.setPreDo(false);
        FNHttpClient.send(checkAddMemberToGroup);
        return checkAddMemberToGroup;
    }

    /**
     * 敏感词汇监测
     *
     * @param content
     */
    public static void checkAntiSpam(String content) {
        // Returns nothing, so the caller keeps no handle to cancel this check or to read its
        // result from the transaction.
        AntiSpamTrans antiSpamTrans = new AntiSpamTrans(content);
        FNHttpClient.send(antiSpamTrans);
    }

    /**
     * 监测群创建数量
     * @param count
     * @return
     */
    public static HttpTrans checkCreateGroup(int count) {
        // Only the count of groups to create is sent; no group id or user id is added here.
        CheckCreateGroupReqInfo checkCreateGroupReqInfo = new CheckCreateGroupReqInfo();
        checkCreateGroupReqInfo.setCount(count);
        CheckCreateGroupTrans checkCreateGroup = new CheckCreateGroupTrans(checkCreateGroupReqInfo);
        checkCreateGroup.setPreDo(false);
        FNHttpClient.send(checkCreateGroup);
        return checkCreateGroup;
    }

    /**
     * 创建部门群
     * @param departmentIds 部门Id
     * @param nimName   群名称
     * @return
     */
    public static HttpTrans createDepartmentTeam(String departmentIds,String nimName) {
        // departmentIds is passed as one String, so the caller must already have joined multiple
        // ids into the format the server expects.
        CreateDepartmentTeamReq req = new CreateDepartmentTeamReq();
        req.setNimName(nimName);
        req.setDepartmentIds(departmentIds);
        CreateDepartmentTeamTrans createTrans = new CreateDepartmentTeamTrans(req);
        createTrans.setPreDo(false);
        FNHttpClient.send(createTrans);
        return createTrans;
    }

    /**
     * 创建分组
     *
     * @param categoryName 分组名
     * @return
     */
    public static HttpTrans createTeamGroup(String categoryName) {
        // Only the category name is set; the id of the new group is not chosen here.
        TeamGroupCreateReqInfo teamGroupCreateReqInfo = new TeamGroupCreateReqInfo();
        teamGroupCreateReqInfo.setCategoryName(categoryName);
        TeamGroupCreateTrans teamGroupCreate = new TeamGroupCreateTrans(teamGroupCreateReqInfo);
        teamGroupCreate.setPreDo(false);
        FNHttpClient.send(teamGroupCreate);
        return teamGroupCreate;
    }

    /**
     * 处理好友请求
     *
     * @param requestId
     * @param groupId 好友分组id
     * @param type    处理类型
     * @return
     */
    public static FNHttpsTrans dealWithRequest(String requestId, String groupId, int type) {
        // requestId is both stored on the transaction and put in the request map. groupId and type
        // are sent as given, with no empty check, unlike addFriendRequest, which drops an empty
        // requestId.
        DealWithRequestTrans dealTrans = new DealWithRequestTrans();
        dealTrans.setRequestId(requestId);
        HashMap<String, Object> reqData = new HashMap<String, Object>(4);
        reqData.put("requestId", requestId);
        reqData.put("groupId", groupId);
        reqData.put("type", type);
        dealTrans.setReqData(reqData);
        dealTrans.setPreDo(false);
        FNHttpClient.send(dealTrans);
        return dealTrans;
    }

    /**
     * 删除好友
     *
     * @param friendId
     * @return
     */
    public static DelFriendTrans delFriend(String friendId) {
        // Returns the concrete DelFriendTrans rather than the base type, so callers can read the
        // friend id set on it without a cast.
        DelFriendTrans trans = new DelFriendTrans();
        trans.setFriendId(friendId);
        HashMap<String, Object> reqData = new HashMap<String, Object>(2);
        reqData.put("friendId", friendId);
        trans.setReqData(reqData);
        trans.setPreDo(false);
        FNHttpClient.send(trans);
        return trans;
    }

    /**
     * 删除联系人
     *
     * @param contactId
     * @return
     */
    public static HttpTrans deleteContact(String contactId) {
        // contactId is recorded on the transaction and sent as the only request field.
        DelPersonalContactTrans trans = new DelPersonalContactTrans();
        trans.setContactId(contactId);
        HashMap<String, Object> reqData = new HashMap<String, Object>(2);
        reqData.put("contactId", contactId);
        trans.setReqData(reqData);
        trans.setPreDo(false);
        FNHttpClient.send(trans);
        return trans;
    }

    /**
     * 删除好友分组
     *
     * @param groupId
     * @return
     */
    public static FNHttpsTrans deleteFriendGroup(String groupId) {
        // Sends only groupId, with no check that it is non-empty. Whatever the caller passes, null
        // included, is put in the map.
        DeleteFriendGroupTrans deleteTrans = new DeleteFriendGroupTrans();
        HashMap<String, Object> reqData = new HashMap<String, Object>(2);
        reqData.put("groupId", groupId);
        deleteTrans.setReqData(reqData);
        deleteTrans.setPreDo(false);
        FNHttpClient.send(deleteTrans);
        return deleteTrans;
    }

    /**
     * 删除私信分组
     *
     * @param groupId
     * @return
     */
    public static FNHttpsTrans deletePersonalGroup(String groupId) {
        // Same map layout as deleteFriendGroup, a single "groupId" key, but sent through the
        // personal-group transaction type.
        DeletePersonalGroupTrans deleteTrans = new DeletePersonalGroupTrans();
        HashMap<String, Object> reqData = new HashMap<String, Object>(2);
        reqData.put("groupId", groupId);
        deleteTrans.setReqData(reqData);
        deleteTrans.setPreDo(false);
        FNHttpClient.send(deleteTrans);
        return deleteTrans;
    }

    /**
     * 导出个人信息到邮箱
     *
     * @param email
     * @return
     */
    public static final HttpTrans exportSelfInfoToEmail(String email) {
        // The email address goes into the request object with no format check. No preDo value is
        // set, so the transaction's own default applies.
        ExportSelfInfoReq req = new ExportSelfInfoReq();
        req.setEmail(email);
        ExportSelfInfoTrans trans = new ExportSelfInfoTrans(req);
        FNHttpClient.send(trans);
        return trans;
    }

    /**
     * 获取黑名单
     *
     * @param currentPage
     * @param pageSize
     * @return
     */
    public static HttpTrans fetchBlackList(int currentPage, int pageSize) {
        // currentPage and pageSize are sent as given, so the paging rules, such as whether pages
        // start at 0 or 1, are decided by the caller and the server.
        FetchBlackListTrans fetchBlackListTrans = new FetchBlackListTrans();
        HashMap<String, Object> reqData = new HashMap<String, Object>(2);
        reqData.put("currentPage", currentPage);
        reqData.put("pageSize", pageSize);
        fetchBlackListTrans.setReqData(reqData);
        fetchBlackListTrans.setPreDo(false);
        FNHttpClient.send(fetchBlackListTrans);
        return fetchBlackListTrans;
    }

    /**
     * 获取黑名单增量数据
     *
     * @param modifyTime
     * @return
     */
    public static HttpTrans fetchBlackListIncrement(Long modifyTime) {
        // modifyTime is a boxed Long, so a null argument is put into the map as a null value
        // rather than failing here.
        FetchBlackListIncrementTrans fetchBlackListIncrementTrans = new FetchBlackListIncrementTrans();
        HashMap<String, Object> reqData = new HashMap<String, Object>(2);
        reqData.put("modifyTime", modifyTime);
        fetchBlackListIncrementTrans.setReqData(reqData);
        FNHttpClient.send(fetchBlackListIncrementTrans);
        return fetchBlackListIncrementTrans;
    }

    /**
     * 拉取企业公共通讯录外部联系人列表
     *
     * @param rebuild 是否全量更新
     * @return
     */
    public static HttpTrans fetchCompanyExternContact(boolean rebuild) {
        FetchExternContactParams params = new FetchExternContactParams();
        // With rebuild set, the timetag is 0 rather than the stored company timestamp, which the
        // doc comment describes as a full update. Without it, the request starts from the last
        // stored AppPreferences value.
        params.setTimetag(rebuild ? 0L : AppPreferences.getExternContactCompanyTimestamp());
        FetchCompanyExternContactTrans trans = new FetchCompanyExternContactTrans(params);
        trans.setPreDo(true);
        FNHttpClient.send(trans);
        return trans;
    }

    /**
     * 拉取本地通讯录外部联系人列表
     *
     * @param rebuild 是否全量更新
     * @return
     */
    public static HttpTrans fetchLocalExternContact(boolean rebuild) {
        FetchExternContactParams params = new FetchExternContactParams();
        // Same rule as fetchCompanyExternContact, but with the local-contact timestamp: rebuild
        // sends 0, otherwise the stored local timestamp is sent.
        params.setTimetag(rebuild ? 0L : AppPreferences.getExternContactLocalTimestamp());
        FetchLocalExternContactTrans trans = new FetchLocalExternContactTrans(params);
        trans.setPreDo(true);
        FNHttpClient.send(trans);
        return trans;
    }

    /**
     * 拉取个人联系人列表
     *
     * @return
     */
    public static FNHttpsTrans fetchPersonalContactList() {
        // Starts from the stored UPDATE_PERSONAL_LIST_TIMETAG, or 0 when none has been saved. That
        // value is sent as modifyTime.
        long time = FNPreferences.UPDATE_PERSONAL_LIST_TIMETAG.getLong(0L);
        FetchPersonalContactListTrans trans = new FetchPersonalContactListTrans();
        HashMap<String, Object> reqData = new HashMap<String, Object>(2);
        reqData.put("modifyTime", time);
        trans.setReqData(reqData);
        trans.setPreDo(false);
        FNHttpClient.send(trans);
        return trans;
    }

    /**
     * 拉取规则列表
     *
     * @return
     */
    public static final HttpTrans fetchSecurityRuleList() {
        // Takes no arguments and sets no request data here, so the transaction sends whatever its
        // own class defines.
        SecurityRuleListTrans trans = new SecurityRuleListTrans();
        FNHttpClient.send(trans);
        return trans;
    }

    /**
     * 拉取效力部门列表
     *
     * @return
     */
    public final static HttpTrans fetchSeniorList() {
        // Like fetchSecurityRuleList, this sends the transaction with no added request data and
        // its default preDo value.
        final GetSeniorListTrans trans = new GetSeniorListTrans();
        FNHttpClient.send(trans);
        return trans;
    }

    /**
     * 拉取群分组列表
     *
     * @param rebuild
     * @return
     */
    public static HttpTrans fetchTeamGroup(boolean rebuild) {
        // rebuild picks the transaction class: TeamGroupFetchTrans when true, TeamGroupListTrans
        // when false. Both are FNHttpsTrans subtypes, so the rest of the method is shared.
        FNHttpsTrans trans = null;
        if (rebuild) {
            trans = new TeamGroupFetchTrans();
        } else {
            trans = new TeamGroupListTrans();
        }
        trans.setPreDo(false);
        FNHttpClient.send(trans);
        return trans;
    }

    /**
     * 拉取好友请求列表
     *
     * @return
     */
    public static FNHttpsTrans friendsRequestList() {
        // No request data or preDo value is set here; the transaction's own defaults apply.
        FriendsRequestListTrans listTrans = new FriendsRequestListTrans();
        FNHttpClient.send(listTrans);
        return listTrans;
    }

    /**
     * 获取批量用户信息
     *
     * @param userIds
     * @return
     */
    public static FNHttpsTrans getBatchUserInfo(List<String> userIds) {
        // The user-id list is handed to the request object as given; an empty list is still sent.
        GetBatchUserInfoReqInfo getUserInfoReqInfo = new GetBatchUserInfoReqInfo();
        getUserInfoReqInfo.setUserIds(userIds);
        GetBatchUserInfoTrans getBatchUserInfo = new GetBatchUserInfoTrans(getUserInfoReqInfo);
        FNHttpClient.send(getBatchUserInfo);
        return getBatchUserInfo;
    }

    /**
     * 根据部门ID拉取成员/群/子部门列表
     *
     * @param depId
     * @return
     */
    public static HttpTrans getChildByDepId(String depId) {
        // depId is recorded on the transaction and also sent under the key "nodeId", together with
        // a fixed needDep value of 2.
        GetChildByDepIdTrans getChildByDepIdTrans = new GetChildByDepIdTrans();
        getChildByDepIdTrans.setDepId(depId);
        HashMap<String, Object> reqData = new HashMap<String, Object>(2);
        reqData.put("nodeId", depId);
        reqData.put("needDep", 2);
        getChildByDepIdTrans.setReqData(reqData);
        FNHttpClient.send(getChildByDepIdTrans);
        return getChildByDepIdTrans;
    }

    /**
     * 获取企业配置信息
     *
     * @param companyId
     * @return
     */
    public static FNHttpsTrans getCompanyCongig(String companyId) {
        // Builds the request from companyId alone and returns the concrete transaction as
        // FNHttpsTrans.
        GetCompanyConfigReqInfo getCompanyConfigReqInfo = new GetCompanyConfigReqInfo();
        getCompanyConfigReqInfo.setCompanyId(companyId);
        GetCompanyConfigTrans getCompanyCongig = new GetCompanyConfigTrans(getCompanyConfigReqInfo);
        FNHttpClient.send(getCompanyCongig);
        return getCompanyCongig;
    }

    /**
     * 获取联系人多个详细信息
     *
     * @param uids
     * @param isIncrement
     * @param version
     * @param updateTimes
     * @return
     */
    public static HttpTrans getContactInfoList(List<String> uids, boolean isIncrement, String version,HashMap<String, EasyContact> updateTimes) {
        // Only contactIds goes into the request map. updateTimes, isIncrement (stored as hasMore)
        // and version are set on the transaction object instead of being sent as fields.
        GetContactInfoListTrans getContactInfoListTrans = new GetContactInfoListTrans();
        getContactInfoListTrans.setUpdateTimes(updateTimes);
        getContactInfoListTrans.setHasMore(isIncrement);
        getContactInfoListTrans.setVersion(version);
        // Logs the version under the "RequestHolder" tag before the request is built.
        LogHelper.logPlain("RequestHolder", "get version3: " + version);
        HashMap<String, Object> reqData = new HashMap<String, Object>(2);
        reqData.put("contactIds", uids);
        getContactInfoListTrans.setReqData(reqData);
        FNHttpClient.send(getContactInfoListTrans);
        return getContactInfoListTrans;
    }

    /**
     * 从Excel获取联系人列表
     */
    public static void getContactInfoListFromExcel() {
        // Sends an empty request map and returns nothing, so the caller has no transaction to
        // cancel or inspect.
        GetContactListFromExcelTrans trans = new GetContactListFromExcelTrans();
        HashMap<String, Object> data = new HashMap<>(0);
        trans.setReqData(data);
        FNHttpClient.send(trans);
    }

    /**
     * 获取自定义群组详情
     *
     * @param nimTid
     * @return
     */
    public final static HttpTrans getCustomGroupInfo(String nimTid) {
        // nimTid is the only request field, put in the map under that same key name.
        HashMap<String, Object> data = new HashMap<>();
        data.put("nimTid", nimTid);
        GetCustomGroupInfoTrans trans = new GetCustomGroupInfoTrans();
        trans.setReqData(data);
        trans.setPreDo(false);
        FNHttpClient.send(trans);
        return trans;
    }

    /**
     * 获取部门信息列表
     *
     * @param companyId
     * @param timetag
     * @param startId
     * @return
     */
    public static GetDepartmentTrans getDepaetmentList(String companyId, long timetag, long startId) {
        // timetag and startId are passed on unchanged, so callers that page through departments
        // feed each page's values back in.
        GetDepartmentReqInfo getDepartmentReqInfo = new GetDepartmentReqInfo();
        getDepartmentReqInfo.setCompanyId(companyId);
        getDepartmentReqInfo.setTimetag(timetag);
        getDepartmentReqInfo.setStartId(startId);
        GetDepartmentTrans getDepartmentTrans = new GetDepartmentTrans(getDepartmentReqInfo);
        FNHttpClient.send(getDepartmentTrans);
        return getDepartmentTrans;
    }

    /**
     * 获取常用联系人
     *
     * @param lastTime
     * @return
     */
    public static FNHttpsTrans getFrequentUserList(long lastTime) {
        // lastTime becomes the request's last-update time, so 0 asks from the start and a stored
        // time asks only for later changes.
        GetFrequentUserListReqInfo getFrequentUserListReqInfo = new GetFrequentUserListReqInfo();
        getFrequentUserListReqInfo.setLastUpdateTime(lastTime);
        GetFrequentUserListTrans getFrequentUserList = new GetFrequentUserListTrans(getFrequentUserListReqInfo);
        FNHttpClient.send(getFrequentUserList);
        return getFrequentUserList;
    }

    /**
     * 获取好友列表
     *
     * @param modifyTime
     * @return
     */
    public static FNHttpsTrans getFriendsList(long modifyTime) {
        // modifyTime is sent as given; this method reads no stored timestamp, unlike
        // fetchPersonalContactList.
        GetFriendsListTrans getFriendsList = new GetFriendsListTrans();
        HashMap<String, Object> reqData = new HashMap<String, Object>(2);
        reqData.put("modifyTime", modifyTime);
        getFriendsList.setReqData(reqData);
        FNHttpClient.send(getFriendsList);
        return getFriendsList;
    }

    /**
     * 获取个人群组列表
     *
     * @return
     */
    public static FNHttpsTrans getGroupList() {
        // Takes no arguments; sets only preDo false before sending.
        GetGroupListTrans getGroupList = new GetGroupListTrans();
        getGroupList.setPreDo(false);
        FNHttpClient.send(getGroupList);
        return getGroupList;
    }

    /**
     * 根据id拉私信
     *
     * @param contactId
     * @return
     */
    public static FNHttpsTrans getPersonalContactById(String contactId) {
        // contactId is sent as the only field under the same key, with preDo false.
        GetPersonalContactByIdTrans trans = new GetPersonalContactByIdTrans();
        HashMap<String, Object> reqData = new HashMap<String, Object>(2);
        reqData.put("contactId", contactId);
        trans.setReqData(reqData);
        trans.setPreDo(false);
        FNHttpClient.send(trans);
        return trans;
    }

    /**
     * 拉取个人分组列表
     *
     * @return
     */
    public static FNHttpsTrans getPersonalGroupList() {
        // Same shape as getGroupList but with the personal-group transaction type; no request data
        // is set here.
        GetPersonalGroupListTrans getGroupList = new GetPersonalGroupListTrans();
        getGroupList.setPreDo(false);
        FNHttpClient.send(getGroupList);
        return getGroupList;
    }

    /**
     * 备注信息列表(增量)
     *
     * @param lastTime
     * @return
     */
    public static FNHttpsTrans getRemarkList(long lastTime) {
        // lastTime is the starting point for the incremental remark list, set on a request-info
        // object rather than a map.
        GetRemarkNameReqInfo getRemarkNameReqInfo = new GetRemarkNameReqInfo();
        getRemarkNameReqInfo.setLastUpdateTime(lastTime);
        GetRemarkListTrans getRemarkList = new GetRemarkListTrans(getRemarkNameReqInfo);
        FNHttpClient.send(getRemarkList);
        return getRemarkList;
    }

    /**
     * 好友申请详情
     *
     * @param requestId
     * @return
     */
    public static FNHttpsTrans getRequestDetail(String requestId) {
        // requestId is put under the key "requestId" with no empty check, then sent with preDo
        // false.
        HashMap<String, Object> data = new HashMap<>(2);
        data.put("requestId", requestId);
        GetRequestDetailTrans trans = new GetRequestDetailTrans();
        trans.setReqData(data);
        trans.setPreDo(false);
        FNHttpClient.send(trans);
        return trans;
    }

    /**
     * 获取简要信息列表
     *
     * @param startId
     * @param isPage
     * @param timetag
     * @return
     */
    public static HttpTrans getSimpleList(String startId, int isPage, long timetag) {
        // startId, isPage and timetag are sent as given in a map, with preDo set to true.
        HashMap<String, Object> data = new HashMap<>(4);
        data.put("startId", startId);
        data.put("isPage", isPage);
        data.put("timetag", timetag);
        GetSampleList462Trans trans = new GetSampleList462Trans();
        trans.setReqData(data);
        trans.setPreDo(true);
        FNHttpClient.send(trans);
        return trans;
    }

    /**
     * 激活用户接口
     *
     * @param mobile
     * @return
     */
    public static final FNHttpsTrans inviteActive(String mobile) {
        // The mobile argument is stored as the request's guid. The device identifier from
        // DeviceUtil, taken with the application context from AppCache, is stored as its mac.
        InviteActiveReqInfo reqInfo = new InviteActiveReqInfo();
        reqInfo.setGuid(mobile);
        reqInfo.setMac(DeviceUtil.getDeviceIdentifier(AppCache.getContext()));
        InviteActiveTrans trans = new InviteActiveTrans(reqInfo);
        trans.setPreDo(false);
        FNHttpClient.send(trans);
        return trans;
    }


    /**
     * 扫描转发二维码后进入群聊
     *
     * @param tid
     * @param uid
     * @return
     */
    public static HttpTrans joinGroupByQRCode(String tid, String uid) {
        // uid and tid must be non-null, because getBytes is called on them directly. Each is
        // Base64-encoded from its UTF-8 bytes with Android's DEFAULT flags, which wrap lines and
        // add a trailing newline to the encoded text.
        JoinGroupByQRCodeReqInfo joinGroupByQRCodeReqInfo = new JoinGroupByQRCodeReqInfo();
        try {
            joinGroupByQRCodeReqInfo.setShareUid(Base64.encodeToString(uid.getBytes("utf-8"), Base64.DEFAULT));
            joinGroupByQRCodeReqInfo.setGroupId(Base64.encodeToString(tid.getBytes("utf-8"), Base64.DEFAULT));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The request-info object is passed to setReqData, so the request data here is that object
        // and not a HashMap.
        JoinGroupByQRCodeTrans joinGroupByQRCode = new JoinGroupByQRCodeTrans();
        joinGroupByQRCode.setPreDo(false);
        joinGroupByQRCode.setReqData(joinGroupByQRCodeReqInfo);
        FNHttpClient.send(joinGroupByQRCode);
        return joinGroupByQRCode;
    }

    /**
     * 迁移组
     *
     * @param friendId
     * @param oldGroup
     * @param newGroup
     * @return
     */
    public static FNHttpsTrans migrateGroup(String friendId, String oldGroup, String newGroup) {
        // Moves one friend between groups. friendId, the old group and the new group are all put
        // in the map, under the keys oldGroupId and newGroupId.
        MigrateFriendGroupTrans migrate = new MigrateFriendGroupTrans();
        HashMap<String, Object> reqData = new HashMap<String, Object>(4);
        reqData.put("friendId", friendId);
        reqData.put("oldGroupId", oldGroup);
        reqData.put("newGroupId", newGroup);
        migrate.setReqData(reqData);
        migrate.setPreDo(false);
        FNHttpClient.send(migrate);
        return migrate;
    }

    /**
     * 迁移组
     *
     * @param contactId  联系人id
     * @param oldGroupId 原组id
     * @param newGroupId 新组id
     * @return
     */
    public static FNHttpsTrans migratePersonalGroup(String contactId, String oldGroupId, String newGroupId) {
        // Same three-key layout as migrateGroup, but the member is identified by contactId and
        // sent through the personal-group transaction type.
        MigratePersonalGroupTrans migrate = new MigratePersonalGroupTrans();
        HashMap<String, Object> reqData = new HashMap<String, Object>(4);
        reqData.put("contactId", contactId);
        reqData.put("oldGroupId", oldGroupId);
        reqData.put("newGroupId", newGroupId);
        migrate.setReqData(reqData);
        migrate.setPreDo(false);
        FNHttpClient.send(migrate);
        return migrate;
    }

    /**
     * 移动私信分组到新的分组下
     *
     * @param groupId 需要移动的分组id
     * @param newParentGroupId 新的父分组id
     * @return
     */
    public static FNHttpsTrans movePersonalGroup(String groupId, String newParentGroupId) {
        // Moves a whole group, not a contact. Only the group's id and its new parent id are sent.
        PersonalGroupMoveGroupTrans migrate = new PersonalGroupMoveGroupTrans();
        HashMap<String, Object> reqData = new HashMap<String, Object>(2);
        reqData.put("groupId", groupId);
        reqData.put("newParentGroupId", newParentGroupId);
        migrate.setReqData(reqData);
        migrate.setPreDo(false);
        FNHttpClient.send(migrate);
        return migrate;
    }

    /**
     * 移动群组分组
     *
     * @param categoryId
     * @param tid
     * @return
     */
    public static HttpTrans moveTeamToGroup(long categoryId, long tid) {
        // tid is set as the team id and categoryId as the target category. The request-info class
        // is the one named for adding, but it is sent through the move transaction.
        TeamGroupAddReqInfo teamGroupAddReqInfo = new TeamGroupAddReqInfo();
        teamGroupAddReqInfo.setTeamId(tid);
        teamGroupAddReqInfo.setCategoryId(categoryId);
        TeamGroupMoveTrans teamGroupMove = new TeamGroupMoveTrans(teamGroupAddReqInfo);
        teamGroupMove.setPreDo(false);
        FNHttpClient.send(teamGroupMove);
        return teamGroupMove;
    }

    /**
     * 更新或者保存私信分组
     *
     * @param name       分组名
     * @param id         分组id
     * @param parentId   父分组id
     * @return
     */
    public static FNHttpsTrans personalUpdateOrSaveGroup(String name, String id, String parentId) {
        // An empty id leaves the "id" key out of the map, while a non-empty id is sent as well.
        PersonalUpdateOrSaveGroupTrans saveTrans = new PersonalUpdateOrSaveGroupTrans();
        HashMap<String, Object> reqData = new HashMap<String, Object>(2);
        reqData.put("name", name);
        // A null or empty parentId is replaced by "0". For example,
        // personalUpdateOrSaveGroup("Work", null, "") sends name "Work" and parentGroupId "0" with
        // no id key, while parentId "12" is sent as "12".
        reqData.put("parentGroupId", parentId == null || parentId.isEmpty() ? "0" : parentId);
        if (!TextUtils.isEmpty(id)) {
            reqData.put("id", id);
        }
        saveTrans.setReqData(reqData);
        saveTrans.setPreDo(false);
        FNHttpClient.send(saveTrans);
        return saveTrans;
    }

    /**
     * 新的好友申请
     *
     * @return
     */
    public static FNHttpsTrans queryNewFriends() {
        // Takes no arguments and sets no request data; the transaction's defaults decide what is
        // sent.
        QueryNewFriendsTrans queryTrans = new QueryNewFriendsTrans();
        FNHttpClient.send(queryTrans);
        return queryTrans;
    }

    /**
     * 查看自己的信息
     */
    public static HttpTrans queryUserSelfInfo() {
        // Sends the self-info query with no arguments and returns the transaction so the caller
        // can read or cancel it.
        QueryUserSelfInfoTrans queryUserSelfInfoTrans = new QueryUserSelfInfoTrans();
        FNHttpClient.send(queryUserSelfInfoTrans);
        return queryUserSelfInfoTrans;
    }

    /**
     * 查询用户是否在黑名单
     */
    public static HttpTrans queryWhetherUserBlacklisted(String userId) {
        // userId is both recorded on the transaction and sent as the single "userId" field, with
        // preDo false.
        QueryUserBlacklistStatusTrans transTrans = new QueryUserBlacklistStatusTrans();
        transTrans.setUserId(userId);
        HashMap<String, Object> reqData = new HashMap<String, Object>(2);
        reqData.put("userId", userId);
        transTrans.setReqData(reqData);
        transTrans.setPreDo(false);
        FNHttpClient.send(transTrans);
        return transTrans;
    }

    /**
     * 后台重发机制
     *
     * @param trans
     */
    public static void reSendBg(FNHttpsTrans trans) {
        // When the network check fails the method returns at once. The transaction is not queued,
        // and nothing is stored for a later retry here.
        if (!NetworkUtils2.isNetworkAvailable(AppCache.getContext())) {
            return;
        }
        // Hands the transaction to HttpTaskManager directly rather than through FNHttpClient.send,
        // so no new request data or preDo value is set on it.
        HttpTaskManager.getInstance().reqHttpTask(trans);
    }

    /**
     * 批量移除外部人员
     *
     * @param ids
     * @return
     */
    public static HttpTrans removeExternContact(final String... ids) {
        // Joins the ids with commas into one string. For example, ids "a", "b" and "c" are sent as
        // "a,b,c".
        String joinAllIds = TextUtils.join(",", ids);
        RemoveExternContactParams params = new RemoveExternContactParams();
        params.setIds(joinAllIds);
        RemoveExternContactTrans trans = new RemoveExternContactTrans(params);
        trans.setPreDo(true);
        FNHttpClient.send(trans);
        return trans;
    }

    /**
     * 移除群组分组
     *
     * @param id
     * @return
     */
    public static HttpTrans removeTeamGroup(long id) {
        // Only the group's numeric id is sent, with preDo false.
        TeamGroupRemoveReqInfo teamGroupRemoveReqInfo = new TeamGroupRemoveReqInfo();
        teamGroupRemoveReqInfo.setId(id);
        TeamGroupRemoveTrans teamGroupRemove = new TeamGroupRemoveTrans(teamGroupRemoveReqInfo);
        teamGroupRemove.setPreDo(false);
        FNHttpClient.send(teamGroupRemove);
        return teamGroupRemove;
    }

    /**
     * 搜索user
     *
     * @param keyword
     * @return
     */
    public static FNHttpsTrans searchFriends(String keyword) {
        // Sends the keyword in a map with preDo false, using the friend-search transaction.
        SearchFriendsTrans searchFriends = new SearchFriendsTrans();
        HashMap<String, Object> reqData = new HashMap<String, Object>(2);
        reqData.put("keyword", keyword);
        searchFriends.setReqData(reqData);
        searchFriends.setPreDo(false);
        FNHttpClient.send(searchFriends);
        return searchFriends;
    }

    /**
     * 搜索user
     *
     * @param keyword
     * @return
     */
    public static FNHttpsTrans searchUserList(String keyword) {
        // Unlike searchFriends, the keyword goes into a request-info object and no preDo value is
        // set.
        SearchUserListReqInfo searchUserListReqInfo = new SearchUserListReqInfo();
        searchUserListReqInfo.setKeyword(keyword);
        SearchUserListTrans searchUserList = new SearchUserListTrans(searchUserListReqInfo);
        FNHttpClient.send(searchUserList);
        return searchUserList;
    }

    /**
     * 待审核通知上传
     *
     * @param reviewers
     * @param body
     * @return
     */
    public static HttpTrans sendSystemNotify(String reviewers, String body) {
        // reviewers is sent as one String, so the caller must already have joined multiple
        // reviewers into the format the server expects.
        SendInvitationReviewNotifyReqInfo sendInvitationReviewNotifyReqInfo = new SendInvitationReviewNotifyReqInfo();
        sendInvitationReviewNotifyReqInfo.setReviewers(reviewers);
        sendInvitationReviewNotifyReqInfo.setBody(body);
        SendSystemNotifyTrans sendSystemNotify = new SendSystemNotifyTrans(sendInvitationReviewNotifyReqInfo);
        sendSystemNotify.setPreDo(false);
        FNHttpClient.send(sendSystemNotify);
        return sendSystemNotify;
    }

    /**
     * 添加常用联系人
     *
     * @param guid
     * @return
     */
    public static FNHttpsTrans setFrequentContact(String guid, int state) {
        // The single guid is passed to setGuids together with state, which sets the contact's
        // status as given.
        SetFrequentUserReqInfo setFrequentUserReqInfo = new SetFrequentUserReqInfo();
        setFrequentUserReqInfo.setGuids(guid);
        setFrequentUserReqInfo.setState(state);
        SetFrequentUserTrans setFrequentUser = new SetFrequentUserTrans(setFrequentUserReqInfo);
        FNHttpClient.send(setFrequentUser);
        return setFrequentUser;
    }

    /**
     * 设置备注
     *
     * @param guid
     * @param remark
     * @return
     */
    public static FNHttpsTrans setRemarkName(String guid, String remark) {
        // guid and remark are sent as given, with no empty check here.
        SetRemarkNameReqInfo setRemarkNameReqInfo = new SetRemarkNameReqInfo();
        setRemarkNameReqInfo.setGuid(guid);
        setRemarkNameReqInfo.setRemark(remark);
        SetRemarkNameTrans setRemarkName = new SetRemarkNameTrans(setRemarkNameReqInfo);
        FNHttpClient.send(setRemarkName);
        return setRemarkName;
    }

    /**
     * 更新外部人员
     *
     * @param contact
     * @return
     */
    public  static HttpTrans updateByPersonalId(ExternContact contact) {
        // The ExternContact is passed to the transaction's constructor, which builds its own
        // request; preDo is set to false.
        UpdateByPersonalIdTrans trans= new UpdateByPersonalIdTrans(contact);
        trans.setPreDo(false);
        FNHttpClient.send(trans);
        return trans;
    }

    /**
     * 修改自定义群组的部门
     *
     * @param nimTid
     * @return
     */
    public final static HttpTrans updateCustomGroupDepIds(String nimTid, String deptids) {
        // deptids is sent under the key "departmentIds" as one String, alongside nimTid.
        HashMap<String, Object> data = new HashMap<>();
        data.put("nimTid", nimTid);
        data.put("departmentIds", deptids);
        UpdateCustomGroupDepIdsTrans trans = new UpdateCustomGroupDepIdsTrans();
        trans.setReqData(data);
        trans.setPreDo(false);
        FNHttpClient.send(trans);
        return trans;
    }

    /**
     * 更新花名接口
     *
     * @param nickName
     * @return
     */
    public static HttpTrans updateNick(String nickName) {
        // Only the nickname is set, and the transaction keeps its default preDo value.
        UpdateNickReqInfo updateNickReqInfo = new UpdateNickReqInfo();
        updateNickReqInfo.setNickName(nickName);
        UpdateNickTrans updateNick = new UpdateNickTrans(updateNickReqInfo);
        FNHttpClient.send(updateNick);
        return updateNick;
    }

    /**
     * 保存或者更新分组
     *
     * @param name       分组名
     * @param savebackId 分组id
     * @param friendId
     * @return
     */
    public static FNHttpsTrans updateOrSaveGroup(String name, String savebackId, int friendId) {
        // An empty savebackId leaves the "id" key out, so only the name is sent. A non-empty id is
        // added next to the name.
        UpdateOrSaveGroupTrans saveTrans = new UpdateOrSaveGroupTrans();
        HashMap<String, Object> reqData = new HashMap<String, Object>(4);
        reqData.put("name", name);
        if (!TextUtils.isEmpty(savebackId)) {
            reqData.put("id", savebackId);
        }
        saveTrans.setReqData(reqData);
        saveTrans.setPreDo(false);
        FNHttpClient.send(saveTrans);
        return saveTrans;
    }

    /**
     * 修改群组分组名
     *
     * @param id
     * @param categoryName 分组名
     * @return
     */
    public static HttpTrans updateTeamGroup(long id, String categoryName) {
        // id and categoryName are set on the request-info object before the transaction is built
        // from it.
        TeamGroupUpdateReqInfo teamGroupUpdateReqInfo = new TeamGroupUpdateReqInfo();
        teamGroupUpdateReqInfo.setId(id);
        teamGroupUpdateReqInfo.setCategoryName(categoryName);
        TeamGroupUpdateTrans teamGroupUpdate = new TeamGroupUpdateTrans(teamGroupUpdateReqInfo);
        teamGroupUpdate.setPreDo(false);
        FNHttpClient.send(teamGroupUpdate);
        return teamGroupUpdate;
    }

    /**
     * 修改用户信息
     *
     * @param updateUserInfoReqInfo
     * @return
     */
    public static HttpTrans updateUserInfo(UpdateUserInfoReqInfo updateUserInfoReqInfo) {
        // The caller's request-info object is passed to the transaction as given; no fields are
        // set or checked here.
        UpdateUserInfoTrans updateUserInfo = new UpdateUserInfoTrans(updateUserInfoReqInfo);
        FNHttpClient.send(updateUserInfo);
        return updateUserInfo;
    }
}
