/*
 * Holds integer ids for two XML resources, one per constant.
 */
package im.yixin.qiye.skinres;

public final class R$xml {
    public static final int backup_rules = 2132082688;
    public static final int data_extraction_rules = 2132082689;

    private R$xml() {
    }
}
