/*
 * Holds the state of a room preview: the params, options and optional server config it was built
 * with, plus a registry of preview listeners. The preview controller is built from these on first
 * access. The controller receives the same registry that add/removePreviewRoomListener change.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.roomkit.api.NEPreviewRoomContext
import com.netease.yunxin.kit.roomkit.api.NEPreviewRoomListener
import com.netease.yunxin.kit.roomkit.api.model.NEServerConfig
import com.netease.yunxin.kit.roomkit.api.service.NEPreviewRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NEPreviewRoomParams
import com.netease.yunxin.kit.roomkit.impl.rtc.PreviewControllerImpl

/**
 * 预览房间上下文实现类
 */
internal class NEPreviewRoomContextImpl(
    private val params: NEPreviewRoomParams,
    private val options: NEPreviewRoomOptions,
    private val serverConfig: NEServerConfig?
) : NEPreviewRoomContext {
    private val previewRoomListenerRegistry = ListenerRegistry<NEPreviewRoomListener>()

    /**
     * Created on first access. When serverConfig is null, the controller gets a null RTC server
     * config.
     */
    override val previewController: PreviewControllerImpl by lazy {
        PreviewControllerImpl(
            params,
            options,
            serverConfig?.rtcServerConfig,
            previewRoomListenerRegistry
        )
    }

    /**
     * The controller holds this registry, so listeners added before or after it exists are in the
     * set it receives.
     */
    override fun addPreviewRoomListener(listener: NEPreviewRoomListener) {
        previewRoomListenerRegistry.addListener(listener)
    }

    override fun removePreviewRoomListener(listener: NEPreviewRoomListener) {
        previewRoomListenerRegistry.removeListener(listener)
    }
}
