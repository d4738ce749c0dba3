// Stand-in for pjsua2 (pjproject's SWIG Java binding, a device library with no package): the SIP
// endpoint. Nothing goes on the network: accounts register in memory, and the far end is played
// through receiveInvite and remoteHangup, which reach the app's Account and Call
// callbacks the way the library's worker thread would.
package org.pjsip.pjsua2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Endpoint {
    private static Endpoint instance;

    private final Set<Thread> threads = new HashSet<>();
    private final List<Integer> transports = new ArrayList<>();
    final List<Account> accounts = new ArrayList<>();
    final Map<Integer, CallInfo> pendingCalls = new HashMap<>();
    final Map<Integer, Call> calls = new HashMap<>();
    private final AudDevManager audDevManager = new AudDevManager();
    private EpConfig config;
    private boolean started;
    private int nextCallId;

    public static Endpoint instance() {
        return instance;
    }

    public void libCreate() {
        instance = this;
        threads.add(Thread.currentThread());
    }

    public void libInit(EpConfig config) {
        this.config = config;
        log("pjsua initialized, user agent " + config.getUaConfig().getUserAgent());
    }

    public int transportCreate(int type, TransportConfig config) {
        transports.add(type);
        return transports.size() - 1;
    }

    public void libStart() {
        started = true;
        log("pjsua started");
    }

    public int libHandleEvents(long msecTimeout) {
        return 0;
    }

    public boolean libIsThreadRegistered() {
        return threads.contains(Thread.currentThread());
    }

    public void libRegisterThread(String name) {
        threads.add(Thread.currentThread());
    }

    public Version libVersion() {
        return new Version();
    }

    public CodecInfoVector2 codecEnum2() {
        CodecInfoVector2 codecs = new CodecInfoVector2();
        codecs.add(new CodecInfo("PCMU/8000/1", "G.711 u-law"));
        codecs.add(new CodecInfo("PCMA/8000/1", "G.711 A-law"));
        return codecs;
    }

    public void handleIpChange(IpChangeParam param) {
        log("ip change, restart listener " + param.getRestartListener());
    }

    public AudDevManager audDevManager() {
        return audDevManager;
    }

    public void libDestroy() {
        for (Call call : new ArrayList<>(calls.values())) {
            call.end(503, "Service Unavailable");
        }
        accounts.clear();
        pendingCalls.clear();
        started = false;
    }

    public void delete() {
        if (instance == this) {
            instance = null;
        }
        threads.clear();
    }

    /**
     * The far end sends an INVITE (the whole SIP message) to the registered account; the account's
     * onIncomingCall runs and the returned call id names the call. -1 when nothing is registered.
     */
    public int receiveInvite(String wholeMsg) {
        Account account = null;
        for (Account a : accounts) {
            if (a.registered) {
                account = a;
            }
        }
        if (!started || account == null) {
            return -1;
        }
        int callId = nextCallId++;
        CallInfo info = new CallInfo();
        info.state = pjsip_inv_state.PJSIP_INV_STATE_INCOMING;
        info.stateText = "INCOMING";
        info.remoteUri = header(wholeMsg, "From");
        pendingCalls.put(callId, info);
        account.onIncomingCall(new OnIncomingCallParam(callId, new SipRxData(wholeMsg, "127.0.0.1:5060")));
        return callId;
    }

    /** Whether the far end still has the call (it is gone once either side hangs up). */
    public boolean hasCall(int callId) {
        return calls.containsKey(callId);
    }

    /** Whether the call is confirmed: answered here, its media up. */
    public boolean isConfirmed(int callId) {
        Call call = calls.get(callId);
        return call != null && call.getInfo().getState() == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED;
    }

    /** The far end hangs up (or cancels) the call with the given status code. */
    public void remoteHangup(int callId, int code, String reason) {
        Call call = calls.get(callId);
        if (call != null) {
            call.end(code, reason);
        }
    }

    void log(String msg) {
        if (config != null && config.getLogConfig().getWriter() != null) {
            config.getLogConfig().getWriter().write(new LogEntry(msg));
        }
    }

    private static String header(String msg, String name) {
        for (String line : msg.split("\r?\n")) {
            if (line.regionMatches(true, 0, name + ":", 0, name.length() + 1)) {
                return line.substring(name.length() + 1).trim();
            }
        }
        return "";
    }
}
