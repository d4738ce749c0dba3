/*
 * Shows a transparent, top-aligned permission notice dialog with a title, a text and an optional
 * icon. newInstance packs the three values into the fragment arguments, onCreate reads them back
 * through getData, and onViewCreated puts them into the views. onStart then sizes the window to
 * the screen width less 30 dp on each side and makes the dialog cancelable.
 */
package im.yixin.qiye.common.util

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.qiye.R
import im.yixin.qiye.skinres.R as SkinR

class PermissionDialog : DialogFragment() {
    private var title: String? = null
    private var content: String? = null
    private var iconRes = 0
    private val TAG = PermissionDialog::class.java.simpleName

    companion object {

        /**
         * A null iconRes is stored as 0, which later hides the icon view.
         */
        fun newInstance(title: String?, content: String?, iconRes: Int?): PermissionDialog {
            return PermissionDialog().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("content", content)
                    putInt("icon", iconRes ?: 0)
                }
            }
        }
    }

    fun showDialog(activity: FragmentActivity) {
        // Exceptions from show are caught and dropped, so a failed show leaves no dialog and
        // reports nothing.
        try {
            show(activity.supportFragmentManager, TAG)
        } catch (e: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val window = dialog!!.window
        window!!.setWindowAnimations(SkinR.style.anim_alarm)
        return inflater.inflate(R.layout.permission_dialog_layout, container, true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        if (window != null) {
            val attributes = window.attributes
            // For a 1080 px wide screen where 30 dp is 90 px, the width is 1080 - 180 = 900 px.
            attributes.width =
                resources.displayMetrics.widthPixels - DensityUtil.dpToPx(AppCache.getContext(), 30f) * 2
            window.attributes = attributes
            window.setGravity(Gravity.TOP)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val decorView = window.decorView
            decorView.background = ColorDrawable(Color.TRANSPARENT)
            // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen's decor bounds, so with
            // top gravity it can sit at the very top edge.
            dialog!!.window!!.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
        this.isCancelable = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog!!.window!!.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        val tvContent: TextView = view.findViewById(R.id.tv_content)
        val icon: ImageView = view.findViewById(R.id.icon)
        tvTitle.text = title
        tvContent.text = content
        icon.setImageResource(iconRes)
        // Resource 0 means no icon, so the view is removed from the layout instead of leaving
        // empty space.
        if (iconRes == 0) {
            icon.visibility = View.GONE
        }
    }

    /**
     * Runs in onCreate before any view exists; missing arguments leave title and content null and
     * the icon 0.
     */
    fun getData() {
        if (arguments == null) return
        title = arguments?.getString("title")
        content = arguments?.getString("content")
        iconRes = arguments?.getInt("icon") ?: 0
    }
}
