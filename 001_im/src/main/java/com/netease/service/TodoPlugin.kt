package com.netease.service

/**
 * Resolved under "qiye_android_todo", which getPluginImpName leaves unmapped.
 */
interface TodoPlugin : BasePlugin {
    fun newTaskMessageTable(): Any

    fun newTaskTable(): Any

    fun newLabelTable(): Any
}
