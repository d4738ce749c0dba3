package im.yixin.biz.qiye.module.recent;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * 最近会话回调
 */
public interface RecentListener {
    // 未读红点通知
    void onUnreadChanged(int count);

    // 最近会话 item 更新通知
    void onRecentUpdated(RecentContact contact);

    // 刷新最近会话数据
    void refresh();

    // 构造会话显示文案
    String getDigest(RecentContact contact);

    // 构造附件的会话显示文案
    String getAttachmentDigest(MsgAttachment msgAttachment);
}
