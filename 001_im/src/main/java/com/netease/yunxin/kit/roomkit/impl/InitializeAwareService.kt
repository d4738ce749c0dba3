package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NERoomKit

/** A service told when the kit finished initializing; its calls fail until then. */
internal interface InitializeAwareService {
    fun onInitializeComplete(isFirstInitialize: Boolean) {}

    /** Throws (code -1) until the kit is initialized. */
    fun ensureInitialized() {
        if (!NERoomKit.instance.isInitialized) {
            throw com.netease.yunxin.kit.roomkit.impl.model.NEResultException(-1, "SDK not initialized")
        }
    }

    fun <T> performActionIfInitializedOrFail(callback: NECallback<T>, action: () -> Unit) {
        if (NERoomKit.instance.isInitialized) {
            action()
        } else {
            callback.onResult(-1, "SDK not initialized", null)
        }
    }
}
