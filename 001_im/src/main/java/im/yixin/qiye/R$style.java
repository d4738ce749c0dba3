/*
 * Holds int identifiers for two style resources as fixed literal constants.
 */
package im.yixin.qiye;

public final class R$style {
    public static final int GlobleSearchStyle = 2131951879;
    public static final int MainActionBarTheme = 2131951893;

    private R$style() {
    }
}
