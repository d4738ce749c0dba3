/*
 * Defines the command numbers the app sends to its server, builds request URLs from them, and
 * handles body encryption, decryption and response signature checks. The body key comes from
 * getKey, which uses the stored key2 when it is non-empty and otherwise the plugin secret key1.
 * Each request then derives its own key from that base and the header's unique value through
 * SecretHelper.calculateKey. The same derivation is used to encrypt a request and to decrypt or
 * verify its response. So calling setKey2 between those steps can produce a different key for the
 * two sides. Password encryption always derives from key1, whatever key2 holds.
 */
package im.yixin.b.qiye.network.http.policy;

import android.text.TextUtils;

import com.squareup.okhttp.Headers;

import im.yixin.b.qiye.common.config.server.ServerAddresses2;
import im.yixin.b.qiye.network.http.util.DigestHelper;
import im.yixin.b.qiye.network.http.util.SecretHelper;
import im.yixin.b.qiye.network.http.util.SecretHelper2;

import app.config.PluginInfo;
import app.log.LogHelper;
import app.preferences.AppPreferences;

/**
 * 安全加固后的请求包体
 */
public class FNHttpsPolicy {

    /**
     * Returned by checkEmptyBody in place of a null or empty body, so later JSON parsing still
     * receives an object.
     */
    public static final String emptyJson = "{}";


    /**
     * A separate command space from CMD. Both interfaces declare ADD_GROUP_BY_QR_CODE with
     * different values (10000 here, 706 in CMD), so references must be qualified with the
     * interface name.
     */
    public static interface SCMD {
        int ADD_GROUP_BY_QR_CODE = 10000;
        int VALID_QR=10001;
    }

    /**
     * Each value is the numeric command appended to the base URL by buildUrl(int). Values are not
     * all distinct: CLOUD_DISK_CREATE_FILE and CLOUD_DISK_FILE are both 570.
     */
    public static interface CMD {
        int GET_LOCAL_EXTERN_CONTACT=471;
        int BATCH_ADD_EXT_PERSONAL_CONTACT=472;
        int REMOVE_EXTERN_CONTACT=473;
        int UPDATE_BY_PERSONAL_ID=474;
        int LANGUAGE_LIST =300;
        int WEB_APP_RESOURCE_UNLOGINED=301;

        int NEED_CAPTCHA =122;
        int GET_CAPTCHA =121;
        int LOGIN =120;
        int SMS_CODE_LOGIN =119;

        int VALIDUSER = 100;
        int CREATE_USER = 101;
        int SEND_CODE = 103;
        int VALID_CODE = 104;
        int VALID_PW = 105;
        int FIND_PW = 106;
        int BIZ_LOGIN = 107;
        int GET_USER_ACTIVE_STATE = 108;
        int SEND_SMS_CODE = 109;
        int CHECK_SMS_CODE = 113;
        int BIND_ACCOUNT = 114;
        int CHECK_UPDATE_NOTLOGIN = 112;


        int TEL_CONFIG=550;
        int TEL_CONFERENCE_LIST=551;
        int TEL_HISTORY=552;
        int TEL_CONFERENCE=557;

        int TEL_GET_CANCEL=556;
        int TEL_ADD_MEMBER=567;
        int TEL_DETAIL=555;
        int TEL_END_NOW=569;

        int TEL_MY=562;
        int TEL_CREATE_NOW=564;
        int TEL_RECREATE_NOW=565;
        int TEL_GET_NOW_INFO=566;
        int TEL_GET_NOW_LIST=563;
        int TEL_SET_MEMBER=568;
        int TEL_GET_DETAILANDSTATUS=561;
        int TEL_BOOK=614;
        int TEL_All_MUTE=611;

        int ACT_INLINE_EMAIL_UNBIND = 413;
        int ADD_COLLECT_STICKERS=421;
        int DELETE_COLLECT_STICKERS=422;
        int REORDER_COLLECT_STICKERS=423;
        int FETCH_COLLECT_STICKERS=424;
        int ADD_FAVOR = 433;
        int ADD_FAVORS = 438;
        int DELETE_FAVORS = 434;
        int FETCH_FAVORS =432;
        int SEND_SMS_CODE_LOGINED = 419;
        int UPDATE_PW = 403;
        int VALID_PW_SETTING = 406;
        int REMOVE_MOBILE = 455;
        int UPDATE_MOBILE = 417;
        int INVITE_ACTIVE = 456;
        int SET_BUSY = 404;
        int CANCEL_WEB_LOGIN = 407;
        int WEB_CONFIRM_LOGIN = 408;
        int GET_APP_LIST = 410;
        int USER_COLLECT = 1001;


        int ELARNING_SIGN = 980;
        int FETCH_CONVERSATION_LIST=781;
        int SEND_CODE_LOGINED = 452;
        int BATCH_QUERY_ECP_PHONE_CODE_BLACKLIST_STATUS = 1105;

        int MAIL_GET = 540;
        int INLINE_EMAIL_BIND = 412;
        int ANTI_SPAM_CHECK = 972;
        int SAVE_PHONE_ANSWER_SETTINGS = 974;
        int SAVE_CONTACT_SETTINGS = 975;
        /**
         * The cloud disk commands are offsets from this base. For example, CLOUD_DISK_LIST_FILES
         * is 570 + 4 = 574 and CLOUD_DISK_GET_ORG is 570 + 16 = 586. Changing the base shifts
         * every one of them.
         */
        int CLOUD_DISK_FILE=570;
        int CLOUD_DISK_UPDATE_FILE=CLOUD_DISK_FILE+1;
        /**
         * Shares the base value 570 with CLOUD_DISK_FILE, so the two constants send the same
         * command.
         */
        int CLOUD_DISK_CREATE_FILE=CLOUD_DISK_FILE;
        int CLOUD_DISK_DELETE_FILE=CLOUD_DISK_FILE+2;
        int CLOUD_DISK_GET_FILE=CLOUD_DISK_FILE+3;
        int CLOUD_DISK_LIST_FILES=CLOUD_DISK_FILE+4;
        int CLOUD_DISK_LIST_FILE_REVISION=CLOUD_DISK_FILE+5;
        int CLOUD_DISK_SYNC_FILE=CLOUD_DISK_FILE+6;
        int CLOUD_DISK_LIST_RECENT=CLOUD_DISK_FILE+7;
        int CLOUD_DISK_LIST_ROOTS=CLOUD_DISK_FILE+8;
        int CLOUD_DISK_LIST_GROUP=CLOUD_DISK_FILE+9;
        int CLOUD_DISK_PREVIEW=CLOUD_DISK_FILE+10;
        int CLOUD_DISK_TICKET=CLOUD_DISK_FILE+11;
        int CLOUD_DISK_START_UPLOAD_FILE=CLOUD_DISK_FILE+12;
        int CLOUD_DISK_QUERY_UPLOAD_FILE=CLOUD_DISK_FILE+13;
        /**
         * The offsets are not in declaration order. +15 is 585 here, while +14 (584,
         * CLOUD_DISK_CREATE_GROUP) is declared further down and fills the gap after
         * CLOUD_DISK_QUERY_UPLOAD_FILE (583).
         */
        int CLOUD_DISK_SYNC_FILE_BY_PAGE=CLOUD_DISK_FILE+15;
        int CLOUD_DISK_GET_ORG=CLOUD_DISK_FILE+16;
        int CLOUD_DISK_CREATE_GROUP=CLOUD_DISK_FILE+14;

        int INLINE_EMAIL_BIND_INFO = 415;
        int BIND_MAIL_ACCOUNT = 451;
        int ADD_GROUP_BY_QR_CODE = 706;
        int GET_QR_CODE = 704;
        int RESET_QR_CODE = 705;
        int ADD_GET_WEB_LIST = 900;
        int ADD_GET_TICKET = 901;
        int LOGINEDCODE = 400;
        int INLINE_EMAIL_AUTH = 414;
        int DISPLAY_USER_COLLECT = 1002;
        int CREATE_DEPARTMENT_TEAM=749;

        int ADD_OR_UPDATE_APP =852;
        int GET_ALL_APP_LIST = 850;
        int SECURITY_RULE_LIST = 853;
        int GET_CUSTOM_GROUP_INFO = 855;
        int IS_MOBILE_VISIBLE = 418;

        int GET_NIM_MEETING_USER = 480;
        int SYSTEM_EMOJI = 460;
        int GET_DESKTOP_ONLINE_USER = 461;
        int GET_SAMPLE_LIST = 462;
        int SAVE_USER_APP_GROUP_SET = 465;
        int GET_USER_APP_GROUP_SET = 464;
        int GET_SENIOR = 466;

        int GET_SHUNYU_APP_ST = 482;

        int MIGRATE_GROUP = 943;
        int WEB_APP_RESOURCE = 754;

        int FETCH_LABELS = 623;
        int UPDATE_LABELS = 624;
        int DELETE_LABELS = 625;
        int FETCH_TASKS = 620;
        int DELETE_TASKS = 622;
        int FETCH_TASK_COMMENTS = 628;
        int UPDATE_TASKS = 621;
        int CLOUD_FILE_NEW_OPERATE = 964;
        int VERIFY_CLOUD_FILE_UPLOAD = 961;
        int CREATE_CLOUD_FILE = 962;
        int DELETE_CLOUD_FILE = 965;
        int CREATE_CLOUD_DIR = 968;
        int QUERY_GROUP_CLOUD_FILE = 969;
        int FETCH_CLOUD_FILE_USAGE = 970;
        int UPDATE_CUSTOM_GROUP_DEP_IDS=856;
        int SORT_LABELS = 626;
        int ADD_TASK_COMMENT = 629;
        int SET_TASK_ALARM = 627;
        int DELETE_TASK_COMMENT = 630;
        int UPDATE_TASK_STATUS = 631;
        int URGE_STATUS_QUERY = 439;
        int UPDATE_TASK_LABEL = 632;
        int IMPORTANT_NOTICE = 537;
        int URGE_TASK = 636;
        int FETCH_UNREAD_TASK_MESSAGES = 635;
        int SET_TASK_MESSAGE_READ = 634;

        int GET_REQUEST_DETAIL = 953;
        int ADD_FRIENDS_REQUEST = 951;
        int FRIENDS_REQUEST_LIST = 952;

        int CREATE_FOLDER = 736;
        int FETCH_DISK_USAGE = 730;
        int SYNC_DISK_FILE = 731;
        int RENAME_FILE = 735;
        int MOVE_FILE = 734;
        int FETCH_FILE_URL = 733;
        int CREATE_FILE = 732;
        int DELETE_FILE = 737;
        int FETCH_FOLDER_PERMISSION = 738;
        int TRANSFER_PERMISSION = 743;
        int FETCH_DISK_PERMISSION = 739;
        int UPDATE_PERMISSION = 741;
        int REMOVE_PERMISSION = 742;
        int QUESTION_INFO = 751;
        int DELETE_QUESTION = 750;
        int FETCH_SPECIAL_CONTACT_MESSAGE = 905;
        int TEAM_GROUP_CREATE = 724;
        int TEAM_GROUP_LIST = 725;
        int TEAM_GROUP_FETCH = 726;
        int TEAM_GROUP_REMOVE = 727;
        int TEAM_GROUP_UPDATE = 728;
        int TEAM_GROUP_ADD = 746;

        int MIXPUSH_REGISTER = 908;
        int MIXPUSH_UNREGISTER = 909;
        int CHECK_CREATE_GROUP = 700;
        int CHECK_ADD_MEMBER_TO_GROUP = 702;
        int CHECK_ADD_ADMINS = 703;
        int FETCH_BLACK_LIST_INCREMENT = 1106;

        int FETCH_NO_UPLOAD_TOKEN = 1152;
        int NIM_MEETING_CREATE = 821;
        int SESSION_SET_TOP_BAT = 437;
        int SESSION_CANCEL_TOP = 431;
        int SESSION_SET_TOP = 430;
        int SESSION_CANCEL_TOP_BAT = 453;
        int SESSION_GET_TOP_LIST = 429;
        int GET_BATCH_USERINFO = 449;
        int GET_VISIBLE_PERMISSION = 450;

        int UPDATE_PBX_CONFERENCE = 792;
        int NIM_MEETING_DETAIL=820;
        int PERSONAL_GROUPING_UPDATE=921;
        int FETCH_SIP_P2P_CALL_DETAIL=782;
        int FETCH_SIP_MEETING_CALL_DETAIL=783;
        int NIM_MEETING_AWAIT_LIST = 824;

        int NIM_MEETING_PRE_CHECK = 1010;
        int SIP_MEETING_DETAIL = 797;

        int SEND_SYSTEM_NOTIFY = 910;
        int SEND_VALIDATE_CODE = 948;
        int NIM_MEETING_UPDATE = 822;
        int FRIENDS_UPDATE_OR_SAVE_GROUP = 940;

        int CHECK_CHANGE_OWNER =701 ;
        int DO_OUTTING_PUNCH = 774;
        int ADD_OR_UPDATE_BLACK_LIST = 1101;
        int FRIENDS_DELETE_FRIEND_GROUP = 941;
        int FRIENDS_GET_LIST = 942;

        int PERSONAL_GROUP_MOVE_GROUP = 1169;
        int SIP_MEETING_MUTE = 796;
        int FETCH_BLACK_LIST = 1104;
        int SIP_MEETING_USERS = 798;
        int QUERY_USER_BLACKLIST_STATUS = 1102;

        int OUTTING_PUNCH_DETAIL = 776;
        int FIELD_WORK = 775;
        int DO_PUNCH = 772;
        int PROCESS_LIST = 773;
        int SIP_MEETING_INVITE = 794;
        int QUERY_NEW_FRIENDS = 946;
        int GET_REMARK_LIST = 448;
        int SET_REMARK_NAME = 447;
        int SEARCH_NAME = 446;
        int GET_CHILD_BY_DEPID = 445;
        int GET_GROUP_LIST = 954;
        int GET_FREQUENT_USER_LIST = 441;
        int SET_FREQUENT_USER = 440;

        int NIM_MEETING_REPORT_CHANNEL_ROOMID = 826;

        int NIM_MEETING_DELETE = 823;
        int BATCH_QUERY_USER_BLACKLIST_STATUS = 1103;

        int NIM_MEETING_CHECK_JOIN_MEETING =827 ;
        int GET_COMMON_BUSINESS_CONFIG =1151 ;
        int MAIL_BIND=538;
        int MAIL_UNBIND=539;
        int SIP_MEETING_ADD = 801;
        int ADD_FOLDER_PERMISSION = 740;

        int MOVE_CLOUD_FILE = 966;
        int RENAME_CLOUD_FILE = 967;

        int GET_USER_ALL_CONF_INFO = 867;

        int SIP_MEETING_REMOVE_USER = 795;
        int DEL_PBX_CONFERENCE = 793;

        int QUERY_FRIEND_INFO_BY_ID = 960;

        int SIP_SERVER_CONFIG = 802;
        int SIP_QUERY_AWAIT_LIST = 799;
        int LANGUAGE_LIST_LOGINED = 854;
        int FEEDBACK_URL = 559;
        int ADD_PBX_CONFERENCE = 791;
        int SIP_QUERY_CONFERNCE_PHONE = 800;
        int ATTENDANCE_LIST = 771;
        int NOS_UPLOAD_RECORD = 907;
        int TS_GET_MSG = 531;
        int TS_DEL_MSG = 532;
        int TS_GET_USER_FEEDLIST = 534;
        int TS_GET_TOPICLIST = 535;
        int TS_GET_COMMENT_AFTER_COMMENTID = 536;
        int TS_PUT_FEED = 520;
        int TS_COUNT = 529;
        int TS_DEL_MSG_ALL = 533;
        int TS_GET_FEED = 522;
        int TS_GET_FEEDLIST = 521;
        int TS_GET_COMMENTLIST = 526;
        int TS_PUT_COMMENT = 524;
        int TS_REMOVE_COMMENT = 527;
        int TS_PUT_SMILE = 525;
        int TS_REMOVE_SMILE = 528;
        int TS_REMOVE_FEED = 523;
        int GET_USERINFO = 442;
        int DEAL_WITH_REQUEST = 944;
        int GET_USERLIST = 443;
        int SEARCH_FRIENDS = 945;
        int GET_DEPARTMENT = 444;
        int TS_SET_TIME = 530;
        int GET_COMPANY_CONFIG = 501;
        int GET_DEL_FRIEND=957;
        int GET_UPGRADE_INFO = 600;

        int GET_CONTACT_INFO_LIST =494;
        int GET_CONTACT_INFO_LIST_FROM_EXCEL = 495;
        int GET_SIMPLE_LIST_V2 = 493;
        int QUERY_USER_SELF_INFO = 492;
        int FEEDBACK_UNREAD = 558;
        int UPDATE_USERINFO = 402;
        int GET_COMPANY_EXTERN_CONTACT=470;
        int DELETE_PERSONAL_CONTACT=925;
        int ADD_OR_UPDATE_CONTACT=924;
        int DELETE_PERSONAL_GROUP=922;
        int MIGRATE_PERSONAL_GROUP=923;
        int GET_PERSONAL_CONTACT_BY_ID=926;
        int GET_PERSONAL_GROUP_LIST=927;
        int FETCH_PERSONAL_CONTACT_LIST=920;
        int VALIDATE_JS=902;

        int SUBMIT_FEEDBACK = 560;
        int PUNCH_DETAIL = 770;
    }

    /**
     * The plugin's secret key. It is the fallback base for body keys and the only base for
     * password keys.
     */
    public static String getKey1() {
        return PluginInfo.getSecretKey();
    }

    /**
     * Reads the key stored by setKey2; it may be null or empty until one has been set.
     */
    public static String getKey2() {
        return AppPreferences.getAppKey2();
    }

    public static String getKey() {
        // TextUtils.isEmpty treats both null and "" as empty, so either case falls back to key1.
        if (TextUtils.isEmpty(getKey2())) {
            return getKey1();
        } else {
            // Reads the preference a second time rather than reusing the value just checked.
            return AppPreferences.getAppKey2();
        }
    }

    /**
     * Derives the per-request key from the current base key and the request's unique value.
     * Encrypting and decrypting one exchange must use the same unique value, or the derived keys
     * differ.
     */
    public static String getNewKey(String uNique) {
        return SecretHelper.calculateKey(getKey(), uNique);
    }

    /**
     * Always based on key1, so stored key2 values never affect password encryption.
     */
    public static String getPWKey(String uNique) {
        return SecretHelper.calculateKey(getKey1(), uNique);
    }

    /**
     * Later calls to getKey, getNewKey, checkSign and the body cipher methods use this value;
     * storing an empty string makes getKey fall back to key1 again.
     */
    public static void setKey2(String key) {
        AppPreferences.setAppKey2(key);
    }

    /**
     * Decrypts with the key derived from the unique value carried in the given header.
     */
    public static String decryptBody(String body, FNHttpsHeader header) {
        return SecretHelper.decrypt(getNewKey(header.getUnique()), body);
    }

    /**
     * Takes the unique value directly instead of a header. It decrypts through SecretHelper2, not
     * the SecretHelper used by decryptBody and encryptBody, while deriving the key the same way.
     */
    public static String decryptBodyForUnique(String unique,String body) {
        return SecretHelper2.decrypt(getNewKey(unique), body);
    }

    /**
     * Counterpart of decryptBody: the same derived key, so a body encrypted here decrypts with the
     * same header's unique value.
     */
    public static String encryptBody(String body, FNHttpsHeader header) {
        return SecretHelper.encrypt(getNewKey(header.getUnique()), body);
    }

    /**
     * The base URL is read on each call. For example, CMD.LOGIN (120) gives the base URL followed
     * by "/120".
     */
    public static String buildUrl(int cmd) {
        return ServerAddresses2.getBaseUrl() + "/" + cmd;
    }

    /**
     * String form for commands not held as ints; the URL has the same base + "/" + cmd shape.
     */
    public static String buildUrl(String cmd) {
        return ServerAddresses2.getBaseUrl() + "/" + cmd;
    }

    /**
     * 检查签名是否正确
     */
    public static boolean checkSign(Headers header, String body, FNHttpsHeader localHead) {
        // Parses the response headers, recomputes the signature over the response's time, unique
        // value and body with the current base key, then compares. Any exception, such as a header
        // that cannot be converted, is logged and reported as false rather than thrown.
        try {
            FNHttpsHeader responseHead = FNHttpsHeader.convert(header);
            // The response time is signed as its decimal string, so the server must sign the same
            // textual form.
            String newSign = DigestHelper.getSign(getKey(), String.valueOf(responseHead.getTime()), responseHead.getUnique(), body);
            // Both conditions must hold. A correct signature alone is not enough: the response's
            // unique value must also equal the one sent in the request, which ties the response to
            // this request.
            return newSign.equals(responseHead.getSign()) && localHead.getUnique().equals(responseHead.getUnique());
        } catch (Exception e) {
            LogHelper.logBaseInfo("check sign failed");
            return false;
        }
    }

    /**
     * Unlike encryptBody, this uses getPWKey, so the password cipher depends only on key1 and the
     * header's unique value.
     */
    public static String encryptPW(String oldPW, FNHttpsHeader header) {
        return SecretHelper.encrypt(getPWKey(header.getUnique()), oldPW);
    }


    /**
     * Normalises null or "" to "{}" and returns any other body unchanged, including
     * whitespace-only text.
     */
    public static String checkEmptyBody(String body) {
        if (TextUtils.isEmpty(body)) {
            return emptyJson;
        } else {
            return body;
        }
    }
}
