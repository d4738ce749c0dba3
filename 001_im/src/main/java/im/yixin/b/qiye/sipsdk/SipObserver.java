/*
 * Callback interface for registration changes, incoming calls, confirmed calls, audio start and
 * disconnects with status code; SipApp keeps implementations through addSipObserver.
 */
package im.yixin.b.qiye.sipsdk;

import org.pjsip.pjsua2.AccountInfo;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.OnCallMediaStateParam;
import org.pjsip.pjsua2.OnIncomingCallParam;

public interface SipObserver {
    void onRegStateChange(AccountInfo info, int statusCode, String statusText, long expire);
    void onIncomingCall(OnIncomingCallParam prm, MyCall myCall);
    void onConfirmed(MyCall call, CallInfo ci);
    void onStartAudio(MyCall call, OnCallMediaStateParam callMediaStateParam);
    void onDisconnect(MyCall call, int statusCode);
}
