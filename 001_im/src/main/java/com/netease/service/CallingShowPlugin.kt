/*
 * Declares a plugin contract over BasePlugin whose own members all take the current Activity, and
 * one of them returns a View built for a given ViewGroup.
 */
package com.netease.service

import android.app.Activity
import android.view.View
import android.view.ViewGroup

interface CallingShowPlugin : BasePlugin {
    /**
     * 开启音乐彩铃功能
     * */
    fun beginCallingShow(context: Activity)

    /**
     * 结束彩铃
     * */
    fun endCallingShow(context: Activity)

    /**
     * 配置彩铃当界面
     * */
    fun addCallingShowSettingView(context: Activity, ly: ViewGroup): View

    /**
     * 退出彩铃配置页面
     */
    fun quitSettingView(context: Activity)

    /**
     * 权限页返回时
     * */
    fun onPermissionGrantBack(context: Activity, requestCode: Int)
}
