/*
 * Extends the clearable EditText to undo any edit of two or more characters after which
 * EmojiChecker.containsEmoji reports true for the whole text. beforeTextChanged saves the text and
 * cursor end, and onTextChanged puts that snapshot back when the check hits. The restoring flag
 * marks the restore's own setText: its nested callbacks neither overwrite the snapshot nor check
 * again, and its onTextChanged clears the flag.
 */
package im.yixin.b.qiye.common.ui.views.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import im.yixin.qiye.common.util.EmojiChecker;

/**
 * 禁止输入表情的EditText
 */
public class NoEmojiClearableEditText extends ClearableEditText implements TextWatcher {
    private Context context;

    private boolean restoring;  // 是否撤销输入
    private String lastText;    // 上次文本内容
    private int lastSelection;  // 光标位置
    private boolean watcherSuppressed = false;  // 是否移除输入监听

    public NoEmojiClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        registerWatcher();
    }

    public NoEmojiClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        registerWatcher();
    }

    /**
     * 注册输入监听
     */
    private void registerWatcher() {
        addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!restoring) {
            lastSelection = getSelectionEnd();
            lastText = s.toString();
        }
    }

    /**
     * Removes or re-adds this object as its own text watcher; while suppressed, no snapshot is
     * taken and nothing is checked.
     */
    public void setWatcherSuppressed(boolean watcherSuppressed) {
        this.watcherSuppressed = watcherSuppressed;
        if (watcherSuppressed) {
            removeTextChangedListener(this);
        } else {
            addTextChangedListener(this);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (watcherSuppressed) {
            return;
        }

        if (!restoring) {

            // ignore single key event
            if (count >= 2) {
                try {
                    CharSequence addedText = s.subSequence(start, start + count);
                    if (EmojiChecker.containsEmoji(s.toString())) {
                        // remove recent inputed text block, restore last text
                        restoring = true;
                        setText(lastText);

                        // set selection
                        Editable editable = getText();
                        if (editable instanceof Spannable) {
                            Spannable spannable = editable;
                            // Returns the cursor to the end position it had before the rejected
                            // edit.
                            Selection.setSelection(spannable, lastSelection);
                        }

                    }
                } catch (Exception e) {
                }

            }

        } else {
            restoring = false;
        }
    }
}
