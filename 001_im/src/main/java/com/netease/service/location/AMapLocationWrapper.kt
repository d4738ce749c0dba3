/*
 * Read-only view of one location result, with a nullable error code.
 */
package com.netease.service.location

interface  AMapLocationWrapper {
    fun getAddress(): String
    fun getErrorCode(): Int?
    fun getLatitude(): Double
    fun getLongitude(): Double
    fun getPoiName(): String
}
