/*
 * Builds and sends the account, login, password, verification-code and web-login requests of the
 * sign-in flow. Each static method fills a request object, or a string map for the two captcha
 * calls. It stamps most of them with the device identifier read from the app context, wraps the
 * request in its matching trans, and passes it to send, which forwards to FNHttpClient. Wherever a
 * password goes out, the trans is created before the password is set, because
 * FNHttpsPolicy.encryptPW takes that trans's request header as input. Every method returns the
 * trans, not the HttpTask that send produces.
 */
package im.yixin.b.qiye.network.http;

import im.yixin.qiye.common.util.DeviceUtil;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.network.http.policy.FNHttpsPolicy;
import im.yixin.b.qiye.network.http.req.BindAccountReqInfo;
import im.yixin.b.qiye.network.http.req.BindMailAccountReqInfo;
import im.yixin.b.qiye.network.http.req.BizLoginReqInfo;
import im.yixin.b.qiye.network.http.req.CancelWebLoginReqInfo;
import im.yixin.b.qiye.network.http.req.CheckSmsCodeReqInfo;
import im.yixin.b.qiye.network.http.req.CodeLoginReqInfo;
import im.yixin.b.qiye.network.http.req.CreateUserReqInfo;
import im.yixin.b.qiye.network.http.req.FindPWReqInfo;
import im.yixin.b.qiye.network.http.req.GetUserActiveStatusReqInfo;
import im.yixin.b.qiye.network.http.req.LoginReqInfo;
import im.yixin.b.qiye.network.http.req.RemoveMobileReqInfo;
import im.yixin.b.qiye.network.http.req.SendCodeReqInfo;
import im.yixin.b.qiye.network.http.req.SendSmsCodeReqInfo;
import im.yixin.b.qiye.network.http.req.SetPasswordReqInfo;
import im.yixin.b.qiye.network.http.req.UpdateMobileReqInfo;
import im.yixin.b.qiye.network.http.req.ValidCodeReqInfo;
import im.yixin.b.qiye.network.http.req.ValidPWReqInfo;
import im.yixin.b.qiye.network.http.req.ValidUserReqInfo;
import im.yixin.b.qiye.network.http.req.WebConfirmLoginReqInfo;
import im.yixin.b.qiye.network.http.task.HttpTask;
import im.yixin.b.qiye.network.http.trans.BindAccountTrans;
import im.yixin.b.qiye.network.http.trans.BindMailAccountTrans;
import im.yixin.b.qiye.network.http.trans.BizLoginTrans;
import im.yixin.b.qiye.network.http.trans.CancelWebLoginTrans;
import im.yixin.b.qiye.network.http.trans.CheckSmsCodeTrans;
import im.yixin.b.qiye.network.http.trans.CodeLoginTrans;
import im.yixin.b.qiye.network.http.trans.CreateUserTrans;
import im.yixin.b.qiye.network.http.trans.FindPWTrans;
import im.yixin.b.qiye.network.http.trans.GetCaptchaTrans;
import im.yixin.b.qiye.network.http.trans.GetUserActiveStatusTrans;
import im.yixin.b.qiye.network.http.trans.LoginTrans;
import im.yixin.b.qiye.network.http.trans.NeedCaptchaTrans;
import im.yixin.b.qiye.network.http.trans.RemoveMobileTrans;
import im.yixin.b.qiye.network.http.trans.SendCodeTrans;
import im.yixin.b.qiye.network.http.trans.SendSmsCodeLoginedTrans;
import im.yixin.b.qiye.network.http.trans.SendSmsCodeTrans;
import im.yixin.b.qiye.network.http.trans.SetPWTrans;
import im.yixin.b.qiye.network.http.trans.UpdateMobileTrans;
import im.yixin.b.qiye.network.http.trans.ValidCodeTrans;
import im.yixin.b.qiye.network.http.trans.ValidPWTrans;
import im.yixin.b.qiye.network.http.trans.ValidUserTrans;
import im.yixin.b.qiye.network.http.trans.WebConfirmLoginTrans;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;

import java.util.HashMap;

/**
 * Holds no fields, only static request builders, so the methods share no state except the app
 * context they read for the device identifier, and they can be called in any order.
 */
public class LoginHttpClient {

    /**
     * 创建用户
     */
    public static HttpTrans netCreateUser(String account, String name, String pw, String activeCode, int isMobileVisible) {
        
        // Account and name are filled before the trans exists. Every field after the trans is
        // created, including the password, is set on the same req object the trans was built with.
        CreateUserReqInfo req = new CreateUserReqInfo();
        req.setAccount(account);
        req.setName(name);
        // The trans has to exist before the password step, because encryptPW reads
        // trans.getReqHeader(). The cipher text is therefore bound to this trans's header, not to
        // a shared one.
        CreateUserTrans trans = new CreateUserTrans(req);
        
        // This is the same device-identifier call used by most builders here. webLogin and
        // updateMobile are the exceptions.
        req.setMac(DeviceUtil.getDeviceIdentifier(AppCache.getContext()));
        req.setPassword(FNHttpsPolicy.encryptPW(pw, trans.getReqHeader()));
        req.setActiveCode(activeCode);
        // Here visibility is a caller-supplied int. The three-argument overload sends null in this
        // field instead.
        req.setIsMobileVisible(isMobileVisible);
        trans.setReqData(req);
        // Only this overload of netCreateUser sets a login type. The three-argument one leaves it
        // unset.
        req.setLoginType("ECP");
        
        send(trans);
        
        return trans;
    }

    /**
     * 登录
     */
    public static HttpTrans netLogin(String account, String pw) {

        // The trans is created straight after the empty request, so its header is available when
        // the password is encrypted two lines below.
        LoginReqInfo req = new LoginReqInfo();
        LoginTrans trans = new LoginTrans(req);

        req.setMac(DeviceUtil.getDeviceIdentifier(AppCache.getContext()));
        req.setAccount(account);
        req.setPassword(FNHttpsPolicy.encryptPW(pw, trans.getReqHeader()));
        // "ECP" is what separates this call from netShunyuLogin. That method sends the same
        // LoginReqInfo and LoginTrans pair with "SHUNYU" instead.
        req.setLoginType("ECP");
        trans.setReqData(req);

        send(trans);

        return trans;
    }
    
    /**
     * 创建用户
     */
    public static HttpTrans netCreateUser(String account, String name, String pw) {
        // This is the variant for callers without an activation code. Active code and mobile
        // visibility are explicitly set to null, and unlike the five-argument overload no login
        // type is set.
        CreateUserReqInfo req = new CreateUserReqInfo();
        req.setAccount(account);
        req.setName(name);
        CreateUserTrans trans = new CreateUserTrans(req);

        req.setMac(DeviceUtil.getDeviceIdentifier(AppCache.getContext()));
        req.setPassword(FNHttpsPolicy.encryptPW(pw, trans.getReqHeader()));
        req.setActiveCode(null);
        req.setIsMobileVisible(null);

        trans.setReqData(req);

        send(trans);

        return trans;
    }
    
    /**
     * 登录
     */
    public static HttpTrans netLogin(String account, String pw, String captcha) {
        
        // The fields match the two-argument netLogin, including the "ECP" type and the
        // header-bound password. The captcha answer is the only extra field.
        LoginReqInfo req = new LoginReqInfo();
        LoginTrans trans = new LoginTrans(req);

        req.setMac(DeviceUtil.getDeviceIdentifier(AppCache.getContext()));
        req.setAccount(account);
        req.setPassword(FNHttpsPolicy.encryptPW(pw, trans.getReqHeader()));
        req.setLoginType("ECP");
        req.setCaptcha(captcha);
        trans.setReqData(req);

        send(trans);

        return trans;
    }
    
    /**
    * 绑定邮箱
    *
    * @param FNAccount
    * @param pw
    * @param validateCode
    * @return
    */
    public static FNHttpsTrans bindAccount(String FNAccount, String pw, String validateCode) {
        // setReqData is never called here, so the request reaches BindAccountTrans only through
        // its constructor. It is still filled afterwards, because the password needs the trans
        // header.
        BindAccountReqInfo req = new BindAccountReqInfo();
        BindAccountTrans trans = new BindAccountTrans(req);
        req.setAccount(FNAccount);
        req.setValidCode(validateCode);
        req.setPassword(FNHttpsPolicy.encryptPW(pw, trans.getReqHeader()));
        req.setMac(DeviceUtil.getDeviceIdentifier(AppCache.getContext()));
        // preDo is switched off in the binding, biz-login, web-login, mobile-removal,
        // activity-status and SMS builders. netLogin, netCreateUser, findPW, setPW, validPW,
        // smsCodeLogin, validCode, netValidUser, needCaptcha, getCaptcha and updateMobile leave it
        // at the trans default.
        trans.setPreDo(false);

        send(trans);

        return trans;
    }
    
    /**
     * 邮箱绑定账号
     *
     * @param email
     * @param activeCode
     * @return
     */
    public static FNHttpsTrans bindMailAccount(String email, String activeCode) {
        // No password is involved, so every field is set before the trans is built.
        BindMailAccountReqInfo req = new BindMailAccountReqInfo();
        req.setEmail(email);
        req.setActiveCode(activeCode);
        req.setMac(DeviceUtil.getDeviceIdentifier(AppCache.getContext()));
        BindMailAccountTrans trans = new BindMailAccountTrans(req);
        trans.setPreDo(false);

        send(trans);

        return trans;
    }
    
    /**
     * BizLogin
     *
     * @param email
     * @param pw
     * @return
     */
    public static HttpTrans bizLogin(String email, String pw) {
        // Identifies the user by email rather than account. Like the other password calls, it
        // encrypts against BizLoginTrans's own header.
        BizLoginReqInfo req = new BizLoginReqInfo();
        BizLoginTrans trans = new BizLoginTrans(req);

        req.setEmail(email);
        req.setPassword(FNHttpsPolicy.encryptPW(pw, trans.getReqHeader()));
        req.setMac(DeviceUtil.getDeviceIdentifier(AppCache.getContext()));
        trans.setReqData(req);
        trans.setPreDo(false);
        send(trans);
        return trans;
    }
    
    /**
     * 取消web登陆
     *
     * @param qrcodeType
     * @return
     */
    public static HttpTrans cancalWebLogin(String qrcodeType) {
        // Sends only the device identifier and the QR code type.
        CancelWebLoginReqInfo req = new CancelWebLoginReqInfo();
        req.setMac(DeviceUtil.getDeviceIdentifier(AppCache.getContext()));
        req.setQrcodeType(qrcodeType);
        
        CancelWebLoginTrans trans = new CancelWebLoginTrans(req);
        trans.setPreDo(false);
        
        send(trans);
        
        return trans;
    }
    
    /**
     * 校验短信验证码是否过期，是否有效
     * 
     * @return
     */
    public static FNHttpsTrans checkSmsCode(String account, String email, String mobile, String countryCode, int type) {
        // The constructor takes (countryCode, mobile, email, type), which is not the method's
        // parameter order. For example, checkSmsCode(a, e, m, c, t) builds CheckSmsCodeReqInfo(c,
        // m, e, t), so reordering here would put the email into the mobile slot.
        CheckSmsCodeReqInfo req = new CheckSmsCodeReqInfo(countryCode, mobile, email, type);
        req.setAccount(account);
        req.setMac(DeviceUtil.getDeviceIdentifier(AppCache.getContext()));
        CheckSmsCodeTrans trans = new CheckSmsCodeTrans(req);
        trans.setPreDo(false);
        send(trans);
        return trans;
    }
    
    /**
     * 找回密码
     * @param account 用户ID
     * @param activeCode 激活码
     * @param pw 新密码
     * @return
     */
    public static HttpTrans findPW(String account, String activeCode, String pw) {
        // The new password is encrypted against FindPWTrans's header. The activation code is sent
        // as given.
        FindPWReqInfo req = new FindPWReqInfo();
        FindPWTrans trans = new FindPWTrans(req);
        
        req.setMac(DeviceUtil.getDeviceIdentifier(AppCache.getContext()));
        req.setAccount(account);
        req.setPassword(FNHttpsPolicy.encryptPW(pw, trans.getReqHeader()));
        req.setActiveCode(activeCode);
        trans.setReqData(req);
        
        send(trans);
        
        return trans;
    }
    
    /**
     * 获取验证码
     * @param identity 主标识（账号或邮箱）
     */
    public static HttpTrans getCaptcha(String identity) {
        // The map is filled after the trans is built and then attached with setReqData. Three keys
        // are sent: "mac", "type" fixed to "login", and "identity". HashMap accepts a null
        // identity without complaint.
        HashMap<String, String> map = new HashMap<String, String>();
        GetCaptchaTrans trans = new GetCaptchaTrans(map);
        
        map.put("mac", DeviceUtil.getDeviceIdentifier(AppCache.getContext()));
        map.put("type", "login");
        map.put("identity", identity);
        trans.setReqData(map);
        
        send(trans);
        
        return trans;
    }
    
    /**
     * 获取用户激活状态
     *
     * @param email
     * @return
     */
    public static FNHttpsTrans getUserActiveStatus(String email) {
        GetUserActiveStatusReqInfo req = new GetUserActiveStatusReqInfo();
        req.setEmail(email);
        req.setMac(DeviceUtil.getDeviceIdentifier(AppCache.getContext()));
        GetUserActiveStatusTrans trans = new GetUserActiveStatusTrans(req);
        trans.setPreDo(false);
        
        send(trans);
        
        return trans;
    }
    
    /**
     * 判断是否需要验证码
     * @param account 账号
     */
    public static HttpTrans needCaptcha(String account) {
        // Unlike getCaptcha, the map carries no "mac" entry, only "type" fixed to "login" and the
        // account.
        HashMap<String, String> map = new HashMap<String, String>();
        NeedCaptchaTrans trans = new NeedCaptchaTrans(map);
        
        map.put("type", "login");
        map.put("account", account);
        trans.setReqData(map);
        
        send(trans);
        
        return trans;
    }
    
    
    /**
    * Shunyu Login
    *
    * @param account
    * @param pw
    * @return
    */
    public static HttpTrans netShunyuLogin(String account, String pw) {
        // The login type is set before the trans exists. The password still waits for the trans,
        // because only the password depends on its header.
        LoginReqInfo req = new LoginReqInfo();
        req.setLoginType("SHUNYU");
        LoginTrans trans = new LoginTrans(req);
        
        req.setMac(DeviceUtil.getDeviceIdentifier(AppCache.getContext()));
        req.setAccount(account);
        req.setPassword(FNHttpsPolicy.encryptPW(pw, trans.getReqHeader()));
        trans.setReqData(req);
        
        send(trans);
        
        return trans;
    }
    
    /**
     * 验证用户是否注册过
     */
    public static HttpTrans netValidUser(final String account) {
        // Sends only account and device identifier, with no password and no change to preDo.
        ValidUserReqInfo req = new ValidUserReqInfo();
        req.setMac(DeviceUtil.getDeviceIdentifier(AppCache.getContext()));
        req.setAccount(account);
        
        ValidUserTrans trans = new ValidUserTrans(req);
        send(trans);

        return trans;
    }
    
    /**
     * 移除手机绑定
     * @return
     */
    public static final FNHttpsTrans removeMobile() {
        // The request carries only the device identifier. Nothing in it names which mobile number
        // is removed.
        RemoveMobileReqInfo req = new RemoveMobileReqInfo();
        req.setMac(DeviceUtil.getDeviceIdentifier(AppCache.getContext()));
        
        RemoveMobileTrans trans = new RemoveMobileTrans(req);
        trans.setPreDo(false);
        send(trans);
        
        return trans;
    }

    /**
     * This is the single dispatch point, so every trans passed in must be an FNHttpsTrans. The
     * returned HttpTask is ignored by every caller in this class.
     */
    public static HttpTask send(final FNHttpsTrans fnHttpsTrans) {
        return FNHttpClient.send(fnHttpsTrans);
    }
    
    /**
     * 发送激活码
     * @return
     */
    public static HttpTrans sendCode(String email, final int type, final boolean preDo) {
        // Here preDo comes from the caller through the constructor, instead of being forced to
        // false with setPreDo.
        SendCodeReqInfo req = new SendCodeReqInfo();
        req.setMac(DeviceUtil.getDeviceIdentifier(AppCache.getContext()));
        req.setEmail(email);
        req.setType(type);
        
        SendCodeTrans trans = new SendCodeTrans(req, preDo);
        send(trans);
        
        return trans;
    }
    
    /**
     * 发送短信验证码
     * 
     * @return
     */
    public static FNHttpsTrans sendSmsCode(String account, String email, String mobile, String countryCode, int msgType, int type) {
        // msgType and type are separate ints, set to separate fields.
        SendSmsCodeReqInfo req = new SendSmsCodeReqInfo();
        req.setMac(DeviceUtil.getDeviceIdentifier(AppCache.getContext()));
        req.setAccount(account);
        req.setEmail(email);
        req.setMobile(mobile);
        req.setCountryCode(countryCode);
        req.setMsgType(msgType);
        req.setType(type);
        
        SendSmsCodeTrans trans = new SendSmsCodeTrans(req);
        trans.setPreDo(false);
        send(trans);
        
        return trans;
    }
    
    /**
     * 登录后发送短信验证码
     * 
     * @return
     */
    public static FNHttpsTrans sendSmsCodeLogined(String email, String mobile, String countryCode, int msgType, int type) {
        // Matches sendSmsCode except that no account is set and the request goes through
        // SendSmsCodeLoginedTrans instead.
        SendSmsCodeReqInfo req = new SendSmsCodeReqInfo();
        req.setMac(DeviceUtil.getDeviceIdentifier(AppCache.getContext()));
        req.setEmail(email);
        req.setMobile(mobile);
        req.setCountryCode(countryCode);
        req.setMsgType(msgType);
        req.setType(type);
        
        SendSmsCodeLoginedTrans trans = new SendSmsCodeLoginedTrans(req);
        trans.setPreDo(false);
        send(trans);
        
        return trans;
    }
    
    /**
     * 设置密码
     *
     * @param account
     * @param pw
     * @return
     */
    public static HttpTrans setPW(String account, String pw) {
        // The trans is built before the request is filled, so encryptPW can read SetPWTrans's
        // header.
        SetPasswordReqInfo req = new SetPasswordReqInfo();
        SetPWTrans trans = new SetPWTrans(req);
        req.setMac(DeviceUtil.getDeviceIdentifier(AppCache.getContext()));
        req.setAccount(account);
        req.setPassword(FNHttpsPolicy.encryptPW(pw, trans.getReqHeader()));
        trans.setReqData(req);
        
        send(trans);

        return trans;
    }
    
    /**
     * 短信验证码登录
     * 
     * @param account
     * @param mobile
     * @param smsCode
     * @return
     */
    public static HttpTrans smsCodeLogin(String account, String mobile, String smsCode) {
        // No field here goes through encryptPW. The SMS code is set as passed.
        CodeLoginReqInfo req = new CodeLoginReqInfo();
        CodeLoginTrans trans = new CodeLoginTrans(req);
        
        req.setMac(DeviceUtil.getDeviceIdentifier(AppCache.getContext()));
        req.setAccount(account);
        req.setMobile(mobile);
        req.setSmsCode(smsCode);
        trans.setReqData(req);
        send(trans);
        
        return trans;
    }
    
    /**
     * Unlike most builders in this class, no device identifier is attached and preDo is left at
     * the trans default.
     */
    public static FNHttpsTrans updateMobile(String mobile, String validCode, String countryCode, int isMobileVisible) {
        UpdateMobileReqInfo req = new UpdateMobileReqInfo();
        req.setMobile(mobile);
        req.setValidCode(validCode);
        req.setCountryCode(countryCode);
        req.setIsMobileVisible(isMobileVisible);
        
        UpdateMobileTrans trans = new UpdateMobileTrans(req);
        send(trans);
        
        return trans;
    }
    
    /**
     * 校验激活码
     *
     * @param email
     * @param activeCode
     * @param type
     * @return
     */
    public static HttpTrans validCode(String email, String activeCode, int type) {
        // All fields are set before the trans is built, since nothing needs its header.
        ValidCodeReqInfo req = new ValidCodeReqInfo();
        req.setMac(DeviceUtil.getDeviceIdentifier(AppCache.getContext()));
        req.setEmail(email);
        req.setType(type);
        req.setActiveCode(activeCode);
        ValidCodeTrans trans = new ValidCodeTrans(req);
        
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
    public static HttpTrans validPW(String account, String pw, String type) {
        // The password type is a String passed straight through. The password is encrypted against
        // ValidPWTrans's header.
        ValidPWReqInfo req = new ValidPWReqInfo();
        ValidPWTrans trans = new ValidPWTrans(req);
        req.setMac(DeviceUtil.getDeviceIdentifier(AppCache.getContext()));
        req.setAccount(account);
        req.setPasswordType(type);
        req.setPassword(FNHttpsPolicy.encryptPW(pw, trans.getReqHeader()));
        trans.setReqData(req);
        send(trans);
        
        return trans;
    }
    
    /**
     * web登陆确认
     * @param mac
     * @param qrcodeType
     * @return
     */
    public static HttpTrans webLogin(String mac, String qrcodeType) {
        // The mac field takes the caller's value instead of this device's identifier.
        WebConfirmLoginReqInfo req = new WebConfirmLoginReqInfo();
        req.setMac(mac);
        req.setQrcodeType(qrcodeType);
        WebConfirmLoginTrans trans = new WebConfirmLoginTrans(req);
        trans.setPreDo(false);
        send(trans);
        return trans;
    }
    
}
