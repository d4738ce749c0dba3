/*
 * Shows all apps grouped into sections in a four-column grid and lets the user tick apps, so that
 * saveCommonApp can submit the ticked app ids. initView runs from onActivityCreated, after
 * onCreateView has inflated the binding. It starts the fetch on a view model taken from
 * UIDelegate, sets up the adapter and tap handling, and observes two LiveData streams. The list
 * stream replaces the adapter data, switches the empty state and rebuilds selectedMap; the save
 * stream shows a toast and leaves on success. saveCommonApp needs initView to have run first,
 * because it uses the lateinit view model.
 */
package im.yixin.b.qiye.module.work.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.netease.nim.highavailable.LogUtils
import im.yixin.b.qiye.application.UIDelegate
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.ui.fragment.TFragment
import im.yixin.b.qiye.module.work.activity.ManageAppActivity
import im.yixin.b.qiye.module.work.adapter.AppGroupAdapter
import im.yixin.b.qiye.module.work.model.AppSection
import im.yixin.b.qiye.module.work.viewmodel.AppPanelViewModel
import im.yixin.b.qiye.network.http.util.UIResult
import im.yixin.qiye.R
import im.yixin.qiye.work.databinding.ManageAppPanelFragmentBinding
import toast.ToastUtils
import java.util.Collections

class ManageAppPanelFragment : TFragment(), View.OnClickListener {

    private lateinit var binding: ManageAppPanelFragmentBinding
    private lateinit var mAppPanelViewModel: AppPanelViewModel
    /**
     * Looked up again from the fragment's view on each access, and throws while there is no view,
     * so it is only usable between onCreateView and view destruction.
     */
    private val mAppListView: RecyclerView
        get() = view?.findViewById<RecyclerView>(R.id.recycler_view)!!
    /**
     * Span sizes are read from this list; each successful list result replaces it.
     */
    private var appSectionList = Collections.emptyList<AppSection>()
    /**
     * Ticked apps keyed by app id, so a section whose appId is null is never stored. Its keys are
     * exactly what saveCommonApp sends.
     */
    private val selectedMap: HashMap<String, AppSection> = HashMap()
    override fun onClick(v: View) {
        when (v.id) {
            R.id.manager_btn -> {
                ManageAppActivity.start(activity)
            }
        }
    }

    override fun onReceiveRemote(remote: Remote?) {
    }

    private lateinit var adapter: AppGroupAdapter

    fun initView() {
        // The fetch starts before the observers below are attached; its result is handled by the
        // allAppListLiveData observer.
        mAppPanelViewModel = UIDelegate.getInstance().getAppViewModel(AppPanelViewModel::class.java)
        mAppPanelViewModel.getAllAppList()

        adapter = AppGroupAdapter(1)
        val mLayoutManager = GridLayoutManager(activity, 4)
        mLayoutManager!!.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Only app rows take one column; headers, separators and any other type fill a whole
            // row. Example: a header followed by five apps gives a header row, a row of four apps,
            // then a row with one app.
            override fun getSpanSize(position: Int): Int {
                //返回1时，说明占据1个位置，4时说明占据4个位置
                when (appSectionList[position].itemType) {
                    AppSection.APP_TYPE -> return 1
                    else -> return 4
                }
            }
        }
        mAppListView.layoutManager = mLayoutManager
        mAppListView.adapter = adapter
        adapter.onItemClickListener = object : AppGroupAdapter.OnItemClickListener {
            override fun onClick(view: View, position: Int) {
                // Read from the adapter's own data, so the toggle hits the item actually drawn at
                // this position.
                val section = adapter.data[position] as AppSection
                // Taps on headers and separators change nothing.
                if (section.itemType == AppSection.APP_TYPE) {
                    section.isChecked = !section.isChecked
                    adapter.notifyItemChanged(position)
                    LogUtils.e("-->>点击了${position}", JSON.toJSONString(adapter.data))
                    val appId = section.appId
                    if (appId != null) {
                        if (section.isChecked) {
                            // A repeated tick keeps the first entry; unticking removes the id
                            // whatever section was stored under it.
                            if (!selectedMap.containsKey(appId)) {
                                selectedMap[appId] = section
                            }
                        } else {
                            selectedMap.remove(appId)
                        }
                    }
                }
            }
        }
        mAppPanelViewModel.allAppListLiveData.observe(viewLifecycleOwner) {
            if (it is UIResult.Success) {
                appSectionList = it.data
                adapter.setNewData(appSectionList)
                if (appSectionList.isNullOrEmpty()) {
                    binding.rlEmpty.visibility = View.VISIBLE
                    binding.tvTipBar.visibility = View.GONE
                    binding.recyclerView.visibility = View.GONE
                } else {
                    binding.rlEmpty.visibility = View.GONE
                    binding.tvTipBar.visibility = View.VISIBLE
                    binding.recyclerView.visibility = View.VISIBLE
                }
                // Rebuilt from the fresh data so that ids from an earlier list do not linger, and
                // apps already checked in the response start out selected.
                selectedMap.clear()
                adapter.data.forEach {
                    if (it.isChecked) {
                        val appId = it.appId ?: return@forEach
                        selectedMap[appId] = it
                    }
                }
            } else if (it is UIResult.Failure) {
                ToastUtils.showToast(it.errorMsg)
            }
        }
        mAppPanelViewModel.addOrUpdateLiveData.observe(viewLifecycleOwner) { viewModel ->
            viewModel.getContentIfNotHandled()?.let {
                if (it is UIResult.Success) {
                    ToastUtils.showToastRes(R.string.save_succeed)
                    // On success the screen is closed through a back press; a failure only shows a
                    // toast and stays.
                    activity?.onBackPressed()
                } else if (it is UIResult.Failure) {
                    ToastUtils.showToastRes(R.string.download_file_save_failed)
                }
            }
        }
    }

    /**
     * initView runs here because the binding exists by now and viewLifecycleOwner can be used for
     * observing.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ManageAppPanelFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    fun saveCommonApp() {
        // Only ids are sent, in the HashMap's key order rather than the order of the taps.
        val list = selectedMap.keys.toList()
        mAppPanelViewModel.addOrUpdateApp(list)
    }
}
