/*
 * Holds the generated identifier of one navigation graph resource, and the class cannot be
 * instantiated.
 */
package im.yixin.b.qiye.ecp;

public final class R$navigation {
  public static final int nav_graph = 0x7f0f0001;

  private R$navigation() {
  }
}
