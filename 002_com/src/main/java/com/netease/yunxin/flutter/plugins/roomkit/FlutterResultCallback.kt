/*
 * Adapts a room kit callback to a Flutter result. The mapper turns code, message and data into the
 * reply value, and any exception it throws is sent as an error instead.
 */
package com.netease.yunxin.flutter.plugins.roomkit

import com.netease.yunxin.flutter.plugins.roomkit.pigeon.Pigeon
import com.netease.yunxin.kit.roomkit.api.NECallback

class FlutterResultCallback<U, T>(
    private val flutterResult: Pigeon.Result<U>,
    private val mapper: (code: Int, message: String?, data: T?) -> U?,
) : NECallback<T> {
    override fun onResult(code: Int, message: String?, data: T?) {
        val result = runCatching {
            mapper(code, message, data)
        }
        result.onSuccess(flutterResult::success)
        result.onFailure(flutterResult::error)
    }
}
