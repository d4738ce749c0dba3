/*
 * Holds the integer layout resource ids for the sms package's screens, list items, pop-ups and
 * dialog. Each one is a public static final int that is passed to inflation calls to build that
 * layout's view tree. As compile-time constants, their values are copied into the classes that use
 * them.
 */
package im.yixin.qiye.sms;

public final class R$layout {

  public static final int action_right_sms_more = 2131492908;

  public static final int activity_receiver_list = 2131493003;

  public static final int activity_search = 2131493006;

  public static final int activity_session_detail = 2131493011;

  public static final int activity_sms_session = 2131493031;

  public static final int activity_status_detail = 2131493035;

  public static final int create_sms_receiver_item = 2131493160;

  public static final int long_click_pop = 2131493392;

  public static final int receiver_item = 2131493651;

  public static final int resend_pop = 2131493656;

  public static final int search_contact_item = 2131493659;

  public static final int search_people_item = 2131493666;

  public static final int session_team_detail_item = 2131493675;

  public static final int sms_action_dialog = 2131493679;

  public static final int sms_item = 2131493680;

  public static final int sms_session_item = 2131493681;

  public static final int status_detail_item = 2131493688;

  /**
   * The private constructor blocks instances, because the class is a constant holder.
   */
  private R$layout() {
  }
}
