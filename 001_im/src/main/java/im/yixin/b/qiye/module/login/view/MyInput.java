/*
 * Compound text field that inflates a layout holding an EditText, a tip label, a clear button and
 * an underline, and keeps them in step through listeners installed in init. Typing hides the tip
 * label and shows the clear button whenever text is non-empty and input is enabled, while losing
 * focus hides the button and focus changes switch the underline colour. The `enabled` flag is
 * shared by both listeners and the public setters, so setInputEnabled changes how later edits and
 * focus changes treat the clear button. Callers configure hint, length, input type and password
 * masking through setters after construction.
 */
package im.yixin.b.qiye.module.login.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import im.yixin.qiye.R;

public class MyInput extends FrameLayout {

    private EditText inputView;
    private TextView hintView;
    private ImageView clearButton;
    private View lineView;

    private OnFocusChangeListener focusListener;

    private boolean enabled = true;
    private int focusedLineColor = R.color.fn_green;
    private int unfocusedLineColor = R.color.color_dddddd;

    public MyInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyInput(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes default to showing the line and single-line mode; the hint is null when
        // absent. The TypedArray must be recycled once read, as done below.
        TypedArray ta = context.obtainStyledAttributes(attrs, im.yixin.qiye.skinres.R.styleable.MyInput);
        init(context, ta.getString(im.yixin.qiye.skinres.R.styleable.MyInput_hint),
                ta.getBoolean(im.yixin.qiye.skinres.R.styleable.MyInput_showLine, true),
                ta.getBoolean(im.yixin.qiye.skinres.R.styleable.MyInput_singleLine, true));
        ta.recycle();
    }

    private void init(Context context, String hint, boolean showLine, boolean isSingleLine) {
        // Passing this as root attaches the layout's children to this FrameLayout, so the
        // findViewById calls below rely on the ids in my_input.
        View.inflate(context, R.layout.my_input, this);
        clearButton = (ImageView) findViewById(R.id.mi_btn_clear);
        inputView = findViewById(R.id.mi_input);
        hintView = findViewById(R.id.mi_hint);
        lineView = findViewById(R.id.mi_line);

        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the text watcher, which then hides the clear button because the
                // length becomes 0.
                inputView.setText("");
            }
        });

        inputView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, even a deletion, hides a tip shown by setTipText, so an error tip
                // disappears on the first keystroke.
                hintView.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This check ignores focus, so a non-empty setText on an unfocused, enabled field
                // also shows the clear button.
                if (s.length() > 0 && enabled)
                    clearButton.setVisibility(View.VISIBLE);
                else
                    clearButton.setVisibility(View.GONE);
            }
        });

        inputView.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The colour fields hold color resource ids, which is why
                    // setBackgroundResource is used rather than setBackgroundColor.
                    lineView.setBackgroundResource(focusedLineColor);
                    if (inputView.getText().length() > 0 && enabled)
                        clearButton.setVisibility(View.VISIBLE);
                    else
                        clearButton.setVisibility(View.GONE);
                } else {
                    lineView.setBackgroundResource(unfocusedLineColor);
                    clearButton.setVisibility(View.GONE);
                }

                // The outer listener is called only after the line and clear button have been
                // updated.
                if (focusListener != null)
                    focusListener.onFocusChange(v, hasFocus);
            }
        });
        inputView.setSingleLine(isSingleLine);
        // This setText fires the watcher; the next lines then fix the starting state explicitly:
        // no clear button, no tip.
        inputView.setText("");
        inputView.setHint(hint);
        clearButton.setVisibility(View.GONE);
        hintView.setVisibility(GONE);
        lineView.setVisibility(showLine ? View.VISIBLE : View.GONE);
    }

    public void addTextWatcher(TextWatcher watcher) {
        inputView.addTextChangedListener(watcher);
    }

    public void setInputEnabled(boolean enable) {
        // Disabling keeps the current text. Re-enabling does not bring the clear button back until
        // the next text or focus change.
        enabled = enable;
        inputView.setEnabled(enable);
        if (enabled) {
            inputView.setFocusable(true);
            inputView.setFocusableInTouchMode(true);
        } else {
            inputView.setFocusable(false);
            inputView.setFocusableInTouchMode(false);
            clearButton.setVisibility(GONE);
        }
    }

    public String getText() {
        return inputView.getText().toString();
    }

    public void setTextAndHint(String text, String hint) {
        if (text == null)
            text = "";
        inputView.setText(text);
        // Null text has already been turned into "", so the cursor is always placed at a valid end
        // position.
        inputView.setSelection(text.length());
        inputView.setHint(hint);
    }

    public void setFocused(boolean focused) {
        if (focused) {
            inputView.requestFocus();
        } else {
            inputView.clearFocus();
        }
    }

    public void setTipText(String text) {
        // Null and "" both hide the label.
        if (!TextUtils.isEmpty(text))
            hintView.setVisibility(View.VISIBLE);
        else
            hintView.setVisibility(GONE);
        hintView.setText(text);
    }

    public void setMaxLength(int maxLength) {
        // Replaces every filter already on the EditText, not just an earlier length filter.
        InputFilter[] lengthFilters = new InputFilter[] { new InputFilter.LengthFilter(maxLength) };
        inputView.setFilters(lengthFilters);
    }

    public void setInputTypeFlags(int flags) {
        // The text class is always OR'd in, so callers pass only variation or flag bits; for
        // example TYPE_TEXT_VARIATION_PASSWORD (0x80) becomes 0x81.
        inputView.setInputType(flags | InputType.TYPE_CLASS_TEXT);
    }

    public void setPasswordVisible(boolean show) {
        // true shows the characters as typed; false masks them with the password transformation.
        if (show)
            inputView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        else
            inputView.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

}
