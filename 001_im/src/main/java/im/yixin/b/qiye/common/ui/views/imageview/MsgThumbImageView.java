/*
 * Displays message image thumbnails, optionally cut to the shape of an overlay drawable. Images
 * come from a local file through Glide (as an animated GIF when the extension says so), from a URI
 * through ImageLoaderKit, or from a resource. Each entry point sets the overlay first, since
 * onDraw reads it on every draw. With an overlay set, onDraw paints it into one layer and the
 * image into a second layer composited with SRC_IN, so the image shows only where the overlay has
 * alpha.
 */
package im.yixin.b.qiye.common.ui.views.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import im.yixin.b.qiye.model.cache.ImageLoaderKit;
import im.yixin.qiye.R;

import java.io.File;

import app.file.FileUtil;

import app.log.LogHelper;

public class MsgThumbImageView extends androidx.appcompat.widget.AppCompatImageView {


    /**
     * Shared by all instances: decodes with power-of-two downsampling, clears the view before each
     * load, applies EXIF orientation and decodes as RGB_565.
     */
    private static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnLoading(R.drawable.im_picture_image_loading)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .resetViewBeforeLoading(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    private static final Paint maskPaint = createMaskPaint();

    private static final Paint createMaskPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // SRC_IN keeps source pixels only where the destination has alpha, scaled by that alpha,
        // so the image layer takes the overlay's shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        return paint;
    }

    private Drawable overlayDrawable;

    public MsgThumbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgThumbImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 读取媒体
     *
     */
    public void loadMedia(String path,int placeHolderWidth,int placeHolderHeight,int foregroundId,String ext){

        LogHelper.logPlain("MsgThumbImageView","path :"+path+" ext:"+ext);

        setOverlayResource(foregroundId);
        RequestBuilder requestBuilder;
        // The GIF branch applies no size override or placeholder; only the still-image branch fits
        // to placeHolderWidth by placeHolderHeight and shows nim_image_default while loading and
        // on error.
        if(FileUtil.isGifFile(ext)){
            requestBuilder= Glide.with(getContext().getApplicationContext()).asGif().load(new File(path));
        }else{
            RequestOptions options = new RequestOptions()
                    .override(placeHolderWidth, placeHolderHeight)
                    .fitCenter()
                    .placeholder(R.drawable.nim_image_default)
                    .error(R.drawable.nim_image_default);
            requestBuilder=Glide.with(getContext().getApplicationContext()).asBitmap().apply(options).load(new File(path));
        }
        // The request is bound to the application context, so it follows the app's lifetime rather
        // than that of the hosting screen.
        requestBuilder.into(this);

    }
    /**
     * 显示本地资源图片
     */
    public void setResourceImage(int localResId,int placeHolderWidth,int placeHolderHeight,int foregroundId){

        setOverlayResource(foregroundId);;
        this.setImageDrawable(getResources().getDrawable(localResId));
    }
    /**
     * 显示图片
     */
    public void loadImageUrl(String path,int foregroundId) {

        setOverlayResource(foregroundId);
        ImageLoaderKit.displayImage(path, this, displayOptions);

    }
    /**
     * 设置前景图
     */
    public void setOverlayResource(int resID) {

        // Resource id 0 clears the overlay, which turns off masking in onDraw.
        overlayDrawable = resID == 0 ? null : getResources().getDrawable(resID);

    }


    @Override
    public boolean isOpaque() {
        // Masked areas are left transparent, so the parent must draw what lies behind this view.
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (overlayDrawable != null) {
            int width = getWidth();
            int height = getHeight();

            canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
            Drawable drawable = overlayDrawable;
            if (drawable != null) {
                drawable.setBounds(0, 0, width, height);
                drawable.draw(canvas);
            }
            // Restores run inner layer first: the first merges the image layer onto the overlay
            // through maskPaint, the second draws the result onto the view's canvas.
            canvas.saveLayer(0, 0, width, height, maskPaint, Canvas.ALL_SAVE_FLAG);
            super.onDraw(canvas);
            canvas.restore();
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
