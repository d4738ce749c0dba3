/*
 * Holds generated identifiers for two XML resources, and the class cannot be instantiated.
 */
package im.yixin.b.qiye.ecp;

public final class R$xml {
  public static final int backup_rules = 0x7f150000;

  public static final int data_extraction_rules = 0x7f150001;

  private R$xml() {
  }
}
