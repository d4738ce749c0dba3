/*
 * Shows the work tab's grid of user apps and decides what happens when one is tapped. onInit calls
 * initView, which binds views that are looked up lazily and sets up a four-column grid. The grid's
 * span lookup and its click handler both index appSectionList. initView also observes two LiveData
 * streams on a shared AppPanelViewModel. A tap can start the video meeting flow behind overlay,
 * camera and microphone permission checks, open the app directly, or request a ticket whose
 * HttpTrans is kept in shunyuAppStTrans so that only the matching result opens the app.
 */
package im.yixin.b.qiye.module.work.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.DialogHelper
import app.log.LogHelper
import com.alibaba.fastjson.JSON
import com.netease.service.meeting.MeetingPluginHelper
import im.yixin.b.qiye.application.UIDelegate
import im.yixin.qiye.common.util.AccountUtils
import im.yixin.qiye.common.util.DeviceUtil
import im.yixin.qiye.common.util.PermissionHelper
import im.yixin.qiye.common.util.StatusBarUtils
import im.yixin.b.qiye.module.main.fragment.MainTabFragment
import im.yixin.b.qiye.module.work.AppHelper
import im.yixin.b.qiye.module.work.activity.ManageAppActivity
import im.yixin.b.qiye.module.work.adapter.AppGroupAdapter
import im.yixin.b.qiye.module.work.model.AppSection
import im.yixin.b.qiye.module.work.viewmodel.AppPanelViewModel
import im.yixin.b.qiye.network.http.trans.base.HttpTrans
import im.yixin.b.qiye.network.http.util.UIResult
import im.yixin.qiye.R
import toast.ToastUtils

class CustomAppPanelFragment : MainTabFragment(), View.OnClickListener {

    /**
     * 检查麦克风、摄像头权限（音视频会议）并执行
     */
    private fun checkPermissionAndGoMeeting() {
        val permissionList = arrayOf(AccountUtils.cameraPermission(), AccountUtils.microphonePermission())
        // The meeting page opens only if every requested permission is granted; a denial ends the
        // flow silently.
        PermissionHelper.requestPermissions(activity, permissionList, 206) { result ->
            if (result.granted) {
                goMeetingPage()
            }
        }
    }

    /**
     * 进入音视频会议页
     */
    fun goMeetingPage() {
        // A detached fragment has a null activity, so nothing is started then.
        activity?.let { activity ->
            //创建/加入音视频会议
            MeetingPluginHelper.startMeetingHome(activity)
        }
    }

    /**
     * Handle of this fragment's latest ticket request. Each tap overwrites it, so only the most
     * recent request's result can open an app.
     */
    private var shunyuAppStTrans: HttpTrans? = null

    /**
     * Each lazy lookup runs on first access and throws when the fragment has no view yet. These
     * properties must only be read after the view exists, as initView does from onInit.
     */
    private val mAppListView: RecyclerView by lazy {
        view?.findViewById<RecyclerView>(R.id.frequent_app_list)!!
    }

    private val manager_btn: View by lazy {
        view?.findViewById<View>(R.id.manager_btn)!!
    }

    private val tv_add_app: View by lazy {
        view?.findViewById<View>(R.id.tv_add_app)!!
    }

    private val rl_empty: View by lazy {
        view?.findViewById<View>(R.id.rl_empty)!!
    }

    private val common_app_panel: View by lazy {
        view?.findViewById<View>(R.id.common_app_panel)!!
    }

    private val mHrAppPanel: View by lazy {
        view?.findViewById<View>(R.id.hr_app_button)!!
    }

    private val mHrAppNewMsgIndicator: View by lazy {
        view?.findViewById<View>(R.id.hr_app_new_msg_notification)!!
    }

    /**
     * Assigned in initView; reading it earlier throws.
     */
    private lateinit var mAppPanelViewModel: AppPanelViewModel

    /**
     * 初始化视图
     */
    fun initView() {
        // Taken from UIDelegate rather than created per fragment, so ticket results may also reach
        // other observers, which is why results are matched against shunyuAppStTrans.
        mAppPanelViewModel = UIDelegate.getInstance().getAppViewModel(AppPanelViewModel::class.java)
        mHrAppPanel.setOnClickListener {

        }
        findView<TextView>(R.id.title).paint.isFakeBoldText = true
        manager_btn.setOnClickListener(this)
        tv_add_app.setOnClickListener(this)
        val adapter = AppGroupAdapter()
        val manager = GridLayoutManager(activity, 4)
        // Type-0 items take one of four spans, so four apps per row, and any other type fills a
        // whole row. Example: types [1,0,0,0,0,0] give a full row, then four apps, then one app on
        // a new row.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Indexes appSectionList, not the adapter, so the two must be updated together, as
                // the list observer does.
                return if (appSectionList[position].itemType == 0) {
                    1
                } else {
                    4
                }
            }
        }
        mAppListView.layoutManager = manager
        mAppListView.adapter = adapter
        adapter.onItemClickListener = object : AppGroupAdapter.OnItemClickListener {
            override fun onClick(view: View, position: Int) {
                // Taps on rows whose type is not 0 are ignored.
                appSectionList[position].takeIf { it.itemType == 0 }?.run {
                    LogHelper.info("-->>", JSON.toJSONString(this))
                    if (app != null && !app?.appUrl.isNullOrEmpty()) {
                        // This URL is handled locally. Overlay permission is asked first, and
                        // confirm or cancel both continue to the camera and microphone check.
                        if ("yixinwork://local_actions/videoconference" == app!!.appUrl) {
                            // Request code 208 is matched in onActivityResult, which resumes the
                            // permission check on return.
                            DeviceUtil.requestOverlayPermission(activity, 208, object : DialogHelper.ConfirmCallback {
                                override fun doOkAction() {
                                    checkPermissionAndGoMeeting()
                                }

                                override fun doCancelAction() {
                                    checkPermissionAndGoMeeting()
                                }
                            })
                        } else if (TextUtils.isEmpty(app!!.stUrl)) {
                            // Without a ticket URL the app opens at once with a null ticket.
                            AppHelper.onAppItemClick(app!!.id, app?.appUrl, null, activity)
                        } else {
                            // When needStRedirect is 1, the request carries the app id and stUrl.
                            // Otherwise appId is sent with a null stUrl, and no request is made if
                            // appId is null.
                            if (app!!.needStRedirect == 1) {
                                shunyuAppStTrans = mAppPanelViewModel.getShunyuAppSt(
                                    app!!.id,
                                    app!!.appUrl,
                                    app?.stUrl
                                )
                            } else {
                                appId?.let {
                                    shunyuAppStTrans = mAppPanelViewModel.getShunyuAppSt(
                                        it,
                                        app!!.appUrl,
                                        null
                                    )
                                }
                            }

                        }
                    }
                }
            }
        }
        mAppPanelViewModel.userAppListLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is UIResult.Success -> {
                    // Replaced before setNewData so the span lookup and click handler read the
                    // same list the adapter shows.
                    appSectionList = it.data
                    adapter.setNewData(appSectionList)
                    // An empty list hides the panel and grid and shows the empty view with its add
                    // link.
                    if (appSectionList.isEmpty()) {
                        common_app_panel.visibility = View.GONE
                        mAppListView.visibility = View.GONE
                        rl_empty.visibility = View.VISIBLE
                    } else {
                        common_app_panel.visibility = View.VISIBLE
                        mAppListView.visibility = View.VISIBLE
                        rl_empty.visibility = View.GONE
                    }
                    refreshHrApp()
                }
                is UIResult.Failure -> {
                    ToastUtils.showToast(it.errorMsg)
                }
            }
        }
        mAppPanelViewModel.appStLiveData.observe(viewLifecycleOwner) {
            //不是本页面发起的请求，不消费该事件
            when (val content = it.peekContent()) {
                is UIResult.Success -> {
                    // A success from another request is only peeked, so it stays unconsumed for
                    // its own observer. Failures pass this filter and are consumed and toasted
                    // here.
                    if (!content.data.same(shunyuAppStTrans)) {
                        return@observe
                    }
                }
                else -> {}
            }
            it.contentIfNotHandled?.run {
                when (this) {
                    is UIResult.Success -> {
                        val data = this.data
                        // Checked again after taking the content. The app opens with the appId,
                        // appUrl and stUrl carried by the result.
                        if (data.same(shunyuAppStTrans)) {
                            AppHelper.onAppItemClick(
                                data.appId,
                                data.appUrl,
                                data.stUrl,
                                activity
                            )
                        }
                    }
                    is UIResult.Failure -> {
                        ToastUtils.showToast(this.errorMsg)
                    }
                }
            }

        }
        refreshHrApp()
    }

    /**
     * Empty until the first successful load, so the span lookup and clicks have no items to index
     * before then.
     */
    private var appSectionList: List<AppSection> = listOf()
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        // Other request codes are ignored, and the result code is not checked, so any return from
        // 208 continues to the permission check.
        if (requestCode == 208) {
            checkPermissionAndGoMeeting()
        }
    }

    override fun onClick(v: View) {
        v.id.apply {
            // The manage button and the empty-state add link both open the same management screen.
            if (this == R.id.manager_btn) {
                ManageAppActivity.start(activity)
            } else if (this == R.id.tv_add_app) {
                ManageAppActivity.start(activity)
            }
        }
    }

    override fun onCurrent() {
        super.onCurrent()
        // Padding and light status bar mode are applied each time this tab becomes current.
        StatusBarUtils.addStatusBarPadding(activity, findView(R.id.titlebar))
        StatusBarUtils.setStatusBarLightMode(activity, true)
    }

    override fun onInit() {
        initView()
    }

    fun refreshHrApp() {
        // Hides the HR entry at init and after each successful list load.
        mHrAppPanel.visibility = View.GONE
    }
}
