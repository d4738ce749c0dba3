/*
 * Drives a comment input bar for feed posts: an EditText with a send button, an emoji toggle, an
 * emoji picker and the soft keyboard. init binds the views and listeners and must run before any
 * other call, since it sets the Context, the Handler and the root view. showView or
 * showViewWithReply opens the bar for a feed or for a reply to a comment and restores any saved
 * draft. hideView saves the current text as a draft and resets the reply state through clearInput.
 * Subclasses supply onSend, and only a true result clears the field.
 */
package im.yixin.b.qiye.module.teamsns.util;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.netease.service.contact.ContactPluginHelper;
import com.netease.service.sticker.IEmoticonSelectedListener;
import com.netease.service.sticker.IEmotionPickerView;

import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.sticker.helper.MoonUtil;
import im.yixin.b.qiye.module.teamsns.model.TSBaseFeed;
import im.yixin.b.qiye.module.teamsns.model.TSComment;
import im.yixin.b.qiye.module.teamsns.model.TSFeed;
import im.yixin.qiye.R;

import java.util.HashMap;
import java.util.Map;

import app.util.StringUtils;

import app.ui.toast.ToastUtil;

public abstract class CommonInputHelper implements IEmoticonSelectedListener {
    /**
     * Delay in milliseconds for both the show and the hide of the emoji panel posted on uiHandler.
     */
    private static final int SHOW_LAYOUT_DELAY = 200;
    protected View messageInputBar; // 输入框的容器 包含输入框、发表按钮
    protected View emojiButtonInInputBar;
    protected View sendMessageButtonInInputBar;
    protected EditText messageEditText;

    // emoji
    protected IEmotionPickerView emoticonPickerView;

    protected int pos;// 发送帖子时所处的顶层item的位置
    protected TSFeed curFeed;
    /**
     * 0 means the comment is not a reply.
     */
    protected long mReplyUid = 0;// 发送帖子时回复的uid
    /**
     * Starts at -1 and clearInput sets it to 0; only a value above 0 makes hideView store the
     * draft under the comment id.
     */
    protected long mReplyCommentId = -1;

    private Context mContext;
    private Handler uiHandler;

    private View view;

    private boolean isKeyboardShowed = true;

    // 本地内存缓存帖子的输入评论内容
    private Map<Long, String> mCommentDraftCache = new HashMap<Long, String>();

    /**
     * Opens the keyboard for messageEditText; hideInputMethod removes it if it is still pending.
     */
    private Runnable showTextRunnable = new Runnable() {
        @Override
        public void run() {
            showInputMethod(messageEditText);
        };
    };

    /**
     * Shows the picker and registers this helper as its listener, so picks arrive in
     * onEmojiSelected; posted by showEmojiLayout and removed by hideEmojiLayout.
     */
    private Runnable showEmojiRunnable = new Runnable() {
        @Override
        public void run() {
            emoticonPickerView.setVisibility(View.VISIBLE);
            emoticonPickerView.show(CommonInputHelper.this);
        };
    };
    /**
     * Cursor position captured on each touch-down in the text field.
     */
    private int curSelectIndex = 0;

    /**
     * Routes clicks from the send and emoji buttons, the only views it is attached to.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            if (view == sendMessageButtonInInputBar) {
                onTextMessageSendButtonPressed();
            } else if (view == emojiButtonInInputBar) {
                toggleEmojiLayout();
            }
        }
    };

    /**
     * Makes the bar visible, focuses the field and shows the keyboard, then loads the draft stored
     * under the feed id. A feed with no draft sets null text, which empties the field, and a
     * non-empty draft puts the cursor at its end. Before init the view is null and nothing
     * happens.
     */
    public void showView(int pos, TSFeed feed) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        this.pos = pos;
        curFeed = feed;

        showInputMethod(messageEditText);

        if (curFeed != null) {
            String value = mCommentDraftCache.get(curFeed.getId());
            messageEditText.setText(value);
            if (!TextUtils.isEmpty(value)) {
                messageEditText.setSelection(value.length());
            }
        }
    }

    /**
     * Works like the two-argument form, but the draft key is the given id, even with a null feed.
     * showViewWithReply passes a comment id here, so comment drafts and feed drafts share one map.
     */
    public void showView(int pos, TSFeed feed, long id) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        this.pos = pos;
        curFeed = feed;

        showInputMethod(messageEditText);

        String value = mCommentDraftCache.get(id);
        messageEditText.setText(value);
        if (!TextUtils.isEmpty(value)) {
            messageEditText.setSelection(value.length());
        }
    }

    /**
     * The send button shows only when the text holds something besides whitespace and the field
     * has focus; text of only spaces, or unfocused text, hides it.
     */
    private void checkSendButtonEnable(EditText editText) {
        if (!TextUtils.isEmpty(StringUtils.removeWhitespace(editText.getText().toString()))
                && editText.hasFocus()) {
            sendMessageButtonInInputBar.setVisibility(View.VISIBLE);
        } else {
            sendMessageButtonInInputBar.setVisibility(View.GONE);
        }
    }

    /**
     * Draft key for the current feed, -1 without one, which callers skip through their > 0 checks.
     */
    private long findDraftCahceId() {
        return curFeed != null ? curFeed.getId() : -1;
    }

    private void hideEmojiLayout() {
        // Removing a pending show first stops a show queued moments earlier from reopening the
        // panel after this hide; the hide is also delayed by SHOW_LAYOUT_DELAY.
        uiHandler.removeCallbacks(showEmojiRunnable);
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (emoticonPickerView != null) {
                    emoticonPickerView.setVisibility(View.GONE);
                }
            }
        }, SHOW_LAYOUT_DELAY);
    }

    private void initInputBarListener() {
        emojiButtonInInputBar.setOnClickListener(clickListener);
        sendMessageButtonInInputBar.setOnClickListener(clickListener);
        emoticonPickerView.setWithSticker(false);
    }

    private void initTextEdit() {
        messageEditText.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        messageEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Records the cursor and switches to the keyboard. Returning false lets the
                // EditText still handle the touch, so cursor placement and focus work as usual.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    curSelectIndex = messageEditText.getSelectionStart();
                    switchToTextLayout(true);
                }
                return false;
            }
        });

        messageEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus, for example through clearFocus in hideInputMethod, hides the send
                // button.
                checkSendButtonEnable(messageEditText);
            }
        });

        messageEditText.addTextChangedListener(new TextWatcher() {
            private int start;
            private int count;
            private boolean isDelete = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int st, int b, int c) {
                // Keeps the start and the inserted count of the latest change for
                // afterTextChanged; b > c marks a deletion.
                start = st;
                count = c;
                isDelete = (b > c);
            }

            @Override
            public void afterTextChanged(Editable s) {

                checkSendButtonEnable(messageEditText);
                // Only the newly inserted range, start to start + count, is passed to
                // MoonUtil.replaceEmoticons.
                MoonUtil.replaceEmoticons(mContext, s, start, count);
                int editEnd = messageEditText.getSelectionEnd();
                // The watcher detaches itself while trimming so its own deletions do not call it
                // again, and it reattaches afterwards.
                messageEditText.removeTextChangedListener(this);

                // Trims text beyond 700 by StringUtils.safeLength, deleting the overflow just
                // before the cursor so the newest input is cut. Example: length 705 with the
                // cursor at 300 deletes positions 295 to 300 and leaves the cursor at 295. The
                // loop repeats while the length still exceeds 700 and the cursor is above 0.
                while (StringUtils.safeLength(s.toString()) > 700 && editEnd > 0) {
                    int len = StringUtils.safeLength(s.toString()) - 700;
                    s.delete(editEnd - len, editEnd);
                    editEnd = editEnd - len;
                }
                messageEditText.setSelection(editEnd);
                messageEditText.addTextChangedListener(this);
            }
        });
    }

    private void initViews() {

        // All lookups search inside the view passed to init; the picker view must implement
        // IEmotionPickerView for the cast to succeed.
        messageInputBar = view.findViewById(R.id.textMessageLayout);

        // input bar
        emojiButtonInInputBar = view.findViewById(R.id.emoji_button);
        sendMessageButtonInInputBar = view.findViewById(R.id.buttonSendMessage);
        messageEditText = (EditText) view.findViewById(R.id.editTextMessage);
        emoticonPickerView = (IEmotionPickerView) view.findViewById(R.id.emoticon_picker_view);

        // The empty listener makes the root view clickable, so taps on its blank area end there.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 消费点击事件
            }
        });
    }

    private void onTextMessageSendButtonPressed() {
        // Without network a toast is shown and the text is kept for another try.
        if (!NetworkUtils2.isNetworkAvailable(mContext)) {
            ToastUtil.showToast(mContext, R.string.download_picture_fail);
            return;
        }

        // A true result clears the field, and restoreText then refreshes the send button.
        if (onSend(messageEditText.getText().toString())) {
            restoreText(true);
        }
    }

    /**
     * 恢复输入框初始状态
     * 
     * @param clearText 是否清除输入框内的文本内容
     */
    private void restoreText(boolean clearText) {

        if (clearText) {
            messageEditText.setText("");
        }

        checkSendButtonEnable(messageEditText);
    }

    protected abstract boolean onSend(String s);

    /**
     * 呼出表情选择
     */
    private void showEmojiLayout() {
        // The keyboard is closed first, then focus is requested back after hideInputMethod cleared
        // it, so the send button can reappear for existing text.
        hideInputMethod();

        messageEditText.requestFocus();
        uiHandler.postDelayed(showEmojiRunnable, SHOW_LAYOUT_DELAY);
    }

    /**
     * 显示软键盘
     */
    private void showInputMethod(EditText editText) {
        // Focus comes first so the keyboard attaches to this field; resetting the selection to its
        // start collapses any selected range.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
        editText.setSelection(editText.getSelectionStart());
    }

    /**
     * 切换表情面板
     */
    private void toggleEmojiLayout() {
        // An INVISIBLE picker counts as shown, so only GONE leads to the show path.
        if (emoticonPickerView != null && emoticonPickerView.getVisibility() != View.GONE) {
            hideEmojiLayout();
        } else {
            showEmojiLayout();
        }
    }

    /**
     * With isDraft true, the draft is removed under commentUid when it is above 0, otherwise under
     * the current feed id. In every case the text, hint, reply target and current feed are reset;
     * hideView passes false so the draft it just saved survives.
     */
    public void clearInput(boolean isDraft, long commentUid) {
        if (isDraft) {
            if (commentUid > 0) {
                mCommentDraftCache.remove(commentUid);
            } else {
                if (findDraftCahceId() > 0) {
                    mCommentDraftCache.remove(findDraftCahceId());
                }
            }
        }
        messageEditText.setText(null);
        mReplyUid = 0;
        mReplyCommentId = 0;
        curFeed = null;
        messageEditText.setHint("");
    }

    public View getView() {
        return view;
    }

    public void hideInputMethod() {
        // Also removes a pending showTextRunnable; clearFocus lets the focus listener hide the
        // send button.
        isKeyboardShowed = false;
        uiHandler.removeCallbacks(showTextRunnable);
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
        messageEditText.clearFocus();
    }

    public void hideView() {
        if (view == null) {
            return;
        }
        view.setVisibility(View.GONE);
        hideEmojiLayout();
        hideInputMethod();

        // The trimmed text is saved before clearInput wipes it: under the reply comment id when
        // replying, otherwise under the feed id. With neither above 0 the text is dropped. Empty
        // text is stored too and replaces an older draft.
        String value = messageEditText.getText().toString().trim();
        if (mReplyCommentId > 0) {
            mCommentDraftCache.put(mReplyCommentId, value);
        } else {
            if (findDraftCahceId() > 0) {
                mCommentDraftCache.put(findDraftCahceId(), value);
            }
        }
        clearInput(false, -1);
    }

    /**
     * Order matters: the views must be found before listeners are attached, and restoreText(false)
     * then sets the first send button state without touching the text. The Handler binds to the
     * calling thread's Looper, so posted panel updates run on whichever thread called init.
     */
    public void init(View view, Context context) {

        mContext = context;
        this.view = view;
        uiHandler = new Handler();
        initViews();
        initInputBarListener();
        initTextEdit();
        restoreText(false);
    }

    public boolean isViewShow() {
        // Requires init to have set the view.
        return view.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onEmojiSelected(String key) {

        Editable mEditable = messageEditText.getText();

        // The picker's delete key is sent as a DEL key press, so the field removes a character the
        // same way the keyboard would.
        if ("/DEL".equals(key)) {
            messageEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_DEL));
        } else {
            int start = messageEditText.getSelectionStart();
            int end = messageEditText.getSelectionEnd();
            // Negative selection values are clamped to 0, and min and max put them in order, since
            // the start can follow the end after a backwards selection. The replacement passes
            // through the TextWatcher, so emoticon replacement and the 700 limit still apply.
            start = (start < 0 ? 0 : start);
            end = (end < 0 ? 0 : end);
            mEditable.replace(Math.min(start, end), Math.max(start, end), key);
        }

    }

    public void showViewWithReply(TSComment pComment, int pos, TSFeed feed) {
        if (pComment == null) {
            return;
        }
        // The reply target is set before showView so that hideView later saves the draft under the
        // comment id.
        mReplyUid = pComment.getUid();
        mReplyCommentId = pComment.getId();

        // The hint is a fixed string resource followed by the replied user's name, looked up by
        // the uid as a string.
        String replayName = ContactPluginHelper.getUserName("" + mReplyUid);
        messageEditText.setHint(AppCache.getString(R.string.auto_gen_stringid331) + replayName);

        showView(pos, feed, pComment.getId());
    }

    /**
     * 切换到文本输入布局
     */
    public void switchToTextLayout(boolean needShowInput) {
        // Always shows the input bar and hides the emoji panel; needShowInput chooses between
        // opening and closing the keyboard, and touches on the field pass true.
        messageInputBar.setVisibility(View.VISIBLE);

        if (needShowInput) {
            showInputMethod(messageEditText);
        } else {
            hideInputMethod();
        }
        hideEmojiLayout();
    }
}
