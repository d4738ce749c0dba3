/*
 * Filters and reorders a caller-built list of message menu entries, each a label paired with a
 * click action, choosing the order by session kind, sender side and message kind. Every public
 * setup method takes the same path: buildItemMap indexes the incoming entries by label, an if/else
 * chain picks an order by checking the message type first and then the attachment kind, and
 * fillItems rewrites the same list in place from that order. Entries whose label is not in the
 * chosen order are dropped, and labels the caller never supplied are skipped, so the result holds
 * only entries that were passed in. When no branch matches, or an argument is null, the list keeps
 * its original contents and order. setupMenuFromArrays reads its orders from the static arrays,
 * while the other methods build theirs on each call.
 */
package im.yixin.b.qiye.module.session.module.list;

import android.util.Pair;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.module.session.helper.MessageUtils;
import im.yixin.qiye.R;

import java.util.HashMap;
import java.util.List;

import app.dialog.ListAlertDialog;

/**
 * 会话消息菜单管理
 */
public final class DraftManager {
    /**
     * Within this class only setupMenuFromArrays reads these label orders. They are public and not
     * final, so other code can replace them. Each label is resolved through AppCache.getString
     * once, when the class is initialized, whereas the other setup methods resolve their labels
     * again on every call.
     */
    public static String[] textMenu;
    public static String[] fileMenu;
    public static String[] forwardFavorMenu;
    public static String[] forwardMenu;
    public static String[] emojiMenu;
    public static String[] audioMenu;
    public static String[] imageMenu;
    public static String[] revokeMenu;


    static {

        // Runs once, at class initialization. Each element must be equal to the label the caller
        // put in an entry's first field, because fillItems finds entries by HashMap key equality.
        // textMenu is the order for text messages.
        textMenu = new String[]{AppCache.getString(R.string.scan_qr_code),
                AppCache.getString(R.string.feedback),
                AppCache.getString(R.string.copy_has_blank),
                AppCache.getString(R.string.forward),
                AppCache.getString(R.string.favor),
                AppCache.getString(R.string.revoke),
                AppCache.getString(R.string.delete_has_blank),
                AppCache.getString(R.string.group_more),
        };
        // setupMenuFromArrays uses fileMenu for both file and image messages, so neither gets a
        // resend entry there.
        fileMenu = new String[]{AppCache.getString(R.string.feedback),
                AppCache.getString(R.string.forward),
                AppCache.getString(R.string.favor),
                AppCache.getString(R.string.save_to_cloud_disk),
                AppCache.getString(R.string.group_more),
                AppCache.getString(R.string.revoke),
                AppCache.getString(R.string.delete_has_blank)
        };
        // Chosen for single-forward attachments.
        forwardFavorMenu = new String[]{AppCache.getString(R.string.forward),
                AppCache.getString(R.string.favor),
                AppCache.getString(R.string.revoke),
                AppCache.getString(R.string.delete_has_blank),
                AppCache.getString(R.string.group_more),
        };
        // Used for multi-forward attachments; it is forwardFavorMenu without favor.
        forwardMenu = new String[]{AppCache.getString(R.string.forward),
                AppCache.getString(R.string.revoke),
                AppCache.getString(R.string.delete_has_blank),
                AppCache.getString(R.string.group_more),
        };

        // Keeps add_to_emoji together with revoke, which the emoji sets in setupP2pSentMenu and
        // setupTeamOwnerMenu do not.
        emojiMenu = new String[]{AppCache.getString(R.string.add_to_emoji),
                AppCache.getString(R.string.forward),
                AppCache.getString(R.string.revoke),
                AppCache.getString(R.string.delete_has_blank),
                AppCache.getString(R.string.group_more),
        };

        // Lists both audio output toggles. Which of them the user sees depends only on which ones
        // the caller supplied, since fillItems skips absent labels.
        audioMenu = new String[]{AppCache.getString(R.string.scan_qr_code),
                AppCache.getString(R.string.toggle_audio_speaker),
                AppCache.getString(R.string.toggle_audio_ear),
                AppCache.getString(R.string.trans_text),
                AppCache.getString(R.string.favor),
                AppCache.getString(R.string.revoke),
                AppCache.getString(R.string.delete_has_blank),
                AppCache.getString(R.string.group_more),
        };
        // The only array that starts with resend. setupMenuFromArrays applies it to video and
        // video-like messages, not to image messages.
        imageMenu = new String[]{AppCache.getString(R.string.resend),
                AppCache.getString(R.string.feedback),
                AppCache.getString(R.string.forward),
                AppCache.getString(R.string.favor),
                AppCache.getString(R.string.save_to_cloud_disk),
                AppCache.getString(R.string.group_more),
                AppCache.getString(R.string.revoke),
                AppCache.getString(R.string.delete_has_blank),
        };
        // The only preset array that holds urge; setupMenuFromArrays uses it for urgeable
        // attachments.
        revokeMenu = new String[]{AppCache.getString(R.string.forward), // 转发
                AppCache.getString(R.string.urge), // 催办
                AppCache.getString(R.string.favor), // 收藏
                AppCache.getString(R.string.group_more),
                AppCache.getString(R.string.revoke), // 撤销
                AppCache.getString(R.string.delete_has_blank), //删除
        };
    }

    /**
     * Indexes the entries by their label, Pair.first, so fillItems can still reach them after the
     * list is cleared. The map holds the caller's own Pair objects, so the rebuilt list contains
     * the same instances.
     */
    private static HashMap<String, Pair<String, ListAlertDialog.ItemClickAction>> buildItemMap(List<Pair<String, ListAlertDialog.ItemClickAction>> items) {
        HashMap<String, Pair<String, ListAlertDialog.ItemClickAction>> itemMap = new HashMap<String, Pair<String, ListAlertDialog.ItemClickAction>>();
        for (Pair<String, ListAlertDialog.ItemClickAction> item : items) {
            // If two entries share a label, the later one replaces the earlier, so only the last
            // can survive. For input [forward(a), forward(b)] the map ends with one key that
            // points at forward(b).
            itemMap.put(item.first, item);
        }
        return itemMap;
    }

    /**
     * Rewrites items so that it holds, in the order of texts, each entry whose label is a key in
     * itemMap. The result is never longer than texts. A label repeated in texts would add the same
     * entry twice.
     */
    private static void fillItems(
            List<Pair<String, ListAlertDialog.ItemClickAction>> items,
            HashMap<String, Pair<String, ListAlertDialog.ItemClickAction>> itemMap,
            String[] texts) {
        // A null argument returns before the clear, so the caller keeps its full, unfiltered menu
        // rather than an empty one.
        if (items == null || itemMap == null || texts == null) {
            return;
        }
        // Safe only because itemMap was built from this same list beforehand. If the map were
        // built after this line it would be empty and the menu would end up empty.
        items.clear();
        for (String text : texts) {
            Pair<String, ListAlertDialog.ItemClickAction> item = itemMap.get(text);
            // Labels the caller did not supply are skipped without error. This lets one order
            // array serve callers that offer different subsets of actions.
            if (item != null) {
                items.add(item);
            }
        }
    }


    /**
     * Orders the menu for a message received in a one-to-one session. None of its sets contains
     * revoke or urge, so those entries are removed even when the caller supplied them.
     */
    public static void setupP2pReceivedMenu(List<Pair<String, ListAlertDialog.ItemClickAction>> items, IMMessage message) {
        // Returns with the list as passed. A message that matches no branch gets the same result,
        // since the chain has no final else.
        if (items == null || message == null) {
            return;
        }
        // Must run before any fillItems call, because fillItems clears items and then refills it
        // only from this map.
        HashMap<String, Pair<String, ListAlertDialog.ItemClickAction>> itemMap = buildItemMap(items);
        // Branches are tried from top to bottom and the first match wins. The four message-type
        // checks come first, then video type or a video-like attachment, then the attachment
        // helpers. A message that would satisfy two checks therefore gets the earlier branch's
        // set.
        if (message.getMsgType() == MsgTypeEnum.text) {
            // Example: if the caller supplies [delete, copy, forward, revoke], the result is
            // [copy, forward, delete]. Revoke is dropped because it is not in this order, and
            // scan_qr_code, feedback, favor and group_more are skipped because the caller supplied
            // none of them.
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.scan_qr_code),
                    AppCache.getString(R.string.feedback),
                    AppCache.getString(R.string.copy_has_blank),
                    AppCache.getString(R.string.forward),
                    AppCache.getString(R.string.favor),
                    AppCache.getString(R.string.delete_has_blank),
                    AppCache.getString(R.string.group_more)});
        } else if (message.getMsgType() == MsgTypeEnum.file) {
            // File and image messages get the same six-label order here.
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.feedback),
                    AppCache.getString(R.string.forward),
                    AppCache.getString(R.string.favor),
                    AppCache.getString(R.string.save_to_cloud_disk),
                    AppCache.getString(R.string.group_more),
                    AppCache.getString(R.string.delete_has_blank)});
        } else if (message.getMsgType() == MsgTypeEnum.audio) {
            // No audio set in this class has forward, so trans_text is followed directly by favor.
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.scan_qr_code),
                    AppCache.getString(R.string.toggle_audio_speaker),
                    AppCache.getString(R.string.toggle_audio_ear),
                    AppCache.getString(R.string.trans_text),
                    AppCache.getString(R.string.favor),
                    AppCache.getString(R.string.delete_has_blank),
                    AppCache.getString(R.string.group_more)});
        } else if (message.getMsgType() == MsgTypeEnum.image) {
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.feedback),
                    AppCache.getString(R.string.forward),
                    AppCache.getString(R.string.favor),
                    AppCache.getString(R.string.save_to_cloud_disk),
                    AppCache.getString(R.string.group_more),
                    AppCache.getString(R.string.delete_has_blank)});
        } else if (message.getMsgType() == MsgTypeEnum.video || MessageUtils.isVideoLikeAttachment(message.getAttachment())) {
            // The only set in this method with resend, which comes first. Without it, this is the
            // file and image order.
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.resend),
                    AppCache.getString(R.string.feedback),
                    AppCache.getString(R.string.forward),
                    AppCache.getString(R.string.favor),
                    AppCache.getString(R.string.save_to_cloud_disk),
                    AppCache.getString(R.string.group_more),
                    AppCache.getString(R.string.delete_has_blank)});
        } else if (MessageUtils.isSingleForwardAttachment(message.getAttachment())) {
            // Single-forward attachments keep favor; the multi-forward set below does not.
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.forward),
                    AppCache.getString(R.string.favor),
                    AppCache.getString(R.string.delete_has_blank),
                    AppCache.getString(R.string.group_more)});
        } else if (MessageUtils.isMultiForwardAttachment(message.getAttachment())) {
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.forward),
                    AppCache.getString(R.string.delete_has_blank),
                    AppCache.getString(R.string.group_more)});
        } else if (MessageUtils.isEmojiAttachment(message.getAttachment())) {
            // add_to_emoji comes first and favor is left out.
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.add_to_emoji),
                    AppCache.getString(R.string.forward),
                    AppCache.getString(R.string.delete_has_blank),
                    AppCache.getString(R.string.group_more)});
        } else if (MessageUtils.isUrgeableAttachment(message.getAttachment())) {
            // Same labels as the single-forward set, but group_more is placed before delete
            // instead of after it.
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.forward),
                    AppCache.getString(R.string.favor),
                    AppCache.getString(R.string.group_more),
                    AppCache.getString(R.string.delete_has_blank)
            });
        } else if (MessageUtils.isCloudDiskFileAttachment(message.getAttachment())) {
            // Only isCloudDiskFileAttachment is checked here. A message that satisfies only
            // isCloudDiskShareAttachment matches no branch and keeps the list as passed.
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.forward),
                    AppCache.getString(R.string.favor),
                    AppCache.getString(R.string.save_to_cloud_disk),
                    AppCache.getString(R.string.group_more),
                    AppCache.getString(R.string.delete_has_blank)
            });
        }
    }

    /**
     * Same branch order as setupP2pReceivedMenu, but revoke is added to every set and urge to most. The
     * video, multi-forward and emoji sets carry no urge, and the emoji set has no add_to_emoji.
     */
    public static void setupP2pSentMenu(List<Pair<String, ListAlertDialog.ItemClickAction>> items, IMMessage message) {
        if (items == null || message == null) {
            return;
        }
        // As in every setup method, a null argument or an unmatched message leaves the list as
        // passed. The map has to exist before fillItems clears the list.
        HashMap<String, Pair<String, ListAlertDialog.ItemClickAction>> itemMap = buildItemMap(items);
        if (message.getMsgType() == MsgTypeEnum.text) {
            // Here copy comes before feedback, the reverse of the received and owner text sets.
            // Example: supplied [feedback, copy, revoke, urge] comes back as [copy, feedback,
            // urge, revoke].
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.scan_qr_code),
                    AppCache.getString(R.string.copy_has_blank),
                    AppCache.getString(R.string.feedback),
                    AppCache.getString(R.string.forward),
                    AppCache.getString(R.string.urge),
                    AppCache.getString(R.string.favor),
                    AppCache.getString(R.string.revoke),
                    AppCache.getString(R.string.delete_has_blank),
                    AppCache.getString(R.string.group_more)});
        } else if (message.getMsgType() == MsgTypeEnum.file) {
            // In every set of this method revoke sits directly before delete, and wherever urge
            // appears it comes directly before favor.
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.feedback),
                    AppCache.getString(R.string.forward),
                    AppCache.getString(R.string.urge),
                    AppCache.getString(R.string.favor),
                    AppCache.getString(R.string.save_to_cloud_disk),
                    AppCache.getString(R.string.group_more),
                    AppCache.getString(R.string.revoke),
                    AppCache.getString(R.string.delete_has_blank)});
        } else if (message.getMsgType() == MsgTypeEnum.audio) {
            // With no forward in the audio order, urge follows trans_text.
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.scan_qr_code),
                    AppCache.getString(R.string.toggle_audio_speaker),
                    AppCache.getString(R.string.toggle_audio_ear),
                    AppCache.getString(R.string.trans_text),
                    AppCache.getString(R.string.urge),
                    AppCache.getString(R.string.favor),
                    AppCache.getString(R.string.revoke),
                    AppCache.getString(R.string.delete_has_blank),
                    AppCache.getString(R.string.group_more)});
        } else if (message.getMsgType() == MsgTypeEnum.image) {
            // Image and file messages share one order here as well.
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.feedback),
                    AppCache.getString(R.string.forward),
                    AppCache.getString(R.string.urge),
                    AppCache.getString(R.string.favor),
                    AppCache.getString(R.string.save_to_cloud_disk),
                    AppCache.getString(R.string.group_more),
                    AppCache.getString(R.string.revoke),
                    AppCache.getString(R.string.delete_has_blank)});
        } else if (message.getMsgType() == MsgTypeEnum.video
                || MessageUtils.isVideoLikeAttachment(message.getAttachment())) {

            // The only set in this method that starts with resend.
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.resend),
                    AppCache.getString(R.string.feedback),
                    AppCache.getString(R.string.forward),
                    AppCache.getString(R.string.favor),
                    AppCache.getString(R.string.save_to_cloud_disk),
                    AppCache.getString(R.string.group_more),
                    AppCache.getString(R.string.revoke),
                    AppCache.getString(R.string.delete_has_blank)});
        } else if (MessageUtils.isSingleForwardAttachment(message.getAttachment())) {
            // Keeps favor, which the multi-forward and emoji sets below lack.
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.forward),
                    AppCache.getString(R.string.urge),
                    AppCache.getString(R.string.favor),
                    AppCache.getString(R.string.revoke),
                    AppCache.getString(R.string.delete_has_blank),
                    AppCache.getString(R.string.group_more)});
        } else if (MessageUtils.isMultiForwardAttachment(message.getAttachment())) {
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.forward),
                    AppCache.getString(R.string.revoke),
                    AppCache.getString(R.string.delete_has_blank),
                    AppCache.getString(R.string.group_more)});
        } else if (MessageUtils.isEmojiAttachment(message.getAttachment())) {
            // Emoji and multi-forward messages end up with the same four-label order, forward,
            // revoke, delete, group_more.
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.forward),
                    AppCache.getString(R.string.revoke),
                    AppCache.getString(R.string.delete_has_blank),
                    AppCache.getString(R.string.group_more)});
        } else if (MessageUtils.isUrgeableAttachment(message.getAttachment())) {
            // Same labels in the same order as the static revokeMenu.
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.forward),
                    AppCache.getString(R.string.urge),
                    AppCache.getString(R.string.favor),
                    AppCache.getString(R.string.group_more),
                    AppCache.getString(R.string.revoke),
                    AppCache.getString(R.string.delete_has_blank)
            });
        } else if (MessageUtils.isCloudDiskFileAttachment(message.getAttachment())) {
            // As in setupP2pReceivedMenu, cloud-disk shares are not matched by this branch.
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.forward),
                    AppCache.getString(R.string.urge),
                    AppCache.getString(R.string.favor),
                    AppCache.getString(R.string.save_to_cloud_disk),
                    AppCache.getString(R.string.group_more),
                    AppCache.getString(R.string.revoke),
                    AppCache.getString(R.string.delete_has_blank)
            });
        }
    }

    /**
     * 基于预设的菜单数组设置菜单
     */
    public static void setupMenuFromArrays(List<Pair<String, ListAlertDialog.ItemClickAction>> items, IMMessage message) {
        // Unlike the other setup methods, this one makes no sender or session distinction. Every
        // set it applies contains revoke, and only the urgeable branch brings urge.
        if (items == null || message == null) {
            return;
        }

        // Built before the chain because fillItems clears items before refilling it from this map.
        HashMap<String, Pair<String, ListAlertDialog.ItemClickAction>> itemMap = buildItemMap(items);

        if (message.getMsgType() == MsgTypeEnum.text) {
            // Example: textMenu turns supplied [group_more, revoke, copy] into [copy, revoke,
            // group_more].
            fillItems(items, itemMap, textMenu);
        } else if (message.getMsgType() == MsgTypeEnum.file) {
            fillItems(items, itemMap, fileMenu);
        } else if (message.getMsgType() == MsgTypeEnum.audio) {
            fillItems(items, itemMap, audioMenu);
        } else if (message.getMsgType() == MsgTypeEnum.image) {
            // Image messages reuse fileMenu, so their order matches file messages exactly.
            fillItems(items, itemMap, fileMenu);
        } else if (message.getMsgType() == MsgTypeEnum.video
                || MessageUtils.isVideoLikeAttachment(message.getAttachment())) {
            // Video and video-like messages take imageMenu, the array with resend first.
            fillItems(items, itemMap, imageMenu);
        } else if (MessageUtils.isSingleForwardAttachment(message.getAttachment())) {
            fillItems(items, itemMap, forwardFavorMenu);
        } else if (MessageUtils.isMultiForwardAttachment(message.getAttachment())) {
            fillItems(items, itemMap, forwardMenu);
        } else if (MessageUtils.isEmojiAttachment(message.getAttachment())) {
            fillItems(items, itemMap, emojiMenu);
        } else if (MessageUtils.isUrgeableAttachment(message.getAttachment())) {
            fillItems(items, itemMap, revokeMenu);
        } else if (MessageUtils.isCloudDiskFileAttachment(message.getAttachment()) || MessageUtils.isCloudDiskShareAttachment(message.getAttachment())) {
            // The only branch here with an inline order. It holds the same labels in the same
            // order as fileMenu, and it also accepts cloud-disk shares.
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.feedback),
                    AppCache.getString(R.string.forward),
                    AppCache.getString(R.string.favor),
                    AppCache.getString(R.string.save_to_cloud_disk),
                    AppCache.getString(R.string.group_more),
                    AppCache.getString(R.string.revoke),
                    AppCache.getString(R.string.delete_has_blank)
            });
        }
    }

    /**
     * Uses the same sets as setupP2pReceivedMenu, again without revoke or urge. It differs only in the last
     * branch, which also accepts cloud-disk shares and puts feedback first.
     */
    public static void setupTeamReceivedMenu(List<Pair<String, ListAlertDialog.ItemClickAction>> items, IMMessage message) {
        // Null input, or a message that matches no branch, leaves the list as passed.
        if (items == null || message == null) {
            return;
        }
        // Must exist before the first fillItems call, which clears items.
        HashMap<String, Pair<String, ListAlertDialog.ItemClickAction>> itemMap = buildItemMap(items);
        // Example: supplied [copy, revoke, feedback] becomes [feedback, copy], because revoke is
        // not in this order.
        if (message.getMsgType() == MsgTypeEnum.text) {
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.scan_qr_code),
                    AppCache.getString(R.string.feedback),
                    AppCache.getString(R.string.copy_has_blank),
                    AppCache.getString(R.string.forward),
                    AppCache.getString(R.string.favor),
                    AppCache.getString(R.string.delete_has_blank),
                    AppCache.getString(R.string.group_more)});
        } else if (message.getMsgType() == MsgTypeEnum.file) {
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.feedback),
                    AppCache.getString(R.string.forward),
                    AppCache.getString(R.string.favor),
                    AppCache.getString(R.string.save_to_cloud_disk),
                    AppCache.getString(R.string.group_more),
                    AppCache.getString(R.string.delete_has_blank)});
        } else if (message.getMsgType() == MsgTypeEnum.audio) {
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.scan_qr_code),
                    AppCache.getString(R.string.toggle_audio_speaker),
                    AppCache.getString(R.string.toggle_audio_ear),
                    AppCache.getString(R.string.trans_text),
                    AppCache.getString(R.string.favor),
                    AppCache.getString(R.string.delete_has_blank),
                    AppCache.getString(R.string.group_more)});
        } else if (message.getMsgType() == MsgTypeEnum.image) {
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.feedback),
                    AppCache.getString(R.string.forward),
                    AppCache.getString(R.string.favor),
                    AppCache.getString(R.string.save_to_cloud_disk),
                    AppCache.getString(R.string.group_more),
                    AppCache.getString(R.string.delete_has_blank)});
        } else if (message.getMsgType() == MsgTypeEnum.video || MessageUtils.isVideoLikeAttachment(message.getAttachment())) {
            // Resend appears only in this set within the method.
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.resend),
                    AppCache.getString(R.string.feedback),
                    AppCache.getString(R.string.forward),
                    AppCache.getString(R.string.favor),
                    AppCache.getString(R.string.save_to_cloud_disk),
                    AppCache.getString(R.string.group_more),
                    AppCache.getString(R.string.delete_has_blank)});
        } else if (MessageUtils.isSingleForwardAttachment(message.getAttachment())) {
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.forward),
                    AppCache.getString(R.string.favor),
                    AppCache.getString(R.string.delete_has_blank),
                    AppCache.getString(R.string.group_more)});
        } else if (MessageUtils.isMultiForwardAttachment(message.getAttachment())) {
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.forward),
                    AppCache.getString(R.string.delete_has_blank),
                    AppCache.getString(R.string.group_more)});
        } else if (MessageUtils.isEmojiAttachment(message.getAttachment())) {
            // add_to_emoji leads the set, ahead of forward.
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.add_to_emoji),
                    AppCache.getString(R.string.forward),
                    AppCache.getString(R.string.delete_has_blank),
                    AppCache.getString(R.string.group_more)});
        } else if (MessageUtils.isUrgeableAttachment(message.getAttachment())) {
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.forward),
                    AppCache.getString(R.string.favor),
                    AppCache.getString(R.string.group_more),
                    AppCache.getString(R.string.delete_has_blank)
            });
        } else if (MessageUtils.isCloudDiskFileAttachment(message.getAttachment()) || MessageUtils.isCloudDiskShareAttachment(message.getAttachment())) {
            // Unlike the matching branch in setupP2pReceivedMenu, this set starts with feedback.
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.feedback),
                    AppCache.getString(R.string.forward),
                    AppCache.getString(R.string.favor),
                    AppCache.getString(R.string.save_to_cloud_disk),
                    AppCache.getString(R.string.group_more),
                    AppCache.getString(R.string.delete_has_blank)
            });
        }
    }

    /**
     * Like setupP2pReceivedMenu with revoke added to every set. Urge appears only for urgeable attachments,
     * and the emoji set loses add_to_emoji. Cloud-disk shares reach the last branch, as in
     * setupTeamReceivedMenu.
     */
    public static void setupTeamOwnerMenu(List<Pair<String, ListAlertDialog.ItemClickAction>> items, IMMessage message) {
        if (items == null || message == null) {
            return;
        }
        // Built before the chain because each fillItems call clears items first.
        HashMap<String, Pair<String, ListAlertDialog.ItemClickAction>> itemMap = buildItemMap(items);
        if (message.getMsgType() == MsgTypeEnum.text) {
            // Against setupTeamReceivedMenu, each set here has revoke placed directly before
            // delete. Apart from that, only the emoji and urgeable sets differ.
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.scan_qr_code),
                    AppCache.getString(R.string.feedback),
                    AppCache.getString(R.string.copy_has_blank),
                    AppCache.getString(R.string.forward),
                    AppCache.getString(R.string.favor),
                    AppCache.getString(R.string.revoke),
                    AppCache.getString(R.string.delete_has_blank),
                    AppCache.getString(R.string.group_more)});
        } else if (message.getMsgType() == MsgTypeEnum.file) {
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.feedback),
                    AppCache.getString(R.string.forward),
                    AppCache.getString(R.string.favor),
                    AppCache.getString(R.string.save_to_cloud_disk),
                    AppCache.getString(R.string.group_more),
                    AppCache.getString(R.string.revoke),
                    AppCache.getString(R.string.delete_has_blank)});
        } else if (message.getMsgType() == MsgTypeEnum.audio) {
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.scan_qr_code),
                    AppCache.getString(R.string.toggle_audio_speaker),
                    AppCache.getString(R.string.toggle_audio_ear),
                    AppCache.getString(R.string.trans_text),
                    AppCache.getString(R.string.favor),
                    AppCache.getString(R.string.revoke),
                    AppCache.getString(R.string.delete_has_blank),
                    AppCache.getString(R.string.group_more)});
        } else if (message.getMsgType() == MsgTypeEnum.image) {
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.feedback),
                    AppCache.getString(R.string.forward),
                    AppCache.getString(R.string.favor),
                    AppCache.getString(R.string.save_to_cloud_disk),
                    AppCache.getString(R.string.group_more),
                    AppCache.getString(R.string.revoke),
                    AppCache.getString(R.string.delete_has_blank)});
        } else if (message.getMsgType() == MsgTypeEnum.video || MessageUtils.isVideoLikeAttachment(message.getAttachment())) {
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.resend),
                    AppCache.getString(R.string.feedback),
                    AppCache.getString(R.string.forward),
                    AppCache.getString(R.string.favor),
                    AppCache.getString(R.string.save_to_cloud_disk),
                    AppCache.getString(R.string.group_more),
                    AppCache.getString(R.string.revoke),
                    AppCache.getString(R.string.delete_has_blank)});
        } else if (MessageUtils.isSingleForwardAttachment(message.getAttachment())) {
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.forward),
                    AppCache.getString(R.string.favor),
                    AppCache.getString(R.string.revoke),
                    AppCache.getString(R.string.delete_has_blank),
                    AppCache.getString(R.string.group_more)});
        } else if (MessageUtils.isMultiForwardAttachment(message.getAttachment())) {
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.forward),
                    AppCache.getString(R.string.revoke),
                    AppCache.getString(R.string.delete_has_blank),
                    AppCache.getString(R.string.group_more),
            });
        } else if (MessageUtils.isEmojiAttachment(message.getAttachment())) {
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.forward),
                    AppCache.getString(R.string.revoke),
                    AppCache.getString(R.string.delete_has_blank),
                    AppCache.getString(R.string.group_more)
            });
        } else if (MessageUtils.isUrgeableAttachment(message.getAttachment())) {
            // Urge sits right after forward, in the same order as the static revokeMenu.
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.forward),
                    AppCache.getString(R.string.urge),
                    AppCache.getString(R.string.favor),
                    AppCache.getString(R.string.group_more),
                    AppCache.getString(R.string.revoke),
                    AppCache.getString(R.string.delete_has_blank),

            });
        } else if (MessageUtils.isCloudDiskFileAttachment(message.getAttachment()) || MessageUtils.isCloudDiskShareAttachment(message.getAttachment())) {
            // Same labels in the same order as the cloud-disk branch of setupMenuFromArrays, so
            // both methods show one menu for cloud-disk files and shares.
            fillItems(items, itemMap, new String[]{
                    AppCache.getString(R.string.feedback),
                    AppCache.getString(R.string.forward),
                    AppCache.getString(R.string.favor),
                    AppCache.getString(R.string.save_to_cloud_disk),
                    AppCache.getString(R.string.group_more),
                    AppCache.getString(R.string.revoke),
                    AppCache.getString(R.string.delete_has_blank)
            });
        }
    }

}
