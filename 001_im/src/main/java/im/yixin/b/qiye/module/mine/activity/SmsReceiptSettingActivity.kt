/*
 * Shows three receipt-strategy choices, numbered 1 to 3, and keeps the one picked in
 * selectedOption. Tapping a row checks its box and passes a new SmsConfig to
 * FNHttpClient.updateSmsConfig that changes only receiptStrategy. onReceiveRemote writes the
 * choice into SmsConfigStore on success, or shows a hint and restores the stored choice on
 * failure.
 */
package im.yixin.b.qiye.module.mine.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import app.dialog.DialogManager
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity
import im.yixin.b.qiye.network.http.FNHttpClient
import im.yixin.b.qiye.network.http.code.HttpResHintUtils
import im.yixin.b.qiye.network.http.res.SmsConfig
import im.yixin.b.qiye.network.http.trans.UpdateSmsConfigTrans
import im.yixin.qiye.mine.R
import sms.SmsConfigStore

class SmsReceiptSettingActivity : TActionBarActivity() {
	/**
	 * Holds 1, 2 or 3 once init has run; onReceiveRemote reads it when a result arrives, so it
	 * must still hold the value that was sent.
	 */
	private var selectedOption = 0

	private fun init() {
		setTitle("短信回执提醒设置")

		// 全部短信
		findViewById<RelativeLayout>(R.id.rl_all).setOnClickListener {
			updateSelection(1, true)
		}
		// 仅推送发送失败短信
		findViewById<RelativeLayout>(R.id.rl_fail_only).setOnClickListener {
			updateSelection(2, true)
		}
		// 不推送回执
		findViewById<RelativeLayout>(R.id.rl_none).setOnClickListener {
			updateSelection(3, true)
		}
		// With false the boxes show the stored strategy and no request is sent;
		// SmsConfigStore.config must be non-null by now.
		updateSelection(SmsConfigStore.config!!.receiptStrategy, false)
	}

	/**
	 * Exactly one box is checked for strategy 1, 2 or 3, and any other value clears all three.
	 */
	private fun updateSelection(strategy: Int, update: Boolean) {
		selectedOption = strategy
		findViewById<ImageView>(R.id.check_box_all).isSelected =
			(selectedOption == 1)
		findViewById<ImageView>(R.id.check_box_fail_only).isSelected =
			(selectedOption == 2)
		findViewById<ImageView>(R.id.check_box_none).isSelected =
			(selectedOption == 3)
		if (update) {
			// Copies both send fields from the store so only receiptStrategy differs; stored 2 and
			// 1 with a tap on row 3 gives 2, 1, 3.
			val config = SmsConfig()
			config.useLocalPhoneNumber = SmsConfigStore.config!!.useLocalPhoneNumber
			config.sendPhoneStrategy = SmsConfigStore.config!!.sendPhoneStrategy
			config.receiptStrategy = selectedOption
			FNHttpClient.updateSmsConfig(config)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_setting_sms_receipt)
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
					// The store changes only here, so it keeps the old strategy while a request is
					// pending.
					SmsConfigStore.config?.apply { receiptStrategy = selectedOption }
				}
			}
		}
		if (resTrans != null && !resTrans.isSuccess) {
			HttpResHintUtils.showHint(this, resTrans)
			// Passes false to roll the boxes back to the stored strategy without sending another
			// request.
			SmsConfigStore.config?.let { updateSelection(it.receiptStrategy, false) }
		}
	}

	companion object Launcher {
		/**
		 * Reuses the caller's intent and sets its component only when it has none, so the caller's
		 * extras are kept.
		 */
		fun start(c: Activity, intent: Intent?, code: Int) {
			var i = intent
			if (i == null) {
				i = Intent(c, SmsReceiptSettingActivity::class.java)
			} else if (i.component == null) {
				i.component = ComponentName(c, SmsReceiptSettingActivity::class.java)
			}
			c.startActivityForResult(i, code)
		}
	}
}
