/*
 * Serializable reply holding today's sent count, the permission flag and the daily limit;
 * getCurrentCount derives the remaining allowance from the two counts.
 */
package im.yixin.b.qiye.network.http.res

import java.io.Serializable

class SmsPermissionAndCountRes : Serializable {
    var alreadySendSmsNumber:Int = 0 // 当天已经发了的请条数
    var hasSmsPermission:Boolean = false // 是否拥有企信功能
    var maxSendSmsNumberPerDay:Int = 0 // 当天允许发送企信总数

    fun getCurrentCount():Int{
        // For example, 50 allowed and 12 already sent gives 38.
        return maxSendSmsNumberPerDay - alreadySendSmsNumber
    }

    fun getCanSendToady():Boolean{
        return true
    }

}
