package app.watermark;

/** What WatermarkUtil draws: one or two text lines, tilted by angle, with margins and colours. */
public class WatermarkInfo {
    private final String firstText;
    private final String secondText;
    private final int padding;
    private final int shadowColor;
    private final int angle;
    private final int topMargin;
    private final int leftMargin;
    private final int textColor;
    private final int bottomMargin;
    private final float textSize;
    private final int backgroundColor;

    public WatermarkInfo(String firstText, String secondText, int padding, int shadowColor, int angle, int topMargin,
                         int leftMargin, int textColor, int bottomMargin, float textSize, int backgroundColor) {
        this.firstText = firstText;
        this.secondText = secondText;
        this.padding = padding;
        this.shadowColor = shadowColor;
        this.angle = angle;
        this.topMargin = topMargin;
        this.leftMargin = leftMargin;
        this.textColor = textColor;
        this.bottomMargin = bottomMargin;
        this.textSize = textSize;
        this.backgroundColor = backgroundColor;
    }

    public String getFirstText() { return firstText; }
    public String getSecondText() { return secondText; }
    public int getPadding() { return padding; }
    public int getAngle() { return angle; }
    public int getTopMargin() { return topMargin; }
    public int getLeftMargin() { return leftMargin; }
    /** The text is laid out symmetrically: the right margin equals the left one. */
    public int getRightMargin() { return leftMargin; }
    public int getTextColor() { return textColor; }
    public int getBottomMargin() { return bottomMargin; }
    public float getTextSize() { return textSize; }
}
