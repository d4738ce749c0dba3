/*
 * Holds every text, visibility flag, button and colour in fields and pushes them into the layout
 * through apply. Before onCreate the views do not exist, so the setters only store their values.
 * onCreate sets the layout and applies everything once, and from then on each setter re-applies
 * all values. This lets values be set in any order, before or after show.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import im.yixin.qiye.R;

/**
 * Alert dialog on a layout with a title, a message and a positive and a negative button
 * (ids easy_dialog_*). Texts and listeners may be set before or after show().
 */
public class CommonDialog extends Dialog {
    private final int layoutId;
    private CharSequence title;
    private CharSequence message;
    private boolean titleVisible = true;
    private boolean messageVisible = true;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    /**
     * Boxed so that null means no colour was set, and the layout keeps its own colour.
     */
    private Integer backgroundColor;
    private Integer dividerColor;
    /**
     * Set only after setContentView; until then apply returns at once, because findViewById would
     * find nothing.
     */
    private boolean created;

    public CommonDialog(Context context) {
        // Uses the default alert layout and the default dialog style.
        this(context, R.layout.nim_easy_alert_dialog_default_layout, im.yixin.qiye.skinres.R.style.dialog_default_style);
    }

    public CommonDialog(Context context, int layoutId, int style) {
        super(context, style);
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        created = true;
        apply();
    }

    private void apply() {
        if (!created) {
            return;
        }
        TextView titleView = findViewById(R.id.easy_dialog_title_text_view);
        if (titleView != null) {
            titleView.setText(title);
            // Shown only when the flag is on and the text is non-empty, so a null or empty title
            // hides the view.
            titleView.setVisibility(titleVisible && !TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
        }
        TextView messageView = findViewById(R.id.easy_dialog_message_text_view);
        if (messageView != null) {
            messageView.setText(message);
            messageView.setVisibility(messageVisible && !TextUtils.isEmpty(message) ? View.VISIBLE : View.GONE);
        }
        // Both buttons are rebound on every apply, so a later setter replaces an earlier text or
        // listener.
        bindButton(R.id.easy_dialog_positive_btn, positiveText, positiveListener);
        bindButton(R.id.easy_dialog_negative_btn, negativeText, negativeListener);
        View divider = findViewById(R.id.easy_dialog_btn_divide_view);
        if (divider != null) {
            // Shown only when both buttons are shown, by the same text-or-listener rule bindButton
            // uses, so a single button stands without a separator.
            divider.setVisibility((positiveListener != null || positiveText != null)
                    && (negativeListener != null || negativeText != null) ? View.VISIBLE : View.GONE);
            if (dividerColor != null) {
                divider.setBackgroundColor(dividerColor);
            }
        }
        // The colour goes on the window's content view, behind the whole layout.
        if (backgroundColor != null && getWindow() != null) {
            getWindow().getDecorView().findViewById(android.R.id.content).setBackgroundColor(backgroundColor);
        }
    }

    private void bindButton(int id, CharSequence text, View.OnClickListener listener) {
        TextView button = findViewById(id);
        if (button == null) {
            return;
        }
        // A button with neither text nor listener is hidden. That is how a dialog ends up with one
        // button.
        if (listener == null && text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setVisibility(View.VISIBLE);
        // A null text with a listener keeps whatever text the layout gives the button.
        if (text != null) {
            button.setText(text);
        }
        // Without a listener, a tap only closes the dialog. A given listener replaces that
        // behaviour, so it has to dismiss the dialog itself if that is wanted.
        button.setOnClickListener(listener != null ? listener : v -> dismiss());
    }

    @Override
    public void setTitle(CharSequence title) {
        // Goes to the layout's title view, not to the window title, since super is not called.
        this.title = title;
        apply();
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        apply();
    }

    public void setTitleVisible(boolean visible) {
        this.titleVisible = visible;
        apply();
    }

    public void setMessageVisible(boolean visible) {
        this.messageVisible = visible;
        apply();
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        apply();
    }

    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        apply();
    }

    /**
     * Same as setPositiveButton: a second call replaces the button rather than adding another.
     */
    public void addPositiveButton(CharSequence text, View.OnClickListener listener) {
        setPositiveButton(text, listener);
    }

    public void addNegativeButton(CharSequence text, View.OnClickListener listener) {
        setNegativeButton(text, listener);
    }

    /** The positive button view; null before the dialog is created. */
    public TextView getPositiveButton() {
        return findViewById(R.id.easy_dialog_positive_btn);
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        apply();
    }

    public void setDividerColor(int color) {
        this.dividerColor = color;
        apply();
    }
}
