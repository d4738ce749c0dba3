/*
 * Runs a timed call screen on top of SipCallActivity. It forces state 4, hides the mini button,
 * and uses a main-thread handler to play the offline tip 2 seconds in and hang up at 23.7 seconds.
 * onDestroy cancels both pending tasks and stops the tip if one was started, and finishIfNoCalls
 * is overridden to only log.
 */
package im.yixin.b.qiye.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import audio.DtmfPlayer
import app.log.LogHelper
import im.yixin.qiye.conversation.R

class OfflineSipCallActivity : SipCallActivity() {
    init {
        LogHelper.logPlain("OfflineSipCallActivity", "OfflineSipCallActivity init")
    }
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A value of -1 means no tip has been started yet; onDestroy only stops non-negative ids.
     */
    private var tipId = -1
    private val timeoutTask = Runnable { hangupCurrent() }
    private val tipTask = Runnable { tipId = DtmfPlayer.play(R.raw.offline_tip, 5) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        state = 4
        updateByState()
        miniButton.visibility = View.INVISIBLE
        scheduleTasks()
    }

    override fun onDestroy() {
        handler.removeCallbacks(tipTask)
        handler.removeCallbacks(timeoutTask)
        if (tipId >= 0) {
            DtmfPlayer.stop(tipId)
        }
        super.onDestroy()
    }

    override fun finishIfNoCalls() {
        LogHelper.logPlain("OfflineSipCallActivity", "onResumeRestore but do nothing!")
    }

    // Plays the offline tip shortly after start, then hangs up.
    private fun scheduleTasks() {
        handler.postDelayed(tipTask, 2000)
        // The delay is counted from onCreate, not from the tip, so the hangup lands 21.7 seconds
        // after the tip starts.
        handler.postDelayed(timeoutTask, 23700)
    }

    companion object OfflineSipCallLauncher {
        @JvmStatic
        fun start(context: Activity, isCaller: Boolean, callNumber: String?, uid: String?, displayNumber: String?) {
            val intent = Intent(context, OfflineSipCallActivity::class.java).apply {
                putExtra("isCaller", isCaller)
                putExtra("sip_number", callNumber)
                putExtra("uid", uid)
                putExtra("sip_display_number", displayNumber)
            }
            context.startActivity(intent)
        }
    }
}
