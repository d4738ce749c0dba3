package imageutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import storage.StorageHelper;
import storage.StorageType;

/** Image file helpers for pages that receive pictures. */
public class FileUtils {

    /**
     * Scales the image so that its longer side is at most px and writes it as JPEG of the given
     * quality into the temp folder. Returns the new path, or the original path when the image
     * can't be decoded or written.
     */
    public static String compressImage(String path, int px, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        if (longer <= 0) {
            return path;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (px > 0 && longer / (options.inSampleSize * 2) >= px) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (px > 0 && side > px) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * px / side, bitmap.getHeight() * px / side, true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        String out = StorageHelper.getReadyFilePath("compress_" + System.currentTimeMillis() + ".jpg", StorageType.TYPE_TEMP);
        if (out == null) {
            bitmap.recycle();
            return path;
        }
        try (FileOutputStream fos = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)) {
                return path;
            }
            return out;
        } catch (IOException e) {
            return path;
        } finally {
            bitmap.recycle();
        }
    }
}
