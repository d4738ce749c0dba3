/*
 * Shows its children as a card stack: the last child is the top card, slid left by swipeProgress,
 * and each lower card sits stackOffset further right and down per level of depth. Touch drags and
 * a post-release animation both change swipeProgress and then call rotateCards. rotateCards clamps
 * the value, moves the top child to index 0 once it reaches 1, and requests layout so onMeasure,
 * onLayout and dispatchDraw all work from the new value. Touches are refused while the animation
 * runs.
 */
package im.yixin.b.qiye.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;

import app.log.LogHelper;

public class TestViewGroup extends ViewGroup {
    private int sideMargin = 150;
    float lastTouchX;
    /**
     * Fraction of the top card's swipe; after each rotateCards call it lies in [0, 1).
     */
    private float swipeProgress = 0;
    private int stackOffset = 20;
    private boolean animatingForward;
    private float animSpeed;
    private VelocityTracker velocityTracker;
    ColorDrawable shadowDrawable;
    private boolean animating = false;

    public TestViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TestViewGroup(Context context, AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
	
	/**
	 * Below 1000 px/s in magnitude the card settles toward the nearer end (forward past 0.5) at
	 * 0.01 per frame. Otherwise a leftward, negative fling goes forward and a rightward one
	 * backward, at |v|/100000 floored at 0.05. Example: v = -8000 gives 0.08 forward; v = -3000
	 * gives 0.03, raised to 0.05.
	 */
	private void handleFling(float velocity) {
        LogHelper.info("velocity", ""+velocity);

		
		if(Math.abs(velocity) < 1000)
		{
			if(swipeProgress>0.5) {
				animatingForward = true;
			}
			else {
				animatingForward = false;
			}
			animSpeed =0.01f;
		}
		else
		{
			if(velocity >= 1000) {
				animatingForward = false;
			}
			else if (velocity <= -1000) {
				animatingForward = true;
			}
			
			animSpeed = Math.abs(velocity)/100000;
			animSpeed = (float) Math.max(animSpeed, 0.05);
		}

		startAnimation();
	}

    // Once the top card has been swiped all the way, move it to the bottom of the stack
    private void rotateCards() {
        // A rightward drag past rest is held at 0. requestLayout runs on every call so measure and
        // layout use the new progress and child order.
        if(swipeProgress < 0) {
            swipeProgress = 0;
        }
        else if(swipeProgress >= 1) {
            View v = getChildAt(getChildCount()-1);
            removeView(v);
            addView(v,0);
            swipeProgress = 0;
        }
        requestLayout();

    }

	private void releaseVelocityTracker() {
		if(null != velocityTracker) {
			velocityTracker.clear();
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	private void startAnimation()
	{
        animating = true;
		post(animationTask);
	}


	/**
	 * Re-posts itself each frame until progress is exactly 0, which only rotateCards produces, by
	 * clamping below 0 or by rotating at 1. Example: forward from 0.6 at 0.01 takes about 40
	 * frames.
	 */
	Runnable animationTask = new Runnable() {
		@Override
		public void run() {
			if(animatingForward) {
				swipeProgress +=animSpeed;
			}
			else {
                swipeProgress -=animSpeed;

			}

			rotateCards();

			if(swipeProgress == 0) {
                animating = false;
			}
			else {
				startAnimation();
			}
		}
	};

    // Draws the shadows over the stacked cards below the top one
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if(shadowDrawable==null) {
            shadowDrawable = new ColorDrawable(Color.parseColor("#88000000"));
        }
        int childCount = getChildCount();
        for(int i=0; i<childCount-1;i++) {
            // For the card just under the top one, the shadow starts at progress 0 as a
            // stackOffset-wide strip at the top card's right edge. By progress 1 it has moved to x
            // = 0, widened to width minus sideMargin and faded out.
            if(i == childCount-2) {
                canvas.save();
                shadowDrawable.setAlpha((int) (255*(1-swipeProgress)));
                shadowDrawable.setBounds(0,0,
                        (int)(stackOffset+(getMeasuredWidth()-sideMargin)*swipeProgress-swipeProgress*stackOffset),(int) (getMeasuredHeight()-(1-swipeProgress)
                        *stackOffset*2));
                canvas.translate((getMeasuredWidth()-sideMargin)*(1-swipeProgress), (1-swipeProgress)
                        *stackOffset );
                shadowDrawable.draw(canvas);
                canvas.restore();
            }
            else {
                canvas.save();
                shadowDrawable.setAlpha(255);
                shadowDrawable.setBounds(0,0,
                        (int)(stackOffset)
                                ,(int) (getMeasuredHeight()-(1-swipeProgress)*stackOffset*2 - stackOffset*2*(childCount-2-i)));
                canvas.translate((getMeasuredWidth()-sideMargin)+(1-swipeProgress)*stackOffset
                         + stackOffset*(childCount-3-i) , (1-swipeProgress)*stackOffset + stackOffset*(childCount-2-i));
                shadowDrawable.draw(canvas);
                canvas.restore();
            }

        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Expects at least one child. At progress 1 the top card is shifted left by width minus
        // sideMargin, so its right edge reaches 0.
        View v = getChildAt(getChildCount()-1);
        int left = (int) (sideMargin);
        int right = (int) (getMeasuredWidth() - sideMargin);
        int top = 0;
        int bottom = getMeasuredHeight();
        left -=(int)((getMeasuredWidth()-sideMargin)*swipeProgress);
        right -=(int)((getMeasuredWidth()-sideMargin)*swipeProgress);
        v.layout(left, top, right, bottom);
        // At progress 1 each lower card, pulled back by stackOffset on both axes, sits exactly
        // where the card above it sat at progress 0.
        for(int i=getChildCount()-2;i>=0;i--) {
            v = getChildAt(i);
            left = stackOffset*(getChildCount()-1-i);
            top = stackOffset*(getChildCount()-1-i);
            left +=sideMargin;
            left-=(int)(stackOffset*swipeProgress);
            top-=(int)(stackOffset*swipeProgress);
            right = left + v.getMeasuredWidth();
            bottom = top + v.getMeasuredHeight();
            v.layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int childCount  = this.getChildCount();

        // Height shrinks by 2*stackOffset per level of depth and is given back in proportion to
        // progress. Example: 3 children, height 1000, stackOffset 20 and progress 0 give 920, 960
        // and 1000 from bottom to top.
        for(int i=0; i<childCount;i++) {
            int availableHeight = (int) (height - stackOffset*(childCount-1-i) * 2);
            availableHeight += stackOffset*swipeProgress*2;
            int availableWidth = width-sideMargin*2;

            View view = getChildAt(i);
            view.measure(MeasureSpec.makeMeasureSpec(availableWidth, widthMode),
                    MeasureSpec.makeMeasureSpec(availableHeight, heightMode));
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
        if(animating) {
            return false;
        }
		getParent().requestDisallowInterceptTouchEvent(true);

		if (null == this.velocityTracker) {
			this.velocityTracker = VelocityTracker.obtain();
		}
		this.velocityTracker.addMovement(event);

		final float x = event.getRawX();
		final int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastTouchX = x;
				break;
			case MotionEvent.ACTION_MOVE: {
				// Leftward finger movement adds progress; dragging width minus sideMargin pixels
				// (930 on a 1080-wide view) is one full swipe.
				float progressDelta = (lastTouchX - x)/(getMeasuredWidth()-sideMargin);
				swipeProgress +=progressDelta;
				lastTouchX = x;
                rotateCards();
			}
				break;
			case MotionEvent.ACTION_UP: {
				float progressDelta = (lastTouchX - x)/(getMeasuredWidth()-sideMargin);
				swipeProgress +=progressDelta;
                rotateCards();
                // Units of 1000 give pixels per second, the scale handleFling's thresholds use.
                this.velocityTracker.computeCurrentVelocity(1000);
                this.handleFling(velocityTracker.getXVelocity());
                releaseVelocityTracker();
			}
			break;

			case MotionEvent.ACTION_CANCEL: {
				releaseVelocityTracker();
			}
			break;
		}
		return true;
	}

}
