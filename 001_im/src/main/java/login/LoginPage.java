/*
 * Base controller that binds the login layout of a TActionBarActivity to a LoginViews holder and
 * lets each subclass reconfigure texts, visibilities and limits. The constructor looks up the
 * views and installs listeners, and subclasses then call the setters from their own initView.
 * Input events go from the MaterialEditText to overridable hooks. Next-button clicks and editor
 * actions go to one OnInputActionListener, with the page mode stored as the button tag. A loading
 * flag, set by startLoading and cleared by stopLoading or a cancelable back press, disables the
 * input and the next button, and isIdle reports its opposite.
 */
package login;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.views.widget.materialedittext.MaterialEditText;
import im.yixin.qiye.R;

public class LoginPage implements View.OnClickListener {
    /**
     * Holds the activity's views once findViews has looked them up; every field is null before
     * that.
     */
    public static class LoginViews {
        public TextView title;
        public TextView hint1;
        public TextView hint2;
        public TextView bottomLeft;
        public TextView protocol;
        public MaterialEditText accountInput;
        public TextView nextButton;
        public TextView networkError;
        public TextView errorHint;
        public ProgressBar progressBar;
    }

    public LoginViews views;
    public TActionBarActivity activity;

    /**
     * Page mode passed in by the subclass constructor, 0 to 6 as in LoginPageFactory; it is
     * attached to the next button as a tag on each click.
     */
    private int mode;

    private boolean loading = false;
    /**
     * Whether a back press during loading may cancel it; changed only by configureCancel.
     */
    private boolean cancelable = true;

    private OnCancelListener cancelListener;
    private OnInputActionListener inputListener;

    LoginPage(TActionBarActivity activity, int mode) {
        this.activity = activity;
        this.views = new LoginViews();
        this.mode = mode;
        // Views must be found first, because setupFocusListeners works on views.accountInput.
        findViews();
        setupFocusListeners();
    }

    public void findViews() {
        TActionBarActivity act = this.activity;
        RelativeLayout nextLayout = (RelativeLayout) act.findViewById(R.id.login_layout_next);
        nextLayout.setOnClickListener(this);
        RelativeLayout inputLayout = (RelativeLayout) act.findViewById(R.id.layout_login_main);
        inputLayout.setOnClickListener(this);
        // activity_login is the main login screen's layout too: these pages show their part of it instead of that screen's
        inputLayout.setVisibility(View.VISIBLE);
        act.findViewById(R.id.ll_login_main).setVisibility(View.GONE);
        LinearLayout layout = (LinearLayout) act.findViewById(R.id.login_layout_2);
        layout.setOnClickListener(this);
        ScrollView sv = (ScrollView) act.findViewById(R.id.sv_login_main);
        sv.setOnClickListener(this);
        sv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboard();
                // Returning false leaves the touch unconsumed, so the scroll view still scrolls
                // after the keyboard is hidden.
                return false;
            }
        });

        views.title = (TextView) act.findViewById(R.id.login_txt_title);
        views.hint1 = (TextView) act.findViewById(R.id.login_txt_hint1);
        views.hint2 = (TextView) act.findViewById(R.id.login_txt_hint2);
        views.bottomLeft = (TextView) act.findViewById(R.id.login_txt_bottom_left);
        views.protocol = (TextView) act.findViewById(R.id.login_txt_protocol);
        views.networkError = (TextView) act.findViewById(R.id.login_txt_network_disconnect);
        views.networkError.setVisibility(View.GONE);
        views.errorHint = (TextView) act.findViewById(R.id.login_txt_error_hint);
        views.errorHint.setVisibility(View.GONE);
        views.accountInput = (MaterialEditText) act.findViewById(R.id.login_ed_account);
        views.accountInput.setHint(R.string.login_txt_ck_ed_hint);
        views.accountInput.setHintEnabled(false);
        views.accountInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView editText, int imeActionId, KeyEvent keyEvent) {
                if (inputListener != null) {
                    inputListener.onEditorAction(editText, imeActionId, keyEvent);
                }
                // Returning false lets the IME's default handling of the action go on after the
                // listener is told.
                return false;
            }
        });
        views.progressBar = (ProgressBar) act.findViewById(R.id.login_pbar);
        views.nextButton = (TextView) act.findViewById(R.id.login_btn_next);
        views.nextButton.setEnabled(false);
        views.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (inputListener != null) {
                    // The tag carries the page mode, for example 3 for PasswordPage, so one
                    // listener can serve every page; nothing happens while no listener is
                    // registered.
                    v.setTag(mode);
                    inputListener.onNextClick(v);
                }
            }
        });
    }

    public void setupFocusListeners() {
        setupInputWatcher();
        views.accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                onFocusChanged(view, hasFocus);
            }
        });
        views.accountInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets a tap restore focus after hideKeyboard or showError has made the field
                // unfocusable.
                views.accountInput.setFocusableInTouchMode(true);
            }
        });
    }

    public void setupInputWatcher() {
        views.accountInput.addTextChangeListener(new MaterialEditText.MaterialEditTextListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onInputTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                LoginPage.this.afterInput(editable);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeInput(s, start, count, after);
            }

            @Override
            public void onClearText(EditText view) {
                // Using the field's clear control calls onInputClicked, which subclasses may
                // override.
                onInputClicked();
            }
        });
    }

    @Override
    public void onClick(View v) {
        hideKeyboard();
    }

    public void onFocusChanged(View view, boolean hasFocus) {
        // This runs on both focus gain and loss; everything below runs only on gaining focus with
        // non-null text.
        views.accountInput.setHintActive();
        if (!hasFocus) {
            return;
        }
        if (views.accountInput.getText() == null) {
            return;
        }
        String str = views.accountInput.getText().toString();
        // For example, focusing a field holding "12" enables the next button, while an empty field
        // keeps it disabled.
        views.nextButton.setEnabled(!TextUtils.isEmpty(str));
        setKeyboardVisible(hasFocus);
        clearError();
    }

    public void applyInputLimit() {
    }

    public void onInputClicked() {
    }

    public void onInputTextChanged(CharSequence s, int start, int before, int count) {
        clearError();
        // Each edit clears the error and enables the next button only while the text is non-empty,
        // so deleting the last character disables it.
        views.nextButton.setEnabled(!TextUtils.isEmpty(s));
    }

    public void beforeInput(CharSequence s, int start, int count, int after) {
    }

    public void afterInput(Editable editable) {
    }

    public void startLoading() {
        // The early return makes repeated calls harmless; only the first one turns the hint
        // inactive.
        if (loading) {
            return;
        }
        setLoading(true);
        setInputActive(false);

    }

    public void stopLoading() {
        // Mirror of startLoading: does nothing when not loading, otherwise re-enables the button
        // and input and reactivates the hint.
        if (!loading) {
            return;
        }
        setLoading(false);
        setInputActive(true);
    }

    /**
     * Unlike startLoading and stopLoading it has no guard against repeated calls and leaves the
     * hint state alone.
     */
    public void setLoading(boolean loading) {
        this.views.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        this.views.nextButton.setEnabled(!loading);
        this.views.accountInput.setEnabled(!loading);
        this.loading = loading;
    }

    public void setInputActive(boolean active) {
        if (active) {
            this.views.accountInput.setHintActive();
        } else {
            this.views.accountInput.setHintInactive();
        }
    }

    /**
     * Returns true only when nothing is loading. During loading it returns false. If cancelable,
     * it also first stops loading and then calls the cancel listener, when one is set.
     */
    public boolean handleBack() {
        if (this.loading && this.cancelable) {
            stopLoading();
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            return false;
        } else if (loading && !cancelable) {
            // back not performed
            return false;
        } else {
            return true;
        }
    }

    public void focusInput() {
        this.views.accountInput.setFocusable(true);
        this.activity.showKeyboard(true);
    }

    public void hideKeyboard() {
        // The field is focusable only while the keyboard is hidden and is then left unfocusable
        // until a tap on it sets focusableInTouchMode again.
        this.views.accountInput.setFocusable(true);
        this.activity.showKeyboard(false);
        this.views.accountInput.setFocusable(false);
    }

    public void setKeyboardVisible(boolean visible) {
        this.activity.showKeyboard(visible);
    }

    public boolean isIdle() {
        // The subclasses' link handlers check this and ignore taps while loading.
        return !isLoading();
    }

    public boolean isLoading() {
        return loading;
    }

    public void setInputListener(OnInputActionListener l) {
        inputListener = l;
    }

    public void setPasswordInputType() {
        int type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        this.views.accountInput.setInputType(type);
    }

    public void setMaxLength(int length) {
        // Replaces every input filter with a single length filter; for example, setMaxLength(6)
        // drops a seventh typed character.
        InputFilter[] fa = new InputFilter[1];
        fa[0] = new InputFilter.LengthFilter(length);
        views.accountInput.setFilters(fa);
    }

    public void setNetworkErrorVisible(boolean visible) {
        this.views.networkError.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void clearError() {
        setErrorMessage(null);
    }

    public void showErrorRes(int textRes) {
        showError(activity.getString(textRes));
    }

    public void showError(final String text) {
        // Hides the keyboard, disables the next button and makes the field unfocusable. The error
        // then stays until a tap refocuses the field or an edit clears it.
        setKeyboardVisible(false);
        setErrorMessage(text);
        views.nextButton.setEnabled(false);
        views.accountInput.setFocusable(false);
    }

    public void setErrorMessage(String str) {
        // A null or empty string hides the error view instead of showing blank text; clearError
        // relies on this.
        if (TextUtils.isEmpty(str)) {
            views.errorHint.setVisibility(View.GONE);
        } else {
            views.errorHint.setVisibility(View.VISIBLE);
            views.errorHint.setText(str);
        }
    }

    public void setActionBarTitle(boolean displayHomeAsUp, String title) {
        // With true the current home-as-up state is left as it is; with false it is turned off.
        if (displayHomeAsUp) {
            this.activity.setTitle(title);
        } else {
            this.activity.setDisplayHomeAsUpEnabled(false);
            this.activity.setTitle(title);
        }
    }

    public void setViewVisibilities(int hint1, int hint2, int bottomLeft, int protocol) {
        this.views.hint1.setVisibility(hint1);
        this.views.hint2.setVisibility(hint2);
        this.views.bottomLeft.setVisibility(bottomLeft);
        this.views.protocol.setVisibility(View.GONE);
    }

    /**
     * Pages pass all five texts, so an empty string blanks the matching view instead of keeping
     * the previous page's text.
     */
    public void setTitleAndHints(String title, String hint1, String hint2, String bottomLeft,
                                 String inputHint) {
        this.views.title.setText(title);
        this.views.hint1.setText(hint1);
        this.views.hint2.setText(hint2);
        this.views.bottomLeft.setText(bottomLeft);
        this.views.accountInput.setHint(inputHint);
    }

    public void setButtonTextRes(int textRes) {
        views.nextButton.setText(textRes);
    }

    /**
     * Registered with setInputListener; while none is set, next-button clicks and editor actions
     * are ignored.
     */
    public interface OnInputActionListener {
        void onNextClick(View view);

        void onEditorAction(TextView textView, int actionId, KeyEvent keyEvent);
    }

    public interface OnCancelListener {
        void onCancel();
    }

    /**
     * A null listener is allowed, because handleBack checks for it before calling.
     */
    public void configureCancel(boolean cancelable, OnCancelListener l) {
        this.cancelListener = l;
        this.cancelable = cancelable;
    }
}
