/*
 * Handles custom notifications about team invitations and team history. Invite status flows in a
 * loop. notifyManagers finds the owner and managers, and sendInviteNotification sends each of them
 * a silent P2P notification with cmd 30004. On the receiving side, onInviteNotification maps
 * inviteMsgId to a local message, writes the new applyState into its TeamInviteAttachment and
 * saves it. pullTeamHistory recovers the messages listed in a TeamOperation by paging backwards
 * through server history and storing locally any listed message that is not already stored. The
 * is*Cmd methods let callers route a notification by its cmd value.
 */
package im.yixin.qiye.module.session.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.CustomNotificationConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.b.qiye.model.dao.table.InviteMsgTableHelper;
import im.yixin.app.qiye.module.session.extension.TeamInviteAttachment;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.b.qiye.nim.NimKit;
import app.log.LogHelper;
import team.model.TeamOperation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InviteNotificationHelper {

    /**
     * Returns early for any cmd other than 30004, which is the value sendInviteNotification
     * writes.
     */
    public static void onInviteNotification(CustomNotification notification) {
        JSONObject json = JSON.parseObject(notification.getContent());
        int cmd = json.getIntValue("cmd");
        if (cmd != 30004) {
            return;
        }
        
        String uuid = json.getString("inviteMsgId");
        // inviteMsgId carries a uuid that the local invite table maps to a message id. If there is
        // no mapping, the notification is dropped.
        final String msgId = InviteMsgTableHelper.queryInviteMsgIdByUuid(uuid);
        if (TextUtils.isEmpty(msgId)) {
            LogHelper.info("-->>", "映射的msgId为null");
            return;
        }
        
        NIMClient.getService(MsgService.class)
                .queryMessageListByUuid(Collections.singletonList(msgId))
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int i, List<IMMessage> list, Throwable throwable) {
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        LogHelper.info("-->>修改状态", JSON.toJSONString(list));
                        
                        // The query asks for a single id, so only the first result is used.
                        IMMessage last = list.get(0);
                        MsgAttachment attachment = last.getAttachment();
                        if (attachment instanceof TeamInviteAttachment) {
                            TeamInviteAttachment attach = (TeamInviteAttachment) attachment;
                            if (attach.getData() != null) {
                                String teamId = attach.getData().getTeamId();
                                // The state is applied only when the current account is a manager
                                // of the team according to TeamDataCache. The value written comes
                                // from the notification's "applyState" field, or from
                                // TeamInviteHelper.applyState when it has none.
                                if (TeamDataCache.getInstance().isManager(teamId, NimKit.getAccount())) {
                                    // 我是管理员
                                    attach.getData().setApplyState(json.containsKey("applyState") ? json.getIntValue("applyState") : TeamInviteHelper.applyState);
                                    // Persists the changed attachment in the local message store
                                    // before RemoteSender tells other components.
                                    NIMClient.getService(MsgService.class).updateIMMessageStatus(last);
                                    
                                    RemoteSender.send(20000, 20008, last);
                                }
                            }
                        }
                    }
                });
    }

    public static void pullTeamHistory(CustomNotification notification) {
        TeamOperation operation = JSON.parseObject(notification.getContent(), TeamOperation.class);
        if (operation != null) {
            String teamId = operation.getTeamId();
            if (TextUtils.isEmpty(teamId)) {
                return;
            }
            
            // The anchor is one unit past endTime, so a message stamped exactly at endTime falls
            // inside the first page of older messages. It is held in a one-element array so that
            // the callbacks can move it back between pages.
            final IMMessage[] from = {MessageBuilder.createEmptyMessage(teamId,
                    SessionTypeEnum.Team,
                    operation.getEndTime() + 1)};
            
            final Team team = TeamDataCache.getInstance().getTeam(teamId);
            if (team != null) {
                // A mutable, reversed copy of the client message ids. Entries are removed as
                // messages are saved, and paging stops once the list is empty.
                final List<String> uuids = new ArrayList<>();
                List<String> clientMsgIds = operation.getIdClients();
                uuids.addAll(clientMsgIds);
                Collections.reverse(uuids);
                
                // Allows at most five pages. The count is held in an array so the callbacks can
                // end the loop by setting it to zero.
                pullHistoryRecursive(team, from, operation, new int[]{5}, uuids);
            } else {
                LogHelper.info("-->>", "群组未找到");
            }
        }
    }
    
    /**
     * Each call uses one unit of count and requests up to 100 messages older than from[0], bounded
     * by beginTime - 1 so that messages at beginTime are included. With the starting count of 5,
     * at most 500 messages are examined.
     */
    private static void pullHistoryRecursive(final Team team, final IMMessage[] from, final TeamOperation operation, final int[] count, final List<String> uuids) {
        if (count[0] == 0) {
            return;
        }
        
        LogHelper.info("-->>拉取的消息", "进入 count=" + count[0]);
        count[0] = count[0] - 1;
        NIMClient.getService(MsgService.class)
                .pullMessageHistoryEx(from[0],
                        operation.getBeginTime() - 1,
                        100,
                        QueryDirectionEnum.QUERY_OLD,
                        false)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> list) {
                        LogHelper.info("-->>拉取的消息", "size=" + list.size());
                        // 保存消息
                        if (list.isEmpty()) {
                            // An empty page means there is no older history in the range, so
                            // paging stops.
                            count[0] = 0;
                        } else {
                            saveMissingMessages(list, uuids);
                            // The last message of this page becomes the anchor for the next, older
                            // page.
                            from[0] = list.get(list.size() - 1);
                            
                            if (uuids.isEmpty()) {
                                count[0] = 0;
                            } else {
                                // 进入递归
                                pullHistoryRecursive(team, from, operation, count, uuids);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int i) {
                        // A failure or an exception ends the paging; nothing is retried.
                        count[0] = 0;
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        count[0] = 0;
                    }
                });
    }
    
    /**
     * 过滤出缺失的消息
     */
    private static void saveMissingMessages(List<IMMessage> all, List<String> uuids) {
        // Indexes the page by uuid. If the page repeats a uuid, the later message wins.
        Map<String, IMMessage> hashMap = new HashMap<>();
        for (IMMessage i : all) {
            hashMap.put(i.getUuid(), i);
        }
        
        Iterator<String> iterator = uuids.iterator();
        while (iterator.hasNext()) {
            final String uuid = iterator.next();
            final IMMessage last = hashMap.get(uuid);
            if (last != null) {
                // 本地保存的消息
                List<IMMessage> queryMessageList = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(Collections.singletonList(uuid));
                if (queryMessageList.size() <= 0) {
                    // 需要保存
                    LogHelper.info("-->>", "保存的消息=" + JSON.toJSONString(last));
                    NIMClient.getService(MsgService.class)
                            .saveMessageToLocal(last, false)
                            .setCallback(new RequestCallback<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                }

                                @Override
                                public void onFailed(int i) {
                                    LogHelper.info("-->>", "保持消息失败 " + i + " " + JSON.toJSONString(last));
                                }

                                @Override
                                public void onException(Throwable throwable) {
                                    throwable.printStackTrace();
                                    LogHelper.info("-->>", "保持消息失败 " + JSON.toJSONString(last));
                                }
                            });
                    // The uuid leaves the pending list as soon as the save is requested, not when
                    // the save succeeds. A uuid found in the page but already stored locally stays
                    // in the list.
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 是否是群邀请状态更新通知
     */
    public static boolean isInviteCmd(CustomNotification notification) {
        JSONObject json = JSON.parseObject(notification.getContent());
        int cmd = json.getIntValue("cmd");
        return cmd == 30004;
    }
    
    /**
     * 是否是群解散
     */
    public static boolean isDismissCmd(CustomNotification notification) {
        // Parses the content into a TeamOperation. Content that yields null counts as not a
        // dismissal.
        TeamOperation operation = JSON.parseObject(notification.getContent(), TeamOperation.class);
        if (operation != null) {
            return operation.getCmd() == 30005;
        }
        
        return false;
    }
    
    /**
     * 是否是群更新
     */
    public static boolean isTeamUpdateCmd(CustomNotification notification) {
        JSONObject json = JSON.parseObject(notification.getContent());
        int cmd = json.getIntValue("cmd");
        return cmd == 6000;
    }

    /**
     * Sends to one account as a P2P notification that is also delivered to offline users, with
     * push and unread counting turned off.
     */
    public static void sendCustomNotification2(String toAccount, String content) {
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(toAccount);
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setSendToOnlineUserOnly(false);
        CustomNotificationConfig config = new CustomNotificationConfig();
        config.enablePush = false;
        config.enableUnreadCount = false;
        notification.setConfig(config);
        notification.setContent(content);
        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
    }

    /**
     * 发送群邀请状态通知
     * @param toAccount
     * @param inviteMsgId
     */
    public static void sendInviteNotification(String toAccount, String inviteMsgId) {
        // These three fields are the ones onInviteNotification reads on the receiving side.
        JSONObject object = new JSONObject();
        object.put("cmd", 30004);
        object.put("inviteMsgId", inviteMsgId);
        object.put("applyState", TeamInviteHelper.applyState);
        
        sendCustomNotification2(toAccount, object.toJSONString());
    }
    
    /**
     * 通知群主和管理员；指定账号中没有群成员时通知全部群成员中的群主和管理员
     */
    public static void notifyManagers(String teamId, String inviteMsgId, List<String> reforeAccounts) {
        List<TeamMember> members = new ArrayList<>();
        TeamDataCache cache = TeamDataCache.getInstance();
        for (String s : reforeAccounts) {
            // Accounts for which refreshTeamMember returns null are skipped.
            TeamMember tm = cache.refreshTeamMember(teamId ,s);
            if (tm != null) {
                members.add(tm);
            }
        }
        
        // If none of the given accounts resolve, every member of the team is loaded. If at least
        // one resolves, only the resolved members are checked. For example, a list holding only
        // ordinary members notifies nobody.
        if (members.isEmpty()) {
            members = cache.getTeamMemberListBlocking(teamId);
        }
        
        for (TeamMember member : members) {
            // Only owners and managers receive the notification.
            if (member.getType() == TeamMemberType.Owner || member.getType() == TeamMemberType.Manager) {
                // 发送邀请通知
                sendInviteNotification(member.getAccount(), inviteMsgId);
            }
        }
    }
}
