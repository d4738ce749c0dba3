/*
 * Shows a modal progress dialog whose content view is built in code as a centered vertical column
 * holding a spinner, an icon and a message. The constructor and update() only store the loading
 * flag, drawable and message and set whether back closes it. apply() then pushes that state onto
 * the three views. The views exist only after onCreate, so apply() does nothing before then.
 * onCreate calls it last, so values given earlier still appear when the dialog is first shown.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The shared progress dialog of DialogManager: a spinner (or an icon) with an optional message.
 */
public class LoadingDialog extends Dialog {
    private boolean loading;
    private Drawable drawable;
    private String message;
    private ProgressBar progressBar;
    private ImageView iconView;
    private TextView messageView;

    public LoadingDialog(Context context, boolean loading, Drawable drawable, String message, boolean cancelable) {
        super(context, im.yixin.qiye.skinres.R.style.easy_dialog_style);
        this.loading = loading;
        this.drawable = drawable;
        this.message = message;
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // Sixteen density-independent pixels in real pixels; for example a density of 2.0 gives 32
        // px of padding on each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context);
        iconView = new ImageView(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        root.addView(progressBar);
        root.addView(iconView);
        root.addView(messageView);
        setContentView(root);
        apply();
    }

    /** Changes what the dialog shows; cancelable sets whether back closes it. */
    public void update(String message, boolean loading, Drawable drawable, boolean cancelable) {
        this.message = message;
        this.loading = loading;
        this.drawable = drawable;
        setCancelable(cancelable);
        apply();
    }

    private void apply() {
        if (messageView == null) {
            return;
        }
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        iconView.setImageDrawable(drawable);
        // The icon shows only when not loading and a drawable is set, so spinner and icon never
        // show together. With loading false and no drawable, only the message remains.
        iconView.setVisibility(!loading && drawable != null ? View.VISIBLE : View.GONE);
        messageView.setText(message);
        // A null or empty message hides the text view, so it takes no space under the spinner or
        // icon.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
