/*
 * Shows one text tip with a confirm button in a PopupWindow. The window sits at screen coordinates
 * worked out from the anchor view, and a full-screen click-catching mask can be laid over the
 * activity's content. show must run first: it creates the window and the optional mask, registers
 * a dismiss listener, and then calls positionContent to fill and place the content. Only then does
 * it display the tip, at once or after delayMillis. Dismissal removes the mask, reports 2 to
 * callback and runs the caller's dismissCallback, which GuideSequencer uses to chain tips.
 */
package im.yixin.qiye.module.main.guide

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.util.Consumer
import im.yixin.qiye.R
import app.ui.toast.ScreenUtil

class GuideTipPopup(
    private val triangleStyle: TriangleStyle,
    private val verticalAnchorType: AnchorPosition,
    private val horizontalAlignType: HorizontalAlign
) {
    var topMargin: Int? = 0
    var leftMargin: Int? = 0
    var noMask = false
    var text: String? = null
    var buttonText: String? = "知道了"
    /**
     * Values of zero or below mean show immediately.
     */
    var delayMillis = 0L
    lateinit var anchorView: View

    var bitMark = 0L
    var dismissOnTouchOutside = true
    // Receives 1 when the tip is shown, 2 when it is dismissed and 3 when its button is clicked
    var callback: Consumer<Int>? = null

    /**
     * Created anew by each show call; positionContent's button handler depends on it, so
     * positionContent cannot run before show.
     */
    private lateinit var popWindow: PopupWindow
    /**
     * Stays null when noMask is set, so that case has no outside-click dismissal.
     */
    private var maskView: View? = null
    /**
     * Added to x only for the right-aligned case and to y only for the top-anchored case.
     */
    var offsetPx = ScreenUtil.dpToPx(20.0f)

    /**
     * location is an out-parameter: it first receives the anchor's screen position and is then
     * overwritten with the tip's top-left corner.
     */
    fun positionContent(contentView: View, location: IntArray) {
        contentView.findViewById<TextView>(R.id.text_content).text = text ?: ""

        val confirmBtn = contentView.findViewById<TextView>(R.id.confirm_button)
        if (!buttonText.isNullOrEmpty()) {
            confirmBtn.text = buttonText
        }
        confirmBtn.setOnClickListener {
            popWindow.dismiss()
            callback?.accept(3)
        }
        if (contentView.measuredHeight == 0) {
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so the content reports its
            // wrap-content size for the offsets below.
            contentView.measure(0, 0)
        }
        anchorView.getLocationOnScreen(location)
        val anchorX = location[0]
        val anchorY = location[1]
        if (horizontalAlignType == HorizontalAlign.ALIGN_LEFT) {
            location[0] = anchorX + (leftMargin ?: 0)
        } else if (horizontalAlignType == HorizontalAlign.ALIGN_CENTER) {
            // Centres the tip on the anchor: anchorX 100, anchor width 200 and content width 120
            // give 100 + 40 = 140, plus leftMargin.
            location[0] = (anchorX + (anchorView.measuredWidth - contentView.measuredWidth) / 2) + (leftMargin ?: 0)
        } else {
            // ALIGN_RIGHT lands here: the right edges line up and the tip then shifts by offsetPx.
            // With the same numbers and an offset of 60, x is 100 + 200 - 120 + 60 = 240.
            location[0] = (((anchorX + anchorView.measuredWidth) - contentView.measuredWidth) + offsetPx) + (leftMargin ?: 0)
        }
        if (verticalAnchorType == AnchorPosition.ANCHOR_TOP) {
            // Places the tip above the anchor, pulled back down by offsetPx; any other anchor
            // position puts its top edge right under the anchor.
            location[1] = ((anchorY - contentView.measuredHeight) + offsetPx) + (topMargin ?: 0)
        } else {
            location[1] = (anchorY + anchorView.measuredHeight) + (topMargin ?: 0)
        }
        // The triangle style only chooses the background drawable and never changes the computed
        // position.
        when (triangleStyle) {
            TriangleStyle.LEFT_DOWN -> {
                contentView.setBackgroundResource(R.drawable.guide_triangle_left_down)
            }
            TriangleStyle.RIGHT_DOWN -> {
                contentView.setBackgroundResource(R.drawable.guide_triangle_right_down)
            }
            TriangleStyle.MIDDLE_UP -> {
                contentView.setBackgroundResource(R.drawable.guide_triangle_middle_up)
            }
            TriangleStyle.LEFT_UP -> {
                contentView.setBackgroundResource(R.drawable.guide_triangle_left_up)
            }
            TriangleStyle.RIGHT_UP -> {
                contentView.setBackgroundResource(R.drawable.guide_triangle_right_up)
            }
        }
    }

    fun show(dismissCallback: () -> Unit) {
        popWindow = PopupWindow(anchorView.context)
        popWindow.isClippingEnabled = false
        val contentView = LayoutInflater.from(anchorView.context).inflate(R.layout.tip_guide_layout, null)
        popWindow.contentView = contentView
        // -2 is WRAP_CONTENT for both dimensions.
        popWindow.width = -2
        popWindow.height = -2
        popWindow.isTouchable = true
        popWindow.setBackgroundDrawable(BitmapDrawable())
        if (!noMask) {
            maskView = View(anchorView.context).apply {
                isClickable = true
            }
            // -1 is MATCH_PARENT, so the clickable mask covers the whole content view and soaks up
            // touches meant for the screen below.
            val lp = FrameLayout.LayoutParams(-1, -1)
            (anchorView.context as Activity).findViewById<ViewGroup>(android.R.id.content).addView(maskView, lp)
        }
        // The listener is set before the tip can show, so every dismissal path removes the mask
        // and advances the sequence.
        popWindow.setOnDismissListener {
            (anchorView.context as Activity).findViewById<ViewGroup>(android.R.id.content).removeView(maskView)
            callback?.accept(2)
            dismissCallback()
        }
        val position = IntArray(2)
        positionContent(contentView, position)
        (if (delayMillis > 0) delayMillis else 0L).let { delay ->
            val showTip = {
                if (dismissOnTouchOutside) {
                    maskView?.setOnClickListener {
                        popWindow.dismiss()
                    }
                }
                try {
                    // If the activity is destroyed, the tip is never shown or dismissed, so callback 1
                    // and dismissCallback never run and a sequence stops here.
                    if (anchorView.context is Activity
                        && !(anchorView.context as Activity).isDestroyed
                    ) {
                        // Gravity 0 makes x and y absolute screen coordinates, matching those from
                        // getLocationOnScreen.
                        popWindow.showAtLocation(anchorView, 0, position[0], position[1])
                        callback?.accept(1)
                    }
                } catch (ex: Exception) {
                    // showAtLocation marks the tip showing before it adds its window, so dismiss()
                    // still runs the dismiss listener: the mask goes, and callback 2 and
                    // dismissCallback fire.
                    popWindow.dismiss()
                }
            }
            if (delay > 0) {
                anchorView.postDelayed({ showTip() }, delay)
            } else {
                showTip()
            }
        }
    }
}
