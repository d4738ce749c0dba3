/*
 * Loads a team's recent message history for a share screen and reports counts to the UI through
 * LiveData. loadTeamHistory resets state, anchors at the current time and starts queryHistory.
 * Each queryHistory call asks for 100 older messages and may make up to six requests in all.
 * fillMessages adds each batch to allMessages, which keeps every message, and to cachedMessages,
 * which skips notification-like messages and stops at 100. Paging stops at 100 cached messages, at
 * the first message older than 30 days or when the requests run out. The loading flag blocks
 * overlapping loads, and each end path clears it and posts a ViewState.
 */
package im.yixin.b.qiye.module.selector.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.team.model.Team;

import app.log.LogHelper;
import im.yixin.app.qiye.module.session.extension.ReservedAttachment2003;
import im.yixin.qiye.module.team.cache.TeamDataCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ShareMsgViewMode extends ViewModel {

    private MutableLiveData<ViewState> uiState = new MutableLiveData<>();
    private String teamId;
    private List<IMMessage> allMessages = new ArrayList<>();
    private List<IMMessage> cachedMessages = new ArrayList<>();
    private List<IMMessage> filteredMessages = new ArrayList<>();
    private AtomicBoolean loading = new AtomicBoolean();
    private boolean filterMode = false;

    private long anchorTime;

    /**
     * Walks the batch from its last entry to its first, treated here as newest to oldest. Each
     * message is inserted at the front, so both lists stay oldest-first. An expired message sets
     * remaining to zero and ends paging. Once the cache reaches 100, the rest of the batch is
     * dropped. queryHistory ignores the return value and checks the list size and remaining
     * itself.
     */
    private boolean fillMessages(List<IMMessage> messages, final int remaining[]) {

        // 从新到旧遍历，遇到超过30天的消息或攒满100条即停止
        for (int i = messages.size()-1; i >= 0; i--) {
            IMMessage message = messages.get(i);
            if (isExpired(message)) {
                remaining[0] = 0;
                return true;
            }
            allMessages.add(0, message);

            if (isNotifyMessage(message)) {
                continue;
            }

            cachedMessages.add(0, message);
            if (cachedMessages.size() == 100) {
                return true;
            }
        }

        return false;
    }

    private void clearFiltered() {
        filteredMessages.clear();
    }

    private boolean isExpired(IMMessage message) {
        // 3600L forces long arithmetic. 30 days is 2,592,000,000 ms, which would overflow int. A
        // message exactly 30 days older than anchorTime counts as expired.
        return message.getTime() + 3600L * 1000 * 24 * 30 <= anchorTime;
    }

    /**
     * One-element arrays act as mutable holders that the callback can update between recursive
     * calls. remaining starts at 5, so there can be the first request plus up to five more.
     */
    private void queryHistory(final IMMessage[] anchorMessage, final int[] remaining) {
        NIMClient.getService(MsgService.class).queryMessageListEx(anchorMessage[0], QueryDirectionEnum.QUERY_OLD, 100, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        if (code == 200) {
                            LogHelper.info("-->>", "拉取消息数量=" + result.size());
                            // An empty page ends loading with whatever has been gathered.
                            if (result.size() == 0) {
                                loading.set(false);
                                postUiState();
                                return;
                            }

                            fillMessages(result, remaining);
                            if (cachedMessages.size() < 100 && remaining[0] > 0) {
                                // result.get(0) is the oldest message of the batch under the
                                // ordering fillMessages assumes, so the next query continues
                                // further back.
                                anchorMessage[0] = result.get(0);
                                remaining[0]--;
                                queryHistory(anchorMessage, remaining);
                            } else {
                                loading.set(false);
                                postUiState();
                            }

                        } else {
                            // A failed request keeps the messages already gathered and ends
                            // loading, so the UI still gets counts.
                            LogHelper.info("-->>", "获取消息数量失败 code=" + code);
                            loading.set(false);
                            postUiState();
                            if (exception != null) {
                                exception.printStackTrace();
                            }
                        }

                    }
                });
    }

    private void refreshFiltered() {
        setFilteredMessages(getCachedMessages());
    }

    private void markLoading() {
        loading.set(true);
    }

    /**
     * Also called from onCleared and at the start of every new load. Resetting teamId makes
     * getMessages return an empty list until a load sets it again.
     */
    public void clear() {
        teamId = null;
        allMessages.clear();
        cachedMessages.clear();
        filteredMessages.clear();
        filterMode = false;
        loading.set(false);
    }

    public boolean isLoading() {
        return loading.get();
    }

    /**
     * Returns the live allMessages list only for the team last loaded. Any other or empty id gets
     * an empty list.
     */
    public List<IMMessage> getMessages(String teamId) {
        LogHelper.info("-->>", this.teamId + "=" + teamId );
        if (!TextUtils.isEmpty(this.teamId) && TextUtils.equals(this.teamId, teamId)){
            return allMessages;
        }

        return Collections.emptyList();
    }

    public LiveData<ViewState> getUiState() {
        return uiState;
    }

    public List<IMMessage> getCachedMessages() {
        return cachedMessages;
    }

    public int getCachedCount() {
        return getCachedMessages().size();
    }

    @Override
    protected void onCleared() {
        clear();
    }

    public List<IMMessage> getFilteredMessages() {
        return filteredMessages;
    }

    /**
     * Messages treated as notifications are counted in allMessages but kept out of cachedMessages
     * and its limit of 100.
     */
    public boolean isNotifyMessage(IMMessage message) {
        if (message.getAttachment() instanceof NotificationAttachment) {
            return true;
        }

        if (message.getMsgType() == MsgTypeEnum.tip || message.getMsgType() == MsgTypeEnum.notification || message.getMsgType() == MsgTypeEnum.undef)
            return true;

        if (message.getAttachment() instanceof ReservedAttachment2003)
            return true;

        return false;
    }

    /**
     * Synchronized with the loading flag so that a second call during a load returns without
     * effect. A cached team the user is not in stops the load after clear, leaving no team set. A
     * team missing from the cache still loads.
     */
    public synchronized void loadTeamHistory(String teamId) {
        if (TextUtils.isEmpty(teamId)) {
            return;
        }

        if (isLoading()) {
            return;
        }

        clear();
        Team team = TeamDataCache.getInstance().getTeam(teamId);
        if (team != null && !team.isMyTeam()) {
            return;
        }

        this.teamId = teamId;

        markLoading();
        anchorTime = System.currentTimeMillis();
        // An empty message at anchorTime is the starting point for the first QUERY_OLD request.
        IMMessage anchor = MessageBuilder.createEmptyMessage(teamId, SessionTypeEnum.Team, anchorTime);
        final IMMessage[] anchors = new IMMessage[] {anchor};
        final int[] remaining = new int[] {5};
        queryHistory(anchors, remaining);
    }

    /**
     * Uses postValue so it can be called from the SDK callback thread. Outside filter mode the
     * filtered count equals the total, e.g. 40 cached messages give 40 and 40.
     */
    public void postUiState() {
        ViewState state = new ViewState();
        state.setFilterMode(filterMode);
        state.setTotalCount(cachedMessages.size());
        if (filterMode) {
            state.setFilteredCount(filteredMessages.size());
        } else {
            state.setFilteredCount(cachedMessages.size());
        }
        uiState.postValue(state);
    }

    /**
     * In allMessages the matching message is replaced in place. In the cached and filtered lists
     * it is only removed, so the counts posted afterwards drop.
     */
    public void replaceMessage(IMMessage anchor, IMMessage message) {
        for (int i = 0; i < allMessages.size(); i++) {
            if (allMessages.get(i).isTheSame(anchor)) {
                allMessages.remove(i);
                allMessages.add(i, message);
            }
        }

        for (int i = 0; i < cachedMessages.size(); i++) {
            if (cachedMessages.get(i).isTheSame(anchor)) {
                cachedMessages.remove(i);
            }
        }

        for (int i = 0; i < filteredMessages.size(); i++) {
            if (filteredMessages.get(i).isTheSame(anchor)) {
                filteredMessages.remove(i);
            }
        }

        postUiState();
    }

    public void setFilteredMessages(List<IMMessage> filteredMessages) {
        this.filteredMessages.clear();
        this.filteredMessages.addAll(filteredMessages);

        postUiState();
    }

    /**
     * Entering filter mode copies the whole cache into the filtered list, and leaving it empties
     * that list. Entering posts state twice, once through setFilteredMessages and once here.
     */
    public void setFilterMode(boolean filterMode) {
        this.filterMode = filterMode;
        if (filterMode) {
            refreshFiltered();
        } else {
            clearFiltered();
        }

        postUiState();
    }

    /**
     * Holds one snapshot of counts and the filter flag, made fresh for every post.
     */
    public class ViewState {
        private boolean filterMode;
        private int totalCount;
        private int filteredCount;

        public int getFilteredCount() {
            return filteredCount;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public boolean isFilterMode() {
            return filterMode;
        }

        public void setFilterMode(boolean filterMode) {
            this.filterMode = filterMode;
        }

        public void setFilteredCount(int filteredCount) {
            this.filteredCount = filteredCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }
    }
}
