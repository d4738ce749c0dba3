package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NERoomChatController

/** Runs the action when the room has a chatroom; otherwise answers the callback with -1. */
internal fun <T> ensureSupportedThenRun(controller: NERoomChatController, callback: NECallback<T>?, action: () -> Unit) {
    if (controller.isSupported) {
        action()
    } else {
        callback?.onResult(-1, "chatroom not supported", null)
    }
}
