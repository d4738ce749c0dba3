/*
 * Holds generated integer resource identifiers for seven colors as constant fields, and the
 * private constructor stops anyone from creating an instance.
 */
package im.yixin.b.qiye.ecp;

public final class R$color {
  public static final int black = 0x7f06002c;

  public static final int purple_200 = 0x7f0601b2;

  public static final int purple_500 = 0x7f0601b3;

  public static final int purple_700 = 0x7f0601b4;

  public static final int teal_200 = 0x7f0601e1;

  public static final int teal_700 = 0x7f0601e2;

  public static final int white = 0x7f0601f8;

  private R$color() {
  }
}
