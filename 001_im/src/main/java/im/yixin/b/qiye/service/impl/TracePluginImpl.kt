/*
 * Implements TracePlugin so that click events are written to the log while the other tracking
 * hooks do nothing. Both traceClick overloads log the event id and parameters, then build a
 * normalized map through fillParam. init only stores the given context in appContext.
 */
package im.yixin.b.qiye.service.impl

import android.content.Context
import android.view.View
import com.netease.service.TracePlugin
import app.log.LogHelper

class TracePluginImpl : TracePlugin {

    private var appContext: Context? = null


    private val TAG = "TracePluginImpl"

    override fun getPluginName(): String {
        return "TracePluginImpl"
    }

    override fun init(context: Context) {
        appContext = context
    }

    override fun initListeners(context: Context) {}

    override fun onLogOut() {}


    override fun tracePage(view: Any, pageId: String, param: Map<String, Any?>?) {
    }

    override fun afterLogin(cmds: Set<Int>) {

    }

    override fun onUserAgreeProtocol() {}

    override fun traceViewExposure(view: View, eventId: String, param: Map<String, Any?>?) {
    }

    override fun traceClick(view: View, eventId: String, param: Map<String, Any?>?) {
        LogHelper.logPlain(TAG, "click event $eventId ${param.toString()}")
        fillParam(eventId, param)
    }

    override fun traceClick(context: Context, eventId: String, param: Map<String, Any?>?) {
        LogHelper.logPlain(TAG, "click event $eventId ${param.toString()}")
        fillParam(eventId, param)
    }

    override fun traceView(view: View, eventId: String, param: Map<String, Any?>?) {
    }

    /**
     * Builds a map with no null values from the event parameters. Null or empty input gives a
     * single entry mapping eventId to itself, and each null value is replaced by its own key. For
     * example, {a=null, b=1} becomes {a=a, b=1}.
     */
    private fun fillParam(eventId: String, param: Map<String, Any?>?): Map<String, Any> {
        val mMap = HashMap<String, Any>()
        if(param.isNullOrEmpty()){
            mMap[eventId] = eventId
        }else{
            for ((key, value) in param) {
                if(value == null){
                    mMap[key] = key
                }else{
                    mMap[key] = value
                }
            }
        }
        return mMap
    }
}
