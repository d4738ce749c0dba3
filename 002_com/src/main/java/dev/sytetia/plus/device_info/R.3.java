package dev.sytetia.plus.device_info;

public final class R {

  public static final class id {

    public static int action0 = com.netease.yunxin.kit.meeting.R.id.action0;
    public static int action_bar = com.netease.yunxin.kit.meeting.R.id.action_bar;
    public static int action_bar_activity_content =
        com.netease.yunxin.kit.meeting.R.id.action_bar_activity_content;
    public static int action_bar_container =
        com.netease.yunxin.kit.meeting.R.id.action_bar_container;
    public static int action_bar_root = com.netease.yunxin.kit.meeting.R.id.action_bar_root;
    public static int action_bar_spinner = com.netease.yunxin.kit.meeting.R.id.action_bar_spinner;
    public static int action_bar_subtitle = com.netease.yunxin.kit.meeting.R.id.action_bar_subtitle;
    public static int action_bar_title = com.netease.yunxin.kit.meeting.R.id.action_bar_title;
    public static int action_container = com.netease.yunxin.kit.meeting.R.id.action_container;
    public static int action_context_bar = com.netease.yunxin.kit.meeting.R.id.action_context_bar;
    public static int action_divider = com.netease.yunxin.kit.meeting.R.id.action_divider;
    public static int action_image = com.netease.yunxin.kit.meeting.R.id.action_image;
    public static int action_menu_divider = com.netease.yunxin.kit.meeting.R.id.action_menu_divider;
    public static int action_menu_presenter = com.netease.yunxin.kit.meeting.R.id.action_menu_presenter;
    public static int action_mode_bar = com.netease.yunxin.kit.meeting.R.id.action_mode_bar;
    public static int action_mode_bar_stub = com.netease.yunxin.kit.meeting.R.id.action_mode_bar_stub;
    public static int action_mode_close_button =
        com.netease.yunxin.kit.meeting.R.id.action_mode_close_button;
    public static int action_text = com.netease.yunxin.kit.meeting.R.id.action_text;
    public static int actions = com.netease.yunxin.kit.meeting.R.id.actions;
    public static int activity_chooser_view_content =
        com.netease.yunxin.kit.meeting.R.id.activity_chooser_view_content;
    public static int add = com.netease.yunxin.kit.meeting.R.id.add;
    public static int alertTitle = com.netease.yunxin.kit.meeting.R.id.alertTitle;
    public static int androidx_window_activity_scope =
        com.netease.yunxin.kit.meeting.R.id.androidx_window_activity_scope;
    public static int async = com.netease.yunxin.kit.meeting.R.id.async;
    public static int blocking = com.netease.yunxin.kit.meeting.R.id.blocking;
    public static int bottom = com.netease.yunxin.kit.meeting.R.id.bottom;
    public static int buttonPanel = com.netease.yunxin.kit.meeting.R.id.buttonPanel;
    public static int cancel_action = com.netease.yunxin.kit.meeting.R.id.cancel_action;
    public static int checkbox = com.netease.yunxin.kit.meeting.R.id.checkbox;
    public static int checked = com.netease.yunxin.kit.meeting.R.id.checked;
    public static int chronometer = com.netease.yunxin.kit.meeting.R.id.chronometer;
    public static int content = com.netease.yunxin.kit.meeting.R.id.content;
    public static int contentPanel = com.netease.yunxin.kit.meeting.R.id.contentPanel;
    public static int customPanel = com.netease.yunxin.kit.meeting.R.id.customPanel;
    public static int custom = com.netease.yunxin.kit.meeting.R.id.custom;
    public static int decor_content_parent = com.netease.yunxin.kit.meeting.R.id.decor_content_parent;
    public static int default_activity_button =
        com.netease.yunxin.kit.meeting.R.id.default_activity_button;
    public static int dialog_button = com.netease.yunxin.kit.meeting.R.id.dialog_button;
    public static int edit_query = com.netease.yunxin.kit.meeting.R.id.edit_query;
    public static int end = com.netease.yunxin.kit.meeting.R.id.end;
    public static int end_padder = com.netease.yunxin.kit.meeting.R.id.end_padder;
    public static int expand_activities_button =
        com.netease.yunxin.kit.meeting.R.id.expand_activities_button;
    public static int expanded_menu = com.netease.yunxin.kit.meeting.R.id.expanded_menu;
    public static int forever = com.netease.yunxin.kit.meeting.R.id.forever;
    public static int fragment_container_view_tag =
        com.netease.yunxin.kit.meeting.R.id.fragment_container_view_tag;
    public static int group_divider = com.netease.yunxin.kit.meeting.R.id.group_divider;
    public static int home = com.netease.yunxin.kit.meeting.R.id.home;
    public static int icon = com.netease.yunxin.kit.meeting.R.id.icon;
    public static int icon_group = com.netease.yunxin.kit.meeting.R.id.icon_group;
    public static int image = com.netease.yunxin.kit.meeting.R.id.image;
    public static int info = com.netease.yunxin.kit.meeting.R.id.info;
    public static int italic = com.netease.yunxin.kit.meeting.R.id.italic;
    public static int item1 = com.netease.yunxin.kit.meeting.R.id.item1;
    public static int item2 = com.netease.yunxin.kit.meeting.R.id.item2;
    public static int item3 = com.netease.yunxin.kit.meeting.R.id.item3;
    public static int item4 = com.netease.yunxin.kit.meeting.R.id.item4;
    public static int left = com.netease.yunxin.kit.meeting.R.id.left;
    public static int line1 = com.netease.yunxin.kit.meeting.R.id.line1;
    public static int line3 = com.netease.yunxin.kit.meeting.R.id.line3;
    public static int listMode = com.netease.yunxin.kit.meeting.R.id.listMode;
    public static int list_item = com.netease.yunxin.kit.meeting.R.id.list_item;
    public static int message = com.netease.yunxin.kit.meeting.R.id.message;
    public static int none = com.netease.yunxin.kit.meeting.R.id.none;
    public static int normal = com.netease.yunxin.kit.meeting.R.id.normal;
    public static int off = com.netease.yunxin.kit.meeting.R.id.off;
    public static int on = com.netease.yunxin.kit.meeting.R.id.on;
    public static int parentPanel = com.netease.yunxin.kit.meeting.R.id.parentPanel;
    public static int progress_circular = com.netease.yunxin.kit.meeting.R.id.progress_circular;
    public static int progress_horizontal = com.netease.yunxin.kit.meeting.R.id.progress_horizontal;
    public static int radio = com.netease.yunxin.kit.meeting.R.id.radio;
    public static int right = com.netease.yunxin.kit.meeting.R.id.right;
    public static int right_icon = com.netease.yunxin.kit.meeting.R.id.right_icon;
    public static int right_side = com.netease.yunxin.kit.meeting.R.id.right_side;
    public static int screen = com.netease.yunxin.kit.meeting.R.id.screen;
    public static int scrollIndicatorDown = com.netease.yunxin.kit.meeting.R.id.scrollIndicatorDown;
    public static int scrollIndicatorUp = com.netease.yunxin.kit.meeting.R.id.scrollIndicatorUp;
    public static int scrollView = com.netease.yunxin.kit.meeting.R.id.scrollView;
    public static int search_badge = com.netease.yunxin.kit.meeting.R.id.search_badge;
    public static int search_bar = com.netease.yunxin.kit.meeting.R.id.search_bar;
    public static int search_button = com.netease.yunxin.kit.meeting.R.id.search_button;
    public static int search_close_btn = com.netease.yunxin.kit.meeting.R.id.search_close_btn;
    public static int search_edit_frame = com.netease.yunxin.kit.meeting.R.id.search_edit_frame;
    public static int search_go_btn = com.netease.yunxin.kit.meeting.R.id.search_go_btn;
    public static int search_mag_icon = com.netease.yunxin.kit.meeting.R.id.search_mag_icon;
    public static int search_plate = com.netease.yunxin.kit.meeting.R.id.search_plate;
    public static int search_src_text = com.netease.yunxin.kit.meeting.R.id.search_src_text;
    public static int search_voice_btn = com.netease.yunxin.kit.meeting.R.id.search_voice_btn;
    public static int select_dialog_listview =
        com.netease.yunxin.kit.meeting.R.id.select_dialog_listview;
    public static int shortcut = com.netease.yunxin.kit.meeting.R.id.shortcut;
    public static int spacer = com.netease.yunxin.kit.meeting.R.id.spacer;
    public static int split_action_bar = com.netease.yunxin.kit.meeting.R.id.split_action_bar;
    public static int src_atop = com.netease.yunxin.kit.meeting.R.id.src_atop;
    public static int src_in = com.netease.yunxin.kit.meeting.R.id.src_in;
    public static int src_over = com.netease.yunxin.kit.meeting.R.id.src_over;
    public static int start = com.netease.yunxin.kit.meeting.R.id.start;
    public static int submenuarrow = com.netease.yunxin.kit.meeting.R.id.submenuarrow;
    public static int submit_area = com.netease.yunxin.kit.meeting.R.id.submit_area;
    public static int tabMode = com.netease.yunxin.kit.meeting.R.id.tabMode;
    public static int text = com.netease.yunxin.kit.meeting.R.id.text;
    public static int text2 = com.netease.yunxin.kit.meeting.R.id.text2;
    public static int textSpacerNoButtons = com.netease.yunxin.kit.meeting.R.id.textSpacerNoButtons;
    public static int textSpacerNoTitle = com.netease.yunxin.kit.meeting.R.id.textSpacerNoTitle;
    public static int time = com.netease.yunxin.kit.meeting.R.id.time;
    public static int title = com.netease.yunxin.kit.meeting.R.id.title;
    public static int titleDividerNoCustom =
        com.netease.yunxin.kit.meeting.R.id.titleDividerNoCustom;
    public static int title_template = com.netease.yunxin.kit.meeting.R.id.title_template;
    public static int topPanel = com.netease.yunxin.kit.meeting.R.id.topPanel;
    public static int top = com.netease.yunxin.kit.meeting.R.id.top;
    public static int uniform = com.netease.yunxin.kit.meeting.R.id.uniform;
    public static int unchecked = com.netease.yunxin.kit.meeting.R.id.unchecked;
    public static int up = com.netease.yunxin.kit.meeting.R.id.up;
    public static int visible_removing_fragment_view_tag =
        com.netease.yunxin.kit.meeting.R.id.visible_removing_fragment_view_tag;
    public static int accessibility_custom_action_0 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_0;
    public static int accessibility_custom_action_1 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_1;
    public static int accessibility_custom_action_10 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_10;
    public static int accessibility_custom_action_11 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_11;
    public static int accessibility_custom_action_12 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_12;
    public static int accessibility_custom_action_13 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_13;
    public static int accessibility_custom_action_14 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_14;
    public static int accessibility_custom_action_15 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_15;
    public static int accessibility_custom_action_16 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_16;
    public static int accessibility_custom_action_17 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_17;
    public static int accessibility_custom_action_18 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_18;
    public static int accessibility_custom_action_19 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_19;
    public static int accessibility_custom_action_2 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_2;
    public static int accessibility_custom_action_20 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_20;
    public static int accessibility_custom_action_21 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_21;
    public static int accessibility_custom_action_22 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_22;
    public static int accessibility_custom_action_23 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_23;
    public static int accessibility_custom_action_24 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_24;
    public static int accessibility_custom_action_25 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_25;
    public static int accessibility_custom_action_26 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_26;
    public static int accessibility_custom_action_27 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_27;
    public static int accessibility_custom_action_28 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_28;
    public static int accessibility_custom_action_29 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_29;
    public static int accessibility_custom_action_3 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_3;
    public static int accessibility_custom_action_30 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_30;
    public static int accessibility_custom_action_31 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_31;
    public static int accessibility_custom_action_4 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_4;
    public static int accessibility_custom_action_5 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_5;
    public static int accessibility_custom_action_6 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_6;
    public static int accessibility_custom_action_7 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_7;
    public static int accessibility_custom_action_8 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_8;
    public static int accessibility_custom_action_9 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_9;
    public static int accessibility_action_clickable_span =
        com.netease.yunxin.kit.meeting.R.id.accessibility_action_clickable_span;
    public static int tag_accessibility_actions = com.netease.yunxin.kit.meeting.R.id.tag_accessibility_actions;
    public static int tag_accessibility_clickable_spans =
        com.netease.yunxin.kit.meeting.R.id.tag_accessibility_clickable_spans;
    public static int tag_accessibility_heading = com.netease.yunxin.kit.meeting.R.id.tag_accessibility_heading;
    public static int tag_accessibility_pane_title =
        com.netease.yunxin.kit.meeting.R.id.tag_accessibility_pane_title;
    public static int tag_on_apply_window_listener =
        com.netease.yunxin.kit.meeting.R.id.tag_on_apply_window_listener;
    public static int tag_on_receive_content_listener =
        com.netease.yunxin.kit.meeting.R.id.tag_on_receive_content_listener;
    public static int tag_on_receive_content_mime_types =
        com.netease.yunxin.kit.meeting.R.id.tag_on_receive_content_mime_types;
    public static int tag_screen_reader_focusable =
        com.netease.yunxin.kit.meeting.R.id.tag_screen_reader_focusable;
    public static int tag_state_description = com.netease.yunxin.kit.meeting.R.id.tag_state_description;
    public static int tag_transition_group = com.netease.yunxin.kit.meeting.R.id.tag_transition_group;
    public static int tag_unhandled_key_event_manager =
        com.netease.yunxin.kit.meeting.R.id.tag_unhandled_key_event_manager;
    public static int tag_unhandled_key_listeners =
        com.netease.yunxin.kit.meeting.R.id.tag_unhandled_key_listeners;
    public static int tag_window_insets_animation_callback =
        com.netease.yunxin.kit.meeting.R.id.tag_window_insets_animation_callback;
    public static int view_tree_lifecycle_owner =
        com.netease.yunxin.kit.meeting.R.id.view_tree_lifecycle_owner;
    public static int view_tree_saved_state_registry_owner =
        com.netease.yunxin.kit.meeting.R.id.view_tree_saved_state_registry_owner;
    public static int view_tree_view_model_store_owner =
        com.netease.yunxin.kit.meeting.R.id.view_tree_view_model_store_owner;
    public static int special_effects_controller_view_tag =
        com.netease.yunxin.kit.meeting.R.id.special_effects_controller_view_tag;
    public static int media_actions = com.netease.yunxin.kit.meeting.R.id.media_actions;
    public static int notification_background = com.netease.yunxin.kit.meeting.R.id.notification_background;
    public static int notification_main_column = com.netease.yunxin.kit.meeting.R.id.notification_main_column;
    public static int notification_main_column_container =
        com.netease.yunxin.kit.meeting.R.id.notification_main_column_container;
    public static int locale = com.netease.yunxin.kit.meeting.R.id.locale;
    public static int ltr = com.netease.yunxin.kit.meeting.R.id.ltr;
    public static int rtl = com.netease.yunxin.kit.meeting.R.id.rtl;
    public static int wrap_content = com.netease.yunxin.kit.meeting.R.id.wrap_content;
    public static int status_bar_latest_event_content =
        com.netease.yunxin.kit.meeting.R.id.status_bar_latest_event_content;
    public static int multiply = com.netease.yunxin.kit.meeting.R.id.multiply;

    private id() {}
  }

  public static final class style {

    public static int TextAppearance_AppCompat_Widget_ActionMode_Title =
        com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Widget_ActionMode_Title;
    public static int TextAppearance_Compat_Notification_Line2_Media =
        com.netease.yunxin.kit.meeting.R.style.TextAppearance_Compat_Notification_Line2_Media;
    public static int Theme_AppCompat_Light = com.netease.yunxin.kit.meeting.R.style.Theme_AppCompat_Light;
    public static int Platform_AppCompat_Light = com.netease.yunxin.kit.meeting.R.style.Platform_AppCompat_Light;
    public static int Base_V26_Theme_AppCompat_Light =
        com.netease.yunxin.kit.meeting.R.style.Base_V26_Theme_AppCompat_Light;
    public static int Widget_AppCompat_Light_PopupMenu =
        com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Light_PopupMenu;
    public static int AlertDialog_AppCompat = com.netease.yunxin.kit.meeting.R.style.AlertDialog_AppCompat;
    public static int Base_V28_Theme_AppCompat = com.netease.yunxin.kit.meeting.R.style.Base_V28_Theme_AppCompat;
    public static int Base_Widget_AppCompat_PopupMenu =
        com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_PopupMenu;
    public static int TextAppearance_Compat_Notification_Line2 =
        com.netease.yunxin.kit.meeting.R.style.TextAppearance_Compat_Notification_Line2;
    public static int Base_ThemeOverlay_AppCompat_ActionBar =
        com.netease.yunxin.kit.meeting.R.style.Base_ThemeOverlay_AppCompat_ActionBar;
    public static int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse =
        com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse;
    public static int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 =
        com.netease.yunxin.kit.meeting.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2;
    public static int RtlOverlay_Widget_AppCompat_Search_DropDown_Text =
        com.netease.yunxin.kit.meeting.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Text;
    public static int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle =
        com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle;
    public static int TextAppearance_AppCompat_Display1 =
        com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Display1;
    public static int TextAppearance_AppCompat_Large_Inverse =
        com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Large_Inverse;
    public static int Base_Widget_AppCompat_CompoundButton_RadioButton =
        com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_CompoundButton_RadioButton;
    public static int Widget_AppCompat_TextView = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_TextView;
    public static int Base_TextAppearance_AppCompat =
        com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat;
    public static int Base_Widget_AppCompat_ActionButton_Overflow =
        com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_ActionButton_Overflow;
    public static int TextAppearance_AppCompat_Subhead =
        com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Subhead;
    public static int Theme_AppCompat_DialogWhenLarge =
        com.netease.yunxin.kit.meeting.R.style.Theme_AppCompat_DialogWhenLarge;
    public static int TextAppearance_AppCompat_Large =
        com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Large;
    public static int Base_Theme_AppCompat_Dialog_FixedSize =
        com.netease.yunxin.kit.meeting.R.style.Base_Theme_AppCompat_Dialog_FixedSize;
    public static int Base_Widget_AppCompat_Light_PopupMenu_Overflow =
        com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_Light_PopupMenu_Overflow;
    public static int Base_Widget_AppCompat_Button_Small =
        com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_Button_Small;
    public static int Base_Widget_AppCompat_DropDownItem_Spinner =
        com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_DropDownItem_Spinner;
    public static int Base_Widget_AppCompat_SeekBar_Discrete =
        com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_SeekBar_Discrete;
  }
}
