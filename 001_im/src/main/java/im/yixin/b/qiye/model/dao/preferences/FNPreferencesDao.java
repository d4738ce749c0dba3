/*
 * Typed reads and writes of key-value preference entries, plus the table and key names they use.
 * Each getter and put resolves the application Context from AppCache and passes PreferenceUtils
 * the table name from the FNPreferences argument's getTabName() and its kName key. Getters take
 * the caller's default for the case where nothing is stored. put chooses a typed writer from the
 * entry's mType, so the stored type depends on the descriptor, not on the runtime class of the
 * value. The nested interfaces group constants by table: each has a tableName, an isAccount flag
 * and the key strings for that table.
 */
package im.yixin.b.qiye.model.dao.preferences;

import android.content.Context;

import im.yixin.qiye.common.util.PreferenceUtils;
import im.yixin.b.qiye.model.cache.AppCache;

/**
 * Holds only static members and no state of its own, so all reads and writes share whatever
 * storage PreferenceUtils keeps for a given Context, table name and key.
 */
public class FNPreferencesDao {
    /**
     * Returns defValue when no value is stored under this table and key; each getter below follows
     * the same pattern and differs only in the PreferenceUtils method called.
     */
    public static boolean getBoolean(FNPreferences preferences, boolean defValue) {
        return PreferenceUtils.getBoolean(AppCache.getContext().getApplicationContext(), preferences.getTabName(), preferences.kName, defValue);
    }

    public static float getFloat(FNPreferences preferences, float defValue) {
        return PreferenceUtils.getFloat(AppCache.getContext().getApplicationContext(), preferences.getTabName(), preferences.kName, defValue);
    }

    /**
     * The caller, not the descriptor, picks the read type here, so an int read of an entry whose
     * mType is LONG relies on PreferenceUtils to settle the mismatch.
     */
    public static int getInt(FNPreferences preferences, int defValue) {
        return PreferenceUtils.getInt(AppCache.getContext().getApplicationContext(), preferences.getTabName(), preferences.kName, defValue);
    }

    public static long getLong(FNPreferences preferences, long defValue) {
        return PreferenceUtils.getLong(AppCache.getContext().getApplicationContext(), preferences.getTabName(), preferences.kName, defValue);
    }

    /**
     * defValue may be any String the caller picks, including null, and is passed through unchanged
     * as the fallback.
     */
    public static String getString(FNPreferences preferences, String defValue) {
        return PreferenceUtils.getString(AppCache.getContext().getApplicationContext(), preferences.getTabName(), preferences.kName, defValue);
    }

    /**
     * 设置K-V对应的值
     *
     * @param preferences 配置对应的对象
     * @param value 值
     * @return 是否设置成功
     */
    public static boolean put(FNPreferences preferences, Object value) {
        // The application Context is resolved again on every call rather than cached, so these
        // methods depend on AppCache already holding a Context when they run.
        Context context = AppCache.getContext().getApplicationContext();
        // mType is read straight from the field, while the table name comes from getTabName(), so
        // both have to be set on the descriptor before put is called.
        FNPreferenceType type = preferences.mType;
        // Each branch casts the Object to the boxed type that matches mType. For example, passing
        // Long 5L for an INT entry throws ClassCastException rather than converting. The BOOLEAN
        // branch unboxes through (boolean), so a null value there throws NullPointerException. A
        // null mType fails at this first equals call.
        if(type.equals(FNPreferenceType.INT))
            return PreferenceUtils.putInt(context, preferences.getTabName(), preferences.kName, (Integer) value);
        else if(type.equals(FNPreferenceType.FLOAT))
            return PreferenceUtils.putFloat(context, preferences.getTabName(), preferences.kName, (Float) value);
        else if(type.equals(FNPreferenceType.LONG))
            return PreferenceUtils.putLong(context, preferences.getTabName(), preferences.kName, (Long) value);
        else if(type.equals(FNPreferenceType.BOOLEAN))
            return PreferenceUtils.putBoolean(context, preferences.getTabName(), preferences.kName, (boolean) value);
        else if(type.equals(FNPreferenceType.STRING))
            return PreferenceUtils.putString(context, preferences.getTabName(), preferences.kName, (String) value);
        // Reached only when mType equals none of the five listed types; in that case nothing is
        // written and the result is false, the same value a failed write can return.
        return false;
    }


    /**
     * Constants for the "common" table. Interface fields are implicitly public static final, so
     * tableName, isAccount and every key here are compile-time constants.
     */
    public interface Common {
        String tableName = "common";
        /**
         * isAccount is false here. Within this class it is only declared and never read, so its
         * effect depends on code that reads it elsewhere.
         */
        boolean isAccount = false;
        String COMMON_BUSINESS_CONFIG = "COMMON_BUSINESS_CONFIG";
        String key_account = "account";
        /**
         * The stored key text ends with a space, so a lookup must use this constant rather than
         * retype "agree_policy" without the space, or it addresses a different entry.
         */
        String key_agree_policy = "agree_policy ";
        String key_app_account = "app_account";
        String key_app_account_type = "app_account_type";
        String key_bindmobile = "bindmobile";
        String key_code = "code";
        String key_company_id = "companyid";
        String key_companytype = "companytype";
        String key_current_lan = "current_lan";
        String key_current_lan_name = "current_lan_name";
        String key_current_lan_version = "current_lan_version";
        String key_device_serial = "key_device_serial";
        String key_email = "email";
        /**
         * Like key_agree_policy, this key text has a trailing space that is part of the key.
         */
        String key_has_logout = "has_logout ";
        String key_hasbind = "hasbind";
        String key_http_key2 = "key2";
        String key_is_biz_email = "bizemail";
        String key_logout_type = "logout_type";
        String key_needbind = "needbind";
        String key_nim_token = "nim_token";
        String key_photo_quick_send_id = "photo_quick_send_id";
        String key_security_rule = "security_rule";
        String key_show_guide = "show_guide";
        /**
         * The string value, not the constant name, is the key text, and here the two differ in
         * spelling. The constant can be renamed freely, but editing the string points lookups at a
         * different entry from the one already stored.
         */
        String key_shunyu_token = "shuyu_token";
        String key_special_mail = "special_mail";
        String key_third_type = "key_third_type";
        String key_third_type_update_version = "key_third_type_update_version";
        String key_tip_guide_value = "key_tip_guide_value";
        String key_top_local_data_sync = "key_top_local_data_sync";
        String key_voice_trans_first_use = "voice_trans_first_use";
        /**
         * The trailing space is part of the key text, as with key_agree_policy and key_has_logout.
         */
        String key_web_cache_meta_data = "web_cache_meta_data ";
        String need_reload_top_session = "need_reload_top_session";
        String need_relogin = "need_relogin";
        String secret_protocol_hasread = "secret_protocol_hasread";
        String sip_config_sever = "sip_config_sever";
        String sip_config_stun = "sip_config_stun";
        String sip_enable_ice = "sip_enable_ice";
        String sip_enable_stun = "sip_enable_stun";
        String has_float_window_permission = "has_float_window_permission";
        String request_overlay_permission_dialog_show = "request_overlay_permission_dialog_show";
        String set_first_favor_action = "set_first_favor_action";
        String appaide_v2_dataload="appaide_v2_dataload";
        String account_allow_create_department_team = "account_allow_create_department_team";
        String revoke_action_isopen = "revoke_action_isopen";
    }

    /**
     * Keys for the "Work" table. Table names are plain strings, so the capital W here and the
     * lowercase "common" above are distinct names and must be kept exactly.
     */
    public interface Work {
        String tableName = "Work";
        boolean isAccount = true;
        String is_first_enter_phone_meeting = "is_first_enter_phone_meeting";
        String clip_detect_last_url = "clip_detect_last_url";
        /**
         * The key text keeps a trailing space, so it differs from "detected_url_count".
         */
        String detected_url_count = "detected_url_count ";
        String has_enter_biz_contact = "has_enter_biz_contact";
        String worksns_unread_feed_count = "worksns_unread_feed_count";
        String worksns_unread_notice_count = "worksns_unread_notice_count";
        String worksns_last_unread_account = "worksns_last_unread_account";
        String worksns_feed_list = "worksns_feed_list";
        /**
         * The stored text says "topics" while the constant says "topic"; code must go through the
         * constant to reach the same entry.
         */
        String worksns_topic_list_cache = "worksns_topics_list_cache";
        String company_type = "company_type";
        String key_app_list = "app_list";
        String contact_update_time = "contact_update_time";
        /**
         * The key text "work_sns_has_post" does not follow the constant name, so searching stored
         * data by the constant name will not find it.
         */
        String worksns_has_post_url = "work_sns_has_post";
        String bind_mail = "bind_mail";
        String bind_inline_mail = "bind_inline_mail";
        String is_load_bind_mail = "is_load_bind_mail";
        String is_load_bind_inline_mail = "is_load_bind_inline_mail";
    }

    /**
     * Keys for the "Settings" table, flagged isAccount true like most tables in this class.
     */
    public interface Settings {
        String tableName = "Settings";
        boolean isAccount = true;
        String key_account_protect = "account_protect";
        String key_active_account_protect = "active_account_protect";
        String key_app_ext_functions = "key_app_ext_functions";
        String key_app_scene_permission="app_scene_permission";
        String video_member_limit = "video_member_limit";
        /**
         * The key text is spelled "crm_usre_set_pw". Changing it to match the constant name would
         * point at a different entry than the one existing data was written under.
         */
        String key_crm_user_set_pw = "crm_usre_set_pw";
        String key_dismiss_team = "dismiss_team";
        String key_has_request_notification = "key_has_request_notification";
        /**
         * The constant is spelled "stae" but the stored text is "it_state"; the same split applies
         * to key_nim_stae below.
         */
        String key_it_stae = "it_state";
        String key_last_upload_sms_count = "key_last_upload_sms_count";
        String key_multiply_mobile_notify = "multiply_mobile_notify";
        String key_nim_stae = "nim_state";
        String key_old_user = "old_user";
        String key_show_init_dialog = "show_init_dialog";
        String key_sip_meeting_tutorial_show_times = "key_sip_meeting_tutorial_show_times";
        String key_user_status = "user_status";
        String key_work_app = "work_app";
        String last_version = "last_version";
        String team_tutorial_show = "team_tutorial_show";
        /**
         * This key and p2p_tutorial_show2 are separate keys from the ones without the suffix, so
         * each has its own stored value.
         */
        String team_tutorial_show2 = "team_tutorial_show2";
        String confirm_private_policy = "confirm_private_policy";
        String p2p_tutorial_show = "p2p_tutorial_show";
        String p2p_tutorial_show2 = "p2p_tutorial_show2";
        String app_group_sort = "app_group_sort";
        String file_send_new = "file_send_new";
        String pbx_phone = "pbx_phone";
        String pbx_ext_phone = "pbx_ext_phone";
        String pbx_user_id = "pbx_user_id";
        String pbx_user_seckey = "pbx_user_seckey";
        String conference_phone = "conference_phone";
        String app_version = "app_version";
        String get_biz_news = "get_biz_news";
        String audio_chat_action_new = "audio_chat_action_new";
        String video_chat_action_new = "video_chat_action_new";
        String user_type = "user_type";
        String client_close_file_assistant = "client_close_file_assistant";
        String task_receiver_limit = "task_receiver_limit";
        String config_water_mark = "config_water_mark";
        String pull_full_contacts = "pull_full_contacts";
        String update_indicators = "update_indicators";
        String senior_limit_list_raw = "senior_limit_list_raw";
        String new_todo_msg_last_tab = "new_todo_msg_last_tab";
        String file_cloud_disk = "file_cloud_disk";
        String cloud_disk_tab = "cloud_disk_tab";
        String user_config = "user_config";
        String person_disk_sync_time = "person_disk_sync_time";
        String corp_disk_sync_time = "corp_disk_sync_time";
        String security_unlock_finger_print_try_times = "security_unlock_finger_print_try_times";
        String security_unlock_gesture_pwd = "security_unlock_gesture_pwd";
        String security_unlock_gesture_try_times = "security_unlock_gesture_try_times";
        String security_unlock_type = "security_unlock_type";
        String security_unlock_setting_dialog_show = "security_unlock_setting_dialog_show";
        String new_work_panel_tutorial_isshow = "new_work_panel_tutorial_isshow";
        String global_search_tutorial_isshow = "global_search_tutorial_isshow";
        String question_new = "question_new";
        String take_video_new = "take_video_new";
        String location_new = "location_new";
        String client_close_file_share="client_close_file_share";
        String sip_records_timestamp = "sip_records_timestamp";
        String sip_records_cache = "sip_records_cache";
        /**背景弹窗权限是否已弹窗提示*/
        String background_popup_permission_dialog = "background_popup_permission_dialog";

        //语音会议系列参数
        /**
         *开始会议配置：
         */
        String nim_meeting_start_mic_switch = "nim_meeting_start_mic_switch";
        /**
         * 摄像头
         */
        String nim_meeting_start_camera_switch = "nim_meeting_start_camera_switch";
        /**
         * 是否显示提示
         */
        String nim_meeting_start_show_tips = "nim_meeting_start_show_tips";

        /**
         * These two keys sit apart from the meeting keys above and are separate entries in the
         * same Settings table.
         */
        String extern_contact_local_timestamp = "extern_contact_local_timestamp";
        String extern_contact_company_timestamp = "extern_contact_company_timestamp";
    }

    /**
     * Keys for the "contact" table. Key texts here mix upper-case and lower-case forms, and
     * because keys are case-sensitive each must be used exactly as written.
     */
    public interface Contact {
        String tableName = "contact";
        boolean isAccount = true;
        String CONTACTS_UPDATE_VERSION = "CONTACTS_UPDATE_VERSION";
        String LAST_UPDATE_DEPARTMENT_TIME = "last_update_department_time";
        String LAST_UPDATE_CONTACT_TIME = "last_update_contact_time";
        String UPDATE_FRIEND_LIST_TIMETAG = "UPDATE_FRIEND_LIST_TIMETAG";
        String UPDATE_BLACK_LIST_TIMETAG = "UPDATE_BLACK_LIST_TIMETAG";
        String NEED_RELOAD_CONTACT = "need_reload_contact";
        String CONTACTS_LOADED = "CONTACTS_LOADED";
        String CONTACTS_REINIT = "CONTACTS_REINIT";
        String CONTACTS_CLEAR_PERSONAL_CONTACT_FIRST_INIT = "CONTACTS_CLEAR_PERSONAL_CONTACT_FIRST_INIT";
        String DEFAULT_ICON_URL = "default_icon_url";
        String SHOW_CONTACT_UPDATE = "show_contact_update";
        String SHOW_CONTACTS_NUMBER = "show_contacts_number";
        String UPDATE_FREQUENT_LIST_TIMETAG = "update_frequent_list_timetag";
        String CALLING_SHOW_LOAD = "calling_show_load";
        String CALLING_SHOW_OPEN = "calling_show_open";
        String SHOW_BIZ_NEWS = "show_biz_news";
        String SPECIAL_OFTEN_CONTACT = "SPECIAL_OFTEN_CONTACT";
        String CONTACT_LOADING = "contact_loading";
        String SIP_RECORDS = "SIP_RECORDS";
        String CARD_FIELDS = "card_fields";
        String CAN_SEARCH = "can_search";
        String SIP_INFO = "SIP_INFO";
        String IS_MOBILE_BIND = "IS_MOBILE_BIND";
        String IS_EMAIL_BIND = "IS_EMAIL_BIND";
        String UPDATE_PERSONAL_LIST_TIMETAG = "UPDATE_PERSONAL_LIST_TIMETAG";
        String UPDATE_REMARK_LIST_TIMETAG = "update_remark_list_timetag";
        String TEAM_CLOUD_FILE_SYNC_TIME = "TEAM_CLOUD_FILE_SYNC_TIME";
        String TEAM_CLOUD_FILE_SYNC_NEW_OPERATE_TIME = "TEAM_CLOUD_FILE_SYNC_NEW_OPERATE_TIME";
        /**直播会议的可见权限*/
        String VISIBLE_PERMISSION = "VISIBLE_PERMISSION";
        /**直播会议的可见权限配置更新时间*/
        String UPDATE_VISIBLE_TIMETAG = "UPDATE_VISIBLE_TIMETAG";
        /**
         * The constant says "CONF" but the key text is "PERMISSION_CONFIG_INFO"; only the string
         * is the key that gets stored.
         */
        String PERMISSION_CONF_INFO = "PERMISSION_CONFIG_INFO";

    }

    /**
     * The table is named "UrgeManager", which differs from the interface name, so the same data
     * cannot be reached by a table called "Urge".
     */
    public interface Urge {
        String tableName = "UrgeManager";
        boolean isAccount = true;
        String key_urge_open = "key_urge_open";
        String key_urge_use_times = "key_urge_use_times";
        String key_last_urge_send_time = "key_last_urge_send_time";
        String key_urge_ignore_times = "key_urge_ignore_times";
    }

    /**
     * Keys for the "favors" table, a plural name unlike the interface name.
     */
    public interface Favor {
        String tableName = "favors";
        boolean isAccount = true;
        /**
         * 上次拉取收藏的时间戳
         */
        String fetch_timetag = "fetch_timetag";
        /**
         * 本地是否已经将失效的收藏批量删除过了
         */
        String isInvalidFavorDeleted = "is_invalid_favor_deleted";

        /**
         * 离线收藏数量
         */
        String offlineFavorNumber = "offline_favor_number";
        /**
         * 收藏是否已经超出
         */
        String favor_exceed = "favor_exceed";
    }

    /**
     * isAccount is false here, as for Common, SystemEmoji, OPlatform and Upgrade; the other tables
     * in this class set it true.
     */
    public interface Session {
        String tableName = "session";
        boolean isAccount = false;
        String double_clicke_audio_record_tip = "double_clicke_audio_record_tip";
        String message_loaded_before_enter_team = "message_loaded_before_enter_team";
    }

    /**
     * The two fetch-time keys are separate entries, so updating one leaves the other unchanged.
     */
    public interface Sms {
        String tableName = "sms";
        boolean isAccount = true;
        String last_update_fetch_time = "last_update_fetch_time";
        String last_create_fetch_time = "last_create_fetch_time";
    }

    /**
     * enforce_boss_mode and enforce_normal_mode are stored as two independent keys; nothing in
     * this class keeps them consistent with each other or with is_boss_mode.
     */
    public interface Boss {
        String tableName = "boss";
        boolean isAccount = true;
        String is_first_enter = "is_first_enter";
        String is_boss_mode = "is_boss_mode";
        String enforce_boss_mode = "enforce_boss_mode";
        String enforce_normal_mode = "enforce_normal_mode";
    }

    /**
     * Keys for the "OpenPlatform" table, whose name differs from the interface name OPlatform.
     */
    public interface OPlatform {
        String tableName = "OpenPlatform";
        boolean isAccount = false;
        String our_web_list = "our_web_list";
        String our_oauth_list = "our_oauth_list";
        String webview_front_size = "webview_front_size";
        String imp_notice_count = "imp_notice_count";
        String imp_notice_creators = "imp_notice_creators";
        String tel_hint_count = "tel_hint_count";
        String tel_now_enter_flag = "tel_now_enter_flag";
    }

    /**
     * Keys for the "emoticon" table, kept apart from the "system_emoji" table below.
     */
    public interface Emoticon {
        String tableName = "emoticon";
        boolean isAccount = true;
        String last_emoticon_name = "last_emoticon_name";
        String last_emoticon_update_time = "last_emoticon_update_time";
    }

    /**
     * The constants rawData and hasUsed have key texts "raw_data" and "system_emoji_used", which
     * do not match the constant names.
     */
    public interface SystemEmoji {
        String tableName = "system_emoji";
        boolean isAccount = false;
        String rawData = "raw_data";
        String hasUsed = "system_emoji_used";
    }

    /**
     * A single key, file_expire, in the "fileConfig" table, whose name uses mixed case.
     */
    public interface FileConfigs {
        String tableName = "fileConfig";
        boolean isAccount = true;
        String fileExpire = "file_expire";
    }

    /**
     * Keys for the "upgrade" table. Its last_check_time and last_remind_time are separate entries.
     */
    public interface Upgrade {
        String tableName = "upgrade";
        boolean isAccount = false;
        String last_check_time = "last_check_time";
        String last_remind_time = "last_remind_time";
        String key_enforce_msg = "enforce_msg";
    }

    /**
     * Keys for the "Notification" table, named with a capital N.
     */
    public interface Notification {
        String tableName = "Notification";
        boolean isAccount = true;
        String key_sb_notify_toggle = "sb_notify_toggle";
        String key_status_bar_notification_config = "status_bar_notification_config";
    }

    public interface Todo {
        String tableName = "todo";
        boolean isAccount = true;
        /**
         * The constant is plural, "labels", but the key text is singular, "label_timetag", so code
         * must go through the constant to reach the stored entry.
         */
        String labels_timetag = "label_timetag";
        String unread_task_message = "unread_task_message";
        String tasks_timetag = "tasks_timetag";
        String todo_tour = "todo_tour";
        String todo_action = "todo_action";
        String add_task_tour = "add_task_tour";
    }

}
