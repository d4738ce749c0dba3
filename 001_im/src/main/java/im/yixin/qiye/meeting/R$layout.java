/*
 * Holds int identifiers for layout resources as literal constants, each one the kind of value
 * Activity.setContentView or LayoutInflater.inflate takes to build a view tree.
 */
package im.yixin.qiye.meeting;

public final class R$layout {
    public static final int activity_meeting_attendee = 2131492981;
    public static final int activity_meeting_home = 2131492982;
    public static final int activity_nim_appointment_meeting = 2131492989;
    public static final int fragment_join_meeting = 2131493260;
    public static final int fragment_meeting_home = 2131493262;
    public static final int fragment_meeting_settings = 2131493263;
    public static final int fragment_schedule = 2131493267;
    public static final int fragment_schedule_datail = 2131493268;
    public static final int fragment_start_meeting = 2131493271;
    public static final int item_meeting_list = 2131493329;
    public static final int item_schedule_meeting = 2131493334;
    public static final int item_schedule_meeting_datail = 2131493335;
    public static final int view_attendee_item = 2131493774;

    /**
     * Private and empty so no instance exists; callers use the static fields directly.
     */
    private R$layout() {
    }
}
