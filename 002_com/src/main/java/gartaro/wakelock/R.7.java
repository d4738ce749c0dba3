package gartaro.wakelock;

// The int fields of the nested styleable holder mirror styleable constants from the
// com.netease.yunxin.kit.meeting resources.
public final class R {

  public static final class styleable {
    public static int AnimatedStateListDrawableCompat_android_variablePadding = com.netease.yunxin.kit.meeting.R.styleable.AnimatedStateListDrawableCompat_android_variablePadding;

    public static int AppCompatTheme_android_windowAnimationStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_android_windowAnimationStyle;

    public static int AppCompatTheme_alertDialogCenterButtons = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_alertDialogCenterButtons;

    public static int AppCompatImageView_tintMode = com.netease.yunxin.kit.meeting.R.styleable.AppCompatImageView_tintMode;

    public static int StateListDrawable_android_enterFadeDuration = com.netease.yunxin.kit.meeting.R.styleable.StateListDrawable_android_enterFadeDuration;

    public static int GradientColorItem_android_offset = com.netease.yunxin.kit.meeting.R.styleable.GradientColorItem_android_offset;

    public static int GradientColor_android_endX = com.netease.yunxin.kit.meeting.R.styleable.GradientColor_android_endX;

    public static int LinearLayoutCompat_android_weightSum = com.netease.yunxin.kit.meeting.R.styleable.LinearLayoutCompat_android_weightSum;

    public static int AppCompatTheme_dropdownListPreferredItemHeight = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_dropdownListPreferredItemHeight;

    public static int AppCompatTheme_windowFixedWidthMajor = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_windowFixedWidthMajor;

    public static int ActionBar_titleTextStyle = com.netease.yunxin.kit.meeting.R.styleable.ActionBar_titleTextStyle;

    public static int AppCompatTheme_homeAsUpIndicator = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_homeAsUpIndicator;

    public static int StateListDrawable_android_variablePadding = com.netease.yunxin.kit.meeting.R.styleable.StateListDrawable_android_variablePadding;

    public static int[] TextAppearance = com.netease.yunxin.kit.meeting.R.styleable.TextAppearance;

    public static int Toolbar_title = com.netease.yunxin.kit.meeting.R.styleable.Toolbar_title;

    public static int ActionBar_itemPadding = com.netease.yunxin.kit.meeting.R.styleable.ActionBar_itemPadding;

    public static int AppCompatTextView_autoSizeTextType = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextView_autoSizeTextType;

    public static int AppCompatTheme_editTextStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_editTextStyle;

    public static int AppCompatTextView_firstBaselineToTopHeight = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextView_firstBaselineToTopHeight;

    public static int TextAppearance_textLocale = com.netease.yunxin.kit.meeting.R.styleable.TextAppearance_textLocale;

    public static int AppCompatTextView_autoSizePresetSizes = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextView_autoSizePresetSizes;

    public static int AppCompatTheme_ratingBarStyleSmall = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_ratingBarStyleSmall;

    public static int AppCompatTheme_ratingBarStyleIndicator = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_ratingBarStyleIndicator;

    public static int[] View = com.netease.yunxin.kit.meeting.R.styleable.View;

    public static int ActionBar_logo = com.netease.yunxin.kit.meeting.R.styleable.ActionBar_logo;

    public static int RecycleListView_paddingTopNoTitle = com.netease.yunxin.kit.meeting.R.styleable.RecycleListView_paddingTopNoTitle;

    public static int ActivityChooserView_initialActivityCount = com.netease.yunxin.kit.meeting.R.styleable.ActivityChooserView_initialActivityCount;

    public static int ActionBar_contentInsetEndWithActions = com.netease.yunxin.kit.meeting.R.styleable.ActionBar_contentInsetEndWithActions;

    public static int[] AnimatedStateListDrawableTransition = com.netease.yunxin.kit.meeting.R.styleable.AnimatedStateListDrawableTransition;

    public static int AppCompatTheme_borderlessButtonStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_borderlessButtonStyle;

    public static int ListPopupWindow_android_dropDownHorizontalOffset = com.netease.yunxin.kit.meeting.R.styleable.ListPopupWindow_android_dropDownHorizontalOffset;

    public static int AnimatedStateListDrawableTransition_android_reversible = com.netease.yunxin.kit.meeting.R.styleable.AnimatedStateListDrawableTransition_android_reversible;

    public static int GradientColorItem_android_color = com.netease.yunxin.kit.meeting.R.styleable.GradientColorItem_android_color;

    public static int Toolbar_contentInsetEndWithActions = com.netease.yunxin.kit.meeting.R.styleable.Toolbar_contentInsetEndWithActions;

    public static int AppCompatTheme_windowFixedWidthMinor = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_windowFixedWidthMinor;

    public static int PopupWindowBackgroundState_state_above_anchor = com.netease.yunxin.kit.meeting.R.styleable.PopupWindowBackgroundState_state_above_anchor;

    public static int SplitPairRule_splitMinWidth = com.netease.yunxin.kit.meeting.R.styleable.SplitPairRule_splitMinWidth;

    public static int CheckedTextView_android_checkMark = com.netease.yunxin.kit.meeting.R.styleable.CheckedTextView_android_checkMark;

    public static int CheckedTextView_checkMarkTintMode = com.netease.yunxin.kit.meeting.R.styleable.CheckedTextView_checkMarkTintMode;

    public static int FontFamily_fontProviderFetchStrategy = com.netease.yunxin.kit.meeting.R.styleable.FontFamily_fontProviderFetchStrategy;

    public static int SplitPlaceholderRule_splitLayoutDirection = com.netease.yunxin.kit.meeting.R.styleable.SplitPlaceholderRule_splitLayoutDirection;

    public static int AppCompatTheme_actionModeTheme = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionModeTheme;

    public static int AppCompatTheme_controlBackground = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_controlBackground;

    public static int AppCompatTextView_drawableBottomCompat = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextView_drawableBottomCompat;

    public static int CompoundButton_buttonTint = com.netease.yunxin.kit.meeting.R.styleable.CompoundButton_buttonTint;

    public static int MenuItem_numericModifiers = com.netease.yunxin.kit.meeting.R.styleable.MenuItem_numericModifiers;

    public static int[] DrawerArrowToggle = com.netease.yunxin.kit.meeting.R.styleable.DrawerArrowToggle;

    public static int AppCompatSeekBar_android_thumb = com.netease.yunxin.kit.meeting.R.styleable.AppCompatSeekBar_android_thumb;

    public static int ColorStateListItem_alpha = com.netease.yunxin.kit.meeting.R.styleable.ColorStateListItem_alpha;

    public static int AppCompatTheme_actionMenuTextAppearance = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionMenuTextAppearance;

    public static int ActionBar_indeterminateProgressStyle = com.netease.yunxin.kit.meeting.R.styleable.ActionBar_indeterminateProgressStyle;

    public static int StateListDrawable_android_visible = com.netease.yunxin.kit.meeting.R.styleable.StateListDrawable_android_visible;

    public static int AppCompatTheme_textAppearancePopupMenuHeader = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_textAppearancePopupMenuHeader;

    public static int AppCompatTheme_buttonBarPositiveButtonStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_buttonBarPositiveButtonStyle;

    public static int ColorStateListItem_android_color = com.netease.yunxin.kit.meeting.R.styleable.ColorStateListItem_android_color;

    public static int AppCompatTheme_actionModeCutDrawable = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionModeCutDrawable;

    public static int TextAppearance_android_shadowDy = com.netease.yunxin.kit.meeting.R.styleable.TextAppearance_android_shadowDy;

    public static int CoordinatorLayout_statusBarBackground = com.netease.yunxin.kit.meeting.R.styleable.CoordinatorLayout_statusBarBackground;

    public static int AppCompatTextView_textAllCaps = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextView_textAllCaps;

    public static int View_theme = com.netease.yunxin.kit.meeting.R.styleable.View_theme;

    public static int[] ActionMenuView = com.netease.yunxin.kit.meeting.R.styleable.ActionMenuView;

    public static int AppCompatTextView_android_textAppearance = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextView_android_textAppearance;

    public static int Toolbar_navigationIcon = com.netease.yunxin.kit.meeting.R.styleable.Toolbar_navigationIcon;

    public static int AppCompatTheme_toolbarNavigationButtonStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_toolbarNavigationButtonStyle;

    public static int AlertDialog_android_layout = com.netease.yunxin.kit.meeting.R.styleable.AlertDialog_android_layout;

    public static int AppCompatSeekBar_tickMarkTintMode = com.netease.yunxin.kit.meeting.R.styleable.AppCompatSeekBar_tickMarkTintMode;

    public static int ActionBar_hideOnContentScroll = com.netease.yunxin.kit.meeting.R.styleable.ActionBar_hideOnContentScroll;

    public static int AppCompatTheme_actionModePasteDrawable = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionModePasteDrawable;

    public static int AppCompatTextHelper_android_drawableTop = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextHelper_android_drawableTop;

    public static int ActionMode_backgroundSplit = com.netease.yunxin.kit.meeting.R.styleable.ActionMode_backgroundSplit;

    public static int TextAppearance_android_fontFamily = com.netease.yunxin.kit.meeting.R.styleable.TextAppearance_android_fontFamily;

    public static int ViewBackgroundHelper_android_background = com.netease.yunxin.kit.meeting.R.styleable.ViewBackgroundHelper_android_background;

    public static int AppCompatTheme_tooltipForegroundColor = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_tooltipForegroundColor;

    public static int SwitchCompat_trackTintMode = com.netease.yunxin.kit.meeting.R.styleable.SwitchCompat_trackTintMode;

    public static int AnimatedStateListDrawableCompat_android_constantSize = com.netease.yunxin.kit.meeting.R.styleable.AnimatedStateListDrawableCompat_android_constantSize;

    public static int[] AnimatedStateListDrawableItem = com.netease.yunxin.kit.meeting.R.styleable.AnimatedStateListDrawableItem;

    public static int AppCompatTheme_spinnerStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_spinnerStyle;

    public static int RecycleListView_paddingBottomNoButtons = com.netease.yunxin.kit.meeting.R.styleable.RecycleListView_paddingBottomNoButtons;

    public static int AppCompatTheme_editTextColor = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_editTextColor;

    public static int AppCompatTextHelper_android_drawableRight = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextHelper_android_drawableRight;

    public static int Toolbar_subtitle = com.netease.yunxin.kit.meeting.R.styleable.Toolbar_subtitle;

    public static int Toolbar_popupTheme = com.netease.yunxin.kit.meeting.R.styleable.Toolbar_popupTheme;

    public static int FontFamilyFont_fontWeight = com.netease.yunxin.kit.meeting.R.styleable.FontFamilyFont_fontWeight;

    public static int TextAppearance_fontFamily = com.netease.yunxin.kit.meeting.R.styleable.TextAppearance_fontFamily;

    public static int MenuItem_actionProviderClass = com.netease.yunxin.kit.meeting.R.styleable.MenuItem_actionProviderClass;

    public static int Spinner_android_popupBackground = com.netease.yunxin.kit.meeting.R.styleable.Spinner_android_popupBackground;

    public static int AppCompatTheme_actionBarDivider = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionBarDivider;

    public static int LinearLayoutCompat_dividerPadding = com.netease.yunxin.kit.meeting.R.styleable.LinearLayoutCompat_dividerPadding;

    public static int SwitchCompat_splitTrack = com.netease.yunxin.kit.meeting.R.styleable.SwitchCompat_splitTrack;

    public static int AppCompatTextHelper_android_drawableBottom = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextHelper_android_drawableBottom;

    public static int Toolbar_menu = com.netease.yunxin.kit.meeting.R.styleable.Toolbar_menu;

    public static int MenuItem_actionViewClass = com.netease.yunxin.kit.meeting.R.styleable.MenuItem_actionViewClass;

    public static int AppCompatTheme_colorPrimary = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_colorPrimary;

    public static int SwitchCompat_thumbTintMode = com.netease.yunxin.kit.meeting.R.styleable.SwitchCompat_thumbTintMode;

    public static int MenuItem_android_alphabeticShortcut = com.netease.yunxin.kit.meeting.R.styleable.MenuItem_android_alphabeticShortcut;

    public static int AppCompatTheme_actionModeCloseContentDescription = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionModeCloseContentDescription;

    public static int ActionBar_popupTheme = com.netease.yunxin.kit.meeting.R.styleable.ActionBar_popupTheme;

    public static int TextAppearance_android_textColorHint = com.netease.yunxin.kit.meeting.R.styleable.TextAppearance_android_textColorHint;

    public static int SplitPlaceholderRule_splitMinWidth = com.netease.yunxin.kit.meeting.R.styleable.SplitPlaceholderRule_splitMinWidth;

    public static int MenuGroup_android_menuCategory = com.netease.yunxin.kit.meeting.R.styleable.MenuGroup_android_menuCategory;

    public static int SearchView_voiceIcon = com.netease.yunxin.kit.meeting.R.styleable.SearchView_voiceIcon;

    public static int ActionBar_contentInsetStart = com.netease.yunxin.kit.meeting.R.styleable.ActionBar_contentInsetStart;

    public static int Toolbar_titleTextAppearance = com.netease.yunxin.kit.meeting.R.styleable.Toolbar_titleTextAppearance;

    public static int GradientColor_android_centerX = com.netease.yunxin.kit.meeting.R.styleable.GradientColor_android_centerX;

    public static int AppCompatTheme_windowActionModeOverlay = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_windowActionModeOverlay;

    public static int MenuView_android_horizontalDivider = com.netease.yunxin.kit.meeting.R.styleable.MenuView_android_horizontalDivider;

    public static int ViewStubCompat_android_id = com.netease.yunxin.kit.meeting.R.styleable.ViewStubCompat_android_id;

    public static int ListPopupWindow_android_dropDownVerticalOffset = com.netease.yunxin.kit.meeting.R.styleable.ListPopupWindow_android_dropDownVerticalOffset;

    public static int AppCompatTheme_actionButtonStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionButtonStyle;

    public static int PopupWindow_android_popupBackground = com.netease.yunxin.kit.meeting.R.styleable.PopupWindow_android_popupBackground;

    public static int[] ActivityFilter = com.netease.yunxin.kit.meeting.R.styleable.ActivityFilter;

    public static int AnimatedStateListDrawableItem_android_id = com.netease.yunxin.kit.meeting.R.styleable.AnimatedStateListDrawableItem_android_id;

    public static int MenuView_android_windowAnimationStyle = com.netease.yunxin.kit.meeting.R.styleable.MenuView_android_windowAnimationStyle;

    public static int Toolbar_contentInsetStartWithNavigation = com.netease.yunxin.kit.meeting.R.styleable.Toolbar_contentInsetStartWithNavigation;

    public static int ActionBar_homeAsUpIndicator = com.netease.yunxin.kit.meeting.R.styleable.ActionBar_homeAsUpIndicator;

    public static int SearchView_queryHint = com.netease.yunxin.kit.meeting.R.styleable.SearchView_queryHint;

    public static int SearchView_android_inputType = com.netease.yunxin.kit.meeting.R.styleable.SearchView_android_inputType;

    public static int TextAppearance_android_textFontWeight = com.netease.yunxin.kit.meeting.R.styleable.TextAppearance_android_textFontWeight;

    public static int AppCompatTheme_panelMenuListWidth = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_panelMenuListWidth;

    public static int SplitPlaceholderRule_splitRatio = com.netease.yunxin.kit.meeting.R.styleable.SplitPlaceholderRule_splitRatio;

    public static int AppCompatTheme_activityChooserViewStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_activityChooserViewStyle;

    public static int AppCompatTheme_selectableItemBackground = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_selectableItemBackground;

    public static int Fragment_android_name = com.netease.yunxin.kit.meeting.R.styleable.Fragment_android_name;

    public static int MenuGroup_android_visible = com.netease.yunxin.kit.meeting.R.styleable.MenuGroup_android_visible;

    public static int ActionBar_background = com.netease.yunxin.kit.meeting.R.styleable.ActionBar_background;

    public static int[] AppCompatTextView = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextView;

    public static int AppCompatTheme_listPreferredItemHeight = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_listPreferredItemHeight;

    public static int AppCompatTheme_textAppearanceListItem = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_textAppearanceListItem;

    public static int MenuView_android_itemIconDisabledAlpha = com.netease.yunxin.kit.meeting.R.styleable.MenuView_android_itemIconDisabledAlpha;

    public static int AppCompatTheme_colorPrimaryDark = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_colorPrimaryDark;

    public static int AppCompatTheme_selectableItemBackgroundBorderless = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_selectableItemBackgroundBorderless;

    public static int AnimatedStateListDrawableCompat_android_enterFadeDuration = com.netease.yunxin.kit.meeting.R.styleable.AnimatedStateListDrawableCompat_android_enterFadeDuration;

    public static int AppCompatTextView_lineHeight = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextView_lineHeight;

    public static int AppCompatTextHelper_android_drawableStart = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextHelper_android_drawableStart;

    public static int SearchView_android_maxWidth = com.netease.yunxin.kit.meeting.R.styleable.SearchView_android_maxWidth;

    public static int[] ColorStateListItem = com.netease.yunxin.kit.meeting.R.styleable.ColorStateListItem;

    public static int MenuItem_android_numericShortcut = com.netease.yunxin.kit.meeting.R.styleable.MenuItem_android_numericShortcut;

    public static int ActionBar_contentInsetEnd = com.netease.yunxin.kit.meeting.R.styleable.ActionBar_contentInsetEnd;

    public static int MenuItem_showAsAction = com.netease.yunxin.kit.meeting.R.styleable.MenuItem_showAsAction;

    public static int ColorStateListItem_android_lStar = com.netease.yunxin.kit.meeting.R.styleable.ColorStateListItem_android_lStar;

    public static int AlertDialog_showTitle = com.netease.yunxin.kit.meeting.R.styleable.AlertDialog_showTitle;

    public static int CheckedTextView_checkMarkCompat = com.netease.yunxin.kit.meeting.R.styleable.CheckedTextView_checkMarkCompat;

    public static int AnimatedStateListDrawableCompat_android_dither = com.netease.yunxin.kit.meeting.R.styleable.AnimatedStateListDrawableCompat_android_dither;

    public static int AppCompatTheme_spinnerDropDownItemStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_spinnerDropDownItemStyle;

    public static int AnimatedStateListDrawableTransition_android_fromId = com.netease.yunxin.kit.meeting.R.styleable.AnimatedStateListDrawableTransition_android_fromId;

    public static int Spinner_android_entries = com.netease.yunxin.kit.meeting.R.styleable.Spinner_android_entries;

    public static int MenuItem_iconTintMode = com.netease.yunxin.kit.meeting.R.styleable.MenuItem_iconTintMode;

    public static int Toolbar_contentInsetStart = com.netease.yunxin.kit.meeting.R.styleable.Toolbar_contentInsetStart;

    public static int AppCompatTextView_drawableStartCompat = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextView_drawableStartCompat;

    public static int SearchView_iconifiedByDefault = com.netease.yunxin.kit.meeting.R.styleable.SearchView_iconifiedByDefault;
  }
}
