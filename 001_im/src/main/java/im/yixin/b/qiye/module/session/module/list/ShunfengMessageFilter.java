/*
 * Filters messages for the base list by dropping custom messages whose attachment JSON has type
 * 800. Each such message is logged and deleted from local chat history through MsgService before
 * being filtered out. Other messages are kept: non-custom ones, custom ones with empty attachment
 * text, text that fails to parse, and a type that is missing or cannot be read.
 */
package im.yixin.b.qiye.module.session.module.list;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import chat.MessageInputController;
import app.log.LogHelper;

import java.util.List;

public class ShunfengMessageFilter extends BaseMessageList {

    public ShunfengMessageFilter(MessageInputController controller, View rootView, IMMessage anchor, boolean msgListVisible, boolean pinMessageListVisible, boolean newMsgTipVisible, int teamLimit) {
        super(controller, rootView, anchor, msgListVisible, pinMessageListVisible, newMsgTipVisible, teamLimit);
    }

    public ShunfengMessageFilter(MessageInputController controller, View rootView, IMMessage anchor, boolean msgListVisible, boolean pinMsgListVisible, boolean newMsgTipVisible) {
        super(controller, rootView, anchor, msgListVisible, pinMsgListVisible, newMsgTipVisible);
    }

    @Override
    boolean shouldFilter(List<IMMessage> messages, IMMessage message) {
        if (handleShunfengMessage(message)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only in the type 800 case; deletion is a side effect of the check, so calling
     * this on such a message removes it from storage.
     */
    private boolean handleShunfengMessage(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.custom) {
            String attStr = message.getAttachStr();
            if (!TextUtils.isEmpty(attStr)) {
                // Malformed JSON makes parseObject throw. Such a message is caught here and
                // is not filtered.
                JSONObject obj;
                Integer type;
                try {
                    obj = JSON.parseObject(attStr);
                    type = obj.getInteger("type");
                } catch (Exception e) {
                    return false;
                }
                // getInteger gives null when the key is absent, and null fails this check, so such
                // a message is kept.
                if (type instanceof Integer) {
                    if (type == 800) {
                        LogHelper.info("-->>", "isShunfengCustomMsg=" + JSON.toJSON(message));
                        NIMClient.getService(MsgService.class).deleteChattingHistory(message);
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
