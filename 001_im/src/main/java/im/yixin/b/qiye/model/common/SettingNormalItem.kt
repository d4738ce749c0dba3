/*
 * Plain setting row with an optional icon id, title, tail text, arrow flag and tag.
 */
package im.yixin.b.qiye.model.common

class SettingNormalItem(var resId: Int? = null, var title: String = "", var tail: String = "", var showArrow: Boolean = true, var tag: Int? = 0) : SettingItem()
