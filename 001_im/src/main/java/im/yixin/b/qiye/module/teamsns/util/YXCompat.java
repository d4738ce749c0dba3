/*
 * Static helpers that copy text to the clipboard and read its text length through the legacy
 * android.text.ClipboardManager, and that measure the widest item of a ListAdapter. A missing
 * clipboard service means no copy and a length of 0.
 */
package im.yixin.b.qiye.module.teamsns.util;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import im.yixin.b.qiye.model.cache.AppCache;

public class YXCompat {

    /**
     * Created lazily with the application Context and shared across calls as the parent for
     * getView while measuring.
     */
    static FrameLayout measureLayout = null;

    public static final void clipboardCopyText(Context context, CharSequence message) {
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setText(message);
        }
    }

    public static final int clipboardTextLength(Context context) {
        int len = 0;
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence text = clipboard != null ? clipboard.getText() : null;
        len = text != null ? text.length() : 0;
        return len;
    }

    /**
     * Measures every item with unspecified width and height specs and returns the largest measured
     * width, or 0 for an empty adapter. The previous item view is passed back as convertView while
     * the view type stays the same and is dropped when it changes, so the adapter never receives a
     * view of another type.
     */
    public static int getMaxWidth(ListAdapter adapter) {
        int maxWidth = 0;
        int itemType = 0;
        View itemView = null;

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int n = adapter.getCount();
        if (measureLayout == null) {
            measureLayout = new FrameLayout(AppCache.getContext());
        }
        for (int i = 0; i < n; i++) {
            int positionType = adapter.getItemViewType(i);
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }

            itemView = adapter.getView(i, itemView, measureLayout);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);
            maxWidth = Math.max(maxWidth, itemView.getMeasuredWidth());
        }
        return maxWidth;
    }
}
