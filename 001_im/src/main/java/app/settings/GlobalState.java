/*
 * Holds two process-wide mutable static values, a retry count and a tag.
 */
package app.settings;

public final class GlobalState {
    public static int retryCount;
    public static String tag;
}
