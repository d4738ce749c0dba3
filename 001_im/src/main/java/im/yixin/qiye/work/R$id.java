/*
 * Holds the integer view ids used by the work package's app-management layouts. Each is a public
 * static final int passed to view lookups.
 */
package im.yixin.qiye.work;

public final class R$id {

  public static final int app_icon = 2131296439;

  public static final int app_name = 2131296444;

  /**
   * cancel_btn, recycler_view and toolbar carry the same values as the ids with those names in the
   * other packages shown, so a lookup through either class finds the same view.
   */
  public static final int cancel_btn = 2131296699;

  public static final int cb_select = 2131296717;

  public static final int iv_empty = 2131297490;

  public static final int message_fragment_container = 2131297805;

  public static final int recycler_view = 2131298209;

  public static final int rl_empty = 2131298268;

  public static final int save_btn = 2131298319;

  public static final int toolbar = 2131298797;

  public static final int tv_add_tip = 2131298847;

  public static final int tv_group_name = 2131298900;

  public static final int tv_tip_bar = 2131299022;

  public static final int v_line = 2131299100;

  private R$id() {
  }
}
