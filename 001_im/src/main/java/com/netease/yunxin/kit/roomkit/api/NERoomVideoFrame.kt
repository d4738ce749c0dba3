/*
 * A mutable frame for pushExternalVideoFrame whose fields all start at zero or null until the
 * caller fills them.
 */
package com.netease.yunxin.kit.roomkit.api

class NERoomVideoFrame {
    enum class Format { I420, NV21, RGBA, TEXTURE_OES, TEXTURE_RGB }

    var width: Int = 0
    var height: Int = 0
    var rotation: Int = 0
    var format: Format? = null
    var timeStamp: Long = 0
    var data: ByteArray? = null
    var textureId: Int = 0
    var transformMatrix: FloatArray? = null
}
