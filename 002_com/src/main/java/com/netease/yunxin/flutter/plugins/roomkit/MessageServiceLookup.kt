/*
 * Fetches the message channel service from the room kit singleton, in the function form that a
 * lazy delegate accepts.
 */
package com.netease.yunxin.flutter.plugins.roomkit

import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.api.service.NEMessageChannelService

internal object MessageServiceLookup: () -> NEMessageChannelService {
    override operator fun invoke(): NEMessageChannelService {
        return NERoomKit.instance.getService(NEMessageChannelService::class.java)
    }
}
