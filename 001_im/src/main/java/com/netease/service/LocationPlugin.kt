/*
 * Declares a location plugin contract over BasePlugin: start and stop calls take an Activity,
 * reverse lookups deliver a mutable list through a Consumer, and Intent helpers build display
 * intents and turn result intents into message attachments.
 */
package com.netease.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.service.location.AMapLocationClientWrapper
import com.netease.service.location.AMapLocationListenerWrapper
import com.netease.service.location.AmapLocationDetail

interface LocationPlugin : BasePlugin {
    /**
     * Re-declared abstract, as in BasePlugin, so implementers must still supply it; no default is
     * added.
     */
    override fun getPluginName(): String

    override fun init(context: Context)

    override fun initListeners(context: Context)

    fun startLocation(activity: Activity, locationListener: AMapLocationListenerWrapper?)

    fun stopLocation(mContext: Activity)

    fun getLocationClient(context: Context): AMapLocationClientWrapper

    fun destroyAmapLocationServer()

    /**
     * Takes latitude before longitude, the reverse of the lon, lat order in
     * startDisplayLocationActivity.
     */
    fun getReGeocode(activity: FragmentActivity, latitude: Double, longitude: Double, callback: Consumer<MutableList<AmapLocationDetail>>)

    fun startLocationInMapActivity(activity: Activity, location: Int)

    fun startDisplayLocationActivity(activity: Activity, lon: Double, lat: Double, address: String, zoomLevel: Int, radius: Double, name: String)

    fun buildDisplayLocationIntent(context: Context): Intent

    fun createLocationAttachment(data: Intent): MsgAttachment

    fun updatePrivacyNotify(context: Context, isAgreed: Boolean)
}
