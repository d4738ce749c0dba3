/*
 * Maps a chat message to the BaseMessageItem subclass that renders it. Text messages always get
 * TextMessageHolder. Tip messages get the class set by setTipHolderClass, else
 * NimKit.tipMsgViewHolder, else MsgViewHolderUnknown. Any other message is resolved from its
 * attachment class through a static registry, which holds five defaults from class load and can be
 * extended with register; NimKit.msgItemViewHolders is consulted for classes not registered here.
 */
package app.chat.item;

import im.yixin.b.qiye.nim.NimKit;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NetCallAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;

public class MsgViewHolderFactory {
    private static HashMap<Class<? extends MsgAttachment>, Class<? extends BaseMessageItem>> holderMap = new HashMap();
    private static Class<? extends BaseMessageItem> tipHolderClass;

    static {
        register(ImageAttachment.class, PictureMessageItem.class);
        register(AudioAttachment.class, AudioMessageItem.class);
        register(NotificationAttachment.class, NotificationMessageItem.class);
        register(FileAttachment.class, FileMessageHolder.class);
        register(NetCallAttachment.class, NetCallMessageViewHolder.class);
    }

    /**
     * Returns the next MsgAttachment type above a class: its superclass if that is a
     * MsgAttachment, otherwise the first directly declared interface that is one, otherwise null.
     * For a plain class whose superclass is Object, the interfaces decide. For an interface,
     * getSuperclass is null, so its super-interfaces are checked.
     */
    public static Class<? extends MsgAttachment> findParentAttachmentClass(Class<? extends MsgAttachment> attach) {
        Class sc = attach.getSuperclass();
        if (sc != null && MsgAttachment.class.isAssignableFrom(sc)) {
            return sc;
        } else {
            Class<?>[] si = attach.getInterfaces();

            for (Class c : si) {
                if (MsgAttachment.class.isAssignableFrom(c)) {
                    return c;
                }
            }

            return null;
        }
    }

    public static Class<? extends BaseMessageItem> getViewHolderClass(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.text) {
            return TextMessageHolder.class;
        } else if (message.getMsgType() != MsgTypeEnum.tip) {
            MsgAttachment attach = message.getAttachment();
            Class<? extends BaseMessageItem> vhClass = null;
            if (attach != null) {
                Class C = message.getAttachment().getClass();

                // walk up the attachment's class hierarchy until a registered holder is found
                while(vhClass == null && C != null) {
                    // The local map wins over NimKit's map for the same class. For example, an
                    // unregistered subclass of ImageAttachment misses both maps, moves up to
                    // ImageAttachment and resolves to PictureMessageItem. When the walk reaches
                    // null, the unknown holder is used.
                    vhClass = holderMap.containsKey(C) ? holderMap.get(C) : (Class<? extends BaseMessageItem>) NimKit.msgItemViewHolders.get(C);
                    if (vhClass == null) {
                        C = findParentAttachmentClass(C);
                    }
                }
            }

            return vhClass != null ? vhClass : MsgViewHolderUnknown.class;
        } else {
            Class<? extends BaseMessageItem> tip = tipHolderClass != null ? tipHolderClass : (Class<? extends BaseMessageItem>) NimKit.tipMsgViewHolder;
            return tip != null ? tip : MsgViewHolderUnknown.class;
        }
    }

    public static int getViewHolderCount() {
        // text and tip holders are not in the map
        return holderMap.size() + NimKit.msgItemViewHolders.size() + 2;
    }

    /**
     * HashMap.put replaces any earlier holder for the same attachment class, so registering one of
     * the default attachment classes overrides its default.
     */
    public static void register(Class<? extends MsgAttachment> attach, Class<? extends BaseMessageItem> viewHolder) {
        holderMap.put(attach, viewHolder);
    }

    public static void setTipHolderClass(Class<? extends BaseMessageItem> viewHolder) {
        tipHolderClass = viewHolder;
    }
}
