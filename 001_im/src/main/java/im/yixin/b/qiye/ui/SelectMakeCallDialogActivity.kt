/*
 * Presents a choice between a normal and a VoLTE call for a call request passed in the intent.
 * Each option finishes the dialog, then hands the same callee, uid, contact id and type to the
 * conversation plugin's resumeMakeCall. The two options differ only in the final boolean, and
 * cancel just finishes.
 */
package im.yixin.b.qiye.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.netease.service.PluginCenter

import im.yixin.business.qiye.network.req.CallContact as MakeCallReq
import im.yixin.qiye.conversation.R

class SelectMakeCallDialogActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dialog_select_makecall)
        // The cast throws if the extra is missing or of another type, so this screen must be
        // launched through start.
        val callParams = intent.getSerializableExtra("_call_params") as MakeCallReq

        findViewById<View>(R.id.cancel_button).setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.call_type_normal_opt).setOnClickListener {
            finish()
            resumeNormalCall(callParams)
        }
        findViewById<View>(R.id.call_type_volte_opt).setOnClickListener {
            finish()
            resumeVolteCall(callParams)
        }
    }
    private fun resumeNormalCall(callParams: MakeCallReq) {
        // A null plugin means no call is made.
        PluginCenter.getConversationPlugin()?.resumeMakeCall(callParams.callee, callParams.toUid,
        callParams.contactId, callParams.contactType, false)
    }
    private fun resumeVolteCall(callParams: MakeCallReq) {
        PluginCenter.getConversationPlugin()?.resumeMakeCall(callParams.callee, callParams.toUid,
            callParams.contactId, callParams.contactType, true)
    }
    companion object LAUNCHER {
        fun start(context: Context, callParams: MakeCallReq) {
            val intent = Intent(context, SelectMakeCallDialogActivity::class.java)
            // NEW_TASK lets start be called with a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("_call_params", callParams)
            context.startActivity(intent)
        }
    }
}
