/*
 * Lists the members of the static SmsSessionDetailActivity.session, one row per memberCount. Rows
 * whose contact is valid show a name and phone number, and tapping one opens that contact's
 * profile. Other rows show only the phone number plus an add button, which records the row in
 * selectedPosition and launches AddPersonalContactActivity with request code 100. When that
 * returns RESULT_OK, onActivityResult reloads the contact into SmsContactCache after one second
 * and rebinds just that row. onResume rebinds every row.
 */
package im.yixin.b.qiye.module.sms.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sms.cache.SmsContactCache
import com.netease.service.contact.ContactPluginHelper
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView
import im.yixin.b.qiye.model.common.SmsContact
import im.yixin.b.qiye.module.personal.AddPersonalContactActivity
import im.yixin.b.qiye.sip.view.NameAvatar
import im.yixin.qiye.sms.R
import im.yixin.b.qiye.common.ui.views.MyDividerDecoration

class SmsReceiverListActivity : TActionBarActivity() {

    /**
     * Row whose add button was last tapped. The adapter writes it and onActivityResult reads it to
     * find which contact to reload.
     */
    private var selectedPosition: Int = 0
    private lateinit var recyclerView: RecyclerView

    private fun init() {
        recyclerView = findViewById(R.id.rv_receiver)

        // The title count and getItemCount both come from session.memberCount, so they always
        // match.
        setTitle("群发人员 (${SmsSessionDetailActivity.session.memberCount})")
        recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(MyDividerDecoration(this@SmsReceiverListActivity, RecyclerView.VERTICAL, true))
            adapter = MyAdapter(this@SmsReceiverListActivity)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100 must match the request code passed to launchWithPhone in the adapter.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            // The contact is captured now, but selectedPosition is read again when the delayed
            // callback runs.
            val contact = SmsSessionDetailActivity.session.getContact(selectedPosition)
            val activity = this
            // Reload the newly added contact after a short delay, then refresh its row
            Handler(Looper.getMainLooper()).postDelayed({
                SmsContactCache.get().loadContact(contact.phone)
                activity.recyclerView.adapter?.notifyItemChanged(activity.selectedPosition)
            }, 1000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_receiver_list)
        init()
    }

    override fun onReceiveRemote(remote: Remote?) {

    }

    override fun onResume() {
        super.onResume()
        // Every row is rebound when the screen returns, so contact changes made elsewhere show up.
        // This also runs right after onCreate.
        recyclerView.adapter?.notifyDataSetChanged()
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatarImage: HeadImageView = view.findViewById(R.id.iv_avatar)
        val nameAvatar: NameAvatar = view.findViewById(R.id.name_avatar)
        val nameText: TextView = view.findViewById(R.id.tv_name)
        val telText: TextView = view.findViewById(R.id.tv_tel)
        val telOnlyText: TextView = view.findViewById(R.id.tv_tel_only)
        val addView: TextView = view.findViewById(R.id.tv_add)
        val toCardIcon: ImageView = view.findViewById(R.id.iv_to_card)
    }

    class MyAdapter(private val myContext: SmsReceiverListActivity) : RecyclerView.Adapter<MyViewHolder>() {

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(h: MyViewHolder, position: Int) {

            // Rows map to session members by adapter position.
            val contact = SmsSessionDetailActivity.session.getContact(position)

            //显示头像
            h.avatarImage.visibility = View.VISIBLE
            // The holder may be recycled from another row, so both avatar views are reset before
            // showAvatar chooses between them.
            h.nameAvatar.visibility = View.GONE
            contact.showAvatar(myContext, h.avatarImage, h.nameAvatar)

            //文本信息的展示
            if (contact.valid) {
                // Each branch sets every view's visibility, so a recycled holder keeps no state
                // from a row of the other kind.
                h.telOnlyText.visibility = View.GONE
                h.addView.visibility = View.GONE
                h.nameText.visibility = View.VISIBLE
                h.telText.visibility = View.VISIBLE

                h.nameText.text = contact.name
                h.telText.text = contact.phone
                h.toCardIcon.visibility = View.VISIBLE
                h.itemView.setOnClickListener {
                    ContactPluginHelper.startProfileFromSms(myContext, contact)
                }
            } else {
                h.nameText.visibility = View.GONE
                h.telText.visibility = View.GONE
                h.toCardIcon.visibility = View.GONE

                h.telOnlyText.run {
                    visibility = View.VISIBLE
                    text = contact.phone
                }
                // Replaces any profile-opening listener left on a holder recycled from a valid
                // row.
                h.itemView.setOnClickListener {  }
                h.addView.run {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        // The position is read at tap time rather than captured at bind time, so
                        // it follows the holder's current row.
                        myContext.selectedPosition = h.bindingAdapterPosition

                        // The result comes back through onActivityResult with request code 100.
                        AddPersonalContactActivity.launchWithPhone(myContext, contact.phone, 100)
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            return SmsSessionDetailActivity.session.memberCount
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val view = LayoutInflater.from(myContext)
                    .inflate(R.layout.receiver_item, parent, false)

            return MyViewHolder(view)
        }

    }

    companion object {

        /**
         * Uses the caller's intent if given, otherwise a new explicit one. If the intent has no
         * component, it is pointed at this activity, so an intent carrying only extras still opens
         * this screen. For example, start(c, null) launches SmsReceiverListActivity directly.
         */
        fun start(c: Context, intent: Intent?) {
            val mIntent = (intent
                    ?: Intent(c, SmsReceiverListActivity::class.java))
                            .apply {
                                if (component == null) {
                                    component = ComponentName(c, SmsReceiverListActivity::class.java)
                                }
                            }

            c.startActivity(mIntent)
        }

    }
}
