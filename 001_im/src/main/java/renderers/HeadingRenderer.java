/*
 * One MetricAffectingSpan per heading, with the level read once from the props when the span is
 * made. The base heading style and then the level style are applied in the same order for
 * measuring and drawing, so line heights match the drawn size.
 */
package renderers;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.annotation.NonNull;

import app.markdown.MarkdownConfig;
import io.noties.markwon.RenderProps;
import markdown.NodeRenderer;
import app.markdown.theme.SpanKeys;
import app.markdown.theme.TextStyle;

/**
 * Heading text: TextStyle.applyHeadingStyle, then the size of the level in SpanKeys.HEADING_LEVEL.
 */
public class HeadingRenderer implements NodeRenderer {
    @Override
    public Object render(@NonNull MarkdownConfig config, @NonNull RenderProps props) {
        final TextStyle style = config.getConfig();
        final int level = SpanKeys.HEADING_LEVEL.require(props);
        return new MetricAffectingSpan() {
            @Override
            public void updateMeasureState(@NonNull TextPaint p) {
                style.applyHeadingStyle(p);
                // The level is applied second, so whatever it sets replaces the same setting made
                // by the base heading style.
                style.applyHeadingLevel(p, level);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                style.applyHeadingStyle(ds);
                style.applyHeadingLevel(ds, level);
            }
        };
    }
}
