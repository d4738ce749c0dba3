/*
 * Shows a screen that lists a fixed header, an action entry and a contact node in a tree-style
 * list. The only setup path is onCreate, which calls initView. initView styles the toolbar and
 * status bar, fetches the shared friends view model, registers three row providers on the adapter
 * and then hands it the three nodes.
 */
package im.yixin.b.qiye.module.friends

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import im.yixin.b.qiye.application.FNActivity
import im.yixin.b.qiye.application.UIDelegate
import im.yixin.qiye.common.util.StatusBarUtils
import im.yixin.b.qiye.module.friends.adapter.NodeTreeAdapter
import im.yixin.b.qiye.module.friends.viewmodel.FriendsViewModel
import im.yixin.qiye.contact.R
import com.chad.library.adapter.base.entity.node.BaseNode
import group.ActionItem
import group.ContactNode
import group.HeaderNodeItem
import contact.provider.DividerProvider
import contact.provider.NormalProvider
import contact.provider.SearchProvider

class AddFriendsActivity : FNActivity() {

    companion object FriendsLauncher {
        /**
         * Starts the screen with no extras, so it never reads anything from its Intent.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, AddFriendsActivity::class.java))
        }
    }

    lateinit var recyclerView: RecyclerView
    lateinit var viewModel: FriendsViewModel
    lateinit var nodeTreeAdapter: NodeTreeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before the content view is set, so this runs ahead of
        // super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_friends)
        initView()
    }

    private fun initView() {
        installToolbar()
        StatusBarUtils.setStatusBarColor2(this, android.R.color.white)
        StatusBarUtils.setStatusBarLightMode(this, true)
        setTitle(im.yixin.qiye.R.string.contacts_add_friends)
        recyclerView = findViewById(R.id.recyclerView)
        // The view model is taken from the shared UIDelegate rather than created here, so other
        // screens using the same delegate get this same instance.
        viewModel = UIDelegate.getInstance().getViewModel(FriendsViewModel::class.java) as FriendsViewModel
        recyclerView.layoutManager = LinearLayoutManager(this)
        nodeTreeAdapter = NodeTreeAdapter()
        // All providers are registered before setList below, so the adapter already has them when
        // the nodes arrive.
        nodeTreeAdapter.addNodeProvider(SearchProvider())
        nodeTreeAdapter.addNodeProvider(NormalProvider())
        nodeTreeAdapter.addNodeProvider(DividerProvider())
        recyclerView.adapter = nodeTreeAdapter
        nodeTreeAdapter.setList(buildNodeList())
    }

    private fun buildNodeList(): MutableList<BaseNode> {
        return mutableListOf<BaseNode>().apply {
            add(HeaderNodeItem())
            // The 4 is passed to ActionItem unchanged; its meaning lives in that class.
            add(ActionItem(4))
            add(ContactNode())
        }
    }
}
