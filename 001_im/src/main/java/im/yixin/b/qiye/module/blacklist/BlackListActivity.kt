/*
 * Shows a paged list of blacklisted users, lets the user remove an entry and opens a profile card
 * when a row is tapped. onCreate binds the views, then initLogic builds the adapter, gets a
 * BlackListViewModel and subscribes to its three result streams: pageResult fills the list,
 * countResult stops the pull-to-refresh or load-more spinner, and addOrUpdateResult updates one
 * row and shows a toast. User gestures go to the view model (refresh, loadNextPage,
 * removeFromBlacklist), and results come back only through those observers. The views, adapter and
 * view model are lateinit fields that must be set in that order before any callback runs.
 */
package im.yixin.b.qiye.module.blacklist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import im.yixin.b.qiye.application.FNActivity
import im.yixin.b.qiye.common.content.Remote
import im.yixin.qiye.common.util.StatusBarUtils
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.b.qiye.module.blacklist.adapter.BlackListAdapter
import im.yixin.b.qiye.module.contact.ContactWrap
import im.yixin.b.qiye.module.contact.ContactsDataCache
import im.yixin.b.qiye.module.contact.card.ProfileCardActivity
import im.yixin.b.qiye.network.http.req.isAddBlacklist
import im.yixin.b.qiye.network.http.res.BlackListUserEntity
import im.yixin.b.qiye.network.http.util.UIResult
import im.yixin.qiye.contact.R
import app.log.LogHelper
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import toast.ToastUtils

 class BlackListActivity  : FNActivity(){

    /**
     * Bound in initView; initLogic and every observer need it, so initView must run first.
     */
    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var recyclerView: RecyclerView
    /**
     * Created in initLogic; onReceiveRemote can redraw it only after onCreate has finished.
     */
    lateinit var adapter: BlackListAdapter
    lateinit var blackListViewModel: BlackListViewModel
    /**
     * Registered at the end of initLogic, during onCreate, so it exists before any row click can
     * launch the profile card.
     */
    lateinit var launcher: ActivityResultLauncher<Intent>
    lateinit var empty_layout :View
    companion object{


        /**
         * Starts the screen with only an Intent, with no extras, so the list always begins by
         * loading its first page.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, BlackListActivity::class.java))
        }
    }

    private fun initLogic()
    {
        adapter = BlackListAdapter()
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // The empty view is shown by the adapter only while the list has no rows, with the
        // blacklist-empty text set on it.
        empty_layout = layoutInflater.inflate(R.layout.common_empty_layout, null)
        empty_layout.visibility = View.VISIBLE
        adapter.setEmptyView(empty_layout)
        empty_layout.findViewById<TextView>(R.id.tv_empty_text).text = AppCache.getString(R.string.contacts_blacklist_empty)
        blackListViewModel = ViewModelProvider(this).get(BlackListViewModel::class.java)
        // The first load is requested here; later refreshes come only from the pull gesture.
        blackListViewModel.refresh()

        // With auto load-more off, the next page is fetched only when the user pulls up, not when
        // scrolling reaches the end.
        refreshLayout.setEnableAutoLoadMore(false)
        refreshLayout.setOnRefreshListener{
            blackListViewModel.refresh()
        }
        refreshLayout.setOnLoadMoreListener{
            blackListViewModel.loadNextPage()
        }



        blackListViewModel.pageResult.observe(this){

            when(it){
                is UIResult.Success->{

                   it.data.let {
                       // Page 1 replaces the whole list, so a refresh drops stale rows; any other
                       // page is appended. For example, page 1 with 20 users shows 20 rows, and
                       // page 2 with 5 more makes 25.
                       if(it.currentPage==1){
                           adapter.setList(it.dataList.toMutableList())

                       }else{
                           adapter.addData(it.dataList)
                       }
                       // Pulling up is allowed only while the server reports more pages, which
                       // stops extra requests after the last page.
                       refreshLayout.setEnableLoadMore(it.hasMore)

                   }
                }
                is UIResult.Failure->{
                    ToastUtils.show(it.errorMsg)
                }
            }

        }


        blackListViewModel.countResult.observe(this){

            when(it){
                is UIResult.Success->{
                    // A value of 2 ends the pull-to-refresh spinner; any other value ends the
                    // load-more spinner.
                    when(it.data.toInt()){
                        2-> refreshLayout.finishRefresh(true)
                        else-> refreshLayout.finishLoadMore(true)

                    }





                }
                is UIResult.Failure->{
                    ToastUtils.show(it.errorMsg)
                    // A failure whose obj is not an Int leaves both spinners running; 1 ends the
                    // refresh and any other Int ends load-more, each marked as failed.
                    when(it.obj as? Int){
                        // only an integer obj finishes the refresh or load
                        null->{}
                        1->refreshLayout.finishRefresh(false)
                        else-> refreshLayout.finishLoadMore(false)
                    }
                }
            }

        }

        blackListViewModel.addOrUpdateResult.observe(this){
            when(it){
                is UIResult.Success->{
                    // The changed row is updated in place from userId and operateType, with no
                    // reload of the page.
                    adapter.updateStatus(it.data.userId ,it.data.operateType)

                    // The toast is chosen by whether the operation added the user to the blacklist
                    // or removed them.
                    if(it.data.isAddBlacklist()){
                        ToastUtils.show( AppCache.getString(R.string.contacts_add_blacklist_tip2))
                    }else{
                        ToastUtils.show(AppCache.getString(R.string.contacts_remove_succeed))
                    }



                }
                is UIResult.Failure->{
                    ToastUtils.show(it.errorMsg)
                }
            }

        }


        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                when (val data = adapter.getItem(position)) {

                    is BlackListUserEntity -> {
                        // Only rows still marked as blacklisted send a removal request; tapping
                        // the child view on any other row does nothing.
                        if (data.isBlack()){
                            val targetUserId = data.targetUserId
                            blackListViewModel.removeFromBlacklist(targetUserId)
                        }

                    }
                }

            }
        })
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (val data = adapter.getItem(position)) {

                    is BlackListUserEntity -> {

                        // The contact is looked up in the local cache by the target user id and
                        // wrapped, so the card type can be chosen.
                        var contact = ContactsDataCache.getInstance().getContactByUid(data.targetUserId)
                        var entityWrap = ContactWrap.createContactWrap(contact)


                        // Unknown users and other-company contacts both open the card with type 4
                        // and the row data converted to a friends entity. The unknown case also
                        // logs the wrapped contact as JSON.
                        if ( entityWrap.isUnKnowUser) {
                            val cardActivity =
                                Intent(context, ProfileCardActivity::class.java)
                            cardActivity.putExtra("EXTRA_TYPE", 4)
                            cardActivity.putExtra("EXTRA_ECP_INFO", data.convertToFriendsEntity())
                            launcher.launch(cardActivity)
                            LogHelper.info("-->>","数据异常"+ JSON.toJSONString(entityWrap))

                        }
                        else if (entityWrap.isOtherCompanyContact) {
                            val cardActivity = Intent(context, ProfileCardActivity::class.java)
                            cardActivity.putExtra("EXTRA_TYPE",4)
                            cardActivity.putExtra(
                                "EXTRA_ECP_INFO",
                                data.convertToFriendsEntity())
                            launcher.launch(cardActivity)
                        } else {
                            // Known contacts open the card by user id alone.
                            ProfileCardActivity.start(this@BlackListActivity, data.targetUserId,true)
                        }



                    }
                }

            }
        })

        // The result callback ignores every result code; it exists only so the card can be opened
        // through the launcher.
        launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){

            // returning from the profile card page needs no handling
            when(it.resultCode){
            }

        }
    }

    private fun initView() {
        installToolbar()
        StatusBarUtils.setStatusBarColor2(this, android.R.color.white)
        StatusBarUtils.setStatusBarLightMode(this, true)
        setTitle(R.string.contacts_blacklist_management)
        refreshLayout = findView(R.id.refreshLayout)
        recyclerView = findView(R.id.recyclerView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window feature has to be requested before super.onCreate and setContentView, or
        // requesting it afterwards fails.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_black_list)
        // initView must run before initLogic, because initLogic reads the lateinit refreshLayout
        // and recyclerView.
        initView()
        initLogic()
    }

    override fun onDestroy() {
        // Observers are cleared before super.onDestroy, so no result reaches the views after
        // teardown.
        blackListViewModel.pageResult.removeObservers(this)
        blackListViewModel.countResult.removeObservers(this)
        blackListViewModel.addOrUpdateResult.removeObservers(this)
        super.onDestroy()

    }
    override fun onReceiveRemote(r: Remote?) {

        when (r?.getAction()) {
            // For action 3081, every visible row is redrawn from the adapter's current data,
            // without asking the view model for a reload.
            3081 -> {
                adapter?.notifyDataSetChanged()

            }


        }

    }



}
