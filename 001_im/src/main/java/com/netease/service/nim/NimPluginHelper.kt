/*
 * Gives the rest of the app one static entry point into the instant-messaging plugin, so callers
 * never hold a reference to it. Each method looks the plugin up again through
 * PluginCenter.getNimPlugin() on every call and forwards its arguments unchanged. When that lookup
 * yields null, commands do nothing and queries return a fixed fallback instead of throwing. The
 * object keeps no state of its own, so calls may come in any order. Whether a call has an effect
 * depends only on whether the plugin is present at that moment.
 */
package com.netease.service.nim

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Pair
import androidx.core.util.Consumer
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.netease.nimlib.sdk.StatusBarNotificationConfig
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.nos.model.NosTransferProgress
import com.netease.nimlib.sdk.team.model.Team
import com.netease.service.NosUploadCallback
import com.netease.service.PluginCenter
import java.io.File
import java.io.Serializable

object NimPluginHelper {
    @JvmStatic
    fun initNimSDKDelay(context: Context) {
        // The ?. call skips initialisation silently when the plugin is absent, so callers cannot
        // tell from here whether it ran.
        PluginCenter.getNimPlugin()?.initNimSDKDelay(context)
    }

    @JvmStatic
    fun uploadToNos(path: String, callback: NosUploadCallback?) {
        // The callback is passed through as given, possibly null; without the plugin nothing is
        // uploaded and the callback is never invoked from this helper.
        PluginCenter.getNimPlugin()?.uploadToNos(path, callback)
    }

    @JvmStatic
    fun setAccount(account: String) {
        PluginCenter.getNimPlugin()?.setAccount(account)
    }

    @JvmStatic
    fun createVideoMessage(account: String, p2p: SessionTypeEnum, file: File, duration: Long, width: Int, height: Int, displayName: String, orientation: Int): IMMessage? {
        // Returns null when the plugin is absent, so callers must handle a missing message before
        // sending it. The p2p parameter is a SessionTypeEnum and is forwarded as the session type.
        return PluginCenter.getNimPlugin()?.createVideoMessage(account, p2p, file, duration, width, height, displayName, orientation)
    }

    @JvmStatic
    fun createMessageByFileSize(sessionId: String?, sessionTypeEnum: SessionTypeEnum?, file: File, displayName: String, compress: Boolean): IMMessage? {
        // sessionId and sessionTypeEnum may be null here; the helper does not check them and
        // leaves their handling to the plugin.
        return PluginCenter.getNimPlugin()?.createMessageByFileSize(sessionId, sessionTypeEnum, file, displayName, compress)
    }

    @JvmStatic
    fun createMessageByFileSizeWithoutExtension(sessionId: String?, sessionTypeEnum: SessionTypeEnum?, file: File, displayName: String, compress: Boolean): IMMessage? {
        return PluginCenter.getNimPlugin()?.createMessageByFileSizeWithoutExtension(sessionId, sessionTypeEnum, file, displayName, compress)
    }

    @JvmStatic
    fun createCloudFileForwardAttachment(fileMetaData: Any): MsgAttachment? {
        // fileMetaData is typed Any, so the type is not checked here; any mismatch can only
        // surface inside the plugin.
        return PluginCenter.getNimPlugin()?.createCloudFileForwardAttachment(fileMetaData)
    }

    @JvmStatic
    fun createTeamCloudFileForwardAttachment(fileMetaData: Any): MsgAttachment? {
        return PluginCenter.getNimPlugin()?.createTeamCloudFileForwardAttachment(fileMetaData)
    }


    @JvmStatic
    fun createSessionTopTrans(reqstr: String): Any? {
        // Each of the four *Trans factories takes a request string and returns an untyped object,
        // or null without the plugin. Callers must cast the result to the type they expect.
        return PluginCenter.getNimPlugin()?.createSessionTopTrans(reqstr)
    }

    @JvmStatic
    fun createSessionTopCancelTrans(reqstr: String): Any? {
        return PluginCenter.getNimPlugin()?.createSessionTopCancelTrans(reqstr)
    }

    @JvmStatic
    fun createAddFavorTrans(reqstr: String): Any? {
        return PluginCenter.getNimPlugin()?.createAddFavorTrans(reqstr)
    }

    @JvmStatic
    fun createDeleteFavorTrans(reqstr: String): Any? {
        return PluginCenter.getNimPlugin()?.createDeleteFavorTrans(reqstr)
    }

    @JvmStatic
    fun createLocationAttachment(addressInfo: Any): MsgAttachment? {
        return PluginCenter.getNimPlugin()?.createLocationAttachment(addressInfo)
    }

    @JvmStatic
    fun readIntentFromSelect(data: Intent): MutableList<Pair<String, Int>>? {
        // Returns null, not an empty list, when the plugin is absent, so a null check is what
        // separates that case from an empty selection.
        return PluginCenter.getNimPlugin()?.readIntentFromSelect(data)
    }

    @JvmStatic
    fun addTeamMemberWithMsg(activity: Activity, teamId: String, accountList: MutableList<String>) {
        PluginCenter.getNimPlugin()?.addTeamMemberWithMsg(activity, teamId, accountList)
    }

    @JvmStatic
    fun createTeam(context: Context, trim: String, accounts: java.util.ArrayList<String>) {
        // There are two createTeam overloads: this one passes a name and an ArrayList of accounts,
        // and the next passes only a context.
        PluginCenter.getNimPlugin()?.createTeam(context, trim, accounts)
    }

    @JvmStatic
    fun createTeam(context: Context) {
        PluginCenter.getNimPlugin()?.createTeam(context)
    }

    @JvmStatic
    fun startFavorListActivityFromPersonlCenter(activity: FragmentActivity, data: Serializable?) {
        PluginCenter.getNimPlugin()?.startFavorListActivityFromPersonlCenter(activity, data)
    }

    @JvmStatic
    fun startEnterTeamFromQr(context: Context, tid: String, uid: String, tname: String, size: Int) {
        PluginCenter.getNimPlugin()?.startEnterTeamFromQr(context, tid, uid, tname, size)
    }

    @JvmStatic
    fun startPreviewCloudDiskFile(context: Context, fileMetaData: Any, openIfExist: Boolean) {
        PluginCenter.getNimPlugin()?.startPreviewCloudDiskFile(context, fileMetaData, openIfExist)
    }

    @JvmStatic
    fun isCloudFile(obj: Any?): Boolean {
        // obj may be null. The elvis operator turns a missing plugin into false, so absence reads
        // as not a cloud file.
        return PluginCenter.getNimPlugin()?.isCloudFile(obj) ?: false

    }

    @JvmStatic
    fun startWatchVideoActivity(act: Activity, videoFakeMsg: IMMessage) {
        PluginCenter.getNimPlugin()?.startWatchVideoActivity(act, videoFakeMsg)
    }

    @JvmStatic
    fun sendAudioIfNeeded(top: Activity) {
        PluginCenter.getNimPlugin()?.sendAudioIfNeeded(top)
    }

    @JvmStatic
    fun startTeamSession(context: Context, contactId: String?) {
        // A null contactId returns before the plugin is even looked up, so no session is requested
        // without an id. Every startTeamSession and startP2PSession overload has this same guard.
        if (contactId != null) {
            PluginCenter.getNimPlugin()?.startTeamSession(context, contactId)
        }
    }

    @JvmStatic
    fun startTeamSession(context: Context, contactId: String?, anchor: IMMessage?) {
        if (contactId != null) {
            // anchor may be null and is forwarded as is.
            PluginCenter.getNimPlugin()?.startTeamSession(context, contactId, anchor)
        }
    }

    @JvmStatic
    fun startP2PSession(context: Context, contactId: String?, msg: IMMessage) {
        if (contactId != null) {
            // Forwards to the plugin's startP2PSesstion. A three-argument call whose third
            // argument is an IMMessage resolves to this overload, because that argument cannot
            // fill the Boolean slot of the next one.
            PluginCenter.getNimPlugin()?.startP2PSesstion(context, contactId, msg)
        }
    }

    @JvmStatic
    fun startP2PSession(context: Context, mAcount: String?, isBackToHistory: Boolean = false, msg: IMMessage?) {
        if (mAcount != null) {
            PluginCenter.getNimPlugin()?.startP2PSesstion(context, mAcount, isBackToHistory, msg)
        }
    }

    @JvmStatic
    fun toggleNotification(on: Boolean) {
        PluginCenter.getNimPlugin()?.toggleNotification(on)
    }

    @JvmStatic
    fun forwardMessageOnResult(context: Context, data: Intent, msg: IMMessage) {
        PluginCenter.getNimPlugin()?.forwardMessageOnResult(context, data, msg)
    }

    @JvmStatic
    fun sendTeamCloudFileUploadMsg(fileMetaData: Any) {
        PluginCenter.getNimPlugin()?.sendTeamCloudFileUploadMsg(fileMetaData)
    }

    @JvmStatic
    fun sendMessage(tipImMsg: IMMessage, isResend: Boolean) {
        // Without the plugin the message is neither sent nor reported as failed; the call simply
        // returns.
        PluginCenter.getNimPlugin()?.sendMessage(tipImMsg, isResend)
    }

    @JvmStatic
    fun startVersionInfoRequest(isActive: Boolean) {
        PluginCenter.getNimPlugin()?.startVersionInfoRequest(isActive)
    }

    @JvmStatic
    fun currentHaveUrge(): Boolean {
        // Without the plugin this reports false, meaning no urge is pending.
        return PluginCenter.getNimPlugin()?.currentHaveUrge() ?: false
    }

    @JvmStatic
    fun getAppUpgradeCurrent(): Array<String?>? {
        // Returns null, not an empty array, when the plugin is absent; the elements themselves may
        // also be null.
        return PluginCenter.getNimPlugin()?.getAppUpgradeCurrent()
    }

    @JvmStatic
    fun getEmojInfo(attachment: MsgAttachment): Any? {
        return PluginCenter.getNimPlugin()?.getEmojInfo(attachment)
    }

    @JvmStatic
    fun startAttachmentActivity(mActivity: Context, attachment: Serializable) {
        PluginCenter.getNimPlugin()?.startAttachmentActivity(mActivity, attachment)
    }

    @JvmStatic
    fun getStatusConfig(): StatusBarNotificationConfig? {
        return PluginCenter.getNimPlugin()?.getStatusConfig()
    }

    @JvmStatic
    fun isMergeInfoInvalid(msg: IMMessage?): Boolean {
        // msg may be null. Without the plugin the result is false, so an absent plugin never flags
        // merge info as invalid.
        return PluginCenter.getNimPlugin()?.isMergeInfoInvalid(msg) ?: false
    }

    @JvmStatic
    fun isTiffEmoji(msg: IMMessage?): Boolean {
        return PluginCenter.getNimPlugin()?.isTiffEmoji(msg) ?: false
    }

    @JvmStatic
    fun newTeamNoticeTable(): Any? {
        // Each table factory returns an untyped object built by the plugin, or null without it.
        // Callers must cast the result and cope with null.
        return PluginCenter.getNimPlugin()?.newTeamNoticeTable()
    }

    @JvmStatic
    fun newVoiceTransTable(): Any? {
        return PluginCenter.getNimPlugin()?.newVoiceTransTable()
    }

    @JvmStatic
    fun newATListTable(): Any? {
        return PluginCenter.getNimPlugin()?.newATListTable()
    }

    @JvmStatic
    fun newInviteMsgTable(): Any? {
        return PluginCenter.getNimPlugin()?.newInviteMsgTable()
    }

    @JvmStatic
    fun newBottomSelectMsgFragment(option: Any, listener: Any): Fragment? {
        return PluginCenter.getNimPlugin()?.newBottomSelectMsgFragment(option, listener)
    }

    @JvmStatic
    fun newFavorTable(): Any? {
        return PluginCenter.getNimPlugin()?.newFavorTable()
    }

    @JvmStatic
    fun newReplyMsgDraftTable(): Any? {
        return PluginCenter.getNimPlugin()?.newReplyMsgDraftTable()
    }

    @JvmStatic
    fun draftTable(): Any? {
        // The helper is named draftTable but forwards to the plugin's newDraftTable;
        // sessionExitTimestampTable and urgeTable further down do the same with their own new*
        // calls.
        return PluginCenter.getNimPlugin()?.newDraftTable()
    }

    @JvmStatic
    fun saveMessageToLocal(tipImMsg: IMMessage) {
        PluginCenter.getNimPlugin()?.saveMessageToLocal(tipImMsg)
    }

    @JvmStatic
    fun getNotificationToggle(): Boolean {
        return PluginCenter.getNimPlugin()?.getNotificationToggle() ?: false
    }

    @JvmStatic
    fun getNotificationIcon(): Int {
        // Returns 0 without the plugin. Android never assigns 0 as a resource id, so callers using
        // this as a drawable id should treat 0 as no icon.
        return PluginCenter.getNimPlugin()?.getNotificationIcon() ?: 0
    }

    @JvmStatic
    fun setRing(b: Boolean) {
        // setRing, setVibrate and setNotificationToggle are dropped without the plugin. In that
        // state getNotificationToggle reads false no matter what was set.
        PluginCenter.getNimPlugin()?.setRing(b)
    }

    @JvmStatic
    fun setVibrate(b: Boolean) {
        PluginCenter.getNimPlugin()?.setVibrate(b)
    }

    @JvmStatic
    fun setNotificationToggle(b: Boolean) {
        PluginCenter.getNimPlugin()?.setNotificationToggle(b)
    }

    @JvmStatic
    fun newAppAideTable(): Any? {
        return PluginCenter.getNimPlugin()?.newAppAideTable()
    }

    @JvmStatic
    fun isReuseNIMEnabled(): Boolean {
        return PluginCenter.getNimPlugin()?.isResueNimEnabled() ?: false
    }

    @JvmStatic
    fun checkFileAssistTopForOtherClientOnline(isFileAssistTop: Boolean) {
        PluginCenter.getNimPlugin()?.checkFileAssistTopForOtherClientOnline(isFileAssistTop)
    }

    @JvmStatic
    fun newUrgeViewController(activity: Activity): UrgeViewControllerInterface {
        // Never returns null: without the plugin the caller gets a UrgeViewEmptyImpl, so the
        // result can be used without a null check.
        return PluginCenter.getNimPlugin()?.newUrgeViewController(activity) ?: UrgeViewEmptyImpl()
    }

    @JvmStatic
    fun urgeManagerOnReceiveRemote(remote: RemoteInterface) {
        PluginCenter.getNimPlugin()?.onUrgeManagerReceiveRemote(remote)
    }

    @JvmStatic
    fun isMultiplyPushOpen(): Boolean {
        // Unlike the other Boolean queries, a missing plugin yields true here.
        return PluginCenter.getNimPlugin()?.isMultiplyPushOpen() ?: true
    }

    @JvmStatic
    fun onNimSyncComplete() {
        PluginCenter.getNimPlugin()?.onNimSyncComplete()
    }

    @JvmStatic
    fun loginNim(account: String, token: String) {
    }


    @JvmStatic
    fun getSessionFragmentClass(): Class<out Fragment?>  {
        // Falls back to the main plugin's empty tab class when the IM plugin is absent or returns
        // null. The !! then requires the main plugin to be registered; otherwise this throws
        // NullPointerException.
        return PluginCenter.getNimPlugin()?.getSessionFragmentClass()?: PluginCenter.getMainPlugin()!!.getEmptyMainTabClass()
    }

    @JvmStatic
    fun getConversationFragmentClass(): Class<out Fragment?> {
        // Looks up the conversation plugin rather than the IM plugin. It uses the same main-plugin
        // fallback and has the same !! requirement.
        return PluginCenter.getConversationPlugin()?.mainTabFragment()?: PluginCenter.getMainPlugin()!!.getEmptyMainTabClass()
    }

    @JvmStatic
    fun getFileAssistName(): String {
        // Returns an empty string rather than null when the plugin is absent, so callers cannot
        // tell that case from an empty name.
        return PluginCenter.getNimPlugin()?.getFileAssistName() ?: "";
    }

    @JvmStatic
    fun setConfigForAccount(restoreTextForDraftTextChange: Boolean) {
        PluginCenter.getNimPlugin()?.setConfigForAccount(restoreTextForDraftTextChange);
    }

    @JvmStatic
    fun registerMixPushMessageHandler() {
        PluginCenter.getNimPlugin()?.registerMixPushMessageHandler();
    }

    @JvmStatic
    fun createExternContactMessage(mExternContact: Any): IMMessage {
        // Built directly with MessageBuilder rather than through the plugin, so it does not call
        // getNimPlugin(). It passes an empty session id and fixes the type to P2P. The unchecked
        // cast throws ClassCastException if mExternContact is not an ExternContact.
        return MessageBuilder.createCustomMessage("" ,
         SessionTypeEnum.P2P, im.yixin.app.qiye.module.session.extension.ExternContactAttachment(mExternContact as im.yixin.b.qiye.module.contact.model.ExternContact))

    }

    @JvmStatic
    fun observeSyncDataCompletedEvent(observer: Consumer<Void>): Boolean {
        // Returns false when the plugin is absent. In that case the observer is handed to nothing
        // and will never be called through this helper.
        return PluginCenter.getNimPlugin()?.observeSyncDataCompletedEvent(observer) ?: false
    }

    @JvmStatic
    fun observerNosUploadProgress(observer: Observer<NosTransferProgress>, register: Boolean) {
        // The register flag is forwarded unchanged, and the plugin is looked up again on each
        // call. An observer registered while the plugin was present can therefore only be removed
        // through here while it still is.
        PluginCenter.getNimPlugin()?.observerNosUploadProgress(observer, register)
    }

    @JvmStatic
    fun startP2PSession(context: Context, contactId: String?) {
        if (contactId != null) {
            // This two-argument variant has the same null guard as the other session starters.
            PluginCenter.getNimPlugin()?.startP2PSesstion(context, contactId);
        }
    }

    @JvmStatic
    fun handleOnTeamRemoved(remote:RemoteInterface,activity:Activity, teamId:String) {
        PluginCenter.getNimPlugin()?.handleOnTeamRemoved(remote, activity, teamId)

    }

    @JvmStatic
    fun getSDKOptions() {
        PluginCenter.getNimPlugin()?.getSDKOptions()
    }

    @JvmStatic
    fun isTeamInvitationReview(team: Team): Boolean {
        // Without the plugin the result is false, so the team is treated as not requiring
        // invitation review.
        return PluginCenter.getNimPlugin()?.isTeamInvitationReview(team) ?: false
    }

    @JvmStatic
    fun shunyuMute() {

    }

    @JvmStatic
    fun getAccount(): String? {
        // Returns null when the plugin is absent.
        return PluginCenter.getNimPlugin()?.getAccount()
    }

    @JvmStatic
    fun buildDataCache() {
        PluginCenter.getNimPlugin()?.buildDataCache()
    }

    @JvmStatic
    fun sessionExitTimestampTable(): Any? {
        return PluginCenter.getNimPlugin()?.newSessionExitTimestampTable()

    }

    @JvmStatic
    fun urgeTable(): Any? {
        return PluginCenter.getNimPlugin()?.newUrgeTable()
    }

    @JvmStatic
    fun sendSync(syncId: Long) {
        PluginCenter.getNimPlugin()?.sendSync(syncId)
    }

    @JvmStatic
    fun setTeamAdmin(activity: Activity, teamId: String, accountList: MutableList<String>, createGroup: Boolean) {
        PluginCenter.getNimPlugin()?.setTeamAdmin(activity, teamId, accountList, createGroup)
    }

    @JvmStatic
    fun getBizNews() {
    }

    @JvmStatic
    fun createNimMeetingTeamTipsMessage(account: String, type: Int, reason: Int): IMMessage? {
        // Forwards to the plugin's createMeetingTeamMsgTips, whose name differs from this
        // helper's; returns null without the plugin.
        return PluginCenter.getNimPlugin()?.createMeetingTeamMsgTips(account, type, reason)

    }

    @JvmStatic
    fun createNimMeetingP2PIMMessage(account: String, type: Int, channelId: Long, reason: Int): IMMessage? {
        return PluginCenter.getNimPlugin()?.createNimMeetingP2PIMMessage(account, type, channelId, reason)

    }

    @JvmStatic
    fun isFileAssistByUID(contactId: String): Boolean {
        return PluginCenter.getNimPlugin()?.isFileAssistByUid(contactId) ?: false
    }


    @JvmStatic
    fun createTeamMsgTips(teamId: String, action: Int, extra: Int): IMMessage? {
        // There are two createTeamMsgTips overloads. This one takes an action and an extra code;
        // the next takes a finish type, media type, duration and member list. Both return null
        // without the plugin.
        return PluginCenter.getNimPlugin()?.createTeamMsgTips(teamId, action, extra)
    }

    @JvmStatic
    fun createTeamMsgTips(teamId: String, typeFinished: Int, mediaType: Int, duration: Int, members: MutableList<String>): IMMessage? {
        return PluginCenter.getNimPlugin()?.createTeamMsgTips(teamId, typeFinished, mediaType, duration, members)
    }

    @JvmStatic
    fun sendLinkMsg(mActivity: Activity, ids: MutableList<String>, types: MutableList<Int>, shareBean: Any) {
        // ids and types are passed as separate lists; the helper does not check that their sizes
        // match.
        PluginCenter.getNimPlugin()?.sendLinkMsg(mActivity, ids, types, shareBean)
    }


    @JvmStatic
    fun sendImageAfterPreviewPhotoActivityResult(data: Intent, consumer: SendImageHelplerCallback) {
        // Both image-sending helpers hand the activity-result Intent to the plugin. Without the
        // plugin the consumer callback is never invoked from here.
        PluginCenter.getNimPlugin()?.sendImageAfterPreviewPhotoActivityResult(data, consumer)
    }

    @JvmStatic
    fun sendImageAfterSelfImagePicker(context: Context, data: Intent, consumer: SendImageHelplerCallback) {
        PluginCenter.getNimPlugin()?.sendImageAfterSelfImagePicker(context, data, consumer)
    }
}
