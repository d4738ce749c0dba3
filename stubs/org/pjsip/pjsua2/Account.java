// Stand-in for pjsua2 (pjproject's SWIG Java binding, a device library with no package): a SIP
// account. create registers it with the in-memory endpoint and reports the result through
// onRegStarted / onRegState; INVITEs played by Endpoint.receiveInvite reach onIncomingCall.
package org.pjsip.pjsua2;

public class Account {
    private AccountConfig config;
    boolean registered;

    public void create(AccountConfig config) {
        this.config = config;
        Endpoint ep = Endpoint.instance();
        onRegStarted(new OnRegStartedParam());
        String registrar = config.getRegConfig().getRegistrarUri();
        boolean ok = ep != null && registrar != null && registrar.startsWith("sip:")
                && config.getIdUri().startsWith("sip:") && !config.getSipConfig().getAuthCreds().isEmpty();
        if (ok) {
            registered = true;
            ep.accounts.add(this);
            ep.log("registered " + config.getIdUri() + " at " + registrar);
            onRegState(new OnRegStateParam(200, "OK", config.getRegConfig().getTimeoutSec()));
        } else {
            onRegState(new OnRegStateParam(ep == null ? 503 : 401, ep == null ? "Service Unavailable" : "Unauthorized", 0));
        }
    }

    public AccountInfo getInfo() {
        return new AccountInfo(config == null ? "" : config.getIdUri(), registered);
    }

    public void delete() {
        registered = false;
        Endpoint ep = Endpoint.instance();
        if (ep != null) {
            ep.accounts.remove(this);
        }
    }

    public void onIncomingCall(OnIncomingCallParam prm) {
    }

    public void onInstantMessage(OnInstantMessageParam prm) {
    }

    public void onRegStarted(OnRegStartedParam prm) {
    }

    public void onRegState(OnRegStateParam prm) {
    }
}
