// Stand-in for the IM SDK (com.netease.nimlib): signalling channels kept in memory; each action becomes an event for the other members, delivered when the member is the logged-in account.
package com.netease.nimlib;

import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avsignalling.SignallingService;
import com.netease.nimlib.sdk.avsignalling.SignallingServiceObserver;
import com.netease.nimlib.sdk.avsignalling.builder.InviteParamBuilder;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.constant.InviteAckStatus;
import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;
import com.netease.nimlib.sdk.avsignalling.event.ControlEvent;
import com.netease.nimlib.sdk.avsignalling.event.InviteAckEvent;
import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class SignallingServiceImpl implements SignallingService, SignallingServiceObserver {
    private static final int NO_CHANNEL = 10404;

    private static final class Channel {
        final ChannelBaseInfo info;
        final Set<String> members = new LinkedHashSet<>();

        Channel(ChannelBaseInfo info) {
            this.info = info;
        }
    }

    private static final Map<String, Channel> channels = new HashMap<>();
    /** The invites the server has handed out and the inviter has not cancelled, per invited account. */
    private static final Map<String, List<InvitedEvent>> invites = new HashMap<>();

    /** Every event the server has handed to an account, oldest first (its client hears it when logged in here). */
    private static final Map<String, List<ChannelCommonEvent>> heard = new HashMap<>();

    static synchronized List<ChannelCommonEvent> eventsTo(String account) {
        return new ArrayList<>(heard.getOrDefault(account, new ArrayList<>()));
    }

    static synchronized List<InvitedEvent> invitesTo(String account) {
        return new ArrayList<>(invites.getOrDefault(account, new ArrayList<>()));
    }

    private static synchronized Channel channel(String channelId) {
        return channels.get(channelId);
    }

    private static synchronized List<String> others(Channel channel, String me) {
        List<String> list = new ArrayList<>(channel.members);
        list.remove(me);
        return list;
    }

    private static void deliver(String to, ChannelCommonEvent event) {
        synchronized (SignallingServiceImpl.class) {
            heard.computeIfAbsent(to, a -> new ArrayList<>()).add(event);
        }
        if (to != null && to.equals(LocalImServer.getLoggedInAccount())) {
            LocalImServer.notify(LocalImServer.SIGNALLING, event);
        }
    }

    private static ChannelFullInfo full(Channel channel) {
        synchronized (SignallingServiceImpl.class) {
            return new ChannelFullInfo(channel.info, new ArrayList<>(channel.members));
        }
    }

    /** Another account acts on a channel (the hook LocalImServer.signal); returns the channel id. */
    static String peer(String from, SignallingEventType type, String channelId, String customInfo) {
        Channel channel = channelId == null ? null : channel(channelId);
        if (channel == null) {
            channel = new Channel(new ChannelBaseInfo(UUID.randomUUID().toString(), ChannelType.CUSTOM, from));
            synchronized (SignallingServiceImpl.class) {
                channels.put(channel.info.getChannelId(), channel);
                channel.members.add(from);
            }
        }
        String me = LocalImServer.getLoggedInAccount();
        ChannelCommonEvent event;
        if (type == SignallingEventType.INVITE) {
            event = new InvitedEvent(type, channel.info, from, customInfo, UUID.randomUUID().toString(), null);
        } else if (type == SignallingEventType.ACCEPT || type == SignallingEventType.REJECT) {
            if (type == SignallingEventType.ACCEPT) {
                synchronized (SignallingServiceImpl.class) {
                    channel.members.add(from);
                }
            }
            event = new InviteAckEvent(channel.info, from, customInfo, type == SignallingEventType.ACCEPT ? InviteAckStatus.ACCEPT : InviteAckStatus.REJECT);
        } else if (type == SignallingEventType.CONTROL) {
            event = new ControlEvent(channel.info, from, customInfo);
        } else {
            synchronized (SignallingServiceImpl.class) {
                if (type == SignallingEventType.CLOSE) {
                    channels.remove(channel.info.getChannelId());
                } else if (type == SignallingEventType.LEAVE) {
                    channel.members.remove(from);
                } else if (type == SignallingEventType.JOIN) {
                    channel.members.add(from);
                }
            }
            event = new ChannelCommonEvent(type, channel.info, from, customInfo);
        }
        deliver(me, event);
        return channel.info.getChannelId();
    }

    @Override
    public InvocationFuture<ChannelBaseInfo> create(ChannelType type, String channelName, String channelExt) {
        String me = LocalImServer.getLoggedInAccount();
        if (me == null) {
            return ImFuture.failure(408);
        }
        // channelName and channelExt are dropped: the channel info holds only a new id, the type
        // and the creator, whereas the SDK keeps the name and extension in the channel info.
        ChannelBaseInfo info = new ChannelBaseInfo(UUID.randomUUID().toString(), type, me);
        synchronized (SignallingServiceImpl.class) {
            channels.put(info.getChannelId(), new Channel(info));
        }
        return ImFuture.success(info);
    }

    @Override
    public InvocationFuture<ChannelFullInfo> join(String channelId, long uid, String customInfo, boolean offlineEnabled) {
        // uid and offlineEnabled are ignored in this stub; in the SDK the uid is recorded for the
        // member in the returned channel info, and offlineEnabled decides whether the join notice
        // is kept for offline members.
        Channel channel = channel(channelId);
        String me = LocalImServer.getLoggedInAccount();
        if (channel == null || me == null) {
            return ImFuture.failure(NO_CHANNEL);
        }
        synchronized (SignallingServiceImpl.class) {
            channel.members.add(me);
        }
        for (String other : others(channel, me)) {
            deliver(other, new ChannelCommonEvent(SignallingEventType.JOIN, channel.info, me, customInfo));
        }
        return ImFuture.success(full(channel));
    }

    @Override
    public InvocationFuture<Void> invite(InviteParamBuilder param) {
        Channel channel = channel(param.channelId);
        if (channel == null) {
            return ImFuture.failure(NO_CHANNEL);
        }
        InvitedEvent event = new InvitedEvent(SignallingEventType.INVITE, channel.info, LocalImServer.getLoggedInAccount(), param.customInfo, param.requestId, param.pushConfig);
        synchronized (SignallingServiceImpl.class) {
            invites.computeIfAbsent(param.account, a -> new ArrayList<>()).add(event);
        }
        deliver(param.account, event);
        return ImFuture.success(null);
    }

    @Override
    public InvocationFuture<Void> cancelInvite(InviteParamBuilder param) {
        Channel channel = channel(param.channelId);
        if (channel == null) {
            return ImFuture.failure(NO_CHANNEL);
        }
        synchronized (SignallingServiceImpl.class) {
            invites.getOrDefault(param.account, new ArrayList<>()).removeIf(e -> param.requestId.equals(e.getRequestId())
                    && param.channelId.equals(e.getChannelBaseInfo().getChannelId()));
        }
        deliver(param.account, new ChannelCommonEvent(SignallingEventType.CANCEL_INVITE, channel.info, LocalImServer.getLoggedInAccount(), param.customInfo));
        return ImFuture.success(null);
    }

    @Override
    public InvocationFuture<Void> rejectInvite(InviteParamBuilder param) {
        Channel channel = channel(param.channelId);
        if (channel == null) {
            return ImFuture.failure(NO_CHANNEL);
        }
        deliver(param.account, new InviteAckEvent(channel.info, LocalImServer.getLoggedInAccount(), param.customInfo, InviteAckStatus.REJECT));
        return ImFuture.success(null);
    }

    @Override
    public InvocationFuture<ChannelFullInfo> acceptInviteAndJoin(InviteParamBuilder param, long uid) {
        Channel channel = channel(param.channelId);
        String me = LocalImServer.getLoggedInAccount();
        if (channel == null || me == null) {
            return ImFuture.failure(NO_CHANNEL);
        }
        synchronized (SignallingServiceImpl.class) {
            channel.members.add(me);
        }
        deliver(param.account, new InviteAckEvent(channel.info, me, param.customInfo, InviteAckStatus.ACCEPT));
        return ImFuture.success(full(channel));
    }

    @Override
    public InvocationFuture<Void> sendControl(String channelId, String accountId, String customInfo) {
        Channel channel = channel(channelId);
        String me = LocalImServer.getLoggedInAccount();
        if (channel == null) {
            return ImFuture.failure(NO_CHANNEL);
        }
        for (String other : others(channel, me)) {
            if (TextUtils.isEmpty(accountId) || accountId.equals(other)) {
                deliver(other, new ControlEvent(channel.info, me, customInfo));
            }
        }
        return ImFuture.success(null);
    }

    @Override
    public InvocationFuture<Void> leave(String channelId, boolean offlineEnabled, String customInfo) {
        Channel channel = channel(channelId);
        String me = LocalImServer.getLoggedInAccount();
        if (channel == null) {
            return ImFuture.failure(NO_CHANNEL);
        }
        synchronized (SignallingServiceImpl.class) {
            channel.members.remove(me);
        }
        for (String other : others(channel, me)) {
            deliver(other, new ChannelCommonEvent(SignallingEventType.LEAVE, channel.info, me, customInfo));
        }
        return ImFuture.success(null);
    }

    @Override
    public InvocationFuture<Void> close(String channelId, boolean offlineEnabled, String customInfo) {
        Channel channel = channel(channelId);
        String me = LocalImServer.getLoggedInAccount();
        if (channel == null) {
            return ImFuture.failure(NO_CHANNEL);
        }
        synchronized (SignallingServiceImpl.class) {
            channels.remove(channelId);
        }
        for (String other : others(channel, me)) {
            deliver(other, new ChannelCommonEvent(SignallingEventType.CLOSE, channel.info, me, customInfo));
        }
        return ImFuture.success(null);
    }

    @Override
    public void observeOnlineNotification(Observer<ChannelCommonEvent> observer, boolean register) {
        LocalImServer.register(LocalImServer.SIGNALLING, observer, register);
    }
}
