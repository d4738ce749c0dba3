/*
 * Declares one integer itemType that implementers, such as FlaggedItem, supply.
 */
package app.listitem

interface TypedItem {
    val itemType: Int
}
