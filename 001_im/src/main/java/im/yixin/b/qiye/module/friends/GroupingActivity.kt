/*
 * Shows a list of selectable groups in a RecyclerView and returns the one the user picks to the
 * calling activity. The grouping type from the intent decides which view model serves as the
 * GroupDataSource. Its list result feeds groupsObserver, which marks the entry matching
 * selectedGroupId and hands the list to GroupFriendsAdapter. Taps come back from the adapter
 * through itemClickListener, which moves the single selection by flipping isSelected on the shared
 * item objects and by tracking selectedPosition and selectedGroupId. A created-group result
 * updates selectedGroupId and triggers a refresh, and the confirm button puts the selected group
 * into the result intent.
 */
package im.yixin.b.qiye.module.friends

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.netease.nim.highavailable.LogUtils
import app.group.GroupDataSource
import app.log.LogHelper
import group.GroupSelection
import im.yixin.b.qiye.application.FNActivity
import im.yixin.b.qiye.application.UIDelegate
import im.yixin.qiye.common.util.StatusBarUtils
import im.yixin.b.qiye.module.friends.viewmodel.FriendsViewModel
import im.yixin.b.qiye.module.personal.entity.PersonalEntity
import im.yixin.b.qiye.module.personal.viewmodel.PersonalViewModel
import im.yixin.b.qiye.network.http.util.UIResult
import im.yixin.qiye.contact.R
import toast.ToastUtils

/**
 * 分组选择
 */
class GroupingActivity : FNActivity() {

    lateinit var emptyLayout: ViewGroup
    lateinit var recyclerView: RecyclerView

    /**
     * Sentinel for selectedPosition meaning no entry is chosen; the confirm button then still
     * returns RESULT_OK, but with no group extra.
     */
    private val unselectedIndex = -1

    /**
     * Index into the adapter's current item list, not a group id. It is only valid for the list
     * last passed to setNewData, which is why groupsObserver recomputes it on every new list.
     */
    private var selectedPosition = unselectedIndex

    /**
     * Id of the chosen group that survives list reloads. It comes from the intent, changes on taps
     * and on a created group, and is matched against each reloaded list. It defaults to "0" when
     * the caller passes none.
     */
    private var selectedGroupId = "0"

    /**
     * 0 selects friend-group mode and FriendsViewModel; any other value selects PersonalViewModel.
     */
    private var groupingType = 0

    lateinit var iGrouping: GroupDataSource

    lateinit var groupFriendsAdapter: GroupFriendsAdapter

    /**
     * Delivers only while the activity is at least started, since it is registered with
     * observe(this). On success it marks the first item whose group id equals selectedGroupId:
     * with selectedGroupId "12" and ids [null, "5", "12"], it sets index 2 selected and
     * selectedPosition to 2. A failure only shows a toast and leaves the current list on screen.
     */
    private val groupsObserver = Observer<UIResult<List<GroupSelection>>> { result ->
        when (result) {
            is UIResult.Success -> {
                // 只标记第一个与当前分组 id 相同的条目
                selectedPosition = unselectedIndex
                for ((index, groupSelection) in result.data.withIndex()) {
                    val group = groupSelection.group
                    if (group != null && group.id == selectedGroupId) {
                        groupSelection.isSelected = true
                        // selectedPosition is cleared before the loop; with no match it stays
                        // unselected for this list.
                        selectedPosition = index
                        break
                    }
                }

                // The empty layout is made visible in initView and is hidden only here, when a
                // non-empty list arrives.
                if (result.data.isNullOrEmpty()) {
                    emptyLayout.visibility = View.VISIBLE
                } else {
                    emptyLayout.visibility = View.GONE
                }

                groupFriendsAdapter.setNewData(result.data)
            }
            is UIResult.Failure -> {
                ToastUtils.show(result.errorMsg)
            }
        }
    }

    /**
     * Registered with observeForever, so it also receives results while the activity is stopped
     * under another screen. onDestroy removes it so that the data source does not keep holding the
     * activity.
     */
    private val createdGroupObserver = Observer<UIResult<PersonalEntity>> { result ->
        LogHelper.info("-->>GroupingActivity", JSON.toJSONString(result))
        when (result) {
            is UIResult.Success -> {
                val personalEntity =
                    result.data
                // Storing the new id before refreshing means that the next list delivered to
                // groupsObserver marks the newly created group.
                selectedGroupId = personalEntity.id
                iGrouping.refresh()
            }
            is UIResult.Failure -> {
                ToastUtils.show(result.errorMsg)
            }
            else -> {} // the view model clears each result to null after it
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before the content view is set, so this call precedes
        // super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grouping)
        // The order matters. initView reads groupingType for the title, and initData needs the
        // adapter and emptyLayout that initView creates before any observer can fire.
        readIntentExtras(intent)
        initView()
        initData()
    }

    override fun onDestroy() {
        // Only the forever observer needs removing by hand; groupsObserver is tied to this
        // activity's lifecycle.
        iGrouping.getGroupInfoResult().removeObserver(createdGroupObserver)
        super.onDestroy()
    }


    private fun initView() {
        StatusBarUtils.setStatusBarColor2(this, android.R.color.white)
        StatusBarUtils.setStatusBarLightMode(this, true)

        emptyLayout = findViewById(R.id.empty_layout)
        emptyLayout.visibility = View.VISIBLE

        val titleView = findView<TextView>(R.id.toolbar_title)
        findViewById<TextView>(im.yixin.qiye.R.id.tv_back).let {
            it.text = getString(im.yixin.qiye.R.string.cancel)
            it.setOnClickListener {
                onBackPressed()
            }
        }

        findViewById<TextView>(R.id.tv_action).let {
            it.visibility = View.VISIBLE
            it.setText(im.yixin.qiye.R.string.confirm2)
            it.setTextColor(resources.getColor(im.yixin.qiye.skinres.R.color.text_link))
            it.setOnClickListener {
                // With selectedPosition 4, the group of item 4 is put under EXTRA_SELECT_GROUP.
                // With -1, the intent carries no extra but the result is still RESULT_OK, so
                // callers must handle a missing group.
                val intent = Intent()
                if (selectedPosition == unselectedIndex) {
                    LogHelper.info("-->>","没有选中任何群组")
                } else {
                    val groups = groupFriendsAdapter.getItems()[selectedPosition]
                    intent.putExtra(EXTRA_SELECT_GROUP, groups.group)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

        if (isGroupFriendsMode()) {
            titleView.setText(R.string.contacts_select_group_friends)
        } else {
            titleView.setText(R.string.contacts_select_group)
        }
        recyclerView = findViewById(R.id.recyclerView)

        // 设置布局管理器和适配器
        recyclerView.layoutManager = LinearLayoutManager(this)
        groupFriendsAdapter = GroupFriendsAdapter(this)
        recyclerView.adapter = groupFriendsAdapter

        val tvEmptyText = findViewById<TextView>(R.id.tv_empty_text)
        tvEmptyText.setText("未找到分组")
    }

    fun isGroupFriendsMode(): Boolean = groupingType == 0


    /**
     * Missing extras fall back to group id "0" and type 0, which is friend-group mode.
     */
    fun readIntentExtras(intent: Intent) {
        selectedGroupId = intent.getStringExtra(EXTRA_SELECT_GROUP_ID) ?: "0"
        groupingType = intent.getIntExtra(EXTRA_GROUPING_TYPE, 0)
    }

    private fun initData() {
        if (groupingType == 0) {
            // Both view models are used only through GroupDataSource, so the rest of the activity
            // does not depend on which mode is active.
            iGrouping = UIDelegate.getInstance().getViewModel(FriendsViewModel::class.java) as GroupDataSource
        } else {
            iGrouping = UIDelegate.getInstance().getViewModel(PersonalViewModel::class.java) as GroupDataSource
        }
        iGrouping.getGroupListResult().observe(this, groupsObserver)
        iGrouping.getGroupInfoResult().observeForever(createdGroupObserver)

        // Requests the list; the result reaches groupsObserver once the activity is started.
        iGrouping.refresh()

        // Selection is single and cannot be cleared by tapping. From no selection, tapping
        // position 3 selects it; tapping 3 again does nothing; tapping 5 then clears item 3 and
        // selects 5. isSelected is changed on the same objects the adapter holds, so
        // notifyDataSetChanged redraws the icons.
        groupFriendsAdapter.itemClickListener = object : OnItemClickListener2 {
            override fun onItemClick(view: View, position: Int) {
                val groups = groupFriendsAdapter.getItems()[position]
                LogUtils.e(
                    "-->> ",
                    JSON.toJSONString(groups).toString()
                )

                // 7: 可选择的分组条目，2: 新建分组条目
                if (groups.type == 7) {
                    if (selectedPosition == unselectedIndex) {
                        // 当前没有选中
                        groups.isSelected = !groups.isSelected
                        selectedPosition = position
                        // The !! requires every type-7 item to carry a non-null group.
                        selectedGroupId = groups.group!!.id
                        groupFriendsAdapter.notifyDataSetChanged()
                    } else {
                        if (selectedPosition != position) {
                            // 点击的不是同一个条目
                            groupFriendsAdapter.getItems()[selectedPosition].isSelected = false
                            groups.isSelected = !groups.isSelected
                            selectedPosition = position
                            selectedGroupId = groups.group!!.id
                            groupFriendsAdapter.notifyDataSetChanged()
                        }
                    }
                } else if (groups.type == 2) {
                    // 新建好友分组
                    CreateGroupActivity.start(this@GroupingActivity, null, groupingType)
                }
            }
        }
    }


    /**
     * Displays GroupSelection items by their type: 2 gets the create-group row, 7 a selectable
     * group row, and every other type a divider row. It holds no selection state of its own. It
     * only renders isSelected and reports clicks by adapter position to itemClickListener.
     */
    class GroupFriendsAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var itemClickListener: OnItemClickListener2? = null
        private var items = listOf<GroupSelection>()
        private val inflater = LayoutInflater.from(context)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                2 -> {
                    val view =
                        inflater.inflate(R.layout.contacts_item_normal_type, parent, false)
                    NoramlTypeViewHolder(view)
                }

                7 -> {
                    val view =
                        inflater.inflate(R.layout.contacts_select_group_type, parent, false)
                    SelectGroupTypeViewHolder(view)
                }

                else -> {
                    val view =
                        inflater.inflate(R.layout.contacts_item_divider_type, parent, false)
                    DividerTypeViewHolder(view)
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is NoramlTypeViewHolder -> {
                    holder.bind(items[position])
                }

                is SelectGroupTypeViewHolder -> {
                    holder.bind(items[position])
                }

                is DividerTypeViewHolder -> {
                    holder.bind(items[position])
                }
            }
        }

        override fun getItemCount(): Int = items.size

        /**
         * The item's type is used directly as the view type, which is how onCreateViewHolder picks
         * the row layout.
         */
        override fun getItemViewType(position: Int): Int {
            return items[position].type
        }


        /**
         * Returns the held list itself, so the activity's changes to isSelected are what the next
         * bind draws.
         */
        fun getItems() = items;


        /**
         * Replaces the whole list and redraws every row without any diffing.
         */
        fun setNewData(list: List<GroupSelection>) {
            items = list
            notifyDataSetChanged()
        }

        inner class NoramlTypeViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            private val rootView: View = itemView
            private val titleView: TextView = itemView.findViewById(R.id.tv_title)
            private val iconView: ImageView = rootView.findViewById(R.id.iv_icon)
            fun bind(groups: GroupSelection) {
                titleView.setText("新建分组");
                iconView.setImageResource(R.drawable.ic_create_friends_group)
                rootView.setOnClickListener {
                    // The position is read when the click happens rather than at bind time, so it
                    // reflects the row's current place in the list.
                    itemClickListener?.onItemClick(rootView, absoluteAdapterPosition)
                }
            }

        }

        inner class SelectGroupTypeViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            private val titleView: TextView = itemView.findViewById(R.id.tv_title)
            private val selectIcon: ImageView = itemView.findViewById(R.id.iv_select)
            private val dividerView: View = itemView.findViewById(R.id.line)
            /**
             * Requires groups.group to be non-null, since its name is read with !!.
             */
            fun bind(groups: GroupSelection) {
                val groupItem = groups.group
                titleView.setText(groupItem!!.name)
                if (groups.isSelected) {
                    selectIcon.setImageResource(R.drawable.ic_selected_state_green)
                } else {
                    selectIcon.setImageResource(R.drawable.ic_unselected_state_grey)
                }
                itemView.setOnClickListener {
                    LogHelper.info("-->> ","\$ { absoluteAdapterPosition } ${layoutPosition}  ${adapterPosition}")
                    itemClickListener?.onItemClick(itemView, absoluteAdapterPosition)
                }

                // 下一条是分隔条目（type 5）时隐藏分割线
                if (absoluteAdapterPosition < itemCount - 1) {
                    val next = items[absoluteAdapterPosition + 1]
                    if (next.type == 5) {
                        dividerView.visibility = View.GONE
                    } else {
                        dividerView.visibility = View.VISIBLE
                    }
                } else {
                    dividerView.visibility = View.VISIBLE
                }

            }
        }

        /**
         * Used for every view type other than 2 and 7; it shows only its inflated layout and binds
         * no data.
         */
        inner class DividerTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val dividerView: View = itemView
            fun bind(groups: GroupSelection) {

            }
        }
    }

    companion object {
        private const val REQUEST_CODE = 0x01

        private const val EXTRA_SELECT_GROUP = "SELECT_GROUP"

        private const val EXTRA_SELECT_GROUP_ID = "SELECT_GROUP_ID"

        private const val EXTRA_GROUPING_TYPE = "GROUPING_TYPE"


        fun getRequestCode(): Int = REQUEST_CODE

        fun getGroupingTypeKey(): String = EXTRA_GROUPING_TYPE

        fun getSelectGroupKey(): String = EXTRA_SELECT_GROUP

        fun getSelectGroupIdKey(): String = EXTRA_SELECT_GROUP_ID

        /**
         * Launches the picker for a result under getRequestCode(). requestType becomes
         * groupingType, defaulting to friend-group mode, and the caller reads the picked group
         * from the returned intent under getSelectGroupKey().
         */
        fun startSelectGroup(
            activity: Activity,
            groupId: String,
            requestType: Int = 0
        ) {
            val intent = Intent(activity, GroupingActivity::class.java)
            intent.putExtra(getSelectGroupIdKey(), groupId)
            intent.putExtra(getGroupingTypeKey(), requestType)

            activity.startActivityForResult(intent, getRequestCode())
        }
    }
}
