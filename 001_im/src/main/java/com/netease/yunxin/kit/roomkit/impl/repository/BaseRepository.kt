package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.AuthorizationProvider

/** Marker of the shared repositories RepositoryCenter hands out. */
interface BaseRepository

/** A repository that talks to the room server through one Retrofit interface. */
interface RetrofitRepository<T> {
    val authorizationProvider: AuthorizationProvider
    val serviceType: Class<T>

    val remote: T
        get() = RepositoryCenter.ofRepo(RetrofitServiceRepository::class.java).getRetrofitService(serviceType)
}

fun interface HttpHeaderCollector {
    fun collectHeaders(headers: MutableMap<String, String>)
}

/** The shared HTTP client of the room server. */
interface RetrofitServiceRepository : BaseRepository, HttpErrorReporter {
    fun addHttpHeaderCollector(collector: HttpHeaderCollector)
    fun <T> getRetrofitService(service: Class<T>): T
    fun updateServerUrl(url: String)
}
