package renderers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

import androidx.annotation.NonNull;

import app.markdown.MarkdownConfig;
import io.noties.markwon.RenderProps;
import markdown.NodeRenderer;
import app.markdown.theme.SpanKeys;
import app.markdown.theme.TextStyle;

/**
 * Indents a list item and draws its marker: a bullet, or the number from the props.
 */
public class ListItemRenderer implements NodeRenderer {
    @Override
    public Object render(@NonNull MarkdownConfig config, @NonNull RenderProps props) {
        final String marker = SpanKeys.LIST_ITEM_TYPE.require(props) == SpanKeys.ListType.ORDERED
                ? SpanKeys.ORDERED_LIST_ITEM_NUMBER.require(props) + ". "
                : "\u2022 ";
        return new ListItemSpan(config.getConfig(), marker);
    }

    public static class ListItemSpan implements LeadingMarginSpan {
        private final TextStyle style;
        public final String marker;
        /**
         * Set from the TextView's paint before the text is shown; the base width until then.
         */
        public int margin;

        ListItemSpan(TextStyle style, String marker) {
            this.style = style;
            this.marker = marker;
            this.margin = style.getBaseWidth();
        }

        @Override
        public int getLeadingMargin(boolean first) {
            return Math.max(margin, style.getBaseWidth());
        }

        @Override
        public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                      CharSequence text, int start, int end, boolean first, Layout layout) {
            // Drawn once, on the first line of the item, right-aligned in the margin.
            if (first && text instanceof Spanned && ((Spanned) text).getSpanStart(this) == start) {
                final float width = p.measureText(marker);
                final float left = dir > 0 ? x + getLeadingMargin(true) - width : x - getLeadingMargin(true);
                c.drawText(marker, left, baseline, p);
            }
        }
    }
}
