/*
 * Integer constants naming string resources; code passes them to getString or to text setters, so
 * the shown wording comes from resource files and can vary by locale.
 */
package im.yixin.qiye.nim;

public final class R$string {
    public static final int add_friends = 2131886139;
    public static final int eamil_unbind = 2131887470;
    public static final int email_bind = 2131887477;
    public static final int email_bind_btn_text = 2131887478;
    public static final int email_bind_tip = 2131887479;
    public static final int email_detail = 2131887480;
    public static final int email_down = 2131887481;
    public static final int email_goto_download = 2131887483;
    public static final int email_goto_download_msg = 2131887484;
    public static final int email_goto_update = 2131887485;
    public static final int email_goto_update_msg = 2131887486;
    public static final int email_not_bind = 2131887487;
    public static final int email_scan = 2131887492;
    public static final int email_scan_detail = 2131887493;
    public static final int email_unbind = 2131887497;
    public static final int email_unbind_tip = 2131887498;
    public static final int email_version_code_tip = 2131887500;
    public static final int email_write = 2131887501;
    public static final int friended_tip = 2131887615;
    public static final int non_friend_tip = 2131888195;

    /**
     * Every member is a static constant, so the private constructor exists only to stop anyone
     * from creating an instance of this holder.
     */
    private R$string() {
    }
}
