/*
 * Builds a new text message that reuses the session id, session type and content of an existing IM
 * message, via the SDK's MessageBuilder.
 */
package app.message;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageCopier {
    
    public IMMessage copyAsText(IMMessage source) {
        final String sessionId = source.getSessionId();
        final SessionTypeEnum sessionType = source.getSessionType();
        final String content = source.getContent();
        return MessageBuilder.createTextMessage(sessionId,sessionType,content);
    }

}
