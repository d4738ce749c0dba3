/*
 * Shows a message list that loads pages of 20 from one of two sources. With no keyword set, it
 * uses the NIM message service. With a keyword set, it uses AppAideTableHelper, filtered by
 * keyword and anchor time. switchSession and searchKeyword clear the shared messages list and
 * install a new MessageLoader, whose constructor sends the first query at once; later pages come
 * from the list view's load-older and load-newer callbacks. Each result is merged into messages,
 * time tips are recomputed, the adapter is notified, and onMessagesLoaded asks the fragment to
 * refresh its app list.
 */
package im.yixin.b.qiye.module.session.module.list;

import android.text.TextUtils;
import android.view.View;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import chat.MessageInputController;
import im.yixin.b.qiye.module.session.view.AutoRefreshListView;
import im.yixin.qiye.common.util.CollectionUtils;
import im.yixin.b.qiye.model.dao.table.AppAideTableHelper;
import im.yixin.app.qiye.module.session.extension.AppAideAttachment;
import im.yixin.app.qiye.module.session.extension.AppAideBaseAttachment;
import im.yixin.app.qiye.module.session.extension.AppAideLinkAttachment;
import im.yixin.b.qiye.module.session.fragment.AppAideFragment;
import im.yixin.qiye.module.session.helper.MessageHelper;
import im.yixin.qiye.module.session.helper.SpecialContactMessageFetcher;
import im.yixin.b.qiye.nim.NimKit;
import app.widget.listscroll.ListScrollHelper;

import java.util.ArrayList;
import java.util.List;

public class AppAideMessageList extends BaseMessageList {

    /**
     * The current loader; a session switch replaces it, so the new query starts again from the
     * initial state.
     */
    private MessageLoader loadCallback = null;

    private String keyword;

    /**
     * One shared hidden message serves as the empty-list placeholder; it is added and removed by
     * equality with this instance, so the same object must be used throughout.
     */
    protected IMMessage placeholder = MessageHelper.createHiddenCustomMessage();

    private AppAideFragment appAideFragment;

    public AppAideMessageList(MessageInputController controller, View rootView,
                              boolean msgListVisible, boolean newMsgTipVisible, AppAideFragment appAideFragment) {
        super(controller, rootView, null, msgListVisible, newMsgTipVisible, false);

        this.appAideFragment = appAideFragment;
        // When a change in the adapter leaves its list empty, the placeholder is put back so the
        // list never shows zero rows.
        adapter.setListChangeListener(new MessageAdapter.ListChangeListener() {
            @Override
            public void onListChanged(IMMessage item, List<IMMessage> items) {
                if (items != null && items.size() == 0) {
                    items.add(placeholder);
                }
            }
        });
    }

    private void removePlaceholder(List<IMMessage> messages) {
        if (messages == null) {
            return;
        }

        // A list that does not hold the placeholder is left unchanged.
        messages.remove(placeholder);
    }

    public void searchKeyword(String keyword) {
        // Clearing before the switch means the next load starts with an empty list, so the anchor
        // comes from the loader's given anchor or an empty session message rather than an old
        // item.
        messages.clear();
        this.keyword = keyword;
        switchSession(inputController, null, false);
    }

    // 初始化加载消息
    protected AutoRefreshListView.LoadMoreCallback createLoadMoreCallback(IMMessage anchor, boolean msgListVisible) {
        // Constructing the loader already sends its first query, so this call starts loading.
        loadCallback = new MessageLoader(anchor, msgListVisible);

        return loadCallback;
    }

    /**
     * 确保messages非空
     */
    protected void ensureNonEmpty(List<IMMessage> msgs) {
        if (null == msgs) {
            msgs = new ArrayList<>(1);
        }

        // Only an empty list gets the placeholder; a non-empty list is left as it is.
        if (msgs.size() == 0) {
            msgs.add(placeholder);
        }
    }

    protected void clearDividerIfFetched(List<IMMessage> messages2, List<IMMessage> values) {
        // The placeholder is dropped only when the fetch returned at least one message, so an
        // empty page keeps it.
        if (!CollectionUtils.isEmpty(values)) {
            removePlaceholder(messages2);
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public boolean shouldFilter(List<IMMessage> messages, IMMessage message) {
        try {
            // With a keyword set, an app-aide message, plain or link, is hidden when its app id
            // differs from the keyword, while other messages pass; for example keyword "a1" hides
            // a message whose app id is "b2".
            if (!TextUtils.isEmpty(keyword)) {
                if (message.getAttachment() instanceof AppAideAttachment) {
                    AppAideBaseAttachment attachment = (AppAideAttachment) message.getAttachment();
                    if (!TextUtils.equals(keyword, attachment.getAppAide().getAppId())) {
                        return true;
                    }
                } else if (message.getAttachment() instanceof AppAideLinkAttachment) {
                    AppAideBaseAttachment attachment = (AppAideLinkAttachment) message.getAttachment();
                    if (!TextUtils.equals(keyword, attachment.getAppAide().getAppId())) {
                        return true;
                    }
                }
            }

            // Any kept message clears the placeholder from the list; an exception anywhere in this
            // block lets the message through unfiltered.
            if (message != null) {
                removePlaceholder(messages);
            }
        } catch (Exception e) {
        }

        return false;
    }

    @Override
    public void onMessagesLoaded(List<IMMessage> messages) {
        super.onMessagesLoaded(messages);
        // Runs after the base handling, so the fragment refreshes its app list with the loaded
        // messages already in place.
        appAideFragment.refreshAppList();
    }

    // 初始化加载消息
    @SuppressWarnings("unused")
    @Override
    public void switchSession(MessageInputController controller, IMMessage anchor, boolean showSpecial) {

        // The controller supplies the session id and type that getAnchorMessage uses for empty
        // anchors and that handleResult uses to pick a leading message.
        inputController = controller;

        if (showSpecial) {
            listView.setRefreshMode(AutoRefreshListView.RefreshMode.BOTH);
            listView.resetRefresh();
            listView.resetLoadMore();
        }

        messages.clear();

        listView.setLoadMoreCallback(createLoadMoreCallback(anchor, false));


    }

    private class MessageLoader implements AutoRefreshListView.LoadMoreCallback {

        private RequestCallback<List<IMMessage>> callback;

        private QueryDirectionEnum direction = null;

        private boolean initial = true;

        public IMMessage anchor;

        public MessageLoader(IMMessage anchor, boolean msgListVisible) {

            callback = new RequestCallbackWrapper<List<IMMessage>>() {
                @Override
                public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                    if (messages != null) {
                        handleResult(messages);
                    }
                }
            };

            this.anchor = anchor;

            // No anchor means the first page starts from the newest message going back; a given
            // anchor loads forward from it.
            QueryDirectionEnum direct = (anchor == null ? QueryDirectionEnum.QUERY_OLD : QueryDirectionEnum.QUERY_NEW);
            load(direct);
        }

        /**
         * Picks the message the SDK query runs from. With an empty list it is the given anchor, or
         * else an empty message for the session. Otherwise it is the last item when loading newer
         * and the first when loading older; with five items, QUERY_NEW uses index 4 and QUERY_OLD
         * index 0. If that item is assistMessage, an empty message is used in its place.
         */
        private IMMessage getAnchorMessage() {
            IMMessage anchor;

            if (AppAideMessageList.this.messages.size() == 0) {
                anchor = this.anchor;
                if (anchor == null) {
                    anchor = MessageBuilder.createEmptyMessage(inputController.sessionId, inputController.sessionType, 0);
                }
            } else {
                int anchorIndex = direction == QueryDirectionEnum.QUERY_NEW ? AppAideMessageList.this.messages.size() - 1 : 0;

                if (AppAideMessageList.this.messages.get(anchorIndex) == assistMessage) {
                    anchor = MessageBuilder.createEmptyMessage(inputController.sessionId, inputController.sessionType, 1);
                } else {
                    anchor = AppAideMessageList.this.messages.get(anchorIndex);
                }
            }

            return anchor;
        }

        /**
         * Gives the time bound for keyword queries, picked the same way as getAnchorMessage; an
         * empty list with no anchor yields Long.MAX_VALUE, so the query runs from the newest
         * stored item.
         */
        private long getAnchorTime() {
            long time;

            if (AppAideMessageList.this.messages.size() == 0) {
                if (anchor == null) {
                    time = Long.MAX_VALUE;
                } else {
                    time = anchor.getTime();
                }
            } else {
                int anchorIndex = direction == QueryDirectionEnum.QUERY_NEW ? AppAideMessageList.this.messages.size() - 1 : 0;

                time = AppAideMessageList.this.messages.get(anchorIndex).getTime();
            }

            return time;
        }

        private void load(QueryDirectionEnum direction) {
            // Stored first because getAnchorMessage, getAnchorTime and handleResult all read it.
            this.direction = direction;

            listView.setLoadDirection((direction == QueryDirectionEnum.QUERY_NEW) ? AutoRefreshListView.RefreshMode.END : AutoRefreshListView.RefreshMode.START);

            // Both branches ask for pages of 20 and reply through the same callback, so
            // handleResult treats them alike.
            if (TextUtils.isEmpty(keyword)) {
                NIMClient.getService(MsgService.class).queryMessageListEx(getAnchorMessage(), direction, 20, true).setCallback(callback);
            } else {
                AppAideTableHelper.queryAppItem(keyword, getAnchorTime(), 20, direction, callback);
            }
        }

        /**
         * Merges one page into messages and refreshes the view; loadMsgCount starts as the page
         * size, for example 12, and grows by one if a leading message is inserted below.
         */
        private void handleResult(List<IMMessage> messages) {
            int loadMsgCount = 0;
            int val = messages.size();

            loadMsgCount += (val - 0);

            // On the first result only, entries already in the list that match a fetched message
            // are removed, so the fetched copies replace them without duplicates.
            if (initial && AppAideMessageList.this.messages.size() > 0) {
                for (IMMessage message : messages) {
                    for (IMMessage message2 : AppAideMessageList.this.messages) {
                        if (message2.isTheSame(message)) {
                            AppAideMessageList.this.messages.remove(message2);
                            break;
                        }
                    }
                }
            }

            // 首次加载，把anchor加到列表
            if (initial && anchor != null) {
                AppAideMessageList.this.messages.add(anchor);
            }

            List<IMMessage> tempList = new ArrayList<>();
            for (IMMessage msg : messages) {
                tempList.add(msg);
            }

            // 加载到消息时移除占位消息
            clearDividerIfFetched(AppAideMessageList.this.messages, tempList);

            // 添加新消息
            if (direction == QueryDirectionEnum.QUERY_NEW) {
                // Newer pages go at the end and older pages at the front, so the list stays in
                // time order.
                AppAideMessageList.this.messages.addAll(tempList);
            } else {
                AppAideMessageList.this.messages.addAll(0, tempList);
            }

            // 保持messages非空
            ensureNonEmpty(AppAideMessageList.this.messages);

            // 首次加载到底部
            if (initial) {
                ListScrollHelper.scrollToBottom(listView);
            }

            // 刷新界面
            adapter.updateTimeTips(AppAideMessageList.this.messages, true, initial);
            notifyChanged();

            // A page of fewer than 20 gets a leading message at index 0: assistMessage for the
            // user's own P2P session, or p2pCustomMessage for a special P2P id. The contains
            // checks keep each one from being added twice.
            if (loadMsgCount < 20) {
                if (TextUtils.equals(NimKit.getAccount(), inputController.sessionId) && inputController.sessionType == SessionTypeEnum.P2P) {
                    if (!AppAideMessageList.this.messages.contains(assistMessage)) {
                        AppAideMessageList.this.messages.add(0, assistMessage);
                        ++loadMsgCount;
                    }
                } else if (SpecialContactMessageFetcher.isSpecialId(inputController.sessionId) && inputController.sessionType == SessionTypeEnum.P2P) {
                    // 查看特殊账号
                    if (!AppAideMessageList.this.messages.contains(p2pCustomMessage)) {
                        AppAideMessageList.this.messages.add(0, p2pCustomMessage);
                        ++loadMsgCount;
                    }
                } else if (inputController.sessionType == SessionTypeEnum.Team) {
                    int limit = mode;
                }
            }

            onMessagesLoaded(AppAideMessageList.this.messages);

            boolean autoLoadMore = true;

            // Reports the count, including any inserted leading message, against the page size of
            // 20.
            listView.onLoadFinished(loadMsgCount, 20, autoLoadMore);

            // Cleared only after the whole result is handled, so the dedupe, anchor insert and
            // scroll to bottom run for the first page alone.
            initial = false;
        }

        @Override
        public void onLoadOlder() {
            load(QueryDirectionEnum.QUERY_OLD);
        }

        @Override
        public void onLoadNewer() {
            load(QueryDirectionEnum.QUERY_NEW);
        }
    }
}
