/*
 * Gives one view of the file carried by an IMMessage, whatever kind of attachment holds it.
 * isResourceIMMessage decides whether a message carries such a file. The name, size and url
 * properties then read it from a FileAttachment, a CustomFileAttachment, or the cloud-file or
 * folder data of custom types 17, 18 and 28. Each accessor inspects the attachment again on every
 * call and caches nothing, and url can also be written back into the attachment.
 */
package im.yixin.b.qiye.module.favor.helper

import com.netease.nimlib.sdk.msg.attachment.FileAttachment
import com.netease.nimlib.sdk.msg.model.IMMessage
import im.yixin.app.qiye.module.session.extension.CloudFileForwardSubAttachment
import im.yixin.app.qiye.module.session.extension.CloudFileForwardBaseAttachment
import im.yixin.app.qiye.module.session.extension.CustomAttachment
import im.yixin.app.qiye.module.session.extension.CustomFileAttachment
import im.yixin.app.qiye.module.session.extension.FolderAttachment

class ResourceIMMessage(private val msg: IMMessage?) {

    companion object {
        @JvmStatic
        fun isResourceIMMessage(msg: IMMessage?): Boolean {
            if (msg == null) {
                return false
            }
            // The checks run in this order, so a CustomFileAttachment is treated as a file before
            // the general CustomAttachment branch is tried.
            if (msg.attachment is FileAttachment || msg.attachment is CustomFileAttachment) {
                return true
            } else if (msg.attachment is CustomAttachment) {
                val attachment = msg.attachment as CustomAttachment
                // 17、18、28 为带文件资源的自定义附件类型
                when (attachment.type) {
                    17,
                    18,
                    28 -> {
                        return true
                    }
                }
            }
            return false
        }
    }

    /**
     * Computed on each read. Type 18 reads folderData, while 17 and 28 read the data of the
     * cloud-file forward attachments. The type decides the cast, so a type-17 attachment that is
     * not a CloudFileForwardBaseAttachment throws here. The result is null when msg is null or no
     * branch matches.
     */
    var name: String? = null
        get() {
            if (msg == null) {
                return null
            } else if (msg.attachment is FileAttachment) {
                return (msg.attachment as FileAttachment).fileName
            } else if (msg.attachment is CustomFileAttachment) {
                return (msg.attachment as CustomFileAttachment).fileName
            } else if (msg.attachment is CustomAttachment) {
                val attachment = msg.attachment as CustomAttachment
                when (attachment.type) {
                    17 -> {
                        return (attachment as CloudFileForwardBaseAttachment).data.name
                    }
                    18 -> {
                        return (attachment as FolderAttachment).folderData.name
                    }
                    28 -> {
                        return (attachment as CloudFileForwardSubAttachment).data.name
                    }
                }
            }
            return null
        }

    var size = 1L
        get() {
            // A missing message gives 0, the same as an attachment that matches no branch.
            if (msg == null) {
                return 0
            } else if (msg.attachment is FileAttachment) {
                return (msg.attachment as FileAttachment).size
            } else if (msg.attachment is CustomFileAttachment) {
                return (msg.attachment as CustomFileAttachment).size
            } else if (msg.attachment is CustomAttachment) {
                val attachment = msg.attachment as CustomAttachment
                when (attachment.type) {
                    17 -> {
                        return (attachment as CloudFileForwardBaseAttachment).data.size
                    }
                    18 -> {
                        return (attachment as FolderAttachment).folderData.size
                    }
                    28 -> {
                        return (attachment as CloudFileForwardSubAttachment).data.size
                    }
                }
            }
            return 0
        }

    /**
     * The getter follows the same branches as name and size. The setter writes to those same
     * objects, so assigning a url changes the attachment held by msg.
     */
    var url: String?
        get() {
            if (msg == null) {
                return null
            } else if (msg.attachment is FileAttachment) {
                return (msg.attachment as FileAttachment).url
            } else if (msg.attachment is CustomFileAttachment) {
                return (msg.attachment as CustomFileAttachment).url
            } else if (msg.attachment is CustomAttachment) {
                val attachment = msg.attachment as CustomAttachment
                when (attachment.type) {
                    17 -> {
                        return (attachment as CloudFileForwardBaseAttachment).data.url
                    }
                    18 -> {
                        return (attachment as FolderAttachment).folderData.url
                    }
                    28 -> {
                        return (attachment as CloudFileForwardSubAttachment).data.url
                    }
                }
            }
            return null
        }
        set(value) {
            // There is nothing to write to without a message; an attachment that matches no branch
            // is also left unchanged.
            if (msg == null) {
                return
            } else if (msg.attachment is FileAttachment) {
                (msg.attachment as FileAttachment).url = value
            } else if (msg.attachment is CustomFileAttachment) {
                (msg.attachment as CustomFileAttachment).url = value
            } else if (msg.attachment is CustomAttachment) {
                val attachment = msg.attachment as CustomAttachment
                // As in the getter, the type picks the cast, and types other than 17, 18 and 28
                // are ignored.
                when (attachment.type) {
                    17 -> {
                        (attachment as CloudFileForwardBaseAttachment).data.url = value
                    }
                    18 -> {
                        (attachment as FolderAttachment).folderData.url = value
                    }
                    28 -> {
                        (attachment as CloudFileForwardSubAttachment).data.url = value
                    }
                }
            }
        }
}
