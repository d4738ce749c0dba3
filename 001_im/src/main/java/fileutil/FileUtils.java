package fileutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import storage.StorageHelper;
import storage.StorageType;

/** Turns a picked image into a file of the wanted type and makes it known to the gallery. */
public class FileUtils {

    /**
     * Returns the file itself when it already is of the given mime type, otherwise a JPEG copy
     * in the image folder; null when the file is no readable image or the copy fails.
     */
    public static File convertImageFile(File file, String mime) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        if (mime.equalsIgnoreCase(options.outMimeType)) {
            return file;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        String out = StorageHelper.getReadyFilePath(file.getName() + ".jpg", StorageType.TYPE_IMAGE);
        if (bitmap == null || out == null) {
            return null;
        }
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            return new File(out);
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }

    /** Asks the media scanner to index the image so that the gallery shows it. */
    public static void registerImageFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
    }
}
