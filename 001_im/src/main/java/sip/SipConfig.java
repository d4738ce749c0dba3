package sip;

public class SipConfig {
    /**
     * When true, the Sip*Trans classes here return their command ids negated.
     */
    public static boolean testMode;
}
