/*
 * Wraps java.io file operations on string paths and turns empty paths and I/O failures into null,
 * false or -1 instead of exceptions. createFile backs saveBitmapToFile, and copyFile backs copy
 * and the fallback in move. Several exists-style methods are aliases of isFileExists.
 */
package app.file;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plain file operations on paths.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static boolean isFileExists(String path) {
        // A null or empty path counts as missing, so no File is built for it.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return isFileExists(path);
    }

    public static boolean exists(String path) {
        return isFileExists(path);
    }

    public static boolean isFileExist(String path) {
        return isFileExists(path);
    }

    public static File getFileByPath(String path) {
        // Null for an empty path; createFile treats that as failure.
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    /** Creates the file (and its folders) when missing; null when that fails. */
    public static File createFile(String path) {
        File file = getFileByPath(path);
        if (file == null) {
            return null;
        }
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // An existing file is kept rather than emptied; the stream in saveBitmapToFile then
            // truncates and overwrites it.
            if (!file.exists()) {
                file.createNewFile();
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean deleteFile(String path) {
        // False for an empty path, a missing file, or a directory that still has entries, which
        // File.delete cannot remove.
        return !TextUtils.isEmpty(path) && new File(path).delete();
    }

    /** Copies src to dst (creating dst's folders); returns the bytes copied, -1 on failure. */
    public static long copyFile(String src, String dst) {
        // Missing sources and directories fail here with -1, so a result of 0 means an empty file
        // was copied.
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(dst) || !new File(src).isFile()) {
            return -1;
        }
        File target = new File(dst);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // FileOutputStream truncates an existing dst, and try-with-resources closes both streams
        // on every path.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            long total = 0;
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                total += n;
            }
            return total;
        } catch (IOException e) {
            return -1;
        }
    }

    public static long copy(String src, String dst) {
        return copyFile(src, dst);
    }

    /** Renames src to dst, copying and deleting when a rename is not possible. */
    public static boolean move(String src, String dst) {
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(dst)) {
            return false;
        }
        File from = new File(src);
        File to = new File(dst);
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // renameTo can fail, for example across filesystems; the copy-and-delete path then runs
        // instead.
        if (from.renameTo(to)) {
            return true;
        }
        // True only if the copy worked and the source was deleted. If the delete fails, the copy
        // stays at dst and false is returned.
        return copyFile(src, dst) >= 0 && from.delete();
    }

    /** Writes the bitmap to path in the given format (quality 100); recycles it when asked. */
    public static boolean saveBitmapToFile(Bitmap bitmap, String path, boolean recycle,
                                           Bitmap.CompressFormat format) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File target = createFile(path);
        if (target == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(target)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            // The finally block recycles the bitmap even when writing fails, so when recycle is
            // true the caller must not use the bitmap afterwards.
            if (recycle) {
                bitmap.recycle();
            }
        }
    }

    /** Width and height scaled to fit inside maxWidth x maxHeight, keeping the ratio; {0, 0} for an empty size. */
    public static int[] getScaledSize(int width, int height, int maxWidth, int maxHeight) {
        if (width <= 0 || height <= 0) {
            return new int[]{0, 0};
        }
        // The smaller ratio keeps both sides within bounds. For example, 400x200 into 100x100
        // gives min(0.25, 0.5) = 0.25, so the result is {100, 50}. A scale above 1 enlarges small
        // images.
        float scale = Math.min(maxWidth / (float) width, maxHeight / (float) height);
        return new int[]{Math.round(width * scale), Math.round(height * scale)};
    }
}
