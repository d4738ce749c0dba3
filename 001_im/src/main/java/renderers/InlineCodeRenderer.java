/*
 * One MetricAffectingSpan per inline code run applies applyTextStyle both when measuring and when
 * drawing, so widths match the drawn glyphs; only drawing also sets the code background color.
 */
package renderers;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.annotation.NonNull;

import app.markdown.MarkdownConfig;
import io.noties.markwon.RenderProps;
import markdown.NodeRenderer;
import app.markdown.theme.TextStyle;

/**
 * Code text style from TextStyle.applyTextStyle on the code color background.
 */
public class InlineCodeRenderer implements NodeRenderer {
    @Override
    public Object render(@NonNull MarkdownConfig config, @NonNull RenderProps props) {
        final TextStyle style = config.getConfig();
        return new MetricAffectingSpan() {
            @Override
            public void updateMeasureState(@NonNull TextPaint p) {
                style.applyTextStyle(p);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                style.applyTextStyle(ds);
                // bgColor affects drawing only, so it is not set in updateMeasureState.
                ds.bgColor = style.getCodeColor(ds);
            }
        };
    }
}
