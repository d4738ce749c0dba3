/*
 * Makes a LeadingMarginSpan for each quote: every line is indented by the style's base width and a
 * stripe is drawn at the start of that margin. The stripe uses the span's own paint, copied from
 * the text paint and restyled by applyQuoteStyle, so the layout's paint is left unchanged.
 */
package renderers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

import androidx.annotation.NonNull;

import app.markdown.MarkdownConfig;
import io.noties.markwon.RenderProps;
import markdown.NodeRenderer;
import app.markdown.theme.TextStyle;

/**
 * Indents the quote and draws a stripe in its margin, styled by TextStyle.applyQuoteStyle.
 */
public class BlockQuoteRenderer implements NodeRenderer {
    @Override
    public Object render(@NonNull MarkdownConfig config, @NonNull RenderProps props) {
        return new QuoteSpan(config.getConfig());
    }

    static class QuoteSpan implements LeadingMarginSpan {
        private final TextStyle style;
        /**
         * One paint per span, reused for every line it draws.
         */
        private final Paint paint = new Paint();

        QuoteSpan(TextStyle style) {
            this.style = style;
        }

        @Override
        public int getLeadingMargin(boolean first) {
            return style.getBaseWidth();
        }

        @Override
        public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                      CharSequence text, int start, int end, boolean first, Layout layout) {
            paint.set(p);
            style.applyQuoteStyle(paint);
            // At least 1 px, so a zero or negative block margin still draws a thin stripe.
            final int width = Math.max(1, style.getBlockMargin());
            // dir is 1 for left-to-right and -1 for right-to-left, e.g. width 4 at x=0 gives 0..4,
            // while in RTL the stripe runs 4 px inward from the right edge x.
            c.drawRect(x, top, x + dir * width, bottom, paint);
        }
    }
}
