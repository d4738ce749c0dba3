/*
 * Wraps a remote URL, a local URL and a size as a DownloadItem.
 */
package im.yixin.b.qiye.module.favor.helper

import download.DownloadItem

class ResDownloadModel(private val remoteUrl: String, private val localUrl: String, private val rawSize: Long) : DownloadItem {
    override fun getRemoteUrl(): String = remoteUrl

    override fun getLocalUrl(): String = localUrl

    override fun getSize(): Long {
        // A size of zero or below reports 1; rawSize -1 gives 1.
        return if (rawSize <= 0) 1 else rawSize
    }
}
