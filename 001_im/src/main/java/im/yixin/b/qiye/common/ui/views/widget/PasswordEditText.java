/*
 * Implements a password field whose right compound drawable is an eye icon that switches between
 * masked and plain text. initPasswordToggle loads and sizes both icons, starts masked, sets the
 * starting icon, and installs a touch listener and a text watcher. After each edit the watcher
 * posts updateRightIcon, so the icon shows only while text is present. A tap in the icon zone
 * flips passwordHidden, swaps the transformation method and redraws the icon for the new state.
 * The three right-icon methods override the base class's versions.
 */
package im.yixin.b.qiye.common.ui.views.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import im.yixin.b.qiye.common.ui.views.widget.materialedittext.MaterialEditText;
import im.yixin.qiye.R;

public class PasswordEditText extends MaterialEditText {
    /**
     * Shown while the password is masked; its intrinsic width also sets the tap zone in both
     * states.
     */
    protected Drawable hideIcon;
    /**
     * Shown while the password is visible as plain text.
     */
    protected Drawable showIcon;

    private boolean passwordHidden = true;  // 是否隐藏密码

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPasswordToggle();
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPasswordToggle();
    }

    /**
     * Returns false on every path, so the EditText still receives the event for focus and cursor
     * placement.
     */
    private boolean onIconTouch(View v, MotionEvent event) {
        if (getCompoundDrawables()[2] == null) return false;

        if (event.getAction() != MotionEvent.ACTION_UP) return false;

        // Example: width 500, right padding 16 and icon width 48 means only taps with x above 436
        // toggle.
        if (event.getX() > getWidth() - getPaddingRight() - hideIcon.getIntrinsicWidth()) {
            passwordHidden = !passwordHidden;
            // 切换显示&隐藏密码
            if (passwordHidden) {
                setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                // HideReturnsTransformationMethod shows the characters as typed instead of masking
                // them.
                setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            // The right icon depends on passwordHidden, so it is redrawn after each toggle.
            showRightIcon();
        }
        return false;
    }

    @Override
    public void updateRightIcon() {
        if (TextUtils.isEmpty(getText().toString())) {
            hideRightIcon();
        } else {
            showRightIcon();
        }
    }

    @Override
    public void hideRightIcon() {
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
    }

    @SuppressLint("ClickableViewAccessibility")
    void initPasswordToggle() {
        hideIcon = getResources().getDrawable(R.drawable.password_hide);
        hideIcon.setBounds(0, 0, hideIcon.getIntrinsicWidth(), hideIcon.getIntrinsicHeight());

        showIcon = getResources().getDrawable(R.drawable.password_show);
        showIcon.setBounds(0, 0, showIcon.getIntrinsicWidth(), showIcon.getIntrinsicHeight());
        // Starts masked to match the initial passwordHidden value of true.
        setTransformationMethod(PasswordTransformationMethod.getInstance());

        // With empty text this removes the icon, so the touch handler ignores taps until something
        // is typed.
        updateRightIcon();
        setOnTouchListener((view, motionEvent) -> {
            return onIconTouch(view, motionEvent);
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Posted to run after the edit completes, and only while the view is enabled, as
                // in the clearable field.
                post(new Runnable() {
                    public void run() {
                        if (isEnabled()) {
                            updateRightIcon();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void showRightIcon() {
        // The icon reflects the current state: hideIcon while masked, showIcon while the text is
        // visible.
        if (passwordHidden) {
            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                    hideIcon, getCompoundDrawables()[3]);
        } else {
            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                    showIcon, getCompoundDrawables()[3]);
        }
    }
}
