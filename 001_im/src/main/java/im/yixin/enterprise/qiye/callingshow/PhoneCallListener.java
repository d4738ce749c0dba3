package im.yixin.enterprise.qiye.callingshow;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.function.Consumer;

/**
 * Call-state listener of the calling show: hands the number of a ringing call to its callback.
 */
public class PhoneCallListener extends PhoneStateListener {
    private Consumer<String> incomingNumberCallback;

    public void setIncomingNumberCallback(Consumer<String> callback) {
        this.incomingNumberCallback = callback;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        super.onCallStateChanged(state, phoneNumber);
        if (state == TelephonyManager.CALL_STATE_RINGING && incomingNumberCallback != null) {
            incomingNumberCallback.accept(phoneNumber);
        }
    }
}
