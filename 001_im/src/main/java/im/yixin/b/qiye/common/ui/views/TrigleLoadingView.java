/*
 * Draws a loading indicator of two equilateral triangles: one points right, centred at (leftX,
 * leftY), and one points left, centred at (rightX, rightY). Their positions come from six hexagon
 * vertices recomputed whenever the view is measured. The state field picks the mode: in 3, each
 * onDraw rotates the canvas, advances the animation and posts another invalidate, so drawing
 * itself drives the frames; in 1 and 2 the triangles are drawn still. setProgress and animateBack
 * spread the triangles apart horizontally by an expansion factor, and animateBack can switch back
 * to rotation when it ends. Construction ends in rotation mode.
 */
package im.yixin.b.qiye.common.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import im.yixin.qiye.skinres.R;

public class TrigleLoadingView extends View {
    private static final float SQRT_3 = (float) Math.sqrt(3);

    private float expansion;                        // 展开系数 [0,1]

    private float leftX;
    private float leftY;
    private float rightX;
    private float rightY;

    private int state = 1;

    /**
     * Canvas rotation in degrees about the view centre; it decreases every frame and only
     * resetState zeroes it, so it accumulates across phases.
     */
    private float rotation;
    /**
     * Ticks within the current phase, from 0 to phaseDuration (120). Each frame adds speed
     * truncated to a long, which is 3, and the count resets to 0 once it passes 120.
     */
    private long elapsedTime;

    private float triangleSize;                     // 三角形大小
    private float sizeRatio = 0.6f;

    private Context context;

    private Paint leftPaint;
    private Paint rightPaint;
    /**
     * Which of three hops is running, 0 to 2; after phase 2 it wraps to 0 with both triangles back
     * on their start vertices.
     */
    private int phase;

    private Path path;
    private RotateEndListener rotateEndListener;

    // 六个顶点
    private PointF[] vertices = new PointF[6];

    // 动画时间
    private final long phaseDuration = 240 / 2; // 动画阶段间隔
    private final long offsetDuration = 76 / 2; // 顶点移动时间
    private float speed = 6.6f / 2; // 动画速度
    private int color = 0xFFFFFFFF;

    public TrigleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        expansion = 0f;
        path = new Path();
        triangleSize = 0;
        init(context, attrs, 0, 0);
    }

    public TrigleLoadingView(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        expansion = 0f;
        path = new Path();
        triangleSize = 0;
        init(context, attrs, defStyleAttr, 0);
    }

    // 计算六个顶点的位置
    private void layoutVertices() {
        // The six points lie on a circle of radius size/√3 around the centre, 60° apart: 0 on the
        // left, 3 on the right, 1 and 2 above, 4 and 5 below. Example: a 200×200 view gives size
        // 100, vertex 0 at (42.3, 100) and triangleSize 60. It ends with resetState, so every
        // measure restarts the animation from phase 0.
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        int centerX = width / 2;
        int centerY = height / 2;
        int size = Math.min(width, height) / 2;
        this.triangleSize = size * sizeRatio;
        this.vertices[0].set(centerX - (SQRT_3 * size / 3.0f), centerY);
        this.vertices[1].set(centerX - (SQRT_3 * size / 6.0f), centerY - size / 2.0f);
        this.vertices[2].set(centerX + (SQRT_3 * size / 6.0f), centerY - size / 2.0f);
        this.vertices[3].set(centerX + (SQRT_3 * size / 3.0f), centerY);
        this.vertices[4].set(centerX + (SQRT_3 * size / 6.0f), centerY + size / 2.0f);
        this.vertices[5].set(centerX - (SQRT_3 * size / 6.0f), centerY + size / 2.0f);
        this.resetState();
    }

    // 创建画笔
    private static Paint createPaint(int color) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
        paint.setPathEffect(new CornerPathEffect(5f));
        return paint;
    }

    // 绘制左边的三角形
    private void drawTopTriangle(Canvas canvas) {
        // Equilateral triangle of side triangleSize with its centroid at (leftX, leftY): the apex
        // lies triangleSize·√3/3 to the right and the base is vertical on the left. The shared
        // path is reset first because the other triangle reuses it.
        this.path.reset();
        this.path.moveTo(leftX + (this.triangleSize * SQRT_3 / 3.0f), leftY);
        this.path.lineTo(leftX - (this.triangleSize * SQRT_3 / 6.0f), leftY + this.triangleSize / 2.0f);
        this.path.lineTo(leftX - (this.triangleSize * SQRT_3 / 6.0f), leftY - this.triangleSize / 2.0f);
        this.path.close();
        canvas.drawPath(this.path, this.leftPaint);
    }

    // 绘制旋转中的三角形
    private void drawRotating(Canvas canvas) {
        // save and restore keep the rotation off later drawing. Advancing after drawing means each
        // frame shows the previous step's positions, and postInvalidate requests the next frame.
        canvas.save();
        canvas.rotate(rotation, this.getWidth()/2, this.getHeight()/2);
        this.drawTopTriangle(canvas);
        this.drawBottomTriangle(canvas);
        canvas.restore();
        this.advanceAnimation();
        this.postInvalidate();
    }

    // 绘制右边的三角形
    private void drawBottomTriangle(Canvas canvas) {
        this.path.reset();
        this.path.moveTo(rightX - (this.triangleSize * SQRT_3 / 3.0f), rightY);
        this.path.lineTo(rightX + (this.triangleSize * SQRT_3 / 6.0f), rightY + this.triangleSize / 2.0f);
        this.path.lineTo(rightX + (this.triangleSize * SQRT_3 / 6.0f), rightY - this.triangleSize / 2.0f);
        this.path.close();
        canvas.drawPath(this.path, this.rightPaint);
    }

    // 绘制静态的三角形
    private void drawStatic(Canvas canvas) {
        this.drawTopTriangle(canvas);
        this.drawBottomTriangle(canvas);
    }

    // 初始化
    private void init(Context context, AttributeSet attrs,
                      int defStyleAttr, int defStyleRes) {
        // Order matters: the attributes are read before the paints take the colour, and the
        // vertices must exist before startRotation, whose resetState reads vertices 0 and 3. Until
        // the view is measured, all vertices are (0, 0).
        this.context = context;
        this.readAttributes(context, attrs);

        this.leftPaint = createPaint(this.color);
        this.rightPaint = createPaint(this.color);

        for (int i = 0; i < this.vertices.length; ++i) {
            this.vertices[i] = new PointF(0f, 0f);
        }

        this.startRotation();
    }

    // 读取配置
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TrigleLoadingView);
        this.color = a.getColor(R.styleable.TrigleLoadingView_trigleColor, 0xFFFFFFFF);
        a.recycle();
    }

    // 重置状态
    private void resetState() {
        // Puts the left triangle on vertex 0 and the right one on vertex 3, the start points of
        // phase 0.
        this.expansion = 0f;
        this.elapsedTime = 0;
        this.rotation = 0;
        this.phase = 0;

        this.leftX = this.vertices[0].x;
        this.leftY = this.vertices[0].y;

        this.rightX = this.vertices[3].x;
        this.rightY = this.vertices[3].y;
    }

    // 高阶动画效果
    private void advanceAnimation() {
        // Across phases 0, 1 and 2 the left triangle hops 0→4→2→0 and the right one hops 3→1→5→3,
        // each time skipping one vertex. Within a phase both sit on their start vertices up to
        // tick 38, move between 38 and 82, and sit on their end vertices after that.
        PointF start = null;
        PointF start1 = null;
        PointF end = null;
        PointF end1 = null;
        switch (this.phase) {
            case 2:
                start = this.vertices[2];
                end = this.vertices[0];
                start1 = this.vertices[5];
                end1 = this.vertices[3];
                break;

            case 1:
                start = this.vertices[4];
                end = this.vertices[2];
                start1 = this.vertices[1];
                end1 = this.vertices[5];
                break;

            case 0:
                start = this.vertices[0];
                end = this.vertices[4];
                start1 = this.vertices[3];
                end1 = this.vertices[1];
                break;
        }
        float x = 0;
        float y = 0;
        float x1 = 0;
        float y1 = 0;
        float x2 = 0;
        float y2 = 0;
        float x3 = 0;
        float y3 = 0;
        if(start!=null) {
            x = start.x;
            y = start.y;
            x1 = end.x;
            y1 = end.y;
            x2 = start1.x;
            y2 = start1.y;
            x3 = end1.x;
            y3 = end1.y;
        }
        if (this.elapsedTime <= offsetDuration) {
            this.leftX = x;
            this.leftY = y;
            this.rightX = x2;
            this.rightY = y2;
        } else if (this.elapsedTime > offsetDuration && this.elapsedTime <= (phaseDuration - offsetDuration)) {
            float diffX = x1 - x;
            float a = x;

            float diffY = y1 - y;
            float a1 = y;

            float diffX2 = x3 - x2;
            float a2 = x2;

            float diffY2 = y3 - y2;
            float a3 = y2;
            // Cubic ease -2t³/44³ + 3t²/44², with t = elapsedTime - 38. 44 is the moving span (120
            // - 2·38), 1936 = 44² and 85184 = 44³, so the factor is 0 at t = 0, 0.5 at t = 22 and
            // 1 at t = 44, with zero speed at both ends.
            this.leftX = -2 * diffX * (this.elapsedTime - offsetDuration) * (this.elapsedTime - offsetDuration) * (this.elapsedTime - offsetDuration) / 85184 + 3 * diffX * (this.elapsedTime - offsetDuration) * (this.elapsedTime - offsetDuration)
                    / 1936 + a;
            this.leftY = -2 * diffY * (this.elapsedTime - offsetDuration) * (this.elapsedTime - offsetDuration) * (this.elapsedTime - offsetDuration) / 85184 + 3 * diffY * (this.elapsedTime - offsetDuration) * (this.elapsedTime - offsetDuration)
                    / 1936 + a1;

            this.rightX = -2 * diffX2 * (this.elapsedTime - offsetDuration) * (this.elapsedTime - offsetDuration) * (this.elapsedTime - offsetDuration) / 85184 + 3 * diffX2 * (this.elapsedTime - offsetDuration) * (this.elapsedTime - offsetDuration)
                    / 1936 + a2;
            this.rightY = -2 * diffY2 * (this.elapsedTime - offsetDuration) * (this.elapsedTime - offsetDuration) * (this.elapsedTime - offsetDuration) / 85184 + 3 * diffY2 * (this.elapsedTime - offsetDuration) * (this.elapsedTime - offsetDuration)
                    / 1936 + a3;
        } else {
            this.leftX = x1;
            this.leftY = y1;
            this.rightX = x3;
            this.rightY = y3;
        }

        // elapsedTime / phaseDuration is whole-number division of longs, so it is 0 for every tick
        // below 120 and the rotation drops 1.5 degrees per frame. Only at exactly 120 does the
        // second branch give 0 - 1 + 1.5, a 0.5 degree step.
        if (this.elapsedTime <= phaseDuration/2) {
            this.rotation -= this.elapsedTime / phaseDuration + 1.5F;
        } else {
            this.rotation -= this.elapsedTime * 0 - this.elapsedTime / phaseDuration + 1.5F;
        }
        this.elapsedTime = (long) (this.elapsedTime + speed);
        // Ticks 0, 3, …, 120 make 41 frames per phase. The listener fires as phase 1 ends, once
        // per three-phase cycle.
        if (this.elapsedTime > phaseDuration) {
            this.elapsedTime = 0;
            if (this.phase == 1) {
                if (this.rotateEndListener != null) {
                    this.rotateEndListener.onRotateEnd();
                }
            }
            this.phase = (this.phase + 1) % 3;
        }
    }


    // 根据展开系数更新位置
    private void updateExpansion() {
        // Moves each triangle outward from vertices 0 and 3 by expansion times (width - size)/2,
        // where size is half the smaller dimension. Example: a 200×200 view gives size 100 and
        // half 50, so expansion 0.5 moves each triangle 25 px.
        int size = Math.min(this.getWidth(), this.getHeight()) / 2;
        int half = (this.getWidth() - size) / 2;
        float offset = half * expansion;
        this.leftX = this.vertices[0].x - offset;
        this.rightX = this.vertices[3].x + offset;
        this.leftY = this.vertices[0].y;
        this.rightY = this.vertices[3].y;
        this.postInvalidate();
    }

    // 收回展开
    public void animateBack(final boolean autoStartAfter) {
        // Animates expansion from its current value to 0 over 200 ms with an accelerate-decelerate
        // curve, updating positions at each step. State 2 keeps the triangles drawn still; with
        // autoStartAfter, the end switches to rotation, which restarts from phase 0.
        this.state = 2;
        final ValueAnimator animator = ValueAnimator.ofFloat(this.expansion,
                0);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) (animation.getAnimatedValue());
                expansion = value;
                updateExpansion();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (autoStartAfter) {
                    startRotation();
                }
            }
        });
        animator.start();
    }

    // 开始加载
    public void startLoading() {
        this.state = 1;
        this.resetState();
    }

    // 设置进度
    public void setProgress(float progress) {
        // Negative values count as 0. atan·2/π maps [0, ∞) onto [0, 1), so expansion approaches 1
        // but never reaches it; for example, progress 1 gives atan 1 = π/4 and expansion 0.5.
        if (progress < 0) {
            progress = 0;
        }
        this.state = 2;
        this.expansion = (float) (Math.atan(progress) * (2 / Math.PI));
        this.updateExpansion();
    }

    // 设置旋转结束回调
    public void setRotateEndListener(RotateEndListener rotateEndListener) {
        this.rotateEndListener = rotateEndListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // In rotation mode this return also pauses the animation, since frames only advance from
        // inside onDraw.
        if (this.getVisibility() != View.VISIBLE) {
            return;
        }

        switch (this.state) {
            case 1:
            case 2:
                this.drawStatic(canvas);
                break;

            case 3:
                this.drawRotating(canvas);
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.layoutVertices();
    }

    // 开始旋转
    public void startRotation() {
        // Resets positions and timing so rotation always begins at phase 0, and posts the first
        // invalidate that starts the draw-driven loop.
        this.state = 3;
        this.resetState();
        this.postInvalidate();
    }

    /**
     * Called from inside onDraw, via advanceAnimation, each time phase 1 finishes.
     */
    public interface RotateEndListener {
        void onRotateEnd();

    }
}
