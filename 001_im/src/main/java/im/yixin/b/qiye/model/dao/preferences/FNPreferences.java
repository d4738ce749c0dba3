/*
 * Maps each named setting of the app to one stored value, described by a table name (tName), a key
 * (kName), a value type and a flag saying whether the value belongs to the logged-in account.
 * Callers read a value with one of the typed getters or write it with put. Each of these passes
 * the constant itself to FNPreferencesDao, so the DAO receives all four fields in one argument.
 * getTabName builds the table name an entry lives in: account-scoped entries get the current
 * account prepended, and the others use tName unchanged. Two constants may declare the same table,
 * key, type and scope, and then they address one stored value.
 */
package im.yixin.b.qiye.model.dao.preferences;

import app.preferences.AppPreferences;

/**
 * 定义各种使用到的SharedPreferences
 */
public enum FNPreferences {
    // 企业网盘同步状态（对应的value是上次同步的时间）
    CORP_DISK_SYNC_TIME("Settings", "corp_disk_sync_time", FNPreferenceType.LONG, true),

    // 个人网盘同步状态（对应的value是上次同步的时间）
    PERSON_DISK_SYNC_TIME("Settings", "person_disk_sync_time", FNPreferenceType.LONG, true),

    // 文件过期时间
    FILE_EXPIRE("fileConfig", "file_expire", FNPreferenceType.INT, true),

    // 收藏离线个数
    OFFLINE_FAVORS("favors", "offline_favor_number", FNPreferenceType.INT, true),
    // 是否已经删除了无效的收藏
    INVALID_OFFLINE_FAVOR("favors", "is_invalid_favor_deleted", FNPreferenceType.BOOLEAN, true),

    // 常用功能的新功能标记
    LOCATION_NEW("Settings", "location_new", FNPreferenceType.BOOLEAN, true),
    /**
     * Like the entry above, these flags use tab "Settings" with mIsAccount true, so getTabName
     * yields "<account>#Settings" and every account keeps its own copy of each marker.
     */
    FILE_SEND_NEW("Settings", "file_send_new", FNPreferenceType.BOOLEAN, true),
    CLOUD_DISK_NEW("Settings", "file_cloud_disk", FNPreferenceType.BOOLEAN, true),
    QUESTION_NEW("Settings", "question_new", FNPreferenceType.BOOLEAN, true),
    TAKE_VIDEO_NEW("Settings", "take_video_new", FNPreferenceType.BOOLEAN, true),

    // 云盘的tab状态
    CLOUD_DISK_TAB("Settings", "cloud_disk_tab", FNPreferenceType.INT, true),

    // 登录状态
    ACCOUNT("common", "account", FNPreferenceType.STRING, false),
    /**
     * The entries in this login group all use tab "common" with mIsAccount false, so getTabName
     * returns plain "common" whichever account is current and every account sees the same stored
     * values.
     */
    SHUNYU_TOKEN("common", "shuyu_token", FNPreferenceType.STRING, false),
    NIMTOKEN("common", "nim_token", FNPreferenceType.STRING, false),
    APPACCOUNT("common", "app_account", FNPreferenceType.STRING, false),
    /**
     * Declared INT, so it is read with getInt; nothing in this enum stops a caller from using a
     * different typed getter, and the result of that depends on FNPreferencesDao.
     */
    ACCOUNT_TYPE("common", "app_account_type", FNPreferenceType.INT, false),
    SpecialMail("common", "special_mail", FNPreferenceType.STRING, false),
    APPKEY2("common", "key2", FNPreferenceType.STRING, false),
    COMPANYID("common", "companyid", FNPreferenceType.STRING, false),
    /**
     * HASBIND is an INT rather than a BOOLEAN, so it is read with getInt and written by passing an
     * int to put.
     */
    HASBIND("common", "hasbind", FNPreferenceType.INT, false),
    BINDMOBILE("common", "bindmobile", FNPreferenceType.STRING, false),
    NEEDBIND("common", "needbind", FNPreferenceType.INT, false),
    CODE("common", "code", FNPreferenceType.STRING, false),
    /**
     * COMPANYTYPE is unscoped in "common"; USER_COMPANY_TYPE further down is a separate,
     * account-scoped INT in "Work", so the two never share storage.
     */
    COMPANYTYPE("common", "companytype", FNPreferenceType.INT, false),

    // 升级提醒状态（对应的value是上次提醒的时间）
    UPGRADE_REMIND("upgrade", "last_remind_time", FNPreferenceType.LONG, false),
    // 升级检测状态（对应的value是上次检测的时间）
    UPGRADE_CHECK("upgrade", "last_check_time", FNPreferenceType.LONG, false),
    // 强制升级文案
    ENFORCE("upgrade", "enforce_msg", FNPreferenceType.STRING, false),
    // 是否为b邮箱
    IS_BIZ("common", "bizemail", FNPreferenceType.BOOLEAN, false),
    // 邮箱
    EMAIL("common", "email", FNPreferenceType.STRING, false),

    // 用户状态
    STATUS("Settings", "user_status", FNPreferenceType.INT, true),

    // 音视频会话功能引导
    AUDIO_CHAT_ACTION_NEW("Settings", "audio_chat_action_new", FNPreferenceType.BOOLEAN, true),
    /**
     * Pairs with the audio flag above: same tab and scope but a separate key, so each guide is
     * tracked on its own.
     */
    VIDEO_CHAT_ACTION_NEW("Settings", "video_chat_action_new", FNPreferenceType.BOOLEAN, true),

    // 是否已经拉取过了全量用户列表
    PULL_FULL_CONTACTS("Settings", "pull_full_contacts", FNPreferenceType.BOOLEAN, true),

    // 是否显示了统一隐私协议
    CONFIRM_PRIVATE_POLICY("Settings", "confirm_private_policy", FNPreferenceType.BOOLEAN, true),
    // 状态栏通知配置
    NOTIFY_TOGGLE("Notification", "sb_notify_toggle", FNPreferenceType.BOOLEAN, true),
    /**
     * Shares the "Notification" tab with the toggle above but is declared STRING, so it is read
     * back through getString rather than getBoolean.
     */
    NOTIFICATION_CONFIG("Notification", "status_bar_notification_config", FNPreferenceType.STRING, true),

    /**
     * Unlike the account-scoped flags around it, this logout marker is unscoped, so its table is
     * plain "common".
     */
    LOGOUTTYPE("common", "logout_type", FNPreferenceType.INT, false),

    // 工作台应用列表缓存
    APPLIST("Work", "app_list", FNPreferenceType.STRING, true),
    // 通信录最后一次更新时间
    BIZ_CONTACT_UPDATE_TIME("Work", "contact_update_time", FNPreferenceType.LONG, true),
    // 是否进入过通信录
    HAS_ENTER_BIZ_CONTACT("Work", "has_enter_biz_contact", FNPreferenceType.BOOLEAN, true),
    // 快速发图最后一条数据Id
    QUICK_SEND_PHOTO("Work", "photo_quick_send_id", FNPreferenceType.LONG, true),

    // OpenPlatform缓存的我方web应用列表
    OUR_WEB_LIST("OpenPlatform", "our_web_list", FNPreferenceType.STRING, false),
    // 需要在通讯录中显示的公告号
    IMP_NOTICE_CREATORS("OpenPlatform", "imp_notice_creators", FNPreferenceType.STRING, false),
    // 电话提示次数
    TEL_HINT_COUNT("OpenPlatform", "tel_hint_count", FNPreferenceType.INT, false),
    // 公告号消息提醒信息记录
    IMP_NOTICE_COUNT_HINT("OpenPlatform", "imp_notice_count", FNPreferenceType.STRING, false),
    // OpenPlatform缓存的我方oauth应用列表
    OUR_OAUTH_LIST("OpenPlatform", "our_oauth_list", FNPreferenceType.STRING, false),

    // WebView组件字体大小基准
    WEBVIEW_FRONT_SIZE("OpenPlatform", "webview_front_size", FNPreferenceType.INT, false),

    // WorkSns主页缓存
    WORKSNS_FEEDS_CACHE("Work", "worksns_feed_list", FNPreferenceType.STRING, true),

    // 剪切板粘贴内容缓存
    CLIP_DETECT_LAST_URL("Work", "clip_detect_last_url", FNPreferenceType.STRING, true),
    /**
     * The key includes a trailing space, and stored data is found only under this exact string, so
     * trimming it would leave values written earlier under the old key unreachable.
     */
    DETECTED_URL_COUNT("Work", "detected_url_count ", FNPreferenceType.INT, true),

    // 应用内邮箱
    BIND_MAIL("Work", "bind_mail", FNPreferenceType.STRING, true),
    // 是否加载过应用内绑定的邮箱
    IS_LOAD_BIND_EMAIL("Work","is_load_bind_mail",FNPreferenceType.BOOLEAN, true),

    // 应用内工作邮箱
    BIND_INLINE_MAIL("Work", "bind_inline_mail", FNPreferenceType.STRING, true),
    // 是否加载过应用内绑定的邮箱
    IS_LOAD_BIND_INLINE_EMAIL("Work","is_load_bind_inline_mail",FNPreferenceType.BOOLEAN, true),

    /**
     * Declared STRING, so it is read through getString and written with text.
     */
    WORKSNS_HAS_POST_URL("Work", "work_sns_has_post", FNPreferenceType.STRING, true),

    // boss模式保存 start
    // 是否是boss模式
    IS_BOSS_MODE("boss", "is_boss_mode", FNPreferenceType.BOOLEAN, true),
    // 是否是初次进入boss模式
    IS_FIRST_ENTER_BOSS("boss","is_first_enter", FNPreferenceType.BOOLEAN,true),
    // boss模式保存 end

    // 用户类型
    USER_TYPE("Settings", "user_type", FNPreferenceType.INT, true),
    // 获取用户相关信息
    USER_CONFIG("Settings", "user_config", FNPreferenceType.STRING, true),
    // 版本
    APP_VERSION("Settings", "app_version", FNPreferenceType.INT, true),
    // 是否已经获取了应用新闻通知
    GET_BIZ_NEWS("Settings", "get_biz_news", FNPreferenceType.BOOLEAN, true),
    // work sns未读数
    WORKSNS_FEEDS_UNREAD("Work", "worksns_unread_feed_count", FNPreferenceType.INT, true),
    /**
     * Both unread counters are INT and account-scoped, so for account "u1" they are stored in
     * "u1#Work".
     */
    WORKSNS_NOTICE_UNREAD("Work", "worksns_unread_notice_count", FNPreferenceType.INT, true),
    /**
     * Holds account text rather than a count, in the same table as the counters above.
     */
    WORKSNS_NOTICE_LAST_UNREAD_ACCOUNT("Work", "worksns_last_unread_account", FNPreferenceType.STRING, true),

    /**
     * Topic list cache kept as account-scoped text in "<account>#Work".
     */
    WORKSNS_TOPIC_LIST("Work","worksns_topics_list_cache",FNPreferenceType.STRING,true),

    // 是否需要重新登录
    NEED_RELOGIN("common", "need_relogin", FNPreferenceType.BOOLEAN, false),

    // 是否进行过APPAIDE_V2表的dataload
    APP_AIDE_V2_DATALOAD("common", "appaide_v2_dataload", FNPreferenceType.BOOLEAN, false),

    // 是否显示过双击语音输入的引导
    DOUBLE_CLICKE_AUDIO_RECORD_TIP("session","double_clicke_audio_record_tip", FNPreferenceType.BOOLEAN, false),
    // message_loaded_before_enter_team
    MESSAGE_LOADED_BEFORE_ENTER_TEAM("session","message_loaded_before_enter_team", FNPreferenceType.STRING, false),
    // 是否开启撤回消息功能
    REVOKE_ACTION_ISOPEN("common","revoke_action_isopen",FNPreferenceType.BOOLEAN, false),

    // 云信设备ID
    DEVICE_SERIAL("common", "key_device_serial", FNPreferenceType.STRING, false),
    // 是否需要刷新置顶会话列表
    NEED_RELOAD_TOP_SESSION("common", "need_reload_top_session", FNPreferenceType.BOOLEAN, false),


    // 通讯录相关
    //-------------------------------------------------------------------------------
    // 显示通讯录数目
    SHOW_CONTACTS_NUMBER("contact", "show_contacts_number", FNPreferenceType.INT, true),

    // 用户通讯录更新时的时间戳
    LAST_UPDATE_CONTACT_TIMETAG("contact", "last_update_contact_time", FNPreferenceType.LONG, true),

    // 部门&公司更新时的时间戳
    LAST_UPDATE_DEPARTMENT_TIMETAG("contact", "last_update_department_time", FNPreferenceType.LONG, true),

    // 用户默认头像地址
    DEFAULT_ICON_URL("contact", "default_icon_url", FNPreferenceType.STRING, true),

    // 用户名片展示字段信息
    CARD_FIELDS("contact", "card_fields", FNPreferenceType.STRING, true),

    // 通讯录搜索权限
    CAN_SEARCH("contact", "can_search", FNPreferenceType.INT, true),

    // 更新常用联系人时间戳
    UPDATE_FREQUENT_LIST_TIMETAG("contact", "update_frequent_list_timetag", FNPreferenceType.LONG, true),

    // 更新备注信息时间戳
    UPDATE_REMARK_LIST_TIMETAG("contact", "update_remark_list_timetag", FNPreferenceType.LONG, true),

    // 更新不可视关系时间戳
    UPDATE_VISIBLE_TIMETAG("contact", "UPDATE_VISIBLE_TIMETAG", FNPreferenceType.LONG, true),

    /**
     * Holds text in the account-scoped "contact" table.
     */
    SPECIAL_OFTEN_CONTACT("contact", "SPECIAL_OFTEN_CONTACT", FNPreferenceType.STRING, true),

    /**
     * Also STRING in "<account>#contact"; its kName differs from the entry above, so the two never
     * overwrite each other.
     */
    VISIBLE_PERMISSION("contact", "VISIBLE_PERMISSION", FNPreferenceType.STRING, true),

    // 通讯录页面是否正在加载
    CONTACT_LOADING("contact", "contact_loading", FNPreferenceType.INT, true),

    /**
     * BOOLEAN flag in "<account>#contact".
     */
    SHOW_CONTACT_UPDATE("contact", "show_contact_update", FNPreferenceType.BOOLEAN, true),

    // 是否显示应用消息
    SHOW_BIZ_NEWS("contact", "show_biz_news", FNPreferenceType.BOOLEAN, true),

    // 是否绑定过手机号
    IS_MOBILE_BIND("contact", "IS_MOBILE_BIND", FNPreferenceType.BOOLEAN, true),
    // 是否绑定过邮箱
    IS_EMAIL_BIND("contact", "IS_EMAIL_BIND", FNPreferenceType.BOOLEAN, true),

    // 第三方登陆的类型
    THIRD_TYPE("common", "key_third_type", FNPreferenceType.INT, false),
    // 第三方登陆的类型【版本号】
    THIRD_TYPE_VERSION("common", "key_third_type_update_version", FNPreferenceType.INT, false),
    // 最新自定义表情版本号
    LAST_EMOTICON_NAME("emoticon", "last_emoticon_name", FNPreferenceType.STRING, true),
    /**
     * Paired with LAST_EMOTICON_NAME in the "emoticon" tab; the name is STRING while the time is
     * LONG, so each needs its own typed getter.
     */
    LAST_EMOTICON_UPDATE_TIME("emoticon", "last_emoticon_update_time", FNPreferenceType.LONG, true),
    // 语音转文字使用引导
    VOICE_TRANS_FIRSTUSE("common", "voice_trans_first_use", FNPreferenceType.BOOLEAN, false),
    // 是否需要同步云端Top会话到本地
    LOCAL_SESSION_TOP_SYNC("common", "key_top_local_data_sync", FNPreferenceType.BOOLEAN, false),
    // 是否第一次设置我的收藏（电脑端和移动端）
    SET_FIRST_FAVOR_ACTION("common", "set_first_favor_action", FNPreferenceType.BOOLEAN, false),

    //-------------------------------------------------------------------------------

    //云信收藏
    FETCH_FAVOR_ACTION("favors", "fetch_timetag", FNPreferenceType.LONG, true),

    /**
     * Account-scoped BOOLEAN sharing the "favors" tab with the fetch timetag above.
     */
    FAVOR_EXCEED("favors","favor_exceed",FNPreferenceType.BOOLEAN, true),

    //电话入口预加载
    TEL_NOW_ENTER_FLAG(("common"),("tel_now_enter_flag"),FNPreferenceType.INT,false),

    /**
     * The UrgeManager entries share one account-scoped table; this one is a BOOLEAN switch.
     */
    URGE("UrgeManager", "key_urge_open", FNPreferenceType.BOOLEAN, true),

    /**
     * Declared LONG, so a long is passed to put and the value is read with getLong.
     */
    LAST_URGE_SEND_TIME("UrgeManager", "key_last_urge_send_time", FNPreferenceType.LONG, true),

    /**
     * The use counter is declared LONG, not INT, so it is read with getLong.
     */
    URGE_USE_TIMES("UrgeManager", "key_urge_use_times", FNPreferenceType.LONG, true),

    /**
     * Same LONG typing as the use counter above, under its own key.
     */
    URGE_IGNORE_TIMES("UrgeManager", "key_urge_ignore_times", FNPreferenceType.LONG, true),

    TODO_TASKS_TIMETAG("todo", "tasks_timetag", FNPreferenceType.LONG, true),

    /**
     * Unscoped in "common", so the same value is seen whichever account is logged in.
     */
    HAS_FLOAT_WINDOW_PERMISSION("common", "has_float_window_permission", FNPreferenceType.BOOLEAN, false),

    UNREAD_TASK_MESSAGE_TIMETAG("todo", "unread_task_message", FNPreferenceType.LONG, true),
    // 读配置，用于权限模板-文件是否允许带水印
    ALLOW_WATER_MARK("Settings", "config_water_mark", FNPreferenceType.INT, true),
    // 任务接收人限制
    TASK_RECEIVER_LIMIT("Settings", "task_receiver_limit", FNPreferenceType.INT, true),
    // 视频会议参与人上限
    VIDEO_MEMBER_LIMIT("Settings", "video_member_limit", FNPreferenceType.INT, true),
    //待办列表是否显示待办提示
    TODO_TOUR("todo", "todo_tour", FNPreferenceType.BOOLEAN, true),
    ADD_TASK_TOUR("todo", "add_task_tour", FNPreferenceType.BOOLEAN, true),
    TODO_ACTION("todo", "todo_action", FNPreferenceType.BOOLEAN, true),
    // 强制boss模式 / 强制普通模式
    ENFORCE_BOSS_MODE("boss", "enforce_boss_mode", FNPreferenceType.BOOLEAN, true),
    /**
     * Separate BOOLEAN key from ENFORCE_BOSS_MODE in the account-scoped "boss" table.
     */
    ENFORCE_NORMAL_MODE("boss", "enforce_normal_mode", FNPreferenceType.BOOLEAN, true),
    // 存放云信系统emoji的rawdata
    SYSTEM_EMOJI_RAWDATA("system_emoji", "raw_data", FNPreferenceType.STRING, false),

    // 标识系统emoji的rawdata是否已解析过
    SYSTEM_EMOJI_HASUSED("system_emoji", "system_emoji_used", FNPreferenceType.BOOLEAN, false),

    // 是否显示群聊@提示
    TEAM_TUTORIAL_SHOW("Settings", "team_tutorial_show", FNPreferenceType.BOOLEAN, true),

    // 是否显示群聊第二个引导提示
    TEAM_TUTORIAL_SHOW2("Settings", "team_tutorial_show2", FNPreferenceType.BOOLEAN, true),

    // 是否显示点对点引导
    P2P_TUTORIAL_SHOW("Settings", "p2p_tutorial_show", FNPreferenceType.BOOLEAN, true),
    /**
     * Second peer-to-peer guide flag, under a separate key in the same scoped table.
     */
    P2P_TUTORIAL_SHOW2("Settings", "p2p_tutorial_show2", FNPreferenceType.BOOLEAN, true),

    /**
     * tName is "Settings" but mIsAccount is false, so its table is plain "Settings". That is a
     * different table from the "<account>#Settings" used by most Settings entries, because tName
     * alone does not decide scope.
     */
    SECRET_PROTOCOL_HASREAD("Settings", "secret_protocol_hasread", FNPreferenceType.BOOLEAN, false),

    // 启动时需要升级的应用信息
    UPDATE_INDICATORS("Settings", "update_indicators", FNPreferenceType.STRING, true),

    // 上一个版本号
    LAST_VERSION("Settings", "last_version", FNPreferenceType.INT, true),

    // 应用分组信息
    APP_GROUP_SORT("Settings", "app_group_sort", FNPreferenceType.STRING, true),

    // 是否已展示过全局搜索引导
    GLOBAL_SEARCH_TUTORIAL_ISSHOW("Settings", "global_search_tutorial_isshow", FNPreferenceType.BOOLEAN, true),

    // 是否已展示过工作台页面新的引导
    NEW_WORK_PANEL_TUTORIAL_ISSHOW("Settings", "new_work_panel_tutorial_isshow", FNPreferenceType.BOOLEAN, true),

    // 最近一次查看的待办消息tab
    NEW_TODO_MSG_LAST_TAB("Settings", "new_todo_msg_last_tab", FNPreferenceType.INT, true),

    // 白名单字串
    SENIOR_LIMIT_LIST_RAW("Settings", "senior_limit_list_raw", FNPreferenceType.STRING, true),

    // 保存界面安全性首选项
    SECURITY_UNLOCK_TYPE("Settings", "security_unlock_type", FNPreferenceType.INT, true),

    // 用户设置的手势密码
    SECURITY_UNLOCK_GESTURE_PWD("Settings", "security_unlock_gesture_pwd", FNPreferenceType.STRING, true),
    // 是否显示过安全模式引导
    SECURITY_UNLOCK_SETTING_DIALOG_SHOW("Settings", "security_unlock_setting_dialog_show", FNPreferenceType.BOOLEAN, true),

    // 手势密码尝试次数
    SECURITY_UNLOCK_GESTURE_TRY_COUNT("Settings", "security_unlock_gesture_try_times", FNPreferenceType.INT, true),

    // 指纹密码尝试次数
    SECURITY_UNLOCK_FINGER_PRINT_TRY_COUNT("Settings", "security_unlock_finger_print_try_times", FNPreferenceType.INT, true),

    // 关闭文件传输功能的状态
    CLOSE_CLIENT_FILE_SHARE("Settings", "client_close_file_share", FNPreferenceType.INT, true),

    // 保存文件助手功能打开的状态
    CLOSE_CLIENT_FILEASSISTANT_OPEN("Settings", "client_close_file_assistant", FNPreferenceType.INT, true),

    //--------PBX第三方网络电话相关
    // 用户的ID
    PBX_USER_ID("common", "pbx_user_id", FNPreferenceType.STRING, true),
    // 用于拨打电话的密钥
    PBX_USER_SECKEY("common", "pbx_user_seckey", FNPreferenceType.STRING, true),
    // 用户的手机号码
    PBX_PHONE("common", "pbx_phone", FNPreferenceType.STRING, true),
    // 用户的直拨号码
    PBX_EXT_PHONE("common", "pbx_ext_phone", FNPreferenceType.STRING, true),
    // 用户的会议电话
    CONFERENCE_PHONE("common", "conference_phone", FNPreferenceType.STRING, true),

    // 同步外部联系人的时间戳信息
    EXTERN_CONTACT_LOCAL_TIMESTAMP("Settings", "extern_contact_local_timestamp", FNPreferenceType.LONG, true),
    /**
     * Company-side counterpart of the local timestamp above, with the same LONG type and account
     * scope.
     */
    EXTERN_CONTACT_COMPANY_TIMESTAMP("Settings", "extern_contact_company_timestamp", FNPreferenceType.LONG, true),

    // sip网络电话的服务器与stun配置
    SIP_CONFIG_SERVER("common", "sip_config_sever", FNPreferenceType.STRING, false),
    /**
     * Unscoped STRING next to the server config; both live in plain "common".
     */
    SIP_CONFIG_STUN("common", "sip_config_stun", FNPreferenceType.STRING, false),
    // sip是否启用stun服务
    SIP_ENABLE_STUN("common", "sip_enable_stun", FNPreferenceType.BOOLEAN, false),
    //是否启用ice来传输语音数据
    SIP_ENABLE_ICE("common", "sip_enable_ice", FNPreferenceType.BOOLEAN, false),
    // sip通话记录缓存
    SIP_RECORDS_CAHCE("Settings", "sip_records_cache", FNPreferenceType.STRING, true),
    // 是否显示过后台弹出界面权限对话框
    BACKGROUND_POPUP_PERMISSION_DIALOG("common", "background_popup_permission_dialog", FNPreferenceType.BOOLEAN, true),
    // 最后一条通话记录的时间戳
    SIP_RECORDS_TIMESTAMP("Settings", "sip_records_timestamp", FNPreferenceType.LONG, true),

    // 是否显示开启会议前的提示告知框
    NIMMEETING_START_MEETING_TIPS_SHOW("common", "nim_meeting_start_show_tips", FNPreferenceType.BOOLEAN, true),
    // 是否打开摄像头
    NIMMEETING_START_MEETING_CAMERA_SWITCH("common", "nim_meeting_start_camera_switch", FNPreferenceType.BOOLEAN, true),
    // 是否打开麦克风
    NIMMEETING_START_MEETING_MIC_SWITCH("common", "nim_meeting_start_mic_switch", FNPreferenceType.BOOLEAN, true),

    // 申请悬浮窗权限dialog展示
    REQUEST_OVERLAY_PERMISSION_REQUEST_DIALOG_SHOW("common", "request_overlay_permission_dialog_show", FNPreferenceType.BOOLEAN, false),

    // 是否允许创建部门群
    ACCOUNT_ALLOW_CREATE_DEPARTMENT_TEAM("common", "account_allow_create_department_team", FNPreferenceType.INT, false),

    //记录当前使用的语言信息
    CURRENT_LAN("common", "current_lan", FNPreferenceType.STRING, false),
    /**
     * Language display name, stored as unscoped text beside CURRENT_LAN.
     */
    CURRENT_LAN_NAME("common","current_lan_name",FNPreferenceType.STRING, false),
    /**
     * The language version is LONG, unlike the two STRING entries above, so it is read with
     * getLong.
     */
    CURRENT_LAN_VERSION("common", "current_lan_version", FNPreferenceType.LONG, false),

    //应用缓存信息
    WORK_APP("Settings", "work_app", FNPreferenceType.STRING, true),

    /**
     * Unscoped STRING in "common", shared by every account.
     */
    SECURITY_RULE("common", "security_rule", FNPreferenceType.STRING, false),

    //强制解散的群
    DISMISS_TEAM("Settings", "dismiss_team", FNPreferenceType.STRING, true),

    //存储webcache的元数据
    WEB_CACHE_META_DATA("common", "web_cache_meta_data ", FNPreferenceType.STRING, false),

    //展示初始化对话框
    SHOW_INIT_DIALOG("Settings","show_init_dialog",FNPreferenceType.BOOLEAN,true),

    // 是否同意隐私政策
    AGREE_POLICY("common", "agree_policy ", FNPreferenceType.BOOLEAN, false),

    // 是否已经展示了引导页
    SHOW_GUIDE("common", "show_guide", FNPreferenceType.BOOLEAN, false),

    // 是否已经退出登录
    HAS_LOGOUT("common", "has_logout ", FNPreferenceType.BOOLEAN, false),

    // 用户是否设置安全问题
    ACCOUNT_PROTECT("Settings", "account_protect", FNPreferenceType.BOOLEAN, true),

    // 是否为老用户
    OLD_USER("Settings", "old_user", FNPreferenceType.BOOLEAN, true),

    /**
     * Account-scoped BOOLEAN in Settings, separate from ACCOUNT_PROTECT.
     */
    ACTIVE_ACCOUNT_PROTECT("Settings", "active_account_protect", FNPreferenceType.BOOLEAN, true),

    /**
    * crm用户是否设置过密码
    * */
    CRM_USER_SET_PW("Settings", "crm_usre_set_pw", FNPreferenceType.BOOLEAN, true),
    /**
     * 好友列表更新时间戳
     */
    UPDATE_FRIEND_LIST_TIMETAG("contact", "UPDATE_FRIEND_LIST_TIMETAG", FNPreferenceType.LONG, true),

    /**
     * LONG timetag in "<account>#contact", with its kName in upper case like its neighbours.
     */
    UPDATE_PERSONAL_LIST_TIMETAG("contact", "UPDATE_PERSONAL_LIST_TIMETAG", FNPreferenceType.LONG, true),

    /**
     * INT in "<account>#Work", kept separate from the unscoped COMPANYTYPE in "common".
     */
    USER_COMPANY_TYPE("Work","company_type",FNPreferenceType.INT,true),

    /** 企业端短信记录最后一次拉取的时间戳 */
    LAST_SMS_CREATE_FETCH_TIME("sms", "last_create_fetch_time", FNPreferenceType.LONG, true),
    /**
     * Partner of the create-time entry above: same "sms" tab, its own key, also LONG.
     */
    LAST_SMS_UPDATE_FETCH_TIME("sms", "last_update_fetch_time", FNPreferenceType.LONG, true),

    // 配置缓存
    COMMON_BUSINESS_CONFIG("common", "COMMON_BUSINESS_CONFIG", FNPreferenceType.STRING, false),


    /**
     * 最新更新的云文件时间戳
     */
    TEAM_CLOUD_FILE_SYNC_TIMETAG("contact", "TEAM_CLOUD_FILE_SYNC_TIME", FNPreferenceType.STRING, true),

    /**
     * 最新更新的云文件夹操作信息时间戳
     */
    TEAM_CLOUD_FILE_SYNC_NEW_OPERATE_TIMETAG("contact", "TEAM_CLOUD_FILE_SYNC_NEW_OPERATE_TIME", FNPreferenceType.STRING, true),

    /**
     * Account-scoped INT stored under kName "nim_state".
     */
    NIM_STATE("Settings","nim_state",FNPreferenceType.INT,true),
    /**
     * Same tName, kName, type and scope as NIM_STATE, so getTabName and kName are identical for
     * both constants and they address the same table and key.
     */
    IT_STATE("Settings","nim_state",FNPreferenceType.INT,true),
    /**
     * sip网络电话信息
     **/
    SIP_INFO("contact", "SIP_INFO", FNPreferenceType.STRING, true),
    /**
     * STRING in "<account>#contact", separate from SIP_RECORDS_CAHCE, which lives in Settings.
     */
    SIP_RECORDS("contact", "SIP_RECORDS", FNPreferenceType.STRING, true),

    //-------------------------------------------------------------------------------
    // 权限相关
    PERMISSION_CONFINFO("contact", "PERMISSION_CONFIG_INFO", FNPreferenceType.STRING, true),
    // 黑名单更新时间戳
    UPDATE_BLACK_LIST_TIMETAG("contact", "UPDATE_BLACK_LIST_TIMETAG", FNPreferenceType.LONG, true),

    //-------------------------------------------------------------------------------

    //存储配置给tip的指引信息，包括更新显示等，****使用LONG类型存储
    TIP_GUIDE_SHOW("common", "key_tip_guide_value", FNPreferenceType.LONG, true),

    /**
     * BOOLEAN in the account-scoped contact table.
     */
    CALL_SHOW_OPEN("contact", "calling_show_open", FNPreferenceType.BOOLEAN, true),

    /**
     * Separate BOOLEAN key next to CALL_SHOW_OPEN.
     */
    CALL_SHOW_LOAD("contact", "calling_show_load", FNPreferenceType.BOOLEAN, true),

    /**
     * BOOLEAN marker in "<account>#contact".
     */
    CONTACTS_LOADED("contact","CONTACTS_LOADED", FNPreferenceType.BOOLEAN, true),
    /**
     * The version is declared STRING, so it is read with getString even when it holds digits.
     */
    CONTACTS_UPDATE_VERSION("contact","CONTACTS_UPDATE_VERSION", FNPreferenceType.STRING, true),

    // 系统场景权限包
    SYSTEM_SCENE_PERMISSION("Settings", "app_scene_permission", FNPreferenceType.STRING, true),

    // app扩展功能隐私声明
    APP_EXT_PRIVACY("Settings", "key_app_ext_functions", FNPreferenceType.STRING, false),
    // 已上报的短信总数
    LAST_UPLOAD_UNREAD_SMS_COUNT("common", "key_last_upload_sms_count", FNPreferenceType.INT, true),

    /**
     * BOOLEAN in the account-scoped contact table, under an upper-case key.
     */
    CLEAR_PERSONAL_DB_FIRST_LOGIN("contact","CONTACTS_CLEAR_PERSONAL_CONTACT_FIRST_INIT", FNPreferenceType.BOOLEAN, true),

    // 通讯录图标配置、用户功能位
    CONTACT_ICONS("contact", "contact_icons", FNPreferenceType.STRING, true),
    /**
     * USER_BITS is STRING in Settings, while CONTACT_ICONS above is in "contact"; the two share
     * only the comment, not a table.
     */
    USER_BITS("Settings", "user_bits", FNPreferenceType.STRING, true),

    // 是否请求过通知权限
    HAS_REQUEST_NOTIFICATION_PERMISSION("Settings", "key_has_request_notification", FNPreferenceType.BOOLEAN, true),

    /**
     * Account-scoped BOOLEAN under kName "CONTACTS_REINIT".
     */
    CONTACTS_RE_INIT("contact","CONTACTS_REINIT", FNPreferenceType.BOOLEAN, true),

    /**
     * INT count in "<account>#Settings"; the semicolon after it closes the constant list, so new
     * entries go above it.
     */
    SIP_MEETING_VIDEO_TUTORIAL_TIMES("Settings","key_sip_meeting_tutorial_show_times",FNPreferenceType.INT,true);

    // 用于保存Preference的tab名称
    public String tName;

    // 用于保存Preference的key名称
    public String kName;

    // 用于保存Preference的类型
    public FNPreferenceType mType;

    // 是否是用户账号维度的数据
    public boolean mIsAccount;

    /**
     * Runs once per constant when the enum class is initialised and stores the four arguments as
     * given. No check is made for duplicate table and key pairs or for empty names.
     */
    private FNPreferences(String tName, String kName, FNPreferenceType mType, boolean isAccount) {
        this.tName = tName;
        this.kName = kName;
        this.mType = mType;
        this.mIsAccount = isAccount;
    }

    /**
     * Every typed getter passes the whole constant to FNPreferencesDao, so the DAO gets table,
     * key, type and scope together, and defaultValue is forwarded unchanged.
     */
    public boolean getBoolean(boolean defaultValue) {
        return FNPreferencesDao.getBoolean(this, defaultValue);
    }

    /**
     * Uses the same forwarding as getBoolean; this enum does not compare the requested type with
     * mType before delegating.
     */
    public float getFloat(float defaultValue) {
        return FNPreferencesDao.getFloat(this, defaultValue);
    }

    /**
     * For INT entries such as STATUS, the call becomes FNPreferencesDao.getInt(STATUS,
     * defaultValue), and the DAO resolves the table through the constant.
     */
    public int getInt(int defaultValue) {
        return FNPreferencesDao.getInt(this, defaultValue);
    }

    /**
     * Used for the LONG entries, such as the timetags and the last-check times.
     */
    public long getLong(long defaultValue) {
        return FNPreferencesDao.getLong(this, defaultValue);
    }

    /**
     * defaultValue is an object, so a caller may pass null, and it is handed on to
     * FNPreferencesDao unchanged.
     */
    public String getString(String defaultValue) {
        return FNPreferencesDao.getString(this, defaultValue);
    }

    /**
     * For mIsAccount true, AppPreferences.getAccount() is read on every call, so after the account
     * changes the same constant points at a different table.
     */
    public String getTabName() {
        // Example: with account "u1", STATUS ("Settings", true) gives "u1#Settings", while ACCOUNT
        // ("common", false) gives "common". String concatenation writes a null account as the text
        // "null".
        return mIsAccount ? (AppPreferences.getAccount() + "#" + tName) : tName;
    }

    /**
     * Accepts any Object and does not check it against mType, so callers are responsible for
     * passing a value that matches the declared type, for example a long for LONG entries.
     */
    public void put(Object value) {
        FNPreferencesDao.put(this, value);
    }
}
