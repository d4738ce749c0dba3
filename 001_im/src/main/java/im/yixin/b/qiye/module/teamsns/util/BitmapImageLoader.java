/*
 * Loads an image from a content or file Uri as a downsampled Bitmap and turns it upright from its
 * EXIF or MediaStore orientation. The public loadBitmap records the Uri and orientation in
 * instance fields. loadScaledBitmap then reads the image bounds and picks a target edge of 720 or
 * 1280, and scaleImage decodes with a sample size and shrinks the result further if needed. When
 * decoding succeeds, updateBitmaps rotates or mirrors the Bitmap through rotateToPortrait and
 * posts mWarnListenersRunnable to the UI thread of the Activity given to the constructor. The
 * synchronized private loadBitmap keeps concurrent loads from interleaving their writes to those
 * shared fields.
 */
package im.yixin.b.qiye.module.teamsns.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.opengl.GLES20;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import im.yixin.b.qiye.model.cache.AppCache;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import app.log.LogHelper;

import image.BitmapDecoder;
import image.SampleSize;

public class BitmapImageLoader {
    private static final String TAG = "BYXImageLoader";
    // 加载原图，指定原图的最大尺寸
    static final int MAX_BITMAP_DIM = 1280;

    // EXIF 方向取值，NORMAL 为常态
    public static final int ORI_NORMAL = 1;
    /**
     * Values 2 to 8 follow the EXIF orientation tag, so results of ExifInterface.getAttributeInt
     * compare to them directly, and rotateToPortrait has a case for each.
     */
    public static final int ORI_FLIP_HOR = 2;
    public static final int ORI_ROTATE_180 = 3;
    public static final int ORI_FLIP_VERT = 4;
    public static final int ORI_TRANSPOSE = 5;
    public static final int ORI_ROTATE_90 = 6;
    public static final int ORI_TRANSVERSE = 7;
    public static final int ORI_ROTATE_270 = 8;

    private Context mContext = null;
    private Activity mActivity = null;
    private Uri mUri = null;
    /**
     * Holds an EXIF-style code from getOrientation, or -1 or 0 when none could be read;
     * updateBitmaps rotates only for codes above 1.
     */
    private int mOrientation = 0;
    /**
     * Result of the last load; updateBitmaps replaces it with the rotated copy before it is
     * returned.
     */
    private Bitmap mOriginalBitmap = null;
    /**
     * Posted on the UI thread by warnListeners after each successful load.
     */
    private Runnable mWarnListenersRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * 加载一幅图像.
     * 
     * @param uri 图像的Uri.
     * @return 返回加载的Bitmap. 加载失败则返回null.
     */
    public Bitmap loadBitmap(Uri uri) {
        // The target edge is the shorter screen side in pixels but never below 720: a 1080x1920
        // screen gives 1080, a 480x800 screen gives 720.
        int size = getScreenImageSize() >= 720 ? getScreenImageSize() : 720;
        return loadBitmap(uri, size);
    }

    /**
     * mUri must be set before loadScaledBitmap runs, because its decode step reads mUri rather
     * than its parameter. A null decode skips rotation and the listener post, and null is
     * returned.
     */
    private synchronized Bitmap loadBitmap(Uri uri, int imageSize) {
        mUri = uri;
        mOrientation = getOrientation(mContext, uri);

        mOriginalBitmap = loadScaledBitmap(uri, imageSize);
        if (null != mOriginalBitmap) {
            updateBitmaps();
        }
        return mOriginalBitmap;
    }

    /**
     * The Context serves MediaStore queries; the Activity supplies the display size and the UI
     * thread for warnListeners.
     */
    public BitmapImageLoader(Activity activity, Context context) {
        mContext = context;
        mActivity = activity;
    }

    /**
     * Logs instead of throwing any Throwable, so it can run in a finally block without replacing
     * the result; a null cursor is ignored.
     */
    static void closeSilently(Cursor c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (Throwable t) {
            LogHelper.warnWithThrowable(TAG, "fail to close", t);
        }
    }

    private void closeStream(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns an EXIF orientation code. file: Uris read the EXIF tag from the path. Other Uris
     * query the MediaStore ORIENTATION column, which holds degrees, and map 0, 90, 180 and 270 to
     * ORI_NORMAL, ORI_ROTATE_90, ORI_ROTATE_180 and ORI_ROTATE_270. Any other degree value, an
     * empty result or a null cursor yields -1, and a query exception yields 0; updateBitmaps
     * treats both as no rotation.
     */
    public static int getOrientation(Context context, Uri uri) {
        int orientation = ORI_NORMAL;
        if ("file".equals(uri.getScheme())) {
            orientation = getOrientationFromPath(uri.getPath());
        } else {
            String[] cols = { MediaStore.Images.ImageColumns.ORIENTATION };
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, cols, null, null, null);
                if (cursor != null) {
                    // Only the first row is read, and the value is column 0 because the projection
                    // has a single column.
                    if (cursor.moveToNext()) {
                        int ori = cursor.getInt(0);

                        switch (ori) {
                            case 0:
                                orientation = ORI_NORMAL;
                                break;
                            case 90:
                                orientation = ORI_ROTATE_90;
                                break;
                            case 180:
                                orientation = ORI_ROTATE_180;
                                break;
                            case 270:
                                orientation = ORI_ROTATE_270;
                                break;
                            default:
                                orientation = -1;
                        }
                    } else {
                        // no row
                        orientation = -1;
                    }
                } else {
                    orientation = -1;
                }
            } catch (SQLiteException ex) {
                orientation = 0;
            } catch (IllegalArgumentException ex) {
                orientation = 0;
            } catch (Exception e) {
                orientation = 0;
            } finally {
                // Runs on every path, including the exception branches; closeSilently accepts the
                // null cursor left by a failed query.
                closeSilently(cursor);
            }
        }
        return orientation;
    }

    /**
     * A missing tag gives ORIENTATION_NORMAL (1); an unreadable file gives -1, which updateBitmaps
     * leaves unrotated.
     */
    static int getOrientationFromPath(String path) {
        int orientation = ORI_NORMAL;
        try {
            final ExifInterface ei = new ExifInterface(path);
            orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            orientation = -1;
        }
        return orientation;
    }

    private int getScreenImageSize() {
        return getScreenImageSizeAfterHoneyCombMr2();
    }

    /**
     * Returns min(width, height) of the default display as reported by Display.getSize, which
     * needs API 13; a 1440x2560 display gives 1440.
     */
    @TargetApi(13)
    private int getScreenImageSizeAfterHoneyCombMr2() {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = mActivity.getWindowManager().getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        display.getMetrics(metrics);

        return Math.min(size.x, size.y);
    }

    private int getScreenImageSizeDefault() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager mWmManager = (WindowManager) mActivity.getSystemService(Activity.WINDOW_SERVICE);
        Display display = mWmManager.getDefaultDisplay();
        display.getMetrics(metrics);

        return Math.min(display.getWidth(), display.getHeight());
    }

    /**
     * Reads GL_MAX_TEXTURE_SIZE into a one-element array; OpenGL ES queries like this answer only
     * on a thread with a current GL context.
     */
    private static final int getTextureSize() {
        int size[] = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, size, 0);
        return size[0];
    }

    /**
     * The first pass decodes with inJustDecodeBounds, so only width and height are read and no
     * pixels are allocated; any failure leaves both at 0. The bounds then choose the target edge
     * passed to scaleImage.
     */
    private Bitmap loadScaledBitmap(Uri uri, int imageSize) {
        InputStream inputStream = null;
        int width = 0, height = 0;
        try {
            inputStream = AppCache.getContext().getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            width = options.outWidth;
            height = options.outHeight;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeStream(inputStream);
        }

        // The area test also guards the integer divisions, since it can pass only when both sides
        // are non-zero. A long image above 720x720 pixels with an aspect ratio over 5 gets 1280:
        // 1000x6000 gives 6000/1000 = 6, so 1280, while 1000x5500 gives 5 after integer division,
        // so 720.
        if (width * height > 720 * 720 && (width / height > 5 || height / width > 5)) {
            return scaleImage(mUri, 1280); // 超长的大图用更高的pixel
        } else {
            return scaleImage(mUri, 720);
        }
    }

    /**
     * 将不同方向的照片按正常方向转换
     */
    public static Bitmap rotateToPortrait(Bitmap bmp, int orientation) {
        // Builds a Matrix that undoes the given orientation and copies the Bitmap through it with
        // filtering. For the four codes that swap axes, width and height are exchanged before the
        // rotation pivot is computed. Codes outside 2..8, such as ORI_NORMAL, 0 or -1, return the
        // same Bitmap instance untouched.
        Matrix matrix = new Matrix();
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        if (orientation == ORI_ROTATE_90 || orientation == ORI_ROTATE_270 ||
                orientation == ORI_TRANSPOSE || orientation == ORI_TRANSVERSE) {
            int tmp = width;
            width = height;
            height = tmp;
        }

        switch (orientation) {
            case ORI_FLIP_HOR:
                matrix.preScale(-1, 1);
                break;

            case ORI_ROTATE_180:
                matrix.setRotate(180, width / 2.0f, height / 2.0f);
                break;

            case ORI_FLIP_VERT:
                matrix.preScale(1, -1);
                break;

            case ORI_TRANSPOSE:
                matrix.setRotate(90, width / 2.0f, height / 2.0f);
                // preScale puts the flip before the rotation, so TRANSPOSE is a vertical flip
                // followed by a 90 degree turn; TRANSVERSE does the same with 270.
                matrix.preScale(1, -1);
                break;

            case ORI_ROTATE_90:
                matrix.setRotate(90, width / 2.0f, height / 2.0f);
                break;

            case ORI_TRANSVERSE:
                matrix.setRotate(270, width / 2.0f, height / 2.0f);
                matrix.preScale(1, -1);
                break;

            case ORI_ROTATE_270:
                matrix.setRotate(270, width / 2.0f, height / 2.0f);
                break;

            default:
                return bmp;
        }
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }

    /**
     * Scale Image.
     * 
     * @param uri the Uri of the image.
     * @param minLen the reference edge length of the scaled image.
     * @return return the scaled Bitmap. Null if failed.
     */
    private static Bitmap scaleImage(Uri uri, int minLen) {
        // Counts attempts. With the break at 3, at most two decodes run, and a null stream also
        // uses up an attempt through continue.
        int tryCounts = 0;
        Bitmap source = null;
        while (source == null) {
            tryCounts++;
            if (tryCounts >= 3) {
                break;
            }
            InputStream is = null;
            try {

                is = AppCache.getContext().getContentResolver().openInputStream(uri);
                if (is == null)
                    continue;

                int[] bounds = BitmapDecoder.getBounds(is);
                int scale = 1;
                int width = bounds[0];
                int height = bounds[1];
                // 兼容处理，当上面的使用流的方式失败了，bounds可能存在为0的情况
                if (width <= 0 || height <= 0) {
                    // With unknown bounds the target becomes a minLen x minLen square, and scale
                    // stays 1.
                    width = minLen;
                    height = minLen;
                } else {
                    int area = width * height;
                    // scale is the floor of the linear ratio between the image and a minLen
                    // square. For 4000x3000 and minLen 720: 12,000,000 / 518,400 = 23.1, sqrt 4.8,
                    // so scale 4 and target 1000x750. Images at or below about minLen squared give
                    // 0 or 1, which is reset to 1 with the original size kept as the target.
                    scale = (int) Math.sqrt(1.0f * area / (minLen * minLen)); // 按边长 minLen 近似计算缩放比例
                    if (!(scale > 1.0f)) {
                        scale = 1;
                    } else {
                        width = (int) (width / scale);
                        height = (int) (height / scale);
                    }
                }
                // The bounds read consumed the first stream, so it is closed and a fresh stream is
                // opened for the pixel decode.
                is.close();
                is = AppCache.getContext().getContentResolver().openInputStream(uri);

                BitmapFactory.Options opts = new BitmapFactory.Options();
                // The second attempt follows a failed decode, an exception or an OutOfMemoryError,
                // and doubles the sample size by the factor (2 - 1) * 2 = 2.
                if (tryCounts > 1) {
                    opts.inSampleSize = SampleSize.computeSampleSize(scale) * ((tryCounts - 1) * 2);
                } else {
                    opts.inSampleSize = SampleSize.computeSampleSize(scale);
                }

                Bitmap decoded = BitmapFactory.decodeStream(is, null, opts);
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (decoded != null) {
                    // scale down
                    int w = decoded.getWidth();
                    int h = decoded.getHeight();
                    // The sampled decode can still be larger than the target. If its pixel count
                    // is, it is scaled on each axis to exactly width x height, and the
                    // intermediate Bitmap is recycled.
                    if (w * h > width * height) {
                        Matrix m = new Matrix();
                        m.postScale((float) width / w, (float) height / h);
                        source = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(),
                                decoded.getHeight(), m, true);
                        decoded.recycle();
                    } else {
                        source = decoded;
                    }
                } else {
                    // A null decode is sent into the OutOfMemoryError handler below, so it is
                    // retried like running out of memory, with the larger sample size.
                    throw new OutOfMemoryError();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                // After an OutOfMemoryError a collection is requested before the next attempt,
                // which decodes with a doubled sample size.
                e.printStackTrace();
                if (source == null) {
                    System.gc(); // OOM后尝试gc,看看能否用sampleload
                }
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Null after two failed attempts.
        return source;
    }

    private void updateBitmaps() {
        int orientation = mOrientation;
        // Rotation runs only for codes above ORI_NORMAL; the listener post happens in either case
        // once a Bitmap exists.
        if (orientation > 1) {
            mOriginalBitmap = rotateToPortrait(mOriginalBitmap, orientation);
        }
        warnListeners();
    }

    private void warnListeners() {
        // Runs on the Activity's main thread even when the load ran on another thread.
        mActivity.runOnUiThread(mWarnListenersRunnable);
    }
}
