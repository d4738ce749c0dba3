/*
 * Lists the int identifiers of the layout resources that contact screens inflate, such as the
 * profile card, the list item types and the team views. The fields are compile-time constants
 * copied into any class that reads them, and the class holds no state.
 */
package im.yixin.qiye.contact;

public final class R$layout {
    public static final int activity_create_team = 2131492941;
    public static final int activity_request_ditail = 2131493005;
    public static final int common_empty_layout = 2131493109;
    public static final int common_empty_layout2 = 2131493110;
    public static final int common_toolbar2 = 2131493116;
    public static final int contact_ecp_profile_card = 2131493119;
    public static final int contact_ecp_profile_card_item = 2131493120;
    public static final int contact_ecp_profile_card_item_noicon = 2131493121;
    public static final int contact_ecp_profile_card_more = 2131493122;
    public static final int contact_ecp_special_card = 2131493123;
    /**
     * Each contacts_item_*_type layout is a separate resource with its own value, ranging from
     * 2131493132 to 2131493142 across this group, so each item kind inflates its own layout.
     */
    public static final int contacts_item_divider_type = 2131493132;
    public static final int contacts_item_empty_type = 2131493133;
    public static final int contacts_item_group_type = 2131493134;
    public static final int contacts_item_new_friends_type = 2131493135;
    public static final int contacts_item_normal_type = 2131493136;
    public static final int contacts_item_request_detail_type = 2131493137;
    public static final int contacts_item_search_type = 2131493139;
    public static final int contacts_item_user_type = 2131493142;
    public static final int contacts_select_group_type = 2131493146;
    public static final int fragment_phone_contacts = 2131493266;
    public static final int team_search_item = 2131493709;
    public static final int view_teamgroup_actions = 2131493830;
    public static final int view_teamgroup_data = 2131493831;
    /**
     * This is a second run that is not sorted relative to the first: activity_my_friends,
     * 2131492986, follows view_teamgroup_data, 2131493831, and the entries from here on are not in
     * name order either.
     */
    public static final int activity_my_friends = 2131492986;
    public static final int activity_add_friends = 2131492914;
    public static final int activity_add_personal_contact = 2131492915;
    public static final int activity_black_list = 2131492925;
    public static final int activity_create_friends_group = 2131492940;
    public static final int activity_grouping = 2131492967;
    public static final int activity_profile_more_actions = 2131493001;
    public static final int activity_search_friends = 2131493007;
    public static final int activity_team_list_with_group = 2131493049;
    public static final int select_friend_group_dialog_layout = 2131493672;

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private R$layout() {
    }
}
