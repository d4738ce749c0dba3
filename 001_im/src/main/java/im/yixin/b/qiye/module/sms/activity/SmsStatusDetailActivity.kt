/*
 * Shows the delivery status of one group SMS for each recipient, and lets the user resend it to
 * everyone or to a single number. The activity reads a Conversation and an SmsMessage from its
 * launch intent and binds one row per conversation member through MyAdapter. It also listens to
 * SmsCacheManager, and when its own conversation changes it reloads the group status and redraws
 * every row. Each resend path first updates statuses on the message, refreshes the list, and then
 * calls SmsHttpClient.resend. The listener is registered in init and removed in onDestroy.
 */
package im.yixin.b.qiye.module.sms.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sms.Conversation
import app.sms.SmsMessage
import app.sms.cache.SmsCacheManager
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity
import im.yixin.b.qiye.common.ui.views.LoginButton
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView
import im.yixin.b.qiye.model.common.SmsContact
import im.yixin.b.qiye.network.http.SmsHttpClient
import im.yixin.b.qiye.sip.view.NameAvatar
import im.yixin.qiye.sms.R
import im.yixin.b.qiye.common.ui.views.MyDividerDecoration

class SmsStatusDetailActivity : TActionBarActivity(){
    override fun onReceiveRemote(remote: Remote) {

    }

    companion object ActivityLauncher {
        /**
         * A caller-supplied intent is reused so that its extras, which init reads as "session" and
         * "sms", reach this screen. The component is filled in only when the intent has none, so
         * an explicit target that is already set is kept. A null intent gets a bare intent with no
         * extras.
         */
        fun start(activity: Activity,intent: Intent?,code:Int){
            var intentc=intent
            if (intentc==null){
                intentc= Intent(activity,SmsStatusDetailActivity::class.java)
            }else{
                if (intentc.component==null){
                    intentc.setComponent(ComponentName(activity,SmsStatusDetailActivity::class.java))
                }
            }
            // The result returns to the caller's onActivityResult under the given request code.
            activity.startActivityForResult(intentc,code)
        }
    }

    private lateinit var session: Conversation

    private lateinit var sms: SmsMessage

    private fun findViews(){
        receiverList = findViewById(R.id.rv_receiver)
        resendAll = findViewById(R.id.resend_all)
    }

    /**
     * The order matters: views must be found and session and sms assigned before the adapter is
     * attached and the listener registered, because both read these lateinit fields.
     */
    private fun init(){

        findViews()

        setTitle("短信回执详情")

        session = intent.getSerializableExtra("session") as Conversation

        sms = intent.getSerializableExtra("sms") as SmsMessage

        receiverList.layoutManager = LinearLayoutManager(receiverList.context)

        receiverList.addItemDecoration(
            MyDividerDecoration(this,
            LinearLayoutManager.VERTICAL,true
        ))

        receiverList.adapter = MyAdapter(this)

        resendAll.setOnClickListener(this::onResendAllClick)

        // The listener is registered with this activity as its key, and onDestroy unregisters it
        // with the same key.
        SmsCacheManager.instance.registerListener(this,object : SmsCacheManager.SmsCacheListener{
            override fun onSessionsChanged(ids: List<String>) {
                super.onSessionsChanged(ids)
                // takeIf yields null unless the changed ids include this conversation's key, so
                // updates for other conversations are ignored. On a match, group status is
                // reloaded before the redraw so rows read fresh values. The resend-all button is
                // hidden once the result is All_SUCCESS, and nothing here shows it again.
                ids.takeIf {
                    ids.contains(session.idAsKey)
                }?.apply {
                    SmsCacheManager.instance.loadGroupStatus(sms)
                    receiverList.adapter?.notifyDataSetChanged()
                    sms.takeIf { it.groupStatusResult == SmsMessage.GroupStatusResult.All_SUCCESS }?.apply {
                        resendAll.visibility = View.GONE
                    }
                }
            }
        })

    }

    /**
     * The list is redrawn before the request so rows show the updated statuses right away. The
     * request is then added under this activity's tag.
     */
    private fun onResendAllClick(view: View){
        sms.switchAll2Sending()
        receiverList.adapter?.notifyDataSetChanged()
        addHttpTag(SmsHttpClient.resend(sms),"SmsStatusDetailActivity")
    }

    private lateinit var receiverList: RecyclerView
    private lateinit var resendAll:LoginButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_status_detail)

        init()

    }

    override fun onDestroy() {
        super.onDestroy()
        SmsCacheManager.instance.unregisterListener(this)
    }

    class MyViewHolder(view: View):RecyclerView.ViewHolder(view){
        val avatar:HeadImageView = itemView.findViewById(R.id.iv_avatar)
        val nameAvatar:NameAvatar = itemView.findViewById(R.id.name_avatar)
        val nameText:TextView = itemView.findViewById(R.id.tv_name)
        val telText:TextView = itemView.findViewById(R.id.tv_tel)
        val telOnlyText:TextView = itemView.findViewById(R.id.tv_tel_only)
        val statusLayout:LinearLayout = itemView.findViewById(R.id.ll_status)
        val successIcon:ImageView = itemView.findViewById(R.id.iv_success)
        val statusText:TextView = itemView.findViewById(R.id.tv_status)
        val resendButton:TextView = itemView.findViewById(R.id.bt_resend)
    }



    class MyAdapter(val activity: SmsStatusDetailActivity) : RecyclerView.Adapter<MyViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val inflater:LayoutInflater = LayoutInflater.from(activity)
            val view = inflater.inflate(R.layout.status_detail_item, parent, false)
            return MyViewHolder(view)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(myHolder: MyViewHolder, position: Int) {
            // The row position indexes straight into the conversation's contacts, and getItemCount
            // returns memberCount, so the two must match.
            val source: SmsContact = activity.session.getContact(position)

            // Visibility is reset on every bind because holders are recycled. showAvatar then
            // receives both the image view and the name view.
            myHolder.avatar.visibility = View.VISIBLE
            myHolder.nameAvatar.visibility = View.GONE

            source.showAvatar(activity,myHolder.avatar,myHolder.nameAvatar)

            // A valid contact shows separate name and phone texts; any other contact shows only
            // the phone-only text.
            if (source.valid) {
                //联系人有效 显示姓名和电话
                myHolder.telOnlyText.visibility = View.GONE
                myHolder.nameText.visibility = View.VISIBLE
                myHolder.telText.visibility = View.VISIBLE
                myHolder.nameText.text = source.name
                myHolder.telText.text = source.phone
            }else{
                myHolder.nameText.visibility = View.GONE
                myHolder.telText.visibility = View.GONE
                myHolder.telOnlyText.visibility = View.VISIBLE
                myHolder.telOnlyText.text = source.phone
            }

            // a temporary message only used to map the item status to its description and resend flag
            val sm = SmsMessage()
            sm.status = activity.sms.groupItemStatus(source.phone)

            myHolder.statusLayout.visibility = View.VISIBLE
            myHolder.successIcon.visibility = if(sm.status == 2) View.VISIBLE else View.GONE
            myHolder.statusText.text = sm.statusDesc
            myHolder.resendButton.visibility = if (sm.showResend) View.VISIBLE else View.GONE

            myHolder.resendButton.setOnClickListener { v ->
                activity.sms.groupStatusMap.put(source.phone,5)
                notifyItemChanged(position)
                activity.addHttpTag(SmsHttpClient.resend(activity.sms),"SmsStatusDetailActivity")
            }
        }

        override fun getItemCount(): Int {
            // One row per conversation member.
            return activity.session.memberCount
        }

    }

}
