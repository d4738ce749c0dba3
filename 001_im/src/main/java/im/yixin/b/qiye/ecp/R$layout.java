/*
 * Holds generated identifiers for six layout resources, which are passed when inflating views, and
 * the private constructor blocks instantiation.
 */
package im.yixin.b.qiye.ecp;

public final class R$layout {
  public static final int activity_guide = 0x7f0c0068;

  public static final int content_main = 0x7f0c0123;

  public static final int fragment_first = 0x7f0c0186;

  public static final int fragment_second = 0x7f0c0195;

  public static final int guide_item = 0x7f0c01a4;

  public static final int yx_easy_dialog_privacy = 0x7f0c03db;

  private R$layout() {
  }
}
