/*
 * Wraps another response-body converter and, after each conversion, passes any NEResult to an
 * HttpErrorReporter before returning the converted value unchanged. Non-NEResult values pass
 * through without reporting.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.model.NEResult

import java.io.IOException

import okhttp3.ResponseBody

import retrofit2.Converter

internal class ErrorInterceptorConverter(
    private val httpErrorReporter: HttpErrorReporter,
    private val proxy: Converter<ResponseBody, Any>
) :
    Converter<ResponseBody, Any> {

    @Throws(IOException::class)
    override fun convert(value: ResponseBody): Any? {
        val result = proxy.convert(value)
        // Every NEResult is reported, whatever its code; a null requestId is reported as an empty
        // value.
        if (result is NEResult<*>) {
            httpErrorReporter.reportHttpErrorEvent(
                HttpErrorReporter.ErrorEvent(
                    result.code,
                    result.msg,
                    result.requestId.orEmpty()
                )
            )
        }
        return result
    }
}
