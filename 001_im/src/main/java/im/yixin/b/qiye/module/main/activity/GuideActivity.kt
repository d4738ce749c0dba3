/*
 * Runs an introductory pager of four image pages. Changing pages swaps the screen background and
 * lights the matching indicator dot. The login and skip buttons both call
 * LoginPluginHelper.doLogin and close the screen. onCreate inflates the layout before init wires
 * the pager, the buttons and the dots. The nested adapter builds one image page per guideIcons
 * entry, and the companion holds the per-page resource arrays and a launcher.
 */
package im.yixin.b.qiye.module.main.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.yixin.ecp.R
import com.bumptech.glide.Glide
import com.netease.service.login.LoginPluginHelper
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity
import im.yixin.b.qiye.ecp.R.id

class GuideActivity : TActionBarActivity() {

    private fun init() {
        val viewPager: ViewPager = findViewById(id.view_pager)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                selectDot(position)
                // guideBackgrounds is read with the same page position as guideIcons, so the two
                // arrays must keep the same length or selecting a later page throws
                // ArrayIndexOutOfBoundsException.
                findViewById<RelativeLayout>(id.bg_view).setBackgroundResource(guideBackgrounds[position])
            }
        })

        viewPager.adapter = GuidePagerAdapter(this)
        findViewById<AppCompatButton>(id.bt_login).setOnClickListener {
            login()
        }
        findViewById<TextView>(id.jump_over).setOnClickListener {
            jump()
        }

        // One page indicator dot per guide page
        for (i in guideIcons.indices) {
            findViewById<LinearLayout>(id.ll_dot).addView(createDot())
        }
        // This call must come after the loop, because selectDot reads child 0 of ll_dot, which
        // only exists once the dots are added.
        selectDot(0)
    }

    private fun createDot(): ImageView {
        val imageView = ImageView(this)
        imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.guide_dot))
        // The padding of 10 is raw pixels, not dp.
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        imageView.setPadding(10, 10, 10, 10)
        return imageView
    }

    /**
     * Every child is disabled first and then the one at position is enabled, so exactly one dot is
     * enabled; e.g. selecting page 2 disables dots 0 to 3 and re-enables dot 2.
     */
    private fun selectDot(position: Int) {
        findViewById<LinearLayout>(id.ll_dot).children.forEach {
            it.isEnabled = false
        }
        findViewById<LinearLayout>(id.ll_dot).getChildAt(position).isEnabled = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        init()
    }

    override fun onReceiveRemote(remote: Remote?) {}

    /**
     * Each page's key object is its own view, which is why isViewFromObject compares by identity
     * and destroyItem only has to remove that view.
     */
    private class GuidePagerAdapter(private var context: Context) : PagerAdapter() {
        override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
            container.removeView(view as View)
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

        override fun getCount() = guideIcons.size

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The page is inflated without a parent and then added to the container here, since
            // instantiateItem must attach the page itself before returning it.
            val view = LayoutInflater.from(context).inflate(R.layout.guide_item, null)
            Glide.with(context)
                .load(ContextCompat.getDrawable(context, guideIcons[position]))
                .into(view.findViewById<ImageView>(R.id.iv_guide))
            container.addView(view)
            return view
        }
    }

    companion object {
        private val titles = arrayListOf("协同通信全面升级", "电话通话", "工作沟通", "电子通讯录")
        private val descriptions = arrayListOf("轻松协作，高效办公", "电话拨打、电话会议，工作沟通更直接", "内部专属即时通讯，让内部沟通更高效", "多维度的工作通讯录，工作联络更便捷")
        private val guideIcons = intArrayOf(R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4)
        private val guideBackgrounds = intArrayOf(R.drawable.guide_bg_1, R.drawable.guide_bg_2, R.drawable.guide_bg_3, R.drawable.guide_bg_4)

        /**
         * Uses the caller's intent when one is given, otherwise a plain intent that targets this
         * activity.
         */
        fun start(c: Context, intent: Intent?) {
            c.startActivity(intent ?: Intent(c, GuideActivity::class.java))
        }
    }

    /**
     * finish() runs after doLogin so that this guide screen is not left behind the login flow.
     */
    private fun login() {
        LoginPluginHelper.doLogin(this)
        finish()
    }

    /**
     * Skipping does exactly the same as logging in.
     */
    private fun jump() {
        LoginPluginHelper.doLogin(this)
        finish()
    }
}
