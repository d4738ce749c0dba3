package helpers;

import android.text.Spanned;
import android.widget.TextView;

import androidx.annotation.NonNull;

import renderers.ListItemRenderer;

/**
 * Fits the list item margins to the widest marker as measured with the TextView's paint.
 */
public abstract class TextViewHelper {

    public static void applySpans(@NonNull TextView textView, @NonNull Spanned text) {
        final ListItemRenderer.ListItemSpan[] spans = text.getSpans(0, text.length(), ListItemRenderer.ListItemSpan.class);
        int width = 0;
        for (ListItemRenderer.ListItemSpan span : spans) {
            width = Math.max(width, (int) (textView.getPaint().measureText(span.marker) + .5F));
        }
        for (ListItemRenderer.ListItemSpan span : spans) {
            span.margin = width;
        }
    }
}
