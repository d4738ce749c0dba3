/*
 * Keeps an in-memory cache of the SDK's recent sessions and adds a "pinned to top" state to each
 * one through its extension map, under the keys "is_top", "sort_time" and "is_synchronized".
 * loadRecent and refreshRecent fill the cache, and an SDK observer registered in the constructor
 * keeps it current. Changes to the cache are meant to happen on the main thread, so calls made
 * from other threads are reposted through a main-looper Handler. Pin changes go both ways: local
 * toggles are written to the SDK and sent to the server through NimHttpClient, while server
 * replies and pushes from a RemoteListener are merged back in. A session the server knows but the
 * cache lacks is created by saving a local placeholder message.
 */
package im.yixin.biz.qiye.module.recent;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.DeleteTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.service.work.WorkPluginHelper;

import remote.RemoteListener;
import im.yixin.b.qiye.application.UIDelegate;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.views.widget.SwitchButton;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactStatusCache;
import im.yixin.qiye.module.session.SessionHelper;
import im.yixin.qiye.module.session.helper.MessageUtils;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.b.qiye.module.team.viewmodel.DismissTeamViewModel;
import im.yixin.b.qiye.network.http.NimHttpClient;
import im.yixin.b.qiye.network.http.req.SessionTopInfo;
import im.yixin.b.qiye.network.http.res.GetSessionTopListResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.b.qiye.nim.NimKit;
import im.yixin.b.qiye.nim.trans.NimTrans;
import app.log.LogHelper;
import app.preferences.AppPreferences;
import blacklist.BlacklistManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecentSessionManager {
    /**
     * Set true when a recent-contact query succeeds and back to false by clearAll. It decides
     * whether loadRecent queries the SDK or answers from the cache. It is volatile so that a value
     * written by one thread is seen by others.
     */
    private volatile boolean initialized = false;
    /**
     * Ordered view of the cache. It holds the same contacts as contactMap, so every method that
     * changes one also changes the other. getRecentList hands out this very list.
     */
    private final List<RecentContact> recentList = new ArrayList<>();
    /**
     * Lookup by contact id. Adding a duplicate id overwrites the map entry, but addRecent still
     * appends a second copy to recentList.
     */
    private final Map<String, RecentContact> contactMap = new HashMap<>();
    /**
     * Bound to the main looper in the constructor. addRecent, removeRecent and clearAll use it to
     * rerun themselves when they are called from another thread.
     */
    private Handler mainHandler;



    /**
     * The holder class is initialised only on the first getInstance call, and the JVM's
     * class-initialisation lock makes sure the instance is created once.
     */
    private static class SingletonHolder {
        static RecentSessionManager instance = new RecentSessionManager();
    }

    public static RecentSessionManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * AppCache.getContext() must already be usable when getInstance is first called.
     * recentContactObserver is a field initialiser, so it is already assigned when this
     * constructor body registers it.
     */
    private RecentSessionManager() {
        new RemoteListener() {
            @Override
            public void onReceive(Remote remote) {
                // The 7021 branch reads a SessionTopInfo from a NimTrans body. Every other action
                // reads an FNHttpsTrans reply, and only a successful reply is acted on.
                int action = remote.getAction();
                if (action != 7021) {
                    switch (action) {
                        // 2082 and 2083 differ only in the pin value passed: true for 2082 and
                        // false for 2083. The contact id comes from the request data, and only the
                        // flags are updated.
                        case 2082: {
                            HttpTrans body = (FNHttpsTrans) remote.getBody();
                            if (body.isSuccess()) {
                                RecentSessionManager.this.updateTopFromServer(((SessionTopInfo) body.getReqData()).getTypeValue(), true);
                            }
                            break;
                        }
                        case 2083: {
                            HttpTrans body = (FNHttpsTrans) remote.getBody();
                            if (body.isSuccess()) {
                                RecentSessionManager.this.updateTopFromServer(((SessionTopInfo) body.getReqData()).getTypeValue(), false);
                            }
                            break;
                        }
                        case 2084: {
                            HttpTrans body = (FNHttpsTrans) remote.getBody();
                            if (body.isSuccess()) {
                                GetSessionTopListResInfo resData = (GetSessionTopListResInfo) body.getResData();
                                if (resData != null) {
                                    RecentSessionManager.this.syncTopList(resData.getResult());
                                }
                                // Counts successful list replies. onFirstLoad runs for the first
                                // one only, even when that reply carried no result data.
                                if (TopListSyncState.loadCount.incrementAndGet() == 1) {
                                    TopListSyncState.onFirstLoad();
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }
                } else {
                    SessionTopInfo topInfo = (SessionTopInfo) ((NimTrans) remote.getBody()).getResData();
                    // Changes whose client equals 1 are ignored. Operate 1 pins, operate 2 unpins,
                    // and any other value does nothing.
                    if (topInfo.getClient() != 1) {
                        if (topInfo.getOperate() == 1) {
                            RecentSessionManager.this.applyTopInfo(topInfo, true);
                        } else if (topInfo.getOperate() == 2) {
                            RecentSessionManager.this.applyTopInfo(topInfo, false);
                        }
                    }
                }
            }
        }.bind(true);
        this.mainHandler = new Handler(AppCache.getContext().getMainLooper());
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(this.recentContactObserver, true);
    }

    /**
     * Reached through the Handler, where clearAll now runs on the main thread and clears the cache
     * directly.
     */
    private void resetOnMainThread() {
        clearAll();
    }

    /**
     * Appends without checking for an entry with the same id, so a caller replacing a contact must
     * remove the old one first, as recentContactObserver does. Null contacts and ids starting with
     * "sfim" are dropped before the thread check.
     */
    public void addRecent(final RecentContact contact) {
        if (contact == null) {
            return;
        }
        if (contact.getContactId().startsWith("sfim")) {
            return;
        }
        // Off the main thread, the add is posted and happens later, after this call has returned.
        if (isNotMainThread()) {
            this.mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    RecentSessionManager.this.addRecent(contact);
                }
            });
        } else {
            // A blacklisted P2P contact is never cached. Instead its recent session is deleted
            // locally and remotely through the SDK.
            if (isBlacklisted(contact)) {
                LogHelper.info("-->>\u9ed1\u540d\u5355 add", JSON.toJSONString(contact));
                NIMClient.getService(MsgService.class).deleteRecentContact(contact.getContactId(), SessionTypeEnum.P2P, DeleteTypeEnum.LOCAL_AND_REMOTE, false);
                return;
            }
            this.recentList.add(contact);
            this.contactMap.put(contact.getContactId(), contact);
        }
    }

    /**
     * Removes from the list by object equality and from the map by id. A null argument, such as
     * getRecent's result for an uncached id, is ignored.
     */
    public void removeRecent(final RecentContact contact) {
        if (contact == null) {
            return;
        }
        if (isNotMainThread()) {
            this.mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    RecentSessionManager.this.removeRecent(contact);
                }
            });
        } else {
            this.recentList.remove(contact);
            this.contactMap.remove(contact.getContactId());
        }
    }

    public interface RecentLoadCallback {
        void onLoaded(List<RecentContact> list);
    }

    /**
     * Filters the given list in place before copying it, so the caller's list loses the invalid
     * entries too. loadRecent relies on this, because it passes that same filtered list to its
     * callback. This method does not switch threads, and callers pass non-null lists.
     */
    private void replaceCache(List<RecentContact> list) {
        removeInvalidContacts(list);
        this.recentList.clear();
        this.contactMap.clear();
        if (list != null) {
            this.recentList.addAll(list);
            for (RecentContact rc : list) {
                this.contactMap.put(rc.getContactId(), rc);
            }
        }
    }

    /**
     * For non-team sessions it drops the user's own account (unless the file-assistant preference
     * is on), ids starting with "sfim", and HR contacts while HR is hidden. A team session is
     * removed, and also deleted through the SDK, only when the team is cached, is not one of the
     * user's teams, and is not marked dismissed. A team missing from TeamDataCache stays in the
     * list.
     */
    private void removeInvalidContacts(List<RecentContact> list) {
        Iterator<RecentContact> it2 = list.iterator();
        boolean isAllowSelf = AppPreferences.isCloseClientFileAssistantOpen();
        while (it2.hasNext()) {
            RecentContact recentContact = it2.next();
            if (recentContact.getSessionType() != SessionTypeEnum.Team) {
                if (!isAllowSelf && TextUtils.equals(recentContact.getContactId(), NimKit.getAccount())) {
                    it2.remove();
                } else if (recentContact.getContactId().startsWith("sfim")) {
                    it2.remove();
                } else if (WorkPluginHelper.isHrContactId(recentContact.getContactId()) && !WorkPluginHelper.isHrVisible()) {
                    it2.remove();
                }
            } else {
                Team team = TeamDataCache.getInstance().getTeam(recentContact.getContactId());
                if (team == null || !team.isMyTeam()) {
                    if (team != null) {
                        if (!UIDelegate.getInstance().getViewModel(DismissTeamViewModel.class).isTeamDismissed(team.getId())) {
                            it2.remove();
                            NIMClient.getService(MsgService.class).deleteRecentContact(recentContact);
                        }
                    }
                }
            }
        }
    }

    /**
     * The first successful call replaces the cache and hands back the filtered SDK list. Once the
     * cache is initialized, later calls answer at once with the live cached list. On failure the
     * callback is never called and initialized stays false, so the next call queries again.
     */
    public void loadRecent(final RecentLoadCallback recentLoadCallback) {
        if (!this.initialized) {
            NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
                @Override // com.netease.nimlib.sdk.RequestCallback
                public void onSuccess(List<RecentContact> list) {
                    List<RecentContact> recents;
                    RecentSessionManager.this.initialized = true;
                    if (list == null) {
                        recents = new ArrayList<>(1);
                    } else {
                        recents = list;
                    }
                    RecentSessionManager.this.replaceCache(recents);
                    recentLoadCallback.onLoaded(recents);
                }

                @Override // com.netease.nimlib.sdk.RequestCallback
                public void onFailed(int code) {
                }

                @Override // com.netease.nimlib.sdk.RequestCallback
                public void onException(Throwable exception) {
                }
            });
        } else {
            recentLoadCallback.onLoaded(this.recentList);
        }
    }

    /**
     * Queries again even when the cache is already initialized, and does nothing before NIM is
     * initialized. After the cache is rebuilt, it requests the server pin list, whose reply
     * (action 2084) is merged by syncTopList.
     */
    public void refreshRecent() {
        if (!AppCache.isNimInit()) {
            return;
        }
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override // com.netease.nimlib.sdk.RequestCallback
            public void onSuccess(List<RecentContact> list) {
                List<RecentContact> recents;
                RecentSessionManager.this.initialized = true;
                if (list == null) {
                    recents = new ArrayList<>(1);
                } else {
                    recents = list;
                }
                RecentSessionManager.this.replaceCache(recents);
                NimHttpClient.getSessionTopList();
            }

            @Override // com.netease.nimlib.sdk.RequestCallback
            public void onFailed(int code) {
            }

            @Override // com.netease.nimlib.sdk.RequestCallback
            public void onException(Throwable exception) {
            }
        });
    }

    public void queryLastMessage(String sessionId, SessionTypeEnum sessionTypeEnum, final QueryMessageCallback queryMessageCallback) {
        // An empty anchor message at time Long.MAX_VALUE, read in the QUERY_OLD direction with a
        // limit of 1, returns the newest stored message of the session.
        NIMClient.getService(MsgService.class).queryMessageListEx(MessageBuilder.createEmptyMessage(sessionId, sessionTypeEnum, Long.MAX_VALUE), QueryDirectionEnum.QUERY_OLD, 1, true).setCallback(new RequestCallback<List<IMMessage>>() {
            @Override // com.netease.nimlib.sdk.RequestCallback
            public void onSuccess(List<IMMessage> list) {
                if (queryMessageCallback != null) {
                    IMMessage lastMessage = null;
                    if (list != null && list.size() > 0) {
                        lastMessage = list.get(0);
                    } else if (queryMessageCallback.onEmptyHistory()) {
                        return;
                    }
                    queryMessageCallback.onMessageLoaded(lastMessage);
                }
            }

            @Override // com.netease.nimlib.sdk.RequestCallback
            public void onFailed(int code) {
                if (queryMessageCallback != null) {
                    queryMessageCallback.onError();
                }
            }

            @Override // com.netease.nimlib.sdk.RequestCallback
            public void onException(Throwable exception) {
                if (queryMessageCallback != null) {
                    queryMessageCallback.onError();
                }
            }
        });
    }

    /**
     * Only P2P sessions with normal accounts are collected, and team sessions are skipped. The
     * account list is still sent when no contact qualifies and it is empty.
     */
    public void requestOnlineStatus() {
        if (this.recentList.isEmpty()) {
            return;
        }
        List<String> accounts = new ArrayList<>();
        for (RecentContact recentContact : this.recentList) {
            if (recentContact.getSessionType() == SessionTypeEnum.P2P && SessionHelper.isNormalAccount(recentContact.getContactId())) {
                accounts.add(recentContact.getContactId());
            }
        }
        ContactStatusCache.getInstance().requestContactStatus(accounts);
    }

    /**
     * onEmptyHistory returns true when it has handled an empty history itself. onMessageLoaded
     * gets the newest message, or null when onEmptyHistory returned false.
     */
    public interface QueryMessageCallback {
        boolean onEmptyHistory();

        void onError();

        void onMessageLoaded(IMMessage message);
    }

    /**
     * App-wide: the SDK reports recent contacts changed by sent, received or read messages. The
     * cached entry is replaced and the session list is told (20000, 20001, contact).
     */
    private final Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> list) {
            // Each changed contact replaces its cached entry by a remove followed by an add. If
            // this runs off the main thread, both steps are posted, while the notification is sent
            // at once and can arrive before the cache is updated.
            for (RecentContact contact : list) {
                removeRecent(getRecent(contact.getContactId()));
                addRecent(contact);
                notifyRecentChanged(contact);
            }
        }
    };

    private void notifyRecentUpdated() {
        RemoteSender.send(20000, 3035);
    }

    private void notifyRecentChanged(RecentContact recentContact) {
        RemoteSender.send(20000, 20001, recentContact);
    }

    private boolean isNotMainThread() {
        return Looper.myLooper() != Looper.getMainLooper();
    }

    /**
     * Falls back to the current time when the tag is null or not numeric. For example, "abc" gives
     * System.currentTimeMillis(), while "1500" gives 1500.
     */
    private long parseTimeTag(String timeTag) {
        try {
            return Long.parseLong(timeTag);
        } catch (Exception unused) {
            return System.currentTimeMillis();
        }
    }

    /**
     * Same fallback as parseTimeTag. updateTopState uses it to fill "sort_time".
     */
    private long parseSortTime(String sortTime) {
        try {
            return Long.parseLong(sortTime);
        } catch (Exception unused) {
            return System.currentTimeMillis();
        }
    }

    /**
     * 2 maps to Team, and every other value, including 1, maps to P2P.
     */
    private SessionTypeEnum toSessionType(int type) {
        return type == 2 ? SessionTypeEnum.Team : SessionTypeEnum.P2P;
    }

    private boolean isBlacklisted(RecentContact recentContact) {
        return recentContact.getSessionType() == SessionTypeEnum.P2P && BlacklistManager.INSTANCE.isBlocked(recentContact.getContactId());
    }

    /**
     * Moves only "sort_time" to now and keeps any existing pin flags. A contact with no extension
     * gets is_top false and is_synchronized true. getSortTime reads "sort_time" only while is_top
     * is true, so for an unpinned contact this does not change getSortKey.
     */
    public void bringToTop(RecentContact recentContact) {
        Map<String, Object> extension = recentContact.getExtension();
        if (extension == null) {
            extension = new HashMap<>();
            extension.put("is_top", Boolean.FALSE);
            extension.put("is_synchronized", Boolean.TRUE);
        }
        extension.put("sort_time", System.currentTimeMillis());
        recentContact.setExtension(extension);
        NIMClient.getService(MsgService.class).updateRecent(recentContact);
        notifyRecentUpdated();
    }

    /**
     * Changes "is_top" only, leaving "sort_time" and "is_synchronized" as they were, and sends no
     * notification.
     */
    public void setTop(RecentContact recentContact, boolean top) {
        Map<String, Object> extension = recentContact.getExtension();
        if (extension == null) {
            extension = new HashMap<>();
        }
        extension.put("is_top", Boolean.valueOf(top));
        recentContact.setExtension(extension);
        NIMClient.getService(MsgService.class).updateRecent(recentContact);
    }

    /**
     * A cached session is updated with the server time tag, marked synchronized, and the list is
     * notified. An uncached session is first created from a placeholder whose content is a single
     * space, dated by the time tag; when the save succeeds, findRecent loads it and the same
     * update is applied to it.
     */
    public void applyTopInfo(final SessionTopInfo sessionTopInfo, final boolean top) {
        RecentContact recentContact = this.contactMap.get(sessionTopInfo.getTypeValue());
        if (recentContact != null) {
            updateTopState(recentContact, top, sessionTopInfo.getTimetag(), true);
            notifyRecentUpdated();
        } else {
            saveSessionMessage(sessionTopInfo.getTypeValue(), " ", toSessionType(sessionTopInfo.getType()), parseTimeTag(sessionTopInfo.getTimetag()), new RequestCallback<Void>() {
                @Override // com.netease.nimlib.sdk.RequestCallback
                public void onSuccess(Void result) {
                    RecentContact findRecent = RecentSessionManager.this.findRecent(sessionTopInfo.getTypeValue());
                    if (findRecent != null) {
                        RecentSessionManager.this.updateTopState(findRecent, top, sessionTopInfo.getTimetag(), true);
                        RecentSessionManager.this.notifyRecentChanged(findRecent);
                    }
                }

                @Override // com.netease.nimlib.sdk.RequestCallback
                public void onFailed(int code) {
                }

                @Override // com.netease.nimlib.sdk.RequestCallback
                public void onException(Throwable exception) {
                }
            });
        }
    }

    /**
     * Updates the flags only, leaving "sort_time" untouched. Ids that are not cached are ignored,
     * and no notification is sent.
     */
    public void updateTopFromServer(String contactId, boolean top) {
        RecentContact recentContact = this.contactMap.get(contactId);
        if (recentContact != null) {
            setTopFlags(recentContact, top, true);
        }
    }

    // Saves a local message so that a recent session exists, then clears its chat history
    final void saveSessionMessage(String contactId, String content, SessionTypeEnum sessionTypeEnum, long time, final RequestCallback<Void> requestCallback) {
        final IMMessage message = MessageUtils.buildLocalMessage(contactId, sessionTypeEnum, content, time);
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, false).setCallback(new RequestCallback<Void>() {
            @Override // com.netease.nimlib.sdk.RequestCallback
            public void onSuccess(Void result) {
                if (requestCallback != null) {
                    requestCallback.onSuccess(result);
                }
                NIMClient.getService(MsgService.class).deleteChattingHistory(message);
            }

            @Override // com.netease.nimlib.sdk.RequestCallback
            public void onFailed(int code) {
                if (requestCallback != null) {
                    requestCallback.onFailed(code);
                }
            }

            @Override // com.netease.nimlib.sdk.RequestCallback
            public void onException(Throwable exception) {
                if (requestCallback != null) {
                    requestCallback.onException(exception);
                }
            }
        });
    }

    /**
     * The local state is written first, with sort_time set to now and is_synchronized false, and
     * the list is notified. The server call is made only when the network is up. Offline, the pin
     * stays unsynchronized until a later applyTopList pass sends it with batSetSessionTop.
     */
    public void setTopAndSync(RecentContact recentContact, boolean top) {
        updateTopState(recentContact, top, String.valueOf(System.currentTimeMillis()), false);
        notifyRecentUpdated();
        if (NetworkUtils2.isNetworkAvailable(AppCache.getContext())) {
            if (top) {
                NimHttpClient.setSessionTop(recentContact.getContactId(), recentContact.getSessionType());
            } else {
                NimHttpClient.cancelSessionTop(recentContact.getContactId(), recentContact.getSessionType());
            }
        }
    }

    /**
     * Running through loadRecent makes sure the cache is filled before the server list is merged.
     * The list is broadcast only when applyTopList reports a change.
     */
    private void syncTopList(final List<SessionTopInfo> list) {
        loadRecent(new RecentLoadCallback() {
            @Override // im.yixin.biz.qiye.module.recent.RecentSessionManager.RecentLoadCallback
            public void onLoaded(List<RecentContact> recents) {
                if (RecentSessionManager.this.applyTopList(list)) {
                    RemoteSender.send(3000, 3035);
                }
            }
        });
    }

    /**
     * Merges the server pin list into the cache in three passes. First, each server entry is
     * applied. A missing session is created from a placeholder and pinned once saved; its P2P
     * normal account is queued for a status request. A cached session is pinned with the server
     * time tag, except when the local entry is unsynchronized, unpinned and has a later sort_time.
     * For example, a local unpin at 2000 against a server tag of 1500 queues a server cancel, but
     * a server tag of 2500 pins it again.
     */
    private boolean applyTopList(List<SessionTopInfo> list) {
        boolean changed;
        List<RecentContact> toSetTop = new ArrayList<>();
        List<RecentContact> toCancelTop = new ArrayList<>();
        List<String> statusAccounts = new ArrayList<>();
        boolean isAllowSelf = AppPreferences.isCloseClientFileAssistantOpen();
        HashSet<String> serverIds = new HashSet<>();
        if (list != null) {
            Iterator<SessionTopInfo> it2 = list.iterator();
            changed = false;
            while (it2.hasNext()) {
                final SessionTopInfo next = it2.next();
                final String typeValue = next.getTypeValue();
                if (!RecentFileAssist.isCurrentAccount(typeValue) || isAllowSelf) {
                    serverIds.add(typeValue);
                    RecentContact recentContact = this.contactMap.get(typeValue);
                    if (recentContact == null) {
                        if (next.getType() == 1 && SessionHelper.isNormalAccount(typeValue)) {
                            statusAccounts.add(typeValue);
                        }
                        saveSessionMessage(typeValue, "", toSessionType(next.getType()), parseTimeTag(next.getTimetag()), new RequestCallback<Void>() {
                            @Override // com.netease.nimlib.sdk.RequestCallback
                            public void onSuccess(Void result) {
                                RecentContact findRecent = RecentSessionManager.this.findRecent(typeValue);
                                if (findRecent != null) {
                                    RecentSessionManager.this.updateTopState(findRecent, true, next.getTimetag(), true);
                                    RecentSessionManager.this.notifyRecentChanged(findRecent);
                                }
                            }

                            @Override // com.netease.nimlib.sdk.RequestCallback
                            public void onFailed(int code) {
                            }

                            @Override // com.netease.nimlib.sdk.RequestCallback
                            public void onException(Throwable exception) {
                            }
                        });
                    } else {
                        Map<String, Object> extension = recentContact.getExtension();
                        if (extension != null && !isSynchronized(extension) && !isTop(extension) && extension.get("sort_time") instanceof Long && (Long) extension.get("sort_time") > Long.parseLong(next.getTimetag())) {
                            toCancelTop.add(recentContact);
                        } else {
                            updateTopState(recentContact, true, next.getTimetag(), true);
                            changed = true;
                        }
                    }
                }
            }
        } else {
            changed = false;
        }
        // Second pass: cached sessions the server did not list. An unsynchronized pinned entry is
        // queued so the server learns of it, an unsynchronized unpinned one is set to unpinned,
        // and a synchronized one is unpinned with sort_time set to now. Entries without an
        // extension are left alone.
        if (this.recentList != null) {
            for (RecentContact cached : this.recentList) {
                if (!serverIds.contains(cached.getContactId())) {
                    Map<String, Object> cachedExtension = cached.getExtension();
                    if (cachedExtension != null) {
                        if (!isSynchronized(cachedExtension)) {
                            if (isTop(cachedExtension)) {
                                toSetTop.add(cached);
                                continue;
                            } else {
                                setTop(cached, false);
                            }
                        } else {
                            updateTopState(cached, false, String.valueOf(System.currentTimeMillis()), true);
                        }
                        changed = true;
                    }
                }
            }
        }
        // Third pass: server updates and status requests go out only when the network is up.
        // Offline, the queued lists are dropped, but the entries stay unsynchronized, so the next
        // merge rebuilds the same queues.
        if (NetworkUtils2.isNetworkAvailable(AppCache.getContext())) {
            if (toSetTop.size() > 0) {
                NimHttpClient.batSetSessionTop(toSetTop);
            }
            if (toCancelTop.size() > 0) {
                NimHttpClient.batCancelSessionTop(toCancelTop);
            }
            ContactStatusCache.getInstance().requestContactStatus(statusAccounts);
        }
        // Placeholder sessions created in the first pass do not count toward this result; each of
        // them is announced on its own through notifyRecentChanged.
        return changed;
    }

    /**
     * Writes all three keys and saves them through updateRecent. sort_time comes from
     * parseSortTime, so a time tag that is not numeric becomes the current time.
     */
    private void updateTopState(RecentContact recentContact, boolean top, String timeTag, boolean synced) {
        Map<String, Object> extension = recentContact.getExtension();
        if (extension == null) {
            extension = new HashMap<>();
        }
        extension.put("is_top", Boolean.valueOf(top));
        extension.put("sort_time", Long.valueOf(parseSortTime(timeTag)));
        extension.put("is_synchronized", Boolean.valueOf(synced));
        recentContact.setExtension(extension);
        NIMClient.getService(MsgService.class).updateRecent(recentContact);
    }

    /**
     * Same as updateTopState, but leaves "sort_time" as it was.
     */
    private void setTopFlags(RecentContact recentContact, boolean top, boolean synced) {
        Map<String, Object> extension = recentContact.getExtension();
        if (extension == null) {
            extension = new HashMap<>();
        }
        extension.put("is_top", Boolean.valueOf(top));
        extension.put("is_synchronized", Boolean.valueOf(synced));
        recentContact.setExtension(extension);
        NIMClient.getService(MsgService.class).updateRecent(recentContact);
    }

    /**
     * Returns false for a null map, a missing key, or a null or non-Boolean value; in the last two
     * cases the exception is caught.
     */
    public static boolean isTop(Map<String, Object> map) {
        if (map != null && map.containsKey("is_top")) {
            try {
                return ((Boolean) map.get("is_top")).booleanValue();
            } catch (Exception unused) {
                return false;
            }
        }
        return false;
    }

    public static boolean isSynchronized(Map<String, Object> map) {
        if (map != null && map.containsKey("is_synchronized")) {
            try {
                return ((Boolean) map.get("is_synchronized")).booleanValue();
            } catch (Exception unused) {
                return false;
            }
        }
        return false;
    }

    /**
     * Returns the stored "sort_time" only while the contact is pinned. It returns 0 when unpinned,
     * or when sort_time is missing or not a Long, in which case the exception is caught and its
     * stack trace printed.
     */
    public static long getSortTime(Map<String, Object> map) {
        if (map != null) {
            try {
                if (map.get("is_top") != null && ((Boolean) map.get("is_top")).booleanValue()) {
                    return ((Long) map.get("sort_time")).longValue();
                }
                return 0L;
            } catch (Exception e) {
                e.printStackTrace();
                return 0L;
            }
        }
        return 0L;
    }

    public static boolean isContactTop(RecentContact recentContact) {
        return isTop(recentContact.getExtension());
    }

    /**
     * The larger of the pin time and the last message time. For example, pinned with sort_time
     * 5000 and a message at 3000 gives 5000; unpinned, getSortTime gives 0, so the result is 3000.
     */
    public static long getSortKey(RecentContact recentContact) {
        Map<String, Object> extension = recentContact.getExtension();
        if (extension != null) {
            return Math.max(getSortTime(extension), recentContact.getTime());
        }
        return recentContact.getTime();
    }

    /**
     * Resetting initialized makes the next loadRecent query the SDK again. Off the main thread,
     * the clear is posted and happens later.
     */
    public void clearAll() {
        if (isNotMainThread()) {
            this.mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    RecentSessionManager.this.resetOnMainThread();
                }
            });
        } else {
            this.recentList.clear();
            this.contactMap.clear();
            this.initialized = false;
        }
    }

    /**
     * Creates the placeholder with time 0 and no callback.
     */
    public void createSessionLocally(String contactId, SessionTypeEnum sessionTypeEnum) {
        saveSessionMessage(contactId, "", sessionTypeEnum, 0L, null);
    }

    /**
     * Reads the cache only and never falls back to the SDK.
     */
    public RecentContact getRecent(String contactId) {
        return this.contactMap.get(contactId);
    }

    /**
     * On a cache miss, it queries the SDK synchronously on the calling thread and rebuilds the
     * whole cache from the result without switching threads. It returns null if the id is still
     * absent or the query returns null.
     */
    public RecentContact findRecent(String contactId) {
        RecentContact recentContact = this.contactMap.get(contactId);
        if (recentContact == null) {
            List<RecentContact> recents = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
            if (recents != null) {
                replaceCache(recents);
                return this.contactMap.get(contactId);
            }
            return recentContact;
        }
        return recentContact;
    }

    /**
     * Returns the live cached list rather than a copy, so callers see later changes to the cache.
     */
    public List<RecentContact> getRecentList() {
        return this.recentList;
    }

    /**
     * For a cached session, the switch shows the current pin state and every toggle goes through
     * setTopAndSync. For an uncached session, the switch starts off and TopSwitchListener creates
     * the session when it is turned on.
     */
    public void bindTopSwitch(String contactId, SessionTypeEnum sessionTypeEnum, SwitchButton switchButton) {
        if (switchButton == null || TextUtils.isEmpty(contactId)) {
            return;
        }
        final RecentContact recent = getRecent(contactId);
        if (recent != null) {
            switchButton.setChecked(isContactTop(recent));
            switchButton.setOnChangedListener(new SwitchButton.OnCheckedChangeListener() {
                @Override // im.yixin.b.qiye.common.ui.views.widget.SwitchButton.OnCheckedChangeListener
                public void OnChanged(View view, boolean checked) {
                    RecentSessionManager.this.setTopAndSync(recent, checked);
                }
            });
        } else {
            switchButton.setChecked(false);
            switchButton.setOnChangedListener(new TopSwitchListener(this, contactId, sessionTypeEnum));
        }
    }
}
