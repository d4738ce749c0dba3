/*
 * Integer constants naming XML resources, resolved at runtime through Android's resource APIs.
 */
package im.yixin.qiye.nim;

public final class R$xml {
    public static final int backup_rules = 2132082688;
    public static final int data_extraction_rules = 2132082689;

    private R$xml() {
    }
}
