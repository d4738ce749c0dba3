/*
 * Builds and shows two popup menus anchored to a view: one copies a phone number and one picks the
 * audio output. Each method inflates its layout and measures it with no size limit to learn its
 * natural size. It then wraps the layout in a focusable, unclipped PopupWindow and places it above
 * the anchor's on-screen position. Each click handler acts and then dismisses the popup. Both
 * methods return silently when the anchor view is null.
 */
package app.dialpad

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import app.log.LogHelper
import app.ui.toast.ClipboardHelper
import app.ui.toast.ScreenUtil
import app.ui.toast.ToastUtil

import im.yixin.qiye.conversation.R

object SipPopupWindows {

    /**
     * Copies the number to the clipboard, shows a toast and closes the popup. The popup appears
     * 200 px right of the anchor's left edge, with its bottom edge on the anchor's top.
     */
    fun showCopyMenu(ctx: Context, itemView: View?, number: String) {

        if (null == itemView) {
            return
        }

        val inflater = LayoutInflater.from(ctx)
        val popView = inflater.inflate(R.layout.view_sip_record_pop_win, null)
        val widthSpec = View.MeasureSpec.makeMeasureSpec(
            0,
            View.MeasureSpec.UNSPECIFIED
        )
        val heightSpec = View.MeasureSpec.makeMeasureSpec(
            0,
            View.MeasureSpec.UNSPECIFIED
        )
        // The PopupWindow does not exist yet, so measuring the view is the only way to get the
        // height needed for positioning above the anchor.
        popView.measure(widthSpec, heightSpec)
        // 得到测量后的宽高
        val width = popView.measuredWidth
        val height = popView.measuredHeight
        LogHelper.logPlain("SipRecordListItem", "operation window size $width , $height")
        val popWindow = PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // With clipping off, the window may extend past the screen edges instead of being pushed
        // back inside them.
        popWindow.isClippingEnabled = false
        popWindow.width = width
        // 高需要计算
        popWindow.height = height

        popView.findViewById<View>(R.id.tv_copy).setOnClickListener { v ->
            ClipboardHelper.copyToClipboard(ctx, number)
            ToastUtil.showToast(ctx, "号码复制成功")
            popWindow.dismiss()
        }

        val location = IntArray(2)
        itemView.getLocationOnScreen(location)
        // Example: an anchor at screen (50, 800) and a popup height of 120 put the popup's
        // top-left at (250, 680).
        popWindow.showAtLocation(itemView, Gravity.NO_GRAVITY, location[0] + 200, location[1] - popWindow.height)
    }

    /**
     * Passes 1, 2 or 3 to onItemClick for the phone, speaker and Bluetooth rows, then dismisses
     * the popup. The check mark shows the route that AudioRouteUtil reports when the popup opens.
     */
    fun showOutputSelector(ctx: Context, itemView: View?, onItemClick: (Int) -> Unit, autoLocation: Boolean) {

        if (null == itemView) {
            return
        }

        val inflater = LayoutInflater.from(ctx)
        val popView = inflater.inflate(R.layout.view_sip_pop_select_ouput_audio, null)
        popView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val height = popView.measuredHeight
        val popWindow = PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popWindow.isClippingEnabled = false
        // 宽可以直接指定
        popWindow.width = ScreenUtil.dpToPx(240F)
        // 高需要计算
        popWindow.height = height

        // The route is read once here and is not refreshed while the popup is open. Routes 1 and 4
        // both mark the phone row, and any other value leaves every mark hidden.
        val outputRoute = AudioRouteUtil.getAudioRoute(ctx)
        popView.findViewById<View>(R.id.select_output_phone).setOnClickListener { v ->
            onItemClick(1)
            popWindow.dismiss()
        }
        // INVISIBLE rather than GONE keeps each mark's space, so the rows line up whichever mark
        // is shown.
        popView.findViewById<View>(R.id.output_phone_selected).visibility = if (outputRoute == 1 || outputRoute == 4) View.VISIBLE else View.INVISIBLE
        popView.findViewById<View>(R.id.select_output_speaker).setOnClickListener { v ->
            onItemClick(2)
            popWindow.dismiss()
        }
        popView.findViewById<View>(R.id.output_speaker_selected).visibility = if (outputRoute == 2) View.VISIBLE else View.INVISIBLE
        popView.findViewById<View>(R.id.select_output_bluetooth).setOnClickListener { v ->
            onItemClick(3)
            popWindow.dismiss()
        }
        popView.findViewById<View>(R.id.output_bluetooth_selected).visibility = if (outputRoute == 3) View.VISIBLE else View.INVISIBLE

        val location = IntArray(2)
        itemView.getLocationOnScreen(location)
        // With autoLocation, the popup's left edge lines up with the anchor's left edge. Otherwise
        // it shifts left so that both right edges line up: anchor left 900, anchor width 100 and
        // popup width 720 give x = 280, with the right edge at 1000. In both cases the popup sits
        // 20 px above the anchor.
        popWindow.showAtLocation(itemView, Gravity.NO_GRAVITY, location[0] - if (autoLocation)
            0
        else
            popWindow.width - itemView.measuredWidth, location[1] - popWindow.height - 20)
    }
}
