/*
 * Finds the foreground activity and shows or hides the soft keyboard. getTopActivity reads private
 * fields of the framework's ActivityThread through reflection: it walks the activity records and
 * returns the activity of the first record that is not paused. The keyboard methods call
 * InputMethodManager for the view's window. Each method catches every exception, prints it, and
 * falls back to null, no action or false.
 */
package im.yixin.qiye.common.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.log.LogHelper

object ActivityKeyboardUtil {

    @JvmStatic
    fun getTopActivity(): Activity? {
        // Any reflection failure, such as a missing class or field or a failed cast, ends here,
        // and the method returns null.
        try {
            var clazz = Class.forName("android.app.ActivityThread")
            val activityThread =
                clazz.getMethod("currentActivityThread").invoke(null)
            val filed = clazz.getDeclaredField("mActivities").apply {
                isAccessible = true
            }
            val value = filed[activityThread]
            // Records are checked in the map's own iteration order. If the map is empty or every
            // record is paused, the loop ends and null is returned.
            for (activityRecord in (value as Map<*, *>).values) {
                // clazz is reassigned to the record's runtime class so that the paused and
                // activity fields are looked up on the record type, not on ActivityThread.
                clazz = activityRecord!!.javaClass
                val pausedField = clazz.getDeclaredField("paused").apply {
                    isAccessible = true
                }
                if (!pausedField.getBoolean(activityRecord)) {
                    val activityField = clazz.getDeclaredField("activity").apply {
                        isAccessible = true
                    }
                    return activityField[activityRecord] as Activity
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    @JvmStatic
    fun hideKeyboard(view: View) {
        try {
            val inputManager =
                view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // When the input method manager is not active, the method returns without asking it to
            // hide anything.
            if (!inputManager.isActive) {
                return
            }
            inputManager.hideSoftInputFromWindow(view.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
            LogHelper.logBaseDebug(e.message)
        }
    }

    @JvmStatic
    fun showKeyboard(view: View): Boolean {
        try {
            val inputManager =
                view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The manager's own boolean result is passed back to the caller; the fallback below
            // returns false only after an exception.
            return inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        } catch (e: Exception) {
            e.printStackTrace()
            LogHelper.logBaseDebug(e.message)
        }
        return false
    }
}
