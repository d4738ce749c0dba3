/*
 * Shows a MyInfoFragment in R.id.container beneath a toolbar with a white back arrow and no title;
 * initView sets up the window and toolbar before the fragment is added.
 */
package im.yixin.b.qiye.module.me.activity

import android.os.Bundle
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity
import im.yixin.b.qiye.module.me.fragment.MyInfoFragment
import im.yixin.qiye.R
import im.yixin.qiye.skinres.R.drawable

class MyInfoActivity : TActionBarActivity() {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_myinfo)
        initView()
        val userInfoFragment = MyInfoFragment()
        // Only on a fresh start: after recreation, the fragment manager has already restored the
        // earlier fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, userInfoFragment)
                .commitAllowingStateLoss()
        }
    }

    fun initView() {
        setImmerseWindow()
        installToolbar(drawable.arrow_white)
        setTitle(null)
    }

    override fun onReceiveRemote(remote: Remote?) {

    }
}
