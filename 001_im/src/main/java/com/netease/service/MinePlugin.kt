/*
 * Declares profile-area operations a plugin must provide: most open screens from a Context, one
 * resets a setting and one creates a request object.
 */
package com.netease.service

import android.content.Context
import android.content.Intent

interface MinePlugin : BasePlugin {
    fun startMyQrCodeActivity(context: Context)
    fun startQrcodeActivity(context: Context, intent: Intent)

    fun startSpecialAnswerRulesSettingActivity(context: Context)
    /**
     * The intent parameter defaults to null, so callers may omit it and implementations must
     * accept a missing intent.
     */
    fun openAnswerSettingActivity(c: Context, intent: Intent? = null)
    fun startDialSettingActivity(context: Context)
    fun resetDialType(dialType: Int)

    fun startCreateFeedbackWithComplaintActivity(context: Context)
    fun startSettings(context: Context)

    fun createFeedbackTrans(reqstr: String): Any?
    fun startRulesProfileActivity(c: Context, name: String, fromType: Int, contactId: Int)

}
