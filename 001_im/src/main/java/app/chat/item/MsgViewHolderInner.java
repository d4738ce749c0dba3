/*
 * Shows a one-line hint that an image, file or folder was received and must be viewed on the
 * internal network. The wording is chosen from the attachment's type.
 */
package app.chat.item;

import android.widget.TextView;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import im.yixin.app.qiye.module.session.extension.FolderAttachment;
import im.yixin.qiye.R;

/**
 * 自定义消息——内网消息提示
 */
public class MsgViewHolderInner extends BaseMessageItem {

    TextView innerText;

    @Override
    protected int getContentLayoutId() {
        return R.layout.nim_message_item_inner;
    }

    @Override
    protected void findViews() {
        innerText = (TextView) findChildView(R.id.inner_text);
    }


    @Override
    protected void bindContent() {
        MsgAttachment msgAttachment = message.getAttachment();

        // Image is tested before file, so an image attachment that is also a FileAttachment still
        // gets the image wording. Any other or null attachment gives an empty phrase, which leaves
        // the bracketed sentence without an object.
        String typeText = msgAttachment instanceof ImageAttachment ?"一张图片" :
                (msgAttachment instanceof  FileAttachment ? "一个文件" :
                        (msgAttachment instanceof FolderAttachment ? "一个文件夹" :
                                ""));
        String s = String.format("[您收到%s, 请在内网查看]",typeText);
        innerText.setText(s);
    }

}
