package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.util.Md5Utils;
import storage.StorageHelper;
import storage.StorageType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Prepares a picked photo for sending: a smaller upright copy in the image folder and its thumbnail. */
public class ImageUtil {
    private static final int MAX_SIDE = 1280;
    private static final int THUMB_SIDE = 270;

    /**
     * Decodes the photo at most about MAX_SIDE px, turns it upright by its EXIF orientation and
     * saves it (PNG stays PNG, anything else becomes JPEG) in the image folder under the MD5 of the
     * source. Returns null when the photo can't be decoded or written.
     */
    public static File compressImage(File file, String ext) {
        String path = file.getAbsolutePath();
        Bitmap bitmap = BitmapUtils.adjustOrientation(path, BitmapDecoder.decodeFile(path, MAX_SIDE, MAX_SIDE));
        if (bitmap == null) {
            return null;
        }
        boolean png = "png".equalsIgnoreCase(ext);
        String target = StorageHelper.getReadyFilePath(Md5Utils.md5OfFile(path) + (png ? ".png" : ".jpg"), StorageType.TYPE_IMAGE);
        return save(bitmap, target, png, 80) ? new File(target) : null;
    }

    /** Writes the thumbnail of a compressed photo into the thumb folder under the same file name. */
    public static void handleCompressedImage(Context context, File file) {
        Bitmap thumb = BitmapDecoder.decodeFile(file.getAbsolutePath(), THUMB_SIDE, THUMB_SIDE);
        if (thumb != null) {
            save(thumb, StorageHelper.getReadyFilePath(file.getName(), StorageType.TYPE_THUMB_IMAGE),
                    file.getName().endsWith(".png"), 80);
        }
    }

    private static boolean save(Bitmap bitmap, String target, boolean png, int quality) {
        if (TextUtils.isEmpty(target)) {
            bitmap.recycle();
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(target)) {
            return bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        } finally {
            bitmap.recycle();
        }
    }
}
