/*
 * Marker interface adding nothing to BasePlugin; PluginCenter has no getter for it.
 */
package com.netease.service

interface PushPlugin : BasePlugin
