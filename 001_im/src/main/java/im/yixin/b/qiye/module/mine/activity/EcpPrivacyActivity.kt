/*
 * Shows a privacy settings screen as a four-row vertical list built from the companion's titles.
 * The activity only sets up the RecyclerView and the action bar. The nested Adapter decides, by
 * position, whether a row is a plain navigation entry or, for the last row, a switch; turning the
 * switch off asks for confirmation and then calls AgreePolicyManager.resetAgreePolicy(). Taps are
 * routed by looking the shown title back up in titles, so the order of the title list and the
 * click branches must stay in step.
 */
package im.yixin.b.qiye.module.mine.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.DialogHelper
import app.policy.AgreePolicyManager
import com.netease.service.webview.WebViewPluginHelper
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity
import im.yixin.b.qiye.common.ui.views.widget.SwitchButton
import im.yixin.qiye.mine.R

class EcpPrivacyActivity : TActionBarActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ecp_rv)
        init()

    }

    override fun onReceiveRemote(remote: Remote?) {
    }

    /**
     * Called once from onCreate after setContentView, because the RecyclerView lookup needs the
     * inflated layout.
     */
    private fun init() {
        val rv = findViewById<RecyclerView>(R.id.rv_ecp)
        rv.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv.adapter = Adapter(this)

        setDisplayHomeAsUpEnabled(true)
        title = "隐私设置"
    }


    companion object {
        /**
         * Row order drives the whole list: getItemCount is the size of this list, position 3 is
         * the switch row, and indexes 0 to 2 select the click branches.
         */
        private val titles = arrayListOf("个人信息与权限", "隐私政策摘要", "隐私政策", "个人信息授权")

        fun start(context: Context) {
            context.startActivity(Intent(context, EcpPrivacyActivity::class.java))
        }
    }

    class Adapter(private val context: Context) : RecyclerView.Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.ecp_setting_item, parent, false)
            return ViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return titles.size
        }

        override fun onBindViewHolder(h: ViewHolder, position: Int) {
            // Position 3 hides the navigation content and shows the switch with a fixed
            // description, and every other row does the reverse. Both branches set both
            // visibilities because a recycled holder keeps whatever the previous row set.
            if (3 == position) {
                h.contentLayout2.visibility = View.GONE
                h.switchLayout.visibility = View.VISIBLE
                h.switchTitle.text = titles[3]
                h.desc.text = "关闭后，您将撤回隐私政策中已同意提供的个人信息，将无法使用协同通信"
                val switchButton = h.switchButton
                // The switch starts on at every bind, and only a change to off opens the
                // confirmation.
                switchButton.setChecked(true)
                switchButton.setOnChangedListener { _, isChecked ->
                    if (!isChecked) {
                        DialogHelper.createConfirmDialog(
                            switchButton.context,
                            "",
                            "关闭后，您将撤回隐私政策中已同意提供的个人信息，将无法使用协同通信，是否确认撤回？",
                            "确定",
                            "取消",
                            false,
                            object : DialogHelper.DialogCallback {
                                // Cancelling turns the switch back on. If that change reaches the
                                // listener it carries isChecked true, so the dialog does not open
                                // again.
                                override fun doCancelAction() {
                                    switchButton.setChecked(true)
                                }

                                // Confirming leaves the switch off and resets the stored policy
                                // agreement.
                                override fun doOkAction() {
                                    AgreePolicyManager.resetAgreePolicy()
                                }
                            }
                        ).show()
                    }
                }
            } else {
                h.contentLayout2.visibility = View.VISIBLE
                h.switchLayout.visibility = View.GONE
                h.title.text = titles[position]
            }

            // Example with four rows: row 0 shows the divider block and no line, rows 1 and 2 show
            // only the line, and row 3 shows neither because it is the last row.
            val special = position.isSpecialItem()
            h.dividerView.visibility = if (special) View.VISIBLE else View.GONE
            h.dividerLine.visibility = if (special.or(position == itemCount - 1)) View.GONE else View.VISIBLE

            h.itemView.setOnClickListener {
                // The switch row resolves to index 3, which has no branch, so tapping that row
                // outside the switch does nothing. Rows 0 to 2 open the permission screen, a web
                // page or the policy page.
                when (titles.indexOf(if (position == 3) h.switchTitle.text else h.title.text)) {
                    0 -> {
                        context.startActivity(Intent(context, PolicyPermissionActivity::class.java))
                    }
                    1 -> {
                        WebViewPluginHelper.start(context, "https://privacy.example/privacystatement_simple.html")
                    }
                    2 -> {
                        WebViewPluginHelper.startForPrivatePolicy(context)
                    }
                }
            }
        }

        private fun Int.isSpecialItem(): Boolean {
            return intArrayOf(0, 4).contains(this)
        }
    }

    /**
     * Both activities inflate ecp_setting_item for their rows. The views are looked up once per
     * inflated row and reused each time the holder is bound again.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val contentLayout: ImageView = view.findViewById(R.id.iv_arrow)
        val title: TextView = view.findViewById(R.id.tv_title)
        val dividerLine: View = view.findViewById(R.id.divider_line)
        val dividerView: View = view.findViewById(R.id.divider_view)
        val titleLayout: LinearLayout = view.findViewById(R.id.ll_title)
        val contentLayout2: FrameLayout = view.findViewById(R.id.fl_content)
        val switchLayout: LinearLayout = view.findViewById(R.id.ll_switch)
        val switchTitle: TextView = view.findViewById(R.id.tv_switch_title)
        val switchButton: SwitchButton = view.findViewById(R.id.switch_button)
        val desc: TextView = view.findViewById(R.id.tv_desc)
    }
}
