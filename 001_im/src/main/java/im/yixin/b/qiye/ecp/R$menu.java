/*
 * Holds the generated resource identifier of one menu, and the class cannot be instantiated.
 */
package im.yixin.b.qiye.ecp;

public final class R$menu {
  public static final int menu_main = 0x7f0d0009;

  private R$menu() {
  }
}
