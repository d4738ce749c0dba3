/*
 * Builds a bottom sheet listing caller-added titles, each tied to a click listener, with a close
 * button and an optional heading. Callers use addItem and setSheetTitle and then show. Show wires
 * a CommonSheetAdapter over the titles list, and the adapter reads the listeners map through
 * getListeners to dispatch taps. Dragging cannot hide the sheet, since each tracked state change
 * snaps it back to expanded, and onStart caps its height at half the screen.
 */
package im.yixin.b.qiye.common.ui.views.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import im.yixin.qiye.R

import app.ui.toast.ScreenUtil

@SuppressLint("MissingInflatedId")
open class CommonSheetDialog(context: Context) : BottomSheetDialog(context) {

    companion object{
        private fun onCloseClick(sheet: CommonSheetDialog, view: View){
            sheet.dismiss()
        }
        fun getBottomSheetBehavior(dialog: CommonSheetDialog): BottomSheetBehavior<*>{
            return dialog.bottomSheetBehavior
        }
        /**
         * Gives CommonSheetAdapter the title-to-listener map, since the field is private.
         */
        fun getListeners(dialog: CommonSheetDialog): LinkedHashMap<String, View.OnClickListener>{
            return dialog.listeners
        }
        // Caps the sheet at half the screen height.
        private fun limitSheetHeight(bottomSheet: View){
            // For a 1920-pixel screen the cap is 960: a sheet measured at 1200 is set to 960,
            // while one at 800 keeps its height.
            val bottomsheetheight: Int = ScreenUtil.screenHeight / 2
            if(bottomSheet.measuredHeight > bottomsheetheight){
                val params = bottomSheet.layoutParams
                params.height = bottomsheetheight
                bottomSheet.layoutParams = params
            }
        }
    }

    /**
     * Keyed by title, so adding the same title twice keeps only the later listener.
     */
    private val listeners: LinkedHashMap<String, View.OnClickListener> = LinkedHashMap(4)
    /**
     * Keeps insertion order and duplicates, and it is the list the adapter displays.
     */
    private val titles: ArrayList<String> = ArrayList(4)

    // Forces the sheet back to the expanded state whatever state it moves to.
    private val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int){
            when(newState){
                BottomSheetBehavior.STATE_HIDDEN -> {
                    getBottomSheetBehavior(this@CommonSheetDialog).state=BottomSheetBehavior.STATE_EXPANDED
                }
                BottomSheetBehavior.STATE_EXPANDED -> {
                    getBottomSheetBehavior(this@CommonSheetDialog).state=BottomSheetBehavior.STATE_EXPANDED
                }
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    getBottomSheetBehavior(this@CommonSheetDialog).state=BottomSheetBehavior.STATE_EXPANDED
                }
                BottomSheetBehavior.STATE_DRAGGING -> {
                    getBottomSheetBehavior(this@CommonSheetDialog).state=BottomSheetBehavior.STATE_EXPANDED
                }
                BottomSheetBehavior.STATE_SETTLING -> {
                    getBottomSheetBehavior(this@CommonSheetDialog).state=BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }
    }

    /**
     * It is assigned in init, so it is ready before any callback or getBottomSheetBehavior call.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>

    init {
        setContentView(R.layout.common_sheet_list)
        // The material dialog's content container exists only after setContentView, which is why
        // this lookup comes second.
        val sheet: View? = findViewById(com.google.android.material.R.id.design_bottom_sheet)
        sheet?.setBackgroundResource(android.R.color.transparent)
        val ivclose: ImageView? = findViewById(R.id.iv_close)
        ivclose?.visibility = View.VISIBLE
        ivclose?.setBackgroundResource(R.drawable.ic_close)
        ivclose?.setOnClickListener { view -> onCloseClick(this, view) }
        bottomSheetBehavior = BottomSheetBehavior.from(sheet!!)
        // Together with the callback, this stops a drag from hiding the sheet; the close button
        // dismisses it instead.
        bottomSheetBehavior.isHideable = false
        bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback)
    }

    /**
     * Call this before show, since show builds the adapter from titles at that moment.
     */
    fun addItem(title: String, listener: View.OnClickListener) {
        titles.add(title)
        listeners[title] = listener
    }

    /**
     * A null title leaves the heading as the layout set it.
     */
    fun setSheetTitle(title: String?) {
        if (title != null) {
            val tv: TextView = findViewById(R.id.tv_title)!!
            tv.text = title
        }
    }

    /**
     * Posting waits until the sheet has been laid out, so measuredHeight holds a real value when
     * the cap is checked.
     */
    override fun onStart() {
        super.onStart()
        val bottomSheet: View? = findViewById(com.google.android.material.R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            bottomSheet.post { limitSheetHeight(bottomSheet) }
        }
    }

    /**
     * Each show rebuilds the adapter, so items added between shows appear the next time.
     */
    override fun show() {
        initView()
        super.show()
    }

    private fun initView(){
        val recyclerView: RecyclerView = findViewById(R.id.recyclerView)!!
        recyclerView.layoutManager=LinearLayoutManager(context)
        recyclerView.adapter=CommonSheetAdapter(titles= titles, dialog=this, layoutResId=R.layout.common_sheet_list_item)
    }
}
