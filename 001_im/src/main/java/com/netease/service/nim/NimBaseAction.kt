/*
 * Defines callbacks for remote events, permission results and account selection. Only the
 * permission-result method lacks a default body.
 */
package com.netease.service.nim

import java.util.ArrayList

interface NimBaseAction {
    fun onReceived(remote: RemoteInterface) {}
    fun onReceiveRemote(remote: RemoteInterface) {}
    /**
     * Has no default body, so every implementer must define it.
     */
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ): Boolean

    fun onSelectedAccountsResult(accounts: ArrayList<String>) {}
    fun onSelectedAccountFail() {}
    fun onGetPermission(requestCode: Int) {}
}
