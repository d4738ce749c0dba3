/*
 * Screen for sending a friend request to the user described by a RequestEntity passed in the
 * launch intent. onCreate reads the entity, looks up the views, then bindRequestInfo fills the
 * header, obtains the FriendsViewModel and subscribes to add-friend results with observeForever,
 * which onDestroy undoes. The send button submits the message, the entity's request id and the
 * chosen group id. A group picked in GroupingActivity comes back through onActivityResult. A
 * successful result shows a toast and closes the screen; a failure shows the returned error text.
 */
package im.yixin.b.qiye.module.friends

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Window
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import im.yixin.b.qiye.application.FNActivity
import im.yixin.b.qiye.application.UIDelegate
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView
import im.yixin.qiye.common.util.ContactViewHelper
import im.yixin.qiye.common.util.MainThreadUtil
import im.yixin.qiye.common.util.StatusBarUtils
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.b.qiye.module.contact.ContactsDataCache
import im.yixin.b.qiye.module.contact.IContact
import im.yixin.b.qiye.module.friends.viewmodel.FriendsViewModel
import im.yixin.b.qiye.network.http.res.GetGroupListResInfo
import im.yixin.b.qiye.network.http.res.RequestEntity
import im.yixin.b.qiye.network.http.util.UIResult
import im.yixin.qiye.contact.R

import toast.ToastUtils

class SendFriendsRequestActivity : FNActivity() {

    /**
     * Null when the extra is missing or of another type.
     */
    var requestEntity: RequestEntity? = null
        private set
    lateinit var etInput: EditText
    lateinit var tvTitle: TextView
    lateinit var tvSubTitle: TextView
    lateinit var contactsItemHead: HeadImageView
    lateinit var tvTitle1: TextView
    lateinit var tvGroupSetting: TextView
    lateinit var rlGroupArea: RelativeLayout
    lateinit var tvAddFriends: TextView
    lateinit var tvGroupName: TextView
    /**
     * Sent with every request; stays "0" unless a group is picked.
     */
    private var groupId = "0"

    lateinit var friendsViewModel: FriendsViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before setContentView adds content.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)

        super.onCreate(savedInstanceState)

        setContentView(im.yixin.qiye.R.layout.activity_send_friends_request)

        val intent = intent

        readRequestEntity(intent)

        // Must run before bindRequestInfo, which writes to the lateinit views assigned here.
        initView()

        bindRequestInfo()

    }


    override fun onDestroy() {
        // bindRequestInfo can return before assigning the view model, so the lateinit property may
        // still be unset here.
        if (::friendsViewModel.isInitialized) {
            // observeForever is not tied to the lifecycle, so the observer has to be removed by
            // hand or it keeps receiving results after the screen is destroyed.
            friendsViewModel.observeAddFriendResult().removeObserver(resultObserver)
        }
        super.onDestroy()

    }

    companion object {

        val extraKey = "add_friends"
            get() = field

        /**
         * The entity is read back with getSerializableExtra under the same extraKey.
         */
        fun start(context: Context, entity: RequestEntity) {
            val intent = Intent(context, SendFriendsRequestActivity::class.java)
            intent.putExtra(extraKey, entity)
            context.startActivity(intent)
        }

    }


    private fun readRequestEntity(intent: Intent) {
        val requestEntity = intent.getSerializableExtra(extraKey)
        this.requestEntity = if (requestEntity is RequestEntity) {
            requestEntity
        } else {
            null
        }
    }


    /**
     * With an empty toUid it returns at once, leaving the header unfilled, the view model
     * unassigned and no observer registered.
     */
    private fun bindRequestInfo() {
        if (TextUtils.isEmpty(requestEntity?.toUid)) return
        var contactName: String? = ContactViewHelper.getContactName(requestEntity?.toUid!!)
        ContactViewHelper.setContactAvatar(object : IContact {
            override fun getContactId() = requestEntity?.toUid

            override fun getDisplayName() = requestEntity?.name

            override fun getRealName() = requestEntity?.name

            override fun getAvatar() = requestEntity?.logo

            override fun getNickName() = requestEntity?.ecpNickName

            override fun getContactType() = 11

        }, contactsItemHead)
        // Falls back to the entity's own name when the contact name lookup returns null.
        if (contactName == null) {
            contactName = requestEntity?.name
        }
        tvTitle.text = contactName
        // The subtitle is only set when the uid is found in the contact cache.
        ContactsDataCache.getInstance().getContactByUid(requestEntity?.toUid)?.let {
            tvSubTitle.text = it.realName
        }
        tvTitle1.setText(R.string.contacts_full_friend_request)

        friendsViewModel = UIDelegate.getInstance().getViewModel(FriendsViewModel::class.java)
        friendsViewModel.observeAddFriendResult().observeForever(resultObserver)

    }

    /**
     * Created with the activity, so the same instance is registered and later removed. States
     * other than Success and Failure are ignored.
     */
    private val resultObserver = Observer<UIResult<String>> {
        when (it) {
            is UIResult.Success -> {
                ToastUtils.showToast(R.string.contacts_friend_request_sent)

                // Leaves the screen once the request has been sent.
                onBackPressed()
            }
            is UIResult.Failure -> {
                ToastUtils.showToastMessage(it.errorMsg) //添加好友出错
            }
            else -> {

            }
        }
    }


    private fun applyGroup(group: GetGroupListResInfo.Groups) {
        groupId = group.id
        tvGroupName.text = group.name
    }


    private fun initView() {
        installToolbar()
        StatusBarUtils.setStatusBarColor2(this, android.R.color.white)
        StatusBarUtils.setStatusBarLightMode(this, true)
        setTitle(im.yixin.qiye.R.string.contacts_add_friends)
        etInput = findViewById(R.id.et_input)
        val contact = ContactsDataCache.getInstance().getContact(AppCache.getAccount())
        // Prefills a greeting built from the current account's display name, with the cursor
        // placed at the end.
        etInput.setText("我是${contact?.displayName}")
        etInput.setSelection(etInput.text.length)
        MainThreadUtil.requestFocusDelayed(etInput)
        tvTitle = findViewById(R.id.tv_title)
        contactsItemHead = findViewById(R.id.contacts_item_head)
        tvSubTitle = findViewById(R.id.tv_sub_title)
        tvTitle1 = findViewById(im.yixin.qiye.R.id.tv_title_1)
        tvGroupSetting = findViewById(R.id.tv_group_setting)
        rlGroupArea = findViewById(R.id.rl_group_area)
        tvGroupName = findViewById(R.id.tv_group_name)
        tvAddFriends = findViewById(im.yixin.qiye.R.id.tv_add_friends)

        tvAddFriends.setOnClickListener {
            // Only the trimmed text is checked for emptiness; the untrimmed text is what gets
            // sent, so "  hi " is sent as typed.
            val text = etInput.text.trim()
            if (text.isEmpty()) {
                ToastUtils.showToast(R.string.contacts_enter_friend_request_info)
            } else {

                // Nothing is sent when no entity was read from the intent.
                requestEntity?.let {
                    friendsViewModel.addFriendRequest(it.toUid!!, etInput.text.toString(),
                            it.requestId, groupId)

                }


            }


        }

        // Passes the current groupId to the picker; its choice returns through onActivityResult.
        rlGroupArea.setOnClickListener { GroupingActivity.startSelectGroup(this, groupId) }


    }

    /**
     * Applies a group only for RESULT_OK with GroupingActivity's request code; the safe cast
     * ignores a missing or differently typed extra.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == GroupingActivity.getRequestCode()) {

                val selectGroup = data?.getSerializableExtra(
                        GroupingActivity.getSelectGroupKey()
                ) as? GetGroupListResInfo.Groups
                if (selectGroup != null) {

                    applyGroup(selectGroup)
                }

            }
        }
    }
}
