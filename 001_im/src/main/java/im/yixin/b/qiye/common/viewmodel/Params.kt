/*
 * Holds an id and whether that id is a uid.
 */
package im.yixin.b.qiye.common.viewmodel

data class Params(
    val isUid: Boolean,
    val id: String
)
