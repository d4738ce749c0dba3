/*
 * Shows a bottom sheet dialog from a fixed layout with a close button; callers add content with
 * addContentLayout and wire clicks with bindClickAction. The init block finds the material sheet
 * container and makes it transparent and unhideable. It also attaches a callback that answers each
 * listed state change by setting the state back to expanded. Bound clicks and the close button all
 * end by dismissing the dialog, and on each start the sheet's height is capped at half the screen
 * once it has been measured.
 */
package im.yixin.b.qiye.common.ui.views.dialog.ecp

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import im.yixin.qiye.R
import app.ui.toast.ScreenUtil

@SuppressLint("MissingInflatedId")
open class CustomSheetDialog(context: Context) : BottomSheetDialog(context) {
    /**
     * Assigned in init from the material sheet container; the callback reads it, so it must be set
     * before any state change arrives.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>
    private val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(
                bottomSheet: View,
                newState: Int,
            ) {
                // Each listed state, including dragging and hidden, is answered with expanded, so
                // the sheet is pushed back to expanded after any drag or collapse; states not
                // listed are left alone.
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }

                    BottomSheetBehavior.STATE_DRAGGING -> {
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }

                    BottomSheetBehavior.STATE_EXPANDED -> {
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }

                    BottomSheetBehavior.STATE_HIDDEN -> {
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }

                    BottomSheetBehavior.STATE_SETTLING -> {
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        }

    init {
        setContentView(R.layout.custom_bottom_sheet_dialog)

        // 设置关闭按钮
        val ivClose = findViewById<ImageView>(R.id.iv_close)
        ivClose?.visibility = View.VISIBLE
        ivClose?.setBackgroundResource(R.drawable.ic_close)
        ivClose?.setOnClickListener { v: View ->
            onCloseClicked(
                this,
                v
            )
        }

        val bottomSheet = findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheet?.setBackgroundResource(android.R.color.transparent)
        // The !! throws if the layout has no design_bottom_sheet view; hiding is turned off so the
        // sheet has no hidden state to settle in.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet!!)
        bottomSheetBehavior.isHideable = false
        bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback)
    }

    private fun resetState() {}

    fun bindClickAction(view: View?, action: View.OnClickListener) {
        if (view != null) {
            // A null view is ignored; a click runs the caller's action first and then dismisses
            // the dialog.
            view.setOnClickListener { clickedView: View -> onActionClicked(action, this, clickedView) }
        }
    }

    fun addContentLayout(layoutId: Int) {
        // The cast throws if R.id.root is missing. The new view is inflated without attaching,
        // taking layout params from R.id.rootView when present, then added as the last child of
        // root.
        val rootView = findViewById<View>(R.id.root) as ViewGroup
        val sheetView = LayoutInflater.from(context).inflate(
            layoutId,
            findViewById<ViewGroup>(R.id.rootView),
            false
        )
        rootView.addView(sheetView)
        rootView.requestLayout()
    }

    override fun onStart() {
        super.onStart()

        val sheet = findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        // Posted so the sheet has been measured before its height is checked.
        sheet?.post {
            limitSheetHeight(sheet)
        }
    }

    override fun show() {
        resetState()
        super.show()
    }

    companion object {
        private fun onActionClicked(
            action: View.OnClickListener,
            dialog: CustomSheetDialog,
            v: View?
        ) {
            action.onClick(v)
            dialog.dismiss()
        }

        private fun onCloseClicked(dialog: CustomSheetDialog, v: View?) {
            dialog.dismiss()
        }

        private fun limitSheetHeight(bottomSheet: View) {
            // The cap is half the screen height: with a 2000 px screen and a sheet measured at
            // 1400, the height is set to 1000, while a sheet of 800 keeps its own height.
            val screenH = ScreenUtil.screenHeight / 2

            val measuredH = bottomSheet.getMeasuredHeight()

            if (measuredH > screenH) {
                val lp = bottomSheet.getLayoutParams()
                lp.height = screenH
                bottomSheet.setLayoutParams(lp)
            }
        }
    }
}
