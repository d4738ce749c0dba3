/*
 * Static entry points for location features that forward every call to the plugin from
 * PluginCenter.getLocationPlugin(). The plugin is looked up again on each call, so each method is
 * a silent no-op when no plugin is registered. Java callers reach the methods statically through
 * @JvmStatic.
 */
package com.netease.service.location

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.netease.service.PluginCenter

object LocationPluginHelper {

    @JvmStatic
    fun startLocation(context: Activity, aMapLocationListener: AMapLocationListenerWrapper?) {
        PluginCenter.getLocationPlugin()?.startLocation(context, aMapLocationListener)
    }

    @JvmStatic
    fun stopLocation(mActivity: Activity) {
        PluginCenter.getLocationPlugin()?.stopLocation(mActivity)
    }

    @JvmStatic
    fun destroyAmapLocationServer() {
        PluginCenter.getLocationPlugin()?.destroyAmapLocationServer()
    }

    @JvmStatic
    fun startDisplayLocationActivity(mActivity: Activity, lon: Double, lat: Double, address: String, zoomLevel: Int, radius: Double, name: String){
        PluginCenter.getLocationPlugin()?.startDisplayLocationActivity(mActivity, lon, lat, address, zoomLevel, radius, name)
    }

    @JvmStatic
    fun buildDisplayLocationIntent( context: Context):Intent?{
        return PluginCenter.getLocationPlugin()?.buildDisplayLocationIntent(context)
    }

    @JvmStatic
    fun updatePrivacyNotify(context: Context, agreed: Boolean ){
        PluginCenter.getLocationPlugin()?.updatePrivacyNotify(context,agreed)
    }

    @JvmStatic
    fun startLocationInMapActivity(activity: Activity,requestCode:Int ){
        PluginCenter.getLocationPlugin()?.startLocationInMapActivity(activity, requestCode)
    }
}
