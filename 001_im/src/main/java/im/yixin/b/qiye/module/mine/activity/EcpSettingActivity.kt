/*
 * Shows the main settings screen as a vertical list whose rows come from the companion's titles.
 * init records, in a flag shared through the companion, whether the SMS plugin or the conversation
 * plugin exists. The adapter reads that flag to hide the second title, shift later positions and
 * move the group dividers. Row taps look up the index of the displayed title in titles, so
 * navigation follows the text rather than the position. The cache entry clears storage folders on
 * a worker thread and reports the freed amount back on the main thread.
 */
package im.yixin.b.qiye.module.mine.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.DialogHelper
import app.dialog.DialogManager
import app.file.FileUtil
import app.ui.toast.ScreenUtil
import app.ui.toast.ToastUtil
import com.netease.service.PluginCenter
import com.netease.service.login.LoginPluginHelper
import com.netease.service.webview.WebViewPluginHelper
import im.yixin.b.qiye.application.language.LanString
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity
import im.yixin.b.qiye.module.blacklist.BlackListActivity
import im.yixin.qiye.mine.R
import im.yixin.qiye.R as AppR
import storage.StorageUtils

class EcpSettingActivity : TActionBarActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ecp_rv)
        init()

    }

    override fun onReceiveRemote(remote: Remote?) {
    }

    private fun init() {
        // Must run before the adapter is set, because getItemCount and onBindViewHolder read this
        // flag. The flag lives in the companion, so it holds until the next init overwrites it.
        pluginAvailable = PluginCenter.getSmsPlugin() != null || PluginCenter.getConversationPlugin() != null
        val rv = findViewById<RecyclerView>(R.id.rv_ecp)
        rv.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv.adapter = EcpSettingAdapter(this)

        setDisplayHomeAsUpEnabled(true)
        title = "设置"
    }


    companion object {
        @Suppress("MemberVisibilityCanBePrivate")
        val titles = arrayListOf(
            "账号安全", "通讯设置",
            "消息通知", "隐私设置",
            "个人信息收集清单",
            "第三方共享个人信息清单",

            "黑名单管理",

            "清除缓存", "意见反馈",
            "关于协同通信", "语言", "退出登录"
        )

        /**
         * Starts as true, so the full list is assumed until init checks the plugins.
         */
        private var pluginAvailable = true
        val isPluginAvailable: Boolean
            get() {
                return pluginAvailable
            }

        fun start(context: Context) {
            context.startActivity(Intent(context, EcpSettingActivity::class.java))
        }
    }

    class EcpSettingAdapter(private val context: Context) : RecyclerView.Adapter<EcpSettingViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EcpSettingViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.ecp_setting_item, parent, false)
            return EcpSettingViewHolder(itemView)
        }

        /**
         * Without plugins one row is dropped, giving 11 rows instead of 12.
         */
        override fun getItemCount(): Int {
            if (isPluginAvailable) return titles.size;
            return titles.size - 1
        }

        override fun onBindViewHolder(h: EcpSettingViewHolder, position: Int) {

            // Without the plugins the second entry is skipped
            h.title.text = if (isPluginAvailable) titles[position] else {
                // Without plugins, positions from 1 onwards shift by one. Position 1 shows
                // titles[2], and the last position, 10, shows titles[11].
                if (position == 0) titles[position] else titles[position + 1]
            }
            // The last row is the logout entry in both modes; it is centered, has no arrow and is
            // 45dp tall instead of 60dp.
            h.title.gravity = if (position == itemCount - 1) Gravity.CENTER else Gravity.START or Gravity.CENTER_VERTICAL
            h.arrow.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE

            // New LayoutParams are set on every bind, so a recycled holder never keeps the other
            // row height.
            h.titleLayout.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                height = if (position == itemCount - 1) ScreenUtil.dpToPx(45f) else ScreenUtil.dpToPx(60f)
            }

            // A row that ends a group shows the spacer block instead of the thin line, and the
            // last row shows no line either.
            val special = position.isGroupEnd()
            h.dividerView.visibility = if (special) View.VISIBLE else View.GONE
            h.dividerLine.visibility = if (special.or(position == itemCount - 1)) View.GONE else View.VISIBLE

            h.itemView.setOnClickListener {
                // Because rows are matched by title, the position shift without plugins still
                // opens the right screen. Case 1 can only be reached when plugins are available.
                when (titles.indexOf(h.title.text)) {
                    0 -> {
                        AccountSettingActivity.launch(context) //账号安全
                    }
                    1 -> {
                        ContactSettingActivity.start(context)
                    }
                    2 -> {
                        SetNotifyActivity.start(context)
                    }
                    3 -> {
                        EcpPrivacyActivity.start(context)
                    }
                    4 -> {
                        // This screen only starts when the adapter was built with an Activity
                        // context; otherwise the tap is ignored.
                        if (context is Activity) {
                            InfoCollectionListActivity.start(context)
                        }
                    }
                    5 -> {
                        WebViewPluginHelper.start(context, "https://privacy.example/privacystatement_sdk.html")
                    }
                    6 -> {
                        BlackListActivity.start(context)
                    }
                    7 -> {//清除缓存
                        showClearSessionDialog()
                    }

                    8 -> {//意见反馈
                        FeedbackActivity.start(context)
                    }

                    9 -> {//关于协同
                        AboutActivity.start(context)
                    }

                    10 -> {//语言
                        // The cast assumes the context is a FragmentActivity, which the language
                        // dialog needs.
                        LanString.popupLanguageSelectDialog(context as FragmentActivity)
                    }

                    11 -> {//退出
                        showLogoutDialog()
                    }
                }
            }
        }


        /**
         * With plugins, positions 2 and 6 end a group. Without them every title after the first
         * moves up one place, so positions 1 and 5 are used instead, and these still show
         * titles[2] and titles[6]. For example, position 5 displays titles[6] and gets the spacer
         * block.
         */
        private fun Int.isGroupEnd(): Boolean {
            return if (isPluginAvailable) {
                intArrayOf(2, 6).contains(this)
            } else {
                intArrayOf(2, 6).forEach {
                    if (this == it - 1) return true
                }
                return false
            }
        }

        /**
         * Logout happens only in the confirm callback; cancelling does nothing.
         */
        private fun showLogoutDialog() {
            DialogHelper.createConfirmDialog(
                context,
                context.getString(AppR.string.setting_exit_title),
                context.getString(AppR.string.setting_exit_msg),
                context.getString(AppR.string.setting_exit_ok),
                context.getString(AppR.string.setting_exit_cancel),
                false,
                object : DialogHelper.DialogCallback {
                    override fun doCancelAction() {
                    }

                    override fun doOkAction() {
                        LoginPluginHelper.needLogoutForType(10)
                    }
                }).show()
        }

        /**
         * Clearing starts only after the user confirms.
         */
        private fun showClearSessionDialog() {
            DialogHelper.createConfirmDialog(context,
                context.getString(AppR.string.setting_clean_session_title),
                context.getString(AppR.string.setting_clean_session_msg),
                context.getString(AppR.string.setting_clean_session_ok),
                context.getString(AppR.string.setting_clean_session_cancel),
                true,
                object : DialogHelper.DialogCallback {
                    override fun doCancelAction() {
                    }

                    override fun doOkAction() {
                        clearCache()
                    }
                }).show()
        }

        /**
         * 清除缓存
         */
        private fun clearCache() {
            // The progress message is dismissed once the clearing call, which runs on a
            // worker thread, has returned.
            DialogManager.showCancelableMessage(
                context,
                context.getString(AppR.string.setting_clean_session_doing),
                false,
                null
            )
                .setCanceledOnTouchOutside(false)
            // The folder work runs off the main thread. The result goes back through a main-looper
            // Handler because dialogs and toasts must be shown on the UI thread.
            Thread {
                val size = getCacheSize()
                Handler(Looper.getMainLooper()).post {
                    DialogManager.dismissDialog()
                    // Skips the result UI when the Activity is finishing, so no dialog is shown on
                    // a screen that is closing.
                    if ((context as? Activity)?.isFinishing == true) return@post

                    val delsize = toMegabytes(size)
                    // Amounts below 0.1 MB only get a toast. For example, 52,428 bytes becomes
                    // about 0.05 MB and takes this branch.
                    if (delsize < 0.1) {
                        ToastUtil.showToast(
                            context,
                            AppR.string.setting_clean_session_over
                        )
                    } else {
                        // Larger amounts are shown in a dialog. For example, 5,242,880 bytes gives
                        // 5.0, and the message contains "5.0MB".
                        DialogHelper.showMessageDialog(
                            context,
                            context.getString(AppR.string.setting_clean_title),
                            context.getString(
                                AppR.string.setting_clean_msg,
                                formatSize(delsize)
                            ),
                            context.getString(AppR.string.setting_clean_ok),
                            false,
                            null
                        )
                    }
                }
            }.start()
        }

        /**
         * Despite its name, this method deletes the contents of the image, file and SDK folders
         * and adds up the values that FileUtil.clearFolder returns; callers treat the sum as
         * bytes. It does blocking storage work and is called only from the worker thread in
         * clearCache.
         */
        private fun getCacheSize(): Float {
            val sdkDir = StorageUtils.getSdkDir()
            val fileDir = StorageUtils.getFileDir()
            val imageSize = FileUtil.clearFolder(StorageUtils.getImageDir())
            val fileSize = FileUtil.clearFolder(fileDir)
            val sdkSize = FileUtil.clearFolder(sdkDir)
            return imageSize + fileSize + sdkSize
        }

        private fun toMegabytes(bsize: Float): Float {
            // Divides by 1,048,576, so 1,048,576 becomes 1.0.
            return bsize / (1024 * 1024)
        }

        private fun formatSize(delsize: Float): String {
            // Rounds to one decimal place using the default locale, then appends the unit; for
            // example, 12.345 gives "12.3MB".
            val size = String.format("%.1f", delsize)
            return size + "MB"
        }
    }

    /**
     * Caches the views that onBindViewHolder changes for each row.
     */
    class EcpSettingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val arrow: ImageView = view.findViewById(R.id.iv_arrow)
        val title: TextView = view.findViewById(R.id.tv_title)
        val dividerLine: View = view.findViewById(R.id.divider_line)
        val dividerView: View = view.findViewById(R.id.divider_view)
        val titleLayout: LinearLayout = view.findViewById(R.id.ll_title)
    }
}
