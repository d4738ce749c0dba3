/*
 * Mutable location request options; by default it is not single-shot, no address is requested, and
 * the interval is 30000.
 */
package com.netease.service.location

class AmapLocationClientOptionWrapper {
    var onceLocation = false
    var needAddress = false
    var interval = 30000L
}
