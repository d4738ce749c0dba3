/*
 * Holds the generated resource identifier of one dimension value, and the class cannot be
 * instantiated.
 */
package im.yixin.b.qiye.ecp;

public final class R$dimen {
  public static final int fab_margin = 0x7f0700e2;

  private R$dimen() {
  }
}
