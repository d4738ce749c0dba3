package com.netease.service

import android.content.Context

/**
 * 插件必须做的事情
 * */
interface BasePlugin {
    /**
     * 获取插件名字
     * */
    fun getPluginName(): String

    /**
     * 初始化插件
     * */
    fun init(context: Context)

    /**
     * 注册事件
     * */
    fun initListeners(context: Context)

    /**
     * 登录成功之后的操作
     * */
    fun afterLogin(cmds: Set<Int>) {}

    /**
     * 退出登录时的操作
     * */
    fun onLogOut(){}


    /**
     * 用户点同意时的操作
     * */
    fun onUserAgreeProtocol() {}
}
