/*
 * Drives multi-message selection in a chat list with two bars. While host.mode is 3, a batch bar
 * offers delete, favor and forward buttons. While host.mode is 4, a share bar offers select-all, a
 * selected count and confirm. Checked messages are kept in selectedMessages, keyed by UUID, and
 * host.notifyChanged is called after each mode or selection change. Forwarding copies the
 * selection into pendingMessages and opens a contact selector with request code 1007 (one by one)
 * or 1008 (merged); onActivityResult then sends to the chosen targets. Both bars are inflated
 * lazily from view stubs, so their views stay null until first shown.
 */
package im.yixin.b.qiye.module.session.module.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.service.contact.ContactPluginHelper;

import im.yixin.b.qiye.application.UIDelegate;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.qiye.common.util.MainHandlerHolder;
import im.yixin.qiye.common.util.CollectionUtils2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.favor.helper.FavorHelper;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.b.qiye.module.selector.viewmodel.ShareMsgViewMode;
import im.yixin.b.qiye.module.session.activity.BaseMessageActivity;
import im.yixin.app.qiye.module.session.extension.MergeMsgsAttachment;
import im.yixin.qiye.module.session.helper.ForwardHelper;
import im.yixin.qiye.module.session.helper.MergeMsgUtils;
import im.yixin.qiye.module.session.helper.MessageUtils;
import im.yixin.b.qiye.module.session.teamMsgReply.msgAttachment.WelnoFenAttachment;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.b.qiye.network.http.res.MergeMsgsInfo;
import im.yixin.b.qiye.nim.NimKit;
import im.yixin.qiye.R;

import app.file.FileUtil;
import app.dialog.DialogHelper;
import app.dialog.DialogManager;
import app.dialog.ListAlertDialog;
import app.log.LogHelper;
import app.ui.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BatchMessageController implements View.OnClickListener {

    /**
     * 前置依赖
     */
    private BaseMessageList host;
    /**
     * Tracks whether the share bar's toggle currently reads as "all selected". refreshSelectState
     * recomputes it and deselectAll clears it, so the select-all click knows which way to go.
     */
    private boolean allSelected = false;
    /**
     * 已勾选的消息
     */
    public Map<String, IMMessage> selectedMessages = new ConcurrentHashMap<>();
    /**
     * 待转发的消息
     */
    private List<IMMessage> pendingMessages = new ArrayList<>(4);
    /**
     * Kept so a new delete, or cancelPendingDelete, can cancel a delete that is still running.
     */
    private DeleteHistoryTask deleteTask;

    /**
     * 控制条初始化对象
     */
    private TextView selectAllText;
    /**
     * This view and the other share-bar views below stay null until the share stub is inflated and
     * bindSharePanel has run with host.mode equal to 4.
     */
    private TextView selectedCountText;
    private View confirmButton;
    private ViewStub batchPanelStub;
    private ViewStub sharePanelStub;
    /**
     * 控制条绑定对象
     */
    private View sharePanel;
    /**
     * This view and the batch buttons below stay null until the batch stub inflates.
     * updateButtonStates dereferences the buttons, so it must only run after that.
     */
    private View batchPanel;
    private TextView deleteButton;
    private TextView forwardButton;
    private TextView favorButton;


    // 按钮图标
    private Drawable forwardIcon;
    /**
     * Each button has two icons: updateButtonStates shows the first set when something is selected
     * and the "Enabled" set when nothing is.
     */
    private Drawable favorIcon;
    private Drawable deleteIcon;

    private Drawable forwardIconEnabled;
    private Drawable favorIconEnabled;
    private Drawable deleteIconEnabled;

    /**
     * Requires host.rootView to contain both stubs and host.inputController.activity to be set,
     * because the stub lookups and the drawable loads run here.
     */
    public BatchMessageController(BaseMessageList host) {
        this.host = host;

        // The inflate listeners must be registered before any setVisibility call on the stubs, or
        // the bars would inflate without their views being bound.
        setupBatchPanelStub();
        setupSharePanelStub();


        Context context = host.inputController.activity;
        // 操作控制条按钮图标
        forwardIcon = context.getResources().getDrawable(R.drawable.menu_open);
        favorIcon = context.getResources().getDrawable(R.drawable.add_favor_normal);
        deleteIcon = context.getResources().getDrawable(R.drawable.footer_menu_delete_normal);

        forwardIconEnabled = context.getResources().getDrawable(R.drawable.menu_open_enable);
        favorIconEnabled = context.getResources().getDrawable(R.drawable.add_favor_enable);
        deleteIconEnabled = context.getResources().getDrawable(R.drawable.footer_menu_delete_disable);
    }

    private void setupSharePanelStub() {
        sharePanelStub = (ViewStub) host.rootView.findViewById(R.id.batch_select_share_msg_panel);
        // A ViewStub inflates on its first setVisibility(VISIBLE) and calls this listener during
        // that call, so the share views are bound before enterShareMode continues.
        sharePanelStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub viewStub, View view) {
                bindSharePanel(view);
            }
        });
    }

    /**
     * Handles the two selector request codes. For 1007 each pending message is forwarded
     * separately; for 1008 a single merged message is built per chosen target.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            final Intent intent = data;
            if (requestCode == 1007 && intent != null) {
                final int len = pendingMessages.size();
                // Forwards are spaced 40 ms apart on the main thread. With 3 pending messages they
                // run at 0, 40 and 80 ms, and the clear below runs at (3 + 1) * 40 = 160 ms, after
                // the last forward.
                for (int i = 0; i < len; i++) {
                    final int item = i;
                    // 逐条延迟转发
                    MainHandlerHolder.getMainHandler(host.inputController.activity).postDelayed(() -> {
                        forwardSingleAt(intent, item);
                    }, i * 40);
                }

                MainHandlerHolder.getMainHandler(host.inputController.activity).postDelayed(() -> {
                    // Clearing is delayed rather than done here because each posted forward reads
                    // pendingMessages by index when it runs.
                    clearPending();
                },  (pendingMessages.size() + 1) * 40);

                // The list leaves select mode at once; only the sends are delayed.
                resetToNormalMode();
            }

            if (requestCode == 1008 && intent != null) {
                List<Pair<String, Integer>> items = ForwardHelper.getSelectedItems(intent);
                if (CollectionUtils2.isEmpty(items)) {
                    return;
                }
                for (Pair<String, Integer> item : items) {
                    SessionTypeEnum sessionType = null;
                    // A second value of 1 or 11 maps to P2P and 2 maps to Team. Any other value
                    // leaves sessionType null, and sendMergedTo then returns false without
                    // sending.
                    if (1 == item.second || 11 == item.second) {
                        sessionType = SessionTypeEnum.P2P;
                    } else if (2 == item.second) {
                        sessionType = SessionTypeEnum.Team;
                    }
                    sendMergedTo(item.first, sessionType);
                }
                pendingMessages.clear();
                resetToNormalMode();
            }
        }
    }

    /**
     * Sends one pending message to the targets carried in the selector result. Exceptions are
     * swallowed, so a failing message does not stop the ones posted after it.
     */
    private void forwardSingleAt(Intent data, int index) {
        try {
            ForwardHelper.forwardToSelected(host.inputController.activity, data, pendingMessages.get(index),
                    host.inputController.listener);
        } catch (Exception ignored) {
        }
    }

    private void clearPending() {
        pendingMessages.clear();
    }

    public void cancelPendingDelete() {
        if (deleteTask != null) {
            deleteTask.cancel(true);
        }
    }

    /**
     * Only action 3020 is handled; it drops any selection and returns the list to mode 1.
     */
    public void onRemoteAction(Remote remote) {
        if (remote == null) {
            return;
        }
        if (remote.getAction() == 3020) {
            resetToNormalMode();
        }
    }

    /**
     * In mode 4 only the share bar exists to update; in every other mode the batch buttons are
     * refreshed, which requires the batch bar to be bound.
     */
    public void refreshButtons() {
        if (host.mode == 4) {
            updateSelectionText();
        } else {
            updateButtonStates();
        }
    }

    /**
     * 删除已选消息
     */
    public void removeSelected(IMMessage properMessage) {
        // Calls updateSelectionText, which writes to the share bar's views, so this is only usable
        // after the share panel has been bound.
        selectedMessages.remove(properMessage.getUuid());
        updateSelectionText();
    }

    /**
     * Offers two choices: "single" forwards each selected message separately through
     * forwardMessages(null), and "merge" goes through forwardMerged.
     */
    protected void showForwardDialog() {
        Context context = host.inputController.activity;
        final ListAlertDialog dialog = new ListAlertDialog(context);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.addItem(context.getString(R.string.forward_single), new ListAlertDialog.ItemClickAction() {
            @Override
            public void onClick() {
                forwardMessages(null);
            }
        });
        dialog.addItem(context.getString(R.string.forward_merge), new ListAlertDialog.ItemClickAction() {
            @Override
            public void onClick() {
                forwardMerged();
            }
        });
        dialog.show();
    }


    /**
     * 恢复非编辑态
     */
    public void resetToNormalMode() {
        // Runs even when the bars were never inflated, so the selection and mode are always reset.
        // Only the batch bar is hidden below; the share bar is not touched.
        selectedMessages.clear();
        host.mode = 1;
        host.notifyChanged();

        if (batchPanel == null) {
            return;
        }

        batchPanel.setVisibility(View.GONE);
        setToolbarVisible(true);
    }

    /**
     * 进入编辑态
     */
    public void enterSelectMode(IMMessage message) {
        // A null message enters select mode with nothing checked.
        if (message != null) {
            selectedMessages.put(message.getUuid(), message);
        }
        host.mode = 3;
        host.notifyChanged();

        setToolbarVisible(false);

        // The first call inflates the stub and binds the bar through the inflate listener; later
        // calls make the already inflated bar visible again.
        batchPanelStub.setVisibility(View.VISIBLE);

        if (batchPanel == null) {
            return;
        }
        // The buttons take their icons for the selection before the bar is first measured: icons set
        // later, while the list binds its rows, would move the buttons' baselines above the row.
        updateButtonStates();

        // Slides the bar up from one bar-height below its final place to that place over 200 ms.
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0
                , Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        ta.setDuration(200);
        batchPanel.startAnimation(ta);
    }

    public void enterShareMode(IMMessage message) {
        if (message != null) {
            selectedMessages.put(message.getUuid(), message);
        }
        // host.mode is set to 4 before the stub is shown because bindSharePanel ignores the
        // inflated view unless the mode is already 4.
        UIDelegate.getInstance().getViewModel(ShareMsgViewMode.class).setFilterMode(false);
        host.mode = 4;
        host.notifyChanged();

        setToolbarVisible(false);

        sharePanelStub.setVisibility(View.VISIBLE);

        if (sharePanel == null) {
            return;
        }

        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0
                , Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        ta.setDuration(200);
        sharePanel.startAnimation(ta);
    }

    private void setToolbarVisible(boolean visible) {

    }

    /**
     * 删除
     */
    protected void deleteSelected() {
        // Uses the map values rather than getSelectedMessages, so the original message objects are
        // deleted, in no particular order.
        final List<IMMessage> selected = getSelectedList();
        // An empty selection skips the confirmation dialog and just leaves select mode.
        if (CollectionUtils2.isEmpty(selected)) {
            resetToNormalMode();
            return;
        }

        DialogHelper.createConfirmDialog(
                host.inputController.activity, null,
                AppCache.getString(R.string.auto_gen_stringid311),
                AppCache.getString(R.string.delete_has_blank),
                AppCache.getString(R.string.cancel),
                false,
                new DialogHelper.DialogCallback() {
                    @Override
                    public void doOkAction() {
                        // A new confirmed delete cancels any earlier task that is still running
                        // before starting its own.
                        if (deleteTask != null) {
                            deleteTask.cancel(true);
                        }
                        deleteTask = new DeleteHistoryTask();
                        deleteTask.execute(selected);
                    }

                    @Override
                    public void doCancelAction() {
                    }

                }).show();
    }

    /**
     * With exactly one selection this falls back to a plain forward of that message. Otherwise it
     * checks whether the whole selection can be merged and opens the selector with code 1008, or
     * shows the alert that matches the check result.
     */
    protected void forwardMerged() {
        List<IMMessage> selectedMessages = getSelectedMessages();
        if (!CollectionUtils2.isEmpty(selectedMessages) && selectedMessages.size() == 1) {
            forwardMessages(selectedMessages.get(0));
        } else {
            pendingMessages.clear();
            // This replaces the list just cleared with a new list, so later code works on this new
            // list.
            pendingMessages = getSelectedMessages();

            int result = canMergeForward(pendingMessages);
            Context context = host.inputController.activity;
            if (result == 1) {
                ContactSelectorFactory.startSelector(context, ContactSelectorFactory.createAccountSelector(pendingMessages), 1008);
            } else if (result == -5) {
                DialogHelper.createAlertDialog(context, AppCache.getString(R.string.auto_gen_stringid307), AppCache.getString(R.string.iknow)).show();
            } else if (result == -4) {
                DialogHelper.createAlertDialog(context, AppCache.getString(R.string.auto_gen_stringid308), AppCache.getString(R.string.iknow)).show();
            } else if (result == -6) {
                DialogHelper.createAlertDialog(context, "选择的消息中，内网消息不能合并转发", AppCache.getString(R.string.iknow)).show();
            } else if (result == -1) {
                DialogHelper.createAlertDialog(context, context.getString(R.string.choose_forward_failed_hint), AppCache.getString(R.string.iknow)).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_delete) {
            deleteSelected();
        } else if (v.getId() == R.id.btn_favor) {
            favorSelected();
        } else if (v.getId() == R.id.btn_forward) {
            showForwardDialog();
        }
    }

    /**
     * A non-null anchor forwards only that message; null forwards the whole selection in list
     * order.
     */
    protected void forwardMessages(IMMessage anchor) {
        pendingMessages.clear();
        if (anchor != null) {
            pendingMessages.add(anchor);
        } else {
            pendingMessages = getSelectedMessages();
        }

        Context context = host.inputController.activity;
        // If any pending message has a download timeout, a typed dialog is shown and the rest of
        // the checks are skipped.
        if (!isAllForwardable()) {
            DialogHelper.showTypedDialog(context, 1, null);
            return;
        }

        if (canForwardSingle(pendingMessages) == 1) {
            ContactSelectorFactory.startSelector(context, ContactSelectorFactory.createAccountSelector(pendingMessages), 1007);
        } else {
            DialogHelper.createAlertDialog(context, context.getString(R.string.choose_forward_failed_hint), AppCache.getString(R.string.iknow)).show();
        }
    }

    /**
     * 收藏
     */
    protected void favorSelected() {
        List<IMMessage> selectedMessages = getSelectedMessages();
        // A result of 1 adds the favorites. A result of -1 gets the general failure text, and any
        // other result (from canFavorMessages, only -2) gets the other text.
        int favorableCheck = canFavorMessages(selectedMessages);
        Context context = host.inputController.activity;
        if (favorableCheck == 1) {
            FavorHelper.addFavor(context, selectedMessages);
        } else {
            String txt = favorableCheck == -1 ? context.getString(R.string.choose_favor_failed_hint) : AppCache.getString(R.string.auto_gen_stringid310);
            DialogHelper.createAlertDialog(context, txt, AppCache.getString(R.string.iknow)).show();
        }
    }

    /**
     * Walks host.messages so the result follows the list's order, keeping only messages whose UUID
     * is selected. Selected UUIDs no longer in the list are dropped.
     */
    protected synchronized List<IMMessage> getSelectedMessages() {
        List<IMMessage> selectedMessages = new ArrayList<>();
        if (this.selectedMessages.isEmpty()) {
            return selectedMessages;
        }

        final List<IMMessage> allMessages = host.messages; // 所有消息
        final int len = allMessages.size();
        for (int i = 0; i < len; i++) {
            final IMMessage message = allMessages.get(i);
            if (this.selectedMessages.containsKey(message.getUuid())) {
                // A custom message with a WelnoFenAttachment is replaced by a new text message
                // with the same session and content, marked successful, so later checks and sends
                // see plain text.
                if (message.getMsgType() == MsgTypeEnum.custom && message.getAttachment() instanceof WelnoFenAttachment) {
                    IMMessage m = MessageBuilder.createTextMessage(message.getSessionId(), message.getSessionType(), message.getContent());
                    m.setStatus(MsgStatusEnum.success);
                    selectedMessages.add(m);
                } else {
                    selectedMessages.add(message);
                }
            }
        }
        return selectedMessages;
    }

    /**
     * Returns a copy of the selected messages in map order. Entries whose messages are no longer
     * in host.messages are still included.
     */
    protected synchronized List<IMMessage> getSelectedList() {
        List<IMMessage> selectedMessages = new ArrayList<>();
        if (this.selectedMessages.isEmpty()) {
            return selectedMessages;
        }
        selectedMessages.addAll(this.selectedMessages.values());
        return selectedMessages;
    }

    private void bindBatchPanel(View batchPanel) {
        if (batchPanel == null) {
            return;
        }
        this.batchPanel = batchPanel;
        forwardButton = (TextView) batchPanel.findViewById(R.id.btn_forward);
        favorButton = (TextView) batchPanel.findViewById(R.id.btn_favor);
        deleteButton = (TextView) batchPanel.findViewById(R.id.btn_delete);

        forwardButton.setOnClickListener(this);
        favorButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    private void bindSharePanel(View sharePanel) {
        // The share stub may inflate while the mode is not 4; the inflated view is then left
        // unbound and the share-bar fields stay null.
        if (host.mode != 4) return;
        if (sharePanel == null) {
            return;
        }
        this.sharePanel = sharePanel;

        selectAllText = (TextView) sharePanel.findViewById(R.id.tv_select_all);
        selectedCountText = (TextView) sharePanel.findViewById(R.id.tv_selected);
        confirmButton = sharePanel.findViewById(R.id.tv_confirm);

        selectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allSelected) {
                    deselectAll();
                } else {
                    selectAll();
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does nothing when the selection is empty or holds more than 100
                // messages; the over-100 case is only logged.
                if(selectedMessages.isEmpty()){
                    return;
                }
                if(selectedMessages.size() > 100){
                    LogHelper.info("-->>","选择的消息数量不能大于100");
                    return;
                }
                List<IMMessage> messages = getSelectedList();

                // The selection is handed to the view model before the hosting activity is
                // finished.
                UIDelegate.getInstance().getViewModel(ShareMsgViewMode.class).setFilteredMessages(messages);
                ((BaseMessageActivity) host.rootView.getContext()).finish();
            }
        });
        // Messages already chosen in the view model are merged into the selection, so reopening
        // the share bar shows the earlier picks as checked.
        for (IMMessage m:UIDelegate.getInstance().getViewModel(ShareMsgViewMode.class).getFilteredMessages()){
            selectedMessages.put(m.getUuid(), m);
        }
        selectedCountText.setText(AppCache.getString(R.string.select_num_tip4, selectedMessages.size()));

        refreshSelectState();
    }

    /**
     * Buttons are enabled only when at least one message is selected, and each button swaps to the
     * icon set that matches that state.
     */
    private void updateButtonStates() {
        if (selectedMessages.isEmpty()) {
            deleteButton.setEnabled(false);
            favorButton.setEnabled(false);
            forwardButton.setEnabled(false);
            setTopDrawable(deleteButton, deleteIconEnabled);
            setTopDrawable(favorButton, favorIconEnabled);
            setTopDrawable(forwardButton, forwardIconEnabled);
        } else {
            deleteButton.setEnabled(true);
            favorButton.setEnabled(true);
            forwardButton.setEnabled(true);
            setTopDrawable(deleteButton, deleteIcon);
            setTopDrawable(favorButton, favorIcon);
            setTopDrawable(forwardButton, forwardIcon);
        }
    }

    private void deselectAll() {
        selectedMessages.clear();
        allSelected = false;
        host.notifyChanged();

        updateSelectionText();
    }

    private void updateSelectionText() {
        selectedCountText.setText(AppCache.getString(R.string.select_num_tip4, selectedMessages.size()));
        // The confirm button is enabled exactly when the selection is non-empty;
        // refreshSelectState then sets the select-all text as well.
        if (selectedMessages.isEmpty()) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }
        refreshSelectState();
    }

    private void selectAll() {
        // Adds every cached message not already selected. Existing entries are left alone, so
        // messages selected outside the cache stay selected.
        List<IMMessage> temp = UIDelegate.getInstance().getViewModel(ShareMsgViewMode.class).getCachedMessages();
        for (int i = 0, len = temp.size(); i < len; i++) {
            IMMessage message = temp.get(i);
            if (!selectedMessages.containsKey(message.getUuid())) {
                selectedMessages.put(message.getUuid(), message);
            }
        }
        // If the cache added nothing and nothing was selected before, this returns without
        // redrawing or updating the bar.
        if (selectedMessages.isEmpty()) {
            return;
        }
        host.notifyChanged();
        refreshSelectState();
    }

    private static void setTopDrawable(TextView textView, Drawable drawable) {
        if (textView == null || drawable == null) {
            return;
        }
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // here; without this the icon would draw with whatever bounds it already had.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Returns 1 for favorable, including an empty list. The first failing message decides the
     * result: -1 for a download timeout, invalid merge info, a blocked attachment or a
     * non-favorable message, and -2 for an unsent status. Because status is checked last, a
     * message that is both unsent and non-favorable yields -1.
     */
    private static int canFavorMessages(List<IMMessage> messages) {
        if (CollectionUtils2.isEmpty(messages)) {
            return 1;
        }

        for (IMMessage message : messages) {
            if (message == null) {
                continue;
            }
            if (FileUtil.isDownloadTimeout(message)) {
                return -1;
            }
            if (FileUtil.isMergeInfoInvalid(message)) {
                return -1;
            }
            if (MessageUtils.isFavorBlocked(message.getAttachment())) {
                return -1;
            }
            if (!MessageUtils.isFavorable(message)) {
                return -1;
            }
            if (!MessageUtils.isStatusSuccess(message.getStatus())) {
                return -2;
            }
        }
        return 1;
    }

    /**
     * Checks each non-null message in order and returns at the first failure. An unsuccessful
     * status gives -5, and a timeout, invalid merge info or unforwardable message gives -1. A
     * non-mergeable message gives -4 if it is itself a merged-messages custom message and -1
     * otherwise; if nothing fails the result is 1.
     */
    private static int canMergeForward(List<IMMessage> messages) {
        for (IMMessage message : messages) {
            if (message == null) {
                continue;
            }
            if (!MessageUtils.isStatusSuccess(message.getStatus())) {
                return -5;
            }
            if (FileUtil.isDownloadTimeout(message)) {
                return -1;
            }
            if(FileUtil.isMergeInfoInvalid(message)){
                return -1;
            }
            if (MessageUtils.isUnforwardable(message)) {
                return -1;
            }
            if (!MergeMsgUtils.isMergeable(message)) {
                if (message.getMsgType() == MsgTypeEnum.custom
                        && message.getAttachment() instanceof MergeMsgsAttachment) {
                    return -4;
                }
                return -1;
            }
        }
        return 1;
    }

    /**
     * Reads pendingMessages directly, so it must run after forwardMessages has filled that list.
     */
    private boolean isAllForwardable() {
        for (IMMessage message : pendingMessages) {
            if (FileUtil.isDownloadTimeout(message)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns -1 as soon as any non-null message is not forwardable or has invalid merge info, and
     * 1 otherwise; an empty list also gives 1.
     */
    private static int canForwardSingle(List<IMMessage> messages) {
        for (IMMessage message : messages) {
            if (message == null) {
                continue;
            }
            if (!ForwardHelper.isForwardable(message)) {
                return -1;
            }
            if(FileUtil.isMergeInfoInvalid(message)){
                return -1;
            }
        }
        return 1;
    }

    private void refreshSelectState() {
        // All counts as selected only when the selection is non-empty and at least as large as the
        // cached count. With 10 cached messages, 10 selected gives true and 9 gives false.
        if (selectedMessages.isEmpty() || selectedMessages.size() < UIDelegate.getInstance().getViewModel(ShareMsgViewMode.class).getCachedCount()) {
            allSelected = false;
        } else {
            allSelected = true;
        }
        if (allSelected) {
            selectAllText.setText(R.string.cancel_select_all);
            selectedCountText.setText(AppCache.getString(R.string.select_num_tip4,selectedMessages.size()));
        } else {
            selectAllText.setText(R.string.select_all);
        }
        if (selectedMessages.isEmpty()) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }
    }

    /**
     * 发送消息到指定会话
     */
    private boolean sendMergedTo(String account, SessionTypeEnum type) {
        // A null target or null session type is skipped without a message.
        if (account == null || type == null) {
            return false;
        }
        if(ForwardHelper.isNormalTeamMember(account,type)){
            ToastUtil.showToast(AppCache.getString(R.string.forward_to_forbiden_team));
            return false;
        }

        // The merged content is built from pendingMessages, titled with the current session's
        // name, so pendingMessages must still hold the selection when this runs.
        MergeMsgsInfo info = MergeMsgUtils.toMergeMsgsInfo(pendingMessages, getSessionTitle());
        if (info == null) {
            return false;
        }
        MergeMsgsAttachment attachment = new MergeMsgsAttachment(info);
        // Attachments whose encoded info is longer than 4000 characters are refused with an alert
        // instead of being sent.
        if (attachment.getAttachInfoLength() > 4000) {
            DialogHelper.createAlertDialog(
                    host.inputController.activity,
                    AppCache.getString(R.string.auto_gen_stringid309),
                    AppCache.getString(R.string.iknow)).show();
            return false;
        }

        IMMessage im = MessageBuilder.createCustomMessage(account, type, attachment);
        if (im != null) {
            host.inputController.listener.sendMessage(im);
            ToastUtil.showToast(host.inputController.activity, host.inputController.activity.getString(R.string.has_send));
        }

        return true;
    }

    /**
     * In P2P, a chat with one's own account is titled with that one name; otherwise the title is
     * the own name, the "and" string and the peer's name. In a Team it is the team name, and for
     * any other session type it is empty.
     */
    private String getSessionTitle() {
        final StringBuilder sb = new StringBuilder();
        if (host.inputController.sessionType == SessionTypeEnum.P2P) {
            if (TextUtils.equals(NimKit.getAccount(), host.inputController.sessionId)) {
                sb.append("" + ContactPluginHelper.getContactNameByUid(host.inputController.sessionId));
            }else{
                sb.append(ContactPluginHelper.getContactNameByUid(NimKit.getAccount()))
                        .append(AppCache.getString(R.string.and))
                        .append(ContactPluginHelper.getContactNameByUid(host.inputController.sessionId));
            }
        } else if (host.inputController.sessionType == SessionTypeEnum.Team) {
            sb.append("" + TeamDataCache.getInstance().getTeamName(host.inputController.sessionId));
        }
        return sb.toString();
    }

    /**
     * Deletes each message through the SDK on a worker thread and posts its removal from
     * host.messages to the main thread, so the list is only changed on the UI thread. An exception
     * stops the loop, leaving later messages in place, and is only printed.
     */
    private final class DeleteHistoryTask extends AsyncTask<List<IMMessage>, Void, Integer> {

        @Override
        protected Integer doInBackground(List<IMMessage>... lists) {
            List<IMMessage> selected = lists[0];
            try {
                for (IMMessage e : selected) {
                    NIMClient.getService(MsgService.class).deleteChattingHistory(e);
                    // Posted rather than done here because host.messages is used by the UI on the
                    // main thread.
                    MainHandlerHolder.getMainHandler(host.inputController.activity).post(() -> {
                        host.messages.remove(e);
                    });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return 0;
        }

        /**
         * A cancelled task gets the same cleanup as a finished one, so the loading dialog always
         * closes and the list leaves select mode.
         */
        @Override
        protected void onCancelled(Integer integer) {
            super.onCancelled(integer);
            DialogManager.dismissDialog();
            resetToNormalMode();
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            DialogManager.dismissDialog();
            resetToNormalMode();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            DialogManager.showLoadingMessage(
                    host.inputController.activity,
                    AppCache.getString(R.string.auto_gen_stringid312));
        }
    }

    protected void setupBatchPanelStub() {
        // Registers the inflate listener so the batch buttons are bound as soon as enterSelectMode
        // first shows the stub.
        batchPanelStub = (ViewStub) host.rootView.findViewById(R.id.batch_select_panel);
        batchPanelStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                bindBatchPanel(inflated);
            }
        });
    }

    public boolean isSelectMode() {
        return host.mode == 3;
    }

    /**
     * True for both select mode (3) and share mode (4).
     */
    public boolean isBatchMode() {
        return host.mode == 3 || host.mode == 4;
    }
}
