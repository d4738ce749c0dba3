/*
 * Collects a tip's settings through chained setters, and build copies them all into a new
 * GuideTipPopup. The three placement enums and the anchor view are lateinit and have no defaults,
 * so all four setters must be called before build, or build throws
 * UninitializedPropertyAccessException. The builder never sets delayMillis; GuideSequencer sets it
 * later on the first tip.
 */
package im.yixin.qiye.module.main.guide

import android.view.View
import androidx.core.util.Consumer
import app.ui.toast.ScreenUtil

class GuideTipBuilder {
    /**
     * 20 dp converted to pixels once, when the builder is created; offset() takes raw pixels.
     */
    private var offsetPx = ScreenUtil.dpToPx(20.0f)
    private lateinit var verticalAnchorType: AnchorPosition
    private var topMargin: Int? = 0
    private var leftMargin: Int? = 0
    private lateinit var triangleStyle: TriangleStyle
    private var noMask = false
    private var dismissOnTouchOutside = true
    private var callback: Consumer<Int>? = null
    private var buttonText = "知道了"
    /**
     * The default of 0 is a mark that GuideSequencer treats as never shown, so a sequence whose
     * first tip keeps it reappears every time.
     */
    private var bitMark = 0L
    private lateinit var anchorView: View
    private lateinit var horizontalAlignType: HorizontalAlign
    private var text: String? = null

    /**
     * Each call creates a new popup from the current settings, so one builder can produce several
     * tips that differ only in the fields changed between calls.
     */
    fun build(): GuideTipPopup {
        val tip = GuideTipPopup(triangleStyle, verticalAnchorType, horizontalAlignType)
        tip.topMargin = topMargin
        tip.leftMargin = leftMargin
        tip.noMask = noMask
        tip.text = text
        tip.buttonText = buttonText
        tip.anchorView = anchorView
        tip.bitMark = bitMark
        tip.dismissOnTouchOutside = dismissOnTouchOutside
        tip.callback = callback
        tip.offsetPx = offsetPx
        return tip
    }

    fun anchor(anchor: View): GuideTipBuilder {
        anchorView = anchor
        return this
    }

    fun bitMark(bitMark: Long): GuideTipBuilder {
        this.bitMark = bitMark
        return this
    }

    fun buttonText(btnString: String): GuideTipBuilder {
        buttonText = btnString
        return this
    }

    fun callback(callback: Consumer<Int>?): GuideTipBuilder {
        this.callback = callback
        return this
    }

    fun content(content: String): GuideTipBuilder {
        text = content
        return this
    }

    fun horizontalAlign(horizontalAlignType: HorizontalAlign): GuideTipBuilder {
        this.horizontalAlignType = horizontalAlignType
        return this
    }

    fun leftMargin(leftMargin: Int): GuideTipBuilder {
        this.leftMargin = leftMargin
        return this
    }

    fun topMargin(topMargin: Int): GuideTipBuilder {
        this.topMargin = topMargin
        return this
    }

    fun triangleStyle(style: TriangleStyle): GuideTipBuilder {
        triangleStyle = style
        return this
    }

    fun offset(offsetPx: Int): GuideTipBuilder {
        this.offsetPx = offsetPx
        return this
    }

    fun anchorPosition(anchorType: AnchorPosition): GuideTipBuilder {
        verticalAnchorType = anchorType
        return this
    }
}
