/*
 * Names the layout resources this module uses, so code can pass them to setContentView or
 * LayoutInflater.inflate instead of a raw number.
 */
package im.yixin.qiye.mine;

/**
 * Every field is a static final int, so its value is inlined at compile time into each reading
 * class; a class built against an older value keeps using that number until rebuilt.
 */
public final class R$layout {
    public static final int activity_about = 2131492913;
    public static final int activity_ecp_rv = 2131492948;
    public static final int activity_info_collection_details = 2131492969;
    public static final int activity_info_collection_list = 2131492970;
    public static final int activity_policy_permission = 2131492996;
    public static final int activity_qrcode = 2131493002;
    public static final int activity_set_notify = 2131493014;
    public static final int activity_setting_account = 2131493017;
    public static final int activity_setting_base_rv = 2131493018;
    public static final int activity_setting_contact = 2131493020;
    public static final int activity_setting_dial = 2131493021;
    public static final int activity_setting_sms = 2131493022;
    public static final int activity_setting_sms_receipt = 2131493023;
    public static final int activity_special_answer_rules_detail = 2131493032;
    public static final int activity_special_answer_rules_setting = 2131493033;
    public static final int activity_special_rules_profile = 2131493034;
    public static final int activity_system_permission_manager = 2131493036;
    public static final int activity_update_password = 2131493062;
    public static final int dialog_select_date = 2131493199;
    public static final int dialog_validate_phone_number_layout = 2131493204;
    public static final int ecp_setting_item = 2131493212;
    /**
     * privacy_item_header, privacy_item_nomarl and privacy_item_section are three separate layouts
     * with consecutive values; privacy_item_nomarl must be referenced with exactly that spelling.
     */
    public static final int privacy_item_header = 2131493633;
    public static final int privacy_item_nomarl = 2131493634;
    public static final int privacy_item_section = 2131493635;
    public static final int privacy_scene_setting_layout = 2131493636;
    public static final int privacy_setting_layout = 2131493637;
    public static final int recycler_view_container_with_footer = 2131493654;
    public static final int special_answer_rules_detail_item = 2131493683;
    public static final int special_answer_rules_setting_item = 2131493684;
    public static final int system_setting_scene_activity = 2131493691;
    public static final int view_permission_item = 2131493806;

    /**
     * Private constructor keeps this constants-only class from being instantiated.
     */
    private R$layout() {
    }
}
