/*
 * Holds the integer resource ids for the sms package's drawables, one public static final int per
 * image: status icons, message bubble backgrounds and search backgrounds. Code passes these ids to
 * resource lookups instead of names. They are compile-time constants, so any class that reads them
 * has the value built in, and a changed value only takes effect once those classes are rebuilt.
 */
package im.yixin.qiye.sms;

public final class R$drawable {

  public static final int circle_progress = 2131231095;

  public static final int create_receiver_item_bg = 2131231129;

  public static final int ic_add_contact = 2131231327;

  public static final int ic_add_contact_disabled = 2131231328;

  public static final int ic_add_contact_selector = 2131231329;

  public static final int ic_circle_progress = 2131231365;

  public static final int ic_long_click_bg = 2131231415;

  public static final int ic_resend = 2131231445;

  public static final int ic_resend_bg = 2131231446;

  public static final int ic_sms_copy = 2131231469;

  public static final int ic_sms_delete = 2131231470;

  public static final int ic_sms_fail = 2131231471;

  public static final int ic_sms_forward = 2131231472;

  public static final int ic_sms_more = 2131231473;

  public static final int ic_sms_search_empty = 2131231474;

  public static final int ic_sms_success = 2131231475;

  public static final int red_circle_bg = 2131231992;

  public static final int search_bg = 2131232032;

  public static final int search_contact_item_bg = 2131232036;

  public static final int send_btn_selector = 2131232087;

  public static final int send_cursor = 2131232088;

  public static final int sms_session_in_bg = 2131232159;

  public static final int sms_session_out_bg = 2131232160;

  /**
   * The private constructor blocks instances, because the class holds only constants.
   */
  private R$drawable() {
  }
}
