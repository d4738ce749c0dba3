/*
 * Renders unsupported message types with a fixed layout; it caches no views and binds no message
 * data.
 */
package app.chat.item;

import im.yixin.qiye.R;

/**
 * 自定义消息——未知消息类型
 */
public class MsgViewHolderUnknown extends BaseMessageItem {

    @Override
    protected int getContentLayoutId() {
        return R.layout.nim_message_item_unknown;
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void bindContent() {
    }
}
