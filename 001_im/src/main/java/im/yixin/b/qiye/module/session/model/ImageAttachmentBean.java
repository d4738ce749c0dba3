package im.yixin.b.qiye.module.session.model;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;

/**
 * An image attachment read back from the JSON a favourite stores.
 */
public class ImageAttachmentBean extends ImageAttachment {
    public ImageAttachmentBean(String json) {
        super(json);
    }
}
