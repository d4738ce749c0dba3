/*
 * Lists several runtime permissions with their current grant state and offers a button that opens
 * this app's page in system settings. The permission list is built when the activity is
 * constructed, and location is appended only if the location plugin exists. onCreate binds a
 * RecyclerView adapter to that list. onResume checks each permission again and refreshes the rows,
 * so states changed in system settings show up when the user returns.
 */
package im.yixin.b.qiye.module.mine.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.service.PluginCenter
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity
import im.yixin.qiye.mine.R
import im.yixin.qiye.R as AppR

/**
 * 系统权限管理页面 - RecyclerView 列表实现
 */
class SystemSettingActivity : TActionBarActivity() {


    /**
     * Each entry starts with status 0, which equals PackageManager.PERMISSION_GRANTED, until
     * refreshPermissionStates stores the real result.
     */
    private val permissions = mutableListOf(
        PriPermissions(
            0,
            AppR.drawable.system_permission_addressbook,
            "读取通讯录权限",
            "使用协同通信与你的手机联系人沟通",
            0,
            Manifest.permission.READ_CONTACTS
        ),
        PriPermissions(
            1,
            AppR.drawable.system_permission_camera,
            "相机权限",
            "拍摄后发送图片或视频，使用视频会议、扫一扫等功能",
            0,
            Manifest.permission.CAMERA
        ),
        PriPermissions(
            2,
            AppR.drawable.system_permission_pic,
            "文件读取权限",
            "发送文件、图片等功能",
            0,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ),
        PriPermissions(
            3,
            AppR.drawable.system_permission_mic,
            "麦克风权限",
            "发送语音，进行音视频通话",
            0,
            Manifest.permission.RECORD_AUDIO
        ),
    )

    /**
     * Runs during construction, after the property initializer above, so location is always the
     * last row when it is added.
     */
    init {
        // 检查位置插件是否可用
        if (PluginCenter.getLocationPlugin() != null) {
            permissions.add(
                PriPermissions(
                    4,
                    AppR.drawable.system_permission_location,
                    "位置权限",
                    "发送位置，或进行考勤打卡等功能",
                    0,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.recycler_view_container_with_footer)
        title = "系统权限管理"

        findViewById<View>(R.id.to_system_setting).setOnClickListener {
            // The package URI points the details screen at this app, where the user can change its
            // grants.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                data = Uri.fromParts("package", packageName, null)
            }
            startActivity(intent)
        }


        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)

        recyclerView.adapter = object : RecyclerView.Adapter<PermissionViewHolder>() {
            // Kept so that each bound row receives the RecyclerView it belongs to.
            private var attachedRecyclerView: RecyclerView? = null

            override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
                super.onAttachedToRecyclerView(recyclerView)
                attachedRecyclerView = recyclerView
            }

            override fun onBindViewHolder(holder: PermissionViewHolder, position: Int) {
                // The flag is true only for the final row: position 3 of 4 without location, or
                // position 4 of 5 with it.
                holder.bind(
                    attachedRecyclerView,
                    permissions[position],
                    position == permissions.size - 1
                )
            }

            override fun getItemCount(): Int = permissions.size
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): PermissionViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.privacy_setting_layout, parent, false)
                return PermissionViewHolder(view)
            }
        }
        recyclerView.setBackgroundColor(ContextCompat.getColor(this, AppR.color.white))
    }


    /**
     * Runs after onCreate and again each time the user comes back, for example from the system
     * settings page.
     */
    override fun onResume() {
        super.onResume()
        refreshPermissionStates(this)
    }

    /**
     * checkSelfPermission returns PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1). The result is
     * stored on the item, and every row is notified whether or not its status changed.
     */
    private fun refreshPermissionStates(context: Activity) {
        permissions.forEachIndexed { index, item ->
            val state = context.checkSelfPermission(item.permissionSysName)
            if (state != item.permissionStatus) {
                item.permissionStatus = state
            }
            findViewById<RecyclerView>(R.id.recycler_view).adapter?.notifyItemChanged(index)
        }
    }

    /**
     * This screen handles no remote events.
     */
    override fun onReceiveRemote(remote: Remote?) {
    }


}
