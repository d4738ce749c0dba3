/*
 * Declares a BasePlugin extension that creates UrgeViewControllerInterface objects and returns
 * nullable String and Boolean values.
 */
package com.netease.service

import com.netease.service.nim.UrgeViewControllerInterface

interface EventStatPlugin : BasePlugin {
    fun newUrgeViewController(): UrgeViewControllerInterface

    fun getAccount(): String?

    fun currentHaveUrge(): Boolean?

    fun onNimSyncComplete()
}
