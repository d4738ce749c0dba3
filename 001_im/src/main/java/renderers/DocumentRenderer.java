package renderers;

import androidx.annotation.NonNull;

import app.markdown.MarkdownConfig;
import io.noties.markwon.RenderProps;
import markdown.NodeRenderer;

/**
 * The document as a whole: its text keeps the TextView's own style, so no span is made.
 */
public class DocumentRenderer implements NodeRenderer {
    @Override
    public Object render(@NonNull MarkdownConfig config, @NonNull RenderProps props) {
        return null;
    }
}
