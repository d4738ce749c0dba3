package sip;

public class SipConfig {
    /**
     * When true, the Sip*Trans classes here return their command ids negated.
     */
    public static boolean testMode;

    /**
     * Scheme and host of the VoIP API that every Sip*Trans here calls (the paths start with /api/v1/voip).
     */
    public static String voipServer = "https://voip-test.example";
}
