package io.flutter.plugins.connectivity;

public final class R {

    public static final class style {
        public static int TextAppearance_AppCompat_Caption = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Caption;
        public static int Base_Widget_AppCompat_ActionBar_Solid = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_ActionBar_Solid;
        public static int TextAppearance_AppCompat_SearchResult_Subtitle = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_SearchResult_Subtitle;
        public static int Widget_AppCompat_RatingBar = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_RatingBar;
        public static int Base_Widget_AppCompat_ListView_DropDown = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_ListView_DropDown;
        public static int Base_TextAppearance_AppCompat_Body2 = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Body2;
        public static int TextAppearance_AppCompat_Widget_PopupMenu_Large = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Widget_PopupMenu_Large;
        public static int Base_ThemeOverlay_AppCompat_Dialog_Alert = com.netease.yunxin.kit.meeting.R.style.Base_ThemeOverlay_AppCompat_Dialog_Alert;
        public static int Base_TextAppearance_AppCompat_Widget_Button_Colored = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Widget_Button_Colored;
        public static int ThemeOverlay_AppCompat_Dark = com.netease.yunxin.kit.meeting.R.style.ThemeOverlay_AppCompat_Dark;
        public static int Base_Widget_AppCompat_ImageButton = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_ImageButton;
        public static int Base_TextAppearance_AppCompat_SearchResult_Title = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_SearchResult_Title;
        public static int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Light_Widget_PopupMenu_Small;
        public static int Base_TextAppearance_AppCompat_Title_Inverse = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Title_Inverse;
        public static int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_Button_ButtonBar_AlertDialog;
        public static int Base_DialogWindowTitleBackground_AppCompat = com.netease.yunxin.kit.meeting.R.style.Base_DialogWindowTitleBackground_AppCompat;
        public static int Base_V22_Theme_AppCompat_Light = com.netease.yunxin.kit.meeting.R.style.Base_V22_Theme_AppCompat_Light;
        public static int TextAppearance_AppCompat_Medium = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Medium;
        public static int TextAppearance_AppCompat_Small_Inverse = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Small_Inverse;
        public static int Widget_AppCompat_Spinner = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Spinner;
        public static int Widget_AppCompat_Button = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Button;
        public static int Base_Widget_AppCompat_TextView_SpinnerItem = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_TextView_SpinnerItem;
        public static int TextAppearance_AppCompat_Inverse = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Inverse;
        public static int TextAppearance_AppCompat_Widget_Button_Inverse = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Widget_Button_Inverse;
        public static int Base_Widget_AppCompat_ActionBar_TabText = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_ActionBar_TabText;
        public static int Base_Widget_AppCompat_ActionButton_CloseMode = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_ActionButton_CloseMode;
        public static int Theme_AppCompat_DayNight = com.netease.yunxin.kit.meeting.R.style.Theme_AppCompat_DayNight;
        public static int Widget_AppCompat_ButtonBar_AlertDialog = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_ButtonBar_AlertDialog;
        public static int Theme_AppCompat_Light_Dialog = com.netease.yunxin.kit.meeting.R.style.Theme_AppCompat_Light_Dialog;
        public static int Base_TextAppearance_AppCompat_Menu = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Menu;
        public static int Base_Widget_AppCompat_RatingBar = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_RatingBar;
        public static int Widget_AppCompat_Button_Colored = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Button_Colored;
        public static int Widget_AppCompat_Spinner_DropDown_ActionBar = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Spinner_DropDown_ActionBar;
        public static int Base_Widget_AppCompat_ProgressBar = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_ProgressBar;
        public static int Base_Widget_AppCompat_ButtonBar = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_ButtonBar;
        public static int Widget_AppCompat_Light_ActionBar_TabText = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Light_ActionBar_TabText;
        public static int Platform_ThemeOverlay_AppCompat_Dark = com.netease.yunxin.kit.meeting.R.style.Platform_ThemeOverlay_AppCompat_Dark;
        public static int Base_TextAppearance_AppCompat_Medium = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Medium;
        public static int Base_V7_ThemeOverlay_AppCompat_Dialog = com.netease.yunxin.kit.meeting.R.style.Base_V7_ThemeOverlay_AppCompat_Dialog;
        public static int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = com.netease.yunxin.kit.meeting.R.style.RtlOverlay_Widget_AppCompat_SearchView_MagIcon;
        public static int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Widget_ActionMode_Subtitle;
        public static int Base_Widget_AppCompat_DrawerArrowToggle = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_DrawerArrowToggle;
        public static int Widget_AppCompat_Light_ActionButton = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Light_ActionButton;
        public static int RtlOverlay_Widget_AppCompat_PopupMenuItem_Title = com.netease.yunxin.kit.meeting.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Title;
        public static int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse;
        public static int Base_V7_Widget_AppCompat_AutoCompleteTextView = com.netease.yunxin.kit.meeting.R.style.Base_V7_Widget_AppCompat_AutoCompleteTextView;
        public static int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse;
        public static int TextAppearance_AppCompat_Widget_DropDownItem = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Widget_DropDownItem;
        public static int Theme_AppCompat_Light_DarkActionBar = com.netease.yunxin.kit.meeting.R.style.Theme_AppCompat_Light_DarkActionBar;
        public static int Base_Widget_AppCompat_EditText = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_EditText;
        public static int Base_Widget_AppCompat_PopupWindow = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_PopupWindow;
        public static int Theme_AppCompat_Light_DialogWhenLarge = com.netease.yunxin.kit.meeting.R.style.Theme_AppCompat_Light_DialogWhenLarge;
        public static int Widget_AppCompat_Light_ActionBar_TabView = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Light_ActionBar_TabView;
        public static int Widget_AppCompat_Button_Small = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Button_Small;
        public static int Base_V22_Theme_AppCompat = com.netease.yunxin.kit.meeting.R.style.Base_V22_Theme_AppCompat;
        public static int Platform_Widget_AppCompat_Spinner = com.netease.yunxin.kit.meeting.R.style.Platform_Widget_AppCompat_Spinner;
        public static int Base_Theme_AppCompat_Dialog_MinWidth = com.netease.yunxin.kit.meeting.R.style.Base_Theme_AppCompat_Dialog_MinWidth;
        public static int Widget_AppCompat_Light_SearchView = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Light_SearchView;
        public static int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Large;
        public static int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle;
        public static int Base_V21_Theme_AppCompat_Light_Dialog = com.netease.yunxin.kit.meeting.R.style.Base_V21_Theme_AppCompat_Light_Dialog;
        public static int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Small;
        public static int Base_TextAppearance_AppCompat_Widget_Button_Inverse = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Widget_Button_Inverse;
        public static int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_Widget_AppCompat_Toolbar_Title;
        public static int TextAppearance_AppCompat_Widget_PopupMenu_Header = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Widget_PopupMenu_Header;
        public static int Widget_AppCompat_Light_ActionBar_TabText_Inverse = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Light_ActionBar_TabText_Inverse;
        public static int Base_Widget_AppCompat_SearchView = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_SearchView;

        private style() {
        }
    }

    public static final class xml {

        private xml() {
        }

        public static int filepaths = com.netease.yunxin.kit.meeting.R.xml.filepaths;
    }

    public static final class interpolator {

        private interpolator() {
        }

        public static int btn_checkbox_unchecked_mtrl_animation_interpolator_1 = com.netease.yunxin.kit.meeting.R.interpolator.btn_checkbox_unchecked_mtrl_animation_interpolator_1;
        public static int fast_out_slow_in = com.netease.yunxin.kit.meeting.R.interpolator.fast_out_slow_in;
        public static int btn_radio_to_on_mtrl_animation_interpolator_0 = com.netease.yunxin.kit.meeting.R.interpolator.btn_radio_to_on_mtrl_animation_interpolator_0;
        public static int btn_checkbox_checked_mtrl_animation_interpolator_0 = com.netease.yunxin.kit.meeting.R.interpolator.btn_checkbox_checked_mtrl_animation_interpolator_0;
        public static int btn_checkbox_checked_mtrl_animation_interpolator_1 = com.netease.yunxin.kit.meeting.R.interpolator.btn_checkbox_checked_mtrl_animation_interpolator_1;
        public static int btn_radio_to_off_mtrl_animation_interpolator_0 = com.netease.yunxin.kit.meeting.R.interpolator.btn_radio_to_off_mtrl_animation_interpolator_0;
        public static int btn_checkbox_unchecked_mtrl_animation_interpolator_0 = com.netease.yunxin.kit.meeting.R.interpolator.btn_checkbox_unchecked_mtrl_animation_interpolator_0;
    }

    public static final class layout {

        private layout() {
        }

        public static int abc_dialog_title_material = com.netease.yunxin.kit.meeting.R.layout.abc_dialog_title_material;
        public static int abc_list_menu_item_radio = com.netease.yunxin.kit.meeting.R.layout.abc_list_menu_item_radio;
        public static int abc_list_menu_item_icon = com.netease.yunxin.kit.meeting.R.layout.abc_list_menu_item_icon;
        public static int abc_action_bar_title_item = com.netease.yunxin.kit.meeting.R.layout.abc_action_bar_title_item;
        public static int support_simple_spinner_dropdown_item = com.netease.yunxin.kit.meeting.R.layout.support_simple_spinner_dropdown_item;
        public static int abc_alert_dialog_button_bar_material = com.netease.yunxin.kit.meeting.R.layout.abc_alert_dialog_button_bar_material;
        public static int abc_action_menu_layout = com.netease.yunxin.kit.meeting.R.layout.abc_action_menu_layout;
        public static int notification_media_action = com.netease.yunxin.kit.meeting.R.layout.notification_media_action;
        public static int notification_template_media = com.netease.yunxin.kit.meeting.R.layout.notification_template_media;
        public static int abc_expanded_menu_layout = com.netease.yunxin.kit.meeting.R.layout.abc_expanded_menu_layout;
        public static int select_dialog_item_material = com.netease.yunxin.kit.meeting.R.layout.select_dialog_item_material;
        public static int abc_alert_dialog_material = com.netease.yunxin.kit.meeting.R.layout.abc_alert_dialog_material;
        public static int notification_template_media_custom = com.netease.yunxin.kit.meeting.R.layout.notification_template_media_custom;
        public static int abc_action_bar_up_container = com.netease.yunxin.kit.meeting.R.layout.abc_action_bar_up_container;
        public static int abc_screen_toolbar = com.netease.yunxin.kit.meeting.R.layout.abc_screen_toolbar;
        public static int notification_template_big_media_custom = com.netease.yunxin.kit.meeting.R.layout.notification_template_big_media_custom;
        public static int abc_list_menu_item_checkbox = com.netease.yunxin.kit.meeting.R.layout.abc_list_menu_item_checkbox;
        public static int abc_popup_menu_item_layout = com.netease.yunxin.kit.meeting.R.layout.abc_popup_menu_item_layout;
        public static int abc_screen_simple_overlay_action_mode = com.netease.yunxin.kit.meeting.R.layout.abc_screen_simple_overlay_action_mode;
        public static int custom_dialog = com.netease.yunxin.kit.meeting.R.layout.custom_dialog;
        public static int abc_action_mode_close_item_material = com.netease.yunxin.kit.meeting.R.layout.abc_action_mode_close_item_material;
        public static int select_dialog_singlechoice_material = com.netease.yunxin.kit.meeting.R.layout.select_dialog_singlechoice_material;
        public static int abc_screen_content_include = com.netease.yunxin.kit.meeting.R.layout.abc_screen_content_include;
        public static int notification_template_big_media_narrow = com.netease.yunxin.kit.meeting.R.layout.notification_template_big_media_narrow;
        public static int abc_action_mode_bar = com.netease.yunxin.kit.meeting.R.layout.abc_action_mode_bar;
        public static int notification_action_tombstone = com.netease.yunxin.kit.meeting.R.layout.notification_action_tombstone;
        public static int abc_search_dropdown_item_icons_2line = com.netease.yunxin.kit.meeting.R.layout.abc_search_dropdown_item_icons_2line;
        public static int notification_template_lines_media = com.netease.yunxin.kit.meeting.R.layout.notification_template_lines_media;
        public static int notification_template_big_media_narrow_custom = com.netease.yunxin.kit.meeting.R.layout.notification_template_big_media_narrow_custom;
        public static int notification_template_part_chronometer = com.netease.yunxin.kit.meeting.R.layout.notification_template_part_chronometer;
        public static int notification_template_big_media = com.netease.yunxin.kit.meeting.R.layout.notification_template_big_media;
        public static int abc_action_menu_item_layout = com.netease.yunxin.kit.meeting.R.layout.abc_action_menu_item_layout;
        public static int notification_template_part_time = com.netease.yunxin.kit.meeting.R.layout.notification_template_part_time;
        public static int abc_activity_chooser_view_list_item = com.netease.yunxin.kit.meeting.R.layout.abc_activity_chooser_view_list_item;
        public static int abc_activity_chooser_view = com.netease.yunxin.kit.meeting.R.layout.abc_activity_chooser_view;
        public static int notification_media_cancel_action = com.netease.yunxin.kit.meeting.R.layout.notification_media_cancel_action;
        public static int abc_screen_simple = com.netease.yunxin.kit.meeting.R.layout.abc_screen_simple;
        public static int abc_popup_menu_header_item_layout = com.netease.yunxin.kit.meeting.R.layout.abc_popup_menu_header_item_layout;
        public static int notification_action = com.netease.yunxin.kit.meeting.R.layout.notification_action;
        public static int abc_cascading_menu_item_layout = com.netease.yunxin.kit.meeting.R.layout.abc_cascading_menu_item_layout;
        public static int notification_template_icon_group = com.netease.yunxin.kit.meeting.R.layout.notification_template_icon_group;
        public static int abc_alert_dialog_title_material = com.netease.yunxin.kit.meeting.R.layout.abc_alert_dialog_title_material;
        public static int abc_list_menu_item_layout = com.netease.yunxin.kit.meeting.R.layout.abc_list_menu_item_layout;
        public static int abc_select_dialog_material = com.netease.yunxin.kit.meeting.R.layout.abc_select_dialog_material;
        public static int select_dialog_multichoice_material = com.netease.yunxin.kit.meeting.R.layout.select_dialog_multichoice_material;
        public static int abc_tooltip = com.netease.yunxin.kit.meeting.R.layout.abc_tooltip;
        public static int abc_search_view = com.netease.yunxin.kit.meeting.R.layout.abc_search_view;
        public static int notification_template_custom_big = com.netease.yunxin.kit.meeting.R.layout.notification_template_custom_big;
    }

    public static final class menu {

        private menu() {
        }

        public static int example_menu2 = com.netease.yunxin.kit.meeting.R.menu.example_menu2;
        public static int example_menu = com.netease.yunxin.kit.meeting.R.menu.example_menu;
    }

    public static final class styleable {

        public static int DrawerArrowToggle_thickness = com.netease.yunxin.kit.meeting.R.styleable.DrawerArrowToggle_thickness;
        public static int Toolbar_logo = com.netease.yunxin.kit.meeting.R.styleable.Toolbar_logo;
        public static int FragmentContainerView_android_name = com.netease.yunxin.kit.meeting.R.styleable.FragmentContainerView_android_name;
        public static int AppCompatTheme_imageButtonStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_imageButtonStyle;
        public static int TextAppearance_android_shadowDx = com.netease.yunxin.kit.meeting.R.styleable.TextAppearance_android_shadowDx;
        public static int FontFamilyFont_fontStyle = com.netease.yunxin.kit.meeting.R.styleable.FontFamilyFont_fontStyle;
        public static int[] CheckedTextView = com.netease.yunxin.kit.meeting.R.styleable.CheckedTextView;
        public static int MenuGroup_android_checkableBehavior = com.netease.yunxin.kit.meeting.R.styleable.MenuGroup_android_checkableBehavior;
        public static int SearchView_defaultQueryHint = com.netease.yunxin.kit.meeting.R.styleable.SearchView_defaultQueryHint;
        public static int[] Capability = com.netease.yunxin.kit.meeting.R.styleable.Capability;
        public static int ActionBar_homeLayout = com.netease.yunxin.kit.meeting.R.styleable.ActionBar_homeLayout;
        public static int AppCompatTheme_alertDialogStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_alertDialogStyle;
        public static int[] SearchView = com.netease.yunxin.kit.meeting.R.styleable.SearchView;
        public static int AppCompatTheme_panelMenuListTheme = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_panelMenuListTheme;
        public static int AppCompatTheme_actionOverflowMenuStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionOverflowMenuStyle;
        public static int[] MenuGroup = com.netease.yunxin.kit.meeting.R.styleable.MenuGroup;
        public static int MenuView_android_verticalDivider = com.netease.yunxin.kit.meeting.R.styleable.MenuView_android_verticalDivider;
        public static int AppCompatTheme_textColorAlertDialogListItem = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_textColorAlertDialogListItem;
        public static int ViewStubCompat_android_inflatedId = com.netease.yunxin.kit.meeting.R.styleable.ViewStubCompat_android_inflatedId;
        public static int Toolbar_logoDescription = com.netease.yunxin.kit.meeting.R.styleable.Toolbar_logoDescription;
    }
}
