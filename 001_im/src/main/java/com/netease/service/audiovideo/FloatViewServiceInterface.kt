/*
 * hideFloat has an empty default body, so implementers may omit it.
 */
package com.netease.service.audiovideo

interface FloatViewServiceInterface {
    fun hideFloat() {}
}
