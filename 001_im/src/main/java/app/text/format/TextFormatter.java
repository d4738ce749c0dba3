/*
 * Contract that turns a nullable source and a non-null result into display text.
 */
package app.text.format;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface TextFormatter {

    @NonNull CharSequence format(@Nullable String source, @NonNull String result);

}
