package app.voice;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * One voice clip handed to {@link BaseVoicePlayer}: the audio message and its attachment.
 */
public class PlayItem {
    private final IMMessage message;

    public PlayItem(IMMessage message) {
        this.message = message;
    }

    public IMMessage getMessage() {
        return message;
    }

    public String getPath() {
        return ((AudioAttachment) message.getAttachment()).getPath();
    }

    public long getDuration() {
        return ((AudioAttachment) message.getAttachment()).getDuration();
    }

    public boolean isTheSame(IMMessage other) {
        return other != null && message.isTheSame(other);
    }
}
