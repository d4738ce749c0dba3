/*
 * Adapts a BaseZoomableImageView to the Universal Image Loader ImageAware contract, so the loader
 * can size and fill it without keeping it alive. Each callback reads the weak reference afresh.
 * Once the view is collected, sizes are 0, the scale type is null and the set calls return false.
 * The view is filled only through showBitmap, so a drawable is first drawn into a new Bitmap.
 */
package imageaware;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import im.yixin.b.qiye.common.ui.views.imageview.BaseZoomableImageView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import app.ui.toast.ScreenUtil;

public class ZoomImageAware implements ImageAware {
    protected Reference<BaseZoomableImageView> viewRef;
	// 为 true 时宽高按屏幕尺寸的 8 倍返回
	private boolean fixedSize = false;
	
    public ZoomImageAware(BaseZoomableImageView view) {
        this(view, false);
    }

    /**
     * @param view 要加载图片的视图
     * @param checkActualViewSize 未使用
     */
    public ZoomImageAware(BaseZoomableImageView view, boolean checkActualViewSize) {
        this.viewRef = new WeakReference<BaseZoomableImageView>(view);
    }
	
	public static Bitmap drawableToBitmap(Drawable drawable) {  
        // Picks ARGB_8888 when the drawable is not opaque, so alpha survives, and otherwise the
        // smaller RGB_565. createBitmap throws IllegalArgumentException when the intrinsic width
        // or height is not positive, and drawables without an intrinsic size report -1.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);  
        Canvas canvas = new Canvas(bitmap);  
        // Without these bounds the drawable keeps its default empty bounds and draws nothing.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());  
        drawable.draw(canvas);  
        return bitmap;  
    }  
	
	@Override
	public int getHeight(){
        BaseZoomableImageView imageView = viewRef.get();
        if (imageView != null) {
            final int height;
            if (fixedSize)
				height = ScreenUtil.screenHeight*8;
			else {
               // The laid-out height, which is 0 until the view has been measured.
               height = imageView.getHeight(); 
            }
            return height;
        } else {
            return 0;
        }
    } 
	 
	@Override
	public int getId(){
        BaseZoomableImageView imageView = viewRef.get();
        // super.hashCode is this wrapper's identity hash, so the loader still gets an id after the
        // view is gone.
        return imageView == null ? super.hashCode() : imageView.hashCode();
    }
	
	@Override
	public ViewScaleType getScaleType(){
		return viewRef.get() != null ? ViewScaleType.FIT_INSIDE : null;
	}
	
	@Override
	public int getWidth(){
		BaseZoomableImageView imageView = viewRef.get();
        if (imageView != null) {
            final int width;
            if (fixedSize)
				width = ScreenUtil.screenWidth*8;
			else {
                width = imageView.getWidth();
            }
            return width;
        } else {
            return 0;
        }
	}
	
	@Override
	public View getWrappedView(){
		return viewRef.get();
	}
	
	@Override
	public boolean isCollected(){
		return viewRef.get() == null;
	}
	
	@Override
	public boolean setImageBitmap(Bitmap bitmap){
		BaseZoomableImageView imageView = viewRef.get();
		if(imageView != null){
			imageView.showBitmap(bitmap);
			return true;
		}
		// Returns false once the view has been collected.
		return false;
	}
	
	@Override
	public boolean setImageDrawable(Drawable drawable){
        BaseZoomableImageView imageView = viewRef.get();
		if(imageView != null){
			imageView.showBitmap(drawableToBitmap(drawable));
			return true;
		}
		return false;
	}
}
