/*
 * Draws a small round status icon in one of three looks, chosen by state: a gray ring, a green
 * ring with a green pie slice for the percent, or a green ring with a check mark. setProgress maps
 * a progress/total pair to both the state and the percent. setPercent changes only the percent and
 * leaves the state as it is. Both clamp the percent to 0–100 and trigger a redraw, and onDraw
 * reads the two fields.
 */
package im.yixin.b.qiye.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import im.yixin.qiye.R;

import app.ui.toast.ScreenUtil;

public class RoundPrecentView extends View {

	private Paint fillPaint;
	private RectF bounds;

	private Context context;
	private int percent = 0;

	private int state = 0; //0:灰色 1:绿色描边, 百分比 2:绿色加勾

	private Paint strokePaint;

	private int grayColor;
	private int greenColor;
	private Path arcPath;

	public RoundPrecentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public RoundPrecentView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * @return 限制在[0,100]之间的整数
	 */
	private int clampPercent(int percent) {
		if (percent < 0) {
			return 0;
		}

		if (percent > 100) {
			return 100;
		}

		return percent;
	}

	protected void initView(Context context) {
		this.context = context;
		setPadding(ScreenUtil.dpToPx(1.0f), ScreenUtil.dpToPx(1.0f), ScreenUtil.dpToPx(1.0f), ScreenUtil.dpToPx(1.0f));
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		bounds = new RectF();

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(ScreenUtil.dpToPx(1.0f));
		strokePaint.setStrokeJoin(Paint.Join.ROUND);

		grayColor = Color.parseColor("#bbbbbb");
		greenColor = context.getResources().getColor(R.color.main_green);

		arcPath = new Path();
	}

	/**
	 * Examples: (3, 10) gives 30 and state 1. (10, 10) gives 100 and state 2. (0, 10) gives 0 and
	 * state 0. (5, 0) treats total as 1 and computes 500, which setPercent clamps to 100, with
	 * state 2.
	 */
	public void setProgress(int progress, int total) {
		if (progress == 0 && total == 0) {
			state = 0;
			setPercent(0);
			return;
		}

		// A zero or negative total is treated as 1, so the percent is always computed against a
		// positive total.
		if (total <= 0) {
			total = 1;
		}

		int percent = (int)((float) progress / total * 100.0f);

		if (progress >= 1 && total >= 1 && progress < total) { //进行中
			state = 1;
		} else if (progress >= total) {
			state = 2;
		} else {
			state = 0;
		}

		setPercent(percent);
	}

	public void setPercent(int percent) {
		this.percent = clampPercent(percent);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2;
		float cy = getHeight() / 2;
		int hPadding = getPaddingTop() + getPaddingBottom();
		int diameter = getHeight() - hPadding;
		// Bounds are rebuilt here on every draw. The in-progress branch shrinks them in place, and
		// without this reset the inset would grow with each frame.
		bounds.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + diameter, getPaddingTop() + diameter);

		if (state == 0) {
			strokePaint.setColor(grayColor);
			canvas.drawCircle(cx, cy, bounds.width() / 2.0f, strokePaint);
		} else if (state == 2) {
			strokePaint.setColor(greenColor);
			float radius = bounds.width() / 2.0f;

			float x, y, two_cx, two_cy;
			float two_padding = 8.0f;
			two_cx = cx;
			two_cy = cy;
			canvas.drawCircle(two_cx, two_cy, radius, strokePaint);

			// After the -90 degree rotation, angle 0 points straight up. The check runs from 60
			// degrees, 8 px inside the ring, to 180 degrees and then 260 degrees, both at half the
			// radius.
			canvas.save();
			canvas.rotate(-90f, two_cx, two_cy);
			arcPath.reset();
			x = (float)(two_cx + (radius - two_padding) * Math.cos(Math.toRadians(60)));
			y = (float)(two_cy + (radius - two_padding) * Math.sin(Math.toRadians(60)));
			arcPath.moveTo(x, y);

			x = (float)(two_cx + radius / 2.0f * Math.cos(Math.toRadians(180)));
			y = (float)(two_cy + radius / 2.0f * Math.sin(Math.toRadians(180)));
			arcPath.lineTo(x, y);

			x = (float)(two_cx + radius / 2.0f * Math.cos(Math.toRadians(260)));
			y = (float)(two_cy + radius / 2.0f * Math.sin(Math.toRadians(260)));
			arcPath.lineTo(x, y);
			canvas.drawPath(arcPath, strokePaint);
			canvas.restore();

		} else {
			strokePaint.setColor(greenColor);
			fillPaint.setColor(greenColor);
			canvas.drawCircle(cx, cy, bounds.width() / 2.0f, strokePaint);
			canvas.save();
			canvas.rotate(-90f, cx, cy); //圆形默认起点是水平右方，逆时针转90度变成垂直上方
			// The sweep is truncated to whole degrees, so 30 percent gives 108 degrees. The pie is
			// inset 2 dp, which leaves a gap between it and the ring.
			int degree = (int)(percent / 100.0f * 360.0f);
			int padding = ScreenUtil.dpToPx(2.0f);
			bounds.set(bounds.left + padding, bounds.top + padding, bounds.right - padding, bounds.bottom - padding);
			canvas.drawArc(bounds, 0f, degree, true, fillPaint);
			canvas.restore();
		}
	}

}
