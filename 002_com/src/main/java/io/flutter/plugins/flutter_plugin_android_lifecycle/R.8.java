package io.flutter.plugins.flutter_plugin_android_lifecycle;

/**
 * Resource references for this plugin, each copied from the matching entry in the application's
 * generated resource class.
 */
public final class R {

  /**
   * Styleable attribute indices and attribute arrays, each copied from the matching entry in the
   * application's generated styleable table.
   */
  public static final class styleable {
    public static int AppCompatTextView_drawableTint =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextView_drawableTint;
    public static int AppCompatTheme_searchViewStyle =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_searchViewStyle;
    public static int AppCompatTheme_actionBarWidgetTheme =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionBarWidgetTheme;
    public static int ActionBar_progressBarPadding =
        com.netease.yunxin.kit.meeting.R.styleable.ActionBar_progressBarPadding;
    public static int AppCompatTheme_actionModeCopyDrawable =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionModeCopyDrawable;
    public static int CoordinatorLayout_Layout_layout_anchor =
        com.netease.yunxin.kit.meeting.R.styleable.CoordinatorLayout_Layout_layout_anchor;
    public static int AppCompatTextView_lastBaselineToBottomHeight =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextView_lastBaselineToBottomHeight;
    public static int[] ActivityRule =
        com.netease.yunxin.kit.meeting.R.styleable.ActivityRule;
    public static int AppCompatTheme_buttonBarNegativeButtonStyle =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_buttonBarNegativeButtonStyle;
    public static int SplitPairRule_finishSecondaryWithPrimary =
        com.netease.yunxin.kit.meeting.R.styleable.SplitPairRule_finishSecondaryWithPrimary;
    public static int AnimatedStateListDrawableTransition_android_toId =
        com.netease.yunxin.kit.meeting.R.styleable.AnimatedStateListDrawableTransition_android_toId;
    public static int ActivityFilter_activityName =
        com.netease.yunxin.kit.meeting.R.styleable.ActivityFilter_activityName;
    public static int AppCompatTheme_dialogPreferredPadding =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_dialogPreferredPadding;
    public static int AppCompatTheme_windowFixedHeightMajor =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_windowFixedHeightMajor;
    public static int DrawerArrowToggle_arrowHeadLength =
        com.netease.yunxin.kit.meeting.R.styleable.DrawerArrowToggle_arrowHeadLength;
    public static int LinearLayoutCompat_Layout_android_layout_weight =
        com.netease.yunxin.kit.meeting.R.styleable.LinearLayoutCompat_Layout_android_layout_weight;
    public static int FontFamilyFont_android_fontVariationSettings =
        com.netease.yunxin.kit.meeting.R.styleable.FontFamilyFont_android_fontVariationSettings;
    public static int AppCompatTheme_actionBarTabBarStyle =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionBarTabBarStyle;
    public static int CoordinatorLayout_Layout_android_layout_gravity =
        com.netease.yunxin.kit.meeting.R.styleable.CoordinatorLayout_Layout_android_layout_gravity;
    public static int ActionBar_title =
        com.netease.yunxin.kit.meeting.R.styleable.ActionBar_title;
    public static int[] AppCompatTheme =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme;
    public static int Toolbar_titleMarginStart =
        com.netease.yunxin.kit.meeting.R.styleable.Toolbar_titleMarginStart;
    public static int FontFamilyFont_android_font =
        com.netease.yunxin.kit.meeting.R.styleable.FontFamilyFont_android_font;
    public static int AppCompatTheme_checkboxStyle =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_checkboxStyle;
    public static int TextAppearance_android_textSize =
        com.netease.yunxin.kit.meeting.R.styleable.TextAppearance_android_textSize;
    public static int AppCompatTheme_seekBarStyle =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_seekBarStyle;
    public static int AppCompatTextView_drawableTintMode =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextView_drawableTintMode;
    public static int SearchView_goIcon =
        com.netease.yunxin.kit.meeting.R.styleable.SearchView_goIcon;
    public static int MenuView_preserveIconSpacing =
        com.netease.yunxin.kit.meeting.R.styleable.MenuView_preserveIconSpacing;
    public static int DrawerArrowToggle_gapBetweenBars =
        com.netease.yunxin.kit.meeting.R.styleable.DrawerArrowToggle_gapBetweenBars;
    public static int AppCompatTextView_autoSizeStepGranularity =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextView_autoSizeStepGranularity;
    public static int AppCompatTheme_buttonBarStyle =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_buttonBarStyle;
    public static int Capability_queryPatterns =
        com.netease.yunxin.kit.meeting.R.styleable.Capability_queryPatterns;
    public static int GradientColor_android_tileMode =
        com.netease.yunxin.kit.meeting.R.styleable.GradientColor_android_tileMode;
    public static int ActionBar_contentInsetStartWithNavigation =
        com.netease.yunxin.kit.meeting.R.styleable.ActionBar_contentInsetStartWithNavigation;
    public static int PopupWindow_overlapAnchor =
        com.netease.yunxin.kit.meeting.R.styleable.PopupWindow_overlapAnchor;
    public static int MenuGroup_android_enabled =
        com.netease.yunxin.kit.meeting.R.styleable.MenuGroup_android_enabled;
    public static int LinearLayoutCompat_Layout_android_layout_width =
        com.netease.yunxin.kit.meeting.R.styleable.LinearLayoutCompat_Layout_android_layout_width;
    public static int Toolbar_titleTextColor =
        com.netease.yunxin.kit.meeting.R.styleable.Toolbar_titleTextColor;
    public static int ViewBackgroundHelper_backgroundTintMode =
        com.netease.yunxin.kit.meeting.R.styleable.ViewBackgroundHelper_backgroundTintMode;
    public static int AppCompatTheme_actionModeBackground =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionModeBackground;
    public static int AppCompatTextView_textLocale =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextView_textLocale;
    public static int MenuGroup_android_id =
        com.netease.yunxin.kit.meeting.R.styleable.MenuGroup_android_id;
    public static int Toolbar_android_minHeight =
        com.netease.yunxin.kit.meeting.R.styleable.Toolbar_android_minHeight;
    public static int DrawerArrowToggle_arrowShaftLength =
        com.netease.yunxin.kit.meeting.R.styleable.DrawerArrowToggle_arrowShaftLength;
    public static int SwitchCompat_thumbTextPadding =
        com.netease.yunxin.kit.meeting.R.styleable.SwitchCompat_thumbTextPadding;
    public static int ActionMode_subtitleTextStyle =
        com.netease.yunxin.kit.meeting.R.styleable.ActionMode_subtitleTextStyle;
    public static int[] MenuItem =
        com.netease.yunxin.kit.meeting.R.styleable.MenuItem;
    public static int AppCompatTextView_drawableRightCompat =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextView_drawableRightCompat;
    public static int LinearLayoutCompat_Layout_android_layout_height =
        com.netease.yunxin.kit.meeting.R.styleable.LinearLayoutCompat_Layout_android_layout_height;
    public static int ActionMode_background =
        com.netease.yunxin.kit.meeting.R.styleable.ActionMode_background;
    public static int AppCompatTheme_actionModeWebSearchDrawable =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionModeWebSearchDrawable;
    public static int ViewBackgroundHelper_backgroundTint =
        com.netease.yunxin.kit.meeting.R.styleable.ViewBackgroundHelper_backgroundTint;
    public static int DrawerArrowToggle_barLength =
        com.netease.yunxin.kit.meeting.R.styleable.DrawerArrowToggle_barLength;
    public static int MenuItem_iconTint =
        com.netease.yunxin.kit.meeting.R.styleable.MenuItem_iconTint;
    public static int SearchView_layout =
        com.netease.yunxin.kit.meeting.R.styleable.SearchView_layout;
    public static int Toolbar_titleMarginTop =
        com.netease.yunxin.kit.meeting.R.styleable.Toolbar_titleMarginTop;
    public static int[] SwitchCompat =
        com.netease.yunxin.kit.meeting.R.styleable.SwitchCompat;
    public static int View_paddingStart =
        com.netease.yunxin.kit.meeting.R.styleable.View_paddingStart;
    public static int SearchView_submitBackground =
        com.netease.yunxin.kit.meeting.R.styleable.SearchView_submitBackground;
    public static int AppCompatTheme_listPreferredItemHeightSmall =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_listPreferredItemHeightSmall;
    public static int CompoundButton_buttonCompat =
        com.netease.yunxin.kit.meeting.R.styleable.CompoundButton_buttonCompat;
    public static int AppCompatTextHelper_android_textAppearance =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextHelper_android_textAppearance;
    public static int SwitchCompat_trackTint =
        com.netease.yunxin.kit.meeting.R.styleable.SwitchCompat_trackTint;
    public static int AppCompatTheme_toolbarStyle =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_toolbarStyle;
    public static int ActionMode_height =
        com.netease.yunxin.kit.meeting.R.styleable.ActionMode_height;
    public static int AppCompatTheme_actionModeCloseButtonStyle =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionModeCloseButtonStyle;
    public static int ActionBar_height =
        com.netease.yunxin.kit.meeting.R.styleable.ActionBar_height;
    public static int AppCompatImageView_srcCompat =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatImageView_srcCompat;
    public static int SearchView_searchIcon =
        com.netease.yunxin.kit.meeting.R.styleable.SearchView_searchIcon;
    public static int[] StateListDrawable =
        com.netease.yunxin.kit.meeting.R.styleable.StateListDrawable;
    public static int Toolbar_subtitleTextColor =
        com.netease.yunxin.kit.meeting.R.styleable.Toolbar_subtitleTextColor;
    public static int AppCompatTheme_listPreferredItemPaddingStart =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_listPreferredItemPaddingStart;
    public static int ActionBar_navigationMode =
        com.netease.yunxin.kit.meeting.R.styleable.ActionBar_navigationMode;
    public static int AppCompatTheme_android_windowIsFloating =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_android_windowIsFloating;
    public static int SwitchCompat_switchTextAppearance =
        com.netease.yunxin.kit.meeting.R.styleable.SwitchCompat_switchTextAppearance;
    public static int AppCompatTheme_radioButtonStyle =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_radioButtonStyle;
    public static int[] Spinner =
        com.netease.yunxin.kit.meeting.R.styleable.Spinner;
    public static int TextAppearance_android_textColorLink =
        com.netease.yunxin.kit.meeting.R.styleable.TextAppearance_android_textColorLink;
    public static int Toolbar_navigationContentDescription =
        com.netease.yunxin.kit.meeting.R.styleable.Toolbar_navigationContentDescription;
    public static int AppCompatTheme_actionBarStyle =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionBarStyle;
    public static int[] AnimatedStateListDrawableCompat =
        com.netease.yunxin.kit.meeting.R.styleable.AnimatedStateListDrawableCompat;
    public static int Toolbar_subtitleTextAppearance =
        com.netease.yunxin.kit.meeting.R.styleable.Toolbar_subtitleTextAppearance;
    public static int[] ActionBarLayout =
        com.netease.yunxin.kit.meeting.R.styleable.ActionBarLayout;
    public static int ColorStateListItem_lStar =
        com.netease.yunxin.kit.meeting.R.styleable.ColorStateListItem_lStar;
    public static int Fragment_android_tag =
        com.netease.yunxin.kit.meeting.R.styleable.Fragment_android_tag;
    public static int MenuItem_android_visible =
        com.netease.yunxin.kit.meeting.R.styleable.MenuItem_android_visible;
    public static int[] ActionMenuItemView =
        com.netease.yunxin.kit.meeting.R.styleable.ActionMenuItemView;
    public static int[] AppCompatImageView =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatImageView;
    public static int Toolbar_titleMarginBottom =
        com.netease.yunxin.kit.meeting.R.styleable.Toolbar_titleMarginBottom;
    public static int ActionBar_subtitle =
        com.netease.yunxin.kit.meeting.R.styleable.ActionBar_subtitle;
    public static int[] AppCompatSeekBar =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatSeekBar;
    public static int AppCompatTextView_autoSizeMaxTextSize =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextView_autoSizeMaxTextSize;
    public static int AppCompatTheme_textColorSearchUrl =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_textColorSearchUrl;
    public static int Toolbar_contentInsetLeft =
        com.netease.yunxin.kit.meeting.R.styleable.Toolbar_contentInsetLeft;
    public static int MenuItem_android_titleCondensed =
        com.netease.yunxin.kit.meeting.R.styleable.MenuItem_android_titleCondensed;
    public static int ActionMenuItemView_android_minWidth =
        com.netease.yunxin.kit.meeting.R.styleable.ActionMenuItemView_android_minWidth;
    public static int TextAppearance_fontVariationSettings =
        com.netease.yunxin.kit.meeting.R.styleable.TextAppearance_fontVariationSettings;
    public static int GradientColor_android_type =
        com.netease.yunxin.kit.meeting.R.styleable.GradientColor_android_type;
    public static int[] AlertDialog =
        com.netease.yunxin.kit.meeting.R.styleable.AlertDialog;
    public static int FontFamily_fontProviderCerts =
        com.netease.yunxin.kit.meeting.R.styleable.FontFamily_fontProviderCerts;
    public static int LinearLayoutCompat_divider =
        com.netease.yunxin.kit.meeting.R.styleable.LinearLayoutCompat_divider;
    public static int SearchView_commitIcon =
        com.netease.yunxin.kit.meeting.R.styleable.SearchView_commitIcon;
    public static int AppCompatTextView_autoSizeMinTextSize =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextView_autoSizeMinTextSize;
    public static int[] CoordinatorLayout_Layout =
        com.netease.yunxin.kit.meeting.R.styleable.CoordinatorLayout_Layout;
    public static int TextAppearance_android_shadowRadius =
        com.netease.yunxin.kit.meeting.R.styleable.TextAppearance_android_shadowRadius;
    public static int TextAppearance_textAllCaps =
        com.netease.yunxin.kit.meeting.R.styleable.TextAppearance_textAllCaps;
    public static int LinearLayoutCompat_Layout_android_layout_gravity =
        com.netease.yunxin.kit.meeting.R.styleable.LinearLayoutCompat_Layout_android_layout_gravity;
    public static int AppCompatTheme_actionMenuTextColor =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionMenuTextColor;
    public static int[] ActionBar =
        com.netease.yunxin.kit.meeting.R.styleable.ActionBar;
    public static int ActionBar_backgroundStacked =
        com.netease.yunxin.kit.meeting.R.styleable.ActionBar_backgroundStacked;
    public static int MenuItem_alphabeticModifiers =
        com.netease.yunxin.kit.meeting.R.styleable.MenuItem_alphabeticModifiers;
    public static int Toolbar_maxButtonHeight =
        com.netease.yunxin.kit.meeting.R.styleable.Toolbar_maxButtonHeight;
    public static int AppCompatTheme_panelBackground =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_panelBackground;
    public static int Toolbar_android_gravity =
        com.netease.yunxin.kit.meeting.R.styleable.Toolbar_android_gravity;
    public static int CoordinatorLayout_Layout_layout_insetEdge =
        com.netease.yunxin.kit.meeting.R.styleable.CoordinatorLayout_Layout_layout_insetEdge;
    public static int[] GradientColorItem =
        com.netease.yunxin.kit.meeting.R.styleable.GradientColorItem;
    public static int AppCompatTheme_listPreferredItemPaddingEnd =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_listPreferredItemPaddingEnd;
    public static int AppCompatTheme_viewInflaterClass =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_viewInflaterClass;
    public static int FontFamily_fontProviderAuthority =
        com.netease.yunxin.kit.meeting.R.styleable.FontFamily_fontProviderAuthority;
    public static int FontFamilyFont_android_fontWeight =
        com.netease.yunxin.kit.meeting.R.styleable.FontFamilyFont_android_fontWeight;
    public static int MenuItem_android_onClick =
        com.netease.yunxin.kit.meeting.R.styleable.MenuItem_android_onClick;
    public static int AppCompatTheme_actionModeStyle =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionModeStyle;
    public static int SplitPairRule_finishPrimaryWithSecondary =
        com.netease.yunxin.kit.meeting.R.styleable.SplitPairRule_finishPrimaryWithSecondary;
    public static int AppCompatTheme_windowFixedHeightMinor =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_windowFixedHeightMinor;
    public static int MenuItem_contentDescription =
        com.netease.yunxin.kit.meeting.R.styleable.MenuItem_contentDescription;
    public static int SwitchCompat_switchPadding =
        com.netease.yunxin.kit.meeting.R.styleable.SwitchCompat_switchPadding;
    public static int[] AppCompatTextHelper =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextHelper;
    public static int SearchView_suggestionRowLayout =
        com.netease.yunxin.kit.meeting.R.styleable.SearchView_suggestionRowLayout;
    public static int AppCompatTheme_dropDownListViewStyle =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_dropDownListViewStyle;
    public static int View_android_theme =
        com.netease.yunxin.kit.meeting.R.styleable.View_android_theme;
    public static int Capability_shortcutMatchRequired =
        com.netease.yunxin.kit.meeting.R.styleable.Capability_shortcutMatchRequired;
    public static int AlertDialog_buttonIconDimen =
        com.netease.yunxin.kit.meeting.R.styleable.AlertDialog_buttonIconDimen;
    public static int AppCompatTheme_actionBarSplitStyle =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionBarSplitStyle;
    public static int AppCompatTheme_autoCompleteTextViewStyle =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_autoCompleteTextViewStyle;
    public static int AppCompatTheme_textAppearanceSearchResultSubtitle =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_textAppearanceSearchResultSubtitle;
    public static int[] Fragment =
        com.netease.yunxin.kit.meeting.R.styleable.Fragment;
    public static int View_android_focusable =
        com.netease.yunxin.kit.meeting.R.styleable.View_android_focusable;
    public static int ButtonBarLayout_allowStacking =
        com.netease.yunxin.kit.meeting.R.styleable.ButtonBarLayout_allowStacking;
    public static int TextAppearance_android_textStyle =
        com.netease.yunxin.kit.meeting.R.styleable.TextAppearance_android_textStyle;
    public static int AppCompatImageView_android_src =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatImageView_android_src;
    public static int AppCompatTheme_buttonStyle =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_buttonStyle;
    public static int MenuView_android_itemTextAppearance =
        com.netease.yunxin.kit.meeting.R.styleable.MenuView_android_itemTextAppearance;
    public static int ColorStateListItem_android_alpha =
        com.netease.yunxin.kit.meeting.R.styleable.ColorStateListItem_android_alpha;
    public static int CompoundButton_android_button =
        com.netease.yunxin.kit.meeting.R.styleable.CompoundButton_android_button;
    public static int GradientColor_android_endColor =
        com.netease.yunxin.kit.meeting.R.styleable.GradientColor_android_endColor;
    public static int MenuItem_android_checkable =
        com.netease.yunxin.kit.meeting.R.styleable.MenuItem_android_checkable;
    public static int ActionBar_divider =
        com.netease.yunxin.kit.meeting.R.styleable.ActionBar_divider;
    public static int LinearLayoutCompat_android_baselineAlignedChildIndex =
        com.netease.yunxin.kit.meeting.R.styleable.LinearLayoutCompat_android_baselineAlignedChildIndex;
    public static int GradientColor_android_gradientRadius =
        com.netease.yunxin.kit.meeting.R.styleable.GradientColor_android_gradientRadius;
    public static int[] PopupWindowBackgroundState =
        com.netease.yunxin.kit.meeting.R.styleable.PopupWindowBackgroundState;
    public static int AppCompatImageView_tint =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatImageView_tint;
    public static int FontFamilyFont_fontVariationSettings =
        com.netease.yunxin.kit.meeting.R.styleable.FontFamilyFont_fontVariationSettings;
    public static int AppCompatTheme_listChoiceIndicatorMultipleAnimated =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_listChoiceIndicatorMultipleAnimated;
  }
}
