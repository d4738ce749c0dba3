/*
 * Shows a personal address book as an expandable tree of groups and contacts, with a breadcrumb
 * bar above it and actions that move a contact or a group through a contact selector. onCreate
 * wires the breadcrumb fragment first, then the adapter and its node providers, then subscribes to
 * the shared view model and asks it to build data for root group "0". Tapping a group pushes it
 * onto the breadcrumb and rebuilds for that id, and tapping a breadcrumb rebuilds without pushing.
 * Both move actions open the selector with request code 137 and record which action is pending, so
 * onActivityResult knows whether to migrate a contact or move a group.
 */
package im.yixin.b.qiye.module.personal

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.contact2.GroupContact
import app.log.LogHelper
import toast.ToastUtils
import app.watermark.WatermarkUtil
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import personal.PersonalGroupNode
import contacts.ui.GroupItemProvider
import contacts.ui.UserItemProvider
import contact.provider.DividerProvider
import contact.provider.EmptyProvider
import contact.provider.GroupProvider
import contact.provider.NormalProvider
import personal.cache.PersonalDataCache
import im.yixin.b.qiye.application.FNActivity
import im.yixin.b.qiye.application.UIDelegate
import im.yixin.b.qiye.common.content.Remote
import im.yixin.qiye.common.util.StatusBarUtils
import im.yixin.b.qiye.module.contact.IContact
import im.yixin.b.qiye.module.contact.NavigationFragment
import im.yixin.b.qiye.module.contact.item.BaseContactItem
import im.yixin.b.qiye.module.contact.item.ContactItem
import im.yixin.b.qiye.module.contact.model.DefaultContactNavigation
import im.yixin.b.qiye.module.contact.search.GlobalSearchActivity
import im.yixin.b.qiye.module.friends.adapter.NodeTreeAdapter
import im.yixin.b.qiye.module.personal.entity.PersonalEntity2
import im.yixin.b.qiye.module.personal.entity.PersonalGroup
import im.yixin.b.qiye.module.personal.viewmodel.PersonalViewModel
import im.yixin.qiye.module.selector.SelectableGroup
import im.yixin.qiye.module.selector.ContactSelectorUtils
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory
import im.yixin.b.qiye.network.http.trans.GetUserInfoTrans
import im.yixin.b.qiye.network.http.trans.base.HttpTrans
import im.yixin.b.qiye.network.http.util.UIResult
import im.yixin.qiye.contact.R
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList

class PersonalContactActivity : FNActivity(), NavigationFragment.OnItemClickListener,
    NavigationFragment.OnPopScrollPositionListener {

    lateinit var recyclerView: RecyclerView
    lateinit var personalViewModel: PersonalViewModel
    lateinit var nodeTreeAdapter: NodeTreeAdapter
    /**
     * Handle returned by the first watermark call; onReceiveRemote compares incoming user-info
     * responses against it.
     */
    private var userInfoTrans: HttpTrans? = null
    private lateinit var mListViewBg: View
    private var navigationFragment: NavigationFragment? = null
    private var navigated = false
    /**
     * 1 means a contact migration (set in launchContactSelector), 2 means a group move (set by the
     * group provider); onActivityResult branches on it.
     */
    private var pendingAction = 1
    /**
     * Contact entity picked for migration, kept until the selector result arrives.
     */
    private var selectedGroup: PersonalEntity2? = null
    /**
     * Group picked for moving, kept until the selector result arrives.
     */
    private var pendingSelection: PersonalGroup? = null

    /**
     * Breadcrumb click: a null item is ignored, otherwise the tree is rebuilt for the clicked
     * group id.
     */
    override fun onItemClick(item: SelectableGroup?) {
        item ?: return
        navigated = true
        personalViewModel.currentGroupId = item.groupId
        personalViewModel.buildUIData()
    }

    private fun initNavigation() {
        val list = LinkedList<SelectableGroup>()
        // Root breadcrumb uses id "0", the same id initData loads first.
        list.add(DefaultContactNavigation(13, "0", "全部"))
        navigationFragment = NavigationFragment.newNavigationFragment(list)
        navigationFragment?.setOnItemClickListener(this)
        navigationFragment?.setOnPopScrollPositionListener(this)
        // The bar is shown only when the path holds more than the root entry, so at the root (size
        // 1) or with a null path it stays hidden.
        navigationFragment?.setOnNavigationPathChangeListener { list ->
            if (list != null && list.size > 1) {
                findView<View>(R.id.container_navigation).visibility = View.VISIBLE
            } else {
                findView<View>(R.id.container_navigation).visibility = View.GONE
            }
        }
        navigationFragment?.setContainerId(R.id.container_navigation)
        addFragment(navigationFragment)
    }

    /**
     * Required by the listener interface; this screen does nothing with the scroll position.
     */
    override fun onPopScrollPosition(containerWidth: Int, offset: Int) {}

    private fun initData() {
        mListViewBg = findView(R.id.listview_bg)
        // The listener removes itself on its first call, so the watermark is applied once, after
        // the background view has been laid out.
        mListViewBg.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                mListViewBg.viewTreeObserver.removeOnGlobalLayoutListener(this)
                userInfoTrans = WatermarkUtil.applyWatermark(mListViewBg,true)
            }

        })
        personalViewModel =
            UIDelegate.getInstance().getViewModel(PersonalViewModel::class.java)
        // observeForever is not bound to the lifecycle, which is why onDestroy removes the
        // observer explicitly.
        personalViewModel.contactsLiveData.observeForever(resultObserver)
        personalViewModel.currentGroupId = "0"
        personalViewModel.buildUIData()
    }

    private fun initView() {
        installToolbar()
        val toolbar = findView<Toolbar>(R.id.toolbar)
        StatusBarUtils.setStatusBarColor2(this, android.R.color.white)
        StatusBarUtils.setStatusBarLightMode(this, true)
        setTitle(R.string.contacts_personal_address_book)
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        nodeTreeAdapter = NodeTreeAdapter()
        // Supplies the group currently shown, looked up in the cache by the view model's current
        // id.
        nodeTreeAdapter.addNodeProvider(NormalProvider {
            PersonalDataCache.getGroupById(personalViewModel.currentGroupId)
        });
        // The callback gets a pair: first == 1 drills into the group, first == 2 starts a
        // move-group selection; any other value does nothing.
        nodeTreeAdapter.addNodeProvider(GroupItemProvider {
            val first = it.first
            val personalGroup = it.second
            if (first == 1) {
                navigationFragment?.addItem(personalGroup)
                personalViewModel.currentGroupId = personalGroup.id
                personalViewModel.buildUIData()
            } else if (first == 2) {
                // Stored now because the selector answers later through onActivityResult.
                pendingSelection = it.second
                pendingAction = 2
                // 137 is the request code of the contact selector
                val option = ContactSelectorFactory.createTransferGroupSelector(
                    137,
                    true
                )
                // The group being moved is wrapped as a contact item and handed to the selector as
                // its item filter.
                val items: MutableList<BaseContactItem> = ArrayList()
                items.add(ContactItem(GroupContact(personalGroup), 13))
                option.itemFilter = ContactSelectorFactory.SelectedItemFilter(items)
                ContactSelectorFactory.startSelector(
                    context,
                    option,
                    137
                )
            }
        });
        nodeTreeAdapter.addNodeProvider(UserItemProvider {
            // Tapping a contact starts the migration flow for that entity.
            launchContactSelector(it)
        });
        nodeTreeAdapter.addNodeProvider(DividerProvider());
        nodeTreeAdapter.addNodeProvider(EmptyProvider());
        nodeTreeAdapter.addNodeProvider(GroupProvider());

        recyclerView.adapter = nodeTreeAdapter
    }

    /**
     * Property initialisers run at construction, so this observer exists before initData registers
     * it even though it is declared after initView.
     */
    private val resultObserver = Observer<UIResult<MutableList<BaseNode>>> {
        when (it) {
            is UIResult.Success -> {
                LogHelper.info("-->>PersonalContactActivity observe", JSON.toJSONString(it.data))
                // Indexes the group nodes currently shown by groupId, so the new list can be
                // matched against them.
                val data = nodeTreeAdapter.data
                val dd = HashMap<String, PersonalGroupNode>()
                for (b in data) {
                    if (b is PersonalGroupNode) {
                        dd[b.group.groupId] = b
                    }
                }
                // keep the expanded state of groups that were already shown
                for (b in it.data) {
                    if (b is PersonalGroupNode) {
                        // A group node in the new list inherits the expanded flag of the old node
                        // with the same id; for example, group "a" expanded before a refresh stays
                        // expanded, while groups not shown before keep their default.
                        val expandableItem: BaseExpandNode? = dd[b.group.groupId]
                        if (expandableItem != null) {
                            b.isExpanded = expandableItem.isExpanded
                        }
                    }
                }
                // Replaces the whole adapter list rather than diffing it.
                nodeTreeAdapter.setList(it.data)
            }
            is UIResult.Failure -> ToastUtils.show(it.errorMsg)
            else -> {} // the view model clears each result to null after it
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a confirmed result for request 137 is handled; a cancelled selection changes
        // nothing.
        if (requestCode == 137 && resultCode == RESULT_OK) {
            if (pendingAction == 1) {
                val personalEntity = selectedGroup
                personalEntity?.apply {
                    val resultItems = ContactSelectorUtils.getResultItems()
                    // Only the first selected item is used; an empty selection does nothing.
                    if (resultItems.isNotEmpty()) {
                        val contact = resultItems[0].contact
                        // The target must be a personal contact group; the entity's id, its
                        // current groupId and the target id go to migrateContact.
                        if (contact.contactType == IContact.Type.PersonalContactGroup) {
                            personalViewModel.migrateContact(
                                this.id,
                                this.groupId,
                                contact.contactId
                            )
                        } else {
                            LogHelper.logPlain(
                                "PersonalContactActivity",
                                "select error " + contact.contactType
                            )
                        }
                    }
                }
            } else if (pendingAction == 2) {
                pendingSelection?.apply {
                    val resultItems = ContactSelectorUtils.getResultItems()
                    if (resultItems.isNotEmpty()) {
                        val contact = resultItems[0].contact
                        if (contact.contactType == IContact.Type.PersonalContactGroup) {
                            // Moves this group (by its id) under the chosen target group.
                            personalViewModel.moveGroup(this.id, contact.contactId)
                        } else {
                            LogHelper.logPlain(
                                "PersonalContactActivity",
                                "select error 1" + contact.contactType
                            )
                        }
                    }

                }
            }
        }
    }

    override fun onBackPressed() {
        // The fragment's onBackKeyDown returns true when it handled back itself; only when the
        // fragment exists and returns false does the activity take the default back action.
        if (null != navigationFragment && !navigationFragment!!.onBackKeyDown()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature must be requested before super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_friends)
        // Order matters: the group provider in initView uses navigationFragment, and initData's
        // first build reaches the observer, which needs nodeTreeAdapter.
        initNavigation()
        initView()
        initData()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(im.yixin.qiye.R.menu.contacts_search_menu2, menu)
        val view = menu.findItem(im.yixin.qiye.R.id.action_search).actionView
        // The search action opens global search scoped to the personal address book.
        view?.apply {
            this.setOnClickListener {
                GlobalSearchActivity.startForPersonal(this@PersonalContactActivity)
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // Without this the view model's LiveData would keep referencing this activity after it is
        // destroyed.
        personalViewModel.contactsLiveData.removeObserver(resultObserver)
        super.onDestroy()
    }

    override fun onReceiveRemote(remote: Remote?) {
        remote ?: return
        when (remote.action) {
            // Action 2009 carries a GetUserInfoTrans; the watermark is applied again with false
            // only when it is the same transaction as the one stored in userInfoTrans.
            2009 -> {
                val getUserInfoTrans = remote.body as GetUserInfoTrans
                if (getUserInfoTrans.same(userInfoTrans)) {
                    WatermarkUtil.applyWatermark(mListViewBg,false)
                }
            }
        }
    }

    /**
     * Records migration as the pending action and passes the entity's id and current groupId to
     * the selector as its extra; a null entity leaves that list empty.
     */
    private fun launchContactSelector(it: PersonalEntity2?) {
        pendingAction = 1
        selectedGroup = it
        val option = ContactSelectorFactory.createTransferGroupSelector(
            137,
            false
        )
        val selectableGroups: MutableList<String> = ArrayList()
        selectedGroup?.apply {
            selectableGroups.add(this.id)
            selectableGroups.add(this.groupId)
        }
        option.extra = selectableGroups

        ContactSelectorFactory.startSelector(
            context,
            option, 137
        )
    }

    companion object {
        /**
         * Plain launch with no extras; the screen always opens at root group "0".
         */
        fun start(activity: FragmentActivity) {
            val intent = Intent(activity, PersonalContactActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
