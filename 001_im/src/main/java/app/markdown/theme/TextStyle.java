/*
 * Holds Markdown rendering measurements, colours and typefaces, and applies them to Paint objects
 * for text, headings, quotes, links, rules, table borders and backgrounds. Construction always
 * takes a Builder, and defaultBuilder converts fixed dp values to pixels with Dip. A zero colour
 * or size means not configured: each apply method then keeps or derives from the paint's current
 * value, such as the current colour passed through ColorUtils.withAlpha. Quote stroke and table
 * border widths of -1 leave the paint's stroke width untouched.
 */
package app.markdown.theme;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Px;

import java.util.Arrays;
import java.util.Locale;

import color.ColorUtils;
import io.noties.markwon.utils.Dip;

public class TextStyle {

    /**
     * Size multipliers for heading levels 1 to 6, indexed by level minus one, used when no
     * levelScales are set.
     */
    private static final float[] headingScales = {2F, 1.5f, 1.17f, 1f, .83f, .67f};

    protected final int baseWidth;
    protected final int blockMargin;
    protected final int fillColor;
    protected final int quoteColor;
    protected final int lineColor;
    protected final int lineWidth;
    protected final int indent;
    protected final int headingColor;
    protected final int defaultColor;
    protected final int linkColor;
    protected final int backgroundColor;
    protected final int codeColor;
    protected final int margin;
    protected final int textSize;
    protected final int headingTextSize;
    protected final int quoteStrokeWidth;
    protected final int tableBorderWidth;
    protected final int tableBorderColor;

    protected final Typeface textTypeface;
    protected final Typeface headingTypeface;
    protected final Typeface levelTypeface;
    protected final boolean underlineText;
    protected final float[] levelScales;

    protected TextStyle(@NonNull Builder builder) {
        linkColor = builder.linkColor;
        underlineText = builder.underlineText;
        baseWidth = builder.baseWidth;
        blockMargin = builder.blockMargin;
        fillColor = builder.fillColor;
        lineColor = builder.lineColor;
        lineWidth = builder.lineWidth;
        indent = builder.indent;
        headingColor = builder.headingColor;
        defaultColor = builder.defaultColor;
        backgroundColor = builder.backgroundColor;
        codeColor = builder.codeColor;
        margin = builder.margin;
        textTypeface = builder.textTypeface;
        headingTypeface = builder.headingTypeface;
        textSize = builder.textSize;
        headingTextSize = builder.headingTextSize;
        quoteStrokeWidth = builder.quoteStrokeWidth;
        quoteColor = builder.quoteColor;
        levelTypeface = builder.levelTypeface;
        levelScales = builder.levelScales;
        tableBorderColor = builder.tableBorderColor;
        tableBorderWidth = builder.tableBorderWidth;
    }

    @NonNull
    public static Builder defaultBuilder(@NonNull Context context) {
        // Dip scales dp by the display density, so at density 2 the margin of 8 becomes 16 px and
        // the baseWidth of 24 becomes 48 px.
        final Dip dimens = Dip.create(context);
        return new Builder()
                .setMargin(dimens.toPx(8))
                .setBaseWidth(dimens.toPx(24))
                .setBlockMargin(dimens.toPx(4))
                .setLineWidth(dimens.toPx(1))
                .setQuoteStrokeWidth(dimens.toPx(1))
                .setTableBorderWidth(dimens.toPx(4));
    }

    public void applyBackground(@NonNull Paint p) {
        int color = fillColor == 0 ? ColorUtils.withAlpha(p.getColor(), 25) : fillColor;
        p.setStyle(Paint.Style.FILL);
        p.setColor(color);
    }

    public void applyHeadingStyle(@NonNull Paint p) {
        // Heading colour falls back to the default text colour; if both are zero the paint keeps
        // its colour.
        int color = headingColor == 0 ? defaultColor : headingColor;
        if (color != 0) {
            p.setColor(color);
        }

        Typeface typeface = headingTypeface != null ? headingTypeface : textTypeface;
        if (typeface != null) {
            p.setTypeface(typeface);
            int textSize = headingTextSize > 0 ? headingTextSize : this.textSize;
            if (textSize > 0) {
                p.setTextSize(textSize);
            }
        } else {
            // With no typeface configured the paint switches to monospace, and with no size
            // configured the current size is scaled by 0.87, e.g. 16 px becomes 13.92 px.
            p.setTypeface(Typeface.MONOSPACE);
            int textSize = headingTextSize > 0 ? headingTextSize : this.textSize;
            if (textSize > 0) {
                p.setTextSize(textSize);
            } else {
                p.setTextSize(p.getTextSize() * 0.87F);
            }
        }
    }

    public void applyTextStyle(@NonNull Paint p) {
        if (defaultColor != 0) {
            p.setColor(defaultColor);
        }
        if (textTypeface != null) {
            p.setTypeface(textTypeface);
            if (textSize > 0) {
                p.setTextSize(textSize);
            }
        } else {
            // Same fallback as for headings: monospace, and 0.87 of the current size when textSize
            // is unset.
            p.setTypeface(Typeface.MONOSPACE);
            if (textSize > 0) {
                p.setTextSize(textSize);
            } else {
                p.setTextSize(p.getTextSize() * 0.87F);
            }
        }
    }

    public void applyQuoteStyle(@NonNull Paint p) {
        int color = quoteColor == 0 ? ColorUtils.withAlpha(p.getColor(), 75) : quoteColor;
        p.setColor(color);
        p.setStyle(Paint.Style.FILL);
        // The Builder default of -1 skips this step, while zero is applied.
        if (quoteStrokeWidth >= 0) {
            p.setStrokeWidth(quoteStrokeWidth);
        }
    }

    public void applyHeadingLevel(@NonNull Paint p, @IntRange(from = 1, to = 6) int hLevel) {
        if (levelTypeface == null) {
            p.setFakeBoldText(true);
        } else {
            p.setTypeface(levelTypeface);
        }

        // Scales the paint's current size rather than setting it, e.g. level 2 with the default
        // scales turns 20 px into 30 px; a level above the array length throws
        // IllegalStateException, and a level below 1 fails on the array index.
        float[] scales = levelScales != null ? levelScales : headingScales;
        if (scales != null && scales.length >= hLevel) {
            p.setTextSize(p.getTextSize() * scales[hLevel - 1]);
        } else {
            throw new IllegalStateException(String.format(Locale.US,
                    "Supplied heading level: %d is invalid, where configured heading sizes are: `%s`", hLevel, Arrays.toString(scales)));
        }
    }

    public void applyLinkStyle(@NonNull TextPaint p) {
        p.setUnderlineText(underlineText);
        if (linkColor != 0) {
            p.setColor(linkColor);
        } else {
            // TextPaint.linkColor is the link colour already held by the paint.
            p.setColor(p.linkColor);
        }
    }

    public void applyThematicStyle(@NonNull Paint p) {
        int color = lineColor == 0 ? p.getColor() : lineColor;
        p.setColor(color);
        // A zero lineWidth leaves the stroke width as it is.
        if (lineWidth != 0) {
            p.setStrokeWidth(lineWidth);
        }
    }

    public void applyBorderStyle(@NonNull Paint paint) {
        paint.setColor(tableBorderColor == 0 ? ColorUtils.withAlpha(paint.getColor(), 25) : tableBorderColor);
        paint.setStyle(Paint.Style.FILL);
        if (tableBorderWidth >= 0) {
            paint.setStrokeWidth(tableBorderWidth);
        }
    }

    public int getBaseWidth() {
        return baseWidth;
    }

    public int getBlockMargin() {
        // An unset block margin is a quarter of baseWidth rounded to nearest, e.g. 48 gives 12 and
        // 50 gives 13.
        return blockMargin == 0 ? (int) (baseWidth * .25f + .5f) : blockMargin;
    }

    public int getIndent(int level) {
        // Caps level at baseWidth and halves it; the configured indent wins only if it is non-zero
        // and not larger. E.g. with baseWidth 48 and level 60 the result is 24; an indent of 16
        // then returns 16, while 30 returns 24.
        level = Math.min(this.baseWidth, level) / 2;
        return this.indent != 0 && this.indent <= level ? this.indent : level;
    }

    public int getBackgroundColor(@NonNull Paint p) {
        return backgroundColor == 0 ? ColorUtils.withAlpha(p.getColor(), 25) : backgroundColor;
    }


    public int getCodeColor(@NonNull Paint p) {
        // The code colour falls back to backgroundColor, then to the paint colour passed through
        // withAlpha with 25.
        int color = codeColor == 0 ? backgroundColor : codeColor;
        return color == 0 ? ColorUtils.withAlpha(p.getColor(), 25) : color;
    }

    public int getMargin() {
        return margin;
    }

    /**
     * Has setters only for widths and margins, so colours, typefaces, text sizes, indent,
     * underlineText and levelScales keep these defaults, and the zero and null fallbacks above
     * apply.
     */
    public static class Builder {
        private boolean underlineText = true;
        private int baseWidth;
        private int blockMargin;
        private int fillColor;
        private int quoteColor;
        private int lineColor;
        private int lineWidth;
        private int indent;
        private int headingColor;
        private int defaultColor;
        private int linkColor;
        private int backgroundColor;
        private int codeColor;
        private int margin;
        private int textSize;
        private int headingTextSize;
        /**
         * -1 marks both stroke widths as unset; the apply methods set only widths of zero or more.
         */
        private int quoteStrokeWidth = -1;
        private int tableBorderWidth = -1;
        private int tableBorderColor;

        private Typeface textTypeface;
        private Typeface headingTypeface;
        private Typeface levelTypeface;
        private float[] levelScales;

        /**
         * Package-private, so code outside this package gets a Builder through defaultBuilder.
         */
        Builder() {
        }

        @NonNull
        public Builder setLineWidth(@Px int width) {
            this.lineWidth = width;
            return this;
        }

        @NonNull
        public Builder setMargin(@Px int margin) {
            this.margin = margin;
            return this;
        }

        @NonNull
        public Builder setQuoteStrokeWidth(@Px int width) {
            this.quoteStrokeWidth = width;
            return this;
        }

        @NonNull
        public Builder setTableBorderWidth(@Px int width) {
            this.tableBorderWidth = width;
            return this;
        }

        @NonNull
        public Builder setBaseWidth(@Px int baseWidth) {
            this.baseWidth = baseWidth;
            return this;
        }

        @NonNull
        public Builder setBlockMargin(@Px int blockMargin) {
            this.blockMargin = blockMargin;
            return this;
        }

        @NonNull
        public TextStyle build() {
            return new TextStyle(this);
        }

    }
}
