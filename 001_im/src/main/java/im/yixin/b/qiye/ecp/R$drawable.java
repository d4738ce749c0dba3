/*
 * Holds generated resource identifiers for two drawables, and the class cannot be instantiated.
 */
package im.yixin.b.qiye.ecp;

public final class R$drawable {
  public static final int ic_launcher_background = 0x7f0802b3;

  public static final int ic_launcher_foreground = 0x7f0802b4;

  private R$drawable() {
  }
}
