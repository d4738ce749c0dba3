/*
 * Wraps a type key, a sender id and an optional serializable body into a Remote message and passes
 * it to the EventDispatcher singleton. Every overload ends in sendRemote. The convenience
 * overloads pass false, so they use post, and only sendRemote called with sync true uses postSync.
 */
package im.yixin.qiye.common.util;

import event.EventDispatcher;
import im.yixin.b.qiye.common.content.Remote;

import java.io.Serializable;

/**
 * 发送远程消息
 */
public class RemoteSender {
    public static void send(int typeKey, int sendId) {
        send(typeKey, sendId, null);
    }

    public static void send(int typeKey, int sendId, Serializable body) {
        Remote message = new Remote(typeKey, sendId);
        // A null body leaves the message body unset.
        if (body != null)
            message.setBody(body);
        send(message);
    }

    public static void sendWithBody(int typeKey, int sendId, Serializable body) {
        send(typeKey, sendId, body);
    }

    public static void send(Remote message) {
        sendRemote(message, false);
    }

    public static void sendRemote(final Remote message, boolean sync) {
        if (sync) {
            EventDispatcher.getInstance().postSync(message);
        } else {
            EventDispatcher.getInstance().post(message);
        }
    }
}
