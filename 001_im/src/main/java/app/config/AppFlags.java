package app.config;

/**
 * Build and debug switches. The hidden feedback commands turn logging and network tracing on.
 */
public final class AppFlags {
    /** Login prefill of the old login screen; empty in this build. */
    public static String defaultAdminEmail = "";
    public static String defaultAdminPassword = "";

    private static boolean loggingEnabled;
    private static boolean networkEnabled;

    private AppFlags() {
    }

    /** Event reporting goes to the official statistics service only in official builds; this is not one. */
    public static boolean isOfficialBuild() {
        return false;
    }

    /** Video calls and meetings are offered in chats. */
    public static boolean isLoginAllowed() {
        return true;
    }

    /** Contact online-status updates are requested and applied. */
    public static boolean isUpdateEnabled() {
        return true;
    }

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static void setNetworkEnabled(boolean enabled) {
        networkEnabled = enabled;
    }
}
