package msgext;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Remote extension of a message as a map that can be changed and set back.
 */
public class MessageExtensionHelper {
    public static Map<String, Object> getRemoteExtension(IMMessage message) {
        Map<String, Object> ext = message.getRemoteExtension();
        return ext == null ? new HashMap<String, Object>() : new HashMap<>(ext);
    }
}
