// Stand-in for the IM SDK (com.netease.nimlib): the message service: stores each message in the sender's and receivers' stores, answers queries and searches from them, keeps recent sessions, receipts and revokes.
package com.netease.nimlib;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.DeleteTypeEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.msg.model.TeamMessageReceipt;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;
import com.netease.nimlib.session.IMMessageImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MsgServiceImpl implements MsgService, MsgServiceObserve {
    private static final Comparator<IMMessage> BY_TIME = (a, b) -> Long.compare(a.getTime(), b.getTime());

    // ---------------------------------------------------------------- server side

    /** Puts a message into one store (replacing an earlier copy with the same uuid) and updates that store's recent session. */
    static synchronized void store(String owner, IMMessageImpl message, boolean countUnread) {
        LocalImServer.Box box = LocalImServer.box(owner);
        removeFrom(box, message.uuid);
        box.messages.add(message);
        if (message.msgType == MsgTypeEnum.undef) {
            return;
        }
        String key = RecentContactImpl.key(message.sessionType, message.sessionId);
        RecentContactImpl recent = box.recents.get(key);
        if (recent == null) {
            recent = new RecentContactImpl(message.sessionId, message.sessionType);
            box.recents.put(key, recent);
        }
        recent.update(message);
        boolean chatting = owner.equals(LocalImServer.account) && TextUtils.equals(LocalImServer.chattingAccount, message.sessionId);
        if (countUnread && !chatting && (message.config == null || message.config.enableUnreadCount)) {
            recent.unreadCount++;
        }
        if (owner.equals(LocalImServer.account)) {
            notifyRecent(recent);
        }
    }

    /** Tells the recent-contact observers of the logged-in account that this session changed. */
    private static void notifyRecent(RecentContactImpl recent) {
        List<RecentContact> changed = new ArrayList<>(1);
        changed.add(recent);
        LocalImServer.notify(LocalImServer.RECENT_CONTACT, changed);
    }

    private static IMMessageImpl removeFrom(LocalImServer.Box box, String uuid) {
        for (int i = 0; i < box.messages.size(); i++) {
            if (box.messages.get(i).uuid.equals(uuid)) {
                return box.messages.remove(i);
            }
        }
        return null;
    }

    /** Removes a message from every store; returns the logged-in account's copy (or null). */
    static synchronized IMMessageImpl removeEverywhere(String uuid) {
        IMMessageImpl mine = null;
        for (String owner : LocalImServer.accountsWithBoxes()) {
            IMMessageImpl removed = removeFrom(LocalImServer.box(owner), uuid);
            if (owner.equals(LocalImServer.account)) {
                mine = removed;
            }
        }
        return mine;
    }

    /** Hands a sent message to every receiver's store; the logged-in receiver's observers get it. */
    static void route(IMMessageImpl message, String from) {
        if (message.sessionType == SessionTypeEnum.ChatRoom) {
            ChatRoomServiceImpl.deliver(message, from);
            return;
        }
        List<String> receivers = new ArrayList<>();
        if (message.sessionType == SessionTypeEnum.P2P) {
            receivers.add(message.sessionId);
        } else if (message.sessionType == SessionTypeEnum.Team) {
            receivers.addAll(TeamServiceImpl.memberAccounts(message.sessionId));
        }
        receivers.remove(from);
        if (!from.equals(LocalImServer.account) && !LocalImServer.box(from).messages.contains(message)) {
            IMMessageImpl own = message.copy();
            own.status = MsgStatusEnum.success;
            store(from, own, false);
        }
        if (message.sessionType == SessionTypeEnum.Team) {
            message.teamUnAckCount = receivers.size();
        }
        for (String receiver : receivers) {
            IMMessageImpl copy = message.copy();
            copy.fromAccount = from;
            copy.direct = MsgDirectionEnum.In;
            copy.status = MsgStatusEnum.success;
            if (message.sessionType == SessionTypeEnum.P2P) {
                copy.sessionId = from;
            }
            store(receiver, copy, true);
            if (receiver.equals(LocalImServer.account)) {
                LocalImServer.notify(LocalImServer.RECEIVE, Collections.<IMMessage>singletonList(copy));
            }
        }
    }

    /** reader has read the P2P session with peer up to time: peer's outgoing messages turn remote-read. */
    static void receipt(String reader, String peer, long time) {
        synchronized (MsgServiceImpl.class) {
            for (IMMessageImpl m : LocalImServer.box(peer).messages) {
                if (m.sessionType == SessionTypeEnum.P2P && reader.equals(m.sessionId) && m.direct == MsgDirectionEnum.Out && m.time <= time) {
                    m.remoteRead = true;
                }
            }
        }
        if (peer.equals(LocalImServer.account)) {
            LocalImServer.notify(LocalImServer.RECEIPT, Collections.singletonList(new MessageReceipt(reader, time)));
        }
    }

    private static synchronized List<IMMessageImpl> session(String sessionId, SessionTypeEnum type) {
        List<IMMessageImpl> list = new ArrayList<>();
        for (IMMessageImpl m : LocalImServer.myBox().messages) {
            if (TextUtils.equals(m.sessionId, sessionId) && m.sessionType == type) {
                list.add(m);
            }
        }
        Collections.sort(list, BY_TIME);
        return list;
    }

    private static synchronized List<IMMessageImpl> all() {
        List<IMMessageImpl> list = new ArrayList<>(LocalImServer.myBox().messages);
        Collections.sort(list, BY_TIME);
        return list;
    }

    /** The messages of the anchor's session before (QUERY_OLD) or after (QUERY_NEW) it, in time order; anchor time 0 means "from the newest". */
    private static List<IMMessage> page(IMMessage anchor, QueryDirectionEnum direction, int limit, List<MsgTypeEnum> types, long toTime) {
        List<IMMessageImpl> source = session(anchor.getSessionId(), anchor.getSessionType());
        List<IMMessage> result = new ArrayList<>();
        long t = anchor.getTime();
        // a stored anchor splits the session at its place, so messages of the same millisecond fall on one side only
        int at = -1;
        for (int i = 0; i < source.size(); i++) {
            if (source.get(i).isTheSame(anchor)) {
                at = i;
            }
        }
        if (direction == QueryDirectionEnum.QUERY_NEW) {
            for (IMMessageImpl m : source.subList(at + 1, source.size())) {
                if (result.size() < limit && m.time >= t && !m.isTheSame(anchor) && (types == null || types.contains(m.msgType)) && (toTime <= 0 || m.time <= toTime)) {
                    result.add(m);
                }
            }
        } else {
            long from = t == 0 ? Long.MAX_VALUE : t;
            for (int i = (at >= 0 ? at : source.size()) - 1; i >= 0 && result.size() < limit; i--) {
                IMMessageImpl m = source.get(i);
                if (m.time <= from && !m.isTheSame(anchor) && (types == null || types.contains(m.msgType)) && (toTime <= 0 || m.time >= toTime)) {
                    result.add(0, m);
                }
            }
        }
        return result;
    }

    private static boolean hit(IMMessage m, String keyword, List<String> fromAccounts) {
        return m.getContent() != null && !TextUtils.isEmpty(keyword) && m.getContent().toLowerCase().contains(keyword.toLowerCase())
                && (fromAccounts == null || fromAccounts.isEmpty() || fromAccounts.contains(m.getFromAccount()));
    }

    // ---------------------------------------------------------------- MsgService

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        IMMessageImpl m = (IMMessageImpl) message;
        String me = LocalImServer.getLoggedInAccount();
        if (me == null) {
            m.status = MsgStatusEnum.fail;
            LocalImServer.notify(LocalImServer.MSG_STATUS, message);
            return ImFuture.failure(408);
        }
        m.fromAccount = me;
        m.direct = MsgDirectionEnum.Out;
        m.time = System.currentTimeMillis();
        m.status = MsgStatusEnum.sending;
        store(me, m, false);
        LocalImServer.notify(LocalImServer.MSG_STATUS, message);
        if (m.sessionType == SessionTypeEnum.Team && !TeamServiceImpl.memberAccounts(m.sessionId).contains(me)) {
            m.status = MsgStatusEnum.fail;
            LocalImServer.notify(LocalImServer.MSG_STATUS, message);
            return ImFuture.failure(804);
        }
        if (m.attachment instanceof FileAttachment) {
            FileAttachment file = (FileAttachment) m.attachment;
            String path = file.getPath();
            if (TextUtils.isEmpty(file.getUrl()) && path != null) {
                String url = NosServiceImpl.store(new File(path), m.uuid, LocalImServer.ATTACH_PROGRESS);
                if (url == null) {
                    m.status = MsgStatusEnum.fail;
                    m.attachStatus = AttachStatusEnum.fail;
                    LocalImServer.notify(LocalImServer.MSG_STATUS, message);
                    return ImFuture.failure(404);
                }
                file.setUrl(url);
            }
            m.attachStatus = AttachStatusEnum.transferred;
        }
        m.status = MsgStatusEnum.success;
        store(me, m, false); // the sender's recent session turns sent too
        route(m, me);
        LocalImServer.notify(LocalImServer.MSG_STATUS, message);
        return ImFuture.success(null);
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        IMMessageImpl m = (IMMessageImpl) message;
        String me = LocalImServer.getLoggedInAccount();
        if (me == null) {
            return ImFuture.failure(408);
        }
        if (m.fromAccount == null) {
            m.fromAccount = me;
        }
        m.direct = me.equals(m.fromAccount) ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
        store(me, m, m.direct == MsgDirectionEnum.In);
        if (notify) {
            LocalImServer.notify(LocalImServer.RECEIVE, Collections.<IMMessage>singletonList(m));
        }
        return ImFuture.success(null);
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocalEx(IMMessage message, boolean notify, long time) {
        ((IMMessageImpl) message).time = time;
        return saveMessageToLocal(message, notify);
    }

    @Override
    public void updateIMMessageStatus(IMMessage message) {
        synchronized (MsgServiceImpl.class) {
            LocalImServer.Box box = LocalImServer.myBox();
            for (int i = 0; i < box.messages.size(); i++) {
                if (box.messages.get(i).isTheSame(message)) {
                    box.messages.set(i, (IMMessageImpl) message);
                }
            }
        }
    }

    @Override
    public InvocationFuture<Void> revokeMessage(IMMessage message) {
        // This stub deletes the message from every account's store and informs no revoke observer.
        // In the SDK, revoking also sends a revoke notification to the other side.
        removeEverywhere(message.getUuid());
        return ImFuture.success(null);
    }

    @Override
    public void deleteChattingHistory(IMMessage message) {
        synchronized (MsgServiceImpl.class) {
            removeFrom(LocalImServer.myBox(), message.getUuid());
        }
    }

    @Override
    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        synchronized (MsgServiceImpl.class) {
            LocalImServer.myBox().messages.removeAll(session(account, sessionType));
        }
    }

    @Override
    public AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb) {
        return download((IMMessageImpl) message, thumb, LocalImServer.MSG_STATUS, LocalImServer.ATTACH_PROGRESS);
    }

    /** Copies a message's attachment from its url to where it is saved; progress and the final status go to the given observer kinds. */
    static AbortableFuture<Void> download(final IMMessageImpl m, boolean thumb, final String statusKind, final String progressKind) {
        if (!(m.attachment instanceof FileAttachment)) {
            return ImFuture.failure(414);
        }
        final FileAttachment file = (FileAttachment) m.attachment;
        // as the SDK: the thumbnail is asked for only of pictures and videos; other files come whole
        final String target = thumb && (file instanceof ImageAttachment || file instanceof VideoAttachment) ? file.getThumbPathForSave() : file.getPathForSave();
        final ImFuture<Void> future = new ImFuture<>();
        if (file.getPath() != null || TextUtils.isEmpty(file.getUrl())) {
            m.attachStatus = file.getPath() != null ? AttachStatusEnum.transferred : AttachStatusEnum.fail;
            LocalImServer.notify(statusKind, m);
            if (file.getPath() != null) {
                future.succeed(null);
            } else {
                future.fail(404);
            }
            return future;
        }
        m.attachStatus = AttachStatusEnum.transferring;
        LocalImServer.runTransfer(() -> {
            boolean ok = NosServiceImpl.copy(file.getUrl(), new File(target), future,
                    (done, total) -> LocalImServer.notify(progressKind, new AttachmentProgress(m.uuid, done, total)));
            m.attachStatus = ok ? AttachStatusEnum.transferred : AttachStatusEnum.fail;
            LocalImServer.notify(statusKind, m);
            if (ok) {
                future.succeed(null);
            } else {
                future.fail(404);
            }
        });
        return future;
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        List<IMMessage> list = page(anchor, direction, limit, null, 0);
        if (!asc) {
            Collections.reverse(list);
        }
        return ImFuture.success(list);
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuids) {
        return ImFuture.success(queryMessageListByUuidBlock(uuids));
    }

    @Override
    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> result = new ArrayList<>();
        for (IMMessageImpl m : all()) {
            if (uuids.contains(m.uuid)) {
                result.add(m);
            }
        }
        return result;
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum type, IMMessage anchor, int limit) {
        return ImFuture.success(page(anchor, QueryDirectionEnum.QUERY_OLD, limit, Collections.singletonList(type), 0));
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListByTypes(List<MsgTypeEnum> types, IMMessage anchor, long toTime, QueryDirectionEnum direction, int limit, boolean persist) {
        return ImFuture.success(page(anchor, direction, limit, types, toTime));
    }

    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist) {
        // The persist flag is ignored: history is read from the same local store that the query
        // methods use. In the SDK, this call fetches from the cloud, and persist decides whether
        // the fetched messages are saved locally.
        return ImFuture.success(page(anchor, QueryDirectionEnum.QUERY_OLD, limit, null, 0));
    }

    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long toTime, int limit, QueryDirectionEnum direction, boolean persist) {
        return ImFuture.success(page(anchor, direction, limit, null, toTime));
    }

    @Override
    public InvocationFuture<List<IMMessage>> searchMessageHistory(String keyword, List<String> fromAccounts, IMMessage anchor, int limit) {
        List<IMMessage> result = new ArrayList<>();
        List<IMMessageImpl> source = session(anchor.getSessionId(), anchor.getSessionType());
        long before = anchor.getTime() == 0 ? Long.MAX_VALUE : anchor.getTime();
        for (int i = source.size() - 1; i >= 0 && result.size() < limit; i--) {
            IMMessageImpl m = source.get(i);
            if (m.time < before && hit(m, keyword, fromAccounts)) {
                result.add(m);
            }
        }
        return ImFuture.success(result);
    }

    @Override
    public InvocationFuture<List<IMMessage>> searchAllMessageHistory(String keyword, List<String> fromAccounts, long time, int limit) {
        List<IMMessage> result = new ArrayList<>();
        List<IMMessageImpl> source = all();
        for (int i = source.size() - 1; i >= 0 && result.size() < limit; i--) {
            IMMessageImpl m = source.get(i);
            if (m.time >= time && hit(m, keyword, fromAccounts)) {
                result.add(m);
            }
        }
        return ImFuture.success(result);
    }

    @Override
    public List<MsgIndexRecord> searchSessionBlock(String keyword, SessionTypeEnum sessionType, String sessionId) {
        List<MsgIndexRecord> result = new ArrayList<>();
        List<IMMessageImpl> source = session(sessionId, sessionType);
        for (int i = source.size() - 1; i >= 0; i--) {
            if (hit(source.get(i), keyword, null)) {
                result.add(new MsgIndexRecord(source.get(i), keyword, 1));
            }
        }
        return result;
    }

    @Override
    public List<MsgIndexRecord> searchAllSessionBlock(String keyword, int limit) {
        Map<String, List<IMMessage>> bySession = new LinkedHashMap<>();
        List<IMMessageImpl> source = all();
        for (int i = source.size() - 1; i >= 0; i--) {
            IMMessageImpl m = source.get(i);
            if (hit(m, keyword, null)) {
                String key = RecentContactImpl.key(m.sessionType, m.sessionId);
                if (!bySession.containsKey(key)) {
                    bySession.put(key, new ArrayList<IMMessage>());
                }
                bySession.get(key).add(m);
            }
        }
        List<MsgIndexRecord> result = new ArrayList<>();
        for (List<IMMessage> hits : bySession.values()) {
            if (result.size() < limit) {
                result.add(new MsgIndexRecord(hits.get(0), keyword, hits.size()));
            }
        }
        return result;
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return ImFuture.success(queryRecentContactsBlock());
    }

    @Override
    public List<RecentContact> queryRecentContactsBlock() {
        List<RecentContact> list;
        synchronized (MsgServiceImpl.class) {
            list = new ArrayList<RecentContact>(LocalImServer.myBox().recents.values());
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return list;
    }

    @Override
    public void updateRecent(RecentContact recent) {
        synchronized (MsgServiceImpl.class) {
            RecentContactImpl stored = LocalImServer.myBox().recents.get(RecentContactImpl.key(recent.getSessionType(), recent.getContactId()));
            if (stored != null) {
                stored.extension = recent.getExtension();
            }
        }
    }

    @Override
    public void deleteRecentContact(RecentContact recent) {
        deleteRecentContact2(recent.getContactId(), recent.getSessionType());
    }

    @Override
    public InvocationFuture<Void> deleteRecentContact(String account, SessionTypeEnum sessionType, DeleteTypeEnum deleteType, boolean sendAck) {
        // deleteType and sendAck are ignored, so only the logged-in account's local entry is
        // removed. In the SDK, deleteType chooses between local and cloud deletion.
        deleteRecentContact2(account, sessionType);
        return ImFuture.success(null);
    }

    @Override
    public void deleteRecentContact2(String account, SessionTypeEnum sessionType) {
        synchronized (MsgServiceImpl.class) {
            LocalImServer.myBox().recents.remove(RecentContactImpl.key(sessionType, account));
        }
    }

    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        synchronized (MsgServiceImpl.class) {
            LocalImServer.chattingAccount = account;
            RecentContactImpl recent = LocalImServer.myBox().recents.get(RecentContactImpl.key(sessionType, account));
            if (recent != null && recent.unreadCount > 0) {
                recent.unreadCount = 0;
                notifyRecent(recent);
            }
        }
    }

    @Override
    public InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message) {
        String me = LocalImServer.getLoggedInAccount();
        if (me == null) {
            return ImFuture.failure(408);
        }
        ((IMMessageImpl) message).sendAck = true;
        receipt(me, sessionId, message.getTime());
        return ImFuture.success(null);
    }

    @Override
    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        String me = LocalImServer.getLoggedInAccount();
        if (me == null) {
            return ImFuture.failure(408);
        }
        List<String> receivers = notification.getSessionType() == SessionTypeEnum.Team
                ? TeamServiceImpl.memberAccounts(notification.getSessionId()) : Collections.singletonList(notification.getSessionId());
        if (receivers.contains(me)) {
            CustomNotification incoming = new CustomNotification();
            incoming.setSessionId(notification.getSessionType() == SessionTypeEnum.Team ? notification.getSessionId() : me);
            incoming.setSessionType(notification.getSessionType());
            incoming.setFromAccount(me);
            incoming.setContent(notification.getContent());
            incoming.setTime(System.currentTimeMillis());
            LocalImServer.notify(LocalImServer.CUSTOM_NOTIFICATION, incoming);
        }
        return ImFuture.success(null);
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        IMMessageImpl.customParser = parser;
    }

    @Override
    public LocalAntiSpamResult checkLocalAntiSpam(String content, String replacement) {
        // No local word list is configured on this server, so every text passes.
        return new LocalAntiSpamResult(0);
    }

    @Override
    public AbortableFuture<String> transVoiceToTextAtScene(String voiceUrl, String path, long duration, String sceneKey) {
        // This server has no speech recognition.
        return ImFuture.failure(503);
    }

    // ---------------------------------------------------------------- MsgServiceObserve

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        LocalImServer.register(LocalImServer.RECEIVE, observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        LocalImServer.register(LocalImServer.MSG_STATUS, observer, register);
    }

    @Override
    public void observeAttachmentProgress(Observer<AttachmentProgress> observer, boolean register) {
        LocalImServer.register(LocalImServer.ATTACH_PROGRESS, observer, register);
    }

    @Override
    public void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register) {
        LocalImServer.register(LocalImServer.REVOKE, observer, register);
    }

    @Override
    public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
        LocalImServer.register(LocalImServer.RECEIPT, observer, register);
    }

    @Override
    public void observeTeamMessageReceipt(Observer<List<TeamMessageReceipt>> observer, boolean register) {
        LocalImServer.register(LocalImServer.TEAM_RECEIPT, observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        LocalImServer.register(LocalImServer.CUSTOM_NOTIFICATION, observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        LocalImServer.register(LocalImServer.RECENT_CONTACT, observer, register);
    }
}
