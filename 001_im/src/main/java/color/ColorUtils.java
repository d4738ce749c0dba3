/*
 * Replaces the alpha byte of a packed ARGB color.
 */
package color;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;

public abstract class ColorUtils {
    @ColorInt
    public static int withAlpha(@ColorInt int color, @IntRange(from = 0L, to = 0xff) int alpha) {
        // For example, 0x80FF0000 with alpha 0x40 keeps 0xFF0000 and returns 0x40FF0000.
        final int baseColor = color & 0x00ffffff;
        alpha = alpha << 24;
        return baseColor | alpha;
    }
}
