/*
 * Forwards click, view and page tracking events to the trace plugin from PluginCenter, and drops
 * them silently when no plugin is installed.
 */
package com.netease.service.trace

import android.content.Context
import android.view.View
import com.netease.service.PluginCenter
import kotlin.jvm.JvmStatic

object TracePluginHelper {
    @JvmStatic
    fun traceClick(view: View, pageId: String, param: Map<String, Any?>?) {
        PluginCenter.getTracePlugin()?.traceClick(view, pageId, param)
    }

    /**
     * Overload for callers without a View, which passes a Context instead; param may be null here
     * as well.
     */
    @JvmStatic
    fun traceClick(context: Context, pageId: String, param: Map<String, Any?>?) {
        PluginCenter.getTracePlugin()?.traceClick(context, pageId, param)
    }

    @JvmStatic
    fun traceView(view: View, eventId: String, param: Map<String, Any?>?) {
        PluginCenter.getTracePlugin()?.traceView(view, eventId, param)
    }

    @JvmStatic
    fun tracePage(view: Any, pageId: String, param: Map<String, Any?>?) {
        PluginCenter.getTracePlugin()?.tracePage(view, pageId, param)
    }
}
