/*
 * Concrete style with a mostly opaque white background and a semi-transparent black shadow, as
 * ARGB ints. It uses 24dp horizontal and 16dp vertical padding through the base class's mirroring,
 * an 8dp icon margin and 14sp text.
 */
package app.theme;

import android.content.Context;

public class DefaultViewStyle extends BaseViewStyle {
    public DefaultViewStyle(Context context) {
        super(context);
    }

    @Override
    public int getBackgroundColor() {
        return 0xEEFFFFFF;
    }

    @Override
    public int getPaddingStart() {
        return dpToPx(24);
    }

    @Override
    public int getPaddingTop() {
        return dpToPx(16);
    }

    @Override
    public int getIconMargin() {
        return dpToPx(8);
    }

    @Override
    public float getTextSize() {
        return spToPx(14);
    }

    @Override
    public int getShadowColor() {
        return 0x88000000;
    }
}
