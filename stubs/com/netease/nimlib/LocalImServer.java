// Stand-in for the IM SDK (com.netease.nimlib): the in-process IM server: accounts, login state, per-account message stores, observers, and the hooks the company-server stand-in and tests call.
package com.netease.nimlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.session.IMMessageImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LocalImServer {
    // Observer kinds.
    static final String ONLINE_STATUS = "onlineStatus";
    static final String OTHER_CLIENTS = "otherClients";
    static final String RECEIVE = "receive";
    static final String MSG_STATUS = "msgStatus";
    static final String ATTACH_PROGRESS = "attachProgress";
    static final String REVOKE = "revoke";
    static final String RECEIPT = "receipt";
    static final String TEAM_RECEIPT = "teamReceipt";
    static final String CUSTOM_NOTIFICATION = "customNotification";
    static final String RECENT_CONTACT = "recentContact";
    static final String TEAM_UPDATE = "teamUpdate";
    static final String TEAM_REMOVE = "teamRemove";
    static final String MEMBER_UPDATE = "memberUpdate";
    static final String MEMBER_REMOVE = "memberRemove";
    static final String NOS_PROGRESS = "nosProgress";
    static final String NOS_STATUS = "nosStatus";
    static final String SIGNALLING = "signalling";
    static final String INIT_COMPLETE = "initComplete";
    static final String PASSTHROUGH = "passthrough";
    static final String CHATROOM_RECEIVE = "chatroomReceive";
    static final String CHATROOM_STATUS = "chatroomStatus";
    static final String CHATROOM_PROGRESS = "chatroomProgress";

    /** What the server keeps for one account: its copy of every message, its recent sessions and settings. */
    static final class Box {
        final List<IMMessageImpl> messages = new ArrayList<>();
        final Map<String, RecentContactImpl> recents = new LinkedHashMap<>();
        final Set<String> mutedAccounts = new HashSet<>();
        final Map<String, Long> readUpTo = new HashMap<>();
        boolean multiportPush = true;
        boolean mixPush = true;
    }

    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, Box> boxes = new HashMap<>();
    private static final Map<String, List<OnlineClient>> otherClients = new HashMap<>();
    private static final Map<String, List<Observer<?>>> observers = new HashMap<>();
    private static final ExecutorService transfers = Executors.newSingleThreadExecutor();
    private static Handler main;
    static Context context;
    static String storageRoot;
    static String account;
    static StatusCode status = StatusCode.UNLOGIN;
    static String chattingAccount;
    static boolean initialized;
    public static boolean notificationsOn = true;
    public static StatusBarNotificationConfig notificationConfig;
    public static final String VERSION = "local-1";
    private static final Map<Class<?>, Object> services = new HashMap<>();

    static {
        MsgServiceImpl msg = new MsgServiceImpl();
        TeamServiceImpl team = new TeamServiceImpl();
        AuthServiceImpl auth = new AuthServiceImpl();
        NosServiceImpl nos = new NosServiceImpl();
        SignallingServiceImpl signalling = new SignallingServiceImpl();
        ChatRoomServiceImpl chatRoom = new ChatRoomServiceImpl();
        MiscServiceImpl misc = new MiscServiceImpl();
        for (Object service : new Object[]{msg, team, auth, nos, signalling, chatRoom, misc}) {
            for (Class<?> api : service.getClass().getInterfaces()) {
                services.put(api, service);
            }
        }
    }

    private LocalImServer() {
    }

    // ---------------------------------------------------------------- hooks

    /** Makes an account known with the token that a login must present (the company server hands both out). */
    public static synchronized void registerAccount(String account, String token) {
        tokens.put(account, token);
    }

    /** The account logged in now, or null. */
    public static synchronized String getLoggedInAccount() {
        return account;
    }

    /** A server push: a custom notification from fromAccount to the logged-in user, handed to its observers. */
    public static void pushCustomNotification(String fromAccount, String content) {
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(fromAccount);
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setFromAccount(fromAccount);
        notification.setContent(content);
        notification.setTime(System.currentTimeMillis());
        notify(CUSTOM_NOTIFICATION, notification);
    }

    /** Pass-through data from a server (the room server) to the logged-in user's pass-through observers. */
    public static void pushPassthrough(String body) {
        notify(PASSTHROUGH, new com.netease.nimlib.sdk.passthrough.model.PassthroughNotifyData(body));
    }

    /**
     * Delivers a message that another account sends: build it with MessageBuilder (session = the
     * receiving account or the team), set its from-account, and the server routes it like a send.
     */
    public static void deliverMessage(IMMessage message) {
        MsgServiceImpl.route((IMMessageImpl) message, message.getFromAccount());
    }

    /**
     * Another account's session enters a chat room with a nick; its messages there (sent with deliverMessage) then
     * reach the room's members under that nick.
     */
    public static void enterChatRoom(String account, String roomId, String nick) {
        ChatRoomServiceImpl.enter(account, roomId, nick);
    }

    /** Another account revokes one of its messages: removed from every store, observers told. */
    public static void revokeMessage(String byAccount, String uuid) {
        IMMessageImpl mine = MsgServiceImpl.removeEverywhere(uuid);
        if (mine != null) {
            notify(REVOKE, new RevokeMsgNotification(mine, byAccount));
        }
    }

    /** readerAccount has read its P2P session with peerAccount: peerAccount's messages there turn read, its receipt observers are told. */
    public static void sendReceipt(String readerAccount, String peerAccount) {
        MsgServiceImpl.receipt(readerAccount, peerAccount, System.currentTimeMillis());
    }

    /** readerAccount has read the team message uuid: its read counts change, the sender's receipt observers are told. */
    public static void sendTeamReceipt(String readerAccount, String uuid) {
        TeamServiceImpl.teamReceipt(readerAccount, uuid);
    }

    /**
     * fromAccount acts on a signalling channel towards the logged-in user (INVITE creates the
     * channel when channelId is null; ACCEPT/REJECT answer an invite; CONTROL, JOIN, LEAVE,
     * CANCEL_INVITE, CLOSE as named). Returns the channel id.
     */
    public static String signal(String fromAccount, SignallingEventType type, String channelId, String customInfo) {
        return SignallingServiceImpl.peer(fromAccount, type, channelId, customInfo);
    }

    /** The signalling invites that the account has been sent and that were not cancelled, oldest first. */
    public static java.util.List<com.netease.nimlib.sdk.avsignalling.event.InvitedEvent> invitesTo(String account) {
        return SignallingServiceImpl.invitesTo(account);
    }

    /** The signalling events (invites, answers, controls, ...) that the server has handed to the account, oldest first. */
    public static java.util.List<com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent> signalsTo(String account) {
        return SignallingServiceImpl.eventsTo(account);
    }

    /** The server ends the logged-in session (another device took over): status KICKOUT. */
    public static void kickOut() {
        synchronized (LocalImServer.class) {
            account = null;
        }
        setStatus(StatusCode.KICKOUT);
    }

    /** Another device of acc logs in (clientType 1, 2 mobile, 4 PC, 16 web): the logged-in client's other-client observers hear the list. */
    public static OnlineClient otherClientLogin(String acc, int clientType) {
        OnlineClient client = new OnlineClient(clientType, System.currentTimeMillis());
        synchronized (LocalImServer.class) {
            otherClientsOf(acc).add(client);
        }
        notifyOtherClients(acc);
        return client;
    }

    /** acc's other device of that type logs out. */
    public static void otherClientLogout(String acc, int clientType) {
        synchronized (LocalImServer.class) {
            otherClientsOf(acc).removeIf(c -> c.getClientType() == clientType);
        }
        notifyOtherClients(acc);
    }

    /** The other devices of acc online now. */
    public static synchronized List<OnlineClient> getOtherClients(String acc) {
        return new ArrayList<>(otherClientsOf(acc));
    }

    /** The logged-in client ends one of its account's other devices; false when that device is not online. */
    static boolean kickOtherClient(OnlineClient client) {
        String acc;
        synchronized (LocalImServer.class) {
            acc = account;
            if (acc == null || client == null || !otherClientsOf(acc).removeIf(c -> c.getClientType() == client.getClientType() && c.getLoginTime() == client.getLoginTime())) {
                return false;
            }
        }
        notifyOtherClients(acc);
        return true;
    }

    private static List<OnlineClient> otherClientsOf(String acc) {
        return otherClients.computeIfAbsent(acc, k -> new ArrayList<>());
    }

    private static void notifyOtherClients(String acc) {
        if (acc.equals(getLoggedInAccount())) {
            notify(OTHER_CLIENTS, getOtherClients(acc));
        }
    }

    /** The link to the logged-in client breaks and comes back: NET_BROKEN, then the SDK's own login LOGINED. */
    public static void relink() {
        setStatus(StatusCode.NET_BROKEN);
        setStatus(StatusCode.LOGINED);
    }

    // ---------------------------------------------------------------- client entry (NIMClient)

    public static <T> T service(Class<T> api) {
        return api.cast(services.get(api));
    }

    /** Keeps the context and storage root; a login info whose token the server accepts logs in at once. */
    public static void config(Context appContext, LoginInfo info, SDKOptions options) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        if (options != null && options.sdkStorageRootPath != null) {
            storageRoot = options.sdkStorageRootPath;
        }
        if (info != null && AuthServiceImpl.check(info) != 200) {
            setStatus(StatusCode.UNLOGIN);
        }
    }

    public static void init() {
        initialized = true;
        notify(INIT_COMPLETE, Boolean.TRUE);
    }

    public static synchronized StatusCode getStatus() {
        return status;
    }

    // ---------------------------------------------------------------- server state

    static synchronized boolean checkToken(String acc, String token) {
        return token != null && token.equals(tokens.get(acc));
    }

    static synchronized boolean knows(String acc) {
        return tokens.containsKey(acc);
    }

    static synchronized Box box(String acc) {
        Box box = boxes.get(acc);
        if (box == null) {
            box = new Box();
            boxes.put(acc, box);
        }
        return box;
    }

    static synchronized Box myBox() {
        return box(account == null ? "" : account);
    }

    static synchronized List<String> accountsWithBoxes() {
        return new ArrayList<>(boxes.keySet());
    }

    static void setStatus(StatusCode code) {
        synchronized (LocalImServer.class) {
            status = code;
        }
        notify(ONLINE_STATUS, code);
    }

    /** The directory for one kind of file under the SDK storage root (created when missing). */
    public static String storageDir(String kind) {
        String root = storageRoot;
        if (root == null) {
            root = context != null ? new File(context.getFilesDir(), "nim").getPath() : System.getProperty("java.io.tmpdir") + "/nim";
        }
        File dir = new File(root, kind);
        dir.mkdirs();
        return dir.getPath();
    }

    /** The md5 of a file, hex, or null when it cannot be read. */
    public static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    static void runTransfer(Runnable task) {
        transfers.execute(task);
    }

    // ---------------------------------------------------------------- observers

    static void register(String kind, Observer<?> observer, boolean register) {
        synchronized (observers) {
            List<Observer<?>> list = observers.get(kind);
            if (list == null) {
                list = new ArrayList<>();
                observers.put(kind, list);
            }
            list.remove(observer);
            if (register) {
                list.add(observer);
            }
        }
    }

    @SuppressWarnings("unchecked")
    static <T> void notify(String kind, final T event) {
        final List<Observer<?>> snapshot;
        synchronized (observers) {
            List<Observer<?>> list = observers.get(kind);
            snapshot = list == null ? Collections.<Observer<?>>emptyList() : new ArrayList<>(list);
        }
        for (final Observer<?> observer : snapshot) {
            onMain(() -> ((Observer<T>) observer).onEvent(event));
        }
    }

    @SuppressWarnings("unchecked")
    static <T> void notifyOne(final Observer<T> observer, final T event) {
        onMain(() -> observer.onEvent(event));
    }

    static synchronized void onMain(Runnable task) {
        if (main == null) {
            main = new Handler(Looper.getMainLooper());
        }
        main.post(task);
    }

    private static final List<Answer> unanswered = new ArrayList<>();
    private static Thread answerer;

    private static final class Answer {
        final Runnable task;
        final long due = System.currentTimeMillis() + 2000;
        boolean taken;

        Answer(Runnable task) {
            this.task = task;
        }

        void run() {
            synchronized (this) {
                if (taken) {
                    return;
                }
                taken = true;
            }
            task.run();
        }
    }

    /**
     * A call's answer, handed to its callback on the main thread. An answer to a call made on the main thread is also
     * watched by the SDK's own thread: while the main thread waits (a caller blocked until the answer comes, as
     * TeamDataCache.getTeamMemberListBlocking is), that thread hands it over, as the SDK's callbacks come from its
     * own threads then.
     */
    static void answer(Runnable task) {
        final Answer answer = new Answer(task);
        onMain(answer::run);
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        synchronized (unanswered) {
            unanswered.add(answer);
            if (answerer == null) {
                answerer = new Thread(LocalImServer::answerWhileMainWaits, "im-answers");
                answerer.setDaemon(true);
                answerer.start();
            }
        }
    }

    private static void answerWhileMainWaits() {
        Thread mainThread = Looper.getMainLooper().getThread();
        int waitingPolls = 0;
        while (true) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
            List<Answer> due = new ArrayList<>();
            synchronized (unanswered) {
                // blocked, not passing through a short wait (a lock, a database call): waiting for 200 ms on end
                waitingPolls = mainThread.getState() == Thread.State.WAITING ? waitingPolls + 1 : 0;
                boolean waiting = waitingPolls >= 10;
                long now = System.currentTimeMillis();
                for (java.util.Iterator<Answer> i = unanswered.iterator(); i.hasNext(); ) {
                    Answer a = i.next();
                    if (a.taken || now > a.due) {
                        i.remove();
                    } else if (waiting) {
                        due.add(a);
                        i.remove();
                    }
                }
            }
            for (Answer a : due) {
                a.run();
            }
        }
    }
}
