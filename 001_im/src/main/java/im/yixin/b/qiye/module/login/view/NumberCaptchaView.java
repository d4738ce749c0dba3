/*
 * Six single-character boxes that act as one numeric code field. The view registers itself as
 * TextWatcher and key listener on every box: typing moves focusIndex forward, a backspace in an
 * empty box moves back and clears the previous box, and each non-empty edit refocuses the first
 * empty box and reports the joined code to the CaptchaCallback once all six hold text. Pasting
 * into any box, or calling fillCode, spreads a six-digit string across the boxes. focusIndex is
 * shared by onTextChanged, onKey and clear, and touch-driven focus changes do not update it.
 */
package im.yixin.b.qiye.module.login.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.toast.ClipboardHelper;
import app.log.LogHelper;

import im.yixin.qiye.common.util.ActivityKeyboardUtil;
import im.yixin.qiye.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberCaptchaView extends FrameLayout implements TextWatcher, View.OnKeyListener {

    private static final String TAG = "NumberCaptchaView";
    private CaptchaCallback listener;
    /**
     * Box order is code order; the array length (6) is the exact length fillCode accepts.
     */
    public PasteEditText[] inputs = new PasteEditText[6];
    /**
     * Index of the current box, kept within 0..5 by the bounds checks in onTextChanged and onKey.
     */
    private int focusIndex = 0;

    public NumberCaptchaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberCaptchaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Stops silently at the first empty box. The callback fires on every non-empty edit that
     * leaves all boxes filled, so replacing one digit of a full code reports it again.
     */
    private void notifyIfComplete() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < inputs.length; i++) {
            String one = inputs[i].getText().toString();
            if (one.length() == 0) {
                return;
            } else {
                sb.append(one);
            }
        }
        if (listener != null) {
            listener.onCaptchaComplete(sb.toString());
        }
    }

    /**
     * Focuses the lowest-indexed empty box and shows the keyboard; when every box is full, nothing
     * changes.
     */
    private void focusFirstEmpty() {
        for (int i = 0; i < inputs.length; i++) {
            PasteEditText et = inputs[i];
            if (et.getText().length() < 1) {
                et.requestFocus();
                ActivityKeyboardUtil.showKeyboard(et);
                break;
            }
        }
    }

    private void initViews(Context context) {
        View.inflate(context, R.layout.view_captcha_layout, this);
        inputs[0] = (PasteEditText) findViewById(R.id.et1);
        inputs[1] = (PasteEditText) findViewById(R.id.et2);
        inputs[2] = (PasteEditText) findViewById(R.id.et3);
        inputs[3] = (PasteEditText) findViewById(R.id.et4);
        inputs[4] = (PasteEditText) findViewById(R.id.et5);
        inputs[5] = (PasteEditText) findViewById(R.id.et6);

        for (int i = 0; i < inputs.length; i++) {
            setupInput(inputs[i]);
        }
    }

    private void setupInput(PasteEditText input) {
        if (input == null) {
            return;
        }

        input.setOnKeyListener(this);
        // The phone keypad gives digit entry, and one em sizes each box for a single character.
        input.setInputType(InputType.TYPE_CLASS_PHONE);
        input.setEms(1);
        input.addTextChangedListener(this);
        input.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 点击时对焦第一个空的
                focusFirstEmpty();
                // Returning false lets the EditText still handle the touch normally after the
                // focus is moved.
                return false;
            }
        });
        input.setFilters(new InputFilter[]{new InputFilter() {//禁止输入标点符号和空格
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The whole inserted chunk is dropped if it contains any listed punctuation or is
                // exactly one space; returning null keeps it unchanged. Letters pass this filter.
                // The LengthFilter that follows caps each box at one character.
                String regEx = "[`~!@#$%^&*()\\-+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(source.toString());
                if (m.find() || (source.equals(" "))) {
                    return "";
                } else {
                    return null;
                }
            }
        }, new InputFilter.LengthFilter(1)});
        input.setPasteListener(new PasteEditText.PasteListener() {
            @Override
            public void onPaste() {
                // Runs after the default paste into this one box (already cut to one character),
                // then tries to spread the whole clipboard text across all six boxes.
                String str = ClipboardHelper.getClipboardText(getContext());
                onPasteContent(str);
            }
        });
    }

    private void onPasteContent(String content) {
        LogHelper.logPlain(TAG, "paste content received");
        fillCode(content);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Deletions stop here, so emptying a box neither moves focus nor reports a code.
        if (editable.length() == 0)
            return;

        // 根据情况对焦
        focusFirstEmpty();
        notifyIfComplete();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void clear() {
        // Each setText("") below fires the watchers, but afterTextChanged returns early on empty
        // text, so clearing reports nothing.
        focusIndex = 0;
        for (int i = 0; i < inputs.length; i++) {
            PasteEditText et = inputs[i];
            et.setText("");
            if (i == 0) {
                et.requestFocus();
                ActivityKeyboardUtil.showKeyboard(et);
            }
        }
    }

    public String getCode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < inputs.length; i++) {
            String string = inputs[i].getText().toString();
            if (string.length() != 0) {
                sb.append(string);
            }
        }
        return sb.toString();
    }

    public void fillCode(String inputString) {
        // Only exactly six digits are used: "123456" fills the boxes, while "12345" or "12a456"
        // leave them untouched. Each setText fires the watchers, so the callback runs once the
        // last box is set.
        if (TextUtils.isEmpty(inputString)) {
            return;
        }

        if (inputString == null || !TextUtils.isDigitsOnly(inputString) || inputString.length() != inputs.length) {
            return;
        }

        for (int i = 0; i < inputs.length; i++) {
            String str = String.valueOf(inputString.charAt(i));
            inputs[i].setText(str);
        }
        inputs[inputs.length - 1].requestFocus();
    }

    public void setCaptchaListener(CaptchaCallback callback) {
        listener = callback;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        EditText et = (EditText) v;
        // Acts only on ACTION_DOWN of delete in an already empty box: it steps focusIndex back and
        // clears that box. Returning false keeps the default delete handling.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (et.getText().length() == 0) {
                int action = event.getAction();
                if (focusIndex != 0 && action == KeyEvent.ACTION_DOWN) {
                    focusIndex--;
                    inputs[focusIndex].requestFocus();
                    inputs[focusIndex].setText("");
                }
            }
        }
        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // With at most one character per box, an insertion always starts at 0; setText("") has
        // count 0 and does not advance. Example: typing in box 5 (index 5) leaves focusIndex at 5.
        if (start == 0 && count >= 1) {
            if (focusIndex != inputs.length - 1) {
                focusIndex++;
                inputs[focusIndex].requestFocus();
            }
        }
    }

    public interface CaptchaCallback {
        void onCaptchaComplete(String code);
    }
}
