/*
 * Describes one downloadable language template, reporting a fixed size of 100 and deriving both
 * its remote and local paths from templateFileUrl.
 */
package im.yixin.b.qiye.module.language

import download.DownloadItem
import im.yixin.b.qiye.model.cache.AppCache
import java.io.File

class LanguageSelect : DownloadItem {
    var lang: String? = null
    var langCode: String? = null
    var versionCode: Long = 0
    var templateFileUrl: String? = null

    override fun getRemoteUrl(): String {
        return templateFileUrl ?: ""
    }

    override fun getSize(): Long {
        return 100
    }

    override fun getLocalUrl(): String {
        // The full URL string, not just a file name, is formatted into the cache file's name, so a
        // null URL yields "null_lan.json".
        return File(AppCache.getContext().cacheDir, String.format("%s_lan.json", templateFileUrl)).getAbsolutePath()
    }
}
