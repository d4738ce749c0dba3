/*
 * Holds int identifiers for views, usable with findViewById, as fixed constants.
 */
package im.yixin.qiye.callingshow;

public final class R$id {
    public static final int calling_show_close_btn = 2131296692;
    public static final int contact_departments = 2131296809;
    public static final int contact_head_icon = 2131296811;
    public static final int contact_name = 2131296820;
    public static final int contact_position = 2131296824;
    public static final int rootview = 2131298297;
    public static final int switch_calling_show = 2131298584;
    /**
     * Shares the value 2131298797 with toolbar in the meeting package's R$id, so both refer to one
     * view id.
     */
    public static final int toolbar = 2131298797;

    private R$id() {
    }
}
