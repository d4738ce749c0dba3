/*
 * Implements the configuration fetch and gains its AuthorizationProvider members by delegating
 * them to the injected provider.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.api.model.NEServerConfig
import com.netease.yunxin.kit.roomkit.impl.AuthorizationProvider
import com.netease.yunxin.kit.roomkit.impl.model.NEResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InitRepositoryImpl(override val authorizationProvider: AuthorizationProvider) :
    InitRepository, AuthorizationProvider by authorizationProvider {
    /**
     * withContext(Dispatchers.IO) runs the network call off the caller's dispatcher, so callers on
     * the main thread are not blocked.
     */
    override suspend fun fetchSkuEnv(): NEResult<NEServerConfig> = withContext(Dispatchers.IO) {
        remote.fetchSkuEnv(appKey)
    }
}
