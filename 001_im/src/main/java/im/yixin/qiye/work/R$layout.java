/*
 * Holds the integer layout ids for the work package's app-management screen, its panel fragment
 * and its list item and header rows.
 */
package im.yixin.qiye.work;

public final class R$layout {

  public static final int activity_manage_app = 2131492980;

  public static final int item_separator = 2131493337;

  public static final int manage_app_panel_fragment = 2131493409;

  public static final int view_app_item_header_shunyu = 2131493771;

  public static final int view_app_item_shunyu = 2131493772;

  private R$layout() {
  }
}
