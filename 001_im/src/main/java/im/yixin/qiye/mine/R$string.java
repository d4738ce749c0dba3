/*
 * Maps string resource names to int handles that code passes to Context.getString or
 * TextView.setText(int) to get text.
 */
package im.yixin.qiye.mine;

public final class R$string {
    public static final int empty_permission_tips = 2131887506;
    public static final int export_info = 2131887537;
    public static final int goto_system_setting = 2131887653;
    public static final int policy_permission = 2131888384;
    public static final int system_permission_manager = 2131888854;
    public static final int system_permission_tips = 2131888855;
    public static final int validate_phone_tips = 2131889180;

    /**
     * Private so no instance of this constants holder can exist.
     */
    private R$string() {
    }
}
