/*
 * Holds the ids of two XML resources, numbered 2132082688 and 2132082689.
 */
package im.yixin.qiye.contact;

public final class R$xml {
    public static final int backup_rules = 2132082688;
    public static final int data_extraction_rules = 2132082689;

    private R$xml() {
    }
}
