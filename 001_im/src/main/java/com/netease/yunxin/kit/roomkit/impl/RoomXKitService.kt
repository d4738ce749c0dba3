package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.corekit.XKitService
import com.netease.yunxin.kit.roomkit.api.NERoomKit

/** The room kit as XKit knows it: registered under its name with the app key it runs with. */
internal class RoomXKitService(val appKey: String) : XKitService {
    override val serviceName: String = "RoomKit"

    override val versionName: String
        get() = NERoomKit.instance.sdkVersions.roomKitVersion
}
