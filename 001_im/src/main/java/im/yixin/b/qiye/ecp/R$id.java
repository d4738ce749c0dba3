/*
 * Holds generated integer identifiers for views, fragments, navigation actions, a menu item and a
 * navigation graph, which layouts and code use to find these. They are static final ints with
 * constant values, so they are inlined into every class that reads them, and those classes must be
 * recompiled when a value changes.
 */
package im.yixin.b.qiye.ecp;

public final class R$id {
  public static final int FirstFragment = 0x7f09000a;

  public static final int SecondFragment = 0x7f090018;

  public static final int action_FirstFragment_to_SecondFragment = 0x7f09004b;

  public static final int action_SecondFragment_to_FirstFragment = 0x7f09004c;

  public static final int action_settings = 0x7f090078;

  public static final int bg_view = 0x7f090113;

  public static final int bt_login = 0x7f090130;

  public static final int button_first = 0x7f0901a1;

  public static final int button_second = 0x7f0901a2;

  public static final int desc = 0x7f0902a2;

  public static final int easy_alert_dialog_bottom_button = 0x7f090309;

  public static final int easy_alert_dialog_layout = 0x7f09030c;

  public static final int easy_dialog_negative_btn = 0x7f090314;

  public static final int easy_dialog_negative_btn1 = 0x7f090315;

  public static final int easy_dialog_positive_btn = 0x7f090316;

  public static final int iv_guide = 0x7f0904d5;

  public static final int jump_over = 0x7f0904f9;

  public static final int ll_dot = 0x7f090553;

  public static final int ly_content = 0x7f0905a8;

  /**
   * This id has the same name as the navigation resource in R$navigation but a different value, so
   * the two cannot be swapped for each other.
   */
  public static final int nav_graph = 0x7f09069f;

  public static final int nav_host_fragment_content_main = 0x7f0906a1;

  public static final int textview_first = 0x7f0909c6;

  public static final int textview_second = 0x7f0909c7;

  public static final int title = 0x7f0909d8;

  public static final int treaty_checkbox = 0x7f090a0b;

  public static final int treaty_text_view = 0x7f090a0e;

  public static final int treaty_text_view_desc = 0x7f090a0f;

  public static final int treaty_text_view_desc2 = 0x7f090a10;

  public static final int treaty_text_view_desc_parent = 0x7f090a11;

  public static final int view_pager = 0x7f090b32;

  /**
   * The private constructor keeps the class a pure holder of constants.
   */
  private R$id() {
  }
}
