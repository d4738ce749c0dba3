package com.netease.yunxin.kit.roomkit.impl.repository

import java.lang.reflect.Type

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

internal class ErrorInterceptorConvertFactory(private val httpErrorReporter: HttpErrorReporter) :
    Converter.Factory() {

    // Wraps the next body converter so each NEResult reaches the reporter; null if none can be created
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // Returning null instead of rethrowing lets Retrofit keep asking the factories after this
        // one for a converter.
        return runCatching {
            val converter: Converter<ResponseBody, Any> =
                retrofit.nextResponseBodyConverter(this, type, annotations)
            ErrorInterceptorConverter(httpErrorReporter, converter)
        }.getOrNull()
    }
}
