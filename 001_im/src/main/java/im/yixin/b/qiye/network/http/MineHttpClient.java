/*
 * Builds and sends profile-side requests: special-rule members and settings, feedback, QR codes,
 * contact settings, and password change or check. Each method fills a request object when one is
 * needed, wraps it in its trans, sets preDo to false, and hands it to send, which forwards to
 * FNHttpClient.send. The trans is returned, not the task. Only the two password methods attach the
 * device identifier and encrypt with the trans's request header, so in those two the trans is
 * created before the password fields are filled.
 */
package im.yixin.b.qiye.network.http;

import im.yixin.qiye.common.util.DeviceUtil;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.network.http.policy.FNHttpsPolicy;
import im.yixin.b.qiye.network.http.req.AddSpecialRuleMemberReqInfo;
import im.yixin.b.qiye.network.http.req.ClearSpecialRuleMemberReqInfo;
import im.yixin.b.qiye.network.http.req.CreateFeedbackReqInfo;
import im.yixin.b.qiye.network.http.req.DeleteSpecialRuleMemberReqInfo;
import im.yixin.b.qiye.network.http.req.GetRules4Profile;
import im.yixin.b.qiye.network.http.req.GetSpecialRuleDetailReqInfo;
import im.yixin.b.qiye.network.http.req.QRCodeReqInfo;
import im.yixin.b.qiye.network.http.req.UpdatePWReqInfo;
import im.yixin.b.qiye.network.http.req.ValidPWReqInfo;
import im.yixin.b.qiye.network.http.res.GetContactSettingsResInfo;
import im.yixin.b.qiye.network.http.task.HttpTask;
import im.yixin.b.qiye.network.http.trans.AddSpecialRuleMemberTrans;
import im.yixin.b.qiye.network.http.trans.ClearSpecialRuleMemberTrans;
import im.yixin.b.qiye.network.http.trans.CreateFeedbackTrans;
import im.yixin.b.qiye.network.http.trans.DeleteSpecialRuleMemberTrans;
import im.yixin.b.qiye.network.http.trans.FeebackUrlTrans;
import im.yixin.b.qiye.network.http.trans.GetRules4ProfileTrans;
import im.yixin.b.qiye.network.http.trans.GetSpecialRuleDetailTrans;
import im.yixin.b.qiye.network.http.trans.GetSpecialRulesSettingTrans;
import im.yixin.b.qiye.network.http.trans.QRCodeTrans;
import im.yixin.b.qiye.network.http.trans.SaveContactSettingsTrans;
import im.yixin.b.qiye.network.http.trans.UpdatePWTrans;
import im.yixin.b.qiye.network.http.trans.ValidPWForSettingTrans;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;

import java.util.List;

import app.config.PluginInfo;

public class MineHttpClient {
    
    /**
    * 添加特殊规则成员
    *
    * @param type
    * @param members
    * @return
    */
   public static HttpTrans addSpecialRuleMember(int type, List<AddSpecialRuleMemberReqInfo.SpecialRuleMember> members) {
       // The rule type is stored in the request's value field. The member list is set as passed,
       // with no filtering or copying here.
       AddSpecialRuleMemberReqInfo req = new AddSpecialRuleMemberReqInfo();
       req.setValue(type);
       req.setMembers(members);
       AddSpecialRuleMemberTrans trans = new AddSpecialRuleMemberTrans(req);
       trans.setPreDo(false);
       send(trans);
       return trans;
   }
    
    /**
     * 清空特殊规则成员
     *
     * @param type
     * @return
     */
    public static HttpTrans clearSpecialRuleMember(int type) {
        // Only the rule type is sent, again in the value field.
        ClearSpecialRuleMemberReqInfo req = new ClearSpecialRuleMemberReqInfo();
        req.setValue(type);
        ClearSpecialRuleMemberTrans trans = new ClearSpecialRuleMemberTrans(req);
        trans.setPreDo(false);
        send(trans);
        return trans;
    }
    
    
    /**
     * 创建反馈
     * 
     * @param content
     * @param pic
     * @param type
     * @param logUrl
     */
    public static FNHttpsTrans createFeedback(String content, String pic, int type, String logUrl) {
        // Content, picture, type and log URL come from the caller. Device model, OS version,
        // plugin version string and device info JSON are gathered here, so callers never supply
        // them.
        CreateFeedbackReqInfo req = new CreateFeedbackReqInfo();
        req.setFeedContent(content);
        req.setFeedPic(pic);
        req.setFeedType(type);
        req.setFeedClient(DeviceUtil.getDeviceModel());
        req.setFeedOS(DeviceUtil.getOsVersion());
        req.setFeedVersion(PluginInfo.getVersionString());
        req.setFeedExtends(DeviceUtil.getDeviceInfoJson());
        req.setLogUrl(logUrl);
        
        CreateFeedbackTrans trans = new CreateFeedbackTrans(req);
        
        trans.setPreDo(false);
        
        send(trans);
        
        return trans;
    }
    
    /**
     * 删除特殊规则成员
     *
     * @param ids
     * @return
     */
    public static HttpTrans deleteSpecialRuleMember(String ids) {
        // The ids are sent as a single string, so any list must already be joined by the caller.
        DeleteSpecialRuleMemberReqInfo req = new DeleteSpecialRuleMemberReqInfo();
        req.setIds(ids);
        DeleteSpecialRuleMemberTrans trans = new DeleteSpecialRuleMemberTrans(req);
        trans.setPreDo(false);
        send(trans);
        return trans;
    }
    
	public static HttpTrans getQRCode(int type, int id, boolean isGroup) {
		// isGroup is not part of the request. It goes only to the QRCodeTrans constructor.
		QRCodeReqInfo req = new QRCodeReqInfo();
		req.setType(type);
		req.setId(id);
		QRCodeTrans trans = new QRCodeTrans(req, isGroup);
		trans.setPreDo(false);
		send(trans);
		return trans;
	}
	
	public static HttpTrans getRules4Profile(int type, int targetId) {
		// GetRules4ProfileTrans is built with no arguments, so the model reaches it only through
		// setReqData.
		GetRules4Profile model = new GetRules4Profile();
		model.setType(type);
		model.setTargetId(targetId);
		GetRules4ProfileTrans trans = new GetRules4ProfileTrans();
		trans.setReqData(model);
		trans.setPreDo(false);
		send(trans);
		return trans;
	}
    
    /**
     * 获取特殊规则详情
     *
     * @param type
     * @return
     */
    public static HttpTrans getSpecialRulesDetail(int type) {
        GetSpecialRuleDetailReqInfo req = new GetSpecialRuleDetailReqInfo();
        req.setValue(type);
        GetSpecialRuleDetailTrans trans = new GetSpecialRuleDetailTrans(req);
        trans.setPreDo(false);
        send(trans);
        return trans;
    }
    
    /**
     * 获取特殊规则设置
     *
     * @return
     */
    public static HttpTrans getSpecialRulesSetting() {
        // This call sends no request object at all. The trans alone defines the call.
        GetSpecialRulesSettingTrans trans = new GetSpecialRulesSettingTrans();
        trans.setPreDo(false);
        send(trans);
        return trans;
    }
    
    /**
     * 查询反馈地址
     *
     * @return
     */
    public static final HttpTrans queryFeedbackUrl() {
        // Like getSpecialRulesSetting, this sends no request object.
        FeebackUrlTrans trans = new FeebackUrlTrans();
        trans.setPreDo(false);
        send(trans);
        return trans;
    }
    
    
	public static HttpTrans saveContactSettings(int type, int targetId, String authCode) {
		// A GetContactSettingsResInfo instance serves as the request body. targetId is stored in
		// its value field and authCode is set beside it.
		GetContactSettingsResInfo req = new GetContactSettingsResInfo();
		req.setType(type);
		req.setValue(targetId);
		req.setAuthCode(authCode);
		SaveContactSettingsTrans trans = new SaveContactSettingsTrans(req);
		trans.setPreDo(false);
		send(trans);
		return trans;
	}
	
	/**
	 * Same forwarding as in LoginHttpClient. Callers here also ignore the returned HttpTask.
	 */
	public static HttpTask send(final FNHttpsTrans fnHttpsTrans) {
        return FNHttpClient.send(fnHttpsTrans);
    }
	
	/**
     * 更新密码
     *
     * @param account
     * @param oldPw
     * @param newPw
     * @return
     */
    public static HttpTrans updatePW(String account, String oldPw, String newPw) {
        // The account is stored in the request's email field.
        UpdatePWReqInfo req = new UpdatePWReqInfo();
        UpdatePWTrans trans = new UpdatePWTrans(req);
        req.setEmail(account);
        // Both old and new passwords are encrypted against the same UpdatePWTrans header, so both
        // depend on the trans having been built first.
        String oldPwd = FNHttpsPolicy.encryptPW(oldPw, trans.getReqHeader());
        
        String newPwd = FNHttpsPolicy.encryptPW(newPw, trans.getReqHeader());
        req.setOldPw(oldPwd);
        req.setNewPw(newPwd);
        req.setMac(DeviceUtil.getDeviceIdentifier(AppCache.getContext()));
        trans.setReqData(req);
        trans.setPreDo(false);
        
        send(trans);
        
        return trans;
        
    }
	
	/**
     * 验证当前密码
     *
     * @param account
     * @param pw
     * @param type
     * @return
     */
    public static HttpTrans validPWForSetting(String account, String pw, String type) {
        ValidPWReqInfo req = new ValidPWReqInfo();
        ValidPWForSettingTrans trans = new ValidPWForSettingTrans(req);
        // Uses the same request type as LoginHttpClient.validPW. The difference is that this sends
        // through ValidPWForSettingTrans and sets preDo to false.
        req.setMac(DeviceUtil.getDeviceIdentifier(AppCache.getContext()));
        req.setAccount(account);
        req.setPasswordType(type);
        req.setPassword(FNHttpsPolicy.encryptPW(pw, trans.getReqHeader()));
        trans.setReqData(req);
        trans.setPreDo(false);
        send(trans);
        
        return trans;
    }
}
