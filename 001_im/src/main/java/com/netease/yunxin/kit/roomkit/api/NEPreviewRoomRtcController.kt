/*
 * Camera preview, beauty effects, virtual background and last-mile network probes before a room is
 * joined. Most calls return an Int status instead of throwing, and probe results come through
 * NEPreviewRoomListener.
 */
package com.netease.yunxin.kit.roomkit.api

import android.opengl.EGLContext
import com.netease.lava.api.IVideoRender
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcLastmileProbeConfig
import com.netease.yunxin.kit.roomkit.api.model.NERoomVirtualBackgroundSource
import com.netease.yunxin.kit.roomkit.api.view.NERoomVideoView

interface NEPreviewRoomRtcController {
    fun isSupported(): Boolean
    fun setupLocalVideoRender(videoRender: IVideoRender?): Int
    fun addBeautyFilter(path: String): Int
    fun removeBeautyFilter(): Int
    fun addBeautySticker(path: String): Int
    fun removeBeautySticker(): Int
    fun enableBeauty(isOpenBeauty: Boolean): Int
    /**
     * There are two startPreview overloads: this one takes the view to render into, and the one
     * further down takes no view.
     */
    fun startPreview(videoView: NERoomVideoView): Int
    /**
     * Takes a nullable view, so null is accepted here.
     */
    fun setupLocalVideoCanvas(videoView: NERoomVideoView?): Int
    fun stopPreview(): Int
    /**
     * Overload of stopPreview with a releaseRtc flag.
     */
    fun stopPreview(releaseRtc: Boolean): Int
    fun switchCamera(): Int
    fun startBeauty(): Int
    fun stopBeauty(): Int
    /**
     * beautyType reaches the engine by ordinal, so the declaration order of NERoomBeautyEffectType
     * matters here.
     */
    fun setBeautyEffect(beautyType: NERoomBeautyEffectType, level: Float): Int
    fun setBeautyFilterLevel(level: Float): Int
    fun startLastmileProbeTest(config: NERoomRtcLastmileProbeConfig): Int
    fun stopLastmileProbeTest(): Int
    fun startPreview(): Int
    /**
     * The callback gets each NERoomVideoFrame and returns a Boolean.
     */
    fun setVideoFrameCallback(textureWithI420: Boolean, callback: (NERoomVideoFrame) -> Boolean)
    /**
     * The background source is nullable, so enabling or disabling can be called without one.
     */
    fun enableVirtualBackground(enabled: Boolean, backgroundSource: NERoomVirtualBackgroundSource?): Int
    fun getEglContext(): EGLContext
}
