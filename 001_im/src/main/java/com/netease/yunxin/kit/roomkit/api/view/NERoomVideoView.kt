package com.netease.yunxin.kit.roomkit.api.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.netease.lava.nertc.sdk.video.NERtcVideoView

/** A view that shows one video stream; the engine draws on its inner view. */
open class NERoomVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    val rtcVideoView: NERtcVideoView = NERtcVideoView(context).also { addView(it) }
}
