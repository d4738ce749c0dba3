/*
 * Shows an image clipped to a shape whose left end is a half circle of radius height/2, and the
 * same outline shapes the elevation shadow. The outline is rebuilt from the current size on each
 * request: as a path from API 30 on, and as a widened round rectangle before that.
 */
package im.yixin.b.qiye.ui.view

import android.content.Context
import android.graphics.Outline
import android.graphics.Path
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView

class LeftRoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private val path = Path()
    private val rect = RectF()

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: android.graphics.Outline) {

                val height = view.height.toFloat()
                val width = view.width.toFloat()
                //  计算圆弧半径r：这里应该使用 h/2
                val r = height / 2f

                // path is a shared field, so segments from the previous call must be cleared
                // first.
                path.reset()
                // 从 (0, 0) 开始移动
                path.moveTo(0f, 0f)
                // 1. 顶部长直角线
                path.lineTo(width, 0f)
                // 2. 右侧直角线
                path.lineTo(width, height)
                // 3. 底部长直角线
                path.lineTo(0f, height)

                // The arc's box is the height-sized square at the left edge, so sweeping 180
                // degrees from its bottom point past the left edge to its top gives the half
                // circle.
                val rectF = RectF(0f, 0f, height, height)
                path.arcTo(rectF, 90f, 180f)

                // 闭合路径 返回起点
                path.close()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    outline.setPath(path)
                } else {
                    // With height 100 and width 300, r is 50 and the rectangle spans x 0 to 400,
                    // so both rounded right corners lie beyond x 300 and only the left end appears
                    // curved.
                    outline.setRoundRect(0, 0, view.width + (2 * r).toInt(), view.height, r)
                }
            }
        }

        clipToOutline = true
        elevation = 24f
    }
}
