/*
 * Wraps a SpannableStringBuilder. Appends extend one growing text, spans are set on it in place,
 * and build() returns a copy that later appends do not change.
 */
package app.markdown;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import androidx.annotation.NonNull;

/**
 * Text being rendered, with the spans set on it.
 */
public class SpannableBuilder {

    private final SpannableStringBuilder text = new SpannableStringBuilder();

    @NonNull
    public SpannableBuilder append(char c) {
        text.append(c);
        return this;
    }

    @NonNull
    public SpannableBuilder append(@NonNull CharSequence cs) {
        text.append(cs);
        return this;
    }

    @NonNull
    public SpannableBuilder appendText(@NonNull String s) {
        return append(s);
    }

    public int length() {
        return text.length();
    }

    public char charAt(int index) {
        return text.charAt(index);
    }

    public void setSpan(@NonNull Object span, int start, int end) {
        // Exclusive-exclusive: text inserted later at either edge of the range does not join the
        // span.
        text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @NonNull
    public Spanned build() {
        return new SpannableStringBuilder(text);
    }
}
