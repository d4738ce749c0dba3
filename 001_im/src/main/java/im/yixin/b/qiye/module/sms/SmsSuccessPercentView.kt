/*
 * Draws a pie-style progress indicator: a stroked outer circle and a filled wedge that starts at
 * 12 o'clock and sweeps clockwise by count/total of a full turn. setTotalAndCount stores the two
 * values and triggers a redraw, and onDraw reads them. Nothing is drawn while total is 0.
 */
package im.yixin.b.qiye.module.sms

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import im.yixin.qiye.R
import kotlin.math.min

class SmsSuccessPercentView(context: Context, attrs: AttributeSet?) :
        View(context, attrs) {

    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    private var total: Int = 0
    private var count: Int = 0
    private val paint: Paint = Paint().apply {
        isAntiAlias = true
        strokeWidth = 3f
        color = ContextCompat.getColor(context, R.color.text_link)
    }

    fun setTotalAndCount(total: Int, count: Int) {
        this.total = total
        // Negative counts are clamped to 0, so the wedge never sweeps counter-clockwise.
        this.count = if (count > 0) count else 0
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Also prevents a division by zero in the sweep angle below.
        if (total == 0) return

        val centerX = width / 2
        val centerY = height / 2
        paint.style = Paint.Style.STROKE
        //圆的半径
        val radius = min(centerX, centerY) - 2f

        canvas.drawCircle(centerX.toFloat(), centerY.toFloat(), radius, paint)

        //绘制圆形
        paint.style = Paint.Style.FILL

        //要填充的弧度
        val innerRadius = radius - 4f
        val rectF = RectF(
                centerX - innerRadius,
                centerY - innerRadius,
                centerX + innerRadius,
                centerY + innerRadius
        )

        // 360f makes the division floating-point. For count 3 and total 4 the sweep is 270°.
        // useCenter=true joins the arc to the centre, so it fills as a wedge.
        canvas.drawArc(rectF, -90f, 360f * count / total, true, paint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        viewWidth = w
        viewHeight = h
    }
}
