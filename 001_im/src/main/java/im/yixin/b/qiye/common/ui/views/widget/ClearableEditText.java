/*
 * Implements an EditText that shows a clear icon in its right compound drawable slot while it
 * holds text, and empties itself when that icon is tapped. Each constructor chooses the icon, then
 * calls initViews, which sizes it, sets the starting icon state and installs a touch listener and
 * a text watcher. After each edit the watcher posts updateClearIcon, so the icon follows the
 * content. A tap on the icon clears the text, hides the icon and calls the optional
 * OnClearListener.
 */
package im.yixin.b.qiye.common.ui.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import im.yixin.qiye.R;

/*
 * NOTE: 可清空输入的EditText
 */
public class ClearableEditText extends AppCompatEditText {
    /**
     * Must be set before initViews runs, because initViews sizes it and its intrinsic width
     * defines the tap zone.
     */
    protected Drawable clearDrawable;

    private OnClearListener clearListener;

    /**
     * When false, showClearIcon returns early, so the icon can still be removed but is never
     * added.
     */
    private boolean clearIconEnabled = true;

    public String hint = "";

    /**
     * This constructor always takes the default icon and does not read the close attribute from
     * attrs.
     */
    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 使用默认的清空图标
        clearDrawable = getResources().getDrawable(R.drawable.edittext_clear);
        initViews();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reads the optional close attribute; the TypedArray is recycled as soon as the drawable
        // has been taken from it.
        TypedArray a = context.obtainStyledAttributes(attrs, im.yixin.qiye.skinres.R.styleable.ClearableEditText);
        Drawable dawable = a.getDrawable(im.yixin.qiye.skinres.R.styleable.ClearableEditText_close);
        a.recycle();

        if (dawable != null) {
            clearDrawable = dawable;
        } else {
            // 没有设置关闭图标时使用默认的图片
            clearDrawable = getResources().getDrawable(R.drawable.edittext_clear);
        }

        initViews();
    }

    /**
     * Keeps the left, top and bottom drawables and replaces only index 2, the right slot.
     */
    void showClearIcon() {
        if (!clearIconEnabled) return;

        // 设置右图标
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], clearDrawable,
                getCompoundDrawables()[3]);
    }

    void initViews() {
        // 设置图标大小
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
                clearDrawable.getIntrinsicHeight());

        updateClearIcon();

        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With no right drawable shown, for example on empty text, no tap can clear.
                if (getCompoundDrawables()[2] == null) return false;

                if (event.getAction() != MotionEvent.ACTION_UP) return false;

                // The icon zone runs leftwards from the right padding edge by the icon width.
                // Example: width 400, right padding 20 and icon 40 means only taps with x above
                // 340 clear.
                if (event.getX() > getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()) {
                    setText("");
                    hideClearIcon();
                    
                    // 回调
                    if (clearListener != null) {
                        clearListener.onClear();
                    }
                }
                // Returns false even after clearing, so the EditText still handles the touch for
                // focus and cursor placement.
                return false;
            }
        });

        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The update is posted to run after the current edit completes. It runs only while
                // the view is enabled, so a disabled field keeps whichever icon it had.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (isEnabled()) {
                            updateClearIcon();
                        }
                    }
                });
            }
        });
    }

    public void updateClearIcon() {
        if (TextUtils.isEmpty(getText().toString())) {
            hideClearIcon();
        } else {
            showClearIcon();
        }
    }

    public void hideClearIcon() {
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
    }

    public void setClearListener(OnClearListener clearListener) {
        this.clearListener = clearListener;
    }

    public void setClearIconEnabled(boolean clearIconEnabled) {
        this.clearIconEnabled = clearIconEnabled;
    }

    public interface OnClearListener {
        void onClear();
    }
}
