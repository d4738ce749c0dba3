// Stand-in for the XKit common utils (com.netease.yunxin.kit:common), the maker's library, not
// served: tells listeners when the network comes and goes.
package com.netease.yunxin.kit.common.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkInfo

object NetworkUtils {
    interface NetworkStateListener {
        fun onAvailable(networkInfo: NetworkInfo?)
        fun onLost(networkInfo: NetworkInfo?)
    }

    private val listeners = ListenerRegistry<NetworkStateListener>()
    private var registered = false

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            val info = manager()?.getNetworkInfo(network)
            listeners.notifyListeners { it.onAvailable(info) }
        }

        override fun onLost(network: Network) {
            val info = manager()?.getNetworkInfo(network)
            listeners.notifyListeners { it.onLost(info) }
        }
    }

    private fun manager(): ConnectivityManager? =
        XKitUtils.getApplicationContext()?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    @JvmStatic
    fun registerNetworkStatusChangedListener(listener: NetworkStateListener) {
        listeners.addListener(listener)
        if (!registered) {
            manager()?.registerDefaultNetworkCallback(callback)?.also { registered = true }
        }
    }

    @JvmStatic
    fun unregisterNetworkStatusChangedListener(listener: NetworkStateListener) {
        listeners.removeListener(listener)
    }
}
