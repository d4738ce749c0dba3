package files;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

import im.yixin.b.qiye.model.cache.ImageLoaderKit;

/**
 * Picture file helpers for sending images in chats.
 */
public class FileUtils {

    /**
     * The newest photo in the gallery if it was added within maxAgeMillis: an Intent whose extras
     * "file_path" and "photo_id" (as text) name it; null otherwise.
     */
    public static Intent queryLatestPhoto(Context context, long maxAgeMillis) {
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
        try (Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            if (System.currentTimeMillis() - c.getLong(2) * 1000L > maxAgeMillis) {
                return null;
            }
            Intent intent = new Intent();
            intent.putExtra("file_path", c.getString(1));
            intent.putExtra("photo_id", String.valueOf(c.getLong(0)));
            return intent;
        }
    }

    /** The remote url of the message's picture (or file). */
    public static String getOriginImageUrl(IMMessage message) {
        return ((FileAttachment) message.getAttachment()).getUrl();
    }

    /** The picture ready to send as the given mime type, or null when it is no readable picture. */
    public static File prepareImageFile(File file, String mime) {
        return fileutil.FileUtils.convertImageFile(file, mime);
    }

    /** Makes the gallery show the new picture. */
    public static void notifyMediaScanner(Context context, File file) {
        fileutil.FileUtils.registerImageFile(context, file);
    }

    /** Points the message's picture at the downloaded original, so views show it from now on. */
    public static void onOriginImageDownloaded(IMMessage message) {
        File file = ImageLoaderKit.findOriginFile(getOriginImageUrl(message));
        if (file != null && file.exists()) {
            ((FileAttachment) message.getAttachment()).setPath(file.getAbsolutePath());
        }
    }
}
