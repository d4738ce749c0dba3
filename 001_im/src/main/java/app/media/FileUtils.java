package app.media;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class FileUtils {

    /** Local file of a file/image/video message: the downloaded copy if present, else where it is saved. */
    public static String getMessageFilePath(IMMessage msg) {
        if (!(msg.getAttachment() instanceof FileAttachment)) {
            return null;
        }
        FileAttachment attachment = (FileAttachment) msg.getAttachment();
        String path = attachment.getPath();
        return path != null ? path : attachment.getPathForSave();
    }
}
