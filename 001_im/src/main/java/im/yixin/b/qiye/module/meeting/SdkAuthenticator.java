package im.yixin.b.qiye.module.meeting;

import com.netease.yunxin.kit.meeting.sdk.NEAuthListener;
import com.netease.yunxin.kit.meeting.sdk.NECallback;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingKit;

import im.yixin.b.qiye.module.meeting.log.LogUtil;

/**
 * Logs the meeting kit in with the account the server hands out (cmd 480) and keeps the login
 * state: 0 logged out, 2 logging in, 1 logged in.
 */
public class SdkAuthenticator {
    public static final int STATE_UNAUTHORIZED = 0;
    public static final int STATE_AUTHORIZED = 1;
    public static final int STATE_AUTHORIZING = 2;

    public interface AuthStateChangeListener {
        void onAuthStateChanged(int state);
    }

    private static final SdkAuthenticator instance = new SdkAuthenticator();

    private int state = STATE_UNAUTHORIZED;
    private AuthStateChangeListener listener;
    private boolean kitListenerAdded;

    public static SdkAuthenticator getInstance() {
        return instance;
    }

    public int getState() {
        return state;
    }

    public boolean isAuthorized() {
        return state == STATE_AUTHORIZED;
    }

    public void setAuthStateChangeListener(AuthStateChangeListener listener) {
        this.listener = listener;
    }

    public void loginWithCallback(String account, String token, NECallback callback) {
        watchKit();
        setState(STATE_AUTHORIZING);
        NEMeetingKit.getInstance().login(account, token, (code, msg, data) -> {
            setState(code == 0 ? STATE_AUTHORIZED : STATE_UNAUTHORIZED);
            if (callback != null) {
                callback.onResult(code, msg, data);
            }
        });
    }

    /**
     * @param byUser false when the kit reported the login no longer valid (-7)
     */
    public void logout(boolean byUser) {
        LogUtil.log("SdkAuthenticator", "logout byUser=" + byUser);
        setState(STATE_UNAUTHORIZED);
        NEMeetingKit.getInstance().logout((code, msg, data) -> {
        });
    }

    /** A kick-out or an expired login from the kit drops the state to logged out. */
    private void watchKit() {
        if (kitListenerAdded) {
            return;
        }
        kitListenerAdded = true;
        NEMeetingKit.getInstance().addAuthListener(new NEAuthListener() {
            @Override
            public void onKickOut() {
                setState(STATE_UNAUTHORIZED);
            }

            @Override
            public void onAuthInfoExpired() {
                setState(STATE_UNAUTHORIZED);
            }
        });
    }

    private void setState(int newState) {
        state = newState;
        if (listener != null) {
            listener.onAuthStateChanged(newState);
        }
    }
}
