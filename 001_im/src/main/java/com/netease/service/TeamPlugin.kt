/*
 * Declares the team module's contract, which exposes only a group name.
 */
package com.netease.service

interface TeamPlugin : BasePlugin {

    /**
     * 获取群组名
     */
    fun getName(): String
}
