/*
 * Callback contract for reacting to contact data updates.
 */
package im.yixin.b.qiye.module.contact

interface DataUpdateListener {
    fun onUpdate()
}
