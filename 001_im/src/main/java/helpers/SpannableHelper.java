/*
 * Copies the TextView's linksClickable flag onto every LinkSpan in the text at call time, so the
 * spans must be updated again if that flag changes later.
 */
package helpers;

import android.text.Spannable;
import android.widget.TextView;

import androidx.annotation.NonNull;

import renderers.LinkRenderer;

/**
 * Link spans follow the TextView's linksClickable setting.
 */
public abstract class SpannableHelper {

    public static void applyLinks(@NonNull Spannable text, @NonNull TextView textView) {
        for (LinkRenderer.LinkSpan span : text.getSpans(0, text.length(), LinkRenderer.LinkSpan.class)) {
            span.clickable = textView.getLinksClickable();
        }
    }
}
