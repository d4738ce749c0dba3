/*
 * Applies the text posted by EllipsizeListener: the view becomes multi-line, capped at the
 * listener's line limit with end ellipsizing, and shows the result of LinkSpanUtils.linkify on
 * that text.
 */
package app.contact;

import android.text.TextUtils;
import android.widget.TextView;

import im.yixin.qiye.common.util.LinkSpanUtils;

class EllipsizeRunnable implements Runnable {
    final EllipsizeListener listener;
    final String text;

    EllipsizeRunnable(EllipsizeListener listener, String text) {
        this.listener = listener;
        this.text = text;
    }

    @Override
    public void run() {
        listener.textView.setSingleLine(false);
        listener.textView.setMaxLines(listener.maxLines);
        listener.textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        TextView textView = listener.textView;
        textView.setText(LinkSpanUtils.linkify(textView.getContext(), text));
    }
}
