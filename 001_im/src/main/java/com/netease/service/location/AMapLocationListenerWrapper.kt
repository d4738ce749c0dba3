/*
 * Callback that receives each reported location as an AMapLocationWrapper.
 */
package com.netease.service.location

interface AMapLocationListenerWrapper{
    fun onLocationChanged(aMapLocation: AMapLocationWrapper)
}
