/*
 * Lets callers that hold this plugin type ask whether isTakingPhoto is true.
 */
package com.netease.service

interface PickImagePlugin : BasePlugin {
    fun isTakingPhoto(): Boolean
}
