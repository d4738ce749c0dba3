/*
 * Base view holder for one chat message row, which subclasses extend by supplying a content
 * layout, its view lookups and its binding. inflate finds the shared row views, inflates the
 * subclass layout into contentLayout and then calls findViews. Each refresh stores the message and
 * updates, in order, the avatar, nickname, time, send status, selection or click handlers, body
 * layout, read receipt and subclass content, then may flash the row and send a team receipt. The
 * activity is cast lazily from the context, and batch selection state lives in a map held by the
 * batch controller, keyed by message uuid.
 */
package app.chat.item;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.NIMMessage;
import com.netease.nimlib.sdk.team.TeamService;

import app.urge.MessageUtils;
import app.ui.toast.DateUtil2;
import im.yixin.qiye.common.ui.adapter.AdapterViewHolder;
import im.yixin.b.qiye.common.ui.views.RoundPrecentView;
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.card.SpecialContactEnum;
import im.yixin.biz.qiye.module.recent.RecentFileAssist;
import im.yixin.b.qiye.module.session.activity.BaseMessageActivity;
import im.yixin.b.qiye.module.session.activity.TeamMsgReceiptDetailActivity;
import im.yixin.qiye.module.session.helper.AppStatusChecker;
import im.yixin.b.qiye.module.session.module.list.BatchMessageController;
import im.yixin.b.qiye.module.session.module.list.MessageAdapter;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.b.qiye.nim.NimKit;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses cannot override inflate, refresh, getResId or getAdapter, which are final; they plug
 * in through the three abstract methods and the overridable boolean hooks.
 */
public abstract class BaseMessageItem extends AdapterViewHolder {

    /**
     * Nickname colour used when activity.bossMode is set; TEXT_COLOR is used otherwise.
     */
    public static final int BOSS_TEXT_COLOR = Color.parseColor("#e5e5e5");
    public static final int TEXT_COLOR = Color.parseColor("#999999");

    public ImageView nameIcon;

    // data
    protected IMMessage message;

    // view
    protected View rootView;
    protected TextView timeText;
    protected HeadImageView leftAvatar;
    protected HeadImageView rightAvatar;
    protected View alertView;
    protected ProgressBar progressBar;
    protected TextView nicknameText;
    protected FrameLayout contentLayout;
    protected FrameLayout parentContent;
    protected LinearLayout nameLayout;
    protected View alreadyReadView;
    protected View urgeTipsLayout;
    protected TextView urgeTipsText;
    /**
     * Its tag is set to the bound message on each refresh, and the checked-change listener reads
     * the message from that tag.
     */
    protected CheckBox selectBox;
    protected View contentRoot;
    /**
     * Batch controller, resolved lazily by getSelectedMessages and cached; null until that first
     * succeeds.
     */
    protected BatchMessageController listView;
    protected RoundPrecentView teamReadView;
    // other
    protected View.OnLongClickListener longClickListener;
    /**
     * Filled by ensureActivity from context, so the holder's context must be a BaseMessageActivity
     * or the cast throws.
     */
    protected BaseMessageActivity activity;
    /**
     * Events sent through dispatchHelperEvent are forwarded only while this is non-null.
     */
    protected AppStatusChecker helper;

    /**
     * The last flash animation, kept so a new flash can cancel one that is still running.
     */
    protected Animation animation;

    /**
     * Read on every refresh and applied as both left and right padding of rootView.
     */
    protected int getHorizontalMargin() {
        return context.getResources().getDimensionPixelSize(R.dimen.list_horizontal_margin);
    }

    @Override
    protected final int getResId() {
        return R.layout.nim_message_item;
    }

    /**
     * Order matters: the subclass layout must be inflated into contentLayout before findViews
     * runs, or its views would not be found.
     */
    @Override
    protected final void inflate() {
        // 1.layout
        rootView = findChildView(R.id.root);
        timeText = findChildView(R.id.message_item_time);
        leftAvatar = findChildView(R.id.message_item_portrait_left);
        rightAvatar = findChildView(R.id.message_item_portrait_right);
        alertView = findChildView(R.id.message_item_alert);
        progressBar = findChildView(R.id.message_item_progress);
        nicknameText = findChildView(R.id.message_item_nickname);
        contentLayout = findChildView(R.id.message_item_content);
        parentContent = findChildView(R.id.message_item_parent_content);
        nameIcon = findChildView(R.id.message_item_name_icon);
        nameLayout = findChildView(R.id.message_item_name_layout);
        alreadyReadView = findView(R.id.textViewAlreadyRead);
        urgeTipsLayout = findChildView(R.id.msg_urge_tips);
        urgeTipsText = findChildView(R.id.message_item_urge_tips);
        selectBox = findChildView(R.id.select_msg);
        contentRoot = findChildView(R.id.item_content_root);
        teamReadView = (RoundPrecentView) findView(R.id.already_read_for_team);
        // 2.content view
        View.inflate(view.getContext(), getContentLayoutId(), contentLayout);
        // 3.findViews
        findViews();
    }

    @Override
    protected final void refresh(Object item) {
        rootView.setVisibility(View.VISIBLE);
        rootView.setPadding(getHorizontalMargin(), rootView.getPaddingTop(), getHorizontalMargin(),
                rootView.getPaddingBottom());
        // Assigned before any update call, since every step below reads message.
        this.message = (IMMessage) item;
        selectBox.setTag(message);
        setupAvatar();
        updateNickname();
        updateTimeLabel();
        updateSendStatus();
        // isTeamReceiptMode actually reports batch mode. Notification rows outside batch mode skip
        // both branches, so they get neither selection nor click handlers.
        if (isTeamReceiptMode()) {
            bindSelection();
        } else if (!isNotification()) {
            selectBox.setVisibility(View.GONE);
            contentRoot.setClickable(false);
            bindClicks();
            bindLongClick();
        }
        // layoutBody runs before bindContent so a subclass can replace the background it sets;
        // BizNewsMessageItem clears it to 0.
        layoutBody();

        updateReadReceipt();
        bindContent();
        // highlight msg
        highlightIfTarget();
        // send team receipt
        sendTeamReceipt();
    }

    /**
     * Layout inflated into contentLayout once per holder.
     */
    protected abstract int getContentLayoutId();

    /**
     * Called once after the content layout is inflated, to look up subclass views.
     */
    protected abstract void findViews();

    /**
     * Called last in each refresh apart from the highlight and receipt steps, after direction,
     * background and receipt views are set.
     */
    protected abstract void bindContent();

    // 如果需要覆盖点击事件，覆盖此方法
    protected void onContentClick() {
        // do nothing
    }

    /**
     * The generic type is inferred from the assignment, so a wrong view type fails with
     * ClassCastException there.
     */
    protected <T extends View> T findChildView(int id) {
        return view.findViewById(id);
    }

    /**
     * Runs on every refresh; only incoming team messages that need an ack are sent, and hasSendAck
     * skips ones already acknowledged.
     */
    private void sendTeamReceipt() {
        if (message.getSessionType()
                == SessionTypeEnum.Team && message.getDirect()
                == MsgDirectionEnum.In && message.needMsgAck() && !message.hasSendAck()) {
            NIMClient.getService(TeamService.class).sendTeamMessageReceipt(message);
        }
    }

    /**
     * Returns the batch controller's isBatchMode, and false while the fragment or its message list
     * is null.
     */
    protected boolean isTeamReceiptMode() {
        ensureActivity();
        if (activity.getMessageFragment() != null && activity.getMessageFragment().getMessageList() != null) {
            return activity.getMessageFragment().getMessageList().getBatchController().isBatchMode();
        }
        return false;
    }

    protected void ensureActivity() {
        if (activity == null) activity = (BaseMessageActivity) context;
    }

    /**
     * When this returns false, layoutBody still runs for notification rows.
     */
    protected boolean isLayoutEnabled() {
        return true;
    }

    /**
     * Both indicators are hidden first so a recycled row does not keep the previous message's
     * state; only successfully sent messages from the current account can show one.
     */
    private void updateReadReceipt() {
        alreadyReadView.setVisibility(View.GONE);
        teamReadView.setVisibility(View.GONE);
        if (!isNotification() && message.getStatus() == MsgStatusEnum.success) {
            if (message.getSessionType() == SessionTypeEnum.Team) {
                if (TextUtils.equals(NimKit.getAccount(), message.getFromAccount())) {
                    // The team ring shows only when ack plus unack is under 500; for example ack 3
                    // and unack 7 gives progress 3 of 10.
                    if (message.getTeamMsgUnAckCount() + message.getTeamMsgAckCount() < 500) {
                        teamReadView.setVisibility(View.VISIBLE);
                        // 如果已读未读都是0，那么可能没有拉到，需要拉一下回执
                        if (message.getTeamMsgAckCount() == 0 && message.getTeamMsgUnAckCount() == 0) {
                            List<IMMessage> messages = new ArrayList<>();
                            messages.add(message);
                            NIMClient.getService(TeamService.class).refreshTeamMessageReceipt(messages);
                        }
                        // 更新UI
                        if (message.getTeamMsgAckCount() == 0 && message.getTeamMsgUnAckCount() == 0) {
                            teamReadView.setVisibility(View.GONE);
                        }
                        teamReadView.setProgress(message.getTeamMsgAckCount(), message.getTeamMsgAckCount() + message.getTeamMsgUnAckCount());
                        teamReadView.setOnClickListener(BaseMessageItem.this::openReceiptDetail);
                    }
                }
            } else if (message.getSessionType() == SessionTypeEnum.P2P) {
                if (TextUtils.equals(NimKit.getAccount(), message.getFromAccount())) {
                    // The P2P read label appears only on the message whose uuid equals the
                    // adapter's last read uuid; an empty last read uuid hides it.
                    if (TextUtils.isEmpty(getAdapter().getLastReadUuid()) || !message.getUuid().equals(getAdapter().getLastReadUuid())) {
                        alreadyReadView.setVisibility(View.GONE);
                    } else {
                        alreadyReadView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private void openReceiptDetail(View v) {
        TeamMsgReceiptDetailActivity.start(activity, message);
    }

    private void updateTimeLabel() {
        // The adapter decides which messages carry a time tip; the time is formatted with both
        // flags false.
        boolean needShow = getAdapter().hasTimeTip(message);
        if (needShow) {
            timeText.setVisibility(View.VISIBLE);
            String time = DateUtil2.formatChatTime(message.getTime(), false, false);
            if (TextUtils.isEmpty(time))
                return;
            timeText.setText(time);
        } else {
            timeText.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the normal click and long-click handlers with selection handling; clicks on the
     * content, avatars and alert icon all go to selectBox so the whole row toggles.
     */
    private void bindSelection() {
        // 设置选框
        if (isNotification()) {
            selectBox.setVisibility(View.GONE);
        } else {
            selectBox.setVisibility(View.VISIBLE);
            clearListeners();
        }

        // setChecked runs while the listener from the previous bind is still attached; that
        // listener reads the tag, already the current message, so it only puts or removes the same
        // uuid to match.
        if (getSelectedMessages().containsKey(message.getUuid())) {
            selectBox.setChecked(true);
        } else {
            selectBox.setChecked(false);
        }
        selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        try {
                            if (isNotification()) {
                                return;
                            }

                            // The message comes from the tag, not a captured field, so the
                            // listener acts on whatever message the box is bound to.
                            NIMMessage cmsg = (IMMessage) buttonView.getTag();
                            if (isChecked) {
                                getSelectedMessages().put(cmsg.getUuid(), (IMMessage) cmsg);
                            } else {
                                getSelectedMessages().remove(cmsg.getUuid());
                            }

                            // Runs after each change so the batch action buttons follow the
                            // selection count.
                            if (listView != null) {
                                listView.refreshButtons();
                            }
                        }catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
        View.OnClickListener selectClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectBox.performClick();
            }
        };
        contentRoot.setOnClickListener(selectClickListener);
        leftAvatar.setOnClickListener(selectClickListener);
        rightAvatar.setOnClickListener(selectClickListener);
        contentLayout.setOnClickListener(selectClickListener);
        alertView.setOnClickListener(selectClickListener);
        contentLayout.setOnLongClickListener(null);
    }

    /**
     * Progress shows only while sending and the alert only on failure; every other status hides
     * both.
     */
    private void updateSendStatus() {
        MsgStatusEnum status = message.getStatus();
        switch (status) {
            case sending:
                progressBar.setVisibility(View.VISIBLE);
                alertView.setVisibility(View.GONE);
                break;
            case success:
                progressBar.setVisibility(View.GONE);
                alertView.setVisibility(View.GONE);
                break;
            case fail:
                progressBar.setVisibility(View.GONE);
                alertView.setVisibility(View.VISIBLE);
                break;
            default:
                progressBar.setVisibility(View.GONE);
                alertView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The body keeps parentContent at child index 0 for incoming and 3 for outgoing, moving it
     * only when it is not already there; for an outgoing message whose child 3 is something else,
     * parentContent is removed and reinserted at 3.
     */
    private void layoutBody() {
        if (!isLayoutEnabled() && !isNotification()) return;
        LinearLayout body = findChildView(R.id.message_item_body);
        int index = isIncoming() ? 0 : 3;
        View cur = body.getChildAt(index);
        if (cur != parentContent) {
            body.removeView(parentContent);
            body.addView(parentContent, index);
        }

        // Notification rows are centred and keep their background; other rows get the left or
        // right bubble.
        if(isNotification()) {
            setGravity(body, Gravity.CENTER);
        } else if (isIncoming()) {
            setGravity(body, Gravity.LEFT);
            contentLayout.setBackgroundResource(getLeftBackground());
        } else {
            setGravity(body, Gravity.RIGHT);
            contentLayout.setBackgroundResource(getRightBackground());
        }
        updateUrgeTips();
    }

    // 催办提示及内容边距
    private void updateUrgeTips() {
        // Margins are plain pixel values. Incoming rows get top 15, left 0, right 15; outgoing
        // rows get top 15, left 15, right 0. Without a reminder they are reset to 0 so a recycled
        // row drops them.
        if (MessageUtils.hasReminder(message)) {
            urgeTipsLayout.setVisibility(View.VISIBLE);
            if (isIncoming()) {
                setGravity(urgeTipsLayout, Gravity.RIGHT);
                setMargins(contentLayout, 15, 0, 15);
            } else {
                setGravity(urgeTipsLayout, Gravity.LEFT);
                setMargins(contentLayout, 15, 15, 0);
            }
            urgeTipsText.setVisibility(View.VISIBLE);
            // Incoming rows show the sender's team name followed by urge_request; outgoing rows
            // show urge_request_wait.
            urgeTipsText.setText(message.getDirect() == MsgDirectionEnum.In
                    ? TeamDataCache.getInstance().getNameOrSelf(message.getSessionId(), message.getFromAccount())
                    + AppCache.getString(R.string.urge_request)
                    : AppCache.getString(R.string.urge_request_wait));
        } else {
            setMargins(contentLayout, 0, 0, 0);
            urgeTipsLayout.setVisibility(View.GONE);
            urgeTipsText.setVisibility(View.GONE);
        }
    }

    // 负值表示保留原有边距
    private void setMargins(View view, int top, int left, int right) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(left < 0 ? layoutParams.leftMargin : left,
                top < 0 ? layoutParams.topMargin : top,
                right < 0 ? layoutParams.rightMargin : right,
                layoutParams.bottomMargin);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Sets a left padding of -20 px and clears the rest; refresh never calls it, so a subclass
     * must call it itself.
     */
    protected void resetContentPadding() {
        contentLayout.setPadding(-20, 0, 0, 0);
    }

    /**
     * Picks the avatar on the message's side and always hides the other. The file assistant icon
     * is used only for incoming messages, other special accounts use their enum icon, and anyone
     * else loads by account. showAvatar false hides it even after loading.
     */
    private void setupAvatar() {
        final HeadImageView view = isIncoming() ? leftAvatar : rightAvatar;
        final HeadImageView otherView = isIncoming() ? rightAvatar : leftAvatar;
        if (isNotification()) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            if (RecentFileAssist.isAssistAccount(message.getFromAccount()) && isIncoming()) {
                // 文件助手使用专用图标
                view.setImageResource(SpecialContactEnum.FILE_ASSISTANT.getIcon());
            } else if (SpecialContactEnum.isSpecialAccount(message.getFromAccount())) {
                SpecialContactEnum specialContact = SpecialContactEnum.getSpecialContactByUid(message.getFromAccount());
                view.setImageResource(specialContact.getIcon());
            } else {
                view.loadContactAvatar(message.getFromAccount());
            }
        }

        if (!showAvatar()) {
            view.setVisibility(View.GONE);
        }
        otherView.setVisibility(View.GONE);
    }

    protected boolean showAvatar() {
        return true;
    }

    protected boolean isNotification() {
        return false;
    }

    public void updateNickname() {
        // Only incoming team messages that are not notifications show a nickname, coloured by
        // bossMode and named from TeamDataCache.
        if (message.getSessionType() == SessionTypeEnum.Team && isIncoming() && !isNotification()) {
            ensureActivity();
            if (activity.bossMode) {
                nicknameText.setTextColor(BaseMessageItem.BOSS_TEXT_COLOR);
            } else {
                nicknameText.setTextColor(BaseMessageItem.TEXT_COLOR);
            }
            nicknameText.setVisibility(View.VISIBLE);
            nicknameText.setText(TeamDataCache.getInstance().getNameOrSelf(message.getSessionId(), message.getFromAccount()));
        } else {
            nicknameText.setVisibility(View.GONE);
        }
    }

    /**
     * False while no message is bound, so direction-based choices default to the outgoing side.
     */
    protected boolean isIncoming() {
        return message != null && message.getDirect() == MsgDirectionEnum.In;
    }

    /**
     * The alert icon reports to the adapter's item action listener only when one is set, and the
     * avatars and nickname report to the session listener only when one exists.
     */
    private void bindClicks() {
        // click
        if (getAdapter().getItemActionListener() != null) {
            alertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    getAdapter().getItemActionListener().onClick(message);
                }
            });
        }
        contentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onContentClick();
            }
        });
        if (NimKit.getSessionListener() != null) {
            View.OnClickListener avatarListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NimKit.getSessionListener().onAvatarClick(context, message);
                }
            };

            /**
             * 头像点击时间事件处理
             */
            nicknameText.setOnClickListener(avatarListener);
            leftAvatar.setOnClickListener(avatarListener);
            rightAvatar.setOnClickListener(avatarListener);
        }
    }

    /**
     * Mutates the params in place without setLayoutParams, so the change shows on the next layout
     * pass; the view's params must be FrameLayout.LayoutParams.
     */
    protected final void setGravity(View view, int gravity) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = gravity;
    }

    /**
     * The same pixel width and height are applied to every view passed.
     */
    protected void setSize(int width, int height, View... views) {
        for (View view : views) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }

    protected int getRightBackground() {
        ensureActivity();
        return activity.bossMode ? R.drawable.nim_bossmode_message_item_right_selector : R.drawable.nim_message_item_right_selector;
    }

    protected int getLeftBackground() {
        ensureActivity();
        return activity.bossMode ? R.drawable.nim_bossmode_message_item_left_selector : R.drawable.nim_message_item_left_selector;
    }

    /**
     * A content long click is consumed only when long press is enabled and an action listener
     * exists; otherwise it returns false and is not handled. Avatar long clicks always return
     * true.
     */
    protected void bindLongClick() {
        longClickListener = new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                if (!isLongPressDisabled() && getAdapter().getItemActionListener() != null) {
                    getAdapter().getItemActionListener()
                            .onLongClick(contentLayout, BaseMessageItem.this.view, message);
                    return true;
                }
                return false;
            }
        };
        contentLayout.setOnLongClickListener(longClickListener);
        if (NimKit.getSessionListener() != null) {
            View.OnLongClickListener avatarLongClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    NimKit.getSessionListener().onWelnoFen(context, message);
                    return true;
                }
            };
            leftAvatar.setOnLongClickListener(avatarLongClickListener);
            rightAvatar.setOnLongClickListener(avatarLongClickListener);
        }
    }

    protected boolean isLongPressDisabled() {
        return false;
    }

    // 不需要长按事件时，在viewHolder禁用
    protected void clearListeners() {
        contentLayout.setOnClickListener(null);
        leftAvatar.setOnClickListener(null);
        rightAvatar.setOnClickListener(null);
        longClickListener = null;
        contentLayout.setOnLongClickListener(null);
        leftAvatar.setOnLongClickListener(null);
        rightAvatar.setOnLongClickListener(null);
    }

    public void dispatchHelperEvent(int event) {
        if (helper != null) {
            helper.notifyStatus(event);
        }
    }

    /**
     * Only file attachments are downloaded, and value is passed through unchanged as
     * downloadAttachment's second argument.
     */
    protected void downloadFile(boolean value) {
        if (message.getAttachment() == null || !(message.getAttachment() instanceof FileAttachment)) {
            return;
        }

        NIMClient.getService(MsgService.class)
                .downloadAttachment(message, value);
    }

    @Override
    protected final MessageAdapter getAdapter() {
        return (MessageAdapter) adapter;
    }

    /**
     * Falls back to 1 while the fragment or message list is not ready.
     */
    protected int getSessionMode() {
        ensureActivity();
        return (activity.getMessageFragment() != null && activity.getMessageFragment().getMessageList() != null)
                ? activity.getMessageFragment().getMessageList().mode : 1;
    }

    /**
     * Flashes only the row whose message matches activity.msgEntity, 200 ms after bind, on a
     * Handler tied to the calling thread's looper. startFlashAnimation sets activity.highlighted,
     * so later refreshes do not flash again.
     */
    protected void highlightIfTarget() {
        ensureActivity();
        if (message != null && !activity.highlighted) {
            if (activity.msgEntity != null && message.isTheSame(activity.msgEntity)) {
                new Handler().postDelayed(BaseMessageItem.this::flashItem, 200);
            }
        }
    }

    private void flashItem() {
        startFlashAnimation();
    }

    /**
     * 开始闪动动画
     */
    public void startFlashAnimation() {
        if (contentRoot == null) {
            return;
        }

        activity.highlighted = true;

        if (animation != null && !animation.hasEnded()) {
            animation.cancel();
        }

        animation = new AlphaAnimation(1f, 0.2f);
        animation.setDuration(500);
        animation.setRepeatCount(4);
        animation.setRepeatMode(Animation.REVERSE);
        contentRoot.startAnimation(animation);
    }

    /**
     * Rebinds the same message through the full refresh path; it does nothing before the first
     * bind.
     */
    public void refreshMessage() {
        if (message != null) {
            refresh(message);
        }
    }

    /**
     * Any failure resolving the controller is printed, and a fresh empty map is returned, so puts
     * and removes made on it are not kept anywhere.
     */
    private Map<String, IMMessage> getSelectedMessages() {
        try {
            if (listView == null) {
                ensureActivity();
                listView = activity.getMessageFragment().getMessageList().getBatchController();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return listView != null ? listView.selectedMessages : new HashMap<>();
    }
}
