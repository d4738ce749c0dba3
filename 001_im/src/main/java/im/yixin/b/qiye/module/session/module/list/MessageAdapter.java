/*
 * Adapts a list of messages for display and tracks which rows show a time tip, keyed by message
 * uuid. updateTimeTips walks a list in order and marks a message when it is the first eligible one
 * or comes at least five minutes after the last marked message. timeAnchor keeps that last marked
 * message between calls. removeItem deletes a row, repairs the tips around the gap and informs the
 * list change listener; the adapter also holds per-message progress and the session id.
 */
package im.yixin.b.qiye.module.session.module.list;

import android.content.Context;
import android.view.View;

import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import im.yixin.qiye.common.ui.adapter.BaseListAdapter;
import im.yixin.qiye.common.ui.adapter.ViewHolderProvider;
import im.yixin.app.qiye.module.session.extension.ReservedAttachment2003;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageAdapter extends BaseListAdapter<IMMessage> {

    public interface ItemActionListener {
        boolean onLongClick(View view, View leftView, IMMessage message);

        void onClick(IMMessage message);

        void onReply(IMMessage message);
    }

    public interface ListChangeListener {
        void onListChanged(IMMessage i, List<IMMessage> ms);
    }

    // time
    public static long timeGap = 5 * 60 * 1000L; // 5 min在同一页面显示一条时间标识

    /**
     * updateTimeTips continues from this message when not reset; removing messages can move it or
     * clear it.
     */
    private IMMessage timeAnchor; // 处理消息时间标记的临界消息

    // data
    private Set<String> timeTipUuids = new HashSet<>(); // 用于承载每条内容为UUID的消息已设定时间条标记
    @SuppressWarnings("FieldCanBeLocal")
    private Map<String, Float> progressMap = new HashMap<>();

    // 会话id
    private String sessionId;

    // uuid of the newest outgoing message the peer has read; its row shows the read receipt
    private String receiptTarget;

    // listener

    private ListChangeListener listChangeListener;
    private ItemActionListener itemActionListener;

    public MessageAdapter(Context context, List<IMMessage> data, ViewHolderProvider provider) {
        super(context, data, provider);
    }

    /*

    **** message list control ****

     */

    /*
     * time tip
     */
    private boolean shouldSkipTimeTip(IMMessage message) {
        // Chat room messages, notifications and custom messages carrying a ReservedAttachment2003
        // never get a tip.
        if (message.getSessionType() == SessionTypeEnum.ChatRoom) {
            return true;
        }

        switch (message.getMsgType()) {
            case notification:
                return true;
            case custom:
                return ((message.getAttachment() instanceof ReservedAttachment2003));
            default:
                return false;
        }
    }

    private void markTimeTip(IMMessage message, boolean isTip) {
        if (isTip) {
            timeTipUuids.add(message.getUuid());
        } else {
            timeTipUuids.remove(message.getUuid());
        }
    }

    /**
     * Marks the message and returns true when it gets a tip. With a gap of 300000 ms, an anchor at
     * 10:00 and a message at 10:04 give no tip. A message at 10:05 gets one and becomes the next
     * anchor. A null anchor or a draft anchor always gives a tip.
     */
    private boolean checkTimeTip(IMMessage message, IMMessage anchor) {
        boolean isTip = false;

        if (shouldSkipTimeTip(message)) {
            markTimeTip(message, false);
        } else {
            if (anchor == null) {
                markTimeTip(message, true); // 第一条显示
                isTip = true;
            } else if (anchor.getStatus() == MsgStatusEnum.draft) {
                // 草稿后显示时间
                markTimeTip(message, true);
                isTip = true;
            } else {
                long lastTime = anchor.getTime();

                if (message.getTime() - lastTime >= timeGap) {
                    markTimeTip(message, true);
                    isTip = true;
                } else {
                    markTimeTip(message, false);
                }
            }
        }

        return isTip;
    }

    // 更新消息的时间标记
    public void updateTimeTips(List<IMMessage> messages, boolean reset, boolean updateAnchor) {
        // A reset starts with no anchor, so the first eligible message is tipped; the final anchor
        // is stored only when updateAnchor is true.
        IMMessage anchor = null;

        if (!reset) {
            anchor = timeAnchor;
        }

        for (IMMessage message : messages) {
            if (checkTimeTip(message, anchor)) {
                anchor = message;
            }
        }

        if (updateAnchor) {
            timeAnchor = anchor;
        }
    }

    public void clearTimeAnchor() {
        timeAnchor = null;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void clear() {
        getItems().clear();
        clearTimeAnchor();
        notifyDataSetChanged();
    }

    public void removeItem(IMMessage message) {
        if (message == null) {
            return;
        }

        // When no item matches, index ends at the item count and nothing is removed.
        int index = 0;
        for (IMMessage msg : getItems()) {
            if (msg.isTheSame(message)) {
                break;
            }
            index++;
        }

        // delete
        if (index < getCount()) {
            getItems().remove(index);

            // After the removal, index points at the item that followed the removed one, which
            // updateTimeTip relies on.
            updateTimeTip(message, index);
            if (listChangeListener != null) {
                listChangeListener.onListChanged(message, getItems());
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Nothing changes unless the removed message had a tip; that tip may pass to the item now at
     * dataPosition, or to the new last item when the last one was removed.
     */
    private void updateTimeTip(IMMessage message, int dataPosition) {
        if (hasTimeTip(message)) {
            markTimeTip(message, false);   // 先取消消息的时间标识

            // If the removal emptied the list, there is nothing left to tip and the anchor is
            // cleared.
            if (getCount() <= 0) {
                // 特殊case
                timeAnchor = null;
                return;
            }

            // 取下一条消息，刷新时间标记
            IMMessage nextMsg = null;

            // Removing the last of five items leaves four, so dataPosition 4 equals the count and
            // steps back to 3.
            if (dataPosition == getCount()) {
                dataPosition--;
                nextMsg = getItem(dataPosition);    // 若最后一条消息被删除，将新的最后一条消息checkTimeTip
            } else {
                nextMsg = getItem(dataPosition);
            }

            // When the next item cannot carry a tip and the removed message was the anchor, the
            // anchor moves to the newest remaining tipped item, searched from the end, or stays
            // null if there is none.
            if (shouldSkipTimeTip(nextMsg)) {
                markTimeTip(nextMsg, false);

                // 特殊处理，刷新timeAnchor
                if (timeAnchor != null && timeAnchor != null
                        && timeAnchor.isTheSame(message)) {
                    timeAnchor = null;
                    for (int i = getCount() - 1; i >= 0; i--) {
                        IMMessage tmp = getItem(i);
                        if (hasTimeTip(tmp)) {
                            timeAnchor = tmp;
                            break;
                        }
                    }
                }
            } else {
                boolean tip = true;
                // The next item gets a tip unless the item before it lies within five minutes of
                // it in either direction.
                int lastIndex = dataPosition - 1;

                if (lastIndex >= 0 && lastIndex < getCount()) {
                    IMMessage last = getItem(lastIndex); // 取前一条消息，比较时间间隔，判断tip位置

                    if (last != null) {
                        long lastTime = last.getTime();

                        // The gap to the previous item is compared in either direction. A gap of
                        // less than 5 min means no tip.
                        if (Math.abs(nextMsg.getTime() - lastTime) < timeGap) {
                            tip = false;
                        }
                    }
                }

                if (tip) {
                    markTimeTip(nextMsg, true);
                }


                // 特殊处理，刷新一下timeAnchor
                if (timeAnchor == null || (timeAnchor != null
                        && timeAnchor.isTheSame(message))) {
                    // The next item becomes the anchor when there was none or when the removed
                    // message was the anchor.
                    timeAnchor = nextMsg;
                }
            }
        }
    }

    public ItemActionListener getItemActionListener() {
        return this.itemActionListener;
    }

    public float getProgress(IMMessage message) {
        Float val = progressMap.get(message.getUuid());
        return val == null ? 0f : val;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public boolean hasTimeTip(IMMessage message) {
        return timeTipUuids.contains(message.getUuid());
    }

    public void setProgress(IMMessage message, float progress) {
        if (!Float.isNaN(progress)) {
            progressMap.put(message.getUuid(), progress);
        }
    }

    public void setListChangeListener(ListChangeListener listener) {
        this.listChangeListener = listener;
    }

    public void setItemActionListener(ItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    public String getLastReadUuid() {
        return receiptTarget;
    }

    public void setReceiptTarget(String uuid) {
        this.receiptTarget = uuid;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
