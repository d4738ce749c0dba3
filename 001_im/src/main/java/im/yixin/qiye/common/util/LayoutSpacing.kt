/*
 * Chooses one base spacing when the object is first initialized: 8 on large or larger screens,
 * otherwise 5. doubleSpacing is twice that base (16 or 10), and smallSpacing equals it (8 or 5).
 */
package im.yixin.qiye.common.util

import android.content.Context
import im.yixin.b.qiye.model.cache.AppCache

object LayoutSpacing {
    private var spacing = 5
    private var largeSpacing = 8

    @JvmStatic
    var doubleSpacing: Int

    @JvmStatic
    var smallSpacing: Int


    /**
     * This runs once, using the context from AppCache, so both values keep whatever screen class
     * was seen at that moment.
     */
    init {
        val spacing2: Int
        var context: Context = AppCache.getContext()
        spacing2 = if (MainThreadUtil.isTablet(context)) {
            largeSpacing
        } else {
            spacing
        }
        doubleSpacing = spacing2 * 2
        val spacing3: Int
        context = AppCache.getContext()
        spacing3 = if (MainThreadUtil.isTablet(context)) {
            largeSpacing
        } else {
            spacing
        }
        smallSpacing = spacing3
    }
}
