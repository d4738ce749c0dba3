/*
 * Draws an ImageView and, when the indicator flag is on, also draws a filled red dot in its
 * top-right corner over the image. The flag starts off, and setShowIndicator switches it and
 * schedules a redraw.
 */
package im.yixin.b.qiye.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class IndicatorImageView extends ImageView {

	private Paint paint;
	private boolean showIndicator;
	private int radius;
	
	public IndicatorImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		showIndicator = false;
		paint = new Paint();
		radius = 10;
		initPaint(context);
	}

	public IndicatorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		showIndicator = false;
		paint = new Paint();
		radius = 10;
		initPaint(context);
	}
	
	private void initPaint(Context context) {
		paint.setColor(Color.parseColor("#ff5151"));
		paint.setAntiAlias(true);
	}
	
	/**
	 * The center sits radius pixels in from the right edge and the top edge, so the 10 px dot just
	 * touches both edges.
	 */
	protected void drawIndicator(Canvas canvas) {
		canvas.drawCircle(getWidth() - radius, radius, radius, paint);
	}
	
	public void setShowIndicator(boolean show) {
		showIndicator = show;
		postInvalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showIndicator) {
			drawIndicator(canvas);
		}
	}
}
