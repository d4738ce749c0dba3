/*
 * Fetches the auth service from the room kit singleton, as a function object that a lazy delegate
 * can take.
 */
package com.netease.yunxin.flutter.plugins.roomkit

import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.api.service.NEAuthService

internal object AuthServiceLookup: () -> NEAuthService {
    override operator fun invoke(): NEAuthService {
        return NERoomKit.instance.getService(NEAuthService::class.java)
    }

}
