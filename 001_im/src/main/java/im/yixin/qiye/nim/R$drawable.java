/*
 * Holds integer constants naming drawable resources, which code passes to Android image and
 * background setters in place of file paths.
 */
package im.yixin.qiye.nim;

public final class R$drawable {
    public static final int bg_remove_mobile = 2131230996;
    public static final int ecp_icon_warning = 2131231181;
    public static final int inner_image_picture = 2131231651;
    public static final int receent_fragment_popup_add_friend = 2131231985;
    public static final int receent_fragment_popup_create_team = 2131231986;
    public static final int receent_fragment_popup_scan = 2131231987;

    /**
     * The private constructor keeps this constants holder from being instantiated.
     */
    private R$drawable() {
    }
}
