/*
 * Declares the surface another module must provide for instant messaging: building and sending
 * IMMessage objects, opening sessions and teams, notification settings, uploads, and factories for
 * tables and request objects. Many factories return Any, so the caller and the implementation must
 * agree on the real type and cast it. Queries returning Boolean? can yield null, which callers
 * have to handle apart from false. Several names are overloaded, and Kotlin picks the overload
 * from the argument list at each call site.
 */
package com.netease.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Pair

import androidx.core.util.Consumer
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import com.netease.nimlib.sdk.StatusBarNotificationConfig
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.nos.model.NosTransferInfo
import com.netease.nimlib.sdk.nos.model.NosTransferProgress
import com.netease.nimlib.sdk.team.model.Team
import com.netease.service.nim.RemoteInterface
import com.netease.service.nim.SendImageHelplerCallback
import com.netease.service.nim.UrgeViewControllerInterface

import java.io.File
import java.io.Serializable
import java.util.ArrayList

interface NimPlugin : BasePlugin {
    fun isResueNimEnabled(): Boolean?
    fun sendSync(id: Long)

    fun isCloudFile(param: Any?): Boolean?
    fun newUrgeViewController(activity: Activity): UrgeViewControllerInterface
    /**
     * Each table factory returns Any, so the compiler does no type check; a cast at the call site
     * fails at run time if the implementation returns a different type.
     */
    fun newDraftTable(): Any
    fun newReplyMsgDraftTable(): Any
    fun newVoiceTransTable(): Any
    fun newFavorTable(): Any
    fun newBottomSelectMsgFragment(option: Any, listener: Any): Fragment
    fun newATListTable(): Any
    fun newSessionExitTimestampTable(): Any
    fun newAppAideTable(): Any
    fun newInviteMsgTable(): Any
    fun newUrgeTable(): Any
    fun newTeamNoticeTable(): Any
    fun onNimSyncComplete()
    /**
     * Each transaction factory takes a request string and returns Any, so the caller casts the
     * result to the type it expects.
     */
    fun createDeleteFavorTrans(reqstr: String): Any
    fun createAddFavorTrans(reqstr: String): Any
    fun createSessionTopTrans(reqstr: String): Any
    fun createSessionTopCancelTrans(reqstr: String): Any
    /**
     * Both the array and each of its elements may be null, so callers need two null checks.
     */
    fun getAppUpgradeCurrent(): Array<String?>?
    fun buildDataCache()
    /**
     * Returns a class rather than an instance, so the caller must create the fragment from it.
     */
    fun getSessionFragmentClass(): Class<out Fragment>
    fun onUrgeManagerReceiveRemote(remote: RemoteInterface)
    fun checkFileAssistTopForOtherClientOnline(topSessionId: Boolean)
    fun setAccount(account: String)
    fun getAccount(): String
    fun getFileAssistName(): String
    fun registerMixPushMessageHandler(): Any
    fun getUserName(account: String): String
    /**
     * The data parameter is nullable, so implementations must cope with a result that carries no
     * intent.
     */
    fun sendImageAfterPreviewPhotoActivityResult(data: Intent?, consumer: SendImageHelplerCallback)
    fun sendAudioIfNeeded(top: Activity?)
    /**
     * Takes the same parameters as the next method; the two differ only in name, so callers choose
     * by name rather than by argument types.
     */
    fun createMessageByFileSize(sessionId: String?, sessionType: SessionTypeEnum?, file: File, displayName: String?, origin: Boolean): IMMessage
    fun createMessageByFileSizeWithoutExtension(sessionId: String?, sessionTypeEnum: SessionTypeEnum?, file: File, displayName: String?, origin: Boolean): IMMessage
    fun sendMessage(tipImMsg: IMMessage, isResend: Boolean)
    fun saveMessageToLocal(msg: IMMessage?)
    fun getEmojInfo(attachment: MsgAttachment?): Any
    fun sendImageAfterSelfImagePicker(context: Context?, data: Intent, consumer: SendImageHelplerCallback)
    fun forwardMessageOnResult(context: Context, data: Intent, msg: IMMessage)
    fun forwardMessage(context: Context, msg: IMMessage?, sessionId: String?, type: SessionTypeEnum?): Boolean
    /**
     * Pair here is android.util.Pair, not kotlin.Pair, and the whole list may be null.
     */
    fun readIntentFromSelect(data: Intent): MutableList<Pair<String,Int>>?
    fun startTeamSession(context: Context, contactId: String)
    fun startTeamSession(context: Context, contactId: String, msg: IMMessage?)
    fun startP2PSesstion(context: Context, contactId: String)
    fun startP2PSesstion(context: Context, contactId: String, msg: IMMessage?)
    fun startP2PSesstion(context: Context, contactId: String, isBacktoHistory: Boolean, msg: IMMessage?)
    fun sendTeamCloudFileUploadMsg(fileMetaData: Any)


    /**
     * Observer is the androidx.lifecycle type imported above; both observe methods take it
     * together with the same Boolean flag.
     */
    fun observerNosUploadProgress(observer: Observer<NosTransferProgress>, register: Boolean)
    fun observeNosUploadStatus(observer: Observer<NosTransferInfo>, register: Boolean)
    fun handleOnTeamRemoved(remote: RemoteInterface, activity: Activity?, teamId: String)
    fun createCloudFileForwardAttachment(fileMetaData: Any): MsgAttachment?
    fun sendLinkMsg(
        mActivity: Activity,
        ids: MutableList<String>,
        types: MutableList<Int>,
        shareBean: Any
    )
    fun createLocationAttachment(addressInfo: Any): MsgAttachment?
    fun setNotificationToggle(on: Boolean)
    fun getNotificationToggle(): Boolean
    fun getNotificationIcon(): Int?
    fun setVibrate(on: Boolean)
    fun setRing(on: Boolean)
    fun createTeamCloudFileForwardAttachment(fileMetaData: Any): MsgAttachment?
    fun createTeamMsgTips(teamId: String, typeNoresp: Int, callType: Int): IMMessage?
    fun createTeamMsgTips(
        teamId: String,
        typeFinished: Int,
        mediaType: Int,
        duration: Int,
        members: List<String>
    ): IMMessage?
    fun setTeamAdmin(activity: Activity, teamId: String, accountList: MutableList<String>, b: Boolean)
    fun createTeam(context: Context)
    fun createTeam(context: Context, opensessionId: String, accounts: ArrayList<String>)
    /**
     * Unlike createTeamMsgTips, both createMeetingTeamMsgTips overloads return a non-null
     * IMMessage.
     */
    fun createMeetingTeamMsgTips(
        teamId: String,
        typeNoresp: Int,
        callType: Int
    ): IMMessage
    fun getSDKOptions()
    fun createMeetingTeamMsgTips(
        teamId: String,
        typeFinished: Int,
        mediaType: Int,
        duration: Int,
        members: List<String>
    ): IMMessage
    fun addTeamMemberWithMsg(activity: Activity, teamId: String, accountList: MutableList<String>)
    fun createNimMeetingP2PIMMessage(
        account: String,
        type: Int,
        channelIdValue: Long,
        status: Int,
    ): IMMessage?
    fun createVideoMessage(
        account: String,
        p2p: SessionTypeEnum,
        file: File,
        videoDuration: Long,
        width: Int,
        height: Int,
        displayName: String?,
        rotate: Int
    ): IMMessage
    fun isMultiplyPushOpen(): Boolean?
    fun initNimSDKDelay(context: Context)
    /**
     * The three-argument form requires a non-null callback, while the two-argument form accepts
     * null.
     */
    fun uploadToNos(path: String, mime: String, callback: NosUploadCallback)
    fun uploadToNos(path: String, callback: NosUploadCallback?)
    fun setConfigForAccount(b: Boolean)
    fun toggleNotification(on: Boolean)
    fun getStatusConfig(): StatusBarNotificationConfig
    fun startAttachmentActivity(mActivity: Context, attachment: Serializable)
    fun startWatchVideoActivity(act: Activity, videoFakeMsg: IMMessage)
    fun startPreviewCloudDiskFile(context: Context, fileMetaData: Any, openIfExist: Boolean)
    fun isMergeInfoInvalid(param: IMMessage?): Boolean?
    fun currentHaveUrge(): Boolean?
    fun isTeamInvitationReview(team: Team?): Boolean?
    fun startEnterTeamFromQr(context: Context, tid: String, uid: String, tname: String, size: Int)

    fun isTiffEmoji(param: IMMessage?): Boolean?
    fun startVersionInfoRequest(active: Boolean)
    fun startFavorListActivityFromPersonlCenter(activity: FragmentActivity, any: Serializable?)
    /**
     * Takes a Consumer<Void>, whose argument can only be null, and returns a nullable Boolean.
     */
    fun observeSyncDataCompletedEvent(observer: Consumer<Void>): Boolean?
    fun isFileAssistByUid(contactId: String): Boolean?

}
