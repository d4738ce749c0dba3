/*
 * Singleton that puts sticker images into ImageViews by one of four routes, chosen by two tests:
 * animated (a StickerImageView with a gif suffix) or static, and built-in category (read from app
 * assets) or downloaded (fetched from the url through ImageLoaderKit). For downloaded gifs the
 * local path goes to the downloader in the extras, and a custom displayer then decodes the gif
 * from that path instead of using the decoded bitmap. ImageLoadingImpl shows and hides the
 * progress bar and tags the view with whether loading finished. loadInSession follows the same
 * routes but adds a failure image and enlarges the view when loading fails.
 */
package im.yixin.b.qiye.module.sticker.loader;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import im.yixin.b.qiye.model.cache.ImageLoaderKit;
import im.yixin.b.qiye.module.sticker.helper.StickerHelper;
import im.yixin.b.qiye.module.sticker.model.StickerManager;
import im.yixin.b.qiye.module.sticker.view.StickerImageView;
import im.yixin.qiye.R;

import app.ui.toast.ScreenUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifDrawableBuilder;

public class Loader {
    /**
     * Tracks one load: shows the progress bar on start, hides it on every end state, and tags the
     * view false on start and true only on success.
     */
    static class ImageLoadingImpl implements ImageLoadingListener {
        /**
         * A weak reference, so a pending load does not keep the progress bar alive; null when no
         * bar was given.
         */
        private WeakReference<ProgressBar> pbRef;

        private boolean showImgOnFialed;

        public ImageLoadingImpl(ProgressBar pb, boolean showImgOnFialed) {
            this.showImgOnFialed = showImgOnFialed;

            if (pb != null) {
                this.pbRef = new WeakReference<>(pb);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            if (this.pbRef != null && this.pbRef.get() != null) {
                this.pbRef.get().setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (this.pbRef != null && this.pbRef.get() != null) {
                this.pbRef.get().setVisibility(View.GONE);
            }
            // Cancel and failure leave the tag false, so true means the image really arrived.
            view.setTag(true);// 标记已经加载完成
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            if (this.pbRef != null && this.pbRef.get() != null) {
                this.pbRef.get().setVisibility(View.GONE);
            }

            // Grows the view to a 100 dp square so the failure image is visible; layout params are
            // only set again when the size differs, which avoids a needless relayout.
            if (this.showImgOnFialed) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                int size = ScreenUtil.dpToPx(100.0F);
                if (size != layoutParams.width || size != layoutParams.height) {
                    layoutParams.width = size;
                    layoutParams.height = size;
                    view.setLayoutParams(layoutParams);
                }
            }
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            if (this.pbRef != null && this.pbRef.get() != null) {
                this.pbRef.get().setVisibility(View.VISIBLE);
            }
            view.setTag(false);
        }
    }

    private static final String TAG = "Loader";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile Loader instance = null;

    public static Loader getInstance() {
        if (instance == null) {
            synchronized (Loader.class) {
                if (instance == null) {
                    instance = new Loader();
                }
            }
        }

        return instance;
    }

    private Loader() {

    }

    private ImageLoadingListener getImageLoadingListener(ProgressBar pb) {
        return new ImageLoadingImpl(pb, false);
    }

    private ImageLoadingListener getImageLoadingListener(ProgressBar pb, boolean showImgOnFialed) {
        return new ImageLoadingImpl(pb, showImgOnFialed);
    }

    /**
     * No progress bar, url or suffix is passed, so the suffix defaults to jpg and the static route
     * is taken.
     */
    public void load(ImageView iv, String category, String name) {
        this.load(iv, null, category, name, null, null);
    }

    public void load(ImageView iv, ProgressBar pb, String category, String name, String url,
            String suffix) {
        // A null suffix turns autoAnim off; gif in any case turns it on.
        this.load(iv, pb, category, name, url, suffix, suffix == null ? false
                : suffix.equalsIgnoreCase("gif"));
    }

    public void load(ImageView iv, ProgressBar pb, String category, String name, String url,
            String suffix, boolean autoAnim) {

        // Fixes share to true and restView to false.
        this.load(iv, true, false, pb, category, name, url, suffix, autoAnim);
    }

    public void load(ImageView iv, boolean share, boolean restView, ProgressBar pb, String category, String name, String url,
            String suffix, boolean autoAnim) {

        // An empty suffix is treated as jpg.
        if (TextUtils.isEmpty(suffix)) {
            suffix = "jpg";
        }

        // Tiff shows the unsupported placeholder, hides the progress bar, and returns before any
        // load starts.
        if (suffix.equalsIgnoreCase("tiff")) {
            iv.setImageResource(R.drawable.unsupport_sticker);
            if (pb != null) {
                pb.setVisibility(View.GONE);
            }
            return;
        }

        String path = StickerManager.getInstance().getPath(category, name);
        boolean builtIn = StickerHelper.isSystem(category);
        // Animation needs a StickerImageView because showGif casts to it; a gif in a plain
        // ImageView falls to the static route.
        boolean animation = (iv instanceof StickerImageView) && suffix.equalsIgnoreCase("gif");
        if (animation) {

            if (builtIn) {// 内置表情

                // Built-in gifs are decoded at once from assets, with no progress bar or listener.
                GifDrawableBuilder builder = new GifDrawableBuilder().from(iv.getContext()
                        .getAssets(), path);

                this.showGif((StickerImageView) iv, builder, autoAnim);

            } else {
                Map<String, String> extra = new HashMap<String, String>(1);
                extra.put("extra_sticker_save_path", path);

                ImageLoaderKit.displayImage(url, iv, share, new DisplayImageOptions.Builder()
                        .resetViewBeforeLoading(restView)
                        .displayer(new BitmapDisplayer() {
                            @Override
                            public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom from) {
                                // The decoded bitmap is ignored; the gif is rebuilt from the saved
                                // file at path so it can animate.
                                Loader.this.showGif((StickerImageView) imageAware.getWrappedView(),
                                        new GifDrawableBuilder().from(path), autoAnim);
                            }
                        })
                        .extraForDownloader(extra)
                        .build(), this.getImageLoadingListener(pb));

            }

        } else {
            if (builtIn) {
                if (pb != null) {
                    pb.setVisibility(View.GONE);
                }
                // Built-in static images come from assets through the assets scheme; the bar is
                // hidden first because no listener is attached here to hide it.
                ImageLoaderKit.displayImage(ImageDownloader.Scheme.ASSETS.wrap(path), iv);

            } else {
                // Downloaded static images are cached in memory and get no save path in extras.
                ImageLoaderKit.displayImage(url, iv, share, new DisplayImageOptions.Builder()
                        .resetViewBeforeLoading(restView)
                        .cacheInMemory(true)
                        .build(), this.getImageLoadingListener(pb));
            }

        }
    }

    /**
     * When autoAnim is set, the animated drawable is shown; otherwise only the first frame is
     * shown as a still bitmap. An IOException is printed and the view is left as it was.
     */
    private void showGif(StickerImageView stickerIv, GifDrawableBuilder builder, boolean autoAnim) {
        if (builder == null) {
            return;
        }

        try {
            GifDrawable drawable = builder.build();
            if (autoAnim) {
                stickerIv.setImageDrawable(drawable);

            } else {
                stickerIv.setImageBitmap(drawable != null ? drawable.seekToFrameAndGet(0) : null);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same routes as load, except that downloads show load_sticker_failed on failure and resize
     * the view to 100 dp, and static downloads also pass the save path in extras.
     */
    public void loadInSession(ImageView iv, boolean share, boolean restView, ProgressBar pb, String category, String name, String url,
            String suffix, boolean autoAnim) {

        if (TextUtils.isEmpty(suffix)) {
            suffix = "jpg";
        }

        if (suffix.equalsIgnoreCase("tiff")) {
            iv.setImageResource(R.drawable.unsupport_sticker);
            if (pb != null) {
                pb.setVisibility(View.GONE);
            }
            return;
        }

        String path = StickerManager.getInstance().getPath(category, name);
        boolean builtIn = StickerHelper.isSystem(category);
        boolean animation = (iv instanceof StickerImageView) && suffix.equalsIgnoreCase("gif");
        if (animation) {

            if (builtIn) {// 内置表情

                GifDrawableBuilder builder = new GifDrawableBuilder().from(iv.getContext()
                        .getAssets(), path);

                this.showGif((StickerImageView) iv, builder, autoAnim);

            } else {
                Map<String, String> extra = new HashMap<String, String>(1);
                extra.put("extra_sticker_save_path", path);

                ImageLoaderKit.displayImage(url, iv, share, new DisplayImageOptions.Builder()
                        .showImageOnFail(R.drawable.load_sticker_failed)
                        .resetViewBeforeLoading(restView)
                        .displayer(new BitmapDisplayer() {
                            @Override
                            public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom from) {
                                Loader.this.showGif((StickerImageView) imageAware.getWrappedView(),
                                        new GifDrawableBuilder().from(path), autoAnim);
                            }
                        })
                        .extraForDownloader(extra)
                        .build(), this.getImageLoadingListener(pb, true));

            }

        } else {
            if (builtIn) {
                if (pb != null) {
                    pb.setVisibility(View.GONE);
                }
                ImageLoaderKit.displayImage(ImageDownloader.Scheme.ASSETS.wrap(path), iv);

            } else {

                Map<String, String> extra = new HashMap<String, String>(1);
                extra.put("extra_sticker_save_path", path);

                ImageLoaderKit.displayImage(url, iv, share, new DisplayImageOptions.Builder()
                        .resetViewBeforeLoading(restView)
                        .showImageOnFail(R.drawable.load_sticker_failed)
                        .cacheInMemory(true)
                        .extraForDownloader(extra)
                        .build(), this.getImageLoadingListener(pb, true));
            }

        }
    }
}
