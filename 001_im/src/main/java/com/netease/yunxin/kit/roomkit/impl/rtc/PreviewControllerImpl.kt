/*
 * Drives local camera preview, beauty effects, virtual background and last-mile network probing by
 * delegating each call to the RTCRepository instance chosen by roomUuid. Calls that need a running
 * engine go through initRTC first, which initializes the repository once with log settings, server
 * addresses from serverConfig and the logged-in account's rtcKey, and registers rtcCallback.
 * Engine callbacks for probe results, probe quality and virtual background are turned into
 * room-kit types and handed to the listener registry through postLaunch. stopPreview can release
 * the repository and clear the init flag, so the next call that needs the engine initializes it
 * again.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import android.opengl.EGLContext
import android.text.TextUtils
import com.netease.lava.api.IVideoRender
import com.netease.lava.nertc.sdk.LastmileProbeConfig
import com.netease.lava.nertc.sdk.LastmileProbeResult
import com.netease.lava.nertc.sdk.NERtcCallbackEx
import com.netease.lava.nertc.sdk.NERtcOption
import com.netease.lava.nertc.sdk.NERtcServerAddresses
import com.netease.lava.nertc.sdk.video.NERtcBeautyEffectType
import com.netease.lava.nertc.sdk.video.NERtcVirtualBackgroundSource
import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.roomkit.api.NEPreviewRoomListener
import com.netease.yunxin.kit.roomkit.api.NEPreviewRoomRtcController
import com.netease.yunxin.kit.roomkit.api.NERoomBeautyEffectType
import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.api.NERoomRtcController
import com.netease.yunxin.kit.roomkit.api.NERoomVideoFrame
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcLastmileProbeConfig
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcLastmileProbeOneWayResult
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcLastmileProbeResult
import com.netease.yunxin.kit.roomkit.api.model.NERoomVirtualBackgroundSource
import com.netease.yunxin.kit.roomkit.api.model.NERtcServerConfig
import com.netease.yunxin.kit.roomkit.api.service.NEAuthService
import com.netease.yunxin.kit.roomkit.api.service.NEPreviewRoomOptions
import com.netease.yunxin.kit.roomkit.api.service.NEPreviewRoomParams
import com.netease.yunxin.kit.roomkit.api.view.NERoomVideoView
import com.netease.yunxin.kit.roomkit.impl.AuthServiceImpl
import com.netease.yunxin.kit.roomkit.impl.ContextRegistry
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

/**
 * 预览接口实现。
 */
internal open class PreviewControllerImpl(private  val roomUuid : String?= null) : CoroutineRunner(),NEPreviewRoomRtcController {
    /**
     * Guards initRTC: it is set at the start of initRTC and cleared only by stopPreview when the
     * engine is released.
     */
    var alreadyInitRTC: Boolean = false
    //预览配置
    private lateinit var  params:NEPreviewRoomParams
    /**
     * The three lateinit fields are set only by the secondary constructor, so an instance built
     * with the primary constructor must not reach code that reads them, such as listener
     * notification.
     */
    private lateinit var  options:NEPreviewRoomOptions
    /**
     * When null, normalizeToServerAddresses returns null and initRTC passes no server addresses to
     * the option.
     */
    private var serverConfig:NERtcServerConfig?=null
    /**
     * Must be assigned before any rtcCallback event fires, because notifyListeners reads it
     * without a check.
     */
    private lateinit var  previewRoomListenerRegistry:ListenerRegistry<NEPreviewRoomListener>

    /**
     * Resolved on first use from roomUuid, so the roomUuid given at construction decides which
     * repository every call reaches.
     */
    private val rtcRepository:RTCRepository by lazy { RTCRepository.getInstance(roomUuid) }
    /**
     * Registered with the repository only inside initRTC, and only when an rtcKey is present. Each
     * override forwards its event to listeners through notifyListenersDelay.
     */
    private val rtcCallback: NERtcCallbackEx = object : NERtcCallbackWrapper() {
        override fun onLastmileProbeResult(result: LastmileProbeResult?) {
            super.onLastmileProbeResult(result)
            // A null probe result is dropped and listeners hear nothing.
            if (result == null) {
                return
            }
            // Copies state and rtt, then packet loss, jitter and available bandwidth for the
            // uplink and the downlink into two one-way results.
            notifyListenersDelay {
                val uplink = result.uplinkReport
                val downlink = result.downlinkReport
                it.onRtcLastmileProbeResult(
                    NERoomRtcLastmileProbeResult(
                        result.state,
                        result.rtt,
                        NERoomRtcLastmileProbeOneWayResult(
                            uplink.packetLossRate,
                            uplink.jitter,
                            uplink.availableBandwidth
                        ),
                        NERoomRtcLastmileProbeOneWayResult(
                            downlink.packetLossRate,
                            downlink.jitter,
                            downlink.availableBandwidth
                        )
                    )
                )
            }
        }

        override fun onLastmileQuality(quality: Int) {
            super.onLastmileQuality(quality)
            notifyListenersDelay { it.onRtcLastmileQuality(quality) }
        }

        override fun onVirtualBackgroundSourceEnabled(enabled: Boolean, reason: Int) {
            RoomLog.i(TAG, "preview onVirtualBackgroundSourceEnabled, enabled:$enabled，reason:$reason")
            notifyListenersDelay { it.onRtcVirtualBackgroundSourceEnabled(enabled, reason) }
        }
    }

    /**
     * Delegates to the primary constructor with roomUuid null, so this instance uses the
     * repository returned for a null roomUuid.
     */
    constructor(params:NEPreviewRoomParams,
                options:NEPreviewRoomOptions,
                serverConfig:NERtcServerConfig?,
                previewRoomListenerRegistry:ListenerRegistry<NEPreviewRoomListener>) : this() {
        this.params = params
        this.options = options
        this.serverConfig = serverConfig
        this.previewRoomListenerRegistry = previewRoomListenerRegistry
    }

    override fun isSupported(): Boolean {
        return true
    }

    /**
     * initRTC runs first so the canvas is set on an initialized repository.
     */
    override fun setupLocalVideoRender(videoRender: IVideoRender?): Int {
        RoomLog.i(TAG,"setupLocalVideoRender: videoRender=$videoRender")
        initRTC()
        return handleResult(rtcRepository.setupLocalVideoCanvas(videoRender))
    }

    override fun addBeautyFilter(path: String): Int {
        RoomLog.i(TAG,"addBeautyFilter path:$path")
        return handleResult(rtcRepository.addBeautyFilter(path))
    }

    /**
     * Returns 0 whatever the repository does, as do removeBeautySticker and stopBeauty.
     */
    override fun removeBeautyFilter(): Int {
        RoomLog.i(TAG,"removeBeautyFilter")
        rtcRepository.removeBeautyFilter()
        return 0
    }

    override fun addBeautySticker(path: String): Int {
        RoomLog.i(TAG,"addBeautySticker path: $path")
        return handleResult(rtcRepository.addBeautySticker(path))
    }

    override fun removeBeautySticker(): Int {
        RoomLog.i(TAG,"removeBeautySticker")
        rtcRepository.removeBeautySticker()
        return 0
    }

    override fun enableBeauty(isOpenBeauty: Boolean):Int {
        RoomLog.i(TAG,"enableBeauty")
        return handleResult(rtcRepository.enableBeauty(isOpenBeauty))
    }

    /**
     * The canvas is bound first. The preview starts only if that returns 0; otherwise the nonzero
     * canvas code is returned unchanged.
     */
    override fun startPreview(videoView: NERoomVideoView): Int {
        RoomLog.i(TAG,"startPreview, videoView:$videoView")
        initRTC()
        val res = rtcRepository.setupLocalVideoCanvas(videoView)
        return if (res == 0) {
            handleResult(rtcRepository.startPreview())
        } else {
            res
        }
    }

    override fun setupLocalVideoCanvas(videoView: NERoomVideoView?): Int {
        RoomLog.i("RtcControllerImpl","setupLocalVideoCanvas")
        return handleResult(rtcRepository.setupLocalVideoCanvas(videoView))
    }

    /**
     * The engine is released only when this object is not also an NERoomRtcController, so a
     * subclass that serves as the room controller keeps it alive.
     */
    override fun stopPreview(): Int {
        return stopPreview(this !is NERoomRtcController)
    }

    override fun stopPreview(releaseRtc: Boolean): Int {
        RoomLog.i(TAG, "stopPreview: releaseRtc=$releaseRtc")
        val result = rtcRepository.stopPreview()
        // Release happens only when stopping succeeded and releaseRtc is true. Clearing the flag
        // lets the next initRTC initialize again.
        if(result==0&&releaseRtc){
            rtcRepository.release(roomUuid)
            alreadyInitRTC = false
        }
        return handleResult(result)
    }

    override fun switchCamera(): Int {
        RoomLog.i(TAG,"switchCamera")
        return handleResult(rtcRepository.switchCamera())
    }

    override fun startBeauty(): Int {
        RoomLog.i(TAG,"startBeauty")
        return handleResult(rtcRepository.startBeauty())
    }

    override fun stopBeauty(): Int {
        RoomLog.i(TAG,"stopBeauty");
        rtcRepository.stopBeauty()
        return 0
    }

    override fun setBeautyEffect(beautyType: NERoomBeautyEffectType, level: Float): Int {
        RoomLog.i(TAG,"setBeautyEffect beautyType: $beautyType, level: $level")
        // Maps by position. For example, ordinal 2 selects NERtcBeautyEffectType.values()[2], so
        // both enums must keep the same order, and an ordinal past the SDK enum's size throws.
        return handleResult(rtcRepository.setBeautyEffect(NERtcBeautyEffectType.values()[beautyType.ordinal], level))
    }

    override fun setBeautyFilterLevel(level: Float): Int {
        RoomLog.i(TAG,"setBeautyFilterLevel level: $level")
        return  handleResult(rtcRepository.setBeautyFilterLevel(level))
    }

    override fun startLastmileProbeTest(config: NERoomRtcLastmileProbeConfig): Int {
        RoomLog.i(TAG,"startLastmileProbeTest,config:$config")
        initRTC()
        // Copies the four probe settings field by field into the SDK config.
        return rtcRepository.startLastmileProbeTest(
            LastmileProbeConfig().apply {
                expectedUplinkBitrate = config.expectedUplinkBitrate
                expectedDownlinkBitrate = config.expectedDownlinkBitrate
                probeUplink = config.probeUplink
                probeDownlink = config.probeDownlink
            }
        )
    }

    override fun stopLastmileProbeTest(): Int {
        RoomLog.i(TAG,"stopLastmileProbeTest")
        // Stopping also runs initRTC, so the engine is initialized even if no probe was started.
        initRTC()
        return rtcRepository.stopLastmileProbeTest()
    }

    override fun startPreview(): Int {
        RoomLog.i(TAG,"startPreview")
        initRTC()
        return handleResult(rtcRepository.startPreview())
    }

    /**
     * Runs its body once until the engine is released. Log settings and server addresses are fixed at this point,
     * so later changes to serverConfig have no effect.
     */
    private fun initRTC() {
        if (!alreadyInitRTC) {
            alreadyInitRTC = true
            val nertcOption = NERtcOption()
            nertcOption.logDir = RoomLog.getNERtcRootPath(ContextRegistry.context)
            nertcOption.logLevel = RtcUtils.getLogLevel()
            nertcOption.serverAddresses = normalizeToServerAddresses(serverConfig)
            // Unchecked cast: an auth service of any other class throws ClassCastException here.
            val authService = NERoomKit.instance.getService(NEAuthService::class.java) as AuthServiceImpl
            val accountInfo = authService.accountInfo
            // Without an rtcKey, nothing is initialized and no callback is added, yet
            // alreadyInitRTC stays true, so later calls do not retry until stopPreview releases
            // the engine.
            if (!TextUtils.isEmpty(accountInfo?.rtcKey)){
                rtcRepository.initialize(ContextRegistry.context,roomUuid,accountInfo?.rtcKey!!,nertcOption)
                rtcRepository.addListener(rtcCallback)
            }else{
                RoomLog.e(TAG,"initRTC bug appKey is empty")
            }
        }
    }

    private fun notifyListeners(action: (NEPreviewRoomListener) -> Unit) {
        previewRoomListenerRegistry.notifyListeners { action(it) }
    }

    /**
     * Queues the notification with postLaunch instead of invoking listeners inside the engine
     * callback.
     */
    private fun notifyListenersDelay(action: (NEPreviewRoomListener) -> Unit) {
        postLaunch {
            notifyListeners(action)
        }
    }

     /**
      * Returns its input unchanged for every value: 0 stays 0 and any error code passes through.
      */
     protected fun handleResult(result: Int): Int{
        return if (result == 0) {0} else result
    }

    /**
     * Copies every address field and the IPv6 flag one to one. A null config gives null.
     */
    fun normalizeToServerAddresses(from: NERtcServerConfig?): NERtcServerAddresses? {
        if (from == null) {
            return null
        }
        return NERtcServerAddresses().also {
            it.channelServer = from.channelServer
            it.statisticsServer = from.statisticsServer
            it.roomServer = from.roomServer
            it.compatServer = from.compatServer
            it.nosLbsServer = from.nosLbsServer
            it.nosUploadSever = from.nosUploadSever
            it.nosTokenServer = from.nosTokenServer
            it.useIPv6 = from.useIPv6

            it.cloudProxyServer = from.cloudProxyServer
            it.webSocketProxyServer = from.webSocketProxyServer
            it.quicProxyServer = from.quicProxyServer
            it.mediaProxyServer = from.mediaProxyServer
        }
    }

    override fun setVideoFrameCallback(textureWithI420: Boolean, callback: (NERoomVideoFrame) -> Boolean) {
        RoomLog.i(TAG,"setVideoFrameCallback")
        rtcRepository.setVideoFrameCallback(textureWithI420, callback)
    }

    override fun enableVirtualBackground(
        enabled: Boolean,
        backgroundSource: NERoomVirtualBackgroundSource?
    ): Int {
        RoomLog.i(TAG, "enableVirtualBackground enabled: $enabled ,backgroundSource: $backgroundSource")
        // A null source stays null. Otherwise type, color, source and blur degree are passed
        // positionally to the SDK constructor.
        val  backSource = if (backgroundSource!=null) NERtcVirtualBackgroundSource(backgroundSource.backgroundSourceType,backgroundSource.color,backgroundSource.source,backgroundSource.blurDegree) else null

        return handleResult(rtcRepository.enableVirtualBackground(enabled, backSource))
    }

    override fun getEglContext(): EGLContext{
        // Unchecked cast of the repository's EGL context to android.opengl.EGLContext.
        return rtcRepository.getOrCreateEglBase().eglBaseContext.eglContext as EGLContext
    }

    companion object {
        private const val TAG = "PreviewControllerImpl"
    }
}
