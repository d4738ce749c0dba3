/*
 * Exposes an integer itemType so rows of different kinds can be told apart.
 */
package im.yixin.b.qiye.module.work.model

interface SectionEntity {
    val itemType:Int
}
