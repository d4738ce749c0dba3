/*
 * Loads one frame of a video from a URL into an ImageView through Glide, showing the same loading
 * drawable while waiting and on error.
 */
package im.yixin.qiye.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;

import im.yixin.qiye.R;

import java.security.MessageDigest;

public final class FrameImageLoader {

    /**
     * Glide获取视频帧
     */
    public static void loadVideoFrame(Context context, String url, ImageView iv, long frameTimeUs) {
        // frameTimeUs is the frame position in microseconds, so a frame 2 seconds in is 2000000.
        RequestOptions options = RequestOptions.frameOf(frameTimeUs);
        options
                .placeholder(R.drawable.im_picture_image_loading)
                .error(R.drawable.im_picture_image_loading);
        // OPTION_CLOSEST asks for the frame nearest the requested time, not only the nearest sync
        // frame.
        options.set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST);
        // The transformation returns the bitmap unchanged; it only adds a fixed string built from
        // the package name to the disk cache key.
        options.transform(new BitmapTransformation() {
            @Override
            protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth,
                                       int outHeight) {
                return toTransform;
            }

            @Override
            public void updateDiskCacheKey(MessageDigest messageDigest) {
                try {
                    messageDigest.update((context.getPackageName() + "RotateTransform").getBytes("utf-8"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });


        Glide.with(context).load(url).apply(options).into(iv);
    }
}
