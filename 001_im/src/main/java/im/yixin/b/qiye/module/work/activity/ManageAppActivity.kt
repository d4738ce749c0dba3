/*
 * Hosts ManageAppPanelFragment in a container and wires the cancel button to a back press and the
 * save button to the panel's saveCommonApp. Order matters: onCreate inflates the binding before
 * init, because init's listeners use it. init creates the panel through fragment() before any save
 * click can read the lateinit field.
 */
package im.yixin.b.qiye.module.work.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Window
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity
import im.yixin.qiye.common.util.StatusBarUtils
import im.yixin.b.qiye.module.work.fragment.ManageAppPanelFragment
import im.yixin.qiye.R
import im.yixin.qiye.work.databinding.ActivityManageAppBinding

class ManageAppActivity : TActionBarActivity() {

    /**
     * Assigned only inside fragment(), so fragment() must run before the save listener fires.
     */
    private lateinit var fragment: ManageAppPanelFragment


    /**
     * Each call creates a new panel and overwrites the field, so the save button always targets
     * the most recently created one.
     */
    fun fragment(): ManageAppPanelFragment {
        fragment = ManageAppPanelFragment()
        fragment.setContainerId(R.id.message_fragment_container)
        return fragment
    }

    fun init() {
        StatusBarUtils.addStatusBarPadding(this, findView(R.id.toolbar))
        StatusBarUtils.setStatusBarLightMode(this, true)
        addFragment(fragment())
        binding.cancelBtn.setOnClickListener { onBackPressed() }

        binding.saveBtn.setOnClickListener { fragment.saveCommonApp() }
    }

    companion object {
        fun start(context: Activity?) {
            // A null context does nothing.
            if (context == null) {
                return
            }
            context.startActivity(Intent(context, ManageAppActivity::class.java))
        }
    }

    /**
     * Remote events are ignored on this screen.
     */
    override fun onReceiveRemote(remote: Remote?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Android requires window features to be requested before content is set, so this comes
        // before super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        // The binding is set before init(), because reading a lateinit property earlier throws
        // UninitializedPropertyAccessException.
        binding = ActivityManageAppBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    lateinit var binding: ActivityManageAppBinding


}
