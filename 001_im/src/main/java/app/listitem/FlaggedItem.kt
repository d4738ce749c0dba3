/*
 * Items report type -99 when flagged and -100 otherwise, via isFlagged.
 */
package app.listitem

interface FlaggedItem : TypedItem {
    fun isFlagged(): Boolean

    override val itemType: Int
        get() = if (isFlagged()) -99 else -100
}
