package com.netease.service.main

interface MainTabInterface {
    /**
     * tab页索引
     */
    fun getTabIndex(): Int

    /**
     * tab页layout的id
     */
    fun getLayoutResId(): Int
}
