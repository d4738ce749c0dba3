package chat;

import android.app.Activity;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class MessageInputController {
    public final String sessionId;
    public final SessionTypeEnum sessionType;
    /**
     * Starts false, so input stays disabled until setEnabled(true); setEnabled only stores the
     * flag.
     */
    public boolean enabled = false;
    // Set by screens that open the input with an extra mode; the input layout reads it on init.
    public boolean extraFlag;
    public final MessageInputListener listener;
    public final Activity activity;

    public MessageInputController(Activity activity, String sessionId, SessionTypeEnum sessionType, MessageInputListener listener) {
        this.activity = activity;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.listener = listener;
    }

    public void setEnabled(boolean b) {
        enabled = b;
    }
}
