/*
 * Renders a system tip row. Non-empty content is shown as is. Otherwise the remote extension's
 * integer "type" and map "body" select a TeamTipType and build the text, such as a revoke notice,
 * an urge result or a QR-code join line. For a recent revoke of one's own message with its content
 * kept, a re-edit link is shown for the rest of a five-minute window and is then hidden by a
 * delayed runnable. The final text goes through emoji and @-tag parsing and is made clickable.
 */
package app.chat.item;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import session.SessionNameHelper;
import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.sticker.helper.MoonUtil;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.qiye.module.team.tip.TeamTipType;
import im.yixin.qiye.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 通知提醒消息项
 */
public class MsgViewHolderNotification extends BaseMessageItem {

    protected TextView contentView;
    protected TextView reeditView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.nim_message_item_notification;
    }

    @Override
    protected void findViews() {
        contentView = (TextView) view.findViewById(R.id.message_item_notification_label);
        reeditView = (TextView) view.findViewById(R.id.message_reedit);
    }

    @Override
    protected boolean isNotification() {
        return true;
    }

    /**
     * A single instance shared across binds, so it can be removed from the re-edit view before a
     * new delay is posted.
     */
    protected Runnable hideReeditRunnable = new Runnable() {
        @Override
        public void run() {
            if (reeditView != null){
                reeditView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void bindContent() {
        String text = AppCache.getString(R.string.unknow_notification);
        // Non-empty content wins over the extension and always hides the re-edit link.
        if (TextUtils.isEmpty(message.getContent())) {
            Map<String, Object> content = message.getRemoteExtension();
            if (content == null || content.isEmpty()) {
                reeditView.setVisibility(View.GONE);
                text = AppCache.getString(R.string.unknow_notification);
            } else {
                // Expects an Integer under "type" and a HashMap, or nothing, under "body". The
                // text is built first; showReedit then decides the link's visibility and also
                // clears or posts the hide timer.
                int type = (Integer) content.get("type");
                HashMap body = (HashMap) content.get("body");
                text = MsgViewHolderNotification.getNotificationText(message, TeamTipType.getTypeByid(type), body, message.getSessionType());
                if (showReedit(type,body, message.getTime())) {
                    reeditView.setVisibility(View.VISIBLE);
                } else {
                    reeditView.setVisibility(View.GONE);
                }
            }
        } else {
            reeditView.setVisibility(View.GONE);
            text = message.getContent();
        }
        showText(text);
    }

    /**
     * The current account keeps the default name. For any other account, a non-empty group
     * nickname in teamId replaces it.
     */
    private static String getSenderName(String defaultName, String teamId, String account) {

        if (TextUtils.equals(account, AppCache.getAccount())) {
            // 自己保留默认名称
        } else {
            String nick = TeamDataCache.getInstance().getTeamNick(teamId, account);
            if (!TextUtils.isEmpty(nick)) {
                defaultName = nick;
            }
        }
        return defaultName;
    }

    public static String getNotificationText(IMMessage message, TeamTipType type, HashMap body, SessionTypeEnum sessionType) {
        // A type id that TeamTipType does not know arrives as null and gets the generic
        // unknown-notification text.
        if (type == null) {
            return AppCache.getString(R.string.unknow_notification);
        }
        switch (type) {
            case REVOKE:
                // When "revoke_do_self" is missing or not a Boolean, the revoke is treated as done
                // by the current user.
                boolean revokeDoSelf = true;
                if (body.get("revoke_do_self") instanceof Boolean) {
                    revokeDoSelf = (boolean) body.get("revoke_do_self");
                }
                return AppCache.getContext().getString(R.string.revoke_msg,
                        SessionNameHelper.getSessionNameRevoke((String) body.get("revoke_account"),
                                sessionType, (String) body.get("revoke_session_id"), revokeDoSelf ));
            case URGE_ACCEPT:
                return AppCache.getString(R.string.enter_session);
            case URGE_REFUSED:
                return AppCache.getString(R.string.no_resp_urge_request);
            case BARCODE_ADD_TEAM:
                String addUid = (String) body.get("addUid");
                String fromUid = (String) body.get("fromUid");
                String addNick = ContactsDataCache.getInstance().getContactNameNi(addUid);
                String fromNick = ContactsDataCache.getInstance().getContactNameNi(fromUid);
                // Group nicknames override contact names only in team sessions. The session type
                // here is read from the message, not from the sessionType argument, and a null
                // message keeps the contact names.
                if (message != null && message.getSessionType() == SessionTypeEnum.Team) {
                    String teamId = message.getSessionId();
                    addNick = getSenderName(addNick, teamId, addUid);
                    fromNick = getSenderName(fromNick, teamId, fromUid);
                }
                return addNick + AppCache.getString(R.string.scan_qr_code_tips1) + fromNick + AppCache.getString(R.string.scan_qr_code_tips2);
            default:
                return AppCache.getString(R.string.unknow_notification);
        }
    }

    private void showText(String content) {
        MoonUtil.identifyFaceExpressionAndATags(context, contentView, content, 0);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // 撤回消息是否显示重新编辑
    private boolean showReedit(int type,HashMap body, long msgTime){
        if(reeditView != null){
            // Drops any pending hide from an earlier bind first, so a recycled view is not hidden
            // on another message's schedule.
            reeditView.removeCallbacks(hideReeditRunnable);
        }
        if(type == TeamTipType.REVOKE.getId()
                && body != null && !TextUtils.isEmpty((String)body.get("revoke_msg_content"))){
            // 是否是自己的操作
            if (body.get("revoke_do_self") instanceof Boolean &&
                    !(Boolean) body.get("revoke_do_self")) {
                // A revoke whose "revoke_do_self" is false gets no link. A missing or non-Boolean
                // flag does not block it.
                return false;
            }
            // Likewise, "revoke_from_local" set to false blocks the link, while a missing flag
            // does not.
            if (body.get("revoke_from_local") instanceof Boolean &&
                    !(Boolean) body.get("revoke_from_local")) {
                return false;
            }
            // Age of the message in milliseconds; the link shows only under five minutes. For
            // example, a 2-minute-old revoke shows the link and schedules the hide 3 minutes
            // later.
            long intrevel = System.currentTimeMillis() - msgTime;
            if(intrevel < 5 * 60 * 1000){
                final String revokeMsgContent = (String) body.get("revoke_msg_content");

                reeditView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The payload is built at click time from the saved revoke text plus any
                        // "revoke_msg_at_uids" string, then passed to RemoteSender with two fixed
                        // codes.
                        RevokeExtra remoteExtra = new RevokeExtra(revokeMsgContent);
                        if (body.get("revoke_msg_at_uids") != null){
                            remoteExtra.atDataListJson = (String) body.get("revoke_msg_at_uids");
                        }
                        RemoteSender.send(3000, 3045, remoteExtra);
                    }
                });
                reeditView.postDelayed(hideReeditRunnable, 5 * 60 * 1000 - intrevel);
                return true;
            }
        }
        return false;
    }

    // 撤回消息重新编辑的数据
    public static class RevokeExtra implements Serializable {
        /**
         * Text of the revoked message, handed back for editing.
         */
        public String content;
        /**
         * The at-user data as stored under "revoke_msg_at_uids"; it stays null when that key is
         * absent.
         */
        public String atDataListJson;

        public RevokeExtra(String content) {
            this.content = content;
        }
    }
    
}
