/*
 * Builds the RepliedMsg summary that describes a quoted message, and decides which messages may be
 * quoted at all. buildRepliedMessage copies the id, sender and a shortened brief, picks a numeric
 * msgType and a display source per message kind, and flattens the attachment into a string map.
 * copyExtensionFields adds the ct and et remote-extension entries to the image, file and video
 * maps. canBeReplied is an independent check, and the object keeps no state between calls.
 */
package app.message

import com.alibaba.fastjson.JSON
import com.netease.nimlib.sdk.msg.attachment.FileAttachment
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import app.log.LogHelper
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.app.qiye.module.session.extension.CloudFileForwardAttachment
import im.yixin.app.qiye.module.session.extension.CloudFileForwardSubAttachment
import im.yixin.app.qiye.module.session.extension.VideoAttachment2
import im.yixin.qiye.module.session.helper.MessageUtils
import im.yixin.b.qiye.module.session.teamMsgReply.model.RepliedMsg
import im.yixin.b.qiye.module.session.teamMsgReply.msgAttachment.WelnoFenAttachment
import im.yixin.qiye.R

/**
 * 回复消息帮助类<br></br>
 */
object ReplyMessageHelper {
    /**
     * Returns a new RepliedMsg on each call; msgType becomes 0 for text, 1 for image, 2 for video,
     * 3 for a file or a forwarded cloud file, and is not set here for other kinds.
     */
    fun buildRepliedMessage(msg: IMMessage, brief: String?): RepliedMsg {
        val res = RepliedMsg()
        res.msgId = msg.uuid
        res.uid = msg.fromAccount
        // Caps the brief at 100 UTF-16 chars: a 150-char brief keeps its first 100, a 100-char
        // brief is kept whole, and null stays null.
        res.brief = brief?.takeIf { it.length > 100 }
            ?.substring(0, 100) ?: brief

        when(msg.msgType) {

            MsgTypeEnum.text -> {
                res.msgType = 0
                res.source = msg.content
            }
            MsgTypeEnum.image -> {
                res.msgType = 1
                res.source = AppCache.getString(R.string.auto_gen_stringid215)

                val map: MutableMap<String, String> = HashMap()
                // The hard cast throws ClassCastException if an image-typed message carries
                // another attachment class.
                val attachment = msg.attachment as ImageAttachment
                map["w"] = attachment.width.toString()
                map["h"] = attachment.height.toString()
                map["path"] = attachment.path
                map["size"] = attachment.size.toString()
                map["md5"] = attachment.md5
                map["url"] = attachment.url
                map["displayName"] = attachment.displayName
                map["extension"] = attachment.extension
                copyExtensionFields(map, msg)
                res.msgContent = map
            }
            MsgTypeEnum.file -> {
                res.msgType = 3
                val attachment = msg.attachment as FileAttachment
                // The source is a localized string resource followed by the file's display name.
                res.source = AppCache.getString(R.string.auto_gen_stringid218) + attachment.displayName

                val map: MutableMap<String, String> = HashMap()
                map["path"] = attachment.path
                map["size"] = attachment.size.toString()
                map["md5"] = attachment.md5
                map["url"] = attachment.url
                map["displayName"] = attachment.displayName
                map["extension"] = attachment.extension
                copyExtensionFields(map, msg)
                res.msgContent = map
            }
            MsgTypeEnum.custom -> {
                val attachment = msg.attachment
                // Custom messages are told apart by attachment class; one that matches none of the
                // three branches leaves msgType, source and msgContent unset.
                if (attachment is VideoAttachment2) {
                    res.msgType = 2
                    res.source = AppCache.getString(R.string.auto_gen_stringid216)

                    val map: MutableMap<String, String> = HashMap()
                    map["w"] = attachment.w.toString()
                    map["h"] = attachment.h.toString()
                    map["size"] = attachment.fileLength.toString()
                    map["url"] = attachment.url
                    map["coverUrl"] = attachment.coverUrl
                    map["duration"] = attachment.duration.toString()
                    map["md5"] = attachment.md5
                    copyExtensionFields(map, msg)
                    res.msgContent = map
                } else if (attachment is WelnoFenAttachment) {
                    // Quoted like plain text: msgType 0, the message content as source, and no
                    // msgContent map.
                    res.msgType = 0
                    res.source = msg.content
                } else if (attachment is CloudFileForwardAttachment) {
                    res.msgType = 3

                    res.source = AppCache.getString(R.string.auto_gen_stringid218) + attachment.data.name

                    val data = attachment.data
                    val map: MutableMap<String, String> = HashMap()
                    // Path is set to an empty string, and unlike the other map branches no md5 is
                    // set and ct/et are not copied.
                    map["path"] = ""
                    map["size"] = data.size.toString()
                    map["url"] = data.url
                    map["displayName"] = data.name
                    map["extension"] = data.suffix
                    res.msgContent = map
                }
            }
            else -> {}
        }

        // The finished summary is serialized with fastjson only for the log line; the returned
        // object is not changed.
        LogHelper.logPlain("ReplyMessageHelper", "repliedMsg : " + JSON.toJSONString(res))
        return res
    }

    /**
     * 复制消息远程扩展中的 ct、et 字段
     */
    fun copyExtensionFields(map: MutableMap<String, String>, msg: IMMessage) {
        // Only keys already present are copied, and each value goes through toString, so a key
        // mapped to null is stored as the text "null".
        val ext = msg.remoteExtension
        if (ext.containsKey("ct")) {
            map["ct"] = ext["ct"].toString()
        }
        if (ext.containsKey("et")) {
            map["et"] = ext["et"].toString()
        }
    }

    /**
     * Text, image and file messages pass on type alone, and forwarded cloud files (main or sub
     * attachment) pass by class; everything else is decided by MessageUtils.isReplyableAttachment.
     */
    fun canBeReplied(msg: IMMessage): Boolean {
        if (msg.msgType == MsgTypeEnum.text) {
            return true
        }
        if (msg.msgType == MsgTypeEnum.image || msg.msgType == MsgTypeEnum.file) {
            return true
        }
        if (msg.attachment is CloudFileForwardSubAttachment || msg.attachment is CloudFileForwardAttachment) {
            return true
        }
        return MessageUtils.isReplyableAttachment(msg.attachment)
    }
}
