/*
 * Runs one meeting pre-check request and hands its reply to the caller. The constructor binds the
 * listener, and then a caller triggers one of the request methods. The first reply with action
 * 2202, 2311 or 2331 unbinds the listener and is then passed to the consumer. Replies with other
 * actions leave the listener bound. The companion turns result codes into a dialog or a toast.
 */
package im.yixin.b.qiye.module.meeting.utils

import android.content.Context
import androidx.core.util.Consumer
import app.dialog.DialogHelper
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.module.meeting.data.AddUpdateNimMeetingReqInfo
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans
import app.meeting.NimMeetingRequests
import remote.RemoteListener
import app.ui.toast.ToastUtil
import sip.CheckMeetingOnlineTrans

class MeetingPreCheck<T>(val callback: Consumer<T>, val reqInfo: AddUpdateNimMeetingReqInfo?) {

    /**
     * Holds the code parsed from an action 2311 reply. It is -1 before any reply and whenever
     * parsing fails.
     */
    var errorCode = -1

    // 接收会议请求的结果，收到后解除监听并回调
    val proxy: RemoteListener = object : RemoteListener() {
        override fun onReceive(remote: Remote?) {
            // A null remote or any other action is ignored, so the listener keeps waiting.
            if (remote != null && remote.action == 2202) {
                // Unbinding happens before the callback runs.
                bind(false)
                callback.accept(remote.body as T?)
            } else if (remote != null && remote.action == 2311) {
                bind(false)
                try {
                    // The resData text is parsed as an int. For example, "461" gives 461, while
                    // null or non-numeric text falls back to -1, so this branch always delivers an
                    // Int.
                    errorCode = Integer.parseInt((remote.body as CheckMeetingOnlineTrans).resData.toString())
                } catch (e: Exception) {
                    errorCode = -1
                }

                callback.accept(errorCode as T?)
            } else if (remote != null && remote.action == 2331) {
                bind(false)
                try {
                    // If delivering the body throws, the exception is caught and a toast is shown
                    // instead of propagating it.
                    callback.accept(remote.body as T?)
                } catch (e: Exception) {
                    ToastUtil.showToast("加入房间失败")
                    errorCode = -1
                }

            }
        }
    }

    init {
        // The listener is bound at construction, before any request method can run, so a reply is
        // never missed.
        proxy.bind(true)
    }

    //创建会议
    fun addMeeting() {
        // reqInfo is forwarded as given, even when it is null.
        NimMeetingRequests.createNimMeeting(reqInfo)
    }

    fun checkMeetingHasEnoughMoney(id: String) {
        NimMeetingRequests.queryNimMeeting(id)
    }

    fun checkMeetingIsLegal() {
        NimMeetingRequests.queryNimRoomList()
    }

    companion object {

        /**
         * Codes 2 and 462 show the no-permission dialog, and 3 and 461 show the low-balance
         * dialog. Code 405 toasts the server's resMsg, or the generic busy text when resMsg is
         * null. Every other code, and any null context, gets the generic toast.
         */
        @JvmStatic
        fun showErrorDialog(context: Context?, trans: FNHttpsTrans) {
            val code = trans.resCode
            if (context != null) {
                when (code) {
                    2, 462 ->
                        DialogHelper.showDialog(context, "无法发起视频会议",
                                "您暂无发起视频会议权限，无法使用此功能，如有疑问，请联系单位管理员。",
                                "", true, null)
                    3, 461 ->
                        DialogHelper.showDialog(context, "无法发起视频会议",
                                "贵公司企业账户余额不足，无法使用此功能，请联系单位管理员充值后使用。",
                                "", true, null)
                    405 -> if (trans.resMsg != null) {
                        ToastUtil.showToast(trans.resMsg)
                    } else {
                        ToastUtil.showToast("系统太忙了，再试一下吧")
                    }
                    else -> ToastUtil.showToast("系统太忙了，再试一下吧")
                }
            } else {
                ToastUtil.showToast("系统太忙了，再试一下吧")
            }
        }

        /**
         * Uses the same mapping for a bare code such as errorCode, except that 405 gets only the
         * generic toast.
         */
        @JvmStatic
        fun showErrorDialog(context: Context?, resultCode: Int) {
            if (context != null) {
                when (resultCode) {
                    2, 462 ->
                        DialogHelper.showDialog(context, "无法发起视频会议",
                                "您暂无发起视频会议权限，无法使用此功能，如有疑问，请联系单位管理员。",
                                "", true, null)
                    3, 461 ->
                        DialogHelper.showDialog(context, "无法发起视频会议",
                                "贵公司企业账户余额不足，无法使用此功能，请联系单位管理员充值后使用。",
                                "", true, null)
                    405 ->
                        ToastUtil.showToast("系统太忙了，再试一下吧")
                    else -> ToastUtil.showToast("系统太忙了，再试一下吧")
                }
            } else {
                ToastUtil.showToast("系统太忙了，再试一下吧")
            }
        }
    }
}
