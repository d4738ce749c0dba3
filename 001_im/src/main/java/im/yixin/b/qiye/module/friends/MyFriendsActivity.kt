/*
 * Shows the user's friends as an expandable tree list, with a watermark drawn over the list
 * background. On create it registers the result launcher, builds the adapter and its row
 * providers, then fills the list with fixed header rows and asks the view model to load friends.
 * Each successful load replaces the list and carries over the expanded state of groups that share
 * a groupId. Tapping a friend either opens the profile card directly or opens it through the
 * launcher, which reloads the list when the card returns. Remote events reapply the watermark or
 * rebuild the friend items.
 */
package im.yixin.b.qiye.module.friends

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.watermark.WatermarkUtil
import im.yixin.b.qiye.application.FNActivity
import im.yixin.b.qiye.application.UIDelegate
import im.yixin.b.qiye.common.content.Remote
import im.yixin.qiye.common.util.StatusBarUtils
import im.yixin.b.qiye.module.contact.ContactWrap
import im.yixin.b.qiye.module.contact.ContactsDataCache
import im.yixin.b.qiye.module.contact.card.ProfileCardActivity
import im.yixin.b.qiye.module.contact.search.GlobalSearchActivity
import im.yixin.b.qiye.module.friends.adapter.NodeTreeAdapter
import im.yixin.b.qiye.module.friends.viewmodel.FriendsViewModel
import im.yixin.b.qiye.network.http.FNHttpClient
import im.yixin.b.qiye.network.http.trans.GetUserInfoTrans
import im.yixin.b.qiye.network.http.trans.base.HttpTrans
import im.yixin.b.qiye.network.http.util.UIResult
import im.yixin.qiye.contact.R
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import group.ActionItem
import group.ContactGroupNode
import group.ContactNode
import group.FriendGroupItem
import group.FriendItem
import contact.provider.DividerProvider
import contact.provider.EmptyProvider
import contact.provider.GroupProvider
import contact.provider.NormalProvider
import contact.provider.SearchProvider
import contact.provider.UserProvider
import toast.ToastUtils

class MyFriendsActivity : FNActivity() {

    companion object {
        fun start(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, MyFriendsActivity::class.java))
        }
    }

    lateinit var friendsViewModel: FriendsViewModel
    lateinit var recyclerView: RecyclerView
    lateinit var nodeTreeAdapter: NodeTreeAdapter
    /**
     * Holds the transaction returned by the first watermark call, so onReceiveRemote can tell its
     * own response apart from others.
     */
    private var httpTrans: HttpTrans? = null
    private lateinit var mListViewBg: View

    private fun initData() {
        mListViewBg = findView(R.id.listview_bg)
        // The listener removes itself on the first layout pass, so the watermark is applied once
        // and only after the background has been laid out.
        mListViewBg.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mListViewBg.viewTreeObserver.removeOnGlobalLayoutListener(this)
                httpTrans = WatermarkUtil.applyWatermark(mListViewBg, true)
            }
        })
        friendsViewModel = UIDelegate.getInstance().getViewModel(FriendsViewModel::class.java)
        // Bound to this activity's lifecycle, so results are delivered only while the screen is
        // active.
        friendsViewModel.observeFriendList().observe(this, Observer {
            when (it) {
                is UIResult.Success -> {
                    //获取原来的数据
                    val oldData = nodeTreeAdapter.data
                    //处理旧的数据
                    val oldHashMap = HashMap<String, BaseExpandNode>()
                    // Indexes the current groups by groupId. For example, if old group "g1" was
                    // expanded, the new "g1" is expanded too, while new ids keep their own state.
                    // If two groups share an id, the later one wins.
                    oldData.forEach {
                        if (it is FriendGroupItem) {
                            oldHashMap[it.getGroup().groupId] = it
                        }
                    }
                    //对要更新的数据进行重新赋值
                    val data = it.data
                    data.forEach {
                        if (it is FriendGroupItem) {
                            val item = oldHashMap[it.getGroup().groupId]
                            //保存展开的状态
                            if (null != item) {
                                it.isExpanded = item.isExpanded
                            }
                        }
                    }
                    //设置新的数据
                    nodeTreeAdapter.setList(data)
                }

                is UIResult.Failure -> {
                    // On failure the current list stays as it is and only a toast is shown.
                    ToastUtils.show(it.errorMsg)
                }
            }
        })
        friendsViewModel.loadFriendsList()

        // This placeholder list of header rows is what shows until the first successful load
        // replaces it.
        val data = ArrayList<BaseNode>()
        data.add(ActionItem(1))
        data.add(ActionItem(2))
        data.add(ActionItem(3))
        data.add(ContactNode())
        data.add(ContactGroupNode())
        nodeTreeAdapter.setList(data)
    }

    private fun initView() {
        installToolbar()
        findView<ViewGroup>(R.id.toolbar)
        StatusBarUtils.setStatusBarColor2(this, android.R.color.white)
        StatusBarUtils.setStatusBarLightMode(this, true)
        ///标题
        setTitle(im.yixin.qiye.R.string.my_friends)
        ///查看列表
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        nodeTreeAdapter = NodeTreeAdapter()
        //注册类型
        nodeTreeAdapter.addNodeProvider(SearchProvider())
        nodeTreeAdapter.addNodeProvider(NormalProvider())
        nodeTreeAdapter.addNodeProvider(GroupProvider())
        UserProvider().let {
            nodeTreeAdapter.addNodeProvider(it)
            it.setItemClickListener(object : OnItemClickListener2 {
                override fun onItemClick(view: View, position: Int) {
                    FNHttpClient.getCommonBusinessConfig()
                    val item = nodeTreeAdapter.getItem(position)
                    // Only friend rows react to taps; taps on any other row are ignored.
                    if (item is FriendItem) {
                        //判断是不是同公司或同通讯录的联系人
                        val enterpriseUser = item.getFriendInfo()
                        val contact = ContactsDataCache.getInstance().getContactByUid(enterpriseUser.friendId)
                        val contactWrap = ContactWrap.createContactWrap(contact)
                        // Contacts from the same company, or from the same address list in another
                        // company, open the card directly by friend id.
                        if (contactWrap.isSameAddressListOtherCompany || contactWrap.isSameCompany) {
                            ProfileCardActivity.start(this@MyFriendsActivity, enterpriseUser.friendId, true)
                        }else{
                            // Any other friend opens the card with the enterprise info passed as
                            // extras. It goes through the launcher so the list is reloaded on
                            // return.
                            val intent = Intent(context, ProfileCardActivity::class.java)
                            intent.putExtra("EXTRA_TYPE", 4)
                            intent.putExtra("EXTRA_ECP_INFO", enterpriseUser)
                            launcher.launch(intent)
                        }
                    }
                }
            })
        }
        nodeTreeAdapter.addNodeProvider(DividerProvider())
        nodeTreeAdapter.addNodeProvider(EmptyProvider())
        recyclerView.adapter = nodeTreeAdapter
    }

    /**
     * Must be registered in onCreate, before the activity starts, because the Activity Result API
     * requires registration at that point.
     */
    lateinit var launcher: ActivityResultLauncher<Intent>
    override fun onCreate(savedInstanceState: Bundle?) {
        // The window feature has to be requested before the content view is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        // The result code is not checked, so every return from the card triggers a reload.
        launcher= registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            it.resultCode
            friendsViewModel.loadFriendsList()
        }
        setContentView(R.layout.activity_my_friends)
        // initView must run first because it creates nodeTreeAdapter, which initData uses. In the
        // reverse order the lateinit access would throw.
        initView()
        initData()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(im.yixin.qiye.R.menu.contacts_search_menu2, menu)
        val findItem = menu.findItem(im.yixin.qiye.R.id.action_search).actionView
        // The action view may be absent, in which case no click handler is set.
        findItem?.setOnClickListener {
            GlobalSearchActivity.startForFriends(this)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onReceiveRemote(remote: Remote?) {
        // A null event is ignored.
        if (null == remote) {
            return
        }
        when (remote.action) {
            2009 -> {
                // Assumes the body of action 2009 is a GetUserInfoTrans. The watermark is
                // reapplied only when it is the same transaction stored in httpTrans.
                if ((remote.body as GetUserInfoTrans).same(httpTrans)) {
                    //判断是自己上次发送的数据，然后进行处理
                    WatermarkUtil.applyWatermark(mListViewBg, false)
                }
            }

            3101 -> {
                // Rebuilds the friend items from the view model's data instead of reloading the
                // list.
                friendsViewModel.buildFriendItems()
            }
        }
    }

}
