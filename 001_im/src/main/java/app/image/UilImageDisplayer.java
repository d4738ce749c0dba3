/*
 * Shows an image from a URL string through ImageLoaderKit, using a banner drawable while it loads
 * or if it fails, with memory and disk caching, RGB_565 decoding and corners rounded by 9 dp.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import im.yixin.qiye.common.util.DensityUtil;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.cache.ImageLoaderKit;
import im.yixin.qiye.R;

public class UilImageDisplayer implements ImageDisplayer {
    /**
     * Builds a new options object on each call, and converts the corner radius from dp using the
     * application context from AppCache rather than the caller's context.
     */
    private static final DisplayImageOptions createImageOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnFail(R.drawable.work_banner);
        builder.showImageOnLoading(R.drawable.work_banner);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.displayer(new RoundedBitmapDisplayer(DensityUtil.dp2px(AppCache.getContext(), 9.0F)));
        return builder.build();
    }

    @Override
    public void displayImage(Context context, Object url, ImageView imageView) {
        try {
            // url must be a String; any exception, including a failed cast, is swallowed, and then
            // nothing is displayed.
            ImageLoaderKit.displayImage((String) url, imageView, createImageOptions());
        } catch (Exception e) {
        }
    }

}
