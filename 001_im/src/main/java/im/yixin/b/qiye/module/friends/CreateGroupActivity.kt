/*
 * Creates a new group or renames an existing one. The same screen serves contact groups (type 0,
 * backed by FriendsViewModel) and personal groups (type 1, backed by PersonalViewModel). onCreate
 * reads the Intent extras first, because initView and bindViewModel both branch on groupingType
 * and isCreate. Pressing confirm calls updateOrSaveGroup on the chosen GroupDataSource. That
 * source's group-info LiveData feeds groupResultObserver, which shows a toast and, on success,
 * returns the group to the caller and closes the screen.
 */
package im.yixin.b.qiye.module.friends

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.fastjson.JSON
import im.yixin.b.qiye.application.FNActivity
import im.yixin.b.qiye.application.UIDelegate
import im.yixin.b.qiye.common.ui.views.widget.ClearableEditText
import im.yixin.qiye.common.util.MainThreadUtil
import im.yixin.qiye.common.util.StatusBarUtils
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.b.qiye.module.friends.viewmodel.FriendsViewModel
import im.yixin.b.qiye.module.personal.entity.PersonalEntity
import im.yixin.b.qiye.module.personal.entity.PersonalGroup
import im.yixin.b.qiye.module.personal.viewmodel.PersonalViewModel
import im.yixin.b.qiye.network.http.util.UIResult
import im.yixin.qiye.contact.R
import app.group.GroupDataSource
import app.log.LogHelper
import toast.ToastUtils
import java.io.Serializable

class CreateGroupActivity : FNActivity() {

    companion object GroupLauncher {

        /**
         * With the defaults (no group, type 0) the screen creates a contact group. Request code
         * 212 lets the caller match the RESULT_OK reply that carries the group under
         * "CREATE_GROUP".
         */
        fun startForResult(context: Activity, group: PersonalEntity? = null, type: Int = 0) {
            val intent = Intent(context, CreateGroupActivity::class.java)
            intent.putExtra("edit_group", group)
            intent.putExtra("GROUPING_TYPE", type)
            context.startActivityForResult(intent, 212)
        }

        fun start(context: Context, group: PersonalEntity?, type: Int) {
            val intent = Intent(context, CreateGroupActivity::class.java)
            intent.putExtra("edit_group", group)
            intent.putExtra("GROUPING_TYPE", type)
            context.startActivity(intent)
        }

        /**
         * Passing a group with isCreate true creates a subgroup under that group instead of
         * renaming it.
         */
        fun startCreate(context: Context, group: PersonalEntity?, type: Int, isCreate: Boolean) {
            val intent = Intent(context, CreateGroupActivity::class.java)
            intent.putExtra("edit_group", group)
            intent.putExtra("GROUPING_TYPE", type)
            intent.putExtra("IS_CREATE", isCreate)
            context.startActivity(intent)
        }
    }

    lateinit var iGrouping: GroupDataSource
    private var editingGroup: PersonalEntity? = null
    private var isCreate = false
    private var groupingType = 0
    /**
     * On success the result is set before onBackPressed, so the caller receives it when the screen
     * finishes. A failure only shows the message and keeps the screen open so the user can retry.
     */
    private val groupResultObserver = Observer<UIResult<PersonalEntity>> { result ->
        LogHelper.info("-->>CreateGroupActivity", JSON.toJSONString(result))
        when (result) {
            is UIResult.Success -> {
                if (isCreateGroup) ToastUtils.showToast("新建成功") else ToastUtils.showToast("修改成功")
                setResult(RESULT_OK, Intent().putExtra("CREATE_GROUP", result.data as Serializable?))
                onBackPressed()
            }
            is UIResult.Failure -> {
                ToastUtils.showToast(result.errorMsg)
            }
            else -> {} // the view model clears each result to null after it
        }
    }

    /**
     * True when no group was passed or IS_CREATE was set. For example, startCreate(ctx, g, 1,
     * true) gives true, so g becomes the parent rather than the group being edited.
     */
    val isCreateGroup: Boolean
        get() = editingGroup == null || isCreate

    val isContactsGroup: Boolean
        get() = groupingType == 0


    override fun onCreate(savedInstanceState: Bundle?) {

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_create_friends_group)

        val intent = intent

        readIntentExtras(intent)
        initView()
        bindViewModel()
    }

    private fun readIntentExtras(intent: Intent) {
        // The safe cast leaves editingGroup null when the extra is missing or is not a
        // PersonalEntity, which makes the screen a create screen.
        editingGroup = intent.getSerializableExtra("edit_group") as? PersonalEntity
        groupingType = intent.getIntExtra("GROUPING_TYPE", 0)
        isCreate = intent.getBooleanExtra("IS_CREATE", false)
    }

    private fun bindViewModel() {
        // Type 0 uses the friends view model and any other value uses the personal one. Both are
        // treated as a GroupDataSource, which supplies the save call and the result LiveData.
        iGrouping = if (groupingType == 0) {
            UIDelegate.getInstance().getViewModel(FriendsViewModel::class.java) as GroupDataSource
        } else {
            UIDelegate.getInstance().getViewModel(PersonalViewModel::class.java) as GroupDataSource
        }
        // Observing with this activity as the lifecycle owner means results are delivered only
        // while the screen is active.
        iGrouping.getGroupInfoResult().observe(this, groupResultObserver)
    }

    private fun initView() {
        val toolbar = findView<ViewGroup>(R.id.cl_toolbar)
        StatusBarUtils.addStatusBarPadding(this, toolbar)
        StatusBarUtils.setStatusBarLightMode(this, true)
        val title = findView<TextView>(R.id.toolbar_title)
        search_view = findViewById<ClearableEditText>(R.id.search_view)
        // Only personal groups get the 30-character limit and the '>' filter.
        if (groupingType == 1) {
            search_view.hint = "名称不超过30个字"
            search_view.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(30))
            search_view.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Strips every '>' from the entered name
                override fun afterTextChanged(s: Editable?) {
                    s ?: return
                    val str = s.toString()
                    if (str.contains(">")) {
                        val replace = str.replace(">", "")
                        // Calling setText runs this watcher again, but the new text has no '>'
                        // left, so it stops after one pass. For example, "a>b" becomes "ab" with
                        // the cursor placed at 2.
                        search_view.setText(replace)
                        search_view.setSelection(replace.length)
                    }
                }
            })
        }
        findView<View>(im.yixin.qiye.R.id.rl_return).setOnClickListener { onBackPressed() }
        MainThreadUtil.requestFocusDelayed(search_view)
        search_view.setClearListener { search_view.setText(null) }
        tv_action = findViewById<TextView>(R.id.tv_action)
        tv_action.visibility = View.VISIBLE
        tv_action.text = AppCache.getString(im.yixin.qiye.R.string.confirm2)
        tv_action.setOnClickListener {
            // When isCreateGroup is false, editingGroup is non-null by definition, so the !!
            // holds.
            val groupId = if (isCreateGroup) null else editingGroup!!.id
            val name = search_view.text.toString().trim()
            // The name is trimmed first, so input made only of spaces counts as empty and shows
            // the prompt toast.
            if (name.isNotEmpty()) {
                if (groupingType == 1) {
                    // When creating, the parent is the passed group's id, or null for a top-level
                    // group. When renaming, the parent is taken from the group itself, which
                    // requires the passed entity to be a PersonalGroup.
                    iGrouping.updateOrSaveGroup(search_view.text.toString().trim(),
                            groupId, if (isCreateGroup) editingGroup?.id else (editingGroup as PersonalGroup).parentGroupId)
                } else {
                    // The parent group id is left to the interface's default
                    iGrouping.updateOrSaveGroup(search_view.text.toString().trim(), groupId)
                }
            } else {
                ToastUtils.showToastRes(R.string.contacts_input_group_name)
            }
        }
        if (isCreateGroup) {
            if (isContactsGroup) {
                title.setText(R.string.contacts_create_new_group)
            } else {
                title.setText(R.string.contacts_create_new_group)
            }
        } else {
            title.setText(R.string.contacts_edit_group_name)
            // Pre-fills the current name and moves the cursor to its end so the user can edit
            // straight away.
            search_view.setText(editingGroup?.name)
            val searchText = search_view.text
            if (!searchText.isNullOrEmpty()) {
                search_view.setSelection(searchText.length)
            }
        }
        val tipView = findView<TextView>(R.id.create_group_tip)
        // In subgroup mode the tip names the parent group, or falls back to the personal contacts
        // root when no group was given. Otherwise it shows a plain prompt to enter a name.
        if (isCreate) {
            tipView.visibility = View.VISIBLE
            val dataBean = editingGroup
            dataBean?.let {
                tipView.text = "在“${it.name}”下新建子分组:"
            } ?: let {
                tipView.text = "在“个人通讯录”下新建子分组:"
            }
        } else {
            tipView.visibility = View.VISIBLE
            tipView.text = "输入分组名称"

        }
    }

    /**
     * Both views are assigned in initView. Reading them before that throws an
     * UninitializedPropertyAccessException.
     */
    lateinit var search_view: ClearableEditText
    lateinit var tv_action: TextView
}
