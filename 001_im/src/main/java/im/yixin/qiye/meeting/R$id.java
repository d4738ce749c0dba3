/*
 * Holds int identifiers for views as public static final int literals, the values findViewById
 * looks up and View.getId() returns. The numbers rise down the list from 2131296362 to 2131299020,
 * so no two fields share a value, and none is computed at run time.
 */
package im.yixin.qiye.meeting;

/**
 * Because each field is a compile-time constant, any class that reads one keeps its own copy of
 * the number; editing a value here needs those readers rebuilt or they keep the old one.
 */
public final class R$id {
    public static final int action_menu_view = 2131296362;
    public static final int action_right = 2131296370;
    public static final int attendee_users_title = 2131296465;
    public static final int btnSubmit = 2131296584;
    public static final int btn_cancel_schedule_meeting = 2131296600;
    public static final int btn_join_meeting = 2131296621;
    public static final int btn_join_schedule_meeting = 2131296622;
    public static final int btn_schedule_meeting = 2131296647;
    public static final int btn_start_meeting = 2131296659;
    public static final int btn_start_schedule_meeting = 2131296660;
    public static final int copy_meeting_id_btn = 2131296878;
    public static final int edt_meeting_pwd = 2131297072;
    public static final int edt_meeting_theme = 2131297073;
    public static final int et_input = 2131297130;
    public static final int et_input_content = 2131297132;
    public static final int et_input_id = 2131297134;
    public static final int fragment = 2131297244;
    public static final int gp_meeting_group = 2131297278;
    /**
     * Fields such as homeFragment are plain int ids like the rest; being constants they are valid
     * switch case labels, so a getId() of 2131297322 matches case homeFragment.
     */
    public static final int homeFragment = 2131297322;
    public static final int img_empty = 2131297365;
    public static final int img_meeting_list_note = 2131297368;
    public static final int img_meeting_status = 2131297369;
    public static final int iv_arrow = 2131297479;
    public static final int joinMeetingFragment = 2131297525;
    /**
     * line1 through line5 hold consecutive values, 2131297579 to 2131297583.
     */
    public static final int line1 = 2131297579;
    public static final int line2 = 2131297580;
    public static final int line3 = 2131297581;
    public static final int line4 = 2131297582;
    public static final int line5 = 2131297583;
    public static final int ll_date_left = 2131297616;
    public static final int ll_date_right = 2131297617;
    public static final int name_text = 2131297947;
    public static final int rl_attendee = 2131298256;
    public static final int rl_date = 2131298263;
    public static final int rl_display_time = 2131298266;
    public static final int rl_meeting_num = 2131298273;
    public static final int rl_open_camera = 2131298276;
    public static final int rl_open_microphone = 2131298277;
    public static final int rl_personal_id = 2131298278;
    public static final int rl_remind = 2131298282;
    public static final int rl_sms_notify = 2131298287;
    public static final int rv_contacts = 2131298305;
    public static final int rv_meeting_list = 2131298307;
    public static final int rv_schedule_meeting = 2131298312;
    /**
     * sb_ and switch_ fields with the same suffix, such as sb_camera (2131298325) and
     * switch_camera (2131298585), have different values, so each names a different view.
     */
    public static final int sb_camera = 2131298325;
    public static final int sb_meeting_switch = 2131298326;
    public static final int sb_microphone = 2131298327;
    public static final int sb_personal_id = 2131298328;
    public static final int scheduleMeetingDetailFragment = 2131298333;
    public static final int scheduleMeetingFragment = 2131298334;
    public static final int sw_sms_notify = 2131298578;
    public static final int switch_camera = 2131298585;
    public static final int switch_microphone = 2131298588;
    public static final int switch_time = 2131298590;
    public static final int theme_star = 2131298760;
    public static final int titlebar = 2131298790;
    /**
     * Equal to toolbar in the callingshow package's R$id, 2131298797, so code using either
     * constant looks up the same view id.
     */
    public static final int toolbar = 2131298797;
    public static final int toolbar_title = 2131298799;
    public static final int tv_attendee = 2131298853;
    /**
     * tv_date_end (2131298872) sits one below tv_date_start (2131298873), and tv_time_end one
     * below tv_time_start; each pair is two distinct ids.
     */
    public static final int tv_date_end = 2131298872;
    public static final int tv_date_start = 2131298873;
    public static final int tv_meeting_des = 2131298917;
    public static final int tv_meeting_end = 2131298918;
    public static final int tv_meeting_id = 2131298919;
    public static final int tv_meeting_list_day = 2131298920;
    public static final int tv_meeting_list_tittle = 2131298921;
    public static final int tv_meeting_start = 2131298922;
    public static final int tv_meeting_sub_tittle = 2131298923;
    public static final int tv_meeting_time = 2131298924;
    public static final int tv_meeting_time_hh = 2131298925;
    public static final int tv_meeting_time_month = 2131298926;
    public static final int tv_meeting_tittle = 2131298927;
    public static final int tv_remind = 2131298978;
    public static final int tv_right = 2131298979;
    public static final int tv_time_end = 2131299019;
    public static final int tv_time_start = 2131299020;

    /**
     * The private constructor prevents instances, so the ids are used as static constants.
     */
    private R$id() {
    }
}
