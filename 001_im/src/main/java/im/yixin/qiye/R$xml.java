/*
 * Holds int identifiers for XML resources as fixed literal constants.
 */
package im.yixin.qiye;

public final class R$xml {
    /**
     * Same values as backup_rules and data_extraction_rules in the login package's R$xml, so both
     * constants name one resource.
     */
    public static final int backup_rules = 2132082688;
    public static final int data_extraction_rules = 2132082689;
    public static final int filepaths = 2132082690;
    public static final int meeting_settings = 2132082691;
    public static final int network_security_config = 2132082692;
    public static final int provider_paths = 2132082693;
    public static final int x5webview_file_paths = 2132082699;

    private R$xml() {
    }
}
