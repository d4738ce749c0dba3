/*
 * Serves the location plugin with the platform's LocationManager and Geocoder behind the wrapper
 * types the plugin interface asks for. startLocation builds a Client per activity and keeps it in
 * the clients map, so stopLocation and destroyAmapLocationServer can stop it later. Each fix
 * reaches the caller's listener as a Fix; when an address is wanted the fix first goes through
 * geocode, which looks up on a worker thread and posts back to the main looper. Fixes, geocoder
 * results and callbacks therefore arrive on the main thread. Places picked on
 * LocationInMapActivity come back as intent extras that createLocationAttachment reads.
 */
package im.yixin.b.qiye.service.impl

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.service.LocationPlugin
import com.netease.service.location.AMapLocationClientWrapper
import com.netease.service.location.AMapLocationListenerWrapper
import com.netease.service.location.AMapLocationWrapper
import com.netease.service.location.AmapLocationClientOptionWrapper
import com.netease.service.location.AmapLocationDetail
import im.yixin.app.qiye.module.session.location.msgAttachment.LocationAttachment
import im.yixin.b.qiye.module.session.location.DisplayLocationActivity
import im.yixin.b.qiye.module.session.location.LocationInMapActivity
import im.yixin.b.qiye.module.session.location.model.AddressInfo
import java.util.Locale

/**
 * The location module over the platform's LocationManager (fixes) and Geocoder (addresses and nearby
 * points); points are picked on LocationInMapActivity, and shown in the device's map app, opened by a geo: intent.
 */
class LocationPluginImpl : LocationPlugin {
    /**
     * One client per activity; an entry leaves the map on stopLocation for that activity or when
     * all are destroyed.
     */
    private val clients = HashMap<Activity, AMapLocationClientWrapper>()
    private val main = Handler(Looper.getMainLooper())

    override fun getPluginName(): String = "qiye_android_location"

    override fun init(context: Context) {}

    override fun initListeners(context: Context) {}

    override fun startLocation(activity: Activity, locationListener: AMapLocationListenerWrapper?) {
        // Stopping first means a second start for the same activity never leaves the earlier
        // client still reporting.
        stopLocation(activity)
        val client = getLocationClient(activity)
        // needAddress true routes each fix through geocode before the listener sees it; interval
        // and onceLocation stay as the wrapper sets them by default.
        client.setAmapClientLocationOption(AmapLocationClientOptionWrapper().apply { needAddress = true })
        client.locationListener = locationListener
        clients[activity] = client
        client.startLocation()
    }

    override fun stopLocation(mContext: Activity) {
        clients.remove(mContext)?.stopLocation()
    }

    /**
     * Returns a new, unstarted client on each call; only clients begun by startLocation are kept
     * in the map.
     */
    override fun getLocationClient(context: Context): AMapLocationClientWrapper = Client(context)

    override fun destroyAmapLocationServer() {
        for (client in clients.values) client.stopLocation()
        clients.clear()
    }

    override fun getReGeocode(activity: FragmentActivity, latitude: Double, longitude: Double, callback: Consumer<MutableList<AmapLocationDetail>>) {
        // Up to ten nearby addresses become details; a missing address line or feature name
        // becomes an empty string, and no geocoder or a failed lookup gives an empty list.
        geocode(activity, latitude, longitude) { addresses ->
            callback.accept(addresses.mapTo(ArrayList()) {
                AmapLocationDetail(it.latitude, it.longitude, it.getAddressLine(0) ?: "", it.featureName ?: "")
            })
        }
    }

    override fun startLocationInMapActivity(activity: Activity, location: Int) {
        activity.startActivityForResult(Intent(activity, LocationInMapActivity::class.java), location)
    }

    override fun startDisplayLocationActivity(activity: Activity, lon: Double, lat: Double, address: String, zoomLevel: Int, radius: Double, name: String) {
        // Example: lat 30.5, lon 114.3, zoom 15 and name "A B" give
        // geo:30.5,114.3?z=15&q=30.5,114.3(A%20B); the name is encoded so spaces and other
        // reserved characters do not break the query.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:$lat,$lon?z=$zoomLevel&q=$lat,$lon(${Uri.encode(name)})")))
    }

    override fun buildDisplayLocationIntent(context: Context): Intent = Intent(context, DisplayLocationActivity::class.java)

    override fun createLocationAttachment(data: Intent): MsgAttachment = LocationAttachment().apply {
        addressInfo = AddressInfo().apply {
            // Extras missing from the result intent give 0.0 coordinates and null strings.
            lat = data.getDoubleExtra("latitude", 0.0)
            lng = data.getDoubleExtra("longitude", 0.0)
            addr = data.getStringExtra("addressInfo")
            addrDesc = data.getStringExtra("addressDetailInfo")
            picUrl = data.getStringExtra("addressPicUrl")
        }
    }

    override fun updatePrivacyNotify(context: Context, isAgreed: Boolean) {}

    /** The addresses near a point, looked up off the main thread and handed back on it (none without a geocoder). */
    private fun geocode(context: Context, lat: Double, lng: Double, result: (List<Address>) -> Unit) {
        // Geocoder.getFromLocation blocks while it looks up, so it runs on a plain worker thread;
        // each call starts a new one.
        Thread {
            val found: List<Address> = try {
                // At most ten results; a null list, no geocoder or any exception all become an
                // empty list, so the callback runs in every case.
                if (Geocoder.isPresent()) Geocoder(context, Locale.getDefault()).getFromLocation(lat, lng, 10) ?: emptyList() else emptyList()
            } catch (e: Exception) {
                emptyList()
            }
            // Posting to the main handler hands results back on the thread the listeners and
            // callbacks expect.
            main.post { result(found) }
        }.start()
    }

    /** A fix with its address (the geocoder's first line) and point of interest. */
    private class Fix(val location: Location, val address: Address?) : AMapLocationWrapper {
        /**
         * Without an address the coordinates stand in, with six decimals and a US locale so the
         * separator is a dot: 39.9042, 116.4074 becomes 39.904200,116.407400.
         */
        override fun getAddress(): String = address?.getAddressLine(0) ?: String.format(Locale.US, "%.6f,%.6f", location.latitude, location.longitude)
        /**
         * A Fix is only ever built from a delivered location, so the code is always 0.
         */
        override fun getErrorCode(): Int = 0
        override fun getLatitude(): Double = location.latitude
        override fun getLongitude(): Double = location.longitude
        override fun getPoiName(): String = address?.featureName ?: ""
    }

    /** Fixes from every enabled provider but the passive one, on the main looper. */
    private inner class Client(context: Context) : AMapLocationClientWrapper(context), LocationListener {
        private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        private var option = AmapLocationClientOptionWrapper()
        /**
         * Guards the last-known fixes posted by startLocation: one that lands after stopLocation
         * is dropped.
         */
        private var started = false

        override fun setAmapClientLocationOption(option: AmapLocationClientOptionWrapper) {
            this.option = option
        }

        @SuppressLint("MissingPermission")
        override fun startLocation() {
            started = true
            // getProviders(true) lists enabled providers only; the passive one is skipped because
            // it only relays fixes requested elsewhere.
            for (provider in manager.getProviders(true)) {
                if (provider == LocationManager.PASSIVE_PROVIDER) continue
                // A minimum distance of 0 means every update at the option's interval is
                // delivered, with callbacks on the main looper.
                manager.requestLocationUpdates(provider, option.interval, 0f, this, Looper.getMainLooper())
                // The cached fix gives a quick first answer; posting it lets startLocation return
                // first, and with several providers the listener may get several cached fixes.
                manager.getLastKnownLocation(provider)?.let { main.post { if (started) onLocationChanged(it) } }
            }
        }

        override fun stopLocation() {
            started = false
            // removeUpdates drops this listener from every provider at once.
            manager.removeUpdates(this)
        }

        override fun isStarted(): Boolean = started

        override fun onLocationChanged(location: Location) {
            // With onceLocation the client stops before the address lookup, so further fixes are
            // ignored while the first is still being geocoded.
            if (option.onceLocation) stopLocation()
            if (!option.needAddress) {
                locationListener?.onLocationChanged(Fix(location, null))
                return
            }
            // firstOrNull is null when the lookup finds nothing, and Fix then falls back to the
            // coordinates.
            geocode(context, location.latitude, location.longitude) { locationListener?.onLocationChanged(Fix(location, it.firstOrNull())) }
        }

        @Deprecated("Deprecated in Java")
        override fun onStatusChanged(provider: String?, status: Int, extras: android.os.Bundle?) {}

        override fun onProviderEnabled(provider: String) {}

        override fun onProviderDisabled(provider: String) {}
    }
}
