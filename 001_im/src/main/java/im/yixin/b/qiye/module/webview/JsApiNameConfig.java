/*
 * Holds the string names of the JavaScript bridge actions and of some JSON keys, plus integer menu
 * codes. It also checks which requested action names a page may use. checkJsApi parses the request
 * JSON and reads its jsApiList array. It passes that array, with the set of allowed names, to
 * parseArray, which maps each requested name to true or false. Problems come back as an errMsg
 * entry in the same returned object; the method does not throw.
 */
package im.yixin.b.qiye.module.webview;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;

/**
 * Has only static members, so checkJsApi is called on the class and no instance is needed.
 */
public class JsApiNameConfig {
    /**
     * 通用错误
     */
    public static final String ERR_MSG = "errMsg";

    /**
     * js初始化
     */
    public static final String INIT = "init";

    /**
     * js sdk check api
     */
    public static final String CHECK_RESULT = "checkResult";

    /**
     * Key of the array of requested action names that checkJsApi reads from the request JSON.
     */
    public static final String JS_API_LIST = "jsApiList";

    //操作系统通用//
    /**
     * 用户uid/accotn
     */
    public static final String MAIL_USERINFO = "userInfo";
    /**
     * 获取openId
     */
    public static final String MAIL_GETID = "mailGetId";
    /**
     * 上传到服务器
     */
    public static final String MAIL_UPLOAD = "mailUpload";

    /**
     * 打开浏览器
     */
    public static final String OPEN_BROWSER = "openBrowser";
    /**
     * wifi 列表
     */
    public static final String GET_WIFI_LIST = "getWifiList";

    /**
     * 判断当前网络是否可用
     */
    public static final String IS_NET_AVAILABLE = "isNetAvailable";
    /**
     * 设备安全
     */
    public static final String GET_MOBILE_ID = "getMobileId";
    //邮件//
    /**
     * 邮件key down
     */
    public static final String MAIL_KEYDOWN = "listenKeybord";
    /**
     * 邮件查看附件
     */
    public static final String MAIL_ATTACHMENT = "viewAttach";

    /**
     * 邮件关闭进度条
     */
    public static final String MAIL_VIEWLOADINGCLOSE = "viewLoadingClose";

    /**
     * 邮件显示进度条
     */
    public static final String MAIL_VIEWLOADING = "viewLoading";
    /**
     * 通过邮件获取用户信息
     */
    public static final String MAIL_GET_NAME_ID = "getNameByEmail";
    /**
     * 邮件回复
     */
    public static final String MAIL_REPLY_MAIL = "replyMail";
    /**
     * 邮件发送到单聊
     */
    public static final String MAIL_SEND_TO_CHAT = "sendToChat";
    /**
     * 邮件删除
     */
    public static final String MAIL_DELETE = "mailDeleteByMid";

    /**
     * 翻译接口，将邮箱转换为用户名字
     */
    public static final String MAIL_TRANS_MAIL_2_NAME = "transMail2Name";

    //公共//
    /**
     * 进入个人名片
     */
    public static final String USER_CARD = "userCard";
    /**
     * 分享到联系人
     */
    public static final String SHARE2CONTACT = "share2Contact";
    /**
     * 打开聊天窗口
     */
    public static final String OPEN_CHAT = "openChat";
    /**
     * 打开单聊窗口（P2P）
     */
    public static final String OPEN_P2P = "openP2P";
    /**
     * 浏览图片
     */
    public static final String PREVIEW_IMAGE = "previewImage";
    /**
     * 上传图片
     */
    public static final String UPLOAD_IMAGE = "uploadImage";
    /**
     * 拍照选择
     */
    public static final String PICK_IMAGE = "pickImage";
    /**
     * 用户信息
     */
    public static final String GET_CLIENT_INFO = "getClientInfo";
    /**
     * 定位
     */
    public static final String GET_LOCATION = "getLocation";

    /**
     * 通用的弹出框.
     */
    public static final String ALERT = "alert";
    /**
     * 气泡式提示
     */
    public static final String TOAST = "toast";
    public static final String CONFIRM = "confirm";
    public static final String EVENT_ALERT = "eventAlert";
    /**
     * 获取外部传入的数据.
     */
    public static final String GET_DATA_FROM_OPENER = "getDataFromOpener";
    /**
     * 设置返回值.
     */
    public static final String SET_BACK_DATA_FOR_OPENER = "setBackDataForOpener";
    /**
     * 设置关闭后回调.
     */
    public static final String SET_CLOSE_CALLBACK = "setCloseCallback";

    /**
     * 拨打电话
     */
    public static final String CALL_SIP_PHONE = "callSipPhone";
    /**
     * 设置标题
     */
    public static final String SET_TITLE = "setTitle";

    /**
     * 设置标题栏是否可见.
     */
    public static final String SET_TITLEBAR_VISIBLE = "setTitleBarVisible";
    /**
     * 关闭当前底部横向菜单.
     */
    public static final String HIDE_OPTION_MENU = "hideOptionMenu";

    /**
     * 设置更多按钮
     */
    public static final String SHOW_OPTION_MENU = "setMoreButtons";

    /**
     * 构建右上角按钮
     */
    public static final String BUILD_TITLE_BTN = "setOptionButtons";
    public static final String MENU_CIRCLE = "menuCircle";
    public static final String MENU_REFRESH = "menuRefresh";
    public static final String DISPLAY_LOCATION = "showLocation";
    public static final String OPEN_PROFILE_BY_JOBNO = "openProfileCardByJobNo";
    public static final String SCANQRCODE = "scanQRCode";
    public static final String COPYURL = "copyUrl";
    public static final String FRONT_SIZE = "frontSize";
    /**
     * Checks use the string value, not the constant's name, so a page must request "openMicroApp".
     */
    public static final String OPEN_SHUNYU_MICRO_APP = "openMicroApp";

    //jssdk的相关接口
    public static final String SKIP_TAG_IMAGE = "qyyx:imageClick:";
    public static final String CLOSE_WEB_VIEW = "closeWebView";
    /**
     * Names are compared by exact, case-sensitive string equality, so a page sending "timePicker"
     * does not match "timepicker".
     */
    public static final String TIME_PICKER = "timepicker";

    public static final String ACTION_SHEET = "actionsheet";

    public static final String DROP_DOWN_MENU = "dropdownMenu";
    public static final String CAPTURE_BACKACTION = "captureBackAction";
    public static final String CLEAR_CAPTURE = "clearBackActionCapture";
    public static final String DATE_PICKER = "datepicker";
    public static final String DATE_TIME_PICKER = "datetimepicker";
    public static final String SELECT_MEMBER = "selectMember";
    /**
     * This is a separate name from selectMember, so the allowed set must list each one to permit
     * both.
     */
    public static final String SELECT_MEMBER_V2 = "selectMemberV2";
    //通知选人
    public static final String SELECT_NOTICE_MEMBER = "selectNoticeMember";
    /**
     * The string value differs from the constant's name, and only the value "selectGroupMember" is
     * matched against requests.
     */
    public static final String SELECT_NOTICE_MEMBER_NEW = "selectGroupMember";
    //转发会话
    public static final String SELECT_TRANSMIT_MEMBER = "selectTransmitMember";
    public static final String SELECT_DEPART = "selectDepart";
    public static final String EMAIL_LOGIN = "mailLogin";
    public static final String GET_IMAGE_URLS = "getImageUrls";
    public static final String OPEN_VIEW_CONTAINER = "openViewContainer";

    /**
     * 获取key规则
     */
    public static final String GET_KEY_RULES = "getKeyRules";

    /**
     * 调用支付宝
     */
    public static final String CALLALIPAY="callAliPay";

    public static final String PREVIEW_FILE = "previewFile";
    /**
     * 主Tab页面 进行 导航切片
     */
    public static final String MAIN_TAB_SWITCH = "mainTabSkipTodo";

    /**
     * 分享无需授权接口code.
     */
    public static final int MENU_SHARE_CONTACT = 1;
    public static final int MENU_SHARE_CIRCLE = 2;
    public static final int MENU_SHARE_OPEN_BROWSER = 3;
    public static final int MENU_SHARE_COPY_URL = 4;
    public static final int MENU_FRONT_SIZE = 5;
    public static final int MENU_SHARE_REFRESH = 6;

    //version&JsSdk
    public static final String UPDATE_ACTION_BAR_COLOR = "updateBarColor";

    public static final String GET_NETWORK_STATE = "getNetworkType";
    public static final String GET_WIFI_INFO_NEW = "getWifiInfoNew";
    public static final String GET_WIFI_DETAIL = "getWifiDetail";

    public static final String CHECK_VIRTUAL_POSITION = "checkVirtualPosition";

    public static final String SHUNYU_CONFIG = "shunyuConfig";

    /**
     * js sdk update
     */
    public static final String JSSDK_UPDATE = "update";

    /**
     * js sdk 下载 apk
     **/
    public static final String JSSDK_DOWN_APK = "downPackage";

    public static final String CLIENT_SYNCHRONIZE = "clientSynchronize";

    public static final String USER_AGENT = "getUserAgentInfo";

    /**
     * 校验是否是合法的访问
     */
    public static final JSONObject checkJsApi(String params, HashSet<String> jsApiNameArray) {
        // The result object is created before the try so the catch can still write errMsg into it
        // and return it.
        JSONObject result = new JSONObject();
        try {
            // A null or empty allowed set ends the check at once with only errMsg; the request is
            // never parsed.
            if (jsApiNameArray == null || jsApiNameArray.size() == 0) {
                result.put(JsApiNameConfig.ERR_MSG, "params is null");
                return result;
            }

            // Malformed text makes parseObject throw, and the catch reports it as "params parse
            // error"; a null result is reported as "params is null".
            JSONObject reqJson = JSON.parseObject(params);
            if (reqJson == null) {
                result.put(JsApiNameConfig.ERR_MSG, "params is null");
                return result;
            }

            // getJSONArray gives null when the request has no jsApiList key.
            JSONArray jsonArray = reqJson.getJSONArray(JS_API_LIST);

            // An empty list sets errMsg but does not return, so the result carries both errMsg and
            // an empty checkResult object.
            if (jsonArray == null || jsonArray.size() == 0) {
                result.put(JsApiNameConfig.ERR_MSG, "params is null");
            }

            // Example: request {"jsApiList":["toast","callAliPay"]} with allowed set {"toast"}
            // gives {"checkResult":{"toast":true,"callAliPay":false}}.
            result.put(CHECK_RESULT, parseArray(jsonArray, jsApiNameArray));
            return result;
        } catch (Exception e) {
            // Any exception ends here, such as malformed JSON or a non-string entry cast in
            // parseArray. The result keeps whatever was put before, plus this errMsg.
            result.put(JsApiNameConfig.ERR_MSG, "params parse error");
        }

        return result;
    }

    /**
     * Builds one boolean per requested name. A name listed twice is written twice with the same
     * value, so it appears once in the result.
     */
    private static JSONObject parseArray(JSONArray jsonArray, HashSet<String> jsApiNameArray) {
        JSONObject result = new JSONObject();
        int size = jsonArray.size();
        String action = null;
        for (int i = 0; i < size; i++) {
            // Each entry must be a String; a number in the array makes this cast throw, and
            // checkJsApi then returns a parse error instead of partial results.
            action = (String) jsonArray.get(i);
            // contains uses the HashSet's hash and equals lookup, so only an identical string
            // counts as allowed.
            result.put(action, jsApiNameArray.contains(action));
        }
        return result;
    }
}
