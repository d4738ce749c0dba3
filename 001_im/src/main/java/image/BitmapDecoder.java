package image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class BitmapDecoder {

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Decodes the file sub-sampled so that it is not much larger than maxWidth x maxHeight. */
    public static Bitmap decodeFile(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Like decodeFile(path, w, h) for a stream; the stream is read twice, so it must support mark/reset or is buffered. */
    public static Bitmap decodeStream(InputStream in, int maxWidth, int maxHeight) {
        InputStream is = in.markSupported() ? in : new BufferedInputStream(in);
        is.mark(Integer.MAX_VALUE);
        int[] bounds = getBounds(is);
        try {
            is.reset();
        } catch (IOException e) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds[0], bounds[1], maxWidth, maxHeight);
        return BitmapFactory.decodeStream(is, null, options);
    }

    /** {width, height} of the encoded picture, read without decoding it. */
    public static int[] getBounds(InputStream is) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /** {width, height} of the picture file, read without decoding it. */
    public static int[] decodeImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    public static int[] decodeSize(File file) {
        return decodeImageSize(file.getAbsolutePath());
    }

    /** The sample size decodeFile(path, maxWidth, maxHeight) uses for this file. */
    public static int calculateSampleSize(String path, int maxWidth, int maxHeight) {
        int[] size = decodeImageSize(path);
        return sampleSize(size[0], size[1], maxWidth, maxHeight);
    }

    private static int sampleSize(int width, int height, int maxWidth, int maxHeight) {
        int sample = 1;
        while (maxWidth > 0 && maxHeight > 0 && (width / (sample * 2) >= maxWidth || height / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        return sample;
    }
}
