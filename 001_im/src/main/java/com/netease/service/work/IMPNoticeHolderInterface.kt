/*
 * Callback contract through which a notice holder receives a possibly null remote object.
 */
package com.netease.service.work

import com.netease.service.nim.RemoteInterface

interface IMPNoticeHolderInterface{
    fun onReceiveRemote(remote: RemoteInterface?)
}
