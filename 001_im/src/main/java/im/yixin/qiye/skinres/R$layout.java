/*
 * Holds two layout id constants; the private constructor forbids instances.
 */
package im.yixin.qiye.skinres;

public final class R$layout {
    public static final int example_activity = 2131493217;
    public static final int number_picker_with_selector_wheel = 2131493593;

    private R$layout() {
    }
}
