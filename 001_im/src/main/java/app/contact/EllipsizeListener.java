/*
 * Cuts a TextView's text to a line limit after layout and hands the shortened text, ending in
 * "...", to EllipsizeRunnable.
 */
package app.contact;

import android.view.View;
import android.widget.TextView;

class EllipsizeListener implements View.OnLayoutChangeListener {
    final TextView textView;
    final int maxLines;

    EllipsizeListener(TextView textView, int maxLines) {
        this.textView = textView;
        this.maxLines = maxLines;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int lines = textView.getLineCount();
        // 超出最大行数时截断文本并追加省略号
        if (lines > maxLines) {
            String text;
            // Offset just past the last allowed line, so maxLines must be at least 1. With
            // maxLines 2 and a first line ending at 40, endIndex is 40. A newline at 39 is dropped
            // before the dots. Otherwise characters 37 to 39 give way to them.
            int endIndex = textView.getLayout().getLineEnd(maxLines - 1);
            if (textView.getText().charAt(endIndex - 1) == '\n') {
                text = textView.getText().subSequence(0, endIndex - 1) + "...";
            } else {
                text = textView.getText().subSequence(0, endIndex - 3) + "...";
            }
            textView.post(new EllipsizeRunnable(this, text));
        }
    }
}
