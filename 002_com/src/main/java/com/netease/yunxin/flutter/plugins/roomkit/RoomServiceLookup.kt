/*
 * Fetches the room service from the room kit singleton, as a function object usable with a lazy
 * delegate.
 */
package com.netease.yunxin.flutter.plugins.roomkit

import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.api.service.NERoomService

internal object RoomServiceLookup: () -> NERoomService {
    override operator fun invoke(): NERoomService {
        return NERoomKit.instance.getService(NERoomService::class.java)
    }
}
