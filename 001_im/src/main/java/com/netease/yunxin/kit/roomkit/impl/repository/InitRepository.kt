/*
 * Defines the repository that fetches an app's server configuration. Callers use the key-less
 * suspend method, while the Retrofit service named by serviceType takes the app key as a path
 * segment of its GET request.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.api.model.NEServerConfig
import com.netease.yunxin.kit.roomkit.impl.model.NEResult

import retrofit2.http.GET
import retrofit2.http.Path

interface InitRepository : RetrofitRepository<InitRepository.RetrofitInitService> {
    override val serviceType: Class<RetrofitInitService>
        get() = RetrofitInitService::class.java

    suspend fun fetchSkuEnv(): NEResult<NEServerConfig>

    interface RetrofitInitService {
        // The appKey argument replaces {appKey} in this relative URL.
        @GET("scene/apps/{appKey}/v1/skuEnv")
        suspend fun fetchSkuEnv(
            @Path("appKey") appKey: String
        ): NEResult<NEServerConfig>
    }
}
