/*
 * Adds a clear icon to an AppCompat edit field and passes its text events on to a list of
 * listeners. Focus changes and every text change call updateRightIcon, which puts the icon in the
 * right compound slot only while the field is focused and not empty. A touch lifted over the icon
 * clears the text itself when no listener is registered; otherwise clearing is left to each
 * listener's onClearText. init captures the background and hint colours so they can be restored
 * later.
 */
package im.yixin.b.qiye.common.ui.views.widget.materialedittext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

import im.yixin.qiye.R;

/**
 * Input field with a clear icon in the right compound slot, shown while it has focus and text.
 * Touching the icon asks the listeners to clear the field (onClearText); with no listener it
 * clears itself. Text changes are passed on to the listeners.
 */
public class MaterialEditText extends AppCompatEditText {

    public interface MaterialEditTextListener extends TextWatcher {
        void onClearText(EditText editText);
    }

    /**
     * Called in insertion order; the add methods accept the same listener twice, and it then hears
     * every event twice.
     */
    private final List<MaterialEditTextListener> listeners = new ArrayList<>();

    private Drawable clearIcon;

    /** The background, which draws the underline (divider). */
    private Drawable divider;

    /**
     * Hint colours at construction; setHintInactive returns to these whatever was set later.
     */
    private ColorStateList defaultHintColors;

    private boolean hintEnabled = true;

    public MaterialEditText(Context context) {
        super(context);
        init();
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        // Kept so setDividerVisibility(true) can put back the background that
        // setDividerVisibility(false) removed.
        divider = getBackground();
        defaultHintColors = getHintTextColors();
        clearIcon = getResources().getDrawable(R.drawable.edittext_clear);
        // Drawables given to setCompoundDrawables need explicit bounds; this uses the icon's
        // natural size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // A view holds one touch listener and one focus listener, so setting others from outside
        // replaces the clear and icon handling set here.
        setOnTouchListener((v, event) -> {
            Drawable right = getCompoundDrawables()[2];
            // The identity check makes the tap count only while the icon is shown. Hit area
            // example: width 600, right padding 20 and an icon 40 wide give x above 540.
            if (right == clearIcon && event.getAction() == MotionEvent.ACTION_UP
                    && event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
                if (listeners.isEmpty()) {
                    // Clearing fires afterTextChanged, which hides the icon again.
                    setText("");
                }
                for (MaterialEditTextListener l : listeners) {
                    l.onClearText(this);
                }
            }
            // Returning false lets the field handle the touch as usual, such as placing the
            // cursor.
            return false;
        });
        setOnFocusChangeListener((v, hasFocus) -> updateRightIcon());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                for (MaterialEditTextListener l : listeners) {
                    l.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                for (MaterialEditTextListener l : listeners) {
                    l.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateRightIcon();
                for (MaterialEditTextListener l : listeners) {
                    l.afterTextChanged(s);
                }
            }
        });
    }

    public void addEditTextListener(MaterialEditTextListener listener) {
        listeners.add(listener);
    }

    public void addTextChangeListener(MaterialEditTextListener listener) {
        addEditTextListener(listener);
    }

    public void addTextListener(MaterialEditTextListener listener) {
        addEditTextListener(listener);
    }

    public void setEditTextListener(MaterialEditTextListener listener) {
        // Drops every listener, including those added through the add methods.
        listeners.clear();
        addEditTextListener(listener);
    }

    public void updateRightIcon() {
        if (hasFocus() && !TextUtils.isEmpty(getText())) {
            showRightIcon();
        } else {
            hideRightIcon();
        }
    }

    public void showRightIcon() {
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], clearIcon, d[3]);
    }

    public void hideRightIcon() {
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], null, d[3]);
    }

    /** With the hint state off, setHintActive() leaves the hint as it is. */
    public void setHintEnabled(boolean enabled) {
        hintEnabled = enabled;
        // Turning the hint state off also removes any highlight already applied.
        if (!enabled) {
            setHintInactive();
        }
    }

    /** Highlights the hint (in the text colour). */
    public void setHintActive() {
        if (hintEnabled) {
            setHintTextColor(getCurrentTextColor());
        }
    }

    public void setHintInactive() {
        setHintTextColor(defaultHintColors);
    }

    /** Clears the error and the hint highlight. */
    public void clearInputState() {
        setError(null);
        setHintInactive();
    }

    public void setDividerVisibility(boolean visible) {
        setBackground(visible ? divider : null);
    }
}
