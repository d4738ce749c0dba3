/*
 * Counts outstanding requests for each version string: addVersion sets the count, and each release
 * lowers it by one. The consumer is called once, when the count reaches zero.
 */
package app.contact.search

import androidx.core.util.Consumer
import app.log.LogHelper

object RequestCounter {

    private var countMap = HashMap<String, Int>()

    @Synchronized
    fun addVersion(version: String, count: Int) {
        // An existing count for the same version is replaced, not added to.
        countMap[version] = count
        LogHelper.logPlain("RequestHolder", "add version: $version  count: $count")
    }

    /**
     * 将版本计数减一，归零时移除该版本并回调
     */
    @Synchronized
    fun release(version: String, consumer: Consumer<Boolean>?) {
        if (countMap[version] == null) {
            LogHelper.logPlain("RequestHolder", "version: $version is null")
            return
        }
        // For example, with a count of 2, the first release stores 1. The second removes the
        // version and calls the consumer, and later releases only log.
        val countNow = countMap[version]!! - 1
        LogHelper.logPlain("RequestHolder", "version: $version, count: $countNow")
        if (countNow == 0) {
            countMap.remove(version)
            consumer?.accept(true)
        } else {
            countMap[version] = countNow
        }
    }

    /**
     * 移除指定版本
     */
    @Synchronized
    fun removeVersion(version: String?) {
        countMap.remove(version)
    }
}
