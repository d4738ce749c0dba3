/*
 * Maps eleven names to fixed int ids in a class that cannot be instantiated. Values rise by name
 * from bottom at 2131296545 to top at 2131298800, above every drawable id.
 */
package im.yixin.qiye.skinres;

public final class R$id {
    public static final int bottom = 2131296545;
    public static final int center_crop = 2131296721;
    public static final int fit_xy = 2131297206;
    public static final int highlight = 2131297316;
    public static final int left = 2131297567;
    public static final int none = 2131297984;
    public static final int normal = 2131297986;
    public static final int np__numberpicker_input = 2131297995;
    public static final int right = 2131298244;
    public static final int root = 2131298293;
    public static final int top = 2131298800;

    private R$id() {
    }
}
