/*
 * Shows a one-line tip row marked as a notification. A fixed recent-records label appears when the
 * local extension carries the divider key; otherwise the message content is shown.
 */
package app.chat.item;

import android.text.TextUtils;
import android.widget.TextView;

import im.yixin.qiye.R;

/**
 * 自定义消息——操作提示
 */
public class MsgViewHolderTipText extends BaseMessageItem {


    protected TextView tipText;

    @Override
    protected int getContentLayoutId() {
        return R.layout.nim_message_item_tip_text;
    }

    @Override
    protected void findViews() {
        tipText = (TextView) view.findViewById(R.id.tv_tip);
    }

    @Override
    protected boolean isNotification() {
        return true;
    }

    @Override
    protected void bindContent() {
        // The divider key wins over content. With neither, the text is cleared.
        if(message.getLocalExtension() != null
                && message.getLocalExtension().containsKey("KEY_ROARMING_MSG_DIVIDOR")) {
            // The divider key is tested only for presence; its value is never read.
            tipText.setText(R.string.recent_msg_records);
        }else if(!TextUtils.isEmpty(message.getContent())){
            tipText.setText(message.getContent());
        }else{
            tipText.setText("");
        }
    }
}
