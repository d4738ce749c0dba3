/*
 * Links a CircleView attribute-id array with constants that name each of its five slots.
 */
package im.yixin.qiye;

public final class R$styleable {
    public static final int[] CircleView;
    public static final int CircleView_circleColor = 0;
    public static final int CircleView_circleColorPressed = 1;
    public static final int CircleView_cv_textColor = 2;
    public static final int CircleView_cv_textSize = 3;
    public static final int CircleView_text = 4;

    static {
        int[] iArr = new int[5];
        iArr[0] = 2130968753;
        iArr[1] = 2130968754;
        iArr[2] = 2130968859;
        iArr[3] = 2130968860;
        iArr[4] = 2130969744;
        CircleView = iArr;
    }

    private R$styleable() {
    }
}
