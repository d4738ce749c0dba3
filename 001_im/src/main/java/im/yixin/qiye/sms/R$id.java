/*
 * Holds the integer view ids the sms package's layouts and code use to find views, one public
 * static final int per id. Code passes them to findViewById-style lookups. As compile-time
 * constants they are copied into the classes that use them, so a class keeps its old value until
 * it is rebuilt.
 */
package im.yixin.qiye.sms;

public final class R$id {

  /**
   * Constants are listed in name order, and their values rise in that same order. For example,
   * back_btn is 2131296519, which comes before bt_resend at 2131296561, which comes before
   * check_box at 2131296729.
   */
  public static final int back_btn = 2131296519;

  public static final int bt_resend = 2131296561;

  public static final int check_box = 2131296729;

  public static final int empty_view = 2131297103;

  public static final int et_content = 2131297128;

  public static final int et_receiver = 2131297142;

  public static final int fl_avatar = 2131297209;

  public static final int fl_personal = 2131297218;

  public static final int fl_status = 2131297221;

  public static final int iv_add = 2131297478;

  public static final int iv_avatar = 2131297480;

  public static final int iv_back = 2131297481;

  public static final int iv_close = 2131297485;

  public static final int iv_status = 2131297518;

  public static final int iv_success = 2131297519;

  public static final int iv_to_card = 2131297521;

  public static final int ll_create = 2131297615;

  public static final int ll_people_view = 2131297630;

  public static final int ll_sms_view = 2131297635;

  public static final int ll_status = 2131297638;

  public static final int name_avatar = 2131297942;

  public static final int percent_view = 2131298059;

  public static final int progress = 2131298133;

  /**
   * recycler_view has the same value, 2131298209, as recycler_view in the work package's id class.
   * A view tagged with this id therefore matches a lookup through either class.
   */
  public static final int recycler_view = 2131298209;

  public static final int resend_all = 2131298231;

  public static final int right_btn = 2131298247;

  public static final int rl_clear = 2131298261;

  public static final int rv_people = 2131298308;

  public static final int rv_receiver = 2131298309;

  public static final int rv_receivers = 2131298310;

  public static final int rv_search_contact = 2131298313;

  public static final int rv_sms = 2131298315;

  public static final int rv_team = 2131298316;

  public static final int search_view = 2131298361;

  public static final int switch_button = 2131298582;

  /**
   * toolbar also matches the work package's toolbar value, 2131298797. toolbar_title is a separate
   * id.
   */
  public static final int toolbar = 2131298797;

  public static final int toolbar_title = 2131298799;

  public static final int tv_add = 2131298844;

  public static final int tv_back = 2131298856;

  public static final int tv_cancel = 2131298862;

  public static final int tv_copy = 2131298868;

  public static final int tv_count = 2131298869;

  public static final int tv_date_time = 2131298874;

  public static final int tv_delete = 2131298875;

  public static final int tv_forword = 2131298897;

  public static final int tv_input_count = 2131298905;

  public static final int tv_input_empty = 2131298906;

  public static final int tv_more_people = 2131298931;

  public static final int tv_more_sms = 2131298932;

  public static final int tv_msg = 2131298933;

  public static final int tv_name = 2131298942;

  public static final int tv_name_tel = 2131298943;

  public static final int tv_receiver_names = 2131298976;

  public static final int tv_send = 2131298990;

  public static final int tv_sms_in = 2131298995;

  public static final int tv_sms_out = 2131298996;

  public static final int tv_status = 2131299001;

  public static final int tv_tag = 2131299005;

  public static final int tv_tel = 2131299012;

  public static final int tv_tel_only = 2131299014;

  public static final int tv_unread_count = 2131299033;

  /**
   * The private constructor blocks instances, because the class only groups id constants.
   */
  private R$id() {
  }
}
