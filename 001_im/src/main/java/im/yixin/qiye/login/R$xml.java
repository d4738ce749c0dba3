/*
 * Holds int identifiers for two XML resources, matching the values in the root package's R$xml.
 */
package im.yixin.qiye.login;

public final class R$xml {
    public static final int backup_rules = 2132082688;
    public static final int data_extraction_rules = 2132082689;

    private R$xml() {
    }
}
