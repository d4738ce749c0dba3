/*
 * Holds int IDs for two boolean resources; each ID is a lookup key, not the boolean value.
 */
package im.yixin.qiye;

public final class R$bool {
    public static final int zm_config_enter_meeting_from_lock_screen = 0x7f050004;
    public static final int zm_config_invite_by_only_action_meeting_invite = 0x7f050005;

    private R$bool() {}
}
