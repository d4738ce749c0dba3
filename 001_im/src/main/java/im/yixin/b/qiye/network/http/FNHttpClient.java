/*
 * Builds and dispatches the app's HTTP requests: most methods fill a request object, wrap it in a
 * trans object, pass it to send and return the trans so the caller can track or cancel it. send,
 * syncSend and syncSendBytes check the network first. Offline, they set result code -106 and the
 * localized network_fail message on the trans, push it through RemoteSender and return null
 * without running anything. Online, send queues the trans on the HttpTaskManager singleton, while
 * the sync variants run a task directly and return it. sendBg and reSendBg handle background
 * requests, and createBgTrans rebuilds such a trans from an id and stored request data. Every
 * member is static, and the class holds no mutable state.
 */
package im.yixin.b.qiye.network.http;

import app.rentadex.RentaDexUtil;

import com.alibaba.fastjson.JSON;
import com.netease.service.mine.MinePluginHelper;
import com.netease.service.nim.NimPluginHelper;

import app.config.PluginInfo;
import app.preferences.AppPreferences;
import app.util.ContactViewUtils;

import im.yixin.qiye.common.util.DeviceUtil;
import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.common.OldUserInitSetting;
import im.yixin.b.qiye.network.http.req.ElearningSignReqInfo;
import im.yixin.b.qiye.network.http.req.ExportInfoScanQrCodeReq;
import im.yixin.b.qiye.network.http.req.FindPhoneReqInfo;
import im.yixin.b.qiye.network.http.req.GetContactSettingsReqInfo;
import im.yixin.b.qiye.network.http.req.GetFeedbackUnreadReqInfo;
import im.yixin.b.qiye.network.http.req.GetQrCodeInfoReq;
import im.yixin.b.qiye.network.http.req.GetTeamInfoReq;
import im.yixin.b.qiye.network.http.req.GetTicketReqInfo;
import im.yixin.b.qiye.network.http.req.GetUpgradeReqInfo;
import im.yixin.b.qiye.network.http.req.GetVisiblePermissionReqInfo;
import im.yixin.b.qiye.network.http.req.SendBindCodeReqInfo;
import im.yixin.b.qiye.network.http.req.SetAccountProtectReqInfo;
import im.yixin.b.qiye.network.http.req.SetAnswerReqInfo;
import im.yixin.b.qiye.network.http.req.UnBindReqInfo;
import im.yixin.b.qiye.network.http.req.VerifyBindReqInfo;
import im.yixin.b.qiye.network.http.req.VerifyFixPhoneReqInfo;
import im.yixin.b.qiye.network.http.res.OldUserSettingStep;
import im.yixin.b.qiye.network.http.res.SmsConfig;
import im.yixin.b.qiye.network.http.task.HttpTask;
import im.yixin.b.qiye.network.http.task.HttpTaskManager;
import im.yixin.b.qiye.network.http.trans.ElearningSignTrans;
import im.yixin.b.qiye.network.http.trans.EnterGroupByQRSTrans;
import im.yixin.b.qiye.network.http.trans.ExportInfoByQRTrans;
import im.yixin.b.qiye.network.http.trans.FindPhoneTrans;
import im.yixin.b.qiye.network.http.trans.GetAnswerTrans;
import im.yixin.b.qiye.network.http.trans.GetCommonBusinessConfigTrans;
import im.yixin.b.qiye.network.http.trans.GetContactSettingsTrans;
import im.yixin.b.qiye.network.http.trans.GetDisplayUserCollectTrans;
import im.yixin.b.qiye.network.http.trans.GetFeedbackUnreadTrans;
import im.yixin.b.qiye.network.http.trans.GetOldUserInitSettingTrans;
import im.yixin.b.qiye.network.http.trans.GetQrCodeInfoTrans;
import im.yixin.b.qiye.network.http.trans.GetSmsConfigTrans;
import im.yixin.b.qiye.network.http.trans.GetTeamInfoTrans;
import im.yixin.b.qiye.network.http.trans.GetTicketTrans;
import im.yixin.b.qiye.network.http.trans.GetUpgradeTrans;
import im.yixin.b.qiye.network.http.trans.GetVisiblePermissionTrans;
import im.yixin.b.qiye.network.http.trans.LanguageListTrans;
import im.yixin.b.qiye.network.http.trans.NosUploadRecordTrans;
import im.yixin.b.qiye.network.http.trans.SendBindCodeTrans;
import im.yixin.b.qiye.network.http.trans.SetAccountProtectTrans;
import im.yixin.b.qiye.network.http.trans.SetAnswerTrans;
import im.yixin.b.qiye.network.http.trans.SetOldUserInitSettingTrans;
import im.yixin.b.qiye.network.http.trans.UnBindTrans;
import im.yixin.b.qiye.network.http.trans.UpdateSmsConfigTrans;
import im.yixin.b.qiye.network.http.trans.UserAllConfInfoTrans;
import im.yixin.b.qiye.network.http.trans.UserCollectTrans;
import im.yixin.b.qiye.network.http.trans.ValidQRSTrans;
import im.yixin.b.qiye.network.http.trans.VerifyBindTrans;
import im.yixin.b.qiye.network.http.trans.VerifyFixPhoneTrans;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.qiye.R;

import java.util.HashMap;
import java.util.Map;

public class FNHttpClient {

    private static final String TAG = "FNHttpClient";


    /**
     * Fetches visibility permissions using the last update time saved in AppPreferences, so the
     * request is tied to what was stored before. The overload below takes the time from the caller
     * instead. Both return the trans even when send found no network; in that case the trans
     * already carries code -106.
     */
    public static FNHttpsTrans getVisiblePermission() {

        GetVisiblePermissionReqInfo req = new GetVisiblePermissionReqInfo();
        req.setLastUpdateTime(AppPreferences.getVisibleUpdateTime());
        GetVisiblePermissionTrans trans = new GetVisiblePermissionTrans(req);
        FNHttpClient.send(trans);

        return trans;
    }

    public static FNHttpsTrans getVisiblePermission(long lastUpdateTime) {

        GetVisiblePermissionReqInfo req = new GetVisiblePermissionReqInfo();
        req.setLastUpdateTime(lastUpdateTime);
        GetVisiblePermissionTrans trans = new GetVisiblePermissionTrans(req);
        FNHttpClient.send(trans);

        return trans;
    }


    /**
     * isBind picks the request type: true sends 1 and false sends 2. The device identifier from
     * DeviceUtil is attached as mac, the same value sendBindCode attaches when the code is
     * requested.
     */
    public static HttpTrans VerifyBind(boolean isBind, String phoneNo, String code,
            int mobile2Type) {
        VerifyBindReqInfo req = new VerifyBindReqInfo();
        req.setType(isBind ? 1 : 2);
        req.setPhoneNumber(phoneNo);
        req.setAuthCode(code);
        req.setMobile2Type(mobile2Type);
        req.setMac(DeviceUtil.getDeviceIdentifier(AppCache.getContext()));
        VerifyBindTrans trans = new VerifyBindTrans(req);
        trans.setPreDo(false);
        FNHttpClient.send(trans);

        return trans;
    }

    /**
     * 取消请求
     */
    public static void cancel(HttpTrans trans) {
        // Cancellation is keyed by the trans object itself, so the caller has to keep the instance
        // that the sending method returned.
        HttpTaskManager.getInstance().cancelTaskForKey(trans);
    }


    /**
     * 根据请求id创建bgRequest请求
     */
    public static HttpTrans createBgTrans(int TransId, String reqData) {
        // Turns a numeric id plus serialized request data back into a plugin-built trans. Ids 430,
        // 431, 434 and 438 go to NimPluginHelper factories, and 560 goes to MinePluginHelper. Any
        // other id falls through to default, and the method returns null, so callers must check
        // for null. Each result is cast to HttpTrans. The method only builds the trans; it never
        // sends it.
        switch (TransId) {
            case 430:
                return (HttpTrans) NimPluginHelper.createSessionTopTrans(reqData);
            case 431:
                return (HttpTrans) NimPluginHelper.createSessionTopCancelTrans(reqData);
            case 434:
                return (HttpTrans) NimPluginHelper.createDeleteFavorTrans(reqData);
            case 438:
                return (HttpTrans) NimPluginHelper.createAddFavorTrans(reqData);
            case 560:
                return (HttpTrans) MinePluginHelper.createFeedbackTrans(reqData);
            default:
                break;
        }
        return null;
    }

    /**
     * 电子学习签到
     */
    public static final FNHttpsTrans elearningSign(String courseScheduleCode) {
        ElearningSignReqInfo req = new ElearningSignReqInfo();
        req.setCourseScheduleCode(courseScheduleCode);
        ElearningSignTrans trans = new ElearningSignTrans(req);
        trans.setPreDo(false);
        FNHttpClient.send(trans);
        return trans;
    }

    /**
     * 发起二维码入群
     */
    public static HttpTrans enterGroupForSign(String url) {
        // The QR link becomes the request address through setAddrUrl rather than going into a
        // request-info object. validQR below follows the same pattern and also sets a login type.
        EnterGroupByQRSTrans enterGroupTrans = new EnterGroupByQRSTrans();
        enterGroupTrans.setPreDo(false);
        enterGroupTrans.setAddrUrl(url);
        FNHttpClient.send(enterGroupTrans);
        return enterGroupTrans;
    }

    /**
     * 扫码导出信息
     */
    public static final HttpTrans exportInfoScanQRCode(String verifyCode) {
        ExportInfoScanQrCodeReq req = new ExportInfoScanQrCodeReq();
        req.setVerifyCode(verifyCode);

        ExportInfoByQRTrans trans = new ExportInfoByQRTrans(req);
        FNHttpClient.send(trans);

        return trans;
    }

    /**
     * 获取语言列表
     */
    public static final HttpTrans fetchLanguageList() {
        // No request data is set; the trans is sent exactly as constructed.
        LanguageListTrans trans = new LanguageListTrans();
        trans.setPreDo(false);
        FNHttpClient.send(trans);

        return trans;
    }

    /**
     * 查找账号对应的手机号
     *
     * @param phoneNo 账号
     */
    public static final FNHttpsTrans findPhone(String phoneNo) {
        // Although the parameter is named phoneNo, it is stored as the account field of the
        // request.
        FindPhoneReqInfo reqInfo = new FindPhoneReqInfo();
        reqInfo.setAccount(phoneNo);
        FindPhoneTrans trans = new FindPhoneTrans(reqInfo);
        trans.setPreDo(false);
        FNHttpClient.send(trans);

        return trans;
    }

    public static HttpTrans getAnswer() {
        GetAnswerTrans trans = new GetAnswerTrans();
        trans.setPreDo(false);
        FNHttpClient.send(trans);
        return trans;
    }

    public static final FNHttpsTrans getCommonBusinessConfig() {
        FNHttpsTrans trans = new GetCommonBusinessConfigTrans();
        FNHttpClient.send(trans);
        return trans;
    }

    /**
     * 获取联系人设置情况
     *
     * @param type 请求类型
     */
    public static HttpTrans getContactSettings(int type) {
        GetContactSettingsReqInfo req = new GetContactSettingsReqInfo();
        req.setType(type);
        GetContactSettingsTrans trans = new GetContactSettingsTrans(req);
        // This is the only method here that passes true to setPreDo. The others either pass false
        // or never call it.
        trans.setPreDo(true);
        FNHttpClient.send(trans);

        return trans;
    }

    /**
     * 获取显示用户收集列表
     */
    public static HttpTrans getDisplayUserCollect(int type, long timetag) {
        // The body is a JSON string serialized by fastjson from a two-entry map. For example, type
        // 2 and timetag 1000 produce an object with type 2 and timetag 1000. The initial capacity
        // of 2 matches those two entries.
        HashMap<String, Object> reqMap = new HashMap<>(2);
        reqMap.put("type", type);
        reqMap.put("timetag", timetag);
        GetDisplayUserCollectTrans trans = new GetDisplayUserCollectTrans();
        trans.setReqData(JSON.toJSONString(reqMap));
        trans.setPreDo(false);
        FNHttpClient.send(trans);

        return trans;
    }

    public static FNHttpsTrans getFeedbackUnread() {
        // When no account is cached, or the account is blank, the method returns null without
        // sending, so callers must check for null. Otherwise the account string is converted to a
        // long user id for the request.
        String account = AppCache.getAccount();
        if (ContactViewUtils.isNullOrBlank(account)) {
            return null;
        }
        GetFeedbackUnreadReqInfo req = new GetFeedbackUnreadReqInfo();
        req.setUserId(Long.valueOf(account));
        GetFeedbackUnreadTrans trans = new GetFeedbackUnreadTrans(req);
        send(trans);

        return trans;
    }

    /**
     * 获取老用户初始设置
     */
    public static HttpTrans getOldUserInitSetting(boolean force) {
        // force is handed to the trans constructor instead of a request-info object.
        GetOldUserInitSettingTrans trans = new GetOldUserInitSettingTrans(force);
        FNHttpClient.send(trans);

        return trans;
    }

    /**
     * 二维码解析接口， 用于客户端调用获取二维码类型
     *
     * @param codeType 二维码类型
     * @param code     二维码内容
     */
    public static final HttpTrans getQrCodeInfo(int codeType, String code) {
        GetQrCodeInfoReq req = new GetQrCodeInfoReq();
        req.setType(codeType);
        req.setCode(code);

        // codeType goes both into the request body and to the trans constructor, so the trans is
        // built knowing the type it asked about.
        GetQrCodeInfoTrans trans = new GetQrCodeInfoTrans(codeType);
        trans.setReqData(req);
        FNHttpClient.send(trans);

        return trans;
    }

    /**
     * 获取短信配置
     */
    public static final FNHttpsTrans getSmsConfig() {
        FNHttpsTrans trans = new GetSmsConfigTrans();
        FNHttpClient.send(trans);
        return trans;
    }

    /**
     * 获取群资料
     *
     * @param teamId 群id
     */
    public static final HttpTrans getTeamInfo(int teamId) {
        GetTeamInfoReq req = new GetTeamInfoReq();
        req.setTeamId(teamId);

        // The trans is built empty, and the request carrying the team id is attached afterwards
        // with setReqData.
        GetTeamInfoTrans trans = new GetTeamInfoTrans();
        trans.setReqData(req);
        FNHttpClient.send(trans);
        return trans;
    }

    public static HttpTrans getTicket(String reskey) {
        GetTicketReqInfo reqInfo = new GetTicketReqInfo();
        reqInfo.setUrl(reskey);
        GetTicketTrans trans = new GetTicketTrans(reqInfo);
        trans.setPreDo(false);
        FNHttpClient.send(trans);
        return trans;
    }

    public static HttpTrans getUpgradeMsg(boolean isManual) {
        // The account becomes the uid. If it cannot be parsed, the stack trace is printed and uid
        // stays 0. A null or empty account also throws NumberFormatException and ends up as 0. uid
        // 0 is treated as no user, and the method returns null without sending. An account of
        // "12345" gives uid 12345, and the request goes out.
        long uid = 0;
        try {
            uid = Long.parseLong(AppCache.getAccount());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            uid = 0;
        }
        if (uid == 0) {
            return null;
        }

        GetUpgradeReqInfo req = new GetUpgradeReqInfo();
        // The device type is fixed at 1, the version code comes from PluginInfo, and isManual is
        // passed as the force-check flag.
        req.setDeviceType(1);

        req.setUid(uid);
        req.setVersionCode(PluginInfo.getPluginVersionCode());
        req.setForceCheck(isManual);

        GetUpgradeTrans trans = new GetUpgradeTrans(req);
        trans.setPreDo(false);
        FNHttpClient.send(trans);

        return trans;
    }

    public static FNHttpsTrans getUserAllConfInfo() {
        UserAllConfInfoTrans trans = new UserAllConfInfoTrans();
        send(trans);
        return trans;
    }

    public static void reSendBg(FNHttpsTrans trans) {
        // When offline, this returns silently. Unlike send, it produces no failure result, and
        // unlike sendBg, nothing is stored for later. When online, it queues the trans directly
        // without calling buildBgReq again, so the trans must already have been prepared.
        if (!NetworkUtils2.isNetworkAvailable(AppCache.getContext())) {
            return;
        }
        HttpTaskManager.getInstance().reqHttpTask(trans);
    }


    /**
     * 异步 发送http传输请求
     */
    public static HttpTask send(FNHttpsTrans trans) {
        // The offline branch completes the trans with a failure through RemoteSender instead of
        // queuing it. The returned HttpTask is then null, and the builder methods above ignore it
        // and still return the trans.
        if (!NetworkUtils2.isNetworkAvailable(AppCache.getContext())) {
            trans.setResCode(-106);
            trans.setResMsg(AppCache.getContext().getString(R.string.network_fail));
            RemoteSender.send(trans.toRemote());
            return null;
        }
        return HttpTaskManager.getInstance().reqHttpTask(trans);
    }

    /**
     * 异步 发送后台http传输请求，无网络时交给后台请求处理
     */
    public static void sendBg(FNHttpsTrans bgTrans) {
        // buildBgReq runs before the network check, so both the stored offline path and the queued
        // online path receive a prepared trans.
        bgTrans.buildBgReq();
        if (!NetworkUtils2.isNetworkAvailable(AppCache.getContext())) {
            // Offline, the request is handed to RentaDexUtil to be stored and started later. No
            // error result is produced, unlike send().
            RentaDexUtil.saveAndStart(bgTrans);
        } else {
            HttpTaskManager.getInstance().reqHttpTask(bgTrans);
        }
    }

    /**
     * 发送绑定/解绑短信验证码
     *
     * @param isBind  是否为绑定
     * @param phoneNo 手机号
     */
    public static HttpTrans sendBindCode(boolean isBind, String phoneNo) {
        SendBindCodeReqInfo req = new SendBindCodeReqInfo();
        // isBind true gives type 1 and false gives 2. The two variants below use fixed types 6 and
        // 7 with the same phone and mac fields.
        req.setType(isBind ? 1 : 2);
        req.setPhoneNumber(phoneNo);
        req.setMac(DeviceUtil.getDeviceIdentifier(AppCache.getContext()));
        SendBindCodeTrans trans = new SendBindCodeTrans(req);
        trans.setPreDo(false);
        FNHttpClient.send(trans);

        return trans;
    }


    public static HttpTrans sendBindCodeForSetAnswer(String phoneNo) {
        SendBindCodeReqInfo req = new SendBindCodeReqInfo();
        // The type is fixed at 6. Apart from that, the request matches sendBindCode: the same
        // phone number, the same device mac and setPreDo false.
        req.setType(6);
        req.setPhoneNumber(phoneNo);
        req.setMac(DeviceUtil.getDeviceIdentifier(AppCache.getContext()));
        SendBindCodeTrans trans = new SendBindCodeTrans(req);
        trans.setPreDo(false);
        FNHttpClient.send(trans);

        return trans;
    }

    public static HttpTrans sendBindCodeForSetDial(String phoneNo) {
        SendBindCodeReqInfo req = new SendBindCodeReqInfo();
        // The type is fixed at 7. Otherwise this is identical to the type 6 variant above.
        req.setType(7);
        req.setPhoneNumber(phoneNo);
        req.setMac(DeviceUtil.getDeviceIdentifier(AppCache.getContext()));
        SendBindCodeTrans trans = new SendBindCodeTrans(req);
        trans.setPreDo(false);
        FNHttpClient.send(trans);

        return trans;
    }

    /**
     * 设置帐号保护开关
     *
     * @param isOpen true-开启 否则-关闭
     */
    public static HttpTrans setAccountProtect(boolean isOpen) {
        SetAccountProtectReqInfo req = new SetAccountProtectReqInfo();
        // isOpen true sends type 1 and false sends type 2.
        req.setType(isOpen ? 1 : 2);
        SetAccountProtectTrans trans = new SetAccountProtectTrans(req);
        trans.setPreDo(false);
        FNHttpClient.send(trans);

        return trans;
    }

    public static HttpTrans setAnswer(int answerIndex, String auth_code) {
        SetAnswerReqInfo req = new SetAnswerReqInfo();
        // answerIndex is sent as the value field, alongside the SMS auth code.
        req.setValue(answerIndex);
        req.setAuthCode(auth_code);
        SetAnswerTrans trans = new SetAnswerTrans(req);
        trans.setPreDo(false);
        FNHttpClient.send(trans);
        return trans;
    }

    /**
     * 设置老用户的初始配置
     *
     * @param settings 应该修改的配置
     */
    public static HttpTrans setOldUserInitSetting(OldUserInitSetting settings) {
        // The step object is derived from the settings through setStepsFromSetting, and the trans
        // carries the step object, not the settings themselves.
        OldUserSettingStep step = new OldUserSettingStep();
        step.setStepsFromSetting(settings);
        SetOldUserInitSettingTrans trans = new SetOldUserInitSettingTrans(step);
        trans.setPreDo(false);
        FNHttpClient.send(trans);

        return trans;
    }

    /**
     * 同步 发送http传输请求
     */
    public static HttpTask syncSend(FNHttpsTrans trans) {
        // The offline handling is the same as in send. Online, an HttpsOKFoPostSyncTask is created
        // and run directly, and its result is returned instead of going through HttpTaskManager,
        // so the caller waits for the request.
        if (!NetworkUtils2.isNetworkAvailable(AppCache.getContext())) {
            trans.setResCode(-106);
            trans.setResMsg(AppCache.getContext().getString(R.string.network_fail));
            RemoteSender.send(trans.toRemote());
            return null;
        }
        return new HttpsOKFoPostSyncTask(trans).run();
    }

    /**
     * 同步 发送http传输请求（字节数据）
     */
    public static HttpTask syncSendBytes(FNHttpsTrans trans) {
        // This differs from syncSend only in the task class: HttpsOKFoPostBytesSyncTask replaces
        // HttpsOKFoPostSyncTask.
        if (!NetworkUtils2.isNetworkAvailable(AppCache.getContext())) {
            trans.setResCode(-106);
            trans.setResMsg(AppCache.getContext().getString(R.string.network_fail));
            RemoteSender.send(trans.toRemote());
            return null;
        }
        return new HttpsOKFoPostBytesSyncTask(trans).run();
    }

    /**
     * 解绑手机号
     *
     * @param phoneNo 手机号
     */
    public static HttpTrans unBind(boolean isBind, String phoneNo) {
        UnBindReqInfo req = new UnBindReqInfo();
        // As in the bind methods, isBind selects type 1 or 2. Unlike sendBindCode and VerifyBind,
        // no device mac is attached.
        req.setType(isBind ? 1 : 2);
        req.setPhoneNumber(phoneNo);
        UnBindTrans trans = new UnBindTrans(req);
        trans.setPreDo(false);
        FNHttpClient.send(trans);

        return trans;
    }

    /**
     * 更新短信配置
     */
    public static final FNHttpsTrans updateSmsConfig(SmsConfig config) {
        // The SmsConfig object is attached as the request data as it is, with no separate
        // request-info wrapper.
        UpdateSmsConfigTrans trans = new UpdateSmsConfigTrans();
        trans.setReqData(config);
        FNHttpClient.send(trans);
        return trans;
    }


    /**
     * 上传云语音文件信息
     */
    public static final HttpTrans uploadNosRecord(String filename, String fileUrl, long fileSize) {
        // The request type is the trans's own nested ReqInfo. The size is stored through
        // setFileSizeByte.
        NosUploadRecordTrans.ReqInfo reqInfo = new NosUploadRecordTrans.ReqInfo();
        reqInfo.setFileName(filename);
        reqInfo.setFileUrl(fileUrl);
        reqInfo.setFileSizeByte(fileSize);
        NosUploadRecordTrans trans = new NosUploadRecordTrans(reqInfo);
        trans.setPreDo(false);
        FNHttpClient.send(trans);
        return trans;
    }

    /**
     * 获取用户收集列表
     */
    public static HttpTrans userCollect(int type) {
        // Only the type key is sent. getDisplayUserCollect builds the same kind of JSON map and
        // adds a timetag.
        HashMap<String, Object> reqMap = new HashMap<>(2);
        reqMap.put("type", type);
        UserCollectTrans trans = new UserCollectTrans();
        trans.setReqData(JSON.toJSONString(reqMap));
        trans.setPreDo(false);
        FNHttpClient.send(trans);

        return trans;
    }

    /**
     * 二维码凭证
     */
    public static HttpTrans validQR(String url, int loginType) {
        // The QR link is the request address, and loginType is set on the trans itself.
        // setPreDo(false) runs first, as in enterGroupForSign.
        ValidQRSTrans validQRSTrans = new ValidQRSTrans();
        validQRSTrans.setPreDo(false);
        validQRSTrans.setAddrUrl(url);
        validQRSTrans.setLoginType(loginType);
        FNHttpClient.send(validQRSTrans);

        return validQRSTrans;
    }

    /**
     * 验证固话号码
     *
     * @param phoneNo 电话号码
     */
    public static HttpTrans verifyFixPhone(String phoneNo) {
        // The phone number is the only field sent, with setPreDo false.
        VerifyFixPhoneReqInfo req = new VerifyFixPhoneReqInfo();
        req.setPhoneNumber(phoneNo);
        VerifyFixPhoneTrans trans = new VerifyFixPhoneTrans(req);
        trans.setPreDo(false);
        FNHttpClient.send(trans);

        return trans;
    }
}
