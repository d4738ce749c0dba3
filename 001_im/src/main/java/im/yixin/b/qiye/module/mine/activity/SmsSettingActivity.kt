/*
 * Lets the user pick how SMS are sent: option 1 or 3, plus option 2, which is shown only when the
 * stored config has a non-empty ecpCdmaPhone. Each choice maps onto two stored fields,
 * useLocalPhoneNumber and sendPhoneStrategy, and receiptStrategy is copied unchanged. A tap passes
 * the mapped SmsConfig to FNHttpClient.updateSmsConfig. onReceiveRemote writes the same mapping
 * into SmsConfigStore once a successful result for action 2281 arrives.
 */
package im.yixin.b.qiye.module.mine.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.dialog.DialogManager
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity
import im.yixin.b.qiye.network.http.FNHttpClient
import im.yixin.b.qiye.network.http.code.HttpResHintUtils
import im.yixin.b.qiye.network.http.res.SmsConfig
import im.yixin.b.qiye.network.http.trans.UpdateSmsConfigTrans
import im.yixin.qiye.mine.R
import sms.SmsConfigStore

class SmsSettingActivity : TActionBarActivity() {

	/**
	 * Option 3 maps to useLocalPhoneNumber 1 and is never stored as a sendPhoneStrategy value.
	 */
	private var selectedOption = 0

	@SuppressLint("SetTextI18n")
	private fun init() {
		setTitle("短信发送设置")
		// Appends ecpPhoneCode in parentheses to the title text the layout already holds.
		findViewById<TextView>(R.id.tv_title_phone).text =
			"${findViewById<TextView>(R.id.tv_title_phone).text} " +
					"(${SmsConfigStore.config?.ecpPhoneCode})"
		// 应用内发送
		findViewById<RelativeLayout>(R.id.rl_app).setOnClickListener {
			updateSelection(1, true)
		}
		// 天翼号码发送，仅在配置了号码时显示
		val cdmaPhone = SmsConfigStore.config?.ecpCdmaPhone
		if (!cdmaPhone.isNullOrEmpty()) {
			findViewById<LinearLayout>(R.id.ll_tianyi).apply {
				visibility = View.VISIBLE
			}.setOnClickListener {
				updateSelection(2, true)
			}
			val tvTitleTianyi = findViewById<TextView>(R.id.tv_title_tianyi)
			tvTitleTianyi.text = "${tvTitleTianyi.text} ($cdmaPhone)"
		}
		// 本机发送
		findViewById<RelativeLayout>(R.id.rl_phone).setOnClickListener {
			updateSelection(3, true)
		}
		// useLocal() takes priority, so option 3 is checked whatever sendPhoneStrategy is stored.
		if (SmsConfigStore.config!!.useLocal()) {
			updateSelection(3, false)
		} else {
			updateSelection(SmsConfigStore.config!!.sendPhoneStrategy, false)
		}
	}

	private fun updateSelection(strategy: Int, update: Boolean) {
		selectedOption = strategy
		findViewById<ImageView>(R.id.check_box_app).isSelected =
			(selectedOption == 1)
		findViewById<ImageView>(R.id.check_box_tianyi).isSelected =
			(selectedOption == 2)
		findViewById<ImageView>(R.id.check_box_phone).isSelected =
			(selectedOption == 3)
		if (update) {
			val config = SmsConfig()
			config.receiptStrategy = SmsConfigStore.config!!.receiptStrategy
			// 1 = send from this phone, 2 = use the selected send strategy
			config.useLocalPhoneNumber = if (selectedOption != 3) {
				2
			} else {
				1
			}
			// Choosing 2 gives useLocalPhoneNumber 2 and sendPhoneStrategy 2. Choosing 3 gives 1
			// and keeps the stored sendPhoneStrategy.
			config.sendPhoneStrategy = if (selectedOption == 3) {
				SmsConfigStore.config!!.sendPhoneStrategy
			} else {
				selectedOption
			}
			FNHttpClient.updateSmsConfig(config)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_setting_sms)
		init()
	}

	override fun onReceiveRemote(remote: Remote?) {
		DialogManager.dismissDialog()
		if (remote == null) return
		var resTrans: UpdateSmsConfigTrans? = null
		when (remote.action) {
			2281 -> {
				resTrans = remote.body as UpdateSmsConfigTrans
				if (resTrans.isSuccess) {
					// Mirrors the mapping in updateSelection, so the store matches what was sent;
					// for option 3 sendPhoneStrategy stays as it was.
					SmsConfigStore.config?.apply {
						useLocalPhoneNumber = if (selectedOption == 3) {
							1
						} else {
							2
						}
						if (selectedOption != 3) {
							sendPhoneStrategy = selectedOption
						}
					}
				}
			}
		}
		if (resTrans != null && !resTrans.isSuccess) {
			// On failure only a hint is shown, and the check boxes keep the choice that was sent.
			HttpResHintUtils.showHint(this, resTrans)
		}
	}

	companion object Launcher {
		/**
		 * Reuses the caller's intent and only fills in a missing component; the result returns
		 * under code.
		 */
		fun start(c: Activity, intent: Intent?, code: Int) {
			var i = intent
			if (i == null) {
				i = Intent(c, SmsSettingActivity::class.java)
			} else if (i.component == null) {
				i.component = ComponentName(c, SmsSettingActivity::class.java)
			}
			c.startActivityForResult(i, code)
		}
	}

}
