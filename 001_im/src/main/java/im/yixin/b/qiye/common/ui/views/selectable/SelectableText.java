package im.yixin.b.qiye.common.ui.views.selectable;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Message text that can enter selection mode: the whole text is selected with the system handles,
 * and the copy action hands the selected part to the copy listener instead of the clipboard code
 * of the platform.
 */
public class SelectableText extends AppCompatTextView {

    public interface OnCopyListener {
        void onCopy(String content);
    }

    private OnCopyListener copyListener;

    public SelectableText(Context context) {
        super(context);
    }

    public SelectableText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if (item.getItemId() == android.R.id.copy && copyListener != null) {
                    int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
                    int end = Math.max(getSelectionStart(), getSelectionEnd());
                    copyListener.onCopy(getText().subSequence(start, end).toString());
                    mode.finish();
                    return true;
                }
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                resetSelection();
            }
        });
    }

    public void setOnCopyListener(OnCopyListener listener) {
        copyListener = listener;
    }

    public void setSelectionColor(int color) {
        setHighlightColor(color);
    }

    /** Colour of the selection handles (from Android 10; earlier versions keep the theme's). */
    public void setHandleColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextSelectHandle(new ColorDrawable(color));
        }
    }

    /** Enters selection mode with the whole text selected. */
    public void startSelection() {
        setTextIsSelectable(true);
        requestFocus();
        if (getText() instanceof Spannable) {
            Selection.selectAll((Spannable) getText());
        }
    }

    /** Leaves selection mode. */
    public void resetSelection() {
        if (isTextSelectable()) {
            setTextIsSelectable(false);
        }
    }
}
