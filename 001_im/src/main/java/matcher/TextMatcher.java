/*
 * Base for matchers that test a character sequence against the stored text, optionally ignoring
 * case.
 */
package matcher;

import androidx.annotation.NonNull;

public abstract class TextMatcher {

    protected String text;

    public abstract boolean matches(@NonNull CharSequence str, boolean ignoreCase);

    @NonNull
    public String getText() {
        return text;
    }

}
