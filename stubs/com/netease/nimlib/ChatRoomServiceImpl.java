// Stand-in for the IM SDK (com.netease.nimlib): chat rooms kept in memory: who is in each room with which nick; messages go to the members that are online (the logged-in account).
package com.netease.nimlib;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomTagsInfo;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.session.IMMessageImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ChatRoomServiceImpl implements ChatRoomService, ChatRoomServiceObserver {
    private static final int NOT_IN_ROOM = 13002;

    private static final Map<String, LinkedHashMap<String, ChatRoomMember>> rooms = new HashMap<>();
    private static final Map<String, String> tags = new HashMap<>();

    private static synchronized ChatRoomMember me(String roomId) {
        Map<String, ChatRoomMember> room = rooms.get(roomId);
        String account = LocalImServer.getLoggedInAccount();
        return room == null || account == null ? null : room.get(account);
    }

    /** Another account's session enters a room with a nick (as enterChatRoom does for the logged-in account). */
    static synchronized void enter(String account, String roomId, String nick) {
        LinkedHashMap<String, ChatRoomMember> room = rooms.get(roomId);
        if (room == null) {
            room = new LinkedHashMap<>();
            rooms.put(roomId, room);
        }
        room.put(account, new ChatRoomMember(account, nick != null ? nick : account));
    }

    /** A message that another account sends into a room reaches the logged-in account when it is in the room. */
    static void deliver(IMMessageImpl message, String from) {
        ChatRoomMember sender;
        synchronized (ChatRoomServiceImpl.class) {
            Map<String, ChatRoomMember> room = rooms.get(message.sessionId);
            sender = room == null ? null : room.get(from);
        }
        if (me(message.sessionId) != null && !from.equals(LocalImServer.getLoggedInAccount())) {
            IMMessageImpl copy = message.copy();
            copy.fromAccount = from;
            copy.fromNick = sender != null ? sender.getNick() : from;
            copy.direct = MsgDirectionEnum.In;
            copy.status = MsgStatusEnum.success;
            LocalImServer.notify(LocalImServer.CHATROOM_RECEIVE, Collections.<ChatRoomMessage>singletonList(copy));
        }
    }

    @Override
    public AbortableFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        String account = LocalImServer.getLoggedInAccount();
        if (account == null) {
            return ImFuture.failure(408);
        }
        synchronized (ChatRoomServiceImpl.class) {
            LinkedHashMap<String, ChatRoomMember> room = rooms.get(data.roomId);
            if (room == null) {
                room = new LinkedHashMap<>();
                rooms.put(data.roomId, room);
            }
            room.put(account, new ChatRoomMember(account, data.nick != null ? data.nick : account));
            tags.put(data.roomId + "/" + account, data.tags);
        }
        return ImFuture.success(new EnterChatRoomResultData(data.roomId));
    }

    @Override
    public void exitChatRoom(String roomId) {
        synchronized (ChatRoomServiceImpl.class) {
            Map<String, ChatRoomMember> room = rooms.get(roomId);
            if (room != null) {
                room.remove(LocalImServer.getLoggedInAccount());
            }
        }
    }

    @Override
    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        IMMessageImpl m = (IMMessageImpl) message;
        ChatRoomMember member = me(m.sessionId);
        if (member == null) {
            m.status = MsgStatusEnum.fail;
            LocalImServer.notify(LocalImServer.CHATROOM_STATUS, message);
            return ImFuture.failure(NOT_IN_ROOM);
        }
        m.fromAccount = LocalImServer.getLoggedInAccount();
        m.fromNick = member.getNick();
        m.time = System.currentTimeMillis();
        if (m.attachment instanceof FileAttachment && ((FileAttachment) m.attachment).getUrl() == null) {
            FileAttachment file = (FileAttachment) m.attachment;
            file.setUrl(NosServiceImpl.store(new File(file.getPath()), m.uuid, LocalImServer.CHATROOM_PROGRESS));
        }
        m.status = file(m) ? MsgStatusEnum.success : MsgStatusEnum.fail;
        LocalImServer.notify(LocalImServer.CHATROOM_STATUS, message);
        return m.status == MsgStatusEnum.success ? ImFuture.<Void>success(null) : ImFuture.<Void>failure(404);
    }

    private static boolean file(IMMessageImpl m) {
        return !(m.attachment instanceof FileAttachment) || ((FileAttachment) m.attachment).getUrl() != null;
    }

    @Override
    public AbortableFuture<Void> downloadAttachment(ChatRoomMessage message, boolean thumb) {
        return MsgServiceImpl.download((IMMessageImpl) message, thumb, LocalImServer.CHATROOM_STATUS, LocalImServer.CHATROOM_PROGRESS);
    }

    /**
     * The query type and the time anchor are ignored in this stub, which returns the first limit
     * members in the order they entered (none when limit is zero or less); the NIM SDK filters
     * members by the type and uses the time as its paging anchor.
     */
    @Override
    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit) {
        List<ChatRoomMember> list = new ArrayList<>();
        synchronized (ChatRoomServiceImpl.class) {
            Map<String, ChatRoomMember> room = rooms.get(roomId);
            if (room != null) {
                for (ChatRoomMember member : room.values()) {
                    if (list.size() < limit) {
                        list.add(member);
                    }
                }
            }
        }
        return ImFuture.success(list);
    }

    @Override
    public InvocationFuture<Void> updateChatRoomTags(String roomId, ChatRoomTagsInfo tagsInfo) {
        if (me(roomId) == null) {
            return ImFuture.failure(NOT_IN_ROOM);
        }
        synchronized (ChatRoomServiceImpl.class) {
            tags.put(roomId + "/" + LocalImServer.getLoggedInAccount(), tagsInfo.tags);
        }
        return ImFuture.success(null);
    }

    /**
     * Only the update's nick is applied here, directly on the stored member, and needNotify and
     * notifyExtension are ignored; the NIM SDK also applies the update's other fields and, with
     * needNotify, tells the room of the change.
     */
    @Override
    public InvocationFuture<Void> updateMyRoomRole(String roomId, ChatRoomMemberUpdate update, boolean needNotify, Map<String, Object> notifyExtension) {
        ChatRoomMember member = me(roomId);
        if (member == null) {
            return ImFuture.failure(NOT_IN_ROOM);
        }
        if (update.nick != null) {
            member.setNick(update.nick);
        }
        return ImFuture.success(null);
    }

    @Override
    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        LocalImServer.register(LocalImServer.CHATROOM_RECEIVE, observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<ChatRoomMessage> observer, boolean register) {
        LocalImServer.register(LocalImServer.CHATROOM_STATUS, observer, register);
    }

    @Override
    public void observeAttachmentProgress(Observer<AttachmentProgress> observer, boolean register) {
        LocalImServer.register(LocalImServer.CHATROOM_PROGRESS, observer, register);
    }
}
