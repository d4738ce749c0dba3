package com.netease.yunxin.kit.roomkit.api.service

/** Marker of the services NERoomKit.getService hands out. */
interface NEBaseService
