package com.mr.flutter.plugin.filepicker;

public final class R {

  public static final class attr {

    public static int actionBarSplitStyle = com.netease.yunxin.kit.meeting.R.attr.actionBarSplitStyle;
    public static int actionBarTheme = com.netease.yunxin.kit.meeting.R.attr.actionBarTheme;
    public static int actionBarWidgetTheme = com.netease.yunxin.kit.meeting.R.attr.actionBarWidgetTheme;
    public static int actionDropDownStyle = com.netease.yunxin.kit.meeting.R.attr.actionDropDownStyle;
    public static int actionModeBackground = com.netease.yunxin.kit.meeting.R.attr.actionModeBackground;
    public static int actionModeCloseContentDescription = com.netease.yunxin.kit.meeting.R.attr.actionModeCloseContentDescription;
    public static int actionModeCloseDrawable = com.netease.yunxin.kit.meeting.R.attr.actionModeCloseDrawable;
    public static int actionModeCopyDrawable = com.netease.yunxin.kit.meeting.R.attr.actionModeCopyDrawable;
    public static int actionModeSplitBackground = com.netease.yunxin.kit.meeting.R.attr.actionModeSplitBackground;
    public static int actionModeStyle = com.netease.yunxin.kit.meeting.R.attr.actionModeStyle;
    public static int actionOverflowButtonStyle = com.netease.yunxin.kit.meeting.R.attr.actionOverflowButtonStyle;
    public static int alertDialogStyle = com.netease.yunxin.kit.meeting.R.attr.alertDialogStyle;
    public static int alertDialogTheme = com.netease.yunxin.kit.meeting.R.attr.alertDialogTheme;
    public static int allowStacking = com.netease.yunxin.kit.meeting.R.attr.allowStacking;
    public static int alpha = com.netease.yunxin.kit.meeting.R.attr.alpha;
    public static int alwaysExpand = com.netease.yunxin.kit.meeting.R.attr.alwaysExpand;
    public static int arrowShaftLength = com.netease.yunxin.kit.meeting.R.attr.arrowShaftLength;
    public static int autoCompleteTextViewStyle = com.netease.yunxin.kit.meeting.R.attr.autoCompleteTextViewStyle;
    public static int autoSizeMaxTextSize = com.netease.yunxin.kit.meeting.R.attr.autoSizeMaxTextSize;
    public static int backgroundStacked = com.netease.yunxin.kit.meeting.R.attr.backgroundStacked;
    public static int barLength = com.netease.yunxin.kit.meeting.R.attr.barLength;
    public static int buttonBarNegativeButtonStyle = com.netease.yunxin.kit.meeting.R.attr.buttonBarNegativeButtonStyle;
    public static int buttonBarNeutralButtonStyle = com.netease.yunxin.kit.meeting.R.attr.buttonBarNeutralButtonStyle;
    public static int buttonBarPositiveButtonStyle = com.netease.yunxin.kit.meeting.R.attr.buttonBarPositiveButtonStyle;
    public static int buttonBarStyle = com.netease.yunxin.kit.meeting.R.attr.buttonBarStyle;
    public static int buttonGravity = com.netease.yunxin.kit.meeting.R.attr.buttonGravity;
    public static int buttonIconDimen = com.netease.yunxin.kit.meeting.R.attr.buttonIconDimen;
    public static int buttonTint = com.netease.yunxin.kit.meeting.R.attr.buttonTint;
    public static int checkMarkTint = com.netease.yunxin.kit.meeting.R.attr.checkMarkTint;
    public static int checkMarkTintMode = com.netease.yunxin.kit.meeting.R.attr.checkMarkTintMode;
    public static int closeItemLayout = com.netease.yunxin.kit.meeting.R.attr.closeItemLayout;
    public static int collapseContentDescription = com.netease.yunxin.kit.meeting.R.attr.collapseContentDescription;
    public static int color = com.netease.yunxin.kit.meeting.R.attr.color;
    public static int colorBackgroundFloating = com.netease.yunxin.kit.meeting.R.attr.colorBackgroundFloating;
    public static int colorButtonNormal = com.netease.yunxin.kit.meeting.R.attr.colorButtonNormal;
    public static int colorControlActivated = com.netease.yunxin.kit.meeting.R.attr.colorControlActivated;
    public static int colorControlNormal = com.netease.yunxin.kit.meeting.R.attr.colorControlNormal;
    public static int colorError = com.netease.yunxin.kit.meeting.R.attr.colorError;
    public static int colorPrimary = com.netease.yunxin.kit.meeting.R.attr.colorPrimary;
    public static int colorPrimaryDark = com.netease.yunxin.kit.meeting.R.attr.colorPrimaryDark;
    public static int contentInsetEndWithActions = com.netease.yunxin.kit.meeting.R.attr.contentInsetEndWithActions;
    public static int contentInsetLeft = com.netease.yunxin.kit.meeting.R.attr.contentInsetLeft;
    public static int coordinatorLayoutStyle = com.netease.yunxin.kit.meeting.R.attr.coordinatorLayoutStyle;
    public static int customNavigationLayout = com.netease.yunxin.kit.meeting.R.attr.customNavigationLayout;
    public static int divider = com.netease.yunxin.kit.meeting.R.attr.divider;
    public static int drawableBottomCompat = com.netease.yunxin.kit.meeting.R.attr.drawableBottomCompat;
    public static int drawableStartCompat = com.netease.yunxin.kit.meeting.R.attr.drawableStartCompat;
    public static int drawableTopCompat = com.netease.yunxin.kit.meeting.R.attr.drawableTopCompat;
    public static int drawerArrowStyle = com.netease.yunxin.kit.meeting.R.attr.drawerArrowStyle;
    public static int dropdownListPreferredItemHeight = com.netease.yunxin.kit.meeting.R.attr.dropdownListPreferredItemHeight;
    public static int elevation = com.netease.yunxin.kit.meeting.R.attr.elevation;
    public static int emojiCompatEnabled = com.netease.yunxin.kit.meeting.R.attr.emojiCompatEnabled;
    public static int firstBaselineToTopHeight = com.netease.yunxin.kit.meeting.R.attr.firstBaselineToTopHeight;
    public static int fontFamily = com.netease.yunxin.kit.meeting.R.attr.fontFamily;
    public static int fontProviderAuthority = com.netease.yunxin.kit.meeting.R.attr.fontProviderAuthority;
    public static int fontStyle = com.netease.yunxin.kit.meeting.R.attr.fontStyle;
    public static int gapBetweenBars = com.netease.yunxin.kit.meeting.R.attr.gapBetweenBars;
    public static int hideOnContentScroll = com.netease.yunxin.kit.meeting.R.attr.hideOnContentScroll;
    public static int homeLayout = com.netease.yunxin.kit.meeting.R.attr.homeLayout;
    public static int imageButtonStyle = com.netease.yunxin.kit.meeting.R.attr.imageButtonStyle;
    public static int initialActivityCount = com.netease.yunxin.kit.meeting.R.attr.initialActivityCount;
    public static int isLightTheme = com.netease.yunxin.kit.meeting.R.attr.isLightTheme;
    public static int itemPadding = com.netease.yunxin.kit.meeting.R.attr.itemPadding;
    public static int keylines = com.netease.yunxin.kit.meeting.R.attr.keylines;
    public static int lastBaselineToBottomHeight = com.netease.yunxin.kit.meeting.R.attr.lastBaselineToBottomHeight;
    public static int layout_anchorGravity = com.netease.yunxin.kit.meeting.R.attr.layout_anchorGravity;
    public static int layout_dodgeInsetEdges = com.netease.yunxin.kit.meeting.R.attr.layout_dodgeInsetEdges;
    public static int lineHeight = com.netease.yunxin.kit.meeting.R.attr.lineHeight;
    public static int listChoiceBackgroundIndicator = com.netease.yunxin.kit.meeting.R.attr.listChoiceBackgroundIndicator;
    public static int listChoiceIndicatorMultipleAnimated = com.netease.yunxin.kit.meeting.R.attr.listChoiceIndicatorMultipleAnimated;
    public static int listChoiceIndicatorSingleAnimated = com.netease.yunxin.kit.meeting.R.attr.listChoiceIndicatorSingleAnimated;
    public static int listDividerAlertDialog = com.netease.yunxin.kit.meeting.R.attr.listDividerAlertDialog;
    public static int listLayout = com.netease.yunxin.kit.meeting.R.attr.listLayout;
    public static int listPreferredItemHeight = com.netease.yunxin.kit.meeting.R.attr.listPreferredItemHeight;
    public static int listPreferredItemPaddingEnd = com.netease.yunxin.kit.meeting.R.attr.listPreferredItemPaddingEnd;
    public static int measureWithLargestChild = com.netease.yunxin.kit.meeting.R.attr.measureWithLargestChild;
    public static int overlapAnchor = com.netease.yunxin.kit.meeting.R.attr.overlapAnchor;
    public static int paddingEnd = com.netease.yunxin.kit.meeting.R.attr.paddingEnd;
    public static int placeholderActivityName = com.netease.yunxin.kit.meeting.R.attr.placeholderActivityName;
    public static int progressBarPadding = com.netease.yunxin.kit.meeting.R.attr.progressBarPadding;
    public static int radioButtonStyle = com.netease.yunxin.kit.meeting.R.attr.radioButtonStyle;
    public static int ratingBarStyleIndicator = com.netease.yunxin.kit.meeting.R.attr.ratingBarStyleIndicator;
    public static int secondaryActivityAction = com.netease.yunxin.kit.meeting.R.attr.secondaryActivityAction;
    public static int secondaryActivityName = com.netease.yunxin.kit.meeting.R.attr.secondaryActivityName;
    public static int selectableItemBackgroundBorderless = com.netease.yunxin.kit.meeting.R.attr.selectableItemBackgroundBorderless;
    public static int shortcutMatchRequired = com.netease.yunxin.kit.meeting.R.attr.shortcutMatchRequired;
    public static int showTitle = com.netease.yunxin.kit.meeting.R.attr.showTitle;
    public static int singleChoiceItemLayout = com.netease.yunxin.kit.meeting.R.attr.singleChoiceItemLayout;
    public static int splitLayoutDirection = com.netease.yunxin.kit.meeting.R.attr.splitLayoutDirection;
    public static int statusBarBackground = com.netease.yunxin.kit.meeting.R.attr.statusBarBackground;
    public static int subMenuArrow = com.netease.yunxin.kit.meeting.R.attr.subMenuArrow;
    public static int subtitleTextAppearance = com.netease.yunxin.kit.meeting.R.attr.subtitleTextAppearance;
    public static int subtitleTextColor = com.netease.yunxin.kit.meeting.R.attr.subtitleTextColor;
    public static int suggestionRowLayout = com.netease.yunxin.kit.meeting.R.attr.suggestionRowLayout;
    public static int switchMinWidth = com.netease.yunxin.kit.meeting.R.attr.switchMinWidth;
    public static int textAppearanceSearchResultTitle = com.netease.yunxin.kit.meeting.R.attr.textAppearanceSearchResultTitle;
    public static int textColorSearchUrl = com.netease.yunxin.kit.meeting.R.attr.textColorSearchUrl;
    public static int thumbTint = com.netease.yunxin.kit.meeting.R.attr.thumbTint;
    public static int tickMarkTint = com.netease.yunxin.kit.meeting.R.attr.tickMarkTint;
    public static int tint = com.netease.yunxin.kit.meeting.R.attr.tint;
    public static int titleMarginEnd = com.netease.yunxin.kit.meeting.R.attr.titleMarginEnd;
    public static int titleMarginTop = com.netease.yunxin.kit.meeting.R.attr.titleMarginTop;
    public static int titleMargins = com.netease.yunxin.kit.meeting.R.attr.titleMargins;
    public static int titleTextAppearance = com.netease.yunxin.kit.meeting.R.attr.titleTextAppearance;
    public static int titleTextColor = com.netease.yunxin.kit.meeting.R.attr.titleTextColor;
    public static int titleTextStyle = com.netease.yunxin.kit.meeting.R.attr.titleTextStyle;
    public static int tooltipForegroundColor = com.netease.yunxin.kit.meeting.R.attr.tooltipForegroundColor;
    public static int tooltipText = com.netease.yunxin.kit.meeting.R.attr.tooltipText;
    public static int trackTint = com.netease.yunxin.kit.meeting.R.attr.trackTint;
    public static int ttcIndex = com.netease.yunxin.kit.meeting.R.attr.ttcIndex;
    public static int viewInflaterClass = com.netease.yunxin.kit.meeting.R.attr.viewInflaterClass;
    public static int windowFixedHeightMajor = com.netease.yunxin.kit.meeting.R.attr.windowFixedHeightMajor;
    public static int windowFixedHeightMinor = com.netease.yunxin.kit.meeting.R.attr.windowFixedHeightMinor;
    public static int windowFixedWidthMinor = com.netease.yunxin.kit.meeting.R.attr.windowFixedWidthMinor;
    public static int windowNoTitle = com.netease.yunxin.kit.meeting.R.attr.windowNoTitle;

    private attr() {
    }
  }

  public static final class anim {
    public static int abc_fade_in = com.netease.yunxin.kit.meeting.R.anim.abc_fade_in;
    public static int abc_fade_out = com.netease.yunxin.kit.meeting.R.anim.abc_fade_out;
    public static int abc_grow_fade_in_from_bottom = com.netease.yunxin.kit.meeting.R.anim.abc_grow_fade_in_from_bottom;
    public static int abc_popup_enter = com.netease.yunxin.kit.meeting.R.anim.abc_popup_enter;
    public static int abc_popup_exit = com.netease.yunxin.kit.meeting.R.anim.abc_popup_exit;
    public static int abc_shrink_fade_out_from_bottom = com.netease.yunxin.kit.meeting.R.anim.abc_shrink_fade_out_from_bottom;
    public static int abc_slide_in_bottom = com.netease.yunxin.kit.meeting.R.anim.abc_slide_in_bottom;
    public static int abc_slide_in_top = com.netease.yunxin.kit.meeting.R.anim.abc_slide_in_top;
    public static int abc_slide_out_bottom = com.netease.yunxin.kit.meeting.R.anim.abc_slide_out_bottom;
    public static int abc_slide_out_top = com.netease.yunxin.kit.meeting.R.anim.abc_slide_out_top;
    public static int abc_tooltip_enter = com.netease.yunxin.kit.meeting.R.anim.abc_tooltip_enter;
    public static int abc_tooltip_exit = com.netease.yunxin.kit.meeting.R.anim.abc_tooltip_exit;
    public static int btn_checkbox_to_checked_box_inner_merged_animation = com.netease.yunxin.kit.meeting.R.anim.btn_checkbox_to_checked_box_inner_merged_animation;
    public static int btn_checkbox_to_checked_box_outer_merged_animation = com.netease.yunxin.kit.meeting.R.anim.btn_checkbox_to_checked_box_outer_merged_animation;
    public static int btn_checkbox_to_checked_icon_null_animation = com.netease.yunxin.kit.meeting.R.anim.btn_checkbox_to_checked_icon_null_animation;
    public static int btn_checkbox_to_unchecked_box_inner_merged_animation = com.netease.yunxin.kit.meeting.R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation;
    public static int btn_checkbox_to_unchecked_check_path_merged_animation = com.netease.yunxin.kit.meeting.R.anim.btn_checkbox_to_unchecked_check_path_merged_animation;
    public static int btn_checkbox_to_unchecked_icon_null_animation = com.netease.yunxin.kit.meeting.R.anim.btn_checkbox_to_unchecked_icon_null_animation;
    public static int btn_radio_to_off_mtrl_dot_group_animation = com.netease.yunxin.kit.meeting.R.anim.btn_radio_to_off_mtrl_dot_group_animation;
    public static int btn_radio_to_off_mtrl_ring_outer_animation = com.netease.yunxin.kit.meeting.R.anim.btn_radio_to_off_mtrl_ring_outer_animation;
    public static int btn_radio_to_off_mtrl_ring_outer_path_animation = com.netease.yunxin.kit.meeting.R.anim.btn_radio_to_off_mtrl_ring_outer_path_animation;
    public static int btn_radio_to_on_mtrl_dot_group_animation = com.netease.yunxin.kit.meeting.R.anim.btn_radio_to_on_mtrl_dot_group_animation;
    public static int btn_radio_to_on_mtrl_ring_outer_animation = com.netease.yunxin.kit.meeting.R.anim.btn_radio_to_on_mtrl_ring_outer_animation;
    public static int btn_radio_to_on_mtrl_ring_outer_path_animation = com.netease.yunxin.kit.meeting.R.anim.btn_radio_to_on_mtrl_ring_outer_path_animation;
    public static int fragment_fast_out_extra_slow_in = com.netease.yunxin.kit.meeting.R.anim.fragment_fast_out_extra_slow_in;

    private anim() {
    }
  }

}
