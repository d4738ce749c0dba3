package app.ui.style;

/** Look of a floating notice view (toast-like): sizes in px, colours as ARGB. */
public interface ViewStyle {
    int getGravity();

    int getElevation();

    int getBackgroundColor();

    float getTextSize();

    int getPaddingStart();

    int getPaddingTop();

    int getPaddingEnd();

    int getPaddingBottom();

    int getMarginStart();

    int getMarginEnd();

    int getIconMargin();

    int getShadowColor();

    int getShadowRadius();
}
