package im.yixin.qiye.common.ui.views.datepicker;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * 封装普通滚动和惯性滑动（fling）的位置计算，fling的结果限制在给定的边界内。
 */
public class FlingScroller {
    /**
     * SCROLL_MODE or FLING_MODE. It decides how computeScrollOffset turns elapsed time into a
     * position.
     */
    private int mode;

    private int startX;
    private int startY;
    private int finalX;
    private int finalY;

    private int minX;
    private int maxX;
    private int minY;
    private int maxY;

    private int currX;
    private int currY;
    private long startTime;
    private int duration;
    private float deltaX;
    private float deltaY;
    private boolean finished;
    private Interpolator interpolator;
    private  boolean flywheel ;

    private float deceleration;
    private float currVelocity;

    /**
     * About 2.73. A fling's duration and distance are powers of its velocity built from this
     * value; see fling().
     */
    private static float flingDecelRatio = (float) (Math.log(0.75) / Math.log(0.9));
    /**
     * Velocity scale in px/s, used with inflexionRatio to normalise fling speed.
     */
    private static float referenceVelocity = 0.8f * 1000;

    private final float physicalCoeff;
    private static float inflexionRatio = 0.4f;
    private static float inflexionComplement = 1.0f - inflexionRatio;

    private static final int SCROLL_MODE = 0;
    private static final int FLING_MODE = 1;

    private static final float[] splineTable = new float[101];   // 0 <= index <=100, 0 <= v[index]<=1

    private static float splineStretch;
    private static float splineNormalizer;

    static {
        // 左边界沿用上一个点的查找结果
        float left = 0;
        // Entry i is the fraction of distance covered after i/100 of the fling's time. The search
        // finds the curve parameter whose time coordinate equals i/100 within 1e-5.
        for (int i = 0; i <= 100; i++) {
            float r = i/100f;    // q[i /100]

            // 对于q[i /100] 的点对应的x们，用折半查找查找
            float right = 1;
            while(true) {
                // (right-left)/2代表[left, right]其中一半[mid, right]的宽度
                float mid = left + (right-left)/2f;
                float rest = 1 - mid;
                float coef = 3 * mid * rest;
                float cube = mid * mid * mid;
                // curR simplifies to 1.2m - 0.6m² + 0.4m³. Its slope 1.2(1 - m + m²) is always
                // positive, so it rises from 0 to 1 and left can carry over to the next i.
                float curR = coef * (rest * inflexionRatio + inflexionComplement * mid) + cube;

                // 判断是否已经非常接近了，误差在十万分之一之内
                if (Math.abs(curR-r) < 0.00001) {
                    // The stored value is the distance coordinate 3m(1-m) + m³ at that parameter.
                    splineTable[i] = coef + cube;
                    break;
                }

                // 折半查找，如果大于目标值，需要向左查找
                if ( curR > r) {
                    right = mid;
                } else {
                    left = mid;
                }
            }
        }
        // Forces the last entry to exactly 1, so a fling at full time covers the full distance.
        splineTable[100] = 1;

        splineStretch = 8f;
        splineNormalizer = 1.0f;
        // splineNormalizer must be 1 while splinePosition(1) is evaluated. Dividing by the result
        // makes splinePosition(1) return exactly 1.
        splineNormalizer = 1.0f / splinePosition(1.0f);
    }

    public FlingScroller(Context context) {
        this(context, null);
    }

    public FlingScroller(Context context, Interpolator interpolator) {
        this(context, interpolator, true);
    }

    public FlingScroller(Context context, Interpolator interpolator, boolean flywheel) {
        finished = true;
        this.interpolator = interpolator;
        // Pixels per inch, since density is relative to 160 dpi.
        physicalCoeff = context.getResources().getDisplayMetrics().density * 160.f;
        deceleration = computeDeceleration(ViewConfiguration.getScrollFriction());
        this.flywheel = flywheel;
    }

    private float computeDeceleration(float friction) {
        // Standard gravity in m/s² × inches per metre × pixels per inch × friction gives the
        // deceleration in px/s².
        return 9.80665f * 39.37f * physicalCoeff * friction;
    }

    /**
     * The two branches meet at s = 1, where both give e⁻¹ ≈ 0.3679. splinePosition(0) is 0 and
     * splinePosition(1) is 1.
     */
    static float splinePosition(float f) {
        float s = f * splineStretch;
        float position;
        if (s < 1.0F) {
            position = s - (1.0F - (float) Math.exp(-s));
        } else {
            position = 0.36787945F + (1.0F - (float) Math.exp(1.0F - s)) * 0.63212055F;
        }
        return position * splineNormalizer;
    }

    /**
     * Returns whether the scroller has finished scrolling.
     *
     * @return True if the scroller has finished scrolling, false otherwise.
     */
    public final boolean isFinished() {
        return finished;
    }

    /**
     * Force the finished field to a particular value.
     *
     * @param finished The new finished value.
     */
    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Returns the current X offset in the scroll.
     *
     * @return The new X offset as an absolute distance from the origin.
     */
    public final int getCurrX() {
        return currX;
    }

    /**
     * Returns the current Y offset in the scroll.
     *
     * @return The new Y offset as an absolute distance from the origin.
     */
    public final int getCurrY() {
        return currY;
    }

    /**
     * Returns the current velocity.
     *
     * @return The original velocity less the deceleration. Result may be
     * negative.
     */
    public float getCurrVelocity() {
        // Falls linearly with elapsed milliseconds and can go negative. fling() uses it to carry
        // momentum over.
        return currVelocity - deceleration * timePassed() / 2000.0f;
    }

    /**
     * Returns the start Y offset in the scroll.
     *
     * @return The start Y offset as an absolute distance from the origin.
     */
    public final int getStartY() {
        return startY;
    }

    /**
     * Returns the final Y offset in the scroll.
     *
     * @return The final Y offset as an absolute distance from the origin.
     */
    public final int getFinalY() {
        return finalY;
    }

    /**
     * Call this when you want to know the new location.  If it returns true,
     * the animation is not yet finished.  loc will be altered to provide the
     * new location.
     */
    public boolean computeScrollOffset() {
        // Returns true on the call that reaches the end, with finished just set, and false only on
        // later calls.
        if (finished) {
            return false;
        }

        int systemClock = (int)(AnimationUtils.currentAnimationTimeMillis() - startTime);

        if (systemClock < duration) {
            switch (mode) {
                case SCROLL_MODE:
                    // Fraction of the duration elapsed, below 1 here. durationReciprocal is set
                    // only by startScroll.
                    float sc = (float)systemClock * durationReciprocal;

                    if (interpolator == null)
                        sc = splinePosition(sc);
                    else {
                        sc = interpolator.getInterpolation(sc);
                    }

                    int dx ,dy;
                    dx = Math.round(deltaX * sc);
                    currX = startX + dx ;
                    dy = Math.round(deltaY * sc);
                    currY = startY + dy;
                    break;
                case FLING_MODE:
                float timePassedRatio = (float) systemClock / duration;
                // index is at most 99 while systemClock < duration, so index + 1 stays inside the
                // 101-entry table.
                int index = (int) (100 * timePassedRatio);
                float timeR1 = index / 100.f;
                float timeR2 = (index + 1) / 100.f;
                float distanceR1 = splineTable[index];
                float distanceR2 = splineTable[index + 1];

                // 在样条表相邻两点间线性插值，得到已走距离的比例
                float distanceCoef = distanceR1 + (timePassedRatio - timeR1) / (timeR2 - timeR1) * (distanceR2 - distanceR1);

                currX = startX + Math.round(distanceCoef * (finalX - startX));
                currX = Math.min(currX, maxX);
                currX = Math.max(currX, minX);

                currY = startY + Math.round(distanceCoef * (finalY - startY));
                currY = Math.min(currY, maxY);
                currY = Math.max(currY, minY);

                // A fling can end early when clamping puts both coordinates on their targets.
                if (currX == finalX && currY == finalY) {
                    finished = true;
                }
                break;
            }
        }
        else {
            // Past the duration the position snaps to the target, so a zero-length scroll ends on
            // the first call.
            currX = finalX;
            currY = finalY;
            finished = true;
        }
        return true;
    }

    /**
     * Start scrolling based on a fling gesture. The distance travelled can
     * depend on the initial velocity of the fling.
     *
     * @param startX Starting point of the scroll (X)
     * @param startY Starting point of the scroll (Y)
     * @param velocityX Initial velocity of the fling (X) measured in pixels per
     *            second.
     * @param velocityY Initial velocity of the fling (Y) measured in pixels per
     *            second
     * @param minX Minimum X value. The scroller will not scroll past this
     *            point.
     * @param maxX Maximum X value. The scroller will not scroll past this
     *            point.
     * @param minY Minimum Y value. The scroller will not scroll past this
     *            point.
     * @param maxY Maximum Y value. The scroller will not scroll past this
     *            point.
     */
    public void fling(int startX, int startY, int velocityX,
                      int velocityY, int minX, int maxX, int minY, int maxY) {

        // With flywheel on, a new fling in the same direction on both axes as the running one adds
        // the running velocity, split along the old direction.
        if (flywheel && !finished) {
            float oldVelocityX = getCurrVelocity();

            float oldX = this.finalX - this.startX;
            float oldY = this.finalY - this.startY;

            float oldTotal = (float) Math.sqrt(oldX * oldX + oldY * oldY);

            float oldVX = oldX / oldTotal * oldVelocityX;
            float oldVY = oldY / oldTotal * oldVelocityX;

            if (Math.signum(velocityX) == Math.signum(oldVX) &&
                    Math.signum(velocityY) == Math.signum(oldVY)) {
                velocityX += oldVX;
                velocityY += oldVY;
            }
        }

        mode = FLING_MODE;
        finished = false;

        float velocity = (float) Math.sqrt(velocityX * velocityX + velocityY * velocityY);

        currVelocity = velocity;

        // Example: 2000 px/s gives r1 = 2000 × 0.4 / 800 = 1 and l = 0, so duration is 1000 ms and
        // totalDistance is 800 px. Zero velocity gives l = -∞, so both duration and distance come
        // out as 0.
        double r1 = velocity * inflexionRatio/referenceVelocity;
        double l = Math.log(r1);

        duration = (int)(1000 * Math.exp(l / (flingDecelRatio - 1.0)));

        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;

        // Direction cosines. The 1.0 fallback applies only at zero velocity, where totalDistance
        // is 0 anyway.
        float coeffX = velocity == 0 ? 1.0f : velocityX / velocity;
        float coeffY = velocity == 0 ? 1.0f : velocityY / velocity;

        int totalDistance = (int) (referenceVelocity * Math.exp(flingDecelRatio / (flingDecelRatio - 1.0) * l));

        this.minX = minX;
        this.maxX = maxX;

        this.minY = minY;
        this.maxY = maxY;

        finalX = startX + Math.round(totalDistance * coeffX);
        // Pin to mMinX <= mFinalX <= mMaxX
        finalX = Math.min(finalX, this.maxX);
        finalX = Math.max(finalX, this.minX);

        finalY = startY + Math.round(totalDistance * coeffY);
        // Min is applied before max, so if minY > maxY then minY wins.
        finalY = Math.min(finalY, this.maxY);
        finalY = Math.max(finalY, this.minY);
    }

    private float durationReciprocal;

    public int timePassed() {
        return (int)(AnimationUtils.currentAnimationTimeMillis() - startTime);
    }

    /**
     * Start scrolling by providing a starting point and the distance to travel.
     *
     * @param startX Starting horizontal scroll offset in pixels. Positive
     *            numbers will scroll the content to the left.
     * @param startY Starting vertical scroll offset in pixels. Positive numbers
     *            will scroll the content up.
     * @param dx Horizontal distance to travel. Positive numbers will scroll the
     *            content to the left.
     * @param dy Vertical distance to travel. Positive numbers will scroll the
     *            content up.
     * @param duration Duration of the scroll in milliseconds.
     */
    public void startScroll(int startX, int startY, int dx, int dy,
                            int duration) {

        mode = SCROLL_MODE;
        finished = false;
        // A duration of 0 makes durationReciprocal infinite, but computeScrollOffset then goes
        // straight to the end.
        this.duration = duration;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        finalX = startX + dx;
        finalY = startY + dy;
        deltaX = dx;
        deltaY = dy;
        durationReciprocal = 1.0f / this.duration;
    }

}
