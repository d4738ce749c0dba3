/*
 * Holds the signed-in user's session and settings in static fields, so any code can read them
 * without passing objects around. init() copies the persisted values from AppPreferences into
 * these fields, and clean() resets most of them and blanks three of the persisted entries. The
 * business and permission configs are loaded lazily: the first getter call parses the JSON held in
 * FNPreferences, and later calls reuse the parsed object. The call flag is filled from the
 * permission config the first time it is read as zero. The fields are plain statics, so each
 * setter simply overwrites the last value with no check.
 */
package im.yixin.b.qiye.model.cache;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.netease.service.audiovideo.AVPluginHelper;
import com.netease.service.nim.NimPluginHelper;

import im.yixin.b.qiye.common.config.server.ServerEnvManager;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.network.http.res.CommonBusinessConfig;
import im.yixin.b.qiye.network.http.res.UserConInfoRespData;

import app.log.LogHelper;
import app.preferences.AppPreferences;

/**
 * 缓存
 */
public class AppCache {
    private static String account;
    private static String appAccount;
    private static String nimToken;
    private static String code;
    private static boolean bizEmail;
    private static String companyId;
    private static Context context;
    private static String bindMobile;
    private static String email;
    private static int userType;
    private static int thirdType;
    private static String pbxUserId;
    private static String pbxUserSeckey;
    private static String pbxPhone;
    private static String pbxExtPhone;
    private static String conferencePhone;
    private static String channel;

    /**
     * Zero means "not yet known", so getCallFlag() and canMakeSipCall() both refill it from the
     * permission config while it is still zero.
     */
    private static int callFlag;
    private static CommonBusinessConfig commonBusinessConfig;

    private static UserConInfoRespData permissionConfig;


    private static boolean isTelMainActivityStarted;
    private static boolean mainTaskLaunching;
    private static int nimState;

    private static int itState;
    /**
     * Marked volatile so a value written on one thread is seen by readers on other threads.
     */
    private static volatile boolean nimInit;
    private static boolean disallowTelmeetingFloatView;
    public static int MAX_FRIEND_COUNT = 200;
    private static String shunyuToken;

    private static String webHtmlContent;
    /**
     * Carries no real data; setUserType() always posts true, so observers only learn that the type
     * changed and must read getUserType() for the new value.
     */
    private static MutableLiveData<Boolean> userTypeLiveData = new MutableLiveData<>();

    /**
     * Must run after the preferences store can be read, because each setter here takes its value
     * straight from AppPreferences.
     */
    public static final void init() {
        setAccount(AppPreferences.getAccount());
        setNimToken(AppPreferences.getNimToken());
        setCompanyId(AppPreferences.getCompanyId());
        setAppAccount(AppPreferences.getAppAccount());
        setBizEmail(AppPreferences.isBiz());
        setEmail(AppPreferences.getEmail());
        setUserType(AppPreferences.getUserType());
        setThirdType(AppPreferences.getThirdType());
        setNimState(AppPreferences.getNimState());
        setItState(AppPreferences.getItState());
        // 未设置第三方类型时，按是否企业邮箱决定
        if (getThirdType() == -1) {
            // -1 means no third type was saved yet. For example, with isBiz() true the type
            // becomes 2 in both the preferences and the cache, so the next init() reads 2 and
            // skips this branch.
            if (AppPreferences.isBiz()) {
                AppPreferences.setThirdType(2);
                setThirdType(2);
            } else {
                AppPreferences.setThirdType(1);
                setThirdType(1);
            }
        }
        setPbxUserId(AppPreferences.getPbxUserId());
        setPbxUserSeckey(AppPreferences.getPbxUserSecKey());
        setPbxPhone(AppPreferences.getPbxPhone());
        setPbxExtPhone(AppPreferences.getPbxExtPhone());
        setConferencePhone(AppPreferences.getConferencePhone());
        setShunyuToken(AppPreferences.getShunyuToken());
    }

    /**
     * 主帐号
     */
    public static void setAccount(String account) {
        AppCache.account = account;
        // Passes the account on to the two plugin helpers as well, so those plugins stay in step
        // with the cache whenever the account changes.
        NimPluginHelper.setAccount(account);
        AVPluginHelper.setAccount(account);
    }

    public static String getAccount() {
        return account;
    }
    public static String getNimToken() {
        return nimToken;
    }
    /**
     * 子账号
     */
    public static void setAppAccount(String appAccount) {
        AppCache.appAccount = appAccount;
    }
    public static String getAppAccount() {
        return appAccount;
    }

    public static void setNimToken(String nimToken) {
        AppCache.nimToken = nimToken;
    }

    public static void setCompanyId(String companyId) {AppCache.companyId = companyId;}
    public static String getCompanyId() {
        return companyId;
    }

    public static void setBizEmail(boolean bizEmail) {
        AppCache.bizEmail = bizEmail;
    }

    public static boolean getBizEmail() {
        return bizEmail;
    }

    /**
     * Also loads the server environment from this context, so call it before any code that depends
     * on that environment or on getString().
     */
    public static void setContext(Context context) {
        AppCache.context = context;
        ServerEnvManager.loadEnv(context);
    }

    public static Context getContext() {
        return context;
    }

    public static int getUserType() {
        return userType;
    }
    /**
     * User type 2 counts as admin and 3 as super admin; isAdminAbove() is true for either one,
     * while clean() resets the type to 1.
     */
    public static boolean isAdmin() {
        return getUserType() == 2;
    }
    public static boolean isSuperAdmin() {
        return getUserType() == 3;
    }
    public static boolean isAdminAbove() {
        return isAdmin() || isSuperAdmin();
    }
    /**
     * True only when the stored NIM state is exactly 2; every other value counts as not forbidden.
     */
    public static boolean isNimForbiden() {
        return nimState == 2;
    }
    public static void setNimState(int nimState_) {
        nimState = nimState_;
    }
    public static int getItState() {
        return itState;
    }
    public static void setItState(int itState_) {
        itState = itState_;
    }

    public static boolean isNimInit() {
        return nimInit;
    }

    public static void setNimInit(boolean nimInit) {
        AppCache.nimInit = nimInit;
    }

    public static void setUserType(int userAdmin) {
        AppCache.userType = userAdmin;
        // LiveData.setValue may only be called on the main thread, so a call from any other thread
        // updates the field but sends no change event.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            userTypeLiveData.setValue(true);
        }
    }

    public static LiveData<Boolean> observeUserTypeChanged() {
        return userTypeLiveData;
    }


    public static int getThirdType() {
        return thirdType;
    }

    public static void setThirdType(int thirdType) {
        AppCache.thirdType = thirdType;
    }

    /**
     * 使用原生方式获取文本
     */
    public static String getString(int id) {
        // Returns "" instead of throwing when setContext() has not run yet, so callers cannot tell
        // a missing context from an empty resource.
        if (context == null) return "";
        return context.getResources().getString(id);
    }
    /**
     * 使用原生方式获取文本
     */
    public static String getString(int id, Object... obj) {
        if (context == null) return "";
        return context.getResources().getString(id, obj);
    }
    public static String[] getStringArray(int id) {
        if (context == null) return new String[0];
        return context.getResources().getStringArray(id);
    }
    /*
     * pbx通信需要参数
     * */
    public static String getPbxUserId() {
        return pbxUserId;
    }

    public static void setPbxUserId(String pbxUserId) {
        AppCache.pbxUserId = pbxUserId;
    }

    public static String getPbxUserSeckey() {
        return pbxUserSeckey;
    }

    public static void setPbxUserSeckey(String pbxUserSeckey) {
        AppCache.pbxUserSeckey = pbxUserSeckey;
    }

    public static String getPbxPhone() {
        return pbxPhone;
    }

    public static void setPbxPhone(String pbxPhone) {
        AppCache.pbxPhone = pbxPhone;
    }

    public static String getPbxExtPhone() {
        return pbxExtPhone;
    }

    public static void setPbxExtPhone(String pbxExtPhone) {
        AppCache.pbxExtPhone = pbxExtPhone;
    }

    public static String getConferencePhone() {
        return conferencePhone;
    }

    public static void setConferencePhone(String conferencePhone) {
        AppCache.conferencePhone = conferencePhone;
    }

    public static String getEmail() {
        return email;
    }

    public static void setEmail(String email) {
        AppCache.email = email;
    }

    public static String getShunyuToken() {
        return shunyuToken;
    }

    public static void setShunyuToken(String shunyuToken) {
        AppCache.shunyuToken = shunyuToken;
    }

    public static void setTelMainActivityStarted(boolean isMainActiviyStarted) {
        AppCache.isTelMainActivityStarted = isMainActiviyStarted;
    }

    public static boolean isTelMainActivityStarted() {
        return isTelMainActivityStarted;
    }

    public static boolean isMainTaskLaunching() {
        return mainTaskLaunching;
    }
    public static void setMainTaskLaunching(boolean isLaunching) {
        AppCache.mainTaskLaunching = isLaunching;
    }

    /**
     * 绑定手机
     */
    public static void setCode(String code) {
        AppCache.code = code;
    }
    public static String getCode() {
        return code;
    }
    public static void setBindMobile(String mobile) {
        AppCache.bindMobile = mobile;
    }
    public static String getBindMobile() {
        return bindMobile;
    }

    /**
     * Resets code to "86" and userType to 1 instead of null or zero. It also writes empty strings
     * for the token, account and company ID, so the next init() reads those back as empty.
     */
    public static void clean() {
        account = null;
        nimToken = null;
        appAccount = null;
        companyId = null;
        bizEmail = false;
        code = "86";
        bindMobile = null;
        email = null;
        userType = 1;
        pbxUserId = null;
        pbxUserSeckey = null;
        pbxPhone = null;
        pbxExtPhone = null;
        AppPreferences.setNimToken("");
        AppPreferences.setAccount("");
        AppPreferences.setCompanyId("");
    }

    /**
     * Never returns null: when no JSON is stored, or when parsing yields nothing, a default
     * instance is built and cached.
     */
    public static CommonBusinessConfig getCommonBusinessConfig() {
        if (commonBusinessConfig == null) {
            String json = FNPreferences.COMMON_BUSINESS_CONFIG.getString(null);
            commonBusinessConfig = JSON.parseObject(json, CommonBusinessConfig.class);
        }
        if (commonBusinessConfig == null) {
            commonBusinessConfig = new CommonBusinessConfig();
        }
        return commonBusinessConfig;
    }

    public static void setCommonBusinessConfig(CommonBusinessConfig commonBusinessConfig) {
        AppCache.commonBusinessConfig = commonBusinessConfig;
    }

    /**
     * sip
     */
    public static void setCallFlag(int call) {
        // Logs each value it receives; a value of 0 is later replaced from the permission config
        // on the next read.
        LogHelper.logPlain("AppCache", "" + call);
        callFlag = call;
    }

    public static int getCallFlag() {
        // Only a nonzero flag is kept for good, so while the config is missing or reports 0, each
        // call reads it again.
        if (callFlag == 0) {
            callFlag = getPermissionConfig() != null ? getPermissionConfig().getCallFlag() : 0;
        }
        return callFlag;
    }

    /**
     * Only a flag of exactly 1 allows a SIP call; 0 and every other value deny it.
     */
    public static boolean canMakeSipCall() {
        if (callFlag == 0) {
            callFlag = getCallFlag();
        }
        LogHelper.logPlain("AppCache", "can make sip call " + callFlag);
        return callFlag == 1;
    }

    public static boolean isDisallowTelmeetingFloatView() {
        return disallowTelmeetingFloatView;
    }

    public static void setDisallowTelmeetingFloatView(boolean disallowTelmeetingFloatView) {
        AppCache.disallowTelmeetingFloatView = disallowTelmeetingFloatView;
    }

    public static void setChannel(String channel) {
        AppCache.channel = channel;
    }

    public static String getChannel() {
        return channel;
    }

    /**
     * Parses the stored JSON only while no config is cached. If the result is null, the next call
     * reads and parses the preference again.
     */
    public static UserConInfoRespData getPermissionConfig() {
        if (permissionConfig == null) {
            String json = FNPreferences.PERMISSION_CONFINFO.getString(null);
            LogHelper.logPlain("EcpSip","get pre1: " + json);
            permissionConfig = JSON.parseObject(json, UserConInfoRespData.class);
        }
        return permissionConfig;

    }

    /**
     * Writes the config to memory and to FNPreferences, so it survives a restart and
     * getPermissionConfig() can reload it.
     */
    public static void setPermissionConfig(UserConInfoRespData permissionConfig) {
        AppCache.permissionConfig = permissionConfig;
        LogHelper.logPlain("EcpSip","save pre1: " + JSON.toJSONString(permissionConfig));
        FNPreferences.PERMISSION_CONFINFO.put(JSON.toJSONString(permissionConfig));
    }


    public static String getWebHtmlContent() {
        return webHtmlContent;
    }

    public static void setWebHtmlContent(String webHtmlContent) {
        AppCache.webHtmlContent = webHtmlContent;
    }
}
