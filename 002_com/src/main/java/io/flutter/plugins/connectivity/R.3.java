package io.flutter.plugins.connectivity;

// Style ids that point at the matching style resources of the meeting module.
public final class R {

    public static final class style {

        public static int TextAppearance_AppCompat_Widget_Button =
                com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Widget_Button;

        public static int
                Widget_AppCompat_Button_Borderless_Colored =
                        com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Button_Borderless_Colored;

        public static int
                Base_Widget_AppCompat_Light_ActionBar_TabBar =
                        com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_Light_ActionBar_TabBar;

        public static int
                Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored =
                        com.netease.yunxin.kit.meeting.R.style
                                .Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored;

        public static int
                Base_Widget_AppCompat_Button_Colored =
                        com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_Button_Colored;

        public static int
                Theme_AppCompat_DayNight_DialogWhenLarge =
                        com.netease.yunxin.kit.meeting.R.style.Theme_AppCompat_DayNight_DialogWhenLarge;

        public static int
                Base_Theme_AppCompat_Light_DarkActionBar =
                        com.netease.yunxin.kit.meeting.R.style.Base_Theme_AppCompat_Light_DarkActionBar;

        public static int
                Platform_ThemeOverlay_AppCompat =
                        com.netease.yunxin.kit.meeting.R.style.Platform_ThemeOverlay_AppCompat;

        public static int
                TextAppearance_AppCompat_Tooltip =
                        com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Tooltip;

        public static int
                RtlOverlay_Widget_AppCompat_Search_DropDown =
                        com.netease.yunxin.kit.meeting.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown;

        public static int ThemeOverlay_AppCompat =
                com.netease.yunxin.kit.meeting.R.style.ThemeOverlay_AppCompat;

        public static int
                Widget_AppCompat_Toolbar_Button_Navigation =
                        com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Toolbar_Button_Navigation;

        public static int
                RtlOverlay_Widget_AppCompat_DialogTitle_Icon =
                        com.netease.yunxin.kit.meeting.R.style.RtlOverlay_Widget_AppCompat_DialogTitle_Icon;

        public static int Widget_AppCompat_SearchView =
                com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_SearchView;

        public static int TranslucentStyle =
                com.netease.yunxin.kit.meeting.R.style.TranslucentStyle;

        public static int Theme_AppCompat_DayNight_Dialog =
                com.netease.yunxin.kit.meeting.R.style.Theme_AppCompat_DayNight_Dialog;

        public static int Theme_AppCompat_Dialog_Alert =
                com.netease.yunxin.kit.meeting.R.style.Theme_AppCompat_Dialog_Alert;

        public static int
                Base_Widget_AppCompat_Light_ActionBar_TabText =
                        com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_Light_ActionBar_TabText;

        public static int
                Widget_AppCompat_SeekBar_Discrete =
                        com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_SeekBar_Discrete;

        public static int
                Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse =
                        com.netease.yunxin.kit.meeting.R.style
                                .Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse;

        public static int
                Widget_AppCompat_ActivityChooserView =
                        com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_ActivityChooserView;

        public static int
                Base_TextAppearance_AppCompat_Subhead =
                        com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Subhead;

        public static int
                Base_Animation_AppCompat_DropDownUp =
                        com.netease.yunxin.kit.meeting.R.style.Base_Animation_AppCompat_DropDownUp;

        public static int Base_V28_Theme_AppCompat_Light =
                com.netease.yunxin.kit.meeting.R.style.Base_V28_Theme_AppCompat_Light;

        public static int
                RtlOverlay_Widget_AppCompat_PopupMenuItem =
                        com.netease.yunxin.kit.meeting.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem;

        public static int
                Base_Widget_AppCompat_Light_PopupMenu =
                        com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_Light_PopupMenu;

        public static int
                Widget_AppCompat_Light_ActionBar_TabBar_Inverse =
                        com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Light_ActionBar_TabBar_Inverse;

        public static int
                Base_TextAppearance_AppCompat_Widget_ActionBar_Menu =
                        com.netease.yunxin.kit.meeting.R.style
                                .Base_TextAppearance_AppCompat_Widget_ActionBar_Menu;

        public static int
                Platform_ThemeOverlay_AppCompat_Light =
                        com.netease.yunxin.kit.meeting.R.style.Platform_ThemeOverlay_AppCompat_Light;

        public static int
                TextAppearance_AppCompat_Display2 =
                        com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Display2;

        public static int
                TextAppearance_Compat_Notification_Info_Media =
                        com.netease.yunxin.kit.meeting.R.style.TextAppearance_Compat_Notification_Info_Media;

        public static int
                RtlOverlay_Widget_AppCompat_PopupMenuItem_Text =
                        com.netease.yunxin.kit.meeting.R.style
                                .RtlOverlay_Widget_AppCompat_PopupMenuItem_Text;

        public static int
                Widget_AppCompat_Light_ActionBar_Solid =
                        com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Light_ActionBar_Solid;

        public static int
                Base_TextAppearance_AppCompat_Caption =
                        com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Caption;

        public static int
                Base_V7_Theme_AppCompat_Light_Dialog =
                        com.netease.yunxin.kit.meeting.R.style.Base_V7_Theme_AppCompat_Light_Dialog;

        public static int
                Base_Widget_AppCompat_Light_ActionBar =
                        com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_Light_ActionBar;

        public static int
                TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse =
                        com.netease.yunxin.kit.meeting.R.style
                                .TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse;

        public static int
                TextAppearance_AppCompat_Widget_TextView_SpinnerItem =
                        com.netease.yunxin.kit.meeting.R.style
                                .TextAppearance_AppCompat_Widget_TextView_SpinnerItem;

        public static int
                ThemeOverlay_AppCompat_DayNight =
                        com.netease.yunxin.kit.meeting.R.style.ThemeOverlay_AppCompat_DayNight;

        public static int
                Base_Theme_AppCompat_Light_Dialog_FixedSize =
                        com.netease.yunxin.kit.meeting.R.style.Base_Theme_AppCompat_Light_Dialog_FixedSize;

        public static int
                TextAppearance_Widget_AppCompat_Toolbar_Subtitle =
                        com.netease.yunxin.kit.meeting.R.style.TextAppearance_Widget_AppCompat_Toolbar_Subtitle;

        public static int
                Base_TextAppearance_AppCompat_Large_Inverse =
                        com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Large_Inverse;

        public static int
                RtlOverlay_Widget_AppCompat_ActionBar_TitleItem =
                        com.netease.yunxin.kit.meeting.R.style
                                .RtlOverlay_Widget_AppCompat_ActionBar_TitleItem;

        public static int
                Base_Widget_AppCompat_ActionBar_TabView =
                        com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_ActionBar_TabView;

        public static int
                Base_Widget_AppCompat_Spinner_Underlined =
                        com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_Spinner_Underlined;

        public static int Widget_AppCompat_ActionBar_TabBar =
                com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_ActionBar_TabBar;

        public static int
                Widget_AppCompat_PopupMenu_Overflow =
                        com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_PopupMenu_Overflow;

        public static int Widget_AppCompat_SearchView_ActionBar =
                com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_SearchView_ActionBar;

        public static int Widget_AppCompat_ActionMode =
                com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_ActionMode;

        public static int
                Base_Animation_AppCompat_Dialog =
                        com.netease.yunxin.kit.meeting.R.style.Base_Animation_AppCompat_Dialog;

        public static int
                Base_TextAppearance_AppCompat_Display1 =
                        com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Display1;

        public static int
                Base_Widget_AppCompat_SearchView_ActionBar =
                        com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_SearchView_ActionBar;

        public static int
                Base_TextAppearance_AppCompat_Display3 =
                        com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Display3;

        public static int
                TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse =
                        com.netease.yunxin.kit.meeting.R.style
                                .TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse;

        public static int
                RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup =
                        com.netease.yunxin.kit.meeting.R.style
                                .RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup;

        public static int
                Base_TextAppearance_AppCompat_Display2 =
                        com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Display2;

        public static int
                Base_TextAppearance_AppCompat_Widget_Switch =
                        com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Widget_Switch;

        public static int
                TextAppearance_AppCompat_Body1 =
                        com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Body1;

        public static int
                RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut =
                        com.netease.yunxin.kit.meeting.R.style
                                .RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut;

        public static int Theme_AppCompat =
                com.netease.yunxin.kit.meeting.R.style.Theme_AppCompat;

        public static int
                Widget_AppCompat_Light_ActionBar_Solid_Inverse =
                        com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Light_ActionBar_Solid_Inverse;

        public static int
                Base_Theme_AppCompat_Light =
                        com.netease.yunxin.kit.meeting.R.style.Base_Theme_AppCompat_Light;

        public static int
                Base_Widget_AppCompat_Spinner =
                        com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_Spinner;

        public static int
                Platform_V21_AppCompat =
                        com.netease.yunxin.kit.meeting.R.style.Platform_V21_AppCompat;

        public static int
                Widget_AppCompat_Light_DropDownItem_Spinner =
                        com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Light_DropDownItem_Spinner;

        public static int
                Widget_AppCompat_ActionButton_CloseMode =
                        com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_ActionButton_CloseMode;

        public static int
                TextAppearance_AppCompat_Widget_ActionBar_Menu =
                        com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Widget_ActionBar_Menu;

        public static int
                Base_Widget_AppCompat_ActionBar_TabBar =
                        com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_ActionBar_TabBar;

        public static int Theme_AppCompat_CompactMenu =
                com.netease.yunxin.kit.meeting.R.style.Theme_AppCompat_CompactMenu;

        public static int
                Widget_AppCompat_CompoundButton_CheckBox =
                        com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_CompoundButton_CheckBox;

        public static int
                Platform_V25_AppCompat_Light =
                        com.netease.yunxin.kit.meeting.R.style.Platform_V25_AppCompat_Light;

        public static int Widget_AppCompat_RatingBar_Indicator =
                com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_RatingBar_Indicator;

        public static int
                Widget_AppCompat_Light_ActivityChooserView =
                        com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Light_ActivityChooserView;

        public static int
                Base_Widget_AppCompat_ButtonBar_AlertDialog =
                        com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_ButtonBar_AlertDialog;

        public static int
                Base_V21_Theme_AppCompat_Dialog =
                        com.netease.yunxin.kit.meeting.R.style.Base_V21_Theme_AppCompat_Dialog;

        public static int
                TextAppearance_AppCompat_Medium_Inverse =
                        com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Medium_Inverse;

        public static int
                Theme_AppCompat_Light_Dialog_MinWidth =
                        com.netease.yunxin.kit.meeting.R.style.Theme_AppCompat_Light_Dialog_MinWidth;

        public static int
                Animation_AppCompat_Tooltip =
                        com.netease.yunxin.kit.meeting.R.style.Animation_AppCompat_Tooltip;

        public static int
                ThemeOverlay_AppCompat_Dark_ActionBar =
                        com.netease.yunxin.kit.meeting.R.style.ThemeOverlay_AppCompat_Dark_ActionBar;

        public static int
                Base_TextAppearance_AppCompat_Widget_ActionBar_Title =
                        com.netease.yunxin.kit.meeting.R.style
                                .Base_TextAppearance_AppCompat_Widget_ActionBar_Title;

        public static int
                RtlOverlay_Widget_AppCompat_Search_DropDown_Query =
                        com.netease.yunxin.kit.meeting.R.style
                                .RtlOverlay_Widget_AppCompat_Search_DropDown_Query;

        public static int
                TextAppearance_AppCompat_Button =
                        com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Button;

        public static int
                TextAppearance_AppCompat_Widget_ActionBar_Title =
                        com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Widget_ActionBar_Title;

        public static int
                Animation_AppCompat_Dialog =
                        com.netease.yunxin.kit.meeting.R.style.Animation_AppCompat_Dialog;

        public static int
                TextAppearance_AppCompat_Subhead_Inverse =
                        com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Subhead_Inverse;

        public static int
                TextAppearance_AppCompat_Light_SearchResult_Subtitle =
                        com.netease.yunxin.kit.meeting.R.style
                                .TextAppearance_AppCompat_Light_SearchResult_Subtitle;

        public static int Widget_AppCompat_Toolbar =
                com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Toolbar;

        public static int
                Base_ThemeOverlay_AppCompat_Dark =
                        com.netease.yunxin.kit.meeting.R.style.Base_ThemeOverlay_AppCompat_Dark;

        public static int
                Widget_AppCompat_ActionBar_TabText =
                        com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_ActionBar_TabText;

        public static int
                Widget_Support_CoordinatorLayout =
                        com.netease.yunxin.kit.meeting.R.style.Widget_Support_CoordinatorLayout;

        public static int
                Base_TextAppearance_AppCompat_Button =
                        com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Button;

        public static int Base_V23_Theme_AppCompat =
                com.netease.yunxin.kit.meeting.R.style.Base_V23_Theme_AppCompat;

        public static int
                Base_Theme_AppCompat_CompactMenu =
                        com.netease.yunxin.kit.meeting.R.style.Base_Theme_AppCompat_CompactMenu;

        public static int
                Base_Widget_AppCompat_ActionButton =
                        com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_ActionButton;

        public static int
                TextAppearance_AppCompat_SearchResult_Title =
                        com.netease.yunxin.kit.meeting.R.style
                                .TextAppearance_AppCompat_SearchResult_Title;

        public static int
                Base_Widget_AppCompat_Toolbar_Button_Navigation =
                        com.netease.yunxin.kit.meeting.R.style
                                .Base_Widget_AppCompat_Toolbar_Button_Navigation;

        public static int Base_DialogWindowTitle_AppCompat =
                com.netease.yunxin.kit.meeting.R.style.Base_DialogWindowTitle_AppCompat;

        public static int
                Base_V7_Theme_AppCompat_Light =
                        com.netease.yunxin.kit.meeting.R.style.Base_V7_Theme_AppCompat_Light;

        public static int
                Widget_AppCompat_Button_ButtonBar_AlertDialog =
                        com.netease.yunxin.kit.meeting.R.style
                                .Widget_AppCompat_Button_ButtonBar_AlertDialog;

        public static int
                TextAppearance_AppCompat_Widget_PopupMenu_Small =
                        com.netease.yunxin.kit.meeting.R.style
                                .TextAppearance_AppCompat_Widget_PopupMenu_Small;

        public static int
                Base_Widget_AppCompat_ListPopupWindow =
                        com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_ListPopupWindow;

        public static int
                TextAppearance_Compat_Notification_Time_Media =
                        com.netease.yunxin.kit.meeting.R.style.TextAppearance_Compat_Notification_Time_Media;

        public static int Widget_AppCompat_RatingBar_Small =
                com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_RatingBar_Small;

        public static int
                Widget_AppCompat_Light_ActionBar =
                        com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Light_ActionBar;

        public static int TextAppearance_Compat_Notification =
                com.netease.yunxin.kit.meeting.R.style.TextAppearance_Compat_Notification;

        public static int Theme_AppCompat_Dialog =
                com.netease.yunxin.kit.meeting.R.style.Theme_AppCompat_Dialog;

        public static int
                Base_Widget_AppCompat_CompoundButton_CheckBox =
                        com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_CompoundButton_CheckBox;

        public static int
                Widget_AppCompat_ImageButton =
                        com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_ImageButton;

        public static int
                Base_ThemeOverlay_AppCompat_Dark_ActionBar =
                        com.netease.yunxin.kit.meeting.R.style.Base_ThemeOverlay_AppCompat_Dark_ActionBar;

        public static int
                Base_V21_Theme_AppCompat_Light =
                        com.netease.yunxin.kit.meeting.R.style.Base_V21_Theme_AppCompat_Light;

        public static int
                Base_TextAppearance_AppCompat_Widget_DropDownItem =
                        com.netease.yunxin.kit.meeting.R.style
                                .Base_TextAppearance_AppCompat_Widget_DropDownItem;

        public static int
                Base_Widget_AppCompat_ActivityChooserView =
                        com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_ActivityChooserView;

        public static int
                RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 =
                        com.netease.yunxin.kit.meeting.R.style
                                .RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1;

        public static int
                Base_Widget_AppCompat_TextView =
                        com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_TextView;

        public static int
                ThemeOverlay_AppCompat_ActionBar =
                        com.netease.yunxin.kit.meeting.R.style.ThemeOverlay_AppCompat_ActionBar;

        public static int
                Widget_AppCompat_Light_ListView_DropDown =
                        com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Light_ListView_DropDown;

        public static int
                Base_AlertDialog_AppCompat_Light =
                        com.netease.yunxin.kit.meeting.R.style.Base_AlertDialog_AppCompat_Light;

        public static int
                Widget_AppCompat_Light_Spinner_DropDown_ActionBar =
                        com.netease.yunxin.kit.meeting.R.style
                                .Widget_AppCompat_Light_Spinner_DropDown_ActionBar;

        public static int
                Widget_AppCompat_SeekBar =
                        com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_SeekBar;

        public static int
                ThemeOverlay_AppCompat_Dialog =
                        com.netease.yunxin.kit.meeting.R.style.ThemeOverlay_AppCompat_Dialog;

        public static int
                Base_ThemeOverlay_AppCompat =
                        com.netease.yunxin.kit.meeting.R.style.Base_ThemeOverlay_AppCompat;

        public static int
                Widget_AppCompat_Light_ListPopupWindow =
                        com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Light_ListPopupWindow;

        public static int Base_V21_Theme_AppCompat =
                com.netease.yunxin.kit.meeting.R.style.Base_V21_Theme_AppCompat;

        public static int
                Base_V23_Theme_AppCompat_Light =
                        com.netease.yunxin.kit.meeting.R.style.Base_V23_Theme_AppCompat_Light;

        public static int
                Base_Widget_AppCompat_ProgressBar_Horizontal =
                        com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_ProgressBar_Horizontal;

        public static int
                Theme_AppCompat_Dialog_MinWidth =
                        com.netease.yunxin.kit.meeting.R.style.Theme_AppCompat_Dialog_MinWidth;

        public static int
                RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow =
                        com.netease.yunxin.kit.meeting.R.style
                                .RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow;

        public static int Base_V7_Widget_AppCompat_Toolbar =
                com.netease.yunxin.kit.meeting.R.style.Base_V7_Widget_AppCompat_Toolbar;

        public static int
                Base_TextAppearance_AppCompat_Small_Inverse =
                        com.netease.yunxin.kit.meeting.R.style
                                .Base_TextAppearance_AppCompat_Small_Inverse;
    }
}
