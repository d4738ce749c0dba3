// Stand-in for pjsua2 (pjproject's SWIG Java binding, a device library with no package): the endpoint settings.
package org.pjsip.pjsua2;

public class EpConfig {
    private final LogConfig logConfig = new LogConfig();
    private final UaConfig uaConfig = new UaConfig();
    private final MedConfig medConfig = new MedConfig();

    public EpConfig() {
        logConfig.setLevel(5);
        logConfig.setDecor(0x1ffL);
    }

    public LogConfig getLogConfig() {
        return logConfig;
    }

    public UaConfig getUaConfig() {
        return uaConfig;
    }

    public MedConfig getMedConfig() {
        return medConfig;
    }
}
