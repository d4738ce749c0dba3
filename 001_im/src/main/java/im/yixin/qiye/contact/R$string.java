/*
 * Gives the int identifiers of the string resources that the contact package uses for labels,
 * prompts, confirmations and errors. Code passes these ids to resource lookups to get text in the
 * current locale. The text itself lives in resource files and can change without touching this
 * class. Each field is a compile-time constant copied into the classes that read it, and the class
 * has no state and no instances.
 */
package im.yixin.qiye.contact;

public final class R$string {
    /**
     * auto_gen_stringid765 and auto_gen_stringid766 hold the adjacent values 2131886861 and
     * 2131886862, and their names do not say what text they carry, so check the string resource
     * before reusing either one.
     */
    public static final int auto_gen_stringid765 = 2131886861;
    public static final int auto_gen_stringid766 = 2131886862;
    public static final int contact_profile_address = 2131887247;
    public static final int contact_profile_answer_rule = 2131887248;
    public static final int contact_profile_company = 2131887249;
    public static final int contact_profile_contact_remove_msg = 2131887250;
    public static final int contact_profile_department = 2131887251;
    public static final int contact_profile_ecp_phone_code = 2131887252;
    public static final int contact_profile_edit_contact_info = 2131887253;
    public static final int contact_profile_email = 2131887254;
    public static final int contact_profile_friend_remove_msg = 2131887255;
    public static final int contact_profile_mobile_short_code = 2131887256;
    public static final int contact_profile_phone = 2131887257;
    /**
     * contact_profile_phone, phone1 and phone2 are three separate strings with values 2131887257
     * to 2131887259; picking the wrong one changes only the label shown, not any data.
     */
    public static final int contact_profile_phone1 = 2131887258;
    public static final int contact_profile_phone2 = 2131887259;
    public static final int contact_profile_phone_short_code = 2131887260;
    public static final int contact_profile_position = 2131887262;
    public static final int contact_profile_remove_contact = 2131887263;
    public static final int contact_profile_remove_friend = 2131887264;
    public static final int contact_profile_send_email = 2131887265;
    public static final int contact_profile_settings = 2131887266;
    public static final int contact_profile_staffcode = 2131887267;
    public static final int contacts_account_number = 2131887272;
    public static final int contacts_add_blacklist = 2131887273;
    /**
     * The blacklist tip strings are ordered tip, then tip10 and tip11 before tip2, so declaration
     * order follows the name text, not the number in the name; tip2 is 2131887277 while tip10 is
     * 2131887275.
     */
    public static final int contacts_add_blacklist_tip = 2131887274;
    public static final int contacts_add_blacklist_tip10 = 2131887275;
    public static final int contacts_add_blacklist_tip11 = 2131887276;
    public static final int contacts_add_blacklist_tip2 = 2131887277;
    public static final int contacts_add_blacklist_tip3 = 2131887278;
    public static final int contacts_add_blacklist_tip4 = 2131887279;
    public static final int contacts_add_blacklist_tip5 = 2131887280;
    public static final int contacts_add_blacklist_tip6 = 2131887281;
    public static final int contacts_add_blacklist_tip7 = 2131887282;
    public static final int contacts_add_blacklist_tip8 = 2131887283;
    public static final int contacts_add_blacklist_tip9 = 2131887284;
    public static final int contacts_add_contact = 2131887285;
    public static final int contacts_add_friend_tip = 2131887286;
    public static final int contacts_add_friends_1 = 2131887288;
    /**
     * This string and contacts_name_length_limit_10 carry only message text; no limit value is
     * stored in this class.
     */
    public static final int contacts_add_personal_contact_limit = 2131887289;
    public static final int contacts_app_access_address_book = 2131887290;
    public static final int contacts_app_access_address_book_tip = 2131887291;
    public static final int contacts_blacklist_empty = 2131887292;
    public static final int contacts_blacklist_management = 2131887293;
    public static final int contacts_blacklist_prompt = 2131887294;
    public static final int contacts_cannot_make_call = 2131887295;
    public static final int contacts_commonly_used_number = 2131887297;
    public static final int contacts_confirm_add = 2131887298;
    public static final int contacts_confirm_add_blacklist = 2131887299;
    /**
     * The confirmations for deleting a contact, a friend, friends and groups are separate entries,
     * so singular and plural prompts such as contacts_confirm_delete_friend and
     * contacts_confirm_delete_friends each need their own lookup.
     */
    public static final int contacts_confirm_delete_contact = 2131887300;
    public static final int contacts_confirm_delete_friend = 2131887301;
    public static final int contacts_confirm_delete_friends = 2131887302;
    public static final int contacts_confirm_delete_group = 2131887303;
    public static final int contacts_confirm_delete_group_content = 2131887304;
    public static final int contacts_confirm_delete_personal_group_content = 2131887305;
    public static final int contacts_confirm_whether_delete_contact_info = 2131887306;
    public static final int contacts_consent = 2131887307;
    public static final int contacts_create_friend_group = 2131887308;
    public static final int contacts_create_new_group = 2131887309;
    public static final int contacts_default_not_group = 2131887310;
    public static final int contacts_del_group = 2131887311;
    public static final int contacts_delete_contact = 2131887312;
    public static final int contacts_delete_friends = 2131887313;
    public static final int contacts_departments = 2131887314;
    public static final int contacts_dont_exit = 2131887315;
    public static final int contacts_edit_contact = 2131887316;
    /**
     * contacts_edit_group_name and contacts_modify_group_name are distinct entries, 2131887317 and
     * 2131887327, so one cannot stand in for the other if their texts differ.
     */
    public static final int contacts_edit_group_name = 2131887317;
    public static final int contacts_edit_info = 2131887318;
    public static final int contacts_enter_friend_request_info = 2131887319;
    public static final int contacts_exit_tip = 2131887320;
    public static final int contacts_friend_request_sent = 2131887321;
    public static final int contacts_full_friend_request = 2131887322;
    public static final int contacts_group_setting = 2131887323;
    public static final int contacts_information = 2131887324;
    public static final int contacts_input_group_name = 2131887325;
    public static final int contacts_me_add_other = 2131887326;
    public static final int contacts_modify_group_name = 2131887327;
    public static final int contacts_move_group = 2131887328;
    public static final int contacts_move_x = 2131887329;
    public static final int contacts_name_length_limit_10 = 2131887330;
    public static final int contacts_new_friends = 2131887331;
    public static final int contacts_no_contact_added = 2131887332;
    public static final int contacts_no_new_friend_requests = 2131887333;
    public static final int contacts_no_phone_contact = 2131887334;
    /**
     * The values are not contiguous: 2131887335 is skipped between this entry and
     * contacts_not_have_phone at 2131887336, so an id cannot be computed by counting fields.
     */
    public static final int contacts_not_have_phone = 2131887336;
    public static final int contacts_number_repetition_tip = 2131887337;
    public static final int contacts_open_address_book_permission = 2131887339;
    public static final int contacts_other_add_me = 2131887340;
    public static final int contacts_pass = 2131887341;
    public static final int contacts_personal_address_book = 2131887342;
    /**
     * contacts_phone1 to contacts_phone3 hold consecutive values, 2131887343 to 2131887345, while
     * contacts_phone_x is a separate entry at 2131887346.
     */
    public static final int contacts_phone1 = 2131887343;
    public static final int contacts_phone2 = 2131887344;
    public static final int contacts_phone3 = 2131887345;
    public static final int contacts_phone_x = 2131887346;
    public static final int contacts_remove_from_blacklist = 2131887347;
    public static final int contacts_remove_succeed = 2131887348;
    public static final int contacts_search_account_or_number = 2131887349;
    public static final int contacts_search_friends = 2131887350;
    public static final int contacts_second_number = 2131887351;
    public static final int contacts_select_group = 2131887352;
    public static final int contacts_select_group_friends = 2131887353;
    public static final int contacts_select_number_dial = 2131887354;
    public static final int contacts_send_msg = 2131887355;
    public static final int contacts_sync_address_book = 2131887356;
    public static final int contacts_to_open = 2131887357;
    public static final int contacts_transfer_group = 2131887358;
    public static final int contacts_transfer_success = 2131887359;
    public static final int contacts_ungrouped_contact = 2131887361;
    public static final int contacts_use_ecp_communicate = 2131887362;
    public static final int contacts_user_not_found = 2131887363;
    /**
     * From has_hidden onward the values jump to 2131887665 and beyond; these entries continue the
     * same alphabetical run but are not numerically next to the contacts_ values.
     */
    public static final int has_hidden = 2131887665;
    public static final int loading = 2131887851;
    public static final int move_team_group_success = 2131888064;
    public static final int no_friends_added = 2131888174;
    public static final int others_1 = 2131888272;
    /**
     * personal_contact_profile_phone, 2131888330, is separate from contact_profile_phone,
     * 2131887257, so the two profile kinds can show different phone labels.
     */
    public static final int personal_contact_profile_phone = 2131888330;
    public static final int scan_add_friends = 2131888529;
    public static final int team_create_tips = 2131888881;
    public static final int team_empty_tips = 2131888885;
    /**
     * team_name_cannot_empty supplies only message text; no check for an empty name is made in
     * this class.
     */
    public static final int team_name_cannot_empty = 2131888930;
    public static final int team_search_contain = 2131888942;
    public static final int team_set_name = 2131888944;
    public static final int team_title = 2131888954;

    /**
     * The private constructor means the class only serves as a holder of static constants.
     */
    private R$string() {
    }
}
