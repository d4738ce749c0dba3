/*
 * Fills part of ViewStyle with fixed defaults and derives bottom and end padding from the
 * subclass's top and start values, so each pair stays symmetric. The dp and sp helpers convert
 * sizes for subclasses using the context's display metrics.
 */
package app.theme;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import app.ui.style.ViewStyle;

public abstract class BaseViewStyle implements ViewStyle {
    private Context context;

    public BaseViewStyle(Context context) {
        this.context = context;
    }

    @Override
    public int getElevation() {
        return 30;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getPaddingBottom() {
        return getPaddingTop();
    }

    @Override
    public int getPaddingEnd() {
        return getPaddingStart();
    }

    @Override
    public int getMarginStart() {
        return 0;
    }

    @Override
    public int getMarginEnd() {
        return 0;
    }

    protected int dpToPx(float dp) {
        // Converts through the display metrics and truncates toward zero, so at density 2.0
        // dpToPx(16) is 32.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    protected int spToPx(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getShadowRadius() {
        return 5;
    }
}
