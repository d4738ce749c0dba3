/*
 * Builds the HTTPS transactions for SMS features (create, resend, delete, mark read, pin,
 * unread-count upload, permission checks and list fetches) and dispatches each one through the
 * private send helper to FNHttpClient. Each public method puts its body into the transaction's
 * reqData before sending, except the two permission checks, which send no body. The bodies are
 * CreateSmsReq, SessionActionReq, DeleteSmsReq, GetSmsListReq, a plain map or a SessionSnapshot.
 * Every public method except the two list fetches returns the transaction it sent. List fetches
 * read their start time from FNPreferences, and group resends look up per-phone message ids
 * through SmsTableHelper.
 */
package im.yixin.b.qiye.network.http

import im.yixin.b.qiye.model.dao.SmsTableHelper
import im.yixin.b.qiye.model.dao.preferences.FNPreferences
import im.yixin.b.qiye.network.http.req.CreateSmsReq
import im.yixin.b.qiye.network.http.req.DeleteSmsReq
import im.yixin.b.qiye.network.http.req.GetSmsListReq
import im.yixin.b.qiye.network.http.req.SessionActionReq
import im.yixin.b.qiye.network.http.trans.CheckPermissionAndCountTrans
import im.yixin.b.qiye.network.http.trans.CheckPermissionTrans
import im.yixin.b.qiye.network.http.trans.CreateSmsTrans
import im.yixin.b.qiye.network.http.trans.CreateSmsTransNew
import im.yixin.b.qiye.network.http.trans.DeleteSessionTrans
import im.yixin.b.qiye.network.http.trans.DeleteSmsTrans
import im.yixin.b.qiye.network.http.trans.GetSmsChangeListTrans
import im.yixin.b.qiye.network.http.trans.GetSmsListTrans
import im.yixin.b.qiye.network.http.trans.MarkReadSessionTrans
import im.yixin.b.qiye.network.http.trans.ResendSmsTrans
import im.yixin.b.qiye.network.http.trans.SetSessionOnTopTrans
import im.yixin.b.qiye.network.http.trans.UploadSmsUnreadCountTrans
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans
import im.yixin.b.qiye.network.http.trans.base.HttpTrans
import app.sms.SessionSnapshot
import app.sms.SmsMessage

object SmsHttpClient {

    /**
     * Picks the transaction type by recipient count: exactly one phone uses CreateSmsTrans, and
     * any other count, including an empty list, uses CreateSmsTransNew. A gid of 0 means no group.
     */
    fun createSms(content: String, phones: List<String>, gid: Int = 0): HttpTrans {
        return if (phones.size == 1) {
            send(CreateSmsTrans().apply {
                this.reqData = CreateSmsReq().apply {
                    this.content = content
                    this.phoneNumbers = phones
                    // withGroup is 1 only when a group id is given, so one phone with gid 0 gives
                    // withGroup 0 and groupId 0.
                    this.withGroup = if (gid != 0) 1 else 0
                    this.groupId = gid
                }
            })
        } else {
            send(
                CreateSmsTransNew().apply {
                    this.reqData = CreateSmsReq().apply {
                        this.content = content
                        this.phoneNumbers = phones
                        // Here more than one phone also forces withGroup to 1, so two phones with
                        // gid 0 give withGroup 1 and groupId 0, while an empty list with gid 0
                        // gives 0.
                        this.withGroup = if (gid != 0 || phones.size > 1) 1 else 0
                        this.groupId = gid
                    }
                }
            )
        }
    }

    /**
     * Sends exactly the same request as deleteSessions, so a batch is removed as whole sessions.
     */
    fun deleteBatchSms(l: List<SessionSnapshot>): HttpTrans {
        return deleteSessions(l)
    }

    fun deleteSessions(l: List<SessionSnapshot>): HttpTrans {
        return send(
            DeleteSessionTrans().apply {
                this.reqData = SessionActionReq().apply {
                    this.list = l
                }
            }
        )
    }

    fun uploadUnreadCount(count: Int): HttpTrans {
        return send(
            UploadSmsUnreadCountTrans().apply {
                // The count travels as a string in a plain map body, so 5 is sent as "5".
                this.reqData = HashMap<String, String>().apply {
                    put("unreadSmsCount", count.toString())
                }
            }
        )
    }

    /**
     * 检查用户权限
     */
    fun checkPermission(): HttpTrans {
        return send(CheckPermissionTrans())
    }

    /**
     * 标记已读
     */
    fun markReadSessions(l: List<SessionSnapshot>): HttpTrans {
        return send(
            MarkReadSessionTrans().apply {
                this.reqData = SessionActionReq().apply {
                    this.list = l
                }
            }
        )
    }

    /**
     * 删除短信
     */
    fun deleteSms(list: List<Int>): HttpTrans {
        return send(
            DeleteSmsTrans().apply {
                reqData = DeleteSmsReq().apply {
                    this.smsIds = list
                }
            }
        )
    }

    /**
     * 重新发送短信
     */
    fun resend(sms: SmsMessage): HttpTrans {
        // For a group, the numbers that the caller marked sending (one row's, or every one not yet
        // received) are sent again as their messages of this batch, which keep their place in it.
        return if (sms.isGroup) {
            val list = mutableListOf<Int>()
            sms.groupStatusMap.forEach { (phone, status) ->
                if (status == SmsMessage.STATUS_SENDING) {
                    list += SmsTableHelper.getBatchSmsIdOfPhone(sms, phone)
                }
            }
            // If no number is in STATUS_SENDING, the list stays empty and is still sent through
            // resend(list).
            resend(list).apply {
                this.isIgnoreTag = true
            }
        } else {
            // A single message goes out again as a new one-recipient SMS with the same content, so
            // gid takes its default of 0 and withGroup is 0.
            createSms(sms.content, listOf(sms.contactPhone)).apply {
                this.isIgnoreTag = true
            }
        }
    }

    fun checkPermissionAndCount(): HttpTrans {
        return send(CheckPermissionAndCountTrans())
    }

    /**
     * Unlike the other calls this returns nothing. The request starts from
     * LAST_SMS_UPDATE_FETCH_TIME, read with 0L as the fallback.
     */
    fun getSmsChangeList() {
        send(
            GetSmsChangeListTrans().apply {
                reqData = GetSmsListReq().apply {
                    this.lastFetchTime = FNPreferences.LAST_SMS_UPDATE_FETCH_TIME.getLong(0L)
                }
            }
        )
    }

    /**
     * Same shape as getSmsChangeList, but it reads LAST_SMS_CREATE_FETCH_TIME instead.
     */
    fun getSmsList() {
        send(
            GetSmsListTrans().apply {
                reqData = GetSmsListReq().apply {
                    this.lastFetchTime = FNPreferences.LAST_SMS_CREATE_FETCH_TIME.getLong(0L)
                }
            }
        )
    }

    fun setSessionOnTop(session: SessionSnapshot): HttpTrans {
        return send(
            SetSessionOnTopTrans().apply {
                // The snapshot itself is the body, not wrapped in SessionActionReq as delete and
                // mark-read do.
                reqData = session
            }
        )
    }

    /**
     * Hands the transaction to FNHttpClient.send and returns that same object, which lets resend
     * set isIgnoreTag on it.
     */
    private fun send(trans: FNHttpsTrans): HttpTrans {
        return trans.apply {
            FNHttpClient.send(this)
        }
    }

    fun resend(list: List<Int>): HttpTrans {
        return send(
            ResendSmsTrans().apply {
                // DeleteSmsReq is reused as the body because it carries only the list of message
                // ids.
                reqData = DeleteSmsReq().apply {
                    this.smsIds = list
                }
            }
        )
    }
}
