package com.zalvevio.permissionhandler;

/**
 * Holds style resource identifiers that refer to the netease meeting resources.
 */
public final class R {
    public static final class style {
        public static int TextAppearance_AppCompat_Small = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Small;

        public static int Base_Widget_AppCompat_ListMenuView = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_ListMenuView;

        public static int Widget_AppCompat_CompoundButton_Switch = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_CompoundButton_Switch;

        public static int Base_Widget_AppCompat_ListView = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_ListView;

        public static int Base_TextAppearance_AppCompat_Small = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Small;

        public static int Widget_AppCompat_ListView_DropDown = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_ListView_DropDown;

        public static int Widget_AppCompat_Spinner_DropDown = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Spinner_DropDown;

        public static int Widget_AppCompat_Spinner_Underlined = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Spinner_Underlined;

        public static int Base_TextAppearance_AppCompat_Widget_Button = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Widget_Button;

        public static int AlertDialog_AppCompat_Light = com.netease.yunxin.kit.meeting.R.style.AlertDialog_AppCompat_Light;

        public static int Widget_AppCompat_Light_PopupMenu_Overflow = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Light_PopupMenu_Overflow;

        public static int TextAppearance_AppCompat_Widget_Switch = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Widget_Switch;

        public static int Widget_AppCompat_CompoundButton_RadioButton = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_CompoundButton_RadioButton;

        public static int Base_Theme_AppCompat = com.netease.yunxin.kit.meeting.R.style.Base_Theme_AppCompat;

        public static int Base_Widget_AppCompat_Light_ActionBar_TabView = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_Light_ActionBar_TabView;

        public static int Widget_AppCompat_PopupMenu = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_PopupMenu;

        public static int Base_Widget_AppCompat_RatingBar_Small = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_RatingBar_Small;

        public static int Widget_AppCompat_ListView_Menu = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_ListView_Menu;

        public static int TextAppearance_AppCompat_Display3 = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Display3;

        public static int Base_Theme_AppCompat_Dialog_Alert = com.netease.yunxin.kit.meeting.R.style.Base_Theme_AppCompat_Dialog_Alert;

        public static int Base_Theme_AppCompat_Light_DialogWhenLarge = com.netease.yunxin.kit.meeting.R.style.Base_Theme_AppCompat_Light_DialogWhenLarge;

        public static int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large;

        public static int Widget_Compat_NotificationActionContainer = com.netease.yunxin.kit.meeting.R.style.Widget_Compat_NotificationActionContainer;

        public static int Base_Widget_AppCompat_ActionBar = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_ActionBar;

        public static int Widget_AppCompat_ProgressBar = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_ProgressBar;

        public static int Widget_Compat_NotificationActionText = com.netease.yunxin.kit.meeting.R.style.Widget_Compat_NotificationActionText;

        public static int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item;

        public static int Widget_AppCompat_DropDownItem_Spinner = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_DropDownItem_Spinner;

        public static int ThemeOverlay_AppCompat_Light = com.netease.yunxin.kit.meeting.R.style.ThemeOverlay_AppCompat_Light;

        public static int TextAppearance_Widget_AppCompat_Toolbar_Title = com.netease.yunxin.kit.meeting.R.style.TextAppearance_Widget_AppCompat_Toolbar_Title;

        public static int Base_Widget_AppCompat_RatingBar_Indicator = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_RatingBar_Indicator;

        public static int Widget_AppCompat_Light_ActionBar_TabView_Inverse = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Light_ActionBar_TabView_Inverse;

        public static int Theme_AppCompat_DayNight_Dialog_Alert = com.netease.yunxin.kit.meeting.R.style.Theme_AppCompat_DayNight_Dialog_Alert;

        public static int TextAppearance_AppCompat_Title_Inverse = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Title_Inverse;

        public static int Base_TextAppearance_AppCompat_Inverse = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Inverse;

        public static int Base_Widget_AppCompat_Button_Borderless = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_Button_Borderless;

        public static int RtlUnderlay_Widget_AppCompat_ActionButton = com.netease.yunxin.kit.meeting.R.style.RtlUnderlay_Widget_AppCompat_ActionButton;

        public static int ThemeOverlay_AppCompat_Dialog_Alert = com.netease.yunxin.kit.meeting.R.style.ThemeOverlay_AppCompat_Dialog_Alert;

        public static int TextAppearance_AppCompat_Display4 = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Display4;

        public static int Base_Theme_AppCompat_Light_Dialog_MinWidth = com.netease.yunxin.kit.meeting.R.style.Base_Theme_AppCompat_Light_Dialog_MinWidth;

        public static int TextAppearance_AppCompat_Light_SearchResult_Title = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Light_SearchResult_Title;

        public static int Theme_AppCompat_DayNight_NoActionBar = com.netease.yunxin.kit.meeting.R.style.Theme_AppCompat_DayNight_NoActionBar;

        public static int Widget_AppCompat_ActionBar_Solid = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_ActionBar_Solid;

        public static int Widget_AppCompat_DrawerArrowToggle = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_DrawerArrowToggle;

        public static int Platform_V25_AppCompat = com.netease.yunxin.kit.meeting.R.style.Platform_V25_AppCompat;

        public static int Widget_AppCompat_ActionBar_TabView = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_ActionBar_TabView;

        public static int Base_TextAppearance_AppCompat_SearchResult = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_SearchResult;

        public static int Base_Theme_AppCompat_Light_Dialog_Alert = com.netease.yunxin.kit.meeting.R.style.Base_Theme_AppCompat_Light_Dialog_Alert;

        public static int Theme_AppCompat_Light_Dialog_Alert = com.netease.yunxin.kit.meeting.R.style.Theme_AppCompat_Light_Dialog_Alert;

        public static int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Widget_ActionBar_Subtitle;

        public static int TextAppearance_Compat_Notification_Title = com.netease.yunxin.kit.meeting.R.style.TextAppearance_Compat_Notification_Title;

        public static int Base_TextAppearance_AppCompat_Title = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Title;

        public static int TextAppearance_Compat_Notification_Media = com.netease.yunxin.kit.meeting.R.style.TextAppearance_Compat_Notification_Media;

        public static int Widget_AppCompat_Light_ActionButton_CloseMode = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Light_ActionButton_CloseMode;

        public static int TextAppearance_Compat_Notification_Info = com.netease.yunxin.kit.meeting.R.style.TextAppearance_Compat_Notification_Info;

        public static int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Widget_Button_Borderless_Colored;

        public static int Widget_AppCompat_ActionButton = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_ActionButton;

        public static int Base_V7_Theme_AppCompat_Dialog = com.netease.yunxin.kit.meeting.R.style.Base_V7_Theme_AppCompat_Dialog;

        public static int TextAppearance_AppCompat = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat;

        public static int Widget_AppCompat_Light_ActionMode_Inverse = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Light_ActionMode_Inverse;

        public static int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem;

        public static int TextAppearance_AppCompat_Headline = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Headline;

        public static int TextAppearance_Compat_Notification_Time = com.netease.yunxin.kit.meeting.R.style.TextAppearance_Compat_Notification_Time;

        public static int Base_Theme_AppCompat_Light_Dialog = com.netease.yunxin.kit.meeting.R.style.Base_Theme_AppCompat_Light_Dialog;

        public static int Widget_AppCompat_ActionButton_Overflow = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_ActionButton_Overflow;

        public static int Base_ThemeOverlay_AppCompat_Dialog = com.netease.yunxin.kit.meeting.R.style.Base_ThemeOverlay_AppCompat_Dialog;

        public static int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Widget_ActionMode_Title;

        public static int Base_Widget_AppCompat_ActionMode = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_ActionMode;

        public static int Base_Widget_AppCompat_DrawerArrowToggle_Common = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_DrawerArrowToggle_Common;

        public static int Base_Widget_AppCompat_PopupMenu_Overflow = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_PopupMenu_Overflow;

        public static int Widget_AppCompat_ListPopupWindow = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_ListPopupWindow;

        public static int Base_TextAppearance_AppCompat_Tooltip = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Tooltip;

        public static int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Header;

        public static int Base_TextAppearance_AppCompat_Body1 = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Body1;

        public static int Base_V7_Widget_AppCompat_EditText = com.netease.yunxin.kit.meeting.R.style.Base_V7_Widget_AppCompat_EditText;

        public static int Platform_V21_AppCompat_Light = com.netease.yunxin.kit.meeting.R.style.Platform_V21_AppCompat_Light;

        public static int Theme_AppCompat_DayNight_DarkActionBar = com.netease.yunxin.kit.meeting.R.style.Theme_AppCompat_DayNight_DarkActionBar;

        public static int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse;

        public static int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = com.netease.yunxin.kit.meeting.R.style.TextAppearance_Widget_AppCompat_ExpandedMenu_Item;

        public static int Base_TextAppearance_AppCompat_Headline = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Headline;

        public static int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = com.netease.yunxin.kit.meeting.R.style.RtlUnderlay_Widget_AppCompat_ActionButton_Overflow;

        public static int Widget_AppCompat_Button_Borderless = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Button_Borderless;

        public static int TextAppearance_AppCompat_Widget_Button_Colored = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Widget_Button_Colored;

        public static int Base_Widget_AppCompat_ListView_Menu = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_ListView_Menu;

        public static int Base_Widget_AppCompat_Light_ActionBar_Solid = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_Light_ActionBar_Solid;

        public static int Base_V26_Widget_AppCompat_Toolbar = com.netease.yunxin.kit.meeting.R.style.Base_V26_Widget_AppCompat_Toolbar;

        public static int Widget_AppCompat_EditText = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_EditText;

        public static int Base_TextAppearance_AppCompat_Medium_Inverse = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Medium_Inverse;

        public static int Widget_AppCompat_PopupWindow = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_PopupWindow;

        public static int Platform_AppCompat = com.netease.yunxin.kit.meeting.R.style.Platform_AppCompat;

        public static int Base_TextAppearance_AppCompat_Subhead_Inverse = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Subhead_Inverse;

        public static int Widget_AppCompat_Light_AutoCompleteTextView = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Light_AutoCompleteTextView;

        public static int Widget_AppCompat_ProgressBar_Horizontal = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_ProgressBar_Horizontal;

        public static int Widget_AppCompat_Light_ActionBar_TabBar = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Light_ActionBar_TabBar;

        public static int Theme_AppCompat_Light_NoActionBar = com.netease.yunxin.kit.meeting.R.style.Theme_AppCompat_Light_NoActionBar;

        public static int Widget_AppCompat_ListView = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_ListView;

        public static int Base_TextAppearance_AppCompat_Large = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Large;

        public static int Base_V26_Theme_AppCompat = com.netease.yunxin.kit.meeting.R.style.Base_V26_Theme_AppCompat;

        public static int Theme_AppCompat_DayNight_Dialog_MinWidth = com.netease.yunxin.kit.meeting.R.style.Theme_AppCompat_DayNight_Dialog_MinWidth;

        public static int ThemeOverlay_AppCompat_DayNight_ActionBar = com.netease.yunxin.kit.meeting.R.style.ThemeOverlay_AppCompat_DayNight_ActionBar;

        public static int Base_Theme_AppCompat_Dialog = com.netease.yunxin.kit.meeting.R.style.Base_Theme_AppCompat_Dialog;

        public static int Base_Widget_AppCompat_Button_Borderless_Colored = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_Button_Borderless_Colored;

        public static int Theme_AppCompat_Empty = com.netease.yunxin.kit.meeting.R.style.Theme_AppCompat_Empty;

        public static int Base_Theme_AppCompat_DialogWhenLarge = com.netease.yunxin.kit.meeting.R.style.Base_Theme_AppCompat_DialogWhenLarge;

        public static int Widget_AppCompat_ActionBar = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_ActionBar;

        public static int Widget_AppCompat_TextView_SpinnerItem = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_TextView_SpinnerItem;

        public static int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small;

        public static int Base_Widget_AppCompat_AutoCompleteTextView = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_AutoCompleteTextView;

        public static int Widget_AppCompat_ListMenuView = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_ListMenuView;

        public static int Base_Animation_AppCompat_Tooltip = com.netease.yunxin.kit.meeting.R.style.Base_Animation_AppCompat_Tooltip;

        public static int Base_AlertDialog_AppCompat = com.netease.yunxin.kit.meeting.R.style.Base_AlertDialog_AppCompat;

        public static int Base_ThemeOverlay_AppCompat_Light = com.netease.yunxin.kit.meeting.R.style.Base_ThemeOverlay_AppCompat_Light;

        public static int Base_V21_ThemeOverlay_AppCompat_Dialog = com.netease.yunxin.kit.meeting.R.style.Base_V21_ThemeOverlay_AppCompat_Dialog;

        public static int Base_Widget_AppCompat_SeekBar = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_SeekBar;

        public static int Widget_AppCompat_ButtonBar = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_ButtonBar;

        public static int Widget_AppCompat_Light_ActionButton_Overflow = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Light_ActionButton_Overflow;

        public static int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle;

        public static int Base_Widget_AppCompat_Button = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_Button;

        public static int Theme_AppCompat_NoActionBar = com.netease.yunxin.kit.meeting.R.style.Theme_AppCompat_NoActionBar;

        public static int TextAppearance_AppCompat_Title = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Title;

        public static int Base_Widget_AppCompat_Toolbar = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_Toolbar;

        public static int Base_V7_Theme_AppCompat = com.netease.yunxin.kit.meeting.R.style.Base_V7_Theme_AppCompat;

        public static int TextAppearance_AppCompat_Body2 = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Body2;

        public static int Base_Widget_AppCompat_CompoundButton_Switch = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_CompoundButton_Switch;

        public static int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Light_Widget_PopupMenu_Large;

        public static int TextAppearance_AppCompat_Menu = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Menu;

        public static int Widget_AppCompat_AutoCompleteTextView = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_AutoCompleteTextView;

        public static int Base_TextAppearance_AppCompat_SearchResult_Subtitle = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_SearchResult_Subtitle;

        public static int Base_TextAppearance_AppCompat_Display4 = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Display4;

        public static int RtlOverlay_DialogWindowTitle_AppCompat = com.netease.yunxin.kit.meeting.R.style.RtlOverlay_DialogWindowTitle_AppCompat;

        public static int TextAppearance_Compat_Notification_Title_Media = com.netease.yunxin.kit.meeting.R.style.TextAppearance_Compat_Notification_Title_Media;

        public static int Animation_AppCompat_DropDownUp = com.netease.yunxin.kit.meeting.R.style.Animation_AppCompat_DropDownUp;
    }
}
