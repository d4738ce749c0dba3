/*
 * items is a local copy of RecentSessionManager's list. refresh rebuilds it, sorts it with ORDER,
 * pushes it to the adapter and then sums the unread counts for the tab badge. onInit wires the
 * header, the list and its listeners, registers the other-clients observer (removed in onDestroy)
 * and asks the manager to load, refreshing when it answers. Remote notices that arrive before the
 * page is built are dropped. The fragment serves as its own ViewHolderProvider with one row type,
 * and its RecentListener callbacks all lead into refresh.
 */
package im.yixin.b.qiye.module.main.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.service.contact.ContactPluginHelper;
import com.netease.service.login.LoginPluginHelper;
import com.netease.service.nim.NimPluginHelper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.yixin.ecp.R;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.module.main.MainTabType;
import im.yixin.biz.qiye.module.recent.RecentListener;
import im.yixin.biz.qiye.module.recent.RecentSessionManager;
import im.yixin.qiye.common.ui.adapter.AdapterViewHolder;
import im.yixin.qiye.common.ui.adapter.ViewHolderProvider;
import im.yixin.qiye.module.session.SessionHelper;
import im.yixin.qiye.module.session.helper.SessionAddMenu;
import recent.ui.RecentSessionAdapter;
import recent.ui.RecentSessionDigestView;

/**
 * The sessions tab: a header with the search across chats and the "+" menu, then the recent sessions of RecentSessionManager, sessions stuck on top first, then
 * newest first. It follows the manager's notices (3035 list reloaded, 20001 one session changed) and drops the sessions
 * of teams gone or left (10002, 10004);
 * a tap opens the chat, a long press sticks the session on top (or undoes it) or deletes it.
 */
public class SessionListFragment extends MainTabFragment implements ViewHolderProvider, RecentListener {

    /**
     * The list is rebuilt whole on every refresh and shared with the adapter, so click positions
     * index straight into it.
     */
    private final List<RecentContact> items = new ArrayList<>();

    /**
     * It is created in onInit and stays null until the page is first shown.
     */
    private RecentSessionAdapter adapter;

    /** The account's other devices online: the bar names the first one's kind and opens the multi-device screen. */
    private final Observer<List<OnlineClient>> otherClientsObserver = new Observer<List<OnlineClient>>() {
        @Override
        public void onEvent(List<OnlineClient> clients) {
            // A null or empty list hides the bar; otherwise only the first client is shown.
            showMultiPort(clients == null || clients.isEmpty() ? null : clients.get(0));
        }
    };

    /**
     * Sessions stuck on top always come before the others, and within each group larger sort keys
     * come first. For example, keys 5 (top), 9 and 7 are ordered 5, 9, 7.
     */
    private static final Comparator<RecentContact> ORDER = new Comparator<RecentContact>() {
        @Override
        public int compare(RecentContact a, RecentContact b) {
            boolean topA = RecentSessionManager.isContactTop(a);
            boolean topB = RecentSessionManager.isContactTop(b);
            if (topA != topB) {
                return topA ? -1 : 1;
            }
            // Comparing b before a reverses the order, so the sort keys run in descending order.
            return Long.compare(RecentSessionManager.getSortKey(b), RecentSessionManager.getSortKey(a));
        }
    };

    @Override
    protected void onInit() {
        // the header: the search across chats and the "+" menu (create a team, add a friend, scan)
        getView().findViewById(R.id.search).setOnClickListener(v -> ContactPluginHelper.startGlobaleSearchActivity(getActivity()));
        getView().findViewById(R.id.right).setOnClickListener(v -> SessionAddMenu.showAddMenu(getActivity(), v));
        ListView listView = getView().findViewById(R.id.session_list);
        adapter = new RecentSessionAdapter(getActivity(), items, this);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        listView.setEmptyView(getView().findViewById(R.id.empty_tips)); // the tip while there are no sessions
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes items directly, which works because no header views are
                // added here.
                open(items.get(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showMenu(items.get(position));
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
        // The observer is registered with true here and removed with false in onDestroy; the two
        // calls must stay paired.
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(otherClientsObserver, true);
        // The callback's list is ignored, and refresh reads the manager's list again.
        RecentSessionManager.getInstance().loadRecent(new RecentSessionManager.RecentLoadCallback() {
            @Override
            public void onLoaded(List<RecentContact> list) {
                refresh();
            }
        });
    }

    private void showMultiPort(final OnlineClient client) {
        // This runs before the view check, so the plugin learns whether any other client is online
        // even when the bar cannot be shown.
        NimPluginHelper.checkFileAssistTopForOtherClientOnline(client != null);
        // The observer can fire after the view is gone; in that case nothing beyond the plugin
        // call happens.
        View bar = getView() == null ? null : getView().findViewById(R.id.multiport_notify_bar);
        if (bar == null) {
            return;
        }
        bar.setVisibility(client == null ? View.GONE : View.VISIBLE);
        if (client != null) {
            int type = client.getClientType();
            ((TextView) bar.findViewById(R.id.multiport_desc_label)).setText(type == 4 ? R.string.computer_version : type == 16 ? R.string.web_version : R.string.mobile_version);
            // client is final, so the listener opens the multi-device screen for the client that
            // set the bar.
            bar.setOnClickListener(v -> LoginPluginHelper.startMultiPortActivity(getActivity(), client));
        }
    }

    @Override
    public void onDestroy() {
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(otherClientsObserver, false);
        super.onDestroy();
    }

    private void open(RecentContact contact) {
        if (contact.getSessionType() == SessionTypeEnum.Team) {
            SessionHelper.startTeamSession(getActivity(), contact.getContactId());
        } else {
            SessionHelper.startP2PSession(getActivity(), contact.getContactId());
        }
    }

    private void showMenu(final RecentContact contact) {
        // top is captured when the menu opens, so the first item toggles from the state shown at
        // that moment.
        final boolean top = RecentSessionManager.isContactTop(contact);
        String[] labels = {getString(top ? R.string.session_cancel_top : R.string.session_set_top), getString(R.string.delete)};
        new AlertDialog.Builder(getActivity()).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    RecentSessionManager.getInstance().setTopAndSync(contact, !top);
                } else {
                    // The session is removed from IM, from the manager and from items.
                    NIMClient.getService(MsgService.class).deleteRecentContact(contact);
                    RecentSessionManager.getInstance().removeRecent(contact);
                    items.remove(contact);
                }
                // This runs after either choice, so the order and the unread badge both update.
                refresh();
            }
        }).show();
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        // Before onInit the adapter is null and refresh would fail, so notices are dropped until
        // the page is built.
        if (!inited()) {
            return;
        }
        if (remote.getAction() == 3035) {
            refresh();
        } else if (remote.getAction() == 20001) {
            onRecentUpdated((RecentContact) remote.getBody());
        } else if (remote.getAction() == 10002 || remote.getAction() == 10004) {
            // a team gone, or members removed (me among them): TeamDataCache has deleted its session from IM's recents
            List<String> kept = new ArrayList<>();
            // These are the contact ids that IM still lists among its recent sessions.
            for (RecentContact contact : NIMClient.getService(MsgService.class).queryRecentContactsBlock()) {
                kept.add(contact.getContactId());
            }
            // A copy is iterated, so removeRecent can change the manager's list without disturbing
            // the loop.
            for (RecentContact contact : new ArrayList<>(RecentSessionManager.getInstance().getRecentList())) {
                // Only team sessions are checked, so a P2P session missing from IM stays.
                if (contact.getSessionType() == SessionTypeEnum.Team && !kept.contains(contact.getContactId())) {
                    RecentSessionManager.getInstance().removeRecent(contact);
                }
            }
            refresh();
        }
    }

    @Override
    public void refresh() {
        // items is replaced wholesale, so a session removed only from items comes back if the
        // manager still holds it.
        items.clear();
        items.addAll(RecentSessionManager.getInstance().getRecentList());
        Collections.sort(items, ORDER);
        adapter.notifyDataSetChanged();
        int unread = 0;
        // Unread counts are summed over every session, e.g. 3 + 0 + 12 gives 15 on the sessions
        // tab.
        for (RecentContact contact : items) {
            unread += contact.getUnreadCount();
        }
        onUnreadChanged(unread);
    }

    @Override
    public void onRecentUpdated(RecentContact contact) {
        refresh();
    }

    @Override
    public void onUnreadChanged(int count) {
        // The count goes to the tab badge and has no effect when the main screen is not live.
        HomeFragment.showUnread(MainTabType.SESSIONS, count);
    }

    // The rows' own digests are used.
    @Override
    public String getDigest(RecentContact contact) {
        return null;
    }

    @Override
    public String getAttachmentDigest(MsgAttachment msgAttachment) {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // There is one row type, which matches viewHolderAtPosition returning the same class for
        // every position.
        return 1;
    }

    @Override
    public Class<? extends AdapterViewHolder> viewHolderAtPosition(int position) {
        return RecentSessionDigestView.class;
    }

    @Override
    public boolean enabled(int position) {
        return true;
    }
}
