/*
 * Exposes a forwarded cloud file's nullable URL and name and its size.
 */
package com.netease.service.clouddisk

interface CloudFileForwardModelInterface {
    fun getUrl(): String?
    fun getName(): String?
    fun getSize(): Long
}
