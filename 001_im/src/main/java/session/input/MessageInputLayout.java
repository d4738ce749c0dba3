/*
 * Drives a chat screen's bottom input bar: a text box with emoji, @mentions for team sessions, a
 * length cap and typing notices, a hold-to-record voice button, and the emoticon, actions and
 * voice panels. The constructor stores its inputs and runs setup, which finds the views, wires
 * listeners, numbers the actions and attaches the mention helper in that order. Panels are opened
 * by Runnables posted about 200 ms later on delayHandler, and each hide method removes the pending
 * Runnable so a quick toggle does not reopen a panel. Finished text, image, sticker and audio
 * messages all leave through container.listener.sendMessage, and screen results come back through
 * onActivityResult.
 */
package session.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.CustomNotificationConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.service.audiovideo.AVPluginHelper;
import com.netease.service.sip.SipPluginHelper;
import com.netease.service.sticker.IEmoticonSelectedListener;
import com.netease.service.sticker.IEmotionPickerView;
import com.netease.service.sticker.IStickerCollectionItem;
import com.netease.service.sticker.StickerPluginHelper;

import chat.MessageInputController;
import app.chat.item.MsgViewHolderNotification;
import app.log.LogHelper;
import msgext.MessageExtensionHelper;
import prefs.UserPreferences;
import app.welnofen.ui.TeamMsgReplyPrompt;
import util.StringUtil;
import app.ui.toast.ToastUtil;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.core.qiye.common.media.picker.model.MediaItem;
import im.yixin.core.qiye.common.media.picker.model.PickerContract;
import im.yixin.b.qiye.common.ui.views.IndicatorImageView;
import im.yixin.qiye.common.util.CollectionUtils2;
import im.yixin.qiye.common.util.PermissionFragment;
import im.yixin.qiye.common.util.PermissionHelper;
import im.yixin.qiye.common.util.AppScenePermission;
import im.yixin.qiye.common.util.AccountUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.module.selector.ContactSelectorUtils;
import im.yixin.qiye.module.selector.SelectorFactory;
import im.yixin.b.qiye.module.selector.activity.ContactSelectActivity;
import im.yixin.qiye.module.session.SessionHelper;
import im.yixin.qiye.module.session.SessionCustomization;
import im.yixin.app.qiye.module.session.actions.ActionItem;
import im.yixin.b.qiye.module.session.activity.PreviewImageQuickSendActivity;
import im.yixin.app.qiye.module.session.extension.EmojiAttachment;
import im.yixin.b.qiye.module.session.fragment.MessageFragment;
import im.yixin.qiye.module.session.helper.AtDataManager;
import im.yixin.qiye.module.session.helper.AtMentionHelper;
import im.yixin.qiye.module.session.helper.DraftCache;
import im.yixin.qiye.module.session.helper.MessageUtils;
import im.yixin.qiye.module.session.helper.ImageSendHelper;
import im.yixin.qiye.module.session.helper.MessageHelper;
import im.yixin.qiye.module.session.helper.QuicklyImagePicker;
import im.yixin.b.qiye.module.sticker.helper.MoonUtil;
import im.yixin.b.qiye.network.http.res.EmojiInfo;
import im.yixin.b.qiye.nim.NimKit;
import im.yixin.qiye.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * It is registered as the emoticon picker's listener in initViews and passed as the recorder
 * callback when the AudioRecorder is built, so picker and recording events arrive on these
 * override methods.
 */
public class MessageInputLayout implements IEmoticonSelectedListener, IAudioRecordCallback {

    /**
     * 控件
     */
    private View cancelSendIcon;
    /**
     * Created once in initImagePicker; the callers that dismiss it or load its thumbnail check it
     * for null first.
     */
    private QuicklyImagePicker imagePickerPanel;
    /**
     * Assigned in setup after initTextEdit has already added the watcher that uses it; the watcher
     * calls it only in Team sessions.
     */
    private AtMentionHelper mentionHelper;
    public String draftText;
    private TextWatcher inputWatcher;
    private TeamMsgReplyPrompt replyPanel;
    // True while input is forbidden (muted or disbanded team); recording is refused then.
    public boolean muted;
    /**
     * Created on first use and reused, so every hideAllPanels call posts the same Runnable
     * instance.
     */
    private Runnable hideAllPanelsTask;

    // 功能
    protected View actionsLayout;
    // 底部整体区域
    protected LinearLayout bottomLayout;

    // 文本
    protected EditText inputEdit;
    protected Button audioRecordButton;
    protected View playAudioLayout;
    protected FrameLayout switchLayout;
    protected View textMessageButton;
    protected View audioMessageButton;
    protected IndicatorImageView moreFunctionButton;
    protected View sendMessageButton; // 发送消息按钮
    protected IndicatorImageView emojiButton;
    protected View textMessageLayout;
    protected View forbiddenMask;

    // 语音
    protected View audioButton;
    protected View audioLayout;
    protected TextView audioText;
    protected ImageView audioImage;
    private SessionCustomization sessionOption;

    // 表情
    protected IEmotionPickerView emoticonPicker;
    protected View emoticonPickerView;
    protected AudioRecorder audioRecorder;
    private Chronometer recordTimer;
    private TextView timerTip;

    /**
     * 状态控制
     */
    private boolean recording = false; // 正在录音
    private boolean inCancelZone = false; // 滑动到取消位置
    private boolean pressed = false; // 按下
    /**
     * Cleared by hideKeyboard; the next showKeyboard then moves the cursor to the end of the text
     * once and sets it back to true, so later keyboard shows keep the cursor where it is.
     */
    private boolean selectionPending = true;
    /**
     * Reset to false whenever the actions layout is inflated, so initActions binds the actions to
     * the new layout exactly once.
     */
    private boolean actionsInflated = false;
    private boolean showSwitch = true;
    /**
     * Time in milliseconds of the last typing notice, used by sendTypingCommand to send at most
     * one per 5000 ms.
     */
    private long lastNotifyTime = 0L;
    /**
     * Bound to the looper of the constructing thread and handed to the quick image picker.
     */
    private Handler mainHandler = new Handler(Looper.myLooper());
    private boolean locked = false;
    public boolean panelExpanded = false;

    /**
     * One listener serves the text, audio, emoji, send and more buttons plus the reply panel. It
     * matches the view by identity first and, for the reply close button, by id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == textMessageButton) {
                showTextPanel(true);
            } else if (view == sendMessageButton) {
                sendText();
            } else if (view == audioMessageButton) {
                // Switching to voice input also makes any pending reply prompt visible again.
                if (replyPanel != null) {
                    replyPanel.setVisible(true);
                }
                showAudioInputMode();
            } else if (view == moreFunctionButton) {
                toggleActionsPanel();
            } else if (view == emojiButton) {
                toggleEmoticonPanel();
            } else if (R.id.iv_close_reply_panel == view.getId() && replyPanel != null) {
                replyPanel.clear();
            }
        }
    };

    /**
     * Posted with a delay by showEmoticonPanel and removed by hideEmoticonPanel, so a hide issued
     * inside the delay stops the panel from reappearing.
     */
    private Runnable showEmoticonTask = new Runnable() {
        @Override
        public void run() {
            emoticonPickerView.setVisibility(View.VISIBLE);
        }
    };

    private Runnable showAudioLayoutTask = new Runnable() {
        @Override
        public void run() {
            audioLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Besides showing the actions layout, it asks the image picker to load its thumbnail onto the
     * more button.
     */
    private Runnable showActionsTask = new Runnable() {
        @Override
        public void run() {
            actionsLayout.setVisibility(View.VISIBLE);
            showPickerHint();
        }
    };

    /**
     * Runs showKeyboard with expand set to true, so showing the keyboard this way also fires
     * onInputPanelExpand.
     */
    private Runnable showKeyboardTask = new Runnable() {
        @Override
        public void run() {
            showKeyboard(inputEdit, true);
        }
    };

    private MessageInputController container;
    private View rootView;
    private List<ActionItem> actions;
    private Handler delayHandler;

    /**
     * The fields are set before setup because setup reads container, rootView, actions and
     * showSwitch.
     */
    public MessageInputLayout(MessageInputController container, View rootView, List<ActionItem> actions, boolean showSwitch) {
        this.container = container;
        this.rootView = rootView;
        this.actions = actions;
        // Null entries are removed before setup numbers the actions, so each action's index is its
        // position in the cleaned list, which onActivityResult uses to find it.
        CollectionUtils2.removeNulls(actions);
        delayHandler = new Handler();
        this.showSwitch = showSwitch;
        setup();
    }

    public MessageInputLayout(MessageInputController container, View rootView, List<ActionItem> actions) {
        this(container, rootView, actions, true);
    }

    /**
     * The layout is inflated into bottomLayout only the first time. The flag is reset then so
     * initActions binds the new views, and on later calls initActions returns at once.
     */
    private void inflateActions() {
        if (actionsLayout == null) {
            View.inflate(container.activity, R.layout.nim_message_activity_actions_layout, bottomLayout);
            actionsLayout = rootView.findViewById(R.id.actionsLayout);
            actionsInflated = false;
        }
        initActions();
    }

    /**
     * Puts the bar in text mode: the emoticon and actions panels and the voice views are hidden,
     * and the keyboard is either shown 200 ms later or hidden at once.
     */
    private void showTextPanel(boolean showKeyboard) {
        hideEmoticonPanel();
        hideActionsPanel();
        audioLayout.setVisibility(View.GONE);
        audioRecordButton.setVisibility(View.GONE);
        inputEdit.setVisibility(View.VISIBLE);
        textMessageButton.setVisibility(View.GONE);
        audioMessageButton.setVisibility(View.VISIBLE);
        textMessageLayout.setVisibility(View.VISIBLE);
        if (showKeyboard) {
            delayHandler.postDelayed(showKeyboardTask, 200L);
        } else {
            hideKeyboard();
        }
    }

    /**
     * Any state other than GONE counts as open, so an INVISIBLE layout is hidden rather than
     * shown.
     */
    private void toggleActionsPanel() {
        if (actionsLayout != null && actionsLayout.getVisibility() != View.GONE) {
            hideActionsPanel();
        } else {
            showActionsPanel();
        }
    }

    private EmojiAttachment createStickerAttachment(IStickerCollectionItem item) {
        EmojiInfo info = new EmojiInfo();
        info.init(item);
        return new EmojiAttachment(info);
    }

    /**
     * Toggles the emoticon panel the same way: any visibility other than GONE counts as open.
     */
    private void toggleEmoticonPanel() {
        if (emoticonPickerView != null && emoticonPickerView.getVisibility() != View.GONE) {
            hideEmoticonPanel();
        } else {
            showEmoticonPanel();
        }
    }

    /**
     * Does nothing when not recording or when the finger stays on the same side of the cancel
     * line. The tip is redrawn only when the finger crosses the line, not on every move event.
     */
    private void cancelAudioRecord(boolean cancel) {
        if (!recording) {
            return;
        }
        if (inCancelZone == cancel) {
            return;
        }
        inCancelZone = cancel;
        updateTimerTip(cancel);
    }

    /**
     * Shows the send button only when the trimmed text is not empty and the box has focus;
     * otherwise the more button shows. For example, text made only of spaces shows the more
     * button.
     */
    private void updateSendButton(EditText editText) {
        if (!TextUtils.isEmpty(StringUtil.trim(editText.getText().toString())) && editText.hasFocus()) {
            moreFunctionButton.setVisibility(View.GONE);
            sendMessageButton.setVisibility(View.VISIBLE);
        } else {
            sendMessageButton.setVisibility(View.GONE);
            moreFunctionButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The cancel style uses a red background and the cancel icon and hides the timer; the normal
     * style clears the background with resource 0 and shows the timer again.
     */
    private void updateTimerTip(boolean cancel) {
        if (cancel) {
            timerTip.setText(R.string.recording_cancel_tip);
            timerTip.setBackgroundResource(R.drawable.nim_cancel_record_red_bg);
            recordTimer.setVisibility(View.INVISIBLE);
            cancelSendIcon.setVisibility(View.VISIBLE);
        } else {
            timerTip.setText(R.string.recording_cancel);
            timerTip.setBackgroundResource(0);
            recordTimer.setVisibility(View.VISIBLE);
            cancelSendIcon.setVisibility(View.GONE);
        }
        timerTip.postInvalidate();
    }

    /**
     * 群聊中输入 @ 时打开成员选择
     */
    private void checkAtInput(Editable editable, int selectionStart) {
        if (container.sessionType != SessionTypeEnum.Team) {
            return;
        }
        String text = editable.toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int index = selectionStart - 1;
        if (index < text.length() && selectionStart >= 1 && editable.charAt(index) == '@') {
            MessageInputController controller = container;
            ContactSelectActivity.start(controller.activity, SelectorFactory.createTeamSelfFilteredOption(controller.sessionId), 1001);
        }
    }

    /**
     * Acts only on a RevokeExtra body with non-empty content. The content replaces the current
     * selection, and its stored mentions are registered first, each moved by the insertion point.
     */
    private void insertRemoteText(Remote remote) {
        if (remote != null && remote.getBody() instanceof MsgViewHolderNotification.RevokeExtra) {
            // A selection of -1 (no cursor) is clamped to 0, so the text goes in at the start.
            int start = Math.max(inputEdit.getSelectionStart(), 0);
            int end = Math.max(inputEdit.getSelectionEnd(), 0);
            MsgViewHolderNotification.RevokeExtra body = (MsgViewHolderNotification.RevokeExtra) remote.getBody();
            String content = body.content;
            if (!TextUtils.isEmpty(content) && inputEdit != null) {
                if (container.sessionType == SessionTypeEnum.Team && !TextUtils.isEmpty(body.atDataListJson)) {
                    try {
                        JSONArray array = JSON.parseArray(body.atDataListJson);
                        int size = array.size();
                        for (int i = 0; i < size; i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            String uid = jsonObject.getString("uid");
                            // Stored locations are relative to the content, so they are shifted by
                            // the insertion start. For example, location 3 with the cursor at 10
                            // registers the mention at 10 + 3 = 13.
                            int location = jsonObject.getIntValue("location") + start;
                            String name = AtMentionHelper.getNickInTeam(uid, container.sessionId);
                            mentionHelper.addMention(location, AtMentionHelper.buildAtText(name), uid, name);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The helper is suspended just for this replace and then resumed, because the
                // mentions for this text were already registered at their final positions above.
                mentionHelper.setSuspended(true);
                inputEdit.getText().replace(Math.min(start, end), Math.max(start, end), content, 0, content.length());
                mentionHelper.setSuspended(false);
                delayHandler.postDelayed(showKeyboardTask, 200L);
            }
        }
    }

    /**
     * The pending show is removed before hiding, otherwise a show posted within the last 200 ms
     * would open the panel again.
     */
    private void hideActionsPanel() {
        delayHandler.removeCallbacks(showActionsTask);
        if (actionsLayout != null) {
            actionsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike showTextPanel, this only swaps the voice views for the text box. It leaves the
     * panels, the keyboard and textMessageLayout as they are.
     */
    private void resetToTextMode() {
        audioRecordButton.setVisibility(View.GONE);
        inputEdit.setVisibility(View.VISIBLE);
        textMessageButton.setVisibility(View.GONE);
        audioMessageButton.setVisibility(View.VISIBLE);
        audioLayout.setVisibility(View.GONE);
    }

    private void hideEmoticonPanel() {
        delayHandler.removeCallbacks(showEmoticonTask);
        if (emoticonPickerView != null) {
            emoticonPickerView.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Clearing this makes the next keyboard show put the cursor at the end of the text.
        selectionPending = false;
        // A pending delayed show is removed, otherwise it would bring the keyboard back just after
        // this hide.
        delayHandler.removeCallbacks(showKeyboardTask);
        ((InputMethodManager) container.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        inputEdit.clearFocus();
    }

    /**
     * The order matters: views must exist before listeners and the watcher are attached, and the
     * mention helper is attached to inputEdit only after the views are found.
     */
    private void setup() {
        initViews();
        initClickListeners();
        initTextEdit();
        initAudioRecordButton();
        int i = 0;
        // This runs before mentionHelper is assigned. It works only because clear is false, which
        // skips mentionHelper.clear().
        refreshInput(false);
        for (; i < actions.size(); i++) {
            if (actions.get(i) != null) {
                actions.get(i).setIndex(i);
                actions.get(i).setContainer(container);
            }
        }
        // Tells AtDataManager which session is open here.
        AtDataManager.getInstance().setIgnoredSessionId(container.sessionId);
        mentionHelper = AtMentionHelper.attach(inputEdit);
        initImagePicker();
    }

    /**
     * Binds the action list into the actions layout once per inflation; later calls do nothing
     * until inflateActions resets the flag.
     */
    protected void initActions() {
        if (actionsInflated) {
            return;
        }
        ActionsPanel.init(rootView, actions);
        actionsInflated = true;
    }

    /**
     * Asks for the microphone permission; the result goes to onAudioPermissionResult, which
     * creates the recorder when the permission is granted.
     */
    private void requestAudioPermission() {
        PermissionHelper.requestPermissions((FragmentActivity) container.activity,
                new AppScenePermission[]{AccountUtils.microphonePermission()}, 0,
                result -> onAudioPermissionResult(result));
    }

    /**
     * ******************************** 录音操作 ********************************
     */

    private void initAudioRecordButton() {
        // DOWN starts recording, MOVE updates the cancel zone, and UP or CANCEL ends the
        // recording, using the finger position to decide whether to cancel. Returning false on
        // DOWN when chat is not allowed means the listener gets no more events from that gesture;
        // otherwise true keeps them coming.
        audioButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The allowChat check is skipped while a recording is already running, so that
                    // recording can still be controlled.
                    if (!recording && !AVPluginHelper.allowChat(false)) {
                        return false;
                    }
                    pressed = true;
                    // The permission request runs before onStartRecording, which returns at once
                    // while audioRecorder is still null.
                    requestAudioPermission();
                    onStartRecording();
                } else if (event.getAction() != MotionEvent.ACTION_CANCEL && event.getAction() != MotionEvent.ACTION_UP) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        pressed = false;
                        cancelAudioRecord(isCancelled(view, event));
                    }
                } else {
                    pressed = false;
                    onEndRecording(isCancelled(view, event));
                }
                return true;
            }
        });
    }

    private void initClickListeners() {
        textMessageButton.setOnClickListener(clickListener);
        audioMessageButton.setOnClickListener(clickListener);
        emojiButton.setOnClickListener(clickListener);
        sendMessageButton.setOnClickListener(clickListener);
        moreFunctionButton.setOnClickListener(clickListener);
        replyPanel.setReplyClickListener(clickListener);
    }

    /**
     * The picked photo opens the quick-send preview screen; its result comes back with request
     * code 1002 and is handled in onActivityResult.
     */
    private void initImagePicker() {
        if (imagePickerPanel == null) {
            imagePickerPanel = new QuicklyImagePicker(container.activity, mainHandler, rootView, new QuicklyImagePicker.OnImagePickedListener() {
                @Override
                public void onPick(MediaItem photo) {
                    PreviewImageQuickSendActivity.start(container.activity, photo);
                }
            });
        }
    }

    /**
     * ****************************** 文字按钮 ***************************************
     */

    private void initTextEdit() {
        inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the EditText still handle the touch for focus and cursor
                // placement after the bar switches to text mode.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showTextPanel(true);
                }
                return false;
            }
        });

        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The hint is set again on every focus change, and the send or more button is
                // updated because updateSendButton depends on focus.
                inputEdit.setHint(AppCache.getString(R.string.auto_gen_stringid292));
                updateSendButton(inputEdit);
            }
        });

        inputWatcher = new TextWatcher() {
            // These fields carry the changed range and the direction of the edit from
            // onTextChanged into afterTextChanged.
            private int changeStart;
            private int changeCount;
            private boolean deleting = false;

            @Override
            public void afterTextChanged(Editable editable) {
                // Emoticon codes are replaced only in the range just changed, as recorded by
                // onTextChanged.
                MoonUtil.replaceEmoticons(container.activity, editable, changeStart, changeCount);
                int selectionEnd = inputEdit.getSelectionEnd();
                // The watcher removes itself so the deletes and setSelection below do not call it
                // again; it is added back before the button and typing updates.
                inputEdit.removeTextChangedListener(this);
                boolean truncated = false;
                int deleteStart;
                // 超出 2500 长度时删掉光标前多出的部分
                for (; StringUtil.countLength(editable.toString()) > 2500 && selectionEnd > 0; selectionEnd = deleteStart) {
                    deleteStart = selectionEnd - (StringUtil.countLength(editable.toString()) - 2500);
                    editable.delete(deleteStart, selectionEnd);
                    truncated = true;
                }
                inputEdit.setSelection(selectionEnd);
                if (container.sessionType == SessionTypeEnum.Team) {
                    // The @ check is skipped on deletions, so deleting back to an existing '@'
                    // does not open the member picker.
                    if (!deleting) {
                        checkAtInput(editable, inputEdit.getSelectionStart());
                    }
                    mentionHelper.deleteMention();
                }
                inputEdit.addTextChangedListener(this);
                updateSendButton(inputEdit);
                // Every edit, including a truncation, may send a typing notice; sendTypingCommand
                // limits how often.
                sendTypingCommand();
                if (truncated) {
                    ToastUtil.showText(container.activity, AppCache.getString(R.string.auto_gen_stringid293));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, replacing 3 characters with 1 gives before 3 and count 1, so
                // deleting is true.
                changeStart = start;
                changeCount = count;
                deleting = before > count;
                if (container.sessionType == SessionTypeEnum.Team) {
                    mentionHelper.onTextChanged(start, before, count);
                }
            }
        };
        inputEdit.addTextChangedListener(inputWatcher);
    }

    /**
     * Binds each view from rootView and gives the panels their starting state: text button hidden,
     * audio button shown, switch shown or hidden by showSwitch.
     */
    private void initViews() {
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.messageActivityBottomLayout);
        textMessageLayout = rootView.findViewById(R.id.textMessageLayout);
        textMessageButton = rootView.findViewById(R.id.buttonTextMessage);
        audioMessageButton = rootView.findViewById(R.id.buttonAudioMessage);
        moreFunctionButton = (IndicatorImageView) rootView.findViewById(R.id.buttonMoreFuntionInText);
        emojiButton = (IndicatorImageView) rootView.findViewById(R.id.emoji_button);
        sendMessageButton = rootView.findViewById(R.id.buttonSendMessage);
        inputEdit = (EditText) rootView.findViewById(R.id.editTextMessage);
        forbiddenMask = rootView.findViewById(R.id.forbiden_text);
        // 禁言遮罩吞掉所有触摸
        forbiddenMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        audioRecordButton = (Button) rootView.findViewById(R.id.audioRecord);
        audioButton = rootView.findViewById(R.id.audio_button);
        playAudioLayout = rootView.findViewById(R.id.layoutPlayAudio);
        recordTimer = (Chronometer) rootView.findViewById(R.id.timer);
        timerTip = (TextView) rootView.findViewById(R.id.timer_tip);
        cancelSendIcon = rootView.findViewById(R.id.cancel_send_icon);
        emoticonPickerView = rootView.findViewById(R.id.emoticon_picker_view);
        // The picker view is also cast to its picker interface, and this object is registered to
        // receive its selections.
        emoticonPicker = (IEmotionPickerView) emoticonPickerView;
        emoticonPicker.setListener(this);
        replyPanel = new TeamMsgReplyPrompt(container.activity, rootView);
        textMessageButton.setVisibility(View.GONE);
        audioMessageButton.setVisibility(View.VISIBLE);
        FrameLayout layout = (FrameLayout) rootView.findViewById(R.id.switchLayout);
        switchLayout = layout;
        if (showSwitch) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
        audioLayout = rootView.findViewById(R.id.audio_layout);
        audioImage = (ImageView) rootView.findViewById(R.id.audio_btn);
        audioText = (TextView) rootView.findViewById(R.id.audio_text);
        boolean extraFlag = container.extraFlag;
        // The more button's dot starts from the actions' own flags, and the emoji dot starts
        // cleared.
        refreshMoreIndicator();
        clearEmojiIndicator();
    }

    /**
     * 手指是否移到了按钮上方 40px 以外（取消发送）
     */
    private static boolean isCancelled(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float rawY = event.getRawY();
        boolean cancelled = true;
        if (!(rawY < location[1] - 40)) {
            cancelled = false;
        }
        LogHelper.info("InputPanel", String.valueOf(cancelled));
        return cancelled;
    }

    /**
     * A granted result builds the AAC recorder once with 59 as its limit and this object as
     * callback. A denial is passed on only when the result says isDataString, with -1 as the
     * denied grant code.
     */
    private void onAudioPermissionResult(PermissionFragment.PermissionResult result) {
        if (result.granted) {
            if (audioRecorder == null) {
                audioRecorder = new AudioRecorder(container.activity, RecordType.AAC, 59, this);
            }
        } else if (result.isDataString()) {
            PermissionHelper.processPermissionResults(container.activity, new String[]{"android.permission.RECORD_AUDIO"}, new int[]{-1},
                    AppCache.getString(R.string.permission_dialog_title), null);
        }
    }

    /**
     * The intent is only checked for null. The ids and names are read from ContactSelectorUtils
     * and each id is inserted only when both lists have the same size; the display name is looked
     * up again from the team, not taken from names.
     */
    private void onAtMemberSelected(Intent data, int resultCode) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        // Posts the keyboard show before the mentions are inserted, so the box is focused again
        // after the picker closes.
        delayHandler.postDelayed(showKeyboardTask, 200L);
        List ids = ContactSelectorUtils.getResultIds();
        List names = ContactSelectorUtils.getResultNames();
        if (ids.size() == names.size()) {
            int size = ids.size();
            for (int i = 0; i < size; i++) {
                insertAtMember((String) ids.get(i), container.sessionId);
            }
        }
    }

    /**
     * 停止录音
     */
    private void onEndRecording(boolean cancel) {
        if (audioRecorder == null) {
            return;
        }
        recording = false;
        container.activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioRecorder.completeRecord(cancel);
        audioText.setText(R.string.record_audio);
        audioImage.setImageResource(im.yixin.qiye.skinres.R.drawable.audio_icon);
        stopRecordTimer();
        inputEdit.setEnabled(true);
    }

    /**
     * 开始录音
     */
    private void onStartRecording() {
        if (audioRecorder == null) {
            return;
        }
        if (SipPluginHelper.isSipLineBusy()) {
            ToastUtil.showText(container.activity, AppCache.getString(R.string.auto_gen_stringid507));
            return;
        }
        container.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioRecorder.startRecord();
        inCancelZone = false;
        recording = true;
        // The pressed-state UI (end label, pressed icon, tip, timer, disabled text box) is applied
        // only while the finger is still down.
        if (!pressed) {
            return;
        }
        audioText.setText(R.string.record_audio_end);
        audioImage.setImageResource(im.yixin.qiye.skinres.R.drawable.audio_icon_pressed);
        updateTimerTip(false);
        startRecordTimer();
        inputEdit.setEnabled(false);
    }

    /**
     * A visible reply panel builds a reply message; otherwise the builder follows the session
     * type, with chat rooms using the chat-room builder. Team messages then get their mentions
     * attached.
     */
    private void sendText() {
        String text = StringUtil.formatSendText(inputEdit.getText().toString());
        IMMessage message;
        if (replyPanel != null && replyPanel.isShowing()) {
            message = replyPanel.buildReplyMessage(text, container.sessionId, container.sessionType);
        } else {
            SessionTypeEnum sessionType = container.sessionType;
            if (sessionType == SessionTypeEnum.ChatRoom) {
                message = ChatRoomMessageBuilder.createChatRoomTextMessage(container.sessionId, text);
            } else {
                message = MessageBuilder.createTextMessage(container.sessionId, sessionType, text);
            }
        }
        if (container.sessionType == SessionTypeEnum.Team) {
            mentionHelper.attachTo(message);
        }
        LocalAntiSpamResult result = NIMClient.getService(MsgService.class).checkLocalAntiSpam(text, "");
        // A local anti-spam operator of 2 refuses the message with a toast and keeps the text; 3
        // sends it flagged with setClientAntiSpam.
        if (result.getOperator() == 2) {
            ToastUtil.showGlobal("\u6d88\u606f\u5185\u5bb9\u5305\u542b\u654f\u611f\u8bcd\uff0c\u4e0d\u80fd\u53d1\u9001\u54e6");
            return;
        }
        if (result.getOperator() == 3) {
            message.setClientAntiSpam(true);
        }
        // The box and mentions are cleared only when the listener reports the message was sent.
        if (container.listener.sendMessage(message)) {
            refreshInput(true);
        }
    }

    /**
     * The chronometer base is set to now, so the timer counts from zero.
     */
    private void startRecordTimer() {
        playAudioLayout.setVisibility(View.VISIBLE);
        recordTimer.setBase(SystemClock.elapsedRealtime());
        recordTimer.start();
    }

    /**
     * A photo with no file path gets an error toast. Otherwise the single photo is wrapped in a
     * picker result intent, and each image file the helper returns is sent as an image message.
     */
    private void sendPhoto(MediaItem photo, boolean isOrigin) {
        if (photo != null && !TextUtils.isEmpty(photo.getFilePath())) {
            List<MediaItem> list = new ArrayList<>(1);
            list.add(photo);
            Intent intent = PickerContract.buildResultIntent(list, isOrigin);
            ImageSendHelper.handlePickerResult(container.activity, intent, new ImageSendHelper.ImageSendCallback() {
                @Override
                public void sendImage(File file, boolean isOrig, String md5) {
                    IMMessage message = MessageHelper.createImageMessage(container.sessionId, container.sessionType, file, file.getName());
                    Map<String, Object> map = MessageExtensionHelper.getRemoteExtension(message);
                    // The original file size is added to the remote extension only when the
                    // original image was chosen.
                    if (isOrig) {
                        map.put("orImageSize", file.length());
                    }
                    message.setRemoteExtension(map);
                    container.listener.sendMessage(message);
                }

                @Override
                public void sendVideo(File file, MediaItem photoInfo, String md5) {
                }
            });
            return;
        }
        Context context = container.activity;
        ToastUtil.showText(context, context.getString(R.string.picker_image_error));
    }

    /**
     * Passing true empties the text and the mentions; either way the send or more button is
     * updated for the current text.
     */
    private void refreshInput(boolean clear) {
        if (clear) {
            inputEdit.setText("");
            mentionHelper.clear();
        }
        updateSendButton(inputEdit);
    }

    /**
     * 单聊中最多每 5 秒通知对方一次“正在输入”
     */
    private void sendTypingCommand() {
        if (container.sessionId.equals(NimKit.getAccount())) {
            return;
        }
        SessionTypeEnum sessionType = container.sessionType;
        if (sessionType != SessionTypeEnum.Team && sessionType != SessionTypeEnum.ChatRoom && System.currentTimeMillis() - lastNotifyTime > 5000L) {
            lastNotifyTime = System.currentTimeMillis();
            CustomNotification notification = new CustomNotification();
            notification.setSessionId(container.sessionId);
            notification.setSessionType(container.sessionType);
            CustomNotificationConfig config = new CustomNotificationConfig();
            config.enablePush = false;
            config.enableUnreadCount = false;
            notification.setConfig(config);
            JSONObject object = new JSONObject();
            object.put("id", "1");
            notification.setContent(object.toString());
            NIMClient.getService(MsgService.class).sendCustomNotification(notification);
        }
    }

    /**
     * The layout is inflated and bound first so the delayed task has a view to show. The keyboard
     * and emoticon panel are hidden now and the actions panel appears 200 ms later.
     */
    private void showActionsPanel() {
        inflateActions();
        hideEmoticonPanel();
        hideKeyboard();
        audioLayout.setVisibility(View.GONE);
        delayHandler.postDelayed(showActionsTask, 200L);
        container.listener.onInputPanelExpand();
    }

    /**
     * The panel is made visible at once and the same show is also posted 200 ms later. The bar
     * switches to text mode with focus but no keyboard, and the emoji dot is cleared with the
     * opened state saved.
     */
    private void showEmoticonPanel() {
        hideKeyboard();
        hideActionsPanel();
        resetToTextMode();
        inputEdit.requestFocus();
        delayHandler.postDelayed(showEmoticonTask, 200L);
        emoticonPickerView.setVisibility(View.VISIBLE);
        emoticonPicker.show(this);
        container.listener.onInputPanelExpand();
        UserPreferences.setEmojiPanelOpened(true);
        clearEmojiIndicator();
    }

    /**
     * Focuses the box and moves the cursor to the end only if hideKeyboard ran since the last
     * show. The reply prompt is shown with the keyboard, and expand decides whether the listener
     * hears onInputPanelExpand.
     */
    private void showKeyboard(EditText editText, boolean expand) {
        editText.requestFocus();
        if (!selectionPending) {
            editText.setSelection(editText.getText().length());
            selectionPending = true;
        }
        ((InputMethodManager) container.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
        if (replyPanel != null) {
            replyPanel.setVisible(true);
        }
        if (expand) {
            container.listener.onInputPanelExpand();
        }
    }

    private void showPickerHint() {
        if (imagePickerPanel != null) {
            imagePickerPanel.loadThumbnail(moreFunctionButton);
        }
    }

    /**
     * Resetting the base after stopping means the next start counts from zero.
     */
    private void stopRecordTimer() {
        playAudioLayout.setVisibility(View.GONE);
        recordTimer.stop();
        recordTimer.setBase(SystemClock.elapsedRealtime());
    }

    /**
     * **************************** 语音布局 ********************************
     */

    private void showAudioInputMode() {
        audioRecordButton.setVisibility(View.VISIBLE);
        hideKeyboard();
        hideEmoticonPanel();
        hideActionsPanel();
        audioMessageButton.setVisibility(View.GONE);
        textMessageButton.setVisibility(View.VISIBLE);
        audioLayout.setVisibility(View.VISIBLE);
        container.listener.onInputPanelExpand();
    }

    /**
     * Does nothing until setup has attached the mention helper. The team nickname is inserted as a
     * mention, MessageFragment.isSelectingAt is reset, and the keyboard shows without firing the
     * expand callback.
     */
    public void insertAtMember(String account, String sessionId) {
        if (mentionHelper != null) {
            String name = AtMentionHelper.getNickInTeam(account, sessionId);
            mentionHelper.insertAt(account, name);
            MessageFragment.isSelectingAt = false;
            showKeyboard(inputEdit, false);
        }
    }

    public void clearEmojiIndicator() {
        emojiButton.setShowIndicator(false);
    }

    /**
     * Shows the dot when at least one non-null action asks for it; an empty list hides it.
     */
    public void refreshMoreIndicator() {
        Iterator<ActionItem> iterator = actions.iterator();
        boolean show;
        while (true) {
            if (!iterator.hasNext()) {
                show = false;
                break;
            }
            ActionItem action = iterator.next();
            if (action != null && action.isShowIndicator()) {
                show = true;
                break;
            }
        }
        moreFunctionButton.setShowIndicator(show);
    }

    public void closeReplyPanel() {
        if (replyPanel != null) {
            replyPanel.clear();
        }
    }

    /**
     * 收起所有面板，返回收起前是否有面板展开
     */
    public boolean collapse(boolean immediately) {
        boolean expanded;
        if (emoticonPickerView == null || emoticonPickerView.getVisibility() != View.VISIBLE) {
            if ((actionsLayout == null || actionsLayout.getVisibility() != View.VISIBLE) && audioLayout.getVisibility() != View.VISIBLE) {
                expanded = false;
            } else {
                expanded = true;
            }
        } else {
            expanded = true;
        }
        hideAllPanels(immediately);
        return expanded;
    }

    public LinearLayout getBottomLayout() {
        return bottomLayout;
    }

    /**
     * Hides the keyboard and all panels, returns to text mode and dismisses the image picker.
     * Without immediately, this waits the system double-tap timeout; with it, the task is still
     * posted and runs on a later turn of the looper.
     */
    public void hideAllPanels(boolean immediately) {
        if (hideAllPanelsTask == null) {
            hideAllPanelsTask = new Runnable() {
                @Override
                public void run() {
                    hideKeyboard();
                    hideActionsPanel();
                    hideEmoticonPanel();
                    resetToTextMode();
                    if (imagePickerPanel != null) {
                        imagePickerPanel.dismiss();
                    }
                }
            };
        }
        long delay = immediately ? 0L : ViewConfiguration.getDoubleTapTimeout();
        delayHandler.postDelayed(hideAllPanelsTask, delay);
    }

    public void atMessageSender(IMMessage message) {
        if (message.getSessionType() == SessionTypeEnum.Team
                && !TextUtils.equals(message.getFromAccount(), NimKit.getAccount())) {
            insertAtMember(message.getFromAccount(), message.getSessionId());
        }
    }

    /**
     * False before the recorder exists, i.e. before the microphone permission has been granted.
     */
    public boolean isRecording() {
        return audioRecorder != null && audioRecorder.isRecording();
    }

    /**
     * Code 1002 carries a quick-send photo and code 1001 a member-picker result, each handled
     * whatever resultCode says. Any other code is ignored unless RESULT_OK, then decoded to the
     * owning action.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1002 && data != null) {
            MediaItem photo = (MediaItem) data.getSerializableExtra("photo_info");
            boolean isOrigin = data.getBooleanExtra("photo_is_origin", false);
            if (photo != null) {
                sendPhoto(photo, isOrigin);
            }
            return;
        }
        // The selection result is read from ContactSelectorUtils, not from the intent passed here.
        // onAtMemberSelected checks RESULT_OK itself.
        if (requestCode == 1001) {
            onAtMemberSelected(ContactSelectorUtils.getResultIntent(), resultCode);
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 第 8~15 位是 action 序号 + 1，低 8 位是 action 自己的请求码
        int actionIndex = requestCode << 16 >> 24;
        if (actionIndex != 0) {
            int index = actionIndex - 1;
            if (index < 0 || index >= actions.size()) {
                LogHelper.e("MsgSendLayout", "request code out of actions' range");
                return;
            }
            ActionItem action = actions.get(index);
            if (action != null) {
                action.onActivityResult(requestCode & 0xff, resultCode, data);
            }
        }
    }

    /**
     * Non-empty text is stored in DraftCache with the mention JSON and the id of any reply being
     * shown, and a draft message is saved locally; empty text removes the draft.
     */
    public void saveDraft(List<IMMessage> messages) {
        String text = inputEdit.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            String replyMsgId;
            if (replyPanel != null && replyPanel.isShowing()) {
                replyMsgId = replyPanel.getMessageUuid();
            } else {
                replyMsgId = null;
            }
            DraftCache.getInstance().saveDraft(container.sessionId, text, SessionHelper.buildReplyContent(mentionHelper.toJson(), replyMsgId));
            LogHelper.info("MsgSendLayout", "save replyMsgId = " + replyMsgId + " to draft");
            IMMessage message = MessageUtils.createDraftMessage(container.sessionId, container.sessionType, text, System.currentTimeMillis());
            NIMClient.getService(MsgService.class).saveMessageToLocal(message, false);
        } else {
            DraftCache.getInstance().removeDraft(container.sessionId);
        }
    }

    /**
     * ******************************** 生命周期 ********************************
     */
    /** The screen is gone: drop the delayed keyboard and panel tasks. */
    public void detach() {
        // Removes every pending keyboard, panel and hide task so none runs after the screen is
        // gone.
        delayHandler.removeCallbacksAndMessages(null);
    }

    /**
     * An existing recorder is always told to end with cancel set to true, so leaving the screen
     * never sends a partial recording.
     */
    public void onPause() {
        if (audioRecorder != null) {
            onEndRecording(true);
        }
        if (imagePickerPanel != null) {
            imagePickerPanel.dismiss();
        }
        if (emoticonPicker != null) {
            emoticonPicker.onPause();
        }
    }

    /**
     * Returns true when the remote action was handled here, either by inserting the revoked text
     * or by refreshing the more-button dot.
     */
    public boolean onRemote(Remote remote) {
        if (remote.getAction() == 3045) {
            insertRemoteText(remote);
            return true;
        }
        if (remote.getAction() == 3046) {
            refreshMoreIndicator();
            return true;
        }
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.processPermissionResults(container.activity, permissions, grantResults, AppCache.getString(R.string.permission_dialog_title), null);
    }

    /**
     * Only the controller and the customization are replaced; views, listeners and actions set up
     * by the first controller are kept.
     */
    public void reload(MessageInputController container, SessionCustomization customization) {
        this.container = container;
        setCustomization(customization);
    }

    /**
     * ******************************** 表情 ********************************
     */

    @Override
    public void onCustomStickerSelected(IStickerCollectionItem item) {
        // The plus item opens the sticker collection editor with request code 1006; any other item
        // is sent at once as an emoji attachment message.
        if (StickerPluginHelper.isPlus(item)) {
            StickerPluginHelper.startStickerCollectionEditorActivity(rootView.getContext(), 1006);
        } else {
            EmojiAttachment attachment = createStickerAttachment(item);
            MessageInputController controller = container;
            MessageHelper.sendCustomMessage(controller.sessionId, controller.sessionType, attachment, controller);
        }
    }

    @Override
    public void onEmojiSelected(String key) {
        Editable text = inputEdit.getText();
        // The "/DEL" key sends a backspace key-down to the box instead of inserting text.
        boolean isDelete = "/DEL".equals(key);
        if (isDelete) {
            inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            int selectionStart = inputEdit.getSelectionStart();
            int selectionEnd = inputEdit.getSelectionEnd();
            if (selectionStart < 0) {
                selectionStart = 0;
            }
            // The key replaces the selected range, with both ends clamped at 0. For example, a
            // selection from 4 to 7 becomes the key, and with no cursor the key goes in at
            // position 0.
            text.replace(Math.min(selectionStart, Math.max(selectionEnd, 0)), Math.max(selectionStart, selectionEnd), key);
        }
    }

    /*--------------------录音回调-----------------------*/

    @Override
    public void onRecordCancel() {
    }

    @Override
    public void onRecordFail() {
    }

    @Override
    public void onRecordReachedMaxTime(int maxTime) {
        stopRecordTimer();
        audioRecorder.handleEndRecord(true, maxTime);
    }

    @Override
    public void onRecordReady() {
    }

    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {
    }

    @Override
    public void onRecordSuccess(File audioFile, long duration, RecordType recordType) {
        if (duration < 1000L) {
            ToastUtil.showRes(container.activity, R.string.audio_time_too_short);
            return;
        }
        MessageInputController controller = container;
        IMMessage message = MessageBuilder.createAudioMessage(controller.sessionId, controller.sessionType, audioFile, duration, "audio");
        container.listener.sendMessage(message);
    }

    @Override
    public void onStickerSelected(IStickerCollectionItem item) {
    }

    /**
     * A null customization is stored as is, and the picker's sticker setting stays unchanged.
     */
    public void setCustomization(SessionCustomization sessionOption) {
        this.sessionOption = sessionOption;
        if (sessionOption != null) {
            emoticonPicker.setWithSticker(sessionOption.withSticker);
        }
    }

    /**
     * Forbidding hides all panels at once and shows the touch-swallowing mask; allowing only
     * removes the mask.
     */
    public void setForbidden(boolean forbidden) {
        panelExpanded = forbidden;
        muted = forbidden;
        if (forbidden) {
            hideAllPanels(true);
            forbiddenMask.setVisibility(View.VISIBLE);
        } else {
            forbiddenMask.setVisibility(View.GONE);
        }
    }

    /**
     * A null text does nothing, but an empty one still clears the box. The mention JSON is parsed
     * after setText, and the bar then switches to text mode with the keyboard.
     */
    public void restoreDraft(String text, String atData) {
        if (text == null) {
            return;
        }
        inputEdit.setText(text);
        EditText editText = inputEdit;
        editText.setSelection(editText.getText().length());
        if (!TextUtils.isEmpty(atData)) {
            mentionHelper.parseFromJson(atData);
        }
        showTextPanel(true);
    }

    /**
     * Null does nothing. Otherwise the reply prompt gets the message and the bar switches to text
     * mode with the keyboard.
     */
    public void setReplyMessage(IMMessage message) {
        if (message == null) {
            return;
        }
        if (replyPanel != null) {
            replyPanel.setMessage(message);
        }
        showTextPanel(true);
    }

    public void setReplyPanelVisible(boolean visible) {
        if (replyPanel != null) {
            replyPanel.setVisible(visible);
        }
    }
}
