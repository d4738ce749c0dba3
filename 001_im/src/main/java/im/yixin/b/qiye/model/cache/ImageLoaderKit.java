/*
 * Wraps the Universal Image Loader singleton so views can show network, file and GIF images
 * through shared memory and disk caches. Each display call first runs init() with the stored
 * context, which sets up the loader once: the memory cache gets a sixth of the max heap, and the
 * disk cache sits in an image directory picked by storage state. GIFs go through a custom
 * displayer that reads the disk-cached file back and wraps it in a GifDrawable. Avatar lookups try
 * memory first, then disk, and otherwise start a background load into the caches and return null.
 * clear() empties the loader's memory cache and, off the main thread, Glide's disk cache.
 */
package im.yixin.b.qiye.model.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import im.yixin.b.qiye.common.ui.views.imageview.BaseZoomableImageView;
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawableBuilder;

import app.log.LogHelper;

import app.util.Md5Utils;

import storage.StorageUtils;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class ImageLoaderKit {

    private final static int ONE_MEGABYTE = 1024 * 1024;
    private static final String TAG = "ImageLoaderKit";

    private static Bitmap yxAssistAvatorBitmap;
    private static Bitmap bizNewsAvatorBitmap;
    private static Bitmap emailAvatorBitmap;
    private static Bitmap fileAvatorBitmap;

    private static Bitmap appAideAvatorBitmap;

    /**
     * Set by every init() call. The display methods call init(sContext) with this stored value, so
     * init(context) must have run once with a real context before them.
     */
    private static Context sContext;

    /**
     * gif显示类自用ImageLoader
     */
    public static void displayGif(String uri, final ImageView imageView) {
        displayGif(uri, imageView, 0);
    }

    /**
     * 显示图片
     */
    public static void displayImage(String uri, final ImageView imageView) {
        displayImage(uri, imageView, false);
    }

    /**
     * Passing 0 for failBgRes or loadingResId means no fail or loading placeholder is set.
     */
    public static void displayGif(final String url, ImageView imageView, int failBgRes) {
        displayGif(url, imageView, failBgRes, 0);
    }

    /**
     * With withCache true, images use the shared memory-and-disk RGB_565 options; with false, null
     * options are passed and the loader's default simple options apply.
     */
    public static void displayImage(final String uri, final ImageView imageView, boolean withCache) {
        displayImage(uri, imageView, withCache ? defaultCacheOption : null);
    }

    /**
     * Disk caching is forced on because the displayer below needs the downloaded file to build an
     * animated drawable.
     */
    public static void displayGif(final String url, ImageView imageView, int failBgRes, int loadingResId) {
        if (init(sContext)) {
            DisplayImageOptions.Builder bldr = new DisplayImageOptions.Builder().
                    cacheOnDisk(true).
                    displayer(new BitmapDisplayer() {
                        @Override
                        public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
                            // Reads the raw file from the disk cache by url; if no file is found,
                            // nothing is set on the view.
                            File file = ImageLoader.getInstance().getDiskCache().get(url);
                            if (file != null) {
                                try {
                                    // If the file cannot be decoded as a GIF, the already decoded
                                    // still bitmap is shown instead.
                                    imageAware.setImageDrawable(new GifDrawableBuilder().from(file).build());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    imageAware.setImageBitmap(bitmap);
                                }

                            }
                        }
                    });
            if (failBgRes != 0) {
                bldr.showImageOnFail(failBgRes);
            }

            if (loadingResId != 0) {
                bldr.showImageOnLoading(loadingResId);
            }
            // The view's real measured size is not checked (false), and no listener is passed.
            ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView, false), bldr.build(), null);
        }
    }

    /**
     * 显示图片
     */
    public static void displayImage(final String uri, final ImageView imageView, final DisplayImageOptions options) {
        displayImage(uri, imageView, options, null);
    }

    /**
     * 显示图片
     */
    public static void displayImage(final String uri, final ImageView imageView, final ImageLoadingListener listener) {
        displayImage(uri, imageView, null, listener);
    }

    /**
     * 显示图片
     */
    public static void displayImage(final String uri, final ImageView imageView, final DisplayImageOptions options, final ImageLoadingListener listener) {
        displayImage(uri, imageView, true, options, listener);
    }

    /**
     * Every shorter displayImage overload ends here with checkActualViewSize set to true.
     */
    public static void displayImage(final String uri, final ImageView imageView, final boolean checkActualViewSize, final DisplayImageOptions options, final ImageLoadingListener listener) {
        displayImage(uri, new ImageViewAware(imageView, checkActualViewSize), options, listener);
    }

    /**
     * If init() fails, the call does nothing, so no placeholder or error image is shown either.
     */
    public static void displayImage(final String uri, final ImageAware aware, final DisplayImageOptions options, final ImageLoadingListener listener) {
        if (init(sContext)) {
            ImageLoader.getInstance().displayImage(uri, aware, options, listener);
        }
    }

    /**
     * Loads at the avatar size with the memory and disk cache options and no listener, so the
     * result only lands in the caches for later lookups.
     */
    private static void asyncLoadAvatarBitmapToCache(String url) {
        LogHelper.debug("load_image", "start load image " + url);
        ImageLoader.getInstance().loadImage(url, new ImageSize(HeadImageView.DEFAULT_SIZE, HeadImageView.DEFAULT_SIZE), defaultCacheOption, null);
    }

    public static final String CUSTOM_SAVE_PATH = "custom_save_path";

    /**
     * The returned path becomes the disk cache directory in getDefaultConfig().
     */
    private static final String cacheDir(Context context) {
        String dirname = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dirname = StorageUtils.getImageDir();
            try {
                File dir = new File(dirname);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            } catch (Exception e) {
                // new File(null) throws too, so a null image dir also falls back to the app's
                // external "image" folder.
                dirname = null;
            }
            if (dirname == null) {
                File file = context.getExternalFilesDir("image");
                dirname = file.getAbsolutePath();
            }
        } else {
            File file = context.getFilesDir();
            dirname = file.getAbsolutePath();
        }
        LogHelper.logPlain("image_loader", "image loader cache path is " + ((dirname == null) ? "null" : dirname));
        return dirname;
    }

    /**
     * 清空缓存（需要在子线程执行）
     */
    public static void clear() {
        // Clearing the memory cache is skipped when the loader was never set up.
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (imageLoader.isInited()) {
            imageLoader.clearMemoryCache();
        }

        // Glide's disk cache may only be cleared off the main thread, so a main-thread call clears
        // memory only.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Glide.get(sContext).clearDiskCache();
        }
    }


    /**
     * RGB_565 uses 2 bytes per pixel instead of 4, halving bitmap memory at the cost of
     * transparency.
     */
    private static final DisplayImageOptions createImageOptions() {
        DisplayImageOptions.Builder bldr = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565);
        return bldr.build();
    }

    private static DisplayImageOptions defaultCacheOption = createImageOptions();

    /**
     * Builds a path named by Md5Utils inside the disk cache directory without checking that the
     * file exists; an empty url gives null.
     */
    public static File findOriginFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return new File(ImageLoader.getInstance().getDiskCache().getDirectory(), Md5Utils.md5OfString(url));
    }

    private static ImageLoaderConfiguration getDefaultConfig(Context context) throws IOException {
        // For example, a 256 MB max heap gives 268435456 / 6 = 44739242 bytes of memory cache.
        int memClass = (int)(Runtime.getRuntime().maxMemory() / 6);
        int cacheSizeInBytes = memClass;

        // Only one size per image URI is kept in memory. A disk cache limit of 0 leaves
        // LruDiskCache unbounded, and downloads time out after 5 s to connect and 30 s to read.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context).denyCacheImageMultipleSizesInMemory().
                memoryCache(new LruMemoryCache(cacheSizeInBytes)).
                diskCache(new LruDiskCache(new File(cacheDir(context)), new Md5FileNameGenerator(), 0)).
                defaultDisplayImageOptions(DisplayImageOptions.createSimple()).
                imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000));
        return builder.build();
    }

    /**
     * Returns null for a null url, so callers need not check the input first.
     */
    public static final File getDiskCache(String url) {
        return url == null ? null : ImageLoader.getInstance().getDiskCache().get(url);
    }




    /**
     * Returns null for a URI without a known scheme, and also on a cache miss, where it starts a
     * background load instead.
     */
    public static Bitmap getMemoryCachedAvatarBitmap(String url) {
        if (!isImageUriValid(url)) {
            return null;
        }
        Bitmap bmp = null;
        // The memory lookup uses HeadImageView.thumbUrl(url), while the disk lookup below uses the
        // plain url.
        List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(HeadImageView.thumbUrl(url), ImageLoader.getInstance().getMemoryCache());

        if (bitmaps.size() > 0) {
            LogHelper.debug("load_image", "get image from memory cache ");
            bmp = bitmaps.get(0);
        } else {
            File file = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
            if (file != null) {
                LogHelper.debug("load_image", "get image from disk cache");
                // Decodes the cached file synchronously at the avatar size, so this branch blocks
                // the calling thread.
                bmp = ImageLoader.getInstance().loadImageSync("file://" + file.getPath(), new ImageSize(HeadImageView.DEFAULT_SIZE, HeadImageView.DEFAULT_SIZE));
            } else {
                asyncLoadAvatarBitmapToCache(url);
            }
        }
        return bmp;
    }

    public static Bitmap getNotificationBitmapFromCache(String account) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }

        // Passes the account string on as the image URI, so it only yields a bitmap if it starts
        // with a scheme that isImageUriValid accepts.
        return getMemoryCachedAvatarBitmap(account);
    }

    private static List<String> uriSchemes;

    /**
     * Returns true once the loader is set up, even when this call did not set it up; false only
     * when building the config throws IOException.
     */
    public static boolean init(Context context) {
        sContext = context;
        try {
            ImageLoader imageLoader = ImageLoader.getInstance();
            if (!imageLoader.isInited()) {
                imageLoader.init(getDefaultConfig(context));
            }
            return true;
        } catch (IOException e) {
            LogHelper.logPlain("image_loader", "image loader init failed:" + e.getMessage());
            return false;
        }
    }

    /**
     * Scheme names are taken from ImageDownloader.Scheme and lowercased once, then reused on later
     * calls.
     */
    public static boolean isImageUriValid(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }

        if (uriSchemes == null) {
            uriSchemes = new ArrayList<String>();
            for (ImageDownloader.Scheme scheme : ImageDownloader.Scheme.values()) {
                uriSchemes.add(scheme.name().toLowerCase());
            }
        }

        for (String scheme : uriSchemes) {
            if (uri.toLowerCase().startsWith(scheme)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A missing file leaves the view unchanged.
     */
    public static void loadOriginImageForFile(BaseZoomableImageView imageView, String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            // Decodes the whole image at full size with no sampling.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            imageView.setImageBitmap(bitmap);
        }
    }
}
