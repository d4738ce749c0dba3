/*
 * Orders keys by sortValue ascending, with ties equal; label rides along but never affects
 * comparison, and sortValue changes only through setSortValue.
 */
package app.sms

class SortKey : Comparable<SortKey> {
    private var sortValue: Long = 0
    var label: String = ""

    fun setSortValue(sortValue: Long) {
        this.sortValue = sortValue
    }

    override operator fun compareTo(other: SortKey): Int {
        return if (sortValue < other.sortValue) -1 else if (sortValue > other.sortValue) 1 else 0
    }
}
