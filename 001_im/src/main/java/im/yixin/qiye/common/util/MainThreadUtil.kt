/*
 * Holds one Handler bound to the main looper and uses it to run work on the UI thread, to check
 * the screen size class, and to focus a view with the keyboard shown. requestFocusDelayed waits
 * 200 ms on that handler, then posts once more through the view itself before it requests focus
 * and calls ActivityKeyboardUtil.showKeyboard.
 */
package im.yixin.qiye.common.util

import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.View
import kotlin.jvm.JvmStatic

object MainThreadUtil {
    private val MAIN_HANDLER = Handler(Looper.getMainLooper())

    @JvmStatic
    fun isTablet(context: Context): Boolean {
        val screenLayout =
            context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        // The size values are ordered, so LARGE and XLARGE count as tablet, while SMALL, NORMAL
        // and UNDEFINED do not.
        return screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    private fun focusAfterLayout(view: View) {
        view.post { focusAndShowKeyboard(view) }
    }

    private fun focusAndShowKeyboard(view: View) {
        view.requestFocus()
        ActivityKeyboardUtil.showKeyboard(view)
    }

    fun getMainHandler(): Handler {
        return MAIN_HANDLER
    }

    fun requestFocusDelayed(view: View) {
        getMainHandler().postDelayed({ focusAfterLayout(view) }, 200)
    }

    fun postToMainThread(runnable: Runnable) {
        // This always queues the runnable, even when called on the main thread.
        MAIN_HANDLER.post(runnable)
    }

    fun runOnMainThread(runnable: Runnable) {
        // On the main thread the runnable runs at once, before this call returns; on any other
        // thread it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            MAIN_HANDLER.post(runnable)
        }
    }
}
