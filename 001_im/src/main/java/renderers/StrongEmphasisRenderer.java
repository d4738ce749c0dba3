/*
 * Bold for strong emphasis: a new StyleSpan with Typeface.BOLD for each node; neither config nor
 * props is read.
 */
package renderers;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;

import app.markdown.MarkdownConfig;
import io.noties.markwon.RenderProps;
import markdown.NodeRenderer;

public class StrongEmphasisRenderer implements NodeRenderer {
    @Override
    public Object render(@NonNull MarkdownConfig config, @NonNull RenderProps props) {
        return new StyleSpan(Typeface.BOLD);
    }
}
