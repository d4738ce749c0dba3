/*
 * Identity TextFormatter: it ignores the source string and returns the given result unchanged.
 */
package app.text.format;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DefaultTextFormatter implements TextFormatter {

    @NonNull
    @Override
    public CharSequence format(@Nullable String source, @NonNull String result) {
        return result;
    }
}
