package com.netease.yunxin.kit.roomkit.impl.model

/** A failed server reply raised as an exception; launch(callback) reports its code. */
class NEResultException(val code: Int, message: String?) : Exception(message)
