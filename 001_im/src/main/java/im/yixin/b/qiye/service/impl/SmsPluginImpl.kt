package im.yixin.b.qiye.service.impl

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.fragment.app.Fragment
import com.netease.service.SmsPlugin
import com.netease.service.main.MainPluginHelper
import event.EventDispatcher
import event.EventListener
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.b.qiye.model.dao.SmsTableHelper
import im.yixin.b.qiye.model.dao.preferences.FNPreferences
import im.yixin.b.qiye.model.dao.table.SmsContactTable
import im.yixin.b.qiye.model.dao.table.SmsSessionTable
import im.yixin.b.qiye.model.dao.table.SmsTable
import im.yixin.b.qiye.module.sms.activity.SmsSessionActivity
import im.yixin.b.qiye.module.sms.fragment.SmsFragment
import im.yixin.b.qiye.network.http.SmsHttpClient
import im.yixin.b.qiye.network.http.res.GetSmsChangeListRes
import im.yixin.b.qiye.network.http.res.GetSmsListRes
import im.yixin.b.qiye.network.http.res.SmsConfig
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans
import im.yixin.b.qiye.nim.trans.NimTrans
import im.yixin.qiye.skinres.R
import app.log.LogHelper
import app.sms.cache.SmsCacheManager
import app.sms.cache.SmsContactCache
import app.sms.cache.SmsSessionCache
import sms.SmsChannel
import sms.SmsConfigStore
import app.sms.SmsMessage

class SmsPluginImpl : SmsPlugin {

    /**
     * True until the first list response after start or logout, so the change list is fetched once
     * per login. onLogOut sets it back to true.
     */
    private var refreshSmsSessions = true
    /**
     * Collects one SmsMessage per session across paged 2271 responses. It is flushed and cleared
     * only when the last page arrives, and is only touched inside the main-looper post below.
     */
    private var tempSmsSessions: HashMap<String, SmsMessage> = HashMap()

    override fun init(context: Context) {
    }

    override fun getPluginName(): String {
        return ""
    }

    override fun initListeners(context: Context) {
        EventDispatcher.getInstance().addListener(object : EventListener {
            override fun processThread(remote: Remote): Boolean {
                return true
            }

            override fun processHttp(trans: FNHttpsTrans): Boolean {
                handleHttp(trans)
                return true
            }

            override fun processPush(pushTrans: NimTrans) {
                handlePush(pushTrans)
            }

            override fun processUI(remote: Remote) {
            }
        })
    }

    override fun newSmsTable(): Any {
        return SmsTable()
    }

    override fun newSmsSessionTable(): Any {
        return SmsSessionTable()
    }

    override fun newSmsContactTable(): Any {
        return SmsContactTable()
    }

    override fun onLogOut() {
        // Makes the next list fetch trigger a change-list fetch again.
        refreshSmsSessions = true
        SmsConfigStore.config = null

        SmsMessage.clearMyself()

        // peekInstance with ?. skips release when it returns null.
        SmsCacheManager.peekInstance()?.release()
        SmsSessionCache.peekInstance()?.release()
        SmsContactCache.peekInstance()?.release()
    }

    override fun refreshAllContacts() {
        SmsContactCache.instance.reloadContacts()
    }

    private fun handleHttp(trans: FNHttpsTrans) {
        // Posted to the main looper so paging state is updated on one thread in arrival order.
        Handler(Looper.getMainLooper()).post {
            if (!trans.isSuccess) return@post
            when (trans.action) {
                2271 -> {
                    val res = trans.resData as GetSmsListRes
                    // Stored even when the page is empty.
                    FNPreferences.LAST_SMS_CREATE_FETCH_TIME.put(res.nextFetchTime)
                    val newSms = ArrayList<SmsMessage>()
                    if (!res.smsList.isNullOrEmpty()) {
                        res.smsList?.forEach {
                            val sms = it.toSms()
                            newSms.add(sms)
                            val sessionId = sms.sessionIdAsKey
                            // Only the first existing sms seen for a session is kept, so later
                            // pages don't overwrite it.
                            if (sms.exists && !tempSmsSessions.containsKey(sessionId)) {
                                tempSmsSessions[sessionId] = sms
                            }
                            if (sms.isGroup) {
                                val smsId = SmsMessage.getSmsId(sms.groupId, sms.batchId, sms.receiverPhone)
                                LogHelper.logPlain("TempSms", "delete $smsId")
                                SmsTableHelper.deleteSms(smsId)
                            }
                        }
                        val smsCache = SmsCacheManager.instance
                        smsCache.updateSmsList(newSms)
                        // Sessions are flushed only after the last page, not on each page.
                        if (res.isHasMore) {
                            SmsHttpClient.getSmsList()
                        } else {
                            smsCache.updateSmsAndSessions(tempSmsSessions.values, true)
                            tempSmsSessions.clear()
                            if (refreshSmsSessions) {
                                refreshSmsSessions = false
                                SmsHttpClient.getSmsChangeList()
                            }
                        }
                    } else {
                        // An empty list still triggers the single change-list fetch.
                        if (refreshSmsSessions) {
                            refreshSmsSessions = false
                            SmsHttpClient.getSmsChangeList()
                        }
                    }
                    // Unread count is recomputed after every list response, empty ones included,
                    // but uploadUnreadCount only sends it when it changed.
                    val count = SmsSessionCache.instance.getUnreadCount(null)
                    MainPluginHelper.updateSmsUnreadNum(count)
                    uploadUnreadCount(count)
                }
                2272 -> {
                    val res = trans.resData as GetSmsChangeListRes
                    FNPreferences.LAST_SMS_UPDATE_FETCH_TIME.put(res.nextFetchTime)
                    if (!res.sessionList.isNullOrEmpty()) {
                        val smsCache = SmsCacheManager.instance
                        smsCache.applyChangeList(res.sessionList!!)
                        // Only a non-empty page asks for more, so an empty page ends paging even
                        // if isHasMore is set.
                        if (res.isHasMore) {
                            SmsHttpClient.getSmsChangeList()
                        }
                    }
                    val count = SmsSessionCache.instance.getUnreadCount(null)
                    MainPluginHelper.updateSmsUnreadNum(count)
                    uploadUnreadCount(count)
                }
                2280 -> {
                    val config = trans.resData as SmsConfig
                    SmsConfigStore.config = config
                }
            }
        }
    }

    private fun handlePush(pushTrans: NimTrans) {
        // Pushes only trigger a fetch. The data arrives later through handleHttp.
        when (pushTrans.action) {
            7050 -> SmsHttpClient.getSmsList()
            7051 -> SmsHttpClient.getSmsChangeList()
        }
    }

    override fun getSmsFragmentClass(): Class<out Fragment> {
        return SmsFragment::class.java
    }

    override fun startSession(context: Context, smsId: String, resetCount: Boolean) {
        // resetCount true starts a fresh retry budget. Retries pass false so the count keeps
        // growing.
        if (resetCount) startSessionCount = 0
        // smsId must be numeric, or toInt throws NumberFormatException.
        val sms = SmsCacheManager.instance.getSms(smsId.toInt())
        if (sms != null) {
            // The session of a cached sms is assumed to be cached too. If it isn't, !! throws.
            val conversation = SmsSessionCache.instance.getSession(sms.sessionIdAsKey)!!
            val intent = Intent()
            intent.putExtra("session", conversation)
            intent.putExtra("sms_id", smsId.toInt())
            SmsSessionActivity.start(context, intent)
        } else {
            // The sms may not be cached yet, so retry a limited number of times
            if (startSessionCount++ < MAX_START_COUNT) {
                Handler(Looper.getMainLooper()).postDelayed({ startSession(context, smsId, false) }, 200)
            }
        }
    }

    /**
     * Shared by all calls. A call with resetCount false continues whatever count an earlier call
     * left.
     */
    private var startSessionCount = 0

    override fun createSmsFromIM(context: Context, receiverList: Any) {
        SmsSessionActivity.launchWithReceivers(context, receiverList)
    }

    override fun deletePersonContact(contactId: String) {
        SmsContactCache.instance.addContactByUserId(contactId)
    }

    private fun sms2Notification(sms: SmsMessage): Notification {
        val context = AppCache.getContext()
        val smsId = sms.smsId
        val action = Intent(AppCache.getContext(), SmsSessionActivity::class.java)
        action.putExtra("session_id", sms.sessionIdAsKey)
        action.putExtra("sms_id", sms.smsId)

        // smsId as request code gives each sms its own PendingIntent. FLAG_UPDATE_CURRENT
        // refreshes the extras when the same sms is notified again.
        val mainIntent = PendingIntent.getActivity(context, smsId, action,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        val notification = NotificationCompat.Builder(AppCache.getContext(), SmsChannel.RECEIPT.channelId)
                .setSmallIcon(R.drawable.ic_stat_notify_msg)
                .setWhen(System.currentTimeMillis())
                .setContentTitle("短信对方接收${if (sms.status == 2) "成功" else "失败"}")
                .setContentText(sms.content)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(mainIntent).apply {

                    this.setCategory("msg")
                    this.setVibrate(longArrayOf(1000, 1000, 1000))
                }.build()
        return notification
    }

    private fun uploadUnreadCount(count: Int) {
        val pre = FNPreferences.LAST_UPLOAD_UNREAD_SMS_COUNT
        // The stored value defaults to 0, so a count of 0 is never uploaded until a non-zero count
        // has been stored.
        if (count == pre.getInt(0)) return
        SmsHttpClient.uploadUnreadCount(count)
        // Stored right after the call, whatever the upload's outcome.
        pre.put(count)
    }

    companion object {
        private const val MAX_START_COUNT = 15
    }
}
