/*
 * Supplies email container creation; currently always yields null, so callers must handle null.
 */
package com.netease.service.email

object EmailPluginHelper {
    @JvmStatic
    fun createEmailContainerFragment(): AbstractEmailContainerFragment? {
        return null
    }
}
