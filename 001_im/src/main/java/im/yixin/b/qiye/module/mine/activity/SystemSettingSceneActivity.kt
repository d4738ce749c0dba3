/*
 * Shows the detail page of one PermissionInfo passed in by start: its icon, title and description,
 * with a list of its scenes below them. The list has one PermissionSceneViewHolder row per entry
 * of permission.scenes. The phrase 系统设置 inside the description becomes a tappable link to the
 * system's details page for this app. The permission must be read from the intent in onCreate
 * before the adapter uses it, because the adapter reads it on every call.
 */
package im.yixin.b.qiye.module.mine.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity
import im.yixin.qiye.common.util.PermissionInfo
import im.yixin.qiye.mine.R
import im.yixin.qiye.R.color
import kotlin.jvm.JvmStatic

class SystemSettingSceneActivity : TActionBarActivity() {

    private var recyclerView: RecyclerView? = null
    lateinit var permission: PermissionInfo
    override fun onReceiveRemote(remote: Remote?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On every API level except 26 the screen is locked to portrait; on 26 the orientation is
        // left unchanged.
        if (Build.VERSION.SDK_INT != 26) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setContentView(R.layout.system_setting_scene_activity)
        title = ""
        val titleTv: TextView = findViewById(R.id.title)
        val desc: TextView = findViewById(R.id.desc)
        // Throws if the extra is missing or is not a PermissionInfo, so the activity has to be
        // opened through start, which stores it under the same key.
        permission = intent.getSerializableExtra("param") as PermissionInfo
        desc.text = permission.desc
        // The description is read back as a plain string, both to search for the link phrase and
        // to build the spannable copy.
        var text = desc.text.toString()
        findViewById<ImageView>(R.id.icon).setImageResource(permission.iconRes)
        val spanableInfo = SpannableStringBuilder(text)
        // "系统设置" in the description opens this app's page in the system settings
        var p: Int = text.indexOf("系统设置")
        if (p != -1) {
            spanableInfo.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent: Intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // A package URI carrying this app's name makes the settings screen open on
                    // this app's own details page.
                    val uri: Uri = Uri.fromParts("package", getPackageName(), null)
                    intent.setData(uri)
                    startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = resources.getColor(color.main_green)
                    ds.isUnderlineText = false
                }
            }, p, p + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        desc.movementMethod = LinkMovementMethod.getInstance()
        desc.text = spanableInfo
        titleTv.text = permission.title
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(this)
        }
        recyclerView?.let {
            it.adapter = object : RecyclerView.Adapter<PermissionSceneViewHolder>() {
                override fun onBindViewHolder(holder: PermissionSceneViewHolder, position: Int) {
                    holder.bind(attachedRecyclerView, permission.scenes[position], false)
                }

                // Filled by onAttachedToRecyclerView when the adapter is set, and passed to each
                // row on bind.
                private var attachedRecyclerView: RecyclerView? = null
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PermissionSceneViewHolder {
                    val view: View = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.privacy_scene_setting_layout, parent, false)
                    return PermissionSceneViewHolder(view)
                }

                override fun getItemCount(): Int {
                    return permission.scenes.size
                }

                override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
                    super.onAttachedToRecyclerView(recyclerView)
                    attachedRecyclerView = recyclerView
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, permission: PermissionInfo) {
            val intent: Intent = Intent(context, SystemSettingSceneActivity::class.java)
            intent.putExtra("param", permission)
            context.startActivity(intent)
        }
    }
}
