/*
 * Holds int IDs for array resources, which must be resolved through the Android resource system to
 * get the data.
 */
package im.yixin.qiye;

public final class R$array {
    public static final int letter_list = 0x7f030000;
    public static final int letters_fun_star_abc = 0x7f030001;
    public static final int week_days_name = 0x7f030002;
    public static final int week_days_name2 = 0x7f030003;

    private R$array() {}
}
