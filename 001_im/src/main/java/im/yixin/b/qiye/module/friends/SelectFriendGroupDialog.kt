/*
 * Shows a non-cancelable dialog that asks the user to confirm adding a friend and lets them choose
 * the friend group first. newInstance packs the uid, a group id, a tip text and an optional
 * request id into the arguments. onCreate reads them back and registers a launcher that opens
 * GroupingActivity; an OK result carrying a Groups object replaces the stored group id and its
 * label. The confirm button dismisses the dialog and sends the stored uid and group id to
 * FriendsViewModel.
 */
package im.yixin.b.qiye.module.friends

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import im.yixin.b.qiye.application.UIDelegate
import im.yixin.qiye.common.util.ContactViewHelper
import im.yixin.qiye.common.util.DensityUtil
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.b.qiye.module.friends.viewmodel.FriendsViewModel
import im.yixin.b.qiye.network.http.res.GetGroupListResInfo
import im.yixin.qiye.contact.R

class SelectFriendGroupDialog : DialogFragment() {
    private val tag = SelectFriendGroupDialog::class.java.simpleName
    lateinit var uid: String
    /**
     * Stays "0" unless the arguments or a picked group replace it, and is sent as it stands on
     * confirm.
     */
    private var groupId: String = "0"
    private var requestId: String? = null
    private var content: String? = null

    lateinit var easyDialogPositiveBtn: Button
    lateinit var easyDialogNegativeBtn: Button

    lateinit var tvGroupName: TextView
    lateinit var rlGroupArea: ViewGroup

    lateinit var selectGroupLauncher: ActivityResultLauncher<Intent>

    companion object {
        // For example, newInstance("u1", null) stores GROUP_ID "0" and no REQUEST_ID key, so
        // readArguments leaves requestId null and confirm calls addFriendRequest. The tip text is
        // built now from the name that ContactViewHelper returns.
        fun newInstance(uid: String, name: String?, groupId: String = "0", requestId: String? = null): SelectFriendGroupDialog {
            val fragment = SelectFriendGroupDialog()
            val bundle = Bundle()
            bundle.putString(Arguments.UID, uid)
            bundle.putString(Arguments.GROUP_ID, groupId)
            val nameFinal = ContactViewHelper.getContactNameOrDefault(uid, name)
            bundle.putString(Arguments.CONTENT, AppCache.getString(R.string.contacts_add_friend_tip, nameFinal))
            // The key is left out, not stored as null, so that readArguments reads it back as
            // null.
            if (requestId != null) {
                bundle.putString(Arguments.REQUEST_ID, requestId)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private object Arguments {
        const val UID = "uid"
        const val GROUP_ID = "group_id"
        const val CONTENT = "content"
        const val REQUEST_ID = "request_id"
    }

    /**
     * Any exception from show is swallowed, so a failed show leaves no dialog and reports nothing.
     */
    fun showFrom(activity: FragmentActivity) {
        try {
            show(activity.supportFragmentManager, tag)
        } catch (e: Exception) {
        }
    }

    /**
     * With no arguments, uid stays uninitialized and the confirm click would throw. If UID is
     * absent, the !! throws here.
     */
    fun readArguments() {
        if (arguments == null) return
        uid = requireArguments().getString(Arguments.UID)!!
        groupId = requireArguments().getString(Arguments.GROUP_ID) ?: "0"
        requestId = requireArguments().getString(Arguments.REQUEST_ID)
        content = requireArguments().getString(Arguments.CONTENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        readArguments()

        // The launcher is registered in onCreate, because registerForActivityResult must be called
        // before the fragment starts. The field is then assigned from this local.
        val selectGroupLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                // The safe cast turns a missing extra or a different type into null, which keeps
                // the current group.
                val selectedGroup = it.data?.getSerializableExtra(GroupingActivity.getSelectGroupKey()) as? GetGroupListResInfo.Groups
                if (selectedGroup != null) {
                    bindGroup(selectedGroup)
                }
            }
        }
        this.selectGroupLauncher = selectGroupLauncher
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.select_friend_group_dialog_layout, container, false)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog!!
        val window = dialog.window
        if (window != null) {
            var attr = window.attributes
            // The width is the screen width minus 20 dp on each side, converted by DensityUtil. If
            // that is 60 px, a 1080 px screen gives 960 px.
            attr.width = resources.displayMetrics.widthPixels - 2 * DensityUtil.dipToPx(AppCache.getContext(), 20f)
            window.attributes = attr
            val decorView = window.decorView
            // A transparent window background leaves only the inflated layout visible.
            decorView.background = ColorDrawable(0)
        }
        // Back presses and outside touches do not close the dialog, so only the two buttons
        // dismiss it.
        isCancelable = false
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val easyDialogMessageTextView: TextView = view.findViewById(R.id.easy_dialog_message_text_view)
        rlGroupArea = view.findViewById(R.id.rl_group_area)
        tvGroupName = view.findViewById(R.id.tv_group_name)

        easyDialogNegativeBtn = view.findViewById(im.yixin.qiye.R.id.easy_dialog_negative_btn)
        easyDialogPositiveBtn = view.findViewById(im.yixin.qiye.R.id.easy_dialog_positive_btn)
        easyDialogPositiveBtn.text = AppCache.getString(im.yixin.qiye.R.string.confirm2)
        view.findViewById<TextView>(im.yixin.qiye.R.id.easy_dialog_title_text_view).setText(R.string.contacts_group_setting)
        // With no tip text, the message view is hidden and takes no space.
        if (content == null) {
            easyDialogMessageTextView.visibility = View.GONE
        } else {
            easyDialogMessageTextView.text = content
        }


        easyDialogNegativeBtn.setOnClickListener {
            dismissAllowingStateLoss()
        }
        easyDialogPositiveBtn.setOnClickListener {
            // Dismissing with state loss avoids an exception when the click comes after the host
            // state is saved.
            dismissAllowingStateLoss()
            // Without a request id a new friend request is sent, otherwise the pending request is handled
            if (requestId.isNullOrEmpty())
                UIDelegate.getInstance().getViewModel(FriendsViewModel::class.java).addFriendRequest(uid, null, null, groupId)
            else
                UIDelegate.getInstance().getViewModel(FriendsViewModel::class.java).dealWithRequest(requestId, groupId)
        }

        rlGroupArea.setOnClickListener {
            // Does nothing when the fragment is detached or its activity is finishing, since
            // requireActivity would throw or the launch would be pointless.
            if (activity == null || requireActivity().isFinishing) return@setOnClickListener
            val dialogIntent = Intent(activity, GroupingActivity::class.java)
            // Passes the currently held groupId on to GroupingActivity.
            dialogIntent.putExtra(GroupingActivity.getSelectGroupIdKey(), groupId)
            dialogIntent.putExtra(GroupingActivity.getGroupingTypeKey(), 0)
            selectGroupLauncher.launch(dialogIntent)
        }
    }

    /**
     * Called only from the launcher callback. It updates both the id that confirm sends and the
     * shown group name.
     */
    private fun bindGroup(groupInfo: GetGroupListResInfo.Groups) {
        this.groupId = groupInfo.id
        this.tvGroupName.text = groupInfo.name
    }
}
