package com.netease.yunxin.flutter.plugins.roomkit;

/**
 * Holds the nested styleable class, which maps style attribute index names to the values of the
 * meeting kit's resource styleables.
 */
public final class R {

  public static final class styleable {
    public static int ActionBar_customNavigationLayout =
        com.netease.yunxin.kit.meeting.R.styleable.ActionBar_customNavigationLayout;
    public static int SplitPlaceholderRule_placeholderActivityName =
        com.netease.yunxin.kit.meeting.R.styleable.SplitPlaceholderRule_placeholderActivityName;
    public static int SplitPairFilter_secondaryActivityName =
        com.netease.yunxin.kit.meeting.R.styleable.SplitPairFilter_secondaryActivityName;
    public static int AppCompatTheme_alertDialogButtonGroupStyle =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_alertDialogButtonGroupStyle;
    public static int ActionBar_elevation =
        com.netease.yunxin.kit.meeting.R.styleable.ActionBar_elevation;
    public static int AppCompatTheme_actionBarTheme =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionBarTheme;
    public static int MenuView_android_itemBackground =
        com.netease.yunxin.kit.meeting.R.styleable.MenuView_android_itemBackground;
    public static int SwitchCompat_android_textOff =
        com.netease.yunxin.kit.meeting.R.styleable.SwitchCompat_android_textOff;
    public static int[] GradientColor = com.netease.yunxin.kit.meeting.R.styleable.GradientColor;
    public static int SwitchCompat_android_thumb =
        com.netease.yunxin.kit.meeting.R.styleable.SwitchCompat_android_thumb;
    public static int AppCompatTheme_listPreferredItemHeightLarge =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_listPreferredItemHeightLarge;
    public static int AlertDialog_listItemLayout =
        com.netease.yunxin.kit.meeting.R.styleable.AlertDialog_listItemLayout;
    public static int AppCompatTheme_dialogTheme =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_dialogTheme;
    public static int GradientColor_android_centerColor =
        com.netease.yunxin.kit.meeting.R.styleable.GradientColor_android_centerColor;
    public static int TextAppearance_android_textColor =
        com.netease.yunxin.kit.meeting.R.styleable.TextAppearance_android_textColor;
    public static int AnimatedStateListDrawableCompat_android_visible =
        com.netease.yunxin.kit.meeting.R.styleable.AnimatedStateListDrawableCompat_android_visible;
    public static int AppCompatTheme_listMenuViewStyle =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_listMenuViewStyle;
    public static int AppCompatTheme_actionBarSize =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionBarSize;
    public static int AppCompatTheme_actionModeCloseDrawable =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionModeCloseDrawable;
    public static int AppCompatTheme_actionModeSelectAllDrawable =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionModeSelectAllDrawable;
    public static int Toolbar_buttonGravity =
        com.netease.yunxin.kit.meeting.R.styleable.Toolbar_buttonGravity;
    public static int[] AppCompatEmojiHelper =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatEmojiHelper;
    public static int[] MenuView = com.netease.yunxin.kit.meeting.R.styleable.MenuView;
    public static int AppCompatTheme_windowNoTitle =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_windowNoTitle;
    public static int LinearLayoutCompat_android_baselineAligned =
        com.netease.yunxin.kit.meeting.R.styleable.LinearLayoutCompat_android_baselineAligned;
    public static int StateListDrawable_android_dither =
        com.netease.yunxin.kit.meeting.R.styleable.StateListDrawable_android_dither;
    public static int SearchView_closeIcon =
        com.netease.yunxin.kit.meeting.R.styleable.SearchView_closeIcon;
    public static int DrawerArrowToggle_spinBars =
        com.netease.yunxin.kit.meeting.R.styleable.DrawerArrowToggle_spinBars;
    public static int GradientColor_android_endY =
        com.netease.yunxin.kit.meeting.R.styleable.GradientColor_android_endY;
    public static int SearchView_android_imeOptions =
        com.netease.yunxin.kit.meeting.R.styleable.SearchView_android_imeOptions;
    public static int MenuItem_android_checked =
        com.netease.yunxin.kit.meeting.R.styleable.MenuItem_android_checked;
    public static int MenuItem_android_icon =
        com.netease.yunxin.kit.meeting.R.styleable.MenuItem_android_icon;
    public static int MenuView_subMenuArrow =
        com.netease.yunxin.kit.meeting.R.styleable.MenuView_subMenuArrow;
    public static int AppCompatTheme_colorControlNormal =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_colorControlNormal;
    public static int AppCompatTheme_windowActionBar =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_windowActionBar;
    public static int GradientColor_android_centerY =
        com.netease.yunxin.kit.meeting.R.styleable.GradientColor_android_centerY;
    public static int[] ActionMode = com.netease.yunxin.kit.meeting.R.styleable.ActionMode;
    public static int TextAppearance_android_shadowColor =
        com.netease.yunxin.kit.meeting.R.styleable.TextAppearance_android_shadowColor;
    public static int AppCompatTheme_actionOverflowButtonStyle =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionOverflowButtonStyle;
    public static int StateListDrawable_android_constantSize =
        com.netease.yunxin.kit.meeting.R.styleable.StateListDrawable_android_constantSize;
    public static int AppCompatTextView_drawableLeftCompat =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextView_drawableLeftCompat;
    public static int AppCompatTheme_popupWindowStyle =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_popupWindowStyle;
    public static int[] CompoundButton = com.netease.yunxin.kit.meeting.R.styleable.CompoundButton;
    public static int SearchView_searchHintIcon =
        com.netease.yunxin.kit.meeting.R.styleable.SearchView_searchHintIcon;
    public static int ActionBar_backgroundSplit =
        com.netease.yunxin.kit.meeting.R.styleable.ActionBar_backgroundSplit;
    public static int AppCompatTextView_fontFamily =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextView_fontFamily;
    public static int[] ActivityChooserView =
        com.netease.yunxin.kit.meeting.R.styleable.ActivityChooserView;
    public static int[] FontFamilyFont = com.netease.yunxin.kit.meeting.R.styleable.FontFamilyFont;
    public static int AppCompatTheme_dividerVertical =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_dividerVertical;
    public static int View_paddingEnd = com.netease.yunxin.kit.meeting.R.styleable.View_paddingEnd;
    public static int GradientColor_android_startX =
        com.netease.yunxin.kit.meeting.R.styleable.GradientColor_android_startX;
    public static int AppCompatTheme_actionBarTabStyle =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionBarTabStyle;
    public static int AppCompatTheme_popupMenuStyle =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_popupMenuStyle;
    public static int FontFamilyFont_android_fontStyle =
        com.netease.yunxin.kit.meeting.R.styleable.FontFamilyFont_android_fontStyle;
    public static int SplitPairRule_splitMinSmallestWidth =
        com.netease.yunxin.kit.meeting.R.styleable.SplitPairRule_splitMinSmallestWidth;
    public static int AppCompatTheme_colorButtonNormal =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_colorButtonNormal;
    public static int LinearLayoutCompat_android_orientation =
        com.netease.yunxin.kit.meeting.R.styleable.LinearLayoutCompat_android_orientation;
    public static int AppCompatTheme_actionModeFindDrawable =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionModeFindDrawable;
    public static int CompoundButton_buttonTintMode =
        com.netease.yunxin.kit.meeting.R.styleable.CompoundButton_buttonTintMode;
    public static int MenuItem_android_enabled =
        com.netease.yunxin.kit.meeting.R.styleable.MenuItem_android_enabled;
    public static int LinearLayoutCompat_measureWithLargestChild =
        com.netease.yunxin.kit.meeting.R.styleable.LinearLayoutCompat_measureWithLargestChild;
    public static int ActionBar_contentInsetLeft =
        com.netease.yunxin.kit.meeting.R.styleable.ActionBar_contentInsetLeft;
    public static int SwitchCompat_track = com.netease.yunxin.kit.meeting.R.styleable.SwitchCompat_track;
    public static int AppCompatTextView_drawableEndCompat =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextView_drawableEndCompat;
    public static int[] StateListDrawableItem =
        com.netease.yunxin.kit.meeting.R.styleable.StateListDrawableItem;
    public static int AppCompatTheme_dividerHorizontal =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_dividerHorizontal;
    public static int AppCompatTheme_actionBarPopupTheme =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionBarPopupTheme;
    public static int AppCompatTheme_textAppearanceListItemSmall =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_textAppearanceListItemSmall;
    public static int AppCompatTheme_checkedTextViewStyle =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_checkedTextViewStyle;
    public static int Toolbar_titleMargin =
        com.netease.yunxin.kit.meeting.R.styleable.Toolbar_titleMargin;
    public static int AlertDialog_buttonPanelSideLayout =
        com.netease.yunxin.kit.meeting.R.styleable.AlertDialog_buttonPanelSideLayout;
    public static int AppCompatTheme_buttonStyleSmall =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_buttonStyleSmall;
    public static int[] LinearLayoutCompat =
        com.netease.yunxin.kit.meeting.R.styleable.LinearLayoutCompat;
    public static int CoordinatorLayout_Layout_layout_anchorGravity =
        com.netease.yunxin.kit.meeting.R.styleable.CoordinatorLayout_Layout_layout_anchorGravity;
    public static int LinearLayoutCompat_showDividers =
        com.netease.yunxin.kit.meeting.R.styleable.LinearLayoutCompat_showDividers;
    public static int AppCompatTextView_drawableTopCompat =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextView_drawableTopCompat;
    public static int[] SplitPlaceholderRule =
        com.netease.yunxin.kit.meeting.R.styleable.SplitPlaceholderRule;
    public static int DrawerArrowToggle_color =
        com.netease.yunxin.kit.meeting.R.styleable.DrawerArrowToggle_color;
    public static int AppCompatTheme_listChoiceIndicatorSingleAnimated =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_listChoiceIndicatorSingleAnimated;
    public static int ActionMode_titleTextStyle =
        com.netease.yunxin.kit.meeting.R.styleable.ActionMode_titleTextStyle;
    public static int CoordinatorLayout_Layout_layout_keyline =
        com.netease.yunxin.kit.meeting.R.styleable.CoordinatorLayout_Layout_layout_keyline;
    public static int AppCompatTheme_buttonBarNeutralButtonStyle =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_buttonBarNeutralButtonStyle;
    public static int FontFamily_fontProviderSystemFontFamily =
        com.netease.yunxin.kit.meeting.R.styleable.FontFamily_fontProviderSystemFontFamily;
    public static int[] LinearLayoutCompat_Layout =
        com.netease.yunxin.kit.meeting.R.styleable.LinearLayoutCompat_Layout;
    public static int AppCompatTheme_textAppearanceSmallPopupMenu =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_textAppearanceSmallPopupMenu;
    public static int MenuItem_actionLayout =
        com.netease.yunxin.kit.meeting.R.styleable.MenuItem_actionLayout;
    public static int SwitchCompat_switchMinWidth =
        com.netease.yunxin.kit.meeting.R.styleable.SwitchCompat_switchMinWidth;
    public static int[] ButtonBarLayout = com.netease.yunxin.kit.meeting.R.styleable.ButtonBarLayout;
    public static int Toolbar_titleMargins =
        com.netease.yunxin.kit.meeting.R.styleable.Toolbar_titleMargins;
    public static int[] ViewBackgroundHelper =
        com.netease.yunxin.kit.meeting.R.styleable.ViewBackgroundHelper;
    public static int AppCompatTheme_listDividerAlertDialog =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_listDividerAlertDialog;
    public static int AlertDialog_multiChoiceItemLayout =
        com.netease.yunxin.kit.meeting.R.styleable.AlertDialog_multiChoiceItemLayout;
    public static int[] SplitPairRule =
        com.netease.yunxin.kit.meeting.R.styleable.SplitPairRule;
    public static int Toolbar_collapseContentDescription =
        com.netease.yunxin.kit.meeting.R.styleable.Toolbar_collapseContentDescription;
    public static int AppCompatTheme_editTextBackground =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_editTextBackground;
    public static int Spinner_android_prompt =
        com.netease.yunxin.kit.meeting.R.styleable.Spinner_android_prompt;
    public static int AppCompatTheme_colorSwitchThumbNormal =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_colorSwitchThumbNormal;
    public static int[] PopupWindow = com.netease.yunxin.kit.meeting.R.styleable.PopupWindow;
    public static int AlertDialog_singleChoiceItemLayout =
        com.netease.yunxin.kit.meeting.R.styleable.AlertDialog_singleChoiceItemLayout;
    public static int AppCompatTheme_actionModePopupWindowStyle =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionModePopupWindowStyle;
    public static int FontFamily_fontProviderFetchTimeout =
        com.netease.yunxin.kit.meeting.R.styleable.FontFamily_fontProviderFetchTimeout;
    public static int AppCompatTheme_tooltipFrameBackground =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_tooltipFrameBackground;
    public static int[] CoordinatorLayout =
        com.netease.yunxin.kit.meeting.R.styleable.CoordinatorLayout;
    public static int SplitPairRule_splitRatio =
        com.netease.yunxin.kit.meeting.R.styleable.SplitPairRule_splitRatio;
    public static int[] SplitPairFilter =
        com.netease.yunxin.kit.meeting.R.styleable.SplitPairFilter;
    public static int AlertDialog_listLayout =
        com.netease.yunxin.kit.meeting.R.styleable.AlertDialog_listLayout;
    public static int SwitchCompat_thumbTint =
        com.netease.yunxin.kit.meeting.R.styleable.SwitchCompat_thumbTint;
    public static int ActivityFilter_activityAction =
        com.netease.yunxin.kit.meeting.R.styleable.ActivityFilter_activityAction;
    public static int AppCompatTextView_fontVariationSettings =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextView_fontVariationSettings;
    public static int AppCompatTheme_colorAccent =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_colorAccent;
    public static int AnimatedStateListDrawableCompat_android_exitFadeDuration =
        com.netease.yunxin.kit.meeting.R.styleable.AnimatedStateListDrawableCompat_android_exitFadeDuration;
    public static int AppCompatTheme_windowMinWidthMajor =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_windowMinWidthMajor;
    public static int MenuView_android_headerBackground =
        com.netease.yunxin.kit.meeting.R.styleable.MenuView_android_headerBackground;
    public static int Toolbar_contentInsetEnd =
        com.netease.yunxin.kit.meeting.R.styleable.Toolbar_contentInsetEnd;
    public static int AppCompatTheme_switchStyle =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_switchStyle;
    public static int PopupWindow_android_popupAnimationStyle =
        com.netease.yunxin.kit.meeting.R.styleable.PopupWindow_android_popupAnimationStyle;
    public static int ActionBar_progressBarStyle =
        com.netease.yunxin.kit.meeting.R.styleable.ActionBar_progressBarStyle;
    public static int AppCompatTheme_listPopupWindowStyle =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_listPopupWindowStyle;
    public static int SplitPairFilter_primaryActivityName =
        com.netease.yunxin.kit.meeting.R.styleable.SplitPairFilter_primaryActivityName;
    public static int MenuItem_tooltipText =
        com.netease.yunxin.kit.meeting.R.styleable.MenuItem_tooltipText;
    public static int MenuItem_android_menuCategory =
        com.netease.yunxin.kit.meeting.R.styleable.MenuItem_android_menuCategory;
    public static int FontFamilyFont_ttcIndex =
        com.netease.yunxin.kit.meeting.R.styleable.FontFamilyFont_ttcIndex;
    public static int AppCompatTheme_listChoiceBackgroundIndicator =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_listChoiceBackgroundIndicator;
    public static int ActivityRule_alwaysExpand =
        com.netease.yunxin.kit.meeting.R.styleable.ActivityRule_alwaysExpand;
    public static int AppCompatTheme_listPreferredItemPaddingRight =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_listPreferredItemPaddingRight;
    public static int MenuItem_android_orderInCategory =
        com.netease.yunxin.kit.meeting.R.styleable.MenuItem_android_orderInCategory;
    public static int SearchView_android_focusable =
        com.netease.yunxin.kit.meeting.R.styleable.SearchView_android_focusable;
    public static int CoordinatorLayout_Layout_layout_behavior =
        com.netease.yunxin.kit.meeting.R.styleable.CoordinatorLayout_Layout_layout_behavior;
    public static int Fragment_android_id =
        com.netease.yunxin.kit.meeting.R.styleable.Fragment_android_id;
    public static int[] ViewStubCompat = com.netease.yunxin.kit.meeting.R.styleable.ViewStubCompat;
    public static int SplitPairRule_clearTop =
        com.netease.yunxin.kit.meeting.R.styleable.SplitPairRule_clearTop;
    public static int FontFamily_fontProviderQuery =
        com.netease.yunxin.kit.meeting.R.styleable.FontFamily_fontProviderQuery;
    public static int AppCompatTheme_actionModeSplitBackground =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionModeSplitBackground;
    public static int Spinner_popupTheme = com.netease.yunxin.kit.meeting.R.styleable.Spinner_popupTheme;
    public static int MenuGroup_android_orderInCategory =
        com.netease.yunxin.kit.meeting.R.styleable.MenuGroup_android_orderInCategory;
    public static int Spinner_android_dropDownWidth =
        com.netease.yunxin.kit.meeting.R.styleable.Spinner_android_dropDownWidth;
    public static int AppCompatTheme_colorControlActivated =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_colorControlActivated;
    public static int AppCompatTheme_textAppearanceSearchResultTitle =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_textAppearanceSearchResultTitle;
    public static int AppCompatTheme_windowMinWidthMinor =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_windowMinWidthMinor;
    public static int ActionMode_closeItemLayout =
        com.netease.yunxin.kit.meeting.R.styleable.ActionMode_closeItemLayout;
    public static int Toolbar_contentInsetRight =
        com.netease.yunxin.kit.meeting.R.styleable.Toolbar_contentInsetRight;
    public static int AppCompatTheme_colorControlHighlight =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_colorControlHighlight;
    public static int AppCompatTheme_ratingBarStyle =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_ratingBarStyle;
    public static int StateListDrawableItem_android_drawable =
        com.netease.yunxin.kit.meeting.R.styleable.StateListDrawableItem_android_drawable;
    public static int AppCompatSeekBar_tickMarkTint =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatSeekBar_tickMarkTint;
    public static int FontFamilyFont_android_ttcIndex =
        com.netease.yunxin.kit.meeting.R.styleable.FontFamilyFont_android_ttcIndex;
    public static int CoordinatorLayout_keylines =
        com.netease.yunxin.kit.meeting.R.styleable.CoordinatorLayout_keylines;
    public static int[] ListPopupWindow = com.netease.yunxin.kit.meeting.R.styleable.ListPopupWindow;
    public static int ActionBar_contentInsetRight =
        com.netease.yunxin.kit.meeting.R.styleable.ActionBar_contentInsetRight;
    public static int AppCompatTheme_textAppearanceLargePopupMenu =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_textAppearanceLargePopupMenu;
    public static int[] FontFamily = com.netease.yunxin.kit.meeting.R.styleable.FontFamily;
    public static int SwitchCompat_showText =
        com.netease.yunxin.kit.meeting.R.styleable.SwitchCompat_showText;
    public static int AppCompatTheme_buttonBarButtonStyle =
        com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_buttonBarButtonStyle;
  }
}
