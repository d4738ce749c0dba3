package markdown;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.markdown.MarkdownConfig;
import io.noties.markwon.RenderProps;

/**
 * Makes the span for one rendered node from the config and the props its handler wrote.
 */
public interface NodeRenderer {
    @Nullable
    Object render(@NonNull MarkdownConfig config, @NonNull RenderProps props);
}
