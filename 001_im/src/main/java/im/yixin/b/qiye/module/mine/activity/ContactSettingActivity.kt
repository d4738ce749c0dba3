/*
 * Builds a plain ListView in code, fills it from a fixed array of titles and opens one screen for
 * each tapped row; remote events are ignored.
 */
package im.yixin.b.qiye.module.mine.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.netease.service.mine.MinePluginHelper
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity

/**
 * 通讯设置: the list of call and SMS settings; each row opens its own settings screen.
 */
class ContactSettingActivity : TActionBarActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ContactSettingActivity::class.java))
        }
    }

    /**
     * Row order matters: the click handler maps positions 0 to 4 onto these entries, so adding or
     * moving a title needs the same change there.
     */
    private val titles = arrayOf("接听设置", "特殊人员来电接听规则", "拨号设置", "短信发送设置", "短信回执设置")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = ListView(this)
        setContentView(list)
        title = "通讯设置"
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, titles)
        list.setOnItemClickListener { _, _, position, _ ->
            when (position) {
                // The answer screen gets null, and both SMS screens get null and 0, as their
                // starting arguments.
                0 -> AnswerSettingActivity.start(this, null)
                1 -> MinePluginHelper.startSpecialAnswerRulesSettingActivity(this)
                2 -> DialSettingActivity.start(this)
                3 -> SmsSettingActivity.start(this, null, 0)
                4 -> SmsReceiptSettingActivity.start(this, null, 0)
            }
        }
    }

    override fun onReceiveRemote(remote: Remote?) {
    }
}
