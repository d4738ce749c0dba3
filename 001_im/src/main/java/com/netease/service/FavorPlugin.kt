/*
 * Declares a plugin type adding no members beyond those of BasePlugin.
 */
package com.netease.service

interface FavorPlugin : BasePlugin {
}
