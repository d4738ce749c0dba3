/*
 * Screen for creating a new personal contact or editing an existing one; it is in edit mode only
 * when the "PERSONAL" extra holds a PersonalContact. onCreate reads the extras first, then builds
 * the form, then subscribes to PersonalViewModel. Tapping confirm validates the fields and checks
 * for duplicate numbers through PersonalDataCache, then sends a field map to saveContact. A
 * success result closes the screen with RESULT_OK. Group picks come back through onActivityResult
 * into selectedGroupId, and pressing back compares the form with the starting values to decide
 * whether to ask before leaving.
 */
package im.yixin.b.qiye.module.personal

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.alibaba.fastjson.JSON
import personal.cache.PersonalDataCache
import im.yixin.b.qiye.application.FNActivity
import im.yixin.b.qiye.application.UIDelegate
import im.yixin.b.qiye.common.ui.views.widget.ClearableEditText
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.b.qiye.module.contact.IContact
import im.yixin.b.qiye.module.friends.GroupingActivity
import im.yixin.b.qiye.module.personal.entity.PersonalContact
import im.yixin.b.qiye.module.personal.entity.PersonalEntity
import im.yixin.b.qiye.module.personal.entity.PersonalEntity2
import im.yixin.b.qiye.module.personal.viewmodel.PersonalViewModel
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory
import im.yixin.b.qiye.network.http.res.GetGroupListResInfo
import im.yixin.b.qiye.network.http.util.UIResult
import im.yixin.qiye.common.util.MainThreadUtil
import im.yixin.qiye.common.util.StatusBarUtils
import im.yixin.qiye.common.util.ThrottledClickListener
import im.yixin.qiye.contact.R
import im.yixin.qiye.module.selector.ContactSelectorUtils
import app.dialog.DialogHelper
import app.log.LogHelper
import androidx.fragment.app.FragmentActivity
import toast.ToastUtils

/**
 * 添加或更新个人联系人
 */
class AddPersonalContactActivity : FNActivity() {

    lateinit var personalViewModel: PersonalViewModel
    lateinit var et_name: ClearableEditText
    lateinit var et_mobile1: ClearableEditText
    lateinit var et_mobile2: ClearableEditText
    lateinit var et_mobile3: ClearableEditText
    lateinit var tv_action: TextView
    lateinit var tv_group_name: TextView

    lateinit var rl_grouping: ViewGroup

    /**
     * 编辑时的原始联系人，添加时为空
     */
    private var updatePersonalEntity:PersonalContact? = null

    /**
     * Starting group, used only as the baseline in hasChanges. It stays "1" unless a GROUP extra
     * or the edited contact's groupId replaces it in readIntentExtras.
     */
    private var groupId = "1"

    /**
     * 当前选中的分组id
     */
    private var selectedGroupId = "1"

    /**
     * The four input fields, filled in initView, so updateFocus can show the clear icon on the
     * focused field alone.
     */
    private val editTexts = mutableListOf<ClearableEditText>()
    override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature request has to come before setContentView, so it runs first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_personal_contact)
        val intent = intent
        // Must run before initView, because setupToolbar and fillForm rely on isAddMode and on
        // updatePersonalEntity being set.
        readIntentExtras(intent) // 读取 Intent 参数，初始化分组和初始个人联系人信息

        initView()
        observeViewModel()
    }

    private fun initView() {
        // ===== Toolbar & 状态栏 =====
        val statusBarPadding: ViewGroup = findView(R.id.cl_toolbar)
        StatusBarUtils.addStatusBarPadding(this, statusBarPadding)
        StatusBarUtils.setStatusBarLightMode(this, true)
        setupToolbar()
        et_name = findViewById(R.id.et_name)
        et_mobile1 = findViewById(R.id.et_mobile1)
        et_mobile2 = findViewById(R.id.et_mobile2)
        et_mobile3 = findViewById(R.id.et_mobile3)

        rl_grouping = findViewById(R.id.rl_grouping)
        tv_group_name = findViewById(R.id.tv_group_name)
        editTexts.add(et_name)
        editTexts.add(et_mobile1)
        editTexts.add(et_mobile2)
        editTexts.add(et_mobile3)

        bindFocusListener(et_name)
        bindFocusListener(et_mobile1)
        bindFocusListener(et_mobile2)
        bindFocusListener(et_mobile3)

        MainThreadUtil.requestFocusDelayed(et_name)
        if (!isAddMode()) {
            // Edit mode fills the form at once from the intent's contact; observeViewModel may
            // later overwrite it with fetched details.
            fillForm(this.updatePersonalEntity!!)
        }

        // ===== Grouping =====
        // 打开分组选择，结果以请求码 137 在 onActivityResult 中处理
        rl_grouping.setOnClickListener {
            // The same request code 137 is passed to the selector and checked again in
            // onActivityResult.
            val option = ContactSelectorFactory.createTransferGroupSelector(137, false)
            ContactSelectorFactory.startSelector(rl_grouping.context, option, 137)
        }

        //自动填写手机号
        val phone = intent.getStringExtra("phone")
        if (!phone.isNullOrEmpty()) {
            et_mobile1.setText(phone)
        }
    }

    private fun observeViewModel() {
        personalViewModel = UIDelegate.getInstance().getViewModel(PersonalViewModel::class.java)

        // On success the toast text depends on the mode. RESULT_OK reaches callers that started
        // this screen for a result, such as launchWithPhone.
        personalViewModel.addContactLiveData.observe(this) { result ->
            when (result) {
                is UIResult.Success<*> -> {
                    if (isAddMode()) {
                        ToastUtils.showToast("添加成功")
                    } else {
                        ToastUtils.showToast("保存成功")
                    }
                    setResult(RESULT_OK)
                    finish()
                }

                is UIResult.Failure -> ToastUtils.showToast(result.errorMsg)
                else -> {} // the view model clears each result to null after it
            }
        }

        if (!isAddMode()) {
            // The fetch starts before the observer is attached. Only a result whose id equals the
            // edited contact's id fills the form, so any other contact's details are ignored. A
            // fill overwrites whatever the user has typed.
            personalViewModel.fetchContactById(this.updatePersonalEntity!!.id)
            personalViewModel.contactDetailLiveData.observe(this) { result ->
                when (result) {
                    is UIResult.Success<*> -> {
                        val data = result.data as PersonalContact
                        if (data.id == updatePersonalEntity?.id) {
                            fillForm(data)
                        }
                    }

                    is UIResult.Failure -> ToastUtils.showToast((result as UIResult.Failure).errorMsg)
                    else -> {}
                }
            }
        }
    }

    private fun submitForm() {
        // Field mapping: et_mobile1 goes to "officePhone", et_mobile2 to "mobile" and et_mobile3
        // to "mobile2". Blank optional numbers are sent as "", while name and phone 1 are sent
        // untrimmed.
        val params = HashMap<String, String>(8)
        params["name"] = et_name.text.toString()
        params["officePhone"] = et_mobile1.text.toString()
        val mobile2 = et_mobile2.text
        params["mobile"] = if (mobile2 != null && !mobile2.isBlank()) mobile2.toString() else ""
        val mobile3 = et_mobile3.text
        params["mobile2"] = if (mobile3 != null && !mobile3.isBlank()) mobile3.toString() else ""

        if (selectedGroupId.isNotEmpty()) {
            params["groupId"] = selectedGroupId
        }

        // "id" is present only in edit mode, which is the sole difference between an add request
        // and an update request in this map.
        updatePersonalEntity?.let {
            params["id"] = it.id
        }
        personalViewModel.saveContact(params)
    }

    /** 校验输入，号码与已有联系人重复时弹窗确认 */
    private fun validateForm(): Boolean {
        // Name and phone 1 must be non-blank after trimming. The duplicate check compares all
        // three trimmed numbers against the cache and also passes the edited contact's id, or null
        // when adding.
        val name = et_name.text?.trim()
        if (name.isNullOrBlank()) {
            ToastUtils.showToast("请输入姓名")
            return false
        }
        if (et_mobile1.text.isNullOrBlank()) {
            ToastUtils.showToast("请输入电话1")
            return false
        }
        val phone1 = et_mobile1.text!!.trim().toString()
        val phone2 = "${et_mobile2.text?.trim()}"
        val phone3 = "${et_mobile3.text?.trim()}"
        val existingPair = PersonalDataCache.findMatchingMobile(updatePersonalEntity?.id, phone1, phone2, phone3)
        // The triple's first item is the clashing number, the second is the contact that owns it,
        // and the third goes to the dialog as the which argument. Returning false means that
        // saving can still happen through the dialog's confirm button.
        if (existingPair != null) {
            showDuplicateDialog(existingPair.first, existingPair.second, existingPair.third)
            LogHelper.info("-->>", """重复号码的联系人=${JSON.toJSONString(existingPair)}""")
            return false
        }
        return true
    }

    /**
     * 重复号码
     */
    private fun showDuplicateDialog(same:String,entity:PersonalEntity2,which:Int) {
        // The message is formatted with which, the clashing number and the existing contact's
        // name. Confirming saves anyway; cancelling leaves the form open unchanged.
        DialogHelper.createConfirmDialog(this.getContext(),AppCache.getString(im.yixin.qiye.R.string.login_kickout_title), AppCache.getString(R.string.contacts_number_repetition_tip, which,same,entity.name),
                AppCache.getString(R.string.contacts_confirm_add), AppCache.getString(im.yixin.qiye.R.string.cancel), false,
                object : DialogHelper.DialogCallback {
                    override fun doOkAction() {
                        submitForm()
                    }
                    override fun doCancelAction() {

                    }
                }).show()
    }

    /**
     * 读取 Intent 参数：编辑时带有 PERSONAL 联系人，从分组进入时带有 GROUP 分组
     */
    private fun readIntentExtras(intent: Intent) {
        // An extra of any other type counts as absent.
        val param = intent.getSerializableExtra("PERSONAL")
        this.updatePersonalEntity = if (param is PersonalContact) {
            param
        } else {
            null
        }
        val param2 = intent.getSerializableExtra("GROUP")
        val group = if (param2 is PersonalEntity) {
            param2
        } else {
            null
        }
        // A GROUP extra takes priority over the edited contact's group. Without either, groupId
        // stays "1".
        if (group != null) {
            groupId = group.id
            tv_group_name = findViewById<TextView>(R.id.tv_group_name)
            tv_group_name.text = group.name //选择了某一个组
        } else {
            if (this.updatePersonalEntity != null) {//编辑状态，沿用联系人原来的分组
                groupId = this.updatePersonalEntity?.groupId ?: "1"
            }
        }
        // Starting selectedGroupId equal to groupId means an untouched group never counts as a
        // change. For example, with no extras both values are "1".
        selectedGroupId = groupId
    }

    private fun isAddMode(): Boolean {
        return updatePersonalEntity == null
    }

    private fun updateFocus(et: ClearableEditText, etList: MutableList<ClearableEditText>) {
        for (editText in etList) {
            // Identity comparison. The focused field refreshes its clear icon and every other
            // field hides its icon.
            if (et === editText) {
                et.updateClearIcon()
            } else {
                editText.hideClearIcon()
            }
        }
    }

    /**
     * Losing focus hides this field's icon, and gaining focus runs updateFocus over all four
     * fields.
     */
    private fun bindFocusListener(et:ClearableEditText) {
        et.onFocusChangeListener =
            View.OnFocusChangeListener { v: View, hasFocus: Boolean ->
                if (hasFocus) {
                    updateFocus(et, editTexts)
                } else {
                    et.hideClearIcon()
                }
            }
    }


    private fun setupToolbar() {
        val title: TextView = findView(R.id.toolbar_title)
        if (isAddMode()) {
            title.setText(R.string.contacts_add_contact)
        } else {
            title.setText(R.string.contacts_edit_contact)
        }
        val tvBack: TextView = findViewById(im.yixin.qiye.R.id.tv_back)
        tvBack.setText(im.yixin.qiye.R.string.cancel)
        tvBack.setOnClickListener { onBackPressed() }

        this.tv_action = findViewById(R.id.tv_action)
        this.tv_action.setText(im.yixin.qiye.R.string.confirm2)
        // Saving goes ahead only if validateForm returns true. In the duplicate case saving moves
        // to the dialog instead.
        this.tv_action.setOnClickListener(object : ThrottledClickListener() {
            override fun onValidClick() {
                if (validateForm()) {
                    submitForm()
                }
            }
        })
    }

    private fun fillForm(updatePersonalEntity: PersonalContact) {
        et_name.setText(updatePersonalEntity.name)
        et_mobile1.setText(updatePersonalEntity.officePhone)
        et_mobile2.setText(updatePersonalEntity.mobile)
        et_mobile3.setText(updatePersonalEntity.mobile2)
        et_name.setSelection(et_name.length()) // 光标置尾
        // If the cache has no group with this id, the group label keeps its current text.
        val currentGroup=PersonalDataCache.getGroupById(updatePersonalEntity.groupId)
        if (currentGroup!=null){
            tv_group_name.text=currentGroup.name
        }
    }
    /** 选择分组后更新当前分组 */
    private fun applyGroup(group: GetGroupListResInfo.Groups) {
        // Called for results from GroupingActivity. selectedGroupId is what submitForm sends as
        // "groupId".
        selectedGroupId = group.id
        tv_group_name.text = group.name
    }

    /**
     * 退出
     */
    private fun showExitDialog() {
        // The positive button, labelled "don't exit", does nothing and leaves the user on the
        // form. The negative button finishes the screen without saving.
        DialogHelper.createConfirmDialog(getContext(), AppCache.getString(im.yixin.qiye.R.string.login_kickout_title), AppCache.getString(R.string.contacts_exit_tip),
            AppCache.getString(R.string.contacts_dont_exit), AppCache.getString(im.yixin.qiye.R.string.inline_email_quit_btn), false,
            object : DialogHelper.DialogCallback {
                override fun doOkAction() {
                }
                override fun doCancelAction() {
                    finish()
                }
            }).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // Two sources can return a group: GroupingActivity through its own key, and the
            // contact selector started from rl_grouping with code 137.
            if (requestCode == GroupingActivity.getRequestCode()) {
                val obj = data?.getSerializableExtra(GroupingActivity.getSelectGroupKey())
                val group = obj as? GetGroupListResInfo.Groups
                if (group != null) {
                    applyGroup(group)
                }
            }else if (requestCode == 137){
                // The selector results are read from ContactSelectorUtils, not from data. Only the
                // first item is used; any other contact type is logged and ignored.
                val selectResult = ContactSelectorUtils.getResultItems()
                if (selectResult.isNotEmpty()){
                    //单选
                    val entity=selectResult[0].contact
                    // 只接受分组类型（13）
                    if (entity.contactType == IContact.Type.PersonalContactGroup){
                        selectedGroupId = entity.contactId
                        tv_group_name.text = entity.displayName
                    }else{
                        LogHelper.logPlain("PersonalContactActivity","select error ${entity.contactType}")
                    }
                }

            }
        }
    }

    fun hasChanges(): Boolean {
        // In add mode every baseline is "", so any typed text counts as a change. For example,
        // launchWithPhone with "123" fills phone 1 with "123", which differs from "", so pressing
        // back at once shows the exit dialog.
        return !TextUtils.equals(updatePersonalEntity?.name ?: "", et_name.text)
                || !TextUtils.equals(updatePersonalEntity?.officePhone ?:"", et_mobile1.text)
                || !TextUtils.equals(updatePersonalEntity?.mobile ?:"", et_mobile2.text)
                || !TextUtils.equals(updatePersonalEntity?.mobile2 ?:"", et_mobile3.text)
                || groupId != selectedGroupId
    }
    /**
     * With no changes the screen closes directly without a prompt.
     */
    override fun onBackPressed() {
        if (hasChanges()){
            showExitDialog()
        }else{
            super.onBackPressed()
        }
    }

    companion object Launcher {
        /**启动 创建*/
        fun launchWithGroup(activity: FragmentActivity,baseGroup: PersonalEntity?) {
            // The cached contact count is checked against the business limit. Over the limit, only
            // a toast is shown and nothing is launched.
            if (!AppCache.getCommonBusinessConfig()
                    .canAddPersonalContact(PersonalDataCache.getContactCount())
            ) {
                // 超过限制，提示用户
                ToastUtils.showToastRes(R.string.contacts_add_personal_contact_limit)
                return
            }
            val intent = Intent(activity, AddPersonalContactActivity::class.java)
            if (baseGroup != null) {
                intent.putExtra("GROUP", baseGroup)
            }
            activity.startActivity(intent)
        }

        /**启动 更新 */
        fun launchForEdit(activity: FragmentActivity,updatePersonalEntity: PersonalContact?) {
            // Launching for edit skips the limit check. A null contact opens the screen in add
            // mode.
            val intent = Intent(activity, AddPersonalContactActivity::class.java)
            if (updatePersonalEntity != null) {
                intent.putExtra("PERSONAL", updatePersonalEntity)
            }
            activity.startActivity(intent)
        }
        /**启动 通过手机号新建 */
        fun launchWithPhone(activity: FragmentActivity,phone:String,code:Int) {
            if (!AppCache.getCommonBusinessConfig()
                    .canAddPersonalContact(PersonalDataCache.getContactCount())
            ) {
                // 超过限制，提示用户
                ToastUtils.showToastRes(R.string.contacts_add_personal_contact_limit)
                return
            }
            val intent = Intent(activity, AddPersonalContactActivity::class.java)
            intent.putExtra("phone", phone)
            // Started for a result with the caller's code, so the caller receives the RESULT_OK
            // set after a successful save.
            activity.startActivityForResult(intent,code)
        }
    }
}
