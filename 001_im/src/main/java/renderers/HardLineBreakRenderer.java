package renderers;

import androidx.annotation.NonNull;

import app.markdown.MarkdownConfig;
import io.noties.markwon.RenderProps;
import markdown.NodeRenderer;

/**
 * A hard line break is the no-break space its handler writes; it needs no span.
 */
public class HardLineBreakRenderer implements NodeRenderer {
    @Override
    public Object render(@NonNull MarkdownConfig config, @NonNull RenderProps props) {
        return null;
    }
}
