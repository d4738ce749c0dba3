/*
 * Supplies coroutine scopes that run on the main thread and log uncaught failures.
 */
package com.netease.yunxin.kit.roomkit.impl

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal object LifeCycleScopeProvider : () -> CoroutineScope {
    override fun invoke(): CoroutineScope {
        // Each call builds a new scope with its own SupervisorJob, so one failing child does not
        // cancel its siblings or other scopes.
        return CoroutineScope(
            SupervisorJob()
                .plus(Dispatchers.Main.immediate)
                .plus(LifeCycleExceptionHandler(CoroutineExceptionHandler))
        )
    }
}
