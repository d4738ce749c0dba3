/*
 * Serializable app record; index defaults to -1, check to false.
 */
package im.yixin.b.qiye.module.work.model

import java.io.Serializable

class ClientApp(
    val name:String,
    val group: String,
    val index:Int = -1,
    val check:Boolean = false
) : Serializable {
}
