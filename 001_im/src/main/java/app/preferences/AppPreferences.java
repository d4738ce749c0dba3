/*
 * Gives the rest of the app static get and set access to persisted settings, each method reading
 * or writing one FNPreferences entry and supplying its own fallback for reads. Most values are
 * plain scalars or strings, but several entries hold structured text. The per-app privacy flags
 * and the per-team cloud-file sync times are JSON objects rewritten whole on each set, and the
 * loaded-team list is a comma-separated string. The update-indicator set is loaded lazily into a
 * static in-memory set by getUpdateIndicators, and removeUpdateIndicator edits that set and writes
 * it back. The privacy-policy flag alone goes through PreferenceUtils with the application context
 * from AppCache instead of the entry's own get and put.
 */
package app.preferences;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.service.login.LoginPluginHelper;

import im.yixin.qiye.common.util.PreferenceUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;

import java.util.HashSet;
import java.util.Set;

public class AppPreferences {
    public static long getUpdateRemarkListTime() {
        // Reads with fallback 0, so a caller sees 0 until setUpdateRemarkListTime has stored a
        // time.
        return FNPreferences.UPDATE_REMARK_LIST_TIMETAG.getLong(0L);
    }

    public static int getLogoutType() {
        // Fallback -1 marks that no logout type has been stored yet.
        return FNPreferences.LOGOUTTYPE.getInt(-1);
    }

    public static void setLogoutType(int type) {
        FNPreferences.LOGOUTTYPE.put(type);
    }

    public static void setUserConfig(String value) {
        FNPreferences.USER_CONFIG.put(value);
    }

    public static String getUserConfig() {
        return FNPreferences.USER_CONFIG.getString("");
    }

    public static void setFavorExceed(boolean flag) {
        FNPreferences.FAVOR_EXCEED.put(flag);
    }

    public static boolean isFavorExceed() {
        return FNPreferences.FAVOR_EXCEED.getBoolean(false);
    }

    public static void setBiz(boolean flag) {
        FNPreferences.IS_BIZ.put(flag);
    }

    public static boolean isBiz() {
        return FNPreferences.IS_BIZ.getBoolean(false);
    }

    public static String getEmail() {
        return FNPreferences.EMAIL.getString("");
    }

    public static void setEmail(String email) {
        FNPreferences.EMAIL.put(email);
    }

    public static boolean isEmailBind() {
        return FNPreferences.IS_EMAIL_BIND.getBoolean(false);
    }

    public static void setEmailBind(int emailBind) {
        // Stored as a boolean that is true only for 1; for example 0 or 2 both make isEmailBind
        // return false.
        FNPreferences.IS_EMAIL_BIND.put(emailBind == 1);
    }

    public static String getAccount() {
        // Unlike most string getters here, the fallback is null rather than "". getAppAccount,
        // getSpecialMail, getNimToken and getShunyuToken do the same, so callers see null before
        // anything is stored.
        return FNPreferences.ACCOUNT.getString(null);
    }

    public static void setAccount(String account) {
        FNPreferences.ACCOUNT.put(account);
    }

    public static int getAccountType() {
        // When no type has been stored, the fallback is whatever LoginPluginHelper reports as the
        // mail account type.
        return FNPreferences.ACCOUNT_TYPE.getInt(LoginPluginHelper.getACCOUNT_TYPE_MAIL());
    }

    public static void setAccountType(int accountType) {
        FNPreferences.ACCOUNT_TYPE.put(accountType);
    }

    public static long getLastUpdateContactTime() {
        return FNPreferences.LAST_UPDATE_CONTACT_TIMETAG.getLong(0);
    }

    public static void setLastUpdateContactTime(long millisecond) {
        FNPreferences.LAST_UPDATE_CONTACT_TIMETAG.put(millisecond);
    }

    public static void setBizContactUpdateTime(long millisecond) {
        FNPreferences.BIZ_CONTACT_UPDATE_TIME.put(millisecond);
    }

    public static void setUpdateRemarkListTime(long millisecond) {
        FNPreferences.UPDATE_REMARK_LIST_TIMETAG.put(millisecond);
    }

    public static void setCompanyId(String companyId) {
        FNPreferences.COMPANYID.put(companyId);
    }

    public static String getCompanyId() {
        // Fallback is the string "0", not an empty string, so an unset company id still yields a
        // non-empty value.
        return FNPreferences.COMPANYID.getString("0");
    }

    public static long getLastUpdateDepartmentTime() {
        return FNPreferences.LAST_UPDATE_DEPARTMENT_TIMETAG.getLong(0);
    }

    public static void setLastUpdateDepartmentTime(long millisecond) {
        FNPreferences.LAST_UPDATE_DEPARTMENT_TIMETAG.put(millisecond);
    }

    public static int getLastVersion() {
        return FNPreferences.LAST_VERSION.getInt(-1);
    }

    public static void setLastVersion(int version) {
        FNPreferences.LAST_VERSION.put(version);
    }

    public static void setBindMobile(String mobile) {
        FNPreferences.BINDMOBILE.put(mobile);
    }

    public static boolean isSetFirstFavorAction() {
        // Fallback true, so this reports true until setSetFirstFavorAction(false) is called.
        return FNPreferences.SET_FIRST_FAVOR_ACTION.getBoolean(true);
    }

    public static void setSetFirstFavorAction(boolean bool) {
        FNPreferences.SET_FIRST_FAVOR_ACTION.put(bool);
    }

    public static String getPbxPhone() {
        return FNPreferences.PBX_PHONE.getString("");
    }

    public static String getConferencePhone() {
        return FNPreferences.CONFERENCE_PHONE.getString("");
    }

    public static void setConferencePhone(String phone) {
        FNPreferences.CONFERENCE_PHONE.put(phone);
    }

    public static void setCardFields(String jsonCardFields) {
        FNPreferences.CARD_FIELDS.put(jsonCardFields);
    }

    public static String getCardFields() {
        // Fallback is the text of an empty JSON array rather than an empty string; getAppList and
        // getAppGroupSort use the same fallback.
        return FNPreferences.CARD_FIELDS.getString("[]");
    }

    public static int getUserType() {
        // Fallback 1 when no user type is stored.
        return FNPreferences.USER_TYPE.getInt(1);
    }

    public static void setUserType(int userType) {
        FNPreferences.USER_TYPE.put(userType);
    }

    public static long getFetchFavorAction() {
        return FNPreferences.FETCH_FAVOR_ACTION.getLong(0);
    }

    public static void setFetchFavorAction(long time) {
        FNPreferences.FETCH_FAVOR_ACTION.put(time);
    }

    public static void setAppAccount(String appAccount) {
        FNPreferences.APPACCOUNT.put(appAccount);
    }

    public static String getAppAccount() {
        return FNPreferences.APPACCOUNT.getString(null);
    }

    public static void setAppKey2(String appKey) {
        FNPreferences.APPKEY2.put(appKey);
    }

    public static String getAppKey2() {
        return FNPreferences.APPKEY2.getString("");
    }

    public static void setAppList(String appList) {
        FNPreferences.APPLIST.put(appList);
    }

    public static String getAppList() {
        return FNPreferences.APPLIST.getString("[]");
    }

    public static void setSystemScenePermission(String permission) {
        FNPreferences.SYSTEM_SCENE_PERMISSION.put(permission);
    }

    public static String getSystemScenePermission() {
        return FNPreferences.SYSTEM_SCENE_PERMISSION.getString("");
    }

    public static void setUserCompanyType(int companyType) {
        FNPreferences.USER_COMPANY_TYPE.put(companyType);
    }

    public static boolean isSpecialCompanyType() {
        // True only when the stored company type is 7; with nothing stored the fallback 1 makes it
        // false.
        return FNPreferences.USER_COMPANY_TYPE.getInt(1) == 7;
    }

    public static void setBossMode(boolean bool) {
        FNPreferences.IS_BOSS_MODE.put(bool);
    }

    public static boolean isBossMode() {
        return FNPreferences.IS_BOSS_MODE.getBoolean(false);
    }

    public static boolean isNewWorkPanelTutorialShown() {
        return FNPreferences.NEW_WORK_PANEL_TUTORIAL_ISSHOW.getBoolean(false);
    }

    public static void showNewWorkPanelTutorial() {
        // Only ever writes true; no method in this class sets the entry back to false.
        FNPreferences.NEW_WORK_PANEL_TUTORIAL_ISSHOW.put(Boolean.TRUE);
    }

    public static void setCode(String code) {
        FNPreferences.CODE.put(code);
    }

    public static String getAppGroupSort() {
        return FNPreferences.APP_GROUP_SORT.getString("[]");
    }

    public static void setAppGroupSort(String groupSort) {
        FNPreferences.APP_GROUP_SORT.put(groupSort);
    }

    public static void setVisiblePermission(String permission) {
        FNPreferences.VISIBLE_PERMISSION.put(permission);
    }

    public static String getVisiblePermission() {
        // Fallback is empty JSON object text; getVisibleUpdateTime compares against this exact
        // text to pick its result.
        return FNPreferences.VISIBLE_PERMISSION.getString("{}");
    }

    public static void setPbxExtPhone(String pbxExtPhone) {
        FNPreferences.PBX_EXT_PHONE.put(pbxExtPhone);
    }

    public static String getPbxExtPhone() {
        return FNPreferences.PBX_EXT_PHONE.getString("");
    }

    public static void setPbxUserId(String pbxUserId) {
        FNPreferences.PBX_USER_ID.put(pbxUserId);
    }

    public static String getPbxUserId() {
        return FNPreferences.PBX_USER_ID.getString("");
    }

    public static void setPbxUserSecKey(String pbxUserSecKey) {
        FNPreferences.PBX_USER_SECKEY.put(pbxUserSecKey);
    }

    public static String getPbxUserSecKey() {
        return FNPreferences.PBX_USER_SECKEY.getString("");
    }

    public static void setSpecialMail(String specialMail) {
        FNPreferences.SpecialMail.put(specialMail);
    }

    public static void setDefaultIconUrl(String defaultIconUrl) {
        FNPreferences.DEFAULT_ICON_URL.put(defaultIconUrl);
    }

    public static String getDefaultIconUrl() {
        // Falls back to empty JSON object text, as getSpecialOftenContact and getContactIcons also
        // do.
        return FNPreferences.DEFAULT_ICON_URL.getString("{}");
    }

    public static void setDeviceSerial(String deviceSerial) {
        FNPreferences.DEVICE_SERIAL.put(deviceSerial);
    }

    public static String getDeviceSerial() {
        return FNPreferences.DEVICE_SERIAL.getString("");
    }

    public static int getNimState() {
        return FNPreferences.NIM_STATE.getInt(1);
    }

    public static int getItState() {
        return FNPreferences.IT_STATE.getInt(1);
    }

    public static String getSpecialMail() {
        return FNPreferences.SpecialMail.getString(null);
    }

    public static void setSpecialOftenContact(String specialOften) {
        FNPreferences.SPECIAL_OFTEN_CONTACT.put(specialOften);
    }

    public static String getSpecialOftenContact() {
        return FNPreferences.SPECIAL_OFTEN_CONTACT.getString("{}");
    }

    public static void setFileExpire(int days) {
        FNPreferences.FILE_EXPIRE.put(days);
    }

    public static int getFileExpire() {
        // Fallback 91 is the number of days returned when no file expiry has been set.
        return FNPreferences.FILE_EXPIRE.getInt(91);
    }

    public static long getVisibleUpdateTime() {
        long time;
        // Returns the stored visible-update time only while getVisiblePermission returns exactly
        // "{}", which covers both nothing stored and an explicitly stored "{}". Any other
        // permission text forces 1. For example, permission "{}" with time tag 5000 gives 5000.
        // Permission {"a":1} gives 1 whatever the tag holds, and "{}" with no tag gives 0.
        if (TextUtils.equals(getVisiblePermission(), "{}")) {
            time = FNPreferences.UPDATE_VISIBLE_TIMETAG.getLong(0);
        } else {
            time = 1L;
        }

        return time;
    }

    public static int getThirdType() {
        return FNPreferences.THIRD_TYPE.getInt(-1);
    }

    public static void setThirdType(int thirdType) {
        FNPreferences.THIRD_TYPE.put(thirdType);
    }

    public static void setThirdTypeVersion(int typeVersion) {
        FNPreferences.THIRD_TYPE_VERSION.put(typeVersion);
    }


    public static void setAppPrivacyOption(String app, boolean option) {
        JSONObject jsonObject;
        // Empty fallback means no flags are saved yet, so the first call starts from a new object
        // instead of parsing.
        String json = FNPreferences.APP_EXT_PRIVACY.getString("");
        if (TextUtils.isEmpty(json)) {
            jsonObject = new JSONObject();
        } else {
            jsonObject = JSON.parseObject(json);
        }

        // Adds or overwrites this app's flag and writes the whole object back, keeping the other
        // apps' flags. For example, stored {"x":true} plus setAppPrivacyOption("y", false) becomes
        // an object holding both x true and y false.
        jsonObject.put(app, option);
        FNPreferences.APP_EXT_PRIVACY.put(jsonObject.toString());
    }

    public static boolean isAppPrivacyOptionEnabled(String app) {
        String json = FNPreferences.APP_EXT_PRIVACY.getString("");
        if (TextUtils.isEmpty(json)) {
            return false;
        } else {
            // fastjson's getBooleanValue yields false when the key is absent, so an app never set
            // reads as disabled, the same as when nothing at all is stored.
            return JSON.parseObject(json).getBooleanValue(app);
        }
    }

    public static void setPbxPhone(String pbxPhone) {
        FNPreferences.PBX_PHONE.put(pbxPhone);
    }

    public static void setShowContactsNumber(int showContactsNumber) {
        FNPreferences.SHOW_CONTACTS_NUMBER.put(showContactsNumber);
    }

    public static int getShowContactsNumber() {
        return FNPreferences.SHOW_CONTACTS_NUMBER.getInt(0);
    }

    public static void setLastEmoticonUpdateTime(long millisecond) {
        FNPreferences.LAST_EMOTICON_UPDATE_TIME.put(millisecond);
    }

    public static long getLastEmoticonUpdateTime() {
        return FNPreferences.LAST_EMOTICON_UPDATE_TIME.getLong(0);
    }

    public static void setUpdateFrequentListTime(long millisecond) {
        FNPreferences.UPDATE_FREQUENT_LIST_TIMETAG.put(millisecond);
    }

    public static void setUpdateVisibleTime(long millisecond) {
        FNPreferences.UPDATE_VISIBLE_TIMETAG.put(millisecond);
    }

    public static void setNeedReloadTopSession(boolean flag) {
        FNPreferences.NEED_RELOAD_TOP_SESSION.put(flag);
    }

    public static boolean isNeedReloadTopSession() {
        // Fallback true, so a reload is reported as needed until setNeedReloadTopSession(false) is
        // stored.
        return FNPreferences.NEED_RELOAD_TOP_SESSION.getBoolean(true);
    }

    public static boolean isNeedRelogin() {
        return FNPreferences.NEED_RELOGIN.getBoolean(false);
    }

    public static void setNeedRelogin(boolean flag) {
        FNPreferences.NEED_RELOGIN.put(flag);
    }

    public static void setExternContactCompanyTimestamp(long timestamp) {
        FNPreferences.EXTERN_CONTACT_COMPANY_TIMESTAMP.put(timestamp);
    }

    public static long getExternContactCompanyTimestamp() {
        return FNPreferences.EXTERN_CONTACT_COMPANY_TIMESTAMP.getLong(0L);
    }

    public static void setExternContactLocalTimestamp(long timestamp) {
        FNPreferences.EXTERN_CONTACT_LOCAL_TIMESTAMP.put(timestamp);
    }

    public static long getExternContactLocalTimestamp() {
        return FNPreferences.EXTERN_CONTACT_LOCAL_TIMESTAMP.getLong(0L);
    }

    // Loaded team ids are kept as one comma-separated string.
    public static void addMessageLoadedBeforeEnterTeam(String teamId) {
        String loaded = FNPreferences.MESSAGE_LOADED_BEFORE_ENTER_TEAM.getString("");
        // Adding an id already in the list does nothing. An empty list becomes just the id;
        // otherwise the id is appended after a comma, so adding 34 to "12" stores "12,34".
        if (!isMessageLoadedBeforeEnterTeam(teamId)) {
            FNPreferences.MESSAGE_LOADED_BEFORE_ENTER_TEAM.put(!TextUtils.isEmpty(loaded) ? loaded + "," + teamId : teamId);
        }
    }

    public static boolean isMessageLoadedBeforeEnterTeam(String teamId) {
        // Padding both the stored list and the id with commas matches whole entries only. For
        // "12,345", id 34 is looked for as ",34," inside ",12,345," and is not found. An empty
        // stored list becomes ",," and matches no non-empty id.
        return ("," + FNPreferences.MESSAGE_LOADED_BEFORE_ENTER_TEAM.getString("") + ",").contains("," + teamId + ",");
    }

    public static void removeMessageLoadedBeforeEnterTeam(String teamId) {
        String loaded = FNPreferences.MESSAGE_LOADED_BEFORE_ENTER_TEAM.getString("");
        if (isMessageLoadedBeforeEnterTeam(teamId)) {
            // Wrapping the list in commas matches whole ids only, wherever they sit. Removing 34
            // from "12,34,56" gives "12,56"; removing 12 from "12,34" gives "34".
            String wrapped = ("," + loaded + ",").replace("," + teamId + ",", ",");
            // When the removed id was the only entry, the wrapped text is just "," and the stored
            // list becomes empty; otherwise the outer commas are stripped back off.
            FNPreferences.MESSAGE_LOADED_BEFORE_ENTER_TEAM.put(wrapped.length() > 1 ? wrapped.substring(1, wrapped.length() - 1) : "");
        }
    }


    /**
     * Writes each cached indicator followed by a comma, so {a, b} is stored as "a,b," in HashSet
     * iteration order. The trailing comma is harmless because String.split drops trailing empty
     * strings on reload. Does nothing if the cache was never loaded.
     */
    private static void saveIndicatorCache() {
        if (indicatorCache != null) {
            StringBuffer buffer = new StringBuffer();
            for (String indicator : indicatorCache) {
                buffer.append(indicator).append(",");
            }
            setUpdateIndicators(buffer.toString());
        }
    }

    /**
     * Null until getUpdateIndicators first runs. After that it is never reread from storage, so a
     * later setUpdateIndicators call changes the stored string but not this set.
     */
    private static Set<String> indicatorCache;

    /**
     * Returns the cached set itself. Changes a caller makes to it are seen by later calls, but
     * they reach storage only when saveIndicatorCache runs, which happens in
     * removeUpdateIndicator.
     */
    public static Set<String> getUpdateIndicators() {
        if (indicatorCache == null) {
            indicatorCache = new HashSet<>();
            String string = FNPreferences.UPDATE_INDICATORS.getString(null);
            // Null fallback and empty text both leave the set empty.
            if (!TextUtils.isEmpty(string)) {
                // For example "a,b," gives the entries a and b, and duplicate names in the stored
                // text collapse into one set entry.
                String[] indicators = string.split(",");
                for (String indicator : indicators) {
                    indicatorCache.add(indicator);
                }
            }
        }
        return indicatorCache;
    }


    public static void setInvalidOfflineFavor(boolean flag) {
        FNPreferences.INVALID_OFFLINE_FAVOR.put(flag);
    }

    public static boolean isOfflineFavorInvalid() {
        return FNPreferences.INVALID_OFFLINE_FAVOR.getBoolean(false);
    }

    public static final void setOfflineFavors(int count) {
        FNPreferences.OFFLINE_FAVORS.put(count);
    }

    public static int getOfflineFavors() {
        return FNPreferences.OFFLINE_FAVORS.getInt(0);
    }

    public static void setNimToken(String nimToken) {
        FNPreferences.NIMTOKEN.put(nimToken);
    }

    public static String getNimToken() {
        return FNPreferences.NIMTOKEN.getString(null);
    }


    public static void setShunyuToken(String token) {
        FNPreferences.SHUNYU_TOKEN.put(token);
    }


    public static String getShunyuToken() {
        return FNPreferences.SHUNYU_TOKEN.getString(null);
    }

    public static void setCloseClientFileShare(int value) {
        FNPreferences.CLOSE_CLIENT_FILE_SHARE.put(value);
    }

    public static boolean isCloseClientFileShare() {
        // Fallback 1 makes this true when nothing is stored, and only a stored 1 counts as true;
        // isCloseClientFileAssistantOpen follows the same rule.
        return FNPreferences.CLOSE_CLIENT_FILE_SHARE.getInt(1) == 1;
    }

    public static void setCloseClientFileAssistantOpen(int value) {
        FNPreferences.CLOSE_CLIENT_FILEASSISTANT_OPEN.put(value);
    }

    public static boolean isCloseClientFileAssistantOpen() {
        return FNPreferences.CLOSE_CLIENT_FILEASSISTANT_OPEN.getInt(1) == 1;
    }

    public static void setCallShowLoad(boolean flag) {
        FNPreferences.CALL_SHOW_LOAD.put(flag);
    }

    public static boolean isCallShowLoad() {
        return FNPreferences.CALL_SHOW_LOAD.getBoolean(false);
    }

    public static boolean hasEnterBizContact() {
        return FNPreferences.HAS_ENTER_BIZ_CONTACT.getBoolean(false);
    }

    public static void setHasEnterBizContact(boolean value) {
        FNPreferences.HAS_ENTER_BIZ_CONTACT.put(value);
    }

    public static void setAllowCreateDepartmentTeam(int allow) {
        FNPreferences.ACCOUNT_ALLOW_CREATE_DEPARTMENT_TEAM.put(allow);
    }

    public static boolean isAllowCreateDepartmentTeam() {
        // Shares its entry with isAccountAllowCreateDepartmentTeam and both setters, and only a
        // stored 1 is true. The fallbacks differ, 2 here and 0 there, but both give false when
        // nothing is stored.
        return FNPreferences.ACCOUNT_ALLOW_CREATE_DEPARTMENT_TEAM.getInt(2) == 1;
    }

    public static void setCanSearch(int canSearch) {
        FNPreferences.CAN_SEARCH.put(canSearch);
    }

    public static int getCanSearch() {
        // Fallback 2 when no search setting is stored.
        return FNPreferences.CAN_SEARCH.getInt(2);
    }

    public static final boolean isPrivacyPolicyConfirmed() {
        Context cxt = AppCache.getContext().getApplicationContext();
        FNPreferences key = FNPreferences.CONFIRM_PRIVATE_POLICY;
        // Reads through PreferenceUtils with the application context and the entry's tName and
        // kName rather than the entry's own getBoolean; the fallback is true.
        return PreferenceUtils.getBoolean(cxt, key.tName, key.kName, true);
    }

    public static final void setPrivacyPolicyConfirmed(boolean confirmed) {
        Context cxt = AppCache.getContext().getApplicationContext();
        FNPreferences key = FNPreferences.CONFIRM_PRIVATE_POLICY;
        PreferenceUtils.putBoolean(cxt, key.tName, key.kName, confirmed);
    }

    public static final void setEnforceNormalMode(boolean enforced) {
        FNPreferences.ENFORCE_NORMAL_MODE.put(enforced);
    }

    public static final boolean isEnforceNormalMode() {
        // Fallback true until a value is set.
        return FNPreferences.ENFORCE_NORMAL_MODE.getBoolean(true);
    }

    public static final void setSystemEmojiUsed(boolean enforced) {
        FNPreferences.SYSTEM_EMOJI_HASUSED.put(enforced);
    }

    public static final void setVideoMemberLimit(int limit) {
        // Zero or negative limits are ignored, and the previously stored limit stays.
        if (limit > 0) {
            FNPreferences.VIDEO_MEMBER_LIMIT.put(limit);
        }
    }

    public static final int getAppVersion() {
        return FNPreferences.APP_VERSION.getInt(0);
    }

    public static final void setAppVersion(int version) {
        FNPreferences.APP_VERSION.put(version);
    }

    public static final void setUpdateIndicators(String carriers) {
        FNPreferences.UPDATE_INDICATORS.put(carriers);
    }

    public static void removeUpdateIndicator(String indicator) {
        // A null or empty indicator returns without loading the cache.
        if (TextUtils.isEmpty(indicator)) {
            return;
        }

        Set<String> indicators = getUpdateIndicators();
        // The stored string is rewritten only when the indicator was actually present; removing an
        // absent indicator causes no write.
        if (indicators != null && indicators.contains(indicator)) {
            indicators.remove(indicator);
            saveIndicatorCache();
        }
    }

    public static final void setTaskReceiverLimit(int limit) {
        FNPreferences.TASK_RECEIVER_LIMIT.put(limit);
    }

    public static final void setAllowWaterMark(int limit) {
        FNPreferences.ALLOW_WATER_MARK.put(limit);
    }

    public static final int getAllowWaterMark() {
        // Fallback 3 when nothing is stored.
        return FNPreferences.ALLOW_WATER_MARK.getInt(3);
    }

    public static final void setPullFullContacts(boolean pull) {
        FNPreferences.PULL_FULL_CONTACTS.put(pull);
    }

    public static final boolean isPullFullContacts() {
        // Fallback true, so a full contact pull is reported until false is stored.
        return FNPreferences.PULL_FULL_CONTACTS.getBoolean(true);
    }

    public static final void setLocationNew(boolean LOCATION_NEW) {
        FNPreferences.LOCATION_NEW.put(LOCATION_NEW);
    }

    public static final boolean isGetBizNews() {
        return FNPreferences.GET_BIZ_NEWS.getBoolean(true);
    }


    public static final long getCorpDiskSyncTime() {
        return FNPreferences.CORP_DISK_SYNC_TIME.getLong(0);
    }

    public static final void setCorpDiskSyncTime(long time) {
        FNPreferences.CORP_DISK_SYNC_TIME.put(time);
    }

    public static final long getPersonDiskSyncTime() {
        return FNPreferences.PERSON_DISK_SYNC_TIME.getLong(0);
    }

    public static final void setPersonDiskSyncTime(long time) {
        FNPreferences.PERSON_DISK_SYNC_TIME.put(time);
    }

    public static final long getTeamCloudFileSyncTime(long tid) {
        String format = FNPreferences.TEAM_CLOUD_FILE_SYNC_TIMETAG.getString("");
        // The entry holds a JSON object keyed by team id in decimal text. The result is 0 when
        // nothing is stored or the team has no key. For example, with {"42":1000} stored, tid 42
        // gives 1000 and tid 7 gives 0.
        if (TextUtils.isEmpty(format)) {
            return 0;
        } else {
            JSONObject root = JSON.parseObject(format);
            if (root.containsKey(String.valueOf(tid))) {
                return root.getLong(String.valueOf(tid));
            } else {
                return 0;
            }
        }
    }

    public static final void setTeamCloudFileSyncTime(long tid, long msgtime) {
        JSONObject root;
        String format = FNPreferences.TEAM_CLOUD_FILE_SYNC_TIMETAG.getString("");
        // Either way the team's key is set to msgtime, replacing any earlier value and keeping
        // other teams' keys. Setting tid 7 to 500 on {"42":1000} stores an object holding both
        // 42:1000 and 7:500.
        if (TextUtils.isEmpty(format)) {
            root = new JSONObject();
            root.put(String.valueOf(tid), msgtime);
        } else {
            root = JSON.parseObject(format);
            root.put(String.valueOf(tid), msgtime);
        }
        FNPreferences.TEAM_CLOUD_FILE_SYNC_TIMETAG.put(root.toString());
    }

    public static final long getTeamCloudFileSyncNewOperateTime(long tid) {
        // Uses the same per-team JSON object scheme as getTeamCloudFileSyncTime, in a separate
        // entry so the two times kept per team do not overwrite each other.
        String format = FNPreferences.TEAM_CLOUD_FILE_SYNC_NEW_OPERATE_TIMETAG.getString("");
        if (TextUtils.isEmpty(format)) {
            return 0;
        } else {
            JSONObject root = JSON.parseObject(format);
            if (root.containsKey(String.valueOf(tid))) {
                return root.getLong(String.valueOf(tid));
            } else {
                return 0;
            }
        }
    }

    public static final void setTeamCloudFileSyncNewOperateTime(long tid, long msgtime) {
        JSONObject root;
        // Mirrors setTeamCloudFileSyncTime on the new-operate entry: it parses the object or
        // starts an empty one, sets this team's key and writes the whole object back.
        String format = FNPreferences.TEAM_CLOUD_FILE_SYNC_NEW_OPERATE_TIMETAG.getString("");
        if (TextUtils.isEmpty(format)) {
            root = new JSONObject();
            root.put(String.valueOf(tid), msgtime);
        } else {
            root = JSON.parseObject(format);
            root.put(String.valueOf(tid), msgtime);
        }
        FNPreferences.TEAM_CLOUD_FILE_SYNC_NEW_OPERATE_TIMETAG.put(root.toString());
    }

    public static final void setCloudDiskTab(int tabshow) {
        FNPreferences.CLOUD_DISK_TAB.put(tabshow);
    }

    public static final int getCloudDiskTab() {
        // Fallback 1 when no tab setting is stored.
        return FNPreferences.CLOUD_DISK_TAB.getInt(1);
    }

    public static void setDoubleClickAudioRecordTip(boolean bool) {
        FNPreferences.DOUBLE_CLICKE_AUDIO_RECORD_TIP.put(bool);
    }

    public static boolean isDoubleClickAudioRecordTip() {
        return FNPreferences.DOUBLE_CLICKE_AUDIO_RECORD_TIP.getBoolean(true);
    }

    public static boolean isShowBizNews() {
        return FNPreferences.SHOW_BIZ_NEWS.getBoolean(false);
    }

    public static void setMobileBind(int mobileBind) {
        // Stores true only for 1, like setEmailBind.
        FNPreferences.IS_MOBILE_BIND.put(mobileBind == 1);
    }


    public static boolean isNimMeetingStartMicSwitch() {
        // The meeting mic, camera and tips switches all fall back to true until set.
        return FNPreferences.NIMMEETING_START_MEETING_MIC_SWITCH.getBoolean(true);
    }

    public static void setNimMeetingStartMicSwitch(boolean nimMeetingStartMicSwitch) {
        FNPreferences.NIMMEETING_START_MEETING_MIC_SWITCH.put(nimMeetingStartMicSwitch);
    }

    public static boolean isNimMeetingStartCameraSwitch() {
        return FNPreferences.NIMMEETING_START_MEETING_CAMERA_SWITCH.getBoolean(true);
    }

    public static void setNimMeetingStartCameraSwitch(boolean nimMeetingStartCameraSwitch) {
        FNPreferences.NIMMEETING_START_MEETING_CAMERA_SWITCH.put(nimMeetingStartCameraSwitch);
    }

    public static boolean isNimMeetingStartTipsShow() {
        return FNPreferences.NIMMEETING_START_MEETING_TIPS_SHOW.getBoolean(true);
    }

    public static void setNimMeetingStartTipsShow(boolean nimMeetingStartTipsShow) {
        FNPreferences.NIMMEETING_START_MEETING_TIPS_SHOW.put(nimMeetingStartTipsShow);
    }

    public static String getContactIcons() {
        return FNPreferences.CONTACT_ICONS.getString("{}");
    }

    public static void setContactIcons(String icons) {
        FNPreferences.CONTACT_ICONS.put(icons);
    }

    public static boolean isAccountAllowCreateDepartmentTeam() {
        return FNPreferences.ACCOUNT_ALLOW_CREATE_DEPARTMENT_TEAM.getInt(0) == 1;
    }

    public static void setAccountAllowCreateDepartmentTeam(int allow) {
        FNPreferences.ACCOUNT_ALLOW_CREATE_DEPARTMENT_TEAM.put(allow);
    }

    public static void setBits(String bits) {
        FNPreferences.USER_BITS.put(bits);
    }
}
