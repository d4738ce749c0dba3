/*
 * Implements MinePlugin by passing each call on to an activity launcher, an HTTP settings call or
 * a feedback-request builder. The class holds no fields and shares no state between calls. Most
 * methods are one-line delegations, and init and initListeners do nothing. createFeedbackTrans
 * turns a JSON string into a CreateFeedbackTrans. startMyQrCodeActivity looks up the cached
 * contact for the current account and then hands off to startQrcodeActivity.
 */
package im.yixin.b.qiye.service.impl

import android.content.Context
import android.content.Intent
import com.alibaba.fastjson.JSON
import com.netease.service.MinePlugin
import com.netease.service.contact.ContactPluginHelper
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.b.qiye.module.mine.activity.AnswerSettingActivity
import im.yixin.b.qiye.module.mine.activity.CreateFeedbackActivity
import im.yixin.b.qiye.module.mine.activity.DialSettingActivity
import im.yixin.b.qiye.module.mine.activity.EcpSettingActivity
import im.yixin.b.qiye.module.mine.activity.QrcodeActivity
import im.yixin.b.qiye.module.mine.activity.SpecialAnswerRulesSettingActivity
import im.yixin.b.qiye.module.mine.activity.SpecialRulesProfileActivity
import im.yixin.b.qiye.network.http.MineHttpClient
import im.yixin.b.qiye.network.http.req.CreateFeedbackReqInfo
import im.yixin.b.qiye.network.http.trans.CreateFeedbackTrans
import java.io.Serializable
import app.log.LogHelper

class MinePluginImpl : MinePlugin {

    override fun init(context: Context) {

    }

    override fun getPluginName(): String {
        return ""
    }

    override fun initListeners(context: Context) {
    }

    override fun openAnswerSettingActivity(c: Context, intent: Intent?) {
        AnswerSettingActivity.start(c, intent)
    }

    override fun startCreateFeedbackWithComplaintActivity(context: Context) {
        CreateFeedbackActivity.startWithType(context)
    }

    /**
     * Parses reqstr with fastjson into a CreateFeedbackReqInfo and wraps it in a
     * CreateFeedbackTrans. Any exception during parsing or construction returns null, so callers
     * must check for null rather than catch an exception.
     */
    override fun createFeedbackTrans(reqstr: String): Any? {
        return try {
            val req = JSON.parseObject(reqstr, CreateFeedbackReqInfo::class.java)
            CreateFeedbackTrans(req)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Logs under the "unbind" tag, then passes the dial type to MineHttpClient.saveContactSettings
     * with 2 as the first argument and null as the third.
     */
    override fun resetDialType(dialType: Int) {
        LogHelper.logPlain("unbind", "resetDialType $dialType")
        MineHttpClient.saveContactSettings(2, dialType, null)
    }

    override fun startSpecialAnswerRulesSettingActivity(context: Context) {
        SpecialAnswerRulesSettingActivity.start(context)
    }

    override fun startRulesProfileActivity(c: Context, name: String, fromType: Int, contactId: Int) {
        SpecialRulesProfileActivity.start(c, name, fromType, contactId)
    }

    override fun startQrcodeActivity(context: Context, intent: Intent) {
        QrcodeActivity.launch(context, intent)
    }

    override fun startMyQrCodeActivity(context: Context) {
        // When no contact is cached for the current account, nothing is launched. Otherwise the
        // contact is cast to Serializable and stored under "EXTRA_DATA", so a cached object that
        // is not Serializable throws ClassCastException here.
        val contactInterface = ContactPluginHelper.getContactFromCache(AppCache.getAccount())
        contactInterface?.let {
            startQrcodeActivity(context, Intent().apply {
                putExtra("EXTRA_DATA", it as Serializable)
            })
        }
    }


    override fun startSettings(context: Context) {
        EcpSettingActivity.start(context)
    }

    override fun startDialSettingActivity(context: Context) {
        DialSettingActivity.start(context)
    }
}
