// Stand-in for the IM SDK (com.netease.nimlib): the body of a non-text message, carried as JSON.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
