/*
 * Implements a toggle switch drawn from four bitmaps rendered from layer drawables: on and off
 * backgrounds and on and off thumbs. The view is its own touch listener. A press inside the
 * background starts a drag that moves the thumb, and release or cancel settles checked and may
 * call OnCheckedChangeListener. onDraw chooses the background and thumb position from dragging,
 * thumbX, checked, forceOn and the enabled state. setChecked changes the state without calling the
 * listener, and setting an OnClickListener turns off the built-in touch handling.
 */
package im.yixin.b.qiye.common.ui.views.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import im.yixin.qiye.R;

/**
 * 自定义滑动开关控件
 *
 */
public class SwitchButton extends View implements View.OnTouchListener {
    public interface OnCheckedChangeListener {
        void OnChanged(View view, boolean checkState);
    }

    /**
     * Rendered once in loadBitmaps; the size of bgOn serves as the track size for hit tests,
     * measuring and thumb limits.
     */
    private Bitmap bgOff, bgOn, thumbOff, thumbOn;

    private boolean checked = false; // 当前状态
    /**
     * Set by setChecked(true) and cleared after one draw, which is forced to show the on
     * background and thumb position.
     */
    private boolean forceOn = false;
    /**
     * offRect starts at x 0 and onRect ends at the right edge of bgOff; their left edges are the
     * resting thumb positions. Example: a 100 px track and a 40 px thumb give onRect.left 60.
     */
    private Rect offRect, onRect; // 开，关区域
    /**
     * thumbX is the touch x in view coordinates, used as the thumb's center while dragging and to
     * choose the background.
     */
    private float downX, thumbX;
    private boolean dragging = false; // 是否滑动状态
    private boolean hasListener = false; // 是否已设置状态监听器
    /**
     * Updated by setOnClickListener; while true, onTouch returns false and ignores every event.
     */
    private boolean hasClickListener = false;
    private OnCheckedChangeListener listener; // 状态监听器

    private boolean instantToggle = false; // 开关控件是否只是一个瞬间电源开关，类似电灯开关，而不是那种固定的开关
    // 调用者需要在OnChanged中确定开关的状态

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadBitmaps();
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadBitmaps();
    }

    /**
     * Draws the drawable at its intrinsic size into a new ARGB_8888 bitmap. The width and height
     * must be positive, because Bitmap.createBitmap rejects sizes of zero or less.
     */
    private Bitmap toBitmap(LayerDrawable in){
        int w= in.getIntrinsicWidth();
        int h = in.getIntrinsicHeight();

        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        in.setBounds(0, 0, w, h);
        in.draw(canvas);
        return out;
    }

    /**
     * EXACTLY returns the given size. Otherwise the wanted size is the background size plus
     * padding, and for height also the switch_padding_top dimension. AT_MOST caps it at the given
     * size, for example wanted 116 capped to 90, and UNSPECIFIED returns it unchanged.
     */
    private int measureDimension(int measureSpec, boolean landscape) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = landscape ? this.getPaddingLeft() + this.getPaddingRight() : this.getPaddingTop() + this.getPaddingBottom();

        int ret = 0;
        if (mode == MeasureSpec.EXACTLY) {
            ret = size;
        } else {
            ret = landscape ? this.bgOn.getWidth() + padding : this.bgOn.getHeight() + padding + getContext().getResources().getDimensionPixelSize(R.dimen.switch_padding_top);
            if (mode == MeasureSpec.AT_MOST) {
                return Math.min(ret, size);
            }
        }
        return ret;
    }

    private void loadBitmaps() {
        // Each cast requires the resource to inflate as a LayerDrawable, otherwise a
        // ClassCastException is thrown.
        LayerDrawable ldBgOn = (LayerDrawable) getResources().getDrawable(R.drawable.slider_back_ground_checked);
        LayerDrawable ldBgOff = (LayerDrawable) getResources().getDrawable(R.drawable.slider_back_ground_uncheck);

        LayerDrawable ldthumbOff = (LayerDrawable) getResources().getDrawable(R.drawable.slider_fore_ground_uncheck_circle);
        LayerDrawable ldthumbOn = (LayerDrawable) getResources().getDrawable(R.drawable.slider_fore_ground_checked_circle);

        bgOn = toBitmap(ldBgOn);
        bgOff = toBitmap(ldBgOff);

        thumbOff = toBitmap(ldthumbOff);
        thumbOn = toBitmap(ldthumbOn);

        offRect = new Rect(0, 0, thumbOff.getWidth(), thumbOff.getHeight());
        onRect = new Rect(bgOff.getWidth() - thumbOff.getWidth(), 0, bgOff.getWidth(), thumbOff.getHeight());
        setOnTouchListener(this);
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setCheckedSilently(boolean checked) {
        OnCheckedChangeListener listener = this.listener;
        setOnChangedListener(null);
        setChecked(checked);
        setOnChangedListener(listener);
    }

    public void setChecked(boolean checked) {
        // forceOn makes the next draw show the on position even while thumbX still lies on the
        // left half. Turning off resets thumbX to 0 so the off background is chosen. The listener
        // is not called.
        this.forceOn = checked;
        this.checked = checked;
        if (!checked) {
            this.thumbX = 0.0f;
        }
        invalidate();
    }

    public void setOnChangedListener(OnCheckedChangeListener listener) {
        this.hasListener = listener != null;
        this.listener = listener;
    }

    /*
     * 当要监听控件Touch事件时，必须要重写的函数，这个是调节开关状态的重点函数。
     */
    public boolean onTouch(View v, MotionEvent event) {
        if (hasClickListener) {
            // Returning false lets the view's own click handling process the gesture instead.
            return false;
        }
        boolean isSwitchOn = this.checked;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press to the right of or below the background bitmap is not consumed, so no
                // drag starts.
                if (event.getX() > bgOn.getWidth() || event.getY() > bgOn.getHeight()) {
                    return false;
                }
                dragging = true;
                thumbX = event.getX();
                downX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                thumbX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                boolean isEarlierChecked = this.checked;
                // Every release inverts checked, and the release side only decides thumbX. Example
                // with a 100 px track: off, released at 80, gives on at the first step and keeps
                // it. On, released at 80, also gives on at the first step, which equals the old
                // state, so the next check turns it off.
                if (event.getX() >= (bgOn.getWidth() / 2)) {
                    thumbX = bgOn.getWidth() - (thumbOff.getWidth() / 2);
                    this.checked = true;
                } else {
                    thumbX -= thumbOff.getWidth() / 2;
                    this.checked = false;
                }

                if (isEarlierChecked == this.checked) {
                    if (event.getX() >= (bgOn.getWidth() / 2)) {
                        thumbX = 0;
                        this.checked = false;
                    } else {
                        thumbX = bgOn.getWidth() - (thumbOff.getWidth() / 2);
                        this.checked = true;
                    }

                }

                // Called on every release with the new state, even when the finger barely moved.
                if (hasListener) {
                    // 回调状态改变的函数
                    listener.OnChanged(SwitchButton.this, this.checked);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                boolean isEarlierChecked2 = this.checked;
                // Cancel settles by the last thumbX, not by the event's x. Example: thumbX 30 with
                // a 40 px thumb becomes 10 and unchecked. The listener runs only if the state
                // really changed.
                if (thumbX >= (bgOn.getWidth() / 2)) {
                    thumbX = bgOn.getWidth() - (thumbOff.getWidth() / 2);
                    this.checked = true;
                } else {
                    thumbX -= thumbOff.getWidth() / 2;
                    this.checked = false;
                }

                if (hasListener) {
                    if (isEarlierChecked2 != this.checked) {
                        listener.OnChanged(SwitchButton.this, this.checked);
                    }
                }
                break;
            default:
        }
        // 若是"单刷模式",则保持关闭状态
        if (!isSwitchOn && instantToggle) {
            this.checked = false;
        } else {
            invalidate();
        }
        // Consumes every event that gets past the click-listener check, so MOVE, UP and CANCEL
        // keep arriving after a press.
        return true;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        hasClickListener = (l != null);
        super.setOnClickListener(l);
    }

    /*
     * 重写onDraw是整个控件的重点，先是draw底层状态的图片，然后根据drag的位置，动态的画出前景滑动块的图片，即圆形滑块的位置。
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A new identity Matrix and Paint are made on each draw; the identity matrix places
        // backgrounds at the view origin.
        Matrix matrix = new Matrix();
        Paint paint = new Paint();

        float x;
        // The background follows thumbX: with a 100 px track, a thumbX of 50 or more shows bgOn.
        if (thumbX < bgOn.getWidth() / 2) {
            canvas.drawBitmap(bgOff, matrix, paint);
        } else {
            canvas.drawBitmap(bgOn, matrix, paint);
        }
        if (dragging) {
            // 如果正在拖动按钮，滑块显示位置为当前位置，禁止越界
            if (thumbX >= bgOn.getWidth()) {
                x = bgOn.getWidth() - thumbOff.getWidth() / 2;
            } else if (thumbX < 0) {
                x = 0;
            } else {
                x = thumbX - thumbOff.getWidth() / 2;
            }
        } else {
            // When not dragging, the thumb snaps to a resting position. bgOn is drawn again for
            // checked because thumbX may still be on the left half, for example 0 right after
            // setChecked(true).
            if (checked) {
                x = onRect.left;
                canvas.drawBitmap(bgOn, matrix, paint);
            } else {
                x = offRect.left;
            }
        }

        // forceOn lasts for a single draw: it forces the on background and position, then resets
        // so later draws follow the usual rules.
        if (forceOn) {
            canvas.drawBitmap(bgOn, matrix, paint);
            x = onRect.left;
            forceOn = !forceOn;
        }

        // 防止滑块越界
        if (x < 0) {
            x = 0;
        } else if (x > bgOn.getWidth() - thumbOff.getWidth()) {
            x = bgOn.getWidth() - thumbOff.getWidth();
        }

        if (dragging) {
            // While dragging, the thumb bitmap follows the same half-width rule as the background.
            if (thumbX < bgOn.getWidth() / 2) {
                canvas.drawBitmap(thumbOff, x, 0, paint);
            } else {
                canvas.drawBitmap(thumbOn, x, 0, paint);
            }
        } else {
            if (checked) {
                // A disabled checked switch is drawn with the off background and off thumb, but at
                // the on position; unchecked looks the same enabled or not.
                if (!isEnabled()) {
                    canvas.drawBitmap(bgOff, matrix, paint);
                    canvas.drawBitmap(thumbOff, onRect.left, 0, paint);
                } else {
                    canvas.drawBitmap(thumbOn, onRect.left, 0, paint);
                }
            } else {
                canvas.drawBitmap(thumbOff, offRect.left, 0, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is measured from the horizontal spec and padding, height from the vertical spec,
        // vertical padding and the extra top dimension.
        setMeasuredDimension(measureDimension(widthMeasureSpec, true), measureDimension(heightMeasureSpec, false));
    }
}
