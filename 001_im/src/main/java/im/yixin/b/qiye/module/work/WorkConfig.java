/*
 * Constants for the work tab: app ids, the URLs of native actions under the yixinwork scheme, and
 * the red dot kinds. AppHelper matches app URLs and ids against these to choose which screen to
 * open and which consent prompt to show.
 */
package im.yixin.b.qiye.module.work;

public class WorkConfig {

    /**
     * Set on an AppItem by AppHelper.setRedDot, together with its count.
     */
    public enum RedDotType {
        NO_RED_DOT,//不显示红点
        SIGLE_RED_DOT,//红点
        NUMB_RED_DOT//数字
    }

    //客户端类型
    public static final int CLIENT_TYPE = 1;

    /**
     * showExtFuncPrivacyDialog uses this id to pick the important-notice consent prompt.
     */
    public static final String BN_APPID = "bossnotice";
    /**
     * AppHelper drops this id from its no-contact app lists.
     */
    public static final String CONTACT_APPID = "contact";
    public static final String EMAIL_APPID = "emailmaster";
    public static final String INLINE_EMAIL_APPID = "inline_email_appid";
    public static final String QUESTION_APPID = "question";

    public static final String MEETING_APPID = "conference";
    public static final String CIRCLE_APPID = "workcircle";

    //原生应用
    public static final String NATIVE_APP_TAG = "yixinwork";
    //云盘
    public static final String YUNPAN_URL = NATIVE_APP_TAG + "://local_actions/clouddisk";

    /**
     * AppHelper compares whole URLs, so this one does not match the shorter cloud disk URL, even
     * though that URL is its prefix.
     */
    public static final String NEW_YUNPAN_URL = NATIVE_APP_TAG + "://local_actions/clouddisk_v2";
    //考勤
    public static final String ATTENDANCE_URL = NATIVE_APP_TAG + "://local_actions/attendance";
    //工作圈
    public static final String WORKCIRCLE_URL = NATIVE_APP_TAG + "://local_actions/workgroup";
    //电话会议
    public static final String CONFERENCE_URL = NATIVE_APP_TAG + "://local_actions/confmeeting";


    //视频会议
    public static final String VIDEO_CONFERENCE_URL = NATIVE_APP_TAG + "://local_actions/videoconference";
    //外部应用
    public static final String ENTER_EXTERNAL_APP = NATIVE_APP_TAG + "://local_actions/enterExtApp";
    //升级地址
    public static final String UPGRADE_URL = "http://update.example/version/clientUpdate";

    /**
     * onAppItemClick compares this id to open the notice through startApp.
     */
    public static final String IMP_NOTICE_APPID = "IMP_NOTICE_APPID";

    /**
     * 工作日志
     */
    public static final String WORK_LOG = "workreport";
    /**
     * 工作流
     */
    public static final String WORK_FLOW = "workflow";
}
