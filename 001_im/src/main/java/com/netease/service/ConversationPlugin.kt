/*
 * Declares a calling and meeting plugin contract over BasePlugin: most members return booleans,
 * strings or ints, several action methods return nothing, and one config value is exposed as
 * mutable LiveData.
 */
package com.netease.service

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData

interface ConversationPlugin : BasePlugin {

    fun isOpenAiMeetingSummary(): Boolean

    fun getCommonNumber(): String

    fun checkIsSipCalling(): Boolean

    fun queryVolteEnableConfig()

    /**
     * MutableLiveData lets holders both observe and set the value.
     */
    fun getVolteEnableLiveData(): MutableLiveData<Boolean>

    fun checkHaveSipMeetingPermission(): Boolean

    fun getAnswerBusinessNumber(): String

    fun canStartVolteMeeting(): Boolean

    /**
     * needShowDialog defaults to false at interface call sites.
     */
    fun makeSipCall(
        toPhone: String,
        toAccount: String?,
        contactId: String?,
        type: Int,
        needShowDialog: Boolean = false
    )

    /**
     * Same first four parameters as makeSipCall, but the trailing Boolean has no default.
     */
    fun resumeMakeCall(phone: String, account: String?, contactId: String?, type: Int, b: Boolean)

    fun getStandByNumber(): String

    fun getDialType(): Int

    fun currentSipIsMeeting(): Boolean

    fun isSipMeetingAudioRecord(): Boolean

    fun skipTosSipMeetingDetails(context: Context, sipInfo: String)

    fun sipMeetingDisplayName(name: String, sessionId: String): String

    /**
     * timeStamp defaults to 0 when omitted.
     */
    fun joinSipMeeting(roomId: String, timeStamp: Long = 0)

    fun startSipMeetingByTeam(context: Context, sessionId: String)

    fun mainTabFragment(): Class<out Fragment>

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun openSipMeeting(context: Context)
}
