// Stand-in for the XKit core kit (com.netease.yunxin.kit:corekit), the maker's library, not
// served: the registry of the kits running in the app and the app key they report under.
package com.netease.yunxin.kit.corekit

class XKit private constructor() {
    private val services = LinkedHashMap<String, XKitService>()

    fun registerService(service: XKitService) {
        services[service.serviceName] = service
    }

    fun getService(serviceName: String): XKitService? = services[serviceName]

    companion object {
        private val instance = XKit()

        @JvmStatic
        var defaultKey: String? = null
            private set

        @JvmStatic
        fun instance(): XKit = instance

        @JvmStatic
        fun setDefaultKey(appKey: String) {
            defaultKey = appKey
        }
    }
}

/** A kit that registers itself with XKit. */
interface XKitService {
    val serviceName: String
    val versionName: String
}
