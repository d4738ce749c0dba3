package com.netease.service.todo

import com.netease.service.PluginCenter
import kotlin.jvm.JvmStatic

class TodoPluginHelper {
    companion object {
        @JvmStatic
        fun newLabelTable(): Any? {
            return PluginCenter.getTodoPlugin()?.newLabelTable()
        }

        @JvmStatic
        fun newTaskTable(): Any? {
            return PluginCenter.getTodoPlugin()?.newTaskTable()
        }

        @JvmStatic
        fun newTaskMessageTable(): Any? {
            return PluginCenter.getTodoPlugin()?.newTaskMessageTable()
        }
    }
}
