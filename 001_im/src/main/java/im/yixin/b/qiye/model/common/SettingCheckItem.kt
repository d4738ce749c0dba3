package im.yixin.b.qiye.model.common

/**
 * tag and tagCompare both default to 0, so an item built with defaults starts checked even though
 * isChecked defaults to false.
 */
class SettingCheckItem(var title: String = "", var desc: String = "", var tagCompare: Int? = 0, var tag: Int? = 0, private var isChecked: Boolean = false) : SettingItem() {

    init {
        // When both tags are given, the checked state is whether they match
        if (tag != null && tagCompare != null) {
            isChecked = tag == tagCompare
        }
    }

    fun isChecked(): Boolean {
        return isChecked
    }

    fun setChecked(checked: Boolean) {
        isChecked = checked
    }
}
