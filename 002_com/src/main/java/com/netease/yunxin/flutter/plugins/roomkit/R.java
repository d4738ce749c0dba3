package com.netease.yunxin.flutter.plugins.roomkit;

public final class R {
  private R() {}

  public static final class animator {
    public static int fragment_close_exit = com.netease.yunxin.kit.meeting.R.animator.fragment_close_exit;

    public static int fragment_close_enter = com.netease.yunxin.kit.meeting.R.animator.fragment_close_enter;

    public static int fragment_open_exit = com.netease.yunxin.kit.meeting.R.animator.fragment_open_exit;

    public static int fragment_open_enter = com.netease.yunxin.kit.meeting.R.animator.fragment_open_enter;

    public static int fragment_fade_enter = com.netease.yunxin.kit.meeting.R.animator.fragment_fade_enter;

    public static int fragment_fade_exit = com.netease.yunxin.kit.meeting.R.animator.fragment_fade_exit;

    private animator() {}
  }

  public static final class attr {
    public static int actionProviderClass = com.netease.yunxin.kit.meeting.R.attr.actionProviderClass;

    public static int selectableItemBackground = com.netease.yunxin.kit.meeting.R.attr.selectableItemBackground;

    public static int thumbTextPadding = com.netease.yunxin.kit.meeting.R.attr.thumbTextPadding;

    public static int activityAction = com.netease.yunxin.kit.meeting.R.attr.activityAction;

    public static int popupWindowStyle = com.netease.yunxin.kit.meeting.R.attr.popupWindowStyle;

    public static int checkedTextViewStyle = com.netease.yunxin.kit.meeting.R.attr.checkedTextViewStyle;

    public static int subtitle = com.netease.yunxin.kit.meeting.R.attr.subtitle;

    public static int fontProviderSystemFontFamily = com.netease.yunxin.kit.meeting.R.attr.fontProviderSystemFontFamily;

    public static int lStar = com.netease.yunxin.kit.meeting.R.attr.lStar;

    public static int windowFixedWidthMajor = com.netease.yunxin.kit.meeting.R.attr.windowFixedWidthMajor;

    public static int logoDescription = com.netease.yunxin.kit.meeting.R.attr.logoDescription;

    public static int colorControlHighlight = com.netease.yunxin.kit.meeting.R.attr.colorControlHighlight;

    public static int splitRatio = com.netease.yunxin.kit.meeting.R.attr.splitRatio;

    public static int buttonCompat = com.netease.yunxin.kit.meeting.R.attr.buttonCompat;

    public static int numericModifiers = com.netease.yunxin.kit.meeting.R.attr.numericModifiers;

    public static int alphabeticModifiers = com.netease.yunxin.kit.meeting.R.attr.alphabeticModifiers;

    public static int spinBars = com.netease.yunxin.kit.meeting.R.attr.spinBars;

    public static int queryPatterns = com.netease.yunxin.kit.meeting.R.attr.queryPatterns;

    public static int alertDialogButtonGroupStyle = com.netease.yunxin.kit.meeting.R.attr.alertDialogButtonGroupStyle;

    public static int actionModeSelectAllDrawable = com.netease.yunxin.kit.meeting.R.attr.actionModeSelectAllDrawable;

    public static int listMenuViewStyle = com.netease.yunxin.kit.meeting.R.attr.listMenuViewStyle;

    public static int paddingTopNoTitle = com.netease.yunxin.kit.meeting.R.attr.paddingTopNoTitle;

    public static int submitBackground = com.netease.yunxin.kit.meeting.R.attr.submitBackground;

    public static int collapseIcon = com.netease.yunxin.kit.meeting.R.attr.collapseIcon;

    public static int actionBarDivider = com.netease.yunxin.kit.meeting.R.attr.actionBarDivider;

    public static int toolbarNavigationButtonStyle = com.netease.yunxin.kit.meeting.R.attr.toolbarNavigationButtonStyle;

    public static int queryHint = com.netease.yunxin.kit.meeting.R.attr.queryHint;

    public static int dividerVertical = com.netease.yunxin.kit.meeting.R.attr.dividerVertical;

    public static int navigationIcon = com.netease.yunxin.kit.meeting.R.attr.navigationIcon;

    public static int alertDialogCenterButtons = com.netease.yunxin.kit.meeting.R.attr.alertDialogCenterButtons;

    public static int closeIcon = com.netease.yunxin.kit.meeting.R.attr.closeIcon;

    public static int dividerHorizontal = com.netease.yunxin.kit.meeting.R.attr.dividerHorizontal;

    public static int iconTint = com.netease.yunxin.kit.meeting.R.attr.iconTint;

    public static int showDividers = com.netease.yunxin.kit.meeting.R.attr.showDividers;

    public static int progressBarStyle = com.netease.yunxin.kit.meeting.R.attr.progressBarStyle;

    public static int listPreferredItemPaddingRight = com.netease.yunxin.kit.meeting.R.attr.listPreferredItemPaddingRight;

    public static int nestedScrollViewStyle = com.netease.yunxin.kit.meeting.R.attr.nestedScrollViewStyle;

    public static int splitMinSmallestWidth = com.netease.yunxin.kit.meeting.R.attr.splitMinSmallestWidth;

    public static int actionBarSize = com.netease.yunxin.kit.meeting.R.attr.actionBarSize;

    public static int textAllCaps = com.netease.yunxin.kit.meeting.R.attr.textAllCaps;

    public static int layout_behavior = com.netease.yunxin.kit.meeting.R.attr.layout_behavior;

    public static int homeAsUpIndicator = com.netease.yunxin.kit.meeting.R.attr.homeAsUpIndicator;

    public static int actionButtonStyle = com.netease.yunxin.kit.meeting.R.attr.actionButtonStyle;

    public static int controlBackground = com.netease.yunxin.kit.meeting.R.attr.controlBackground;

    public static int thumbTintMode = com.netease.yunxin.kit.meeting.R.attr.thumbTintMode;

    public static int actionMenuTextColor = com.netease.yunxin.kit.meeting.R.attr.actionMenuTextColor;

    public static int height = com.netease.yunxin.kit.meeting.R.attr.height;

    public static int backgroundTint = com.netease.yunxin.kit.meeting.R.attr.backgroundTint;

    public static int trackTintMode = com.netease.yunxin.kit.meeting.R.attr.trackTintMode;

    public static int tintMode = com.netease.yunxin.kit.meeting.R.attr.tintMode;

    public static int actionLayout = com.netease.yunxin.kit.meeting.R.attr.actionLayout;

    public static int finishPrimaryWithSecondary = com.netease.yunxin.kit.meeting.R.attr.finishPrimaryWithSecondary;

    public static int panelMenuListWidth = com.netease.yunxin.kit.meeting.R.attr.panelMenuListWidth;

    public static int windowActionBar = com.netease.yunxin.kit.meeting.R.attr.windowActionBar;

    public static int ratingBarStyle = com.netease.yunxin.kit.meeting.R.attr.ratingBarStyle;

    public static int actionModePopupWindowStyle = com.netease.yunxin.kit.meeting.R.attr.actionModePopupWindowStyle;

    public static int autoSizeTextType = com.netease.yunxin.kit.meeting.R.attr.autoSizeTextType;

    public static int paddingStart = com.netease.yunxin.kit.meeting.R.attr.paddingStart;

    public static int menu = com.netease.yunxin.kit.meeting.R.attr.menu;

    public static int listPreferredItemPaddingLeft = com.netease.yunxin.kit.meeting.R.attr.listPreferredItemPaddingLeft;

    public static int tickMarkTintMode = com.netease.yunxin.kit.meeting.R.attr.tickMarkTintMode;

    public static int showText = com.netease.yunxin.kit.meeting.R.attr.showText;

    public static int titleMarginStart = com.netease.yunxin.kit.meeting.R.attr.titleMarginStart;

    public static int fontProviderCerts = com.netease.yunxin.kit.meeting.R.attr.fontProviderCerts;

    public static int queryBackground = com.netease.yunxin.kit.meeting.R.attr.queryBackground;

    public static int seekBarStyle = com.netease.yunxin.kit.meeting.R.attr.seekBarStyle;

    public static int fontProviderFetchTimeout = com.netease.yunxin.kit.meeting.R.attr.fontProviderFetchTimeout;

    public static int actionBarPopupTheme = com.netease.yunxin.kit.meeting.R.attr.actionBarPopupTheme;

    public static int fontProviderQuery = com.netease.yunxin.kit.meeting.R.attr.fontProviderQuery;

    public static int actionModeCutDrawable = com.netease.yunxin.kit.meeting.R.attr.actionModeCutDrawable;

    public static int textAppearanceListItemSecondary = com.netease.yunxin.kit.meeting.R.attr.textAppearanceListItemSecondary;

    public static int dialogTheme = com.netease.yunxin.kit.meeting.R.attr.dialogTheme;

    public static int actionMenuTextAppearance = com.netease.yunxin.kit.meeting.R.attr.actionMenuTextAppearance;

    public static int multiChoiceItemLayout = com.netease.yunxin.kit.meeting.R.attr.multiChoiceItemLayout;

    public static int dialogCornerRadius = com.netease.yunxin.kit.meeting.R.attr.dialogCornerRadius;

    public static int actionModePasteDrawable = com.netease.yunxin.kit.meeting.R.attr.actionModePasteDrawable;

    public static int switchTextAppearance = com.netease.yunxin.kit.meeting.R.attr.switchTextAppearance;

    public static int actionModeCloseButtonStyle = com.netease.yunxin.kit.meeting.R.attr.actionModeCloseButtonStyle;

    public static int commitIcon = com.netease.yunxin.kit.meeting.R.attr.commitIcon;

    public static int editTextColor = com.netease.yunxin.kit.meeting.R.attr.editTextColor;

    public static int layout_insetEdge = com.netease.yunxin.kit.meeting.R.attr.layout_insetEdge;

    public static int state_above_anchor = com.netease.yunxin.kit.meeting.R.attr.state_above_anchor;

    public static int layout_keyline = com.netease.yunxin.kit.meeting.R.attr.layout_keyline;

    public static int backgroundTintMode = com.netease.yunxin.kit.meeting.R.attr.backgroundTintMode;

    public static int panelMenuListTheme = com.netease.yunxin.kit.meeting.R.attr.panelMenuListTheme;

    public static int tooltipFrameBackground = com.netease.yunxin.kit.meeting.R.attr.tooltipFrameBackground;

    public static int textAppearanceListItem = com.netease.yunxin.kit.meeting.R.attr.textAppearanceListItem;

    public static int theme = com.netease.yunxin.kit.meeting.R.attr.theme;

    public static int drawableRightCompat = com.netease.yunxin.kit.meeting.R.attr.drawableRightCompat;

    public static int dropDownListViewStyle = com.netease.yunxin.kit.meeting.R.attr.dropDownListViewStyle;

    public static int titleMarginBottom = com.netease.yunxin.kit.meeting.R.attr.titleMarginBottom;

    public static int backgroundSplit = com.netease.yunxin.kit.meeting.R.attr.backgroundSplit;

    public static int drawableTint = com.netease.yunxin.kit.meeting.R.attr.drawableTint;

    public static int textAppearancePopupMenuHeader = com.netease.yunxin.kit.meeting.R.attr.textAppearancePopupMenuHeader;

    public static int buttonTintMode = com.netease.yunxin.kit.meeting.R.attr.buttonTintMode;

    public static int popupTheme = com.netease.yunxin.kit.meeting.R.attr.popupTheme;

    public static int preserveIconSpacing = com.netease.yunxin.kit.meeting.R.attr.preserveIconSpacing;

    public static int expandActivityOverflowButtonDrawable = com.netease.yunxin.kit.meeting.R.attr.expandActivityOverflowButtonDrawable;

    public static int fontWeight = com.netease.yunxin.kit.meeting.R.attr.fontWeight;

    public static int textColorAlertDialogListItem = com.netease.yunxin.kit.meeting.R.attr.textColorAlertDialogListItem;

    public static int thickness = com.netease.yunxin.kit.meeting.R.attr.thickness;

    public static int displayOptions = com.netease.yunxin.kit.meeting.R.attr.displayOptions;

    public static int searchIcon = com.netease.yunxin.kit.meeting.R.attr.searchIcon;

    public static int switchPadding = com.netease.yunxin.kit.meeting.R.attr.switchPadding;

    public static int listItemLayout = com.netease.yunxin.kit.meeting.R.attr.listItemLayout;

    public static int listPreferredItemPaddingStart = com.netease.yunxin.kit.meeting.R.attr.listPreferredItemPaddingStart;

    public static int contentInsetStart = com.netease.yunxin.kit.meeting.R.attr.contentInsetStart;

    public static int contentInsetStartWithNavigation = com.netease.yunxin.kit.meeting.R.attr.contentInsetStartWithNavigation;

    public static int editTextStyle = com.netease.yunxin.kit.meeting.R.attr.editTextStyle;

    public static int finishSecondaryWithPrimary = com.netease.yunxin.kit.meeting.R.attr.finishSecondaryWithPrimary;

    public static int srcCompat = com.netease.yunxin.kit.meeting.R.attr.srcCompat;

    public static int drawableTintMode = com.netease.yunxin.kit.meeting.R.attr.drawableTintMode;

    public static int textAppearanceLargePopupMenu = com.netease.yunxin.kit.meeting.R.attr.textAppearanceLargePopupMenu;

    public static int activityName = com.netease.yunxin.kit.meeting.R.attr.activityName;

    public static int contentInsetEnd = com.netease.yunxin.kit.meeting.R.attr.contentInsetEnd;

    public static int icon = com.netease.yunxin.kit.meeting.R.attr.icon;

    public static int drawableLeftCompat = com.netease.yunxin.kit.meeting.R.attr.drawableLeftCompat;

    public static int subtitleTextStyle = com.netease.yunxin.kit.meeting.R.attr.subtitleTextStyle;

    public static int textAppearanceSearchResultSubtitle = com.netease.yunxin.kit.meeting.R.attr.textAppearanceSearchResultSubtitle;

    public static int searchHintIcon = com.netease.yunxin.kit.meeting.R.attr.searchHintIcon;

    public static int buttonPanelSideLayout = com.netease.yunxin.kit.meeting.R.attr.buttonPanelSideLayout;

    public static int activityChooserViewStyle = com.netease.yunxin.kit.meeting.R.attr.activityChooserViewStyle;

    public static int navigationMode = com.netease.yunxin.kit.meeting.R.attr.navigationMode;

    public static int navigationContentDescription = com.netease.yunxin.kit.meeting.R.attr.navigationContentDescription;

    public static int actionOverflowMenuStyle = com.netease.yunxin.kit.meeting.R.attr.actionOverflowMenuStyle;

    public static int actionBarTabTextStyle = com.netease.yunxin.kit.meeting.R.attr.actionBarTabTextStyle;

    public static int contentDescription = com.netease.yunxin.kit.meeting.R.attr.contentDescription;

    public static int actionBarItemBackground = com.netease.yunxin.kit.meeting.R.attr.actionBarItemBackground;

    public static int panelBackground = com.netease.yunxin.kit.meeting.R.attr.panelBackground;

    public static int windowMinWidthMajor = com.netease.yunxin.kit.meeting.R.attr.windowMinWidthMajor;

    public static int buttonStyle = com.netease.yunxin.kit.meeting.R.attr.buttonStyle;

    public static int actionModeWebSearchDrawable = com.netease.yunxin.kit.meeting.R.attr.actionModeWebSearchDrawable;

    public static int listPreferredItemHeightLarge = com.netease.yunxin.kit.meeting.R.attr.listPreferredItemHeightLarge;

    public static int switchStyle = com.netease.yunxin.kit.meeting.R.attr.switchStyle;

    public static int tickMark = com.netease.yunxin.kit.meeting.R.attr.tickMark;

    public static int actionBarStyle = com.netease.yunxin.kit.meeting.R.attr.actionBarStyle;

    public static int popupMenuStyle = com.netease.yunxin.kit.meeting.R.attr.popupMenuStyle;

    public static int track = com.netease.yunxin.kit.meeting.R.attr.track;

    public static int voiceIcon = com.netease.yunxin.kit.meeting.R.attr.voiceIcon;

    public static int dividerPadding = com.netease.yunxin.kit.meeting.R.attr.dividerPadding;

    public static int textAppearanceListItemSmall = com.netease.yunxin.kit.meeting.R.attr.textAppearanceListItemSmall;

    public static int splitMinWidth = com.netease.yunxin.kit.meeting.R.attr.splitMinWidth;

    public static int indeterminateProgressStyle = com.netease.yunxin.kit.meeting.R.attr.indeterminateProgressStyle;

    public static int windowMinWidthMinor = com.netease.yunxin.kit.meeting.R.attr.windowMinWidthMinor;

    public static int autoSizeMinTextSize = com.netease.yunxin.kit.meeting.R.attr.autoSizeMinTextSize;

    public static int windowActionModeOverlay = com.netease.yunxin.kit.meeting.R.attr.windowActionModeOverlay;

    public static int buttonBarButtonStyle = com.netease.yunxin.kit.meeting.R.attr.buttonBarButtonStyle;

    public static int actionModeFindDrawable = com.netease.yunxin.kit.meeting.R.attr.actionModeFindDrawable;

    public static int textLocale = com.netease.yunxin.kit.meeting.R.attr.textLocale;

    public static int background = com.netease.yunxin.kit.meeting.R.attr.background;

    public static int showAsAction = com.netease.yunxin.kit.meeting.R.attr.showAsAction;

    public static int layout = com.netease.yunxin.kit.meeting.R.attr.layout;

    public static int editTextBackground = com.netease.yunxin.kit.meeting.R.attr.editTextBackground;

    public static int arrowHeadLength = com.netease.yunxin.kit.meeting.R.attr.arrowHeadLength;

    public static int spinnerDropDownItemStyle = com.netease.yunxin.kit.meeting.R.attr.spinnerDropDownItemStyle;

    public static int actionViewClass = com.netease.yunxin.kit.meeting.R.attr.actionViewClass;

    public static int iconifiedByDefault = com.netease.yunxin.kit.meeting.R.attr.iconifiedByDefault;

    public static int checkMarkCompat = com.netease.yunxin.kit.meeting.R.attr.checkMarkCompat;

    public static int listPreferredItemHeightSmall = com.netease.yunxin.kit.meeting.R.attr.listPreferredItemHeightSmall;

    public static int titleMargin = com.netease.yunxin.kit.meeting.R.attr.titleMargin;

    public static int actionModeShareDrawable = com.netease.yunxin.kit.meeting.R.attr.actionModeShareDrawable;

    public static int colorAccent = com.netease.yunxin.kit.meeting.R.attr.colorAccent;

    public static int font = com.netease.yunxin.kit.meeting.R.attr.font;

    public static int clearTop = com.netease.yunxin.kit.meeting.R.attr.clearTop;

    public static int paddingBottomNoButtons = com.netease.yunxin.kit.meeting.R.attr.paddingBottomNoButtons;

    public static int title = com.netease.yunxin.kit.meeting.R.attr.title;

    public static int autoSizeStepGranularity = com.netease.yunxin.kit.meeting.R.attr.autoSizeStepGranularity;

    public static int fontProviderFetchStrategy = com.netease.yunxin.kit.meeting.R.attr.fontProviderFetchStrategy;

    public static int actionBarTabStyle = com.netease.yunxin.kit.meeting.R.attr.actionBarTabStyle;

    public static int actionModeTheme = com.netease.yunxin.kit.meeting.R.attr.actionModeTheme;

    public static int splitTrack = com.netease.yunxin.kit.meeting.R.attr.splitTrack;

    public static int spinnerStyle = com.netease.yunxin.kit.meeting.R.attr.spinnerStyle;

    public static int autoSizePresetSizes = com.netease.yunxin.kit.meeting.R.attr.autoSizePresetSizes;

    public static int defaultQueryHint = com.netease.yunxin.kit.meeting.R.attr.defaultQueryHint;

    public static int iconTintMode = com.netease.yunxin.kit.meeting.R.attr.iconTintMode;

    public static int primaryActivityName = com.netease.yunxin.kit.meeting.R.attr.primaryActivityName;

    public static int colorSwitchThumbNormal = com.netease.yunxin.kit.meeting.R.attr.colorSwitchThumbNormal;

    public static int fontVariationSettings = com.netease.yunxin.kit.meeting.R.attr.fontVariationSettings;

    public static int toolbarStyle = com.netease.yunxin.kit.meeting.R.attr.toolbarStyle;

    public static int checkboxStyle = com.netease.yunxin.kit.meeting.R.attr.checkboxStyle;

    public static int fontProviderPackage = com.netease.yunxin.kit.meeting.R.attr.fontProviderPackage;

    public static int actionBarTabBarStyle = com.netease.yunxin.kit.meeting.R.attr.actionBarTabBarStyle;

    public static int goIcon = com.netease.yunxin.kit.meeting.R.attr.goIcon;

    public static int dialogPreferredPadding = com.netease.yunxin.kit.meeting.R.attr.dialogPreferredPadding;

    public static int windowActionBarOverlay = com.netease.yunxin.kit.meeting.R.attr.windowActionBarOverlay;

    public static int drawableEndCompat = com.netease.yunxin.kit.meeting.R.attr.drawableEndCompat;

    public static int layout_anchor = com.netease.yunxin.kit.meeting.R.attr.layout_anchor;

    public static int ratingBarStyleSmall = com.netease.yunxin.kit.meeting.R.attr.ratingBarStyleSmall;

    public static int maxButtonHeight = com.netease.yunxin.kit.meeting.R.attr.maxButtonHeight;

    public static int textAppearanceSmallPopupMenu = com.netease.yunxin.kit.meeting.R.attr.textAppearanceSmallPopupMenu;

    public static int drawableSize = com.netease.yunxin.kit.meeting.R.attr.drawableSize;

    public static int borderlessButtonStyle = com.netease.yunxin.kit.meeting.R.attr.borderlessButtonStyle;

    public static int searchViewStyle = com.netease.yunxin.kit.meeting.R.attr.searchViewStyle;

    public static int logo = com.netease.yunxin.kit.meeting.R.attr.logo;

    public static int buttonStyleSmall = com.netease.yunxin.kit.meeting.R.attr.buttonStyleSmall;

    public static int contentInsetRight = com.netease.yunxin.kit.meeting.R.attr.contentInsetRight;

    public static int listPopupWindowStyle = com.netease.yunxin.kit.meeting.R.attr.listPopupWindowStyle;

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

    private attr() {}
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

    private anim() {}
  }

  public static final class id {
    public static int action_container = com.netease.yunxin.kit.meeting.R.id.action_container;

    public static int action_divider = com.netease.yunxin.kit.meeting.R.id.action_divider;

    public static int action_image = com.netease.yunxin.kit.meeting.R.id.action_image;

    public static int action_text = com.netease.yunxin.kit.meeting.R.id.action_text;

    public static int actions = com.netease.yunxin.kit.meeting.R.id.actions;

    public static int add = com.netease.yunxin.kit.meeting.R.id.add;

    public static int cancel_action = com.netease.yunxin.kit.meeting.R.id.cancel_action;

    public static int search_bar = com.netease.yunxin.kit.meeting.R.id.search_bar;

    public static int search_badge = com.netease.yunxin.kit.meeting.R.id.search_badge;

    public static int search_button = com.netease.yunxin.kit.meeting.R.id.search_button;

    public static int search_edit_frame = com.netease.yunxin.kit.meeting.R.id.search_edit_frame;

    public static int search_mag_icon = com.netease.yunxin.kit.meeting.R.id.search_mag_icon;

    public static int search_plate = com.netease.yunxin.kit.meeting.R.id.search_plate;

    public static int search_close_btn = com.netease.yunxin.kit.meeting.R.id.search_close_btn;

    public static int submit_area = com.netease.yunxin.kit.meeting.R.id.submit_area;

    public static int search_go_btn = com.netease.yunxin.kit.meeting.R.id.search_go_btn;

    public static int search_voice_btn = com.netease.yunxin.kit.meeting.R.id.search_voice_btn;

    public static int action_menu_divider = com.netease.yunxin.kit.meeting.R.id.action_menu_divider;

    public static int action_menu_presenter = com.netease.yunxin.kit.meeting.R.id.action_menu_presenter;

    public static int action_mode_bar = com.netease.yunxin.kit.meeting.R.id.action_mode_bar;

    public static int action_mode_bar_stub = com.netease.yunxin.kit.meeting.R.id.action_mode_bar_stub;

    public static int action_mode_close_button = com.netease.yunxin.kit.meeting.R.id.action_mode_close_button;

    public static int activity_chooser_view_content = com.netease.yunxin.kit.meeting.R.id.activity_chooser_view_content;

    public static int alertTitle = com.netease.yunxin.kit.meeting.R.id.alertTitle;

    public static int buttonPanel = com.netease.yunxin.kit.meeting.R.id.buttonPanel;

    public static int checkbox = com.netease.yunxin.kit.meeting.R.id.checkbox;

    public static int checked = com.netease.yunxin.kit.meeting.R.id.checked;

    public static int contentPanel = com.netease.yunxin.kit.meeting.R.id.contentPanel;

    public static int custom = com.netease.yunxin.kit.meeting.R.id.custom;

    public static int customPanel = com.netease.yunxin.kit.meeting.R.id.customPanel;

    public static int decor_content_parent = com.netease.yunxin.kit.meeting.R.id.decor_content_parent;

    public static int default_activity_button = com.netease.yunxin.kit.meeting.R.id.default_activity_button;

    public static int edit_query = com.netease.yunxin.kit.meeting.R.id.edit_query;

    public static int end = com.netease.yunxin.kit.meeting.R.id.end;

    public static int end_padder = com.netease.yunxin.kit.meeting.R.id.end_padder;

    public static int expand_activities_button = com.netease.yunxin.kit.meeting.R.id.expand_activities_button;

    public static int expanded_menu = com.netease.yunxin.kit.meeting.R.id.expanded_menu;

    public static int home = com.netease.yunxin.kit.meeting.R.id.home;

    public static int icon = com.netease.yunxin.kit.meeting.R.id.icon;

    public static int image = com.netease.yunxin.kit.meeting.R.id.image;

    public static int info = com.netease.yunxin.kit.meeting.R.id.info;

    public static int italic = com.netease.yunxin.kit.meeting.R.id.italic;

    public static int left = com.netease.yunxin.kit.meeting.R.id.left;

    public static int line1 = com.netease.yunxin.kit.meeting.R.id.line1;

    public static int line3 = com.netease.yunxin.kit.meeting.R.id.line3;

    public static int listMode = com.netease.yunxin.kit.meeting.R.id.listMode;

    public static int list_item = com.netease.yunxin.kit.meeting.R.id.list_item;

    public static int multiply = com.netease.yunxin.kit.meeting.R.id.multiply;

    public static int none = com.netease.yunxin.kit.meeting.R.id.none;

    public static int normal = com.netease.yunxin.kit.meeting.R.id.normal;

    public static int parentPanel = com.netease.yunxin.kit.meeting.R.id.parentPanel;

    public static int progress_circular = com.netease.yunxin.kit.meeting.R.id.progress_circular;

    public static int progress_horizontal = com.netease.yunxin.kit.meeting.R.id.progress_horizontal;

    public static int radio = com.netease.yunxin.kit.meeting.R.id.radio;

    public static int screen = com.netease.yunxin.kit.meeting.R.id.screen;

    public static int scrollIndicatorDown = com.netease.yunxin.kit.meeting.R.id.scrollIndicatorDown;

    public static int scrollIndicatorUp = com.netease.yunxin.kit.meeting.R.id.scrollIndicatorUp;

    public static int scrollView = com.netease.yunxin.kit.meeting.R.id.scrollView;

    public static int search_src_text = com.netease.yunxin.kit.meeting.R.id.search_src_text;

    public static int select_dialog_listview = com.netease.yunxin.kit.meeting.R.id.select_dialog_listview;

    public static int shortcut = com.netease.yunxin.kit.meeting.R.id.shortcut;

    public static int spacer = com.netease.yunxin.kit.meeting.R.id.spacer;

    public static int split_action_bar = com.netease.yunxin.kit.meeting.R.id.split_action_bar;

    public static int src_atop = com.netease.yunxin.kit.meeting.R.id.src_atop;

    public static int src_in = com.netease.yunxin.kit.meeting.R.id.src_in;

    public static int src_over = com.netease.yunxin.kit.meeting.R.id.src_over;

    public static int status_bar_latest_event_content = com.netease.yunxin.kit.meeting.R.id.status_bar_latest_event_content;

    public static int submenuarrow = com.netease.yunxin.kit.meeting.R.id.submenuarrow;

    public static int tabMode = com.netease.yunxin.kit.meeting.R.id.tabMode;

    public static int text = com.netease.yunxin.kit.meeting.R.id.text;

    public static int text2 = com.netease.yunxin.kit.meeting.R.id.text2;

    public static int textSpacerNoButtons = com.netease.yunxin.kit.meeting.R.id.textSpacerNoButtons;

    public static int textSpacerNoTitle = com.netease.yunxin.kit.meeting.R.id.textSpacerNoTitle;

    public static int title = com.netease.yunxin.kit.meeting.R.id.title;

    public static int titleDividerNoCustom = com.netease.yunxin.kit.meeting.R.id.titleDividerNoCustom;

    public static int title_template = com.netease.yunxin.kit.meeting.R.id.title_template;

    public static int top = com.netease.yunxin.kit.meeting.R.id.top;

    public static int topPanel = com.netease.yunxin.kit.meeting.R.id.topPanel;

    public static int uniform = com.netease.yunxin.kit.meeting.R.id.uniform;

    public static int unchecked = com.netease.yunxin.kit.meeting.R.id.unchecked;

    public static int wrap_content = com.netease.yunxin.kit.meeting.R.id.wrap_content;

    public static int tag_unhandled_key_event_manager = com.netease.yunxin.kit.meeting.R.id.tag_unhandled_key_event_manager;

    public static int tag_unhandled_key_listeners = com.netease.yunxin.kit.meeting.R.id.tag_unhandled_key_listeners;

    public static int tag_transition_group = com.netease.yunxin.kit.meeting.R.id.tag_transition_group;

    public static int special_effects_controller_view_tag = com.netease.yunxin.kit.meeting.R.id.special_effects_controller_view_tag;

    public static int tag_accessibility_heading = com.netease.yunxin.kit.meeting.R.id.tag_accessibility_heading;

    public static int tag_accessibility_pane_title = com.netease.yunxin.kit.meeting.R.id.tag_accessibility_pane_title;

    public static int tag_screen_reader_focusable = com.netease.yunxin.kit.meeting.R.id.tag_screen_reader_focusable;

    public static int tag_on_receive_content_mime_types = com.netease.yunxin.kit.meeting.R.id.tag_on_receive_content_mime_types;

    public static int tag_on_receive_content_listener = com.netease.yunxin.kit.meeting.R.id.tag_on_receive_content_listener;

    public static int visible_removing_fragment_view_tag = com.netease.yunxin.kit.meeting.R.id.visible_removing_fragment_view_tag;

    public static int tag_state_description = com.netease.yunxin.kit.meeting.R.id.tag_state_description;

    public static int tag_accessibility_clickable_spans = com.netease.yunxin.kit.meeting.R.id.tag_accessibility_clickable_spans;

    public static int tag_window_insets_animation_callback = com.netease.yunxin.kit.meeting.R.id.tag_window_insets_animation_callback;

    public static int tag_accessibility_actions = com.netease.yunxin.kit.meeting.R.id.tag_accessibility_actions;

    public static int accessibility_action_clickable_span = com.netease.yunxin.kit.meeting.R.id.accessibility_action_clickable_span;

    public static int androidx_window_activity_scope = com.netease.yunxin.kit.meeting.R.id.androidx_window_activity_scope;

    public static int fragment_container_view_tag = com.netease.yunxin.kit.meeting.R.id.fragment_container_view_tag;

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

    public static int action0 = com.netease.yunxin.kit.meeting.R.id.action0;

    public static int action_bar = com.netease.yunxin.kit.meeting.R.id.action_bar;

    public static int action_bar_activity_content = com.netease.yunxin.kit.meeting.R.id.action_bar_activity_content;

    public static int action_bar_container = com.netease.yunxin.kit.meeting.R.id.action_bar_container;

    public static int action_bar_root = com.netease.yunxin.kit.meeting.R.id.action_bar_root;

    public static int action_bar_spinner = com.netease.yunxin.kit.meeting.R.id.action_bar_spinner;

    public static int action_bar_subtitle = com.netease.yunxin.kit.meeting.R.id.action_bar_subtitle;

    public static int action_bar_title = com.netease.yunxin.kit.meeting.R.id.action_bar_title;

    public static int action_context_bar = com.netease.yunxin.kit.meeting.R.id.action_context_bar;

    public static int async = com.netease.yunxin.kit.meeting.R.id.async;

    public static int blocking = com.netease.yunxin.kit.meeting.R.id.blocking;

    public static int chronometer = com.netease.yunxin.kit.meeting.R.id.chronometer;

    public static int forever = com.netease.yunxin.kit.meeting.R.id.forever;

    public static int icon_group = com.netease.yunxin.kit.meeting.R.id.icon_group;

    public static int ltr = com.netease.yunxin.kit.meeting.R.id.ltr;

    public static int media_actions = com.netease.yunxin.kit.meeting.R.id.media_actions;

    public static int notification_background = com.netease.yunxin.kit.meeting.R.id.notification_background;

    public static int notification_main_column = com.netease.yunxin.kit.meeting.R.id.notification_main_column;

    public static int notification_main_column_container = com.netease.yunxin.kit.meeting.R.id.notification_main_column_container;

    public static int right_icon = com.netease.yunxin.kit.meeting.R.id.right_icon;

    public static int right_side = com.netease.yunxin.kit.meeting.R.id.right_side;

    public static int rtl = com.netease.yunxin.kit.meeting.R.id.rtl;

    public static int start = com.netease.yunxin.kit.meeting.R.id.start;

    public static int tag_on_apply_window_listener = com.netease.yunxin.kit.meeting.R.id.tag_on_apply_window_listener;

    public static int up = com.netease.yunxin.kit.meeting.R.id.up;

    public static int view_tree_lifecycle_owner = com.netease.yunxin.kit.meeting.R.id.view_tree_lifecycle_owner;

    public static int message = com.netease.yunxin.kit.meeting.R.id.message;

    public static int view_tree_saved_state_registry_owner = com.netease.yunxin.kit.meeting.R.id.view_tree_saved_state_registry_owner;

    public static int view_tree_view_model_store_owner = com.netease.yunxin.kit.meeting.R.id.view_tree_view_model_store_owner;

    public static int time = com.netease.yunxin.kit.meeting.R.id.time;

    public static int item1 = com.netease.yunxin.kit.meeting.R.id.item1;

    public static int item2 = com.netease.yunxin.kit.meeting.R.id.item2;

    public static int item3 = com.netease.yunxin.kit.meeting.R.id.item3;

    public static int item4 = com.netease.yunxin.kit.meeting.R.id.item4;

    public static int off = com.netease.yunxin.kit.meeting.R.id.off;

    public static int on = com.netease.yunxin.kit.meeting.R.id.on;

    public static int right = com.netease.yunxin.kit.meeting.R.id.right;

    public static int group_divider = com.netease.yunxin.kit.meeting.R.id.group_divider;

    public static int dialog_button = com.netease.yunxin.kit.meeting.R.id.dialog_button;

    public static int content = com.netease.yunxin.kit.meeting.R.id.content;

    public static int bottom = com.netease.yunxin.kit.meeting.R.id.bottom;

    public static int locale = com.netease.yunxin.kit.meeting.R.id.locale;

    private id() {}
  }

  public static final class style {
    public static int TextAppearance_AppCompat_Subhead = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Subhead;

    public static int TextAppearance_AppCompat_Widget_ActionMode_Title = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Widget_ActionMode_Title;

    public static int Base_Theme_AppCompat_Dialog_FixedSize = com.netease.yunxin.kit.meeting.R.style.Base_Theme_AppCompat_Dialog_FixedSize;

    public static int Base_V26_Theme_AppCompat_Light = com.netease.yunxin.kit.meeting.R.style.Base_V26_Theme_AppCompat_Light;

    public static int Base_V28_Theme_AppCompat = com.netease.yunxin.kit.meeting.R.style.Base_V28_Theme_AppCompat;

    public static int TextAppearance_AppCompat_Display1 = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Display1;

    public static int TextAppearance_AppCompat_Large = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Large;

    public static int TextAppearance_AppCompat_Large_Inverse = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Large_Inverse;

    public static int Theme_AppCompat_DialogWhenLarge = com.netease.yunxin.kit.meeting.R.style.Theme_AppCompat_DialogWhenLarge;

    public static int Theme_AppCompat_Light = com.netease.yunxin.kit.meeting.R.style.Theme_AppCompat_Light;

    public static int Base_Widget_AppCompat_ActionButton_Overflow = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_ActionButton_Overflow;

    public static int Base_Widget_AppCompat_Button_Small = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_Button_Small;

    public static int Base_Widget_AppCompat_DropDownItem_Spinner = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_DropDownItem_Spinner;

    public static int Widget_AppCompat_Light_PopupMenu = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Light_PopupMenu;

    public static int Base_Widget_AppCompat_Light_PopupMenu_Overflow = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_Light_PopupMenu_Overflow;

    public static int Widget_AppCompat_TextView = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_TextView;

    public static int Platform_AppCompat_Light = com.netease.yunxin.kit.meeting.R.style.Platform_AppCompat_Light;

    public static int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = com.netease.yunxin.kit.meeting.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2;

    public static int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = com.netease.yunxin.kit.meeting.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Text;

    public static int Base_TextAppearance_AppCompat = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat;

    public static int Base_ThemeOverlay_AppCompat_ActionBar = com.netease.yunxin.kit.meeting.R.style.Base_ThemeOverlay_AppCompat_ActionBar;

    public static int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse;

    public static int Base_Widget_AppCompat_CompoundButton_RadioButton = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_CompoundButton_RadioButton;

    public static int Base_Widget_AppCompat_SeekBar_Discrete = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_SeekBar_Discrete;

    public static int TextAppearance_Compat_Notification_Line2_Media = com.netease.yunxin.kit.meeting.R.style.TextAppearance_Compat_Notification_Line2_Media;

    public static int Base_Widget_AppCompat_PopupMenu = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_PopupMenu;

    public static int AlertDialog_AppCompat = com.netease.yunxin.kit.meeting.R.style.AlertDialog_AppCompat;

    public static int TextAppearance_Compat_Notification_Line2 = com.netease.yunxin.kit.meeting.R.style.TextAppearance_Compat_Notification_Line2;

    public static int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle;

    public static int TextAppearance_AppCompat_Widget_Button = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Widget_Button;

    public static int Widget_AppCompat_Button_Borderless_Colored = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Button_Borderless_Colored;

    public static int Base_Widget_AppCompat_Light_ActionBar_TabBar = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_Light_ActionBar_TabBar;

    public static int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored;

    public static int Base_Widget_AppCompat_Button_Colored = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_Button_Colored;

    public static int Theme_AppCompat_DayNight_DialogWhenLarge = com.netease.yunxin.kit.meeting.R.style.Theme_AppCompat_DayNight_DialogWhenLarge;

    public static int Base_Theme_AppCompat_Light_DarkActionBar = com.netease.yunxin.kit.meeting.R.style.Base_Theme_AppCompat_Light_DarkActionBar;

    public static int Platform_ThemeOverlay_AppCompat = com.netease.yunxin.kit.meeting.R.style.Platform_ThemeOverlay_AppCompat;

    public static int TextAppearance_AppCompat_Tooltip = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Tooltip;

    public static int RtlOverlay_Widget_AppCompat_Search_DropDown = com.netease.yunxin.kit.meeting.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown;

    public static int ThemeOverlay_AppCompat = com.netease.yunxin.kit.meeting.R.style.ThemeOverlay_AppCompat;

    public static int Widget_AppCompat_Toolbar_Button_Navigation = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Toolbar_Button_Navigation;

    public static int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = com.netease.yunxin.kit.meeting.R.style.RtlOverlay_Widget_AppCompat_DialogTitle_Icon;

    public static int Widget_AppCompat_SearchView = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_SearchView;

    public static int TranslucentStyle = com.netease.yunxin.kit.meeting.R.style.TranslucentStyle;

    public static int Theme_AppCompat_DayNight_Dialog = com.netease.yunxin.kit.meeting.R.style.Theme_AppCompat_DayNight_Dialog;

    public static int Theme_AppCompat_Dialog_Alert = com.netease.yunxin.kit.meeting.R.style.Theme_AppCompat_Dialog_Alert;

    public static int Base_Widget_AppCompat_Light_ActionBar_TabText = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_Light_ActionBar_TabText;

    public static int Widget_AppCompat_SeekBar_Discrete = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_SeekBar_Discrete;

    public static int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse;

    public static int Widget_AppCompat_ActivityChooserView = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_ActivityChooserView;

    public static int Base_TextAppearance_AppCompat_Subhead = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Subhead;

    public static int Base_Animation_AppCompat_DropDownUp = com.netease.yunxin.kit.meeting.R.style.Base_Animation_AppCompat_DropDownUp;

    public static int Base_V28_Theme_AppCompat_Light = com.netease.yunxin.kit.meeting.R.style.Base_V28_Theme_AppCompat_Light;

    public static int RtlOverlay_Widget_AppCompat_PopupMenuItem = com.netease.yunxin.kit.meeting.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem;

    public static int Base_Widget_AppCompat_Light_PopupMenu = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_Light_PopupMenu;

    public static int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Light_ActionBar_TabBar_Inverse;

    public static int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Menu;

    public static int Platform_ThemeOverlay_AppCompat_Light = com.netease.yunxin.kit.meeting.R.style.Platform_ThemeOverlay_AppCompat_Light;

    public static int TextAppearance_AppCompat_Display2 = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Display2;

    public static int TextAppearance_Compat_Notification_Info_Media = com.netease.yunxin.kit.meeting.R.style.TextAppearance_Compat_Notification_Info_Media;

    public static int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = com.netease.yunxin.kit.meeting.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text;

    public static int Widget_AppCompat_Light_ActionBar_Solid = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Light_ActionBar_Solid;

    public static int Base_TextAppearance_AppCompat_Caption = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Caption;

    public static int Base_V7_Theme_AppCompat_Light_Dialog = com.netease.yunxin.kit.meeting.R.style.Base_V7_Theme_AppCompat_Light_Dialog;

    public static int Base_Widget_AppCompat_Light_ActionBar = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_Light_ActionBar;

    public static int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse;

    public static int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Widget_TextView_SpinnerItem;

    public static int ThemeOverlay_AppCompat_DayNight = com.netease.yunxin.kit.meeting.R.style.ThemeOverlay_AppCompat_DayNight;

    public static int Base_Theme_AppCompat_Light_Dialog_FixedSize = com.netease.yunxin.kit.meeting.R.style.Base_Theme_AppCompat_Light_Dialog_FixedSize;

    public static int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = com.netease.yunxin.kit.meeting.R.style.TextAppearance_Widget_AppCompat_Toolbar_Subtitle;

    public static int Base_TextAppearance_AppCompat_Large_Inverse = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Large_Inverse;

    public static int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = com.netease.yunxin.kit.meeting.R.style.RtlOverlay_Widget_AppCompat_ActionBar_TitleItem;

    public static int Base_Widget_AppCompat_ActionBar_TabView = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_ActionBar_TabView;

    public static int Base_Widget_AppCompat_Spinner_Underlined = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_Spinner_Underlined;

    public static int Widget_AppCompat_ActionBar_TabBar = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_ActionBar_TabBar;

    public static int Widget_AppCompat_PopupMenu_Overflow = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_PopupMenu_Overflow;

    public static int Widget_AppCompat_SearchView_ActionBar = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_SearchView_ActionBar;

    public static int Widget_AppCompat_ActionMode = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_ActionMode;

    public static int Base_Animation_AppCompat_Dialog = com.netease.yunxin.kit.meeting.R.style.Base_Animation_AppCompat_Dialog;

    public static int Base_TextAppearance_AppCompat_Display1 = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Display1;

    public static int Base_Widget_AppCompat_SearchView_ActionBar = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_SearchView_ActionBar;

    public static int Base_TextAppearance_AppCompat_Display3 = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Display3;

    public static int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse;

    public static int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = com.netease.yunxin.kit.meeting.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup;

    public static int Base_TextAppearance_AppCompat_Display2 = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Display2;

    public static int Base_TextAppearance_AppCompat_Widget_Switch = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Widget_Switch;

    public static int TextAppearance_AppCompat_Body1 = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Body1;

    public static int RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut = com.netease.yunxin.kit.meeting.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut;

    public static int Theme_AppCompat = com.netease.yunxin.kit.meeting.R.style.Theme_AppCompat;

    public static int Widget_AppCompat_Light_ActionBar_Solid_Inverse = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Light_ActionBar_Solid_Inverse;

    public static int Base_Theme_AppCompat_Light = com.netease.yunxin.kit.meeting.R.style.Base_Theme_AppCompat_Light;

    public static int Base_Widget_AppCompat_Spinner = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_Spinner;

    public static int Platform_V21_AppCompat = com.netease.yunxin.kit.meeting.R.style.Platform_V21_AppCompat;

    public static int Widget_AppCompat_Light_DropDownItem_Spinner = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Light_DropDownItem_Spinner;

    public static int Widget_AppCompat_ActionButton_CloseMode = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_ActionButton_CloseMode;

    public static int TextAppearance_AppCompat_Widget_ActionBar_Menu = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Widget_ActionBar_Menu;

    public static int Base_Widget_AppCompat_ActionBar_TabBar = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_ActionBar_TabBar;

    public static int Theme_AppCompat_CompactMenu = com.netease.yunxin.kit.meeting.R.style.Theme_AppCompat_CompactMenu;

    public static int Widget_AppCompat_CompoundButton_CheckBox = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_CompoundButton_CheckBox;

    public static int Platform_V25_AppCompat_Light = com.netease.yunxin.kit.meeting.R.style.Platform_V25_AppCompat_Light;

    public static int Widget_AppCompat_RatingBar_Indicator = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_RatingBar_Indicator;

    public static int Widget_AppCompat_Light_ActivityChooserView = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Light_ActivityChooserView;

    public static int Base_Widget_AppCompat_ButtonBar_AlertDialog = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_ButtonBar_AlertDialog;

    public static int Base_V21_Theme_AppCompat_Dialog = com.netease.yunxin.kit.meeting.R.style.Base_V21_Theme_AppCompat_Dialog;

    public static int TextAppearance_AppCompat_Medium_Inverse = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Medium_Inverse;

    public static int Theme_AppCompat_Light_Dialog_MinWidth = com.netease.yunxin.kit.meeting.R.style.Theme_AppCompat_Light_Dialog_MinWidth;

    public static int Animation_AppCompat_Tooltip = com.netease.yunxin.kit.meeting.R.style.Animation_AppCompat_Tooltip;

    public static int ThemeOverlay_AppCompat_Dark_ActionBar = com.netease.yunxin.kit.meeting.R.style.ThemeOverlay_AppCompat_Dark_ActionBar;

    public static int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Title;

    public static int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = com.netease.yunxin.kit.meeting.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Query;

    public static int TextAppearance_AppCompat_Button = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Button;

    public static int TextAppearance_AppCompat_Widget_ActionBar_Title = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Widget_ActionBar_Title;

    public static int Animation_AppCompat_Dialog = com.netease.yunxin.kit.meeting.R.style.Animation_AppCompat_Dialog;

    public static int TextAppearance_AppCompat_Subhead_Inverse = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Subhead_Inverse;

    public static int TextAppearance_AppCompat_Light_SearchResult_Subtitle = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Light_SearchResult_Subtitle;

    public static int Widget_AppCompat_Toolbar = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Toolbar;

    public static int Base_ThemeOverlay_AppCompat_Dark = com.netease.yunxin.kit.meeting.R.style.Base_ThemeOverlay_AppCompat_Dark;

    public static int Widget_AppCompat_ActionBar_TabText = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_ActionBar_TabText;

    public static int Widget_Support_CoordinatorLayout = com.netease.yunxin.kit.meeting.R.style.Widget_Support_CoordinatorLayout;

    public static int Base_TextAppearance_AppCompat_Button = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Button;

    public static int Base_V23_Theme_AppCompat = com.netease.yunxin.kit.meeting.R.style.Base_V23_Theme_AppCompat;

    public static int Base_Theme_AppCompat_CompactMenu = com.netease.yunxin.kit.meeting.R.style.Base_Theme_AppCompat_CompactMenu;

    public static int Base_Widget_AppCompat_ActionButton = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_ActionButton;

    public static int TextAppearance_AppCompat_SearchResult_Title = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_SearchResult_Title;

    public static int Base_Widget_AppCompat_Toolbar_Button_Navigation = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_Toolbar_Button_Navigation;

    public static int Base_DialogWindowTitle_AppCompat = com.netease.yunxin.kit.meeting.R.style.Base_DialogWindowTitle_AppCompat;

    public static int Base_V7_Theme_AppCompat_Light = com.netease.yunxin.kit.meeting.R.style.Base_V7_Theme_AppCompat_Light;

    public static int Widget_AppCompat_Button_ButtonBar_AlertDialog = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Button_ButtonBar_AlertDialog;

    public static int TextAppearance_AppCompat_Widget_PopupMenu_Small = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Widget_PopupMenu_Small;

    public static int Base_Widget_AppCompat_ListPopupWindow = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_ListPopupWindow;

    public static int TextAppearance_Compat_Notification_Time_Media = com.netease.yunxin.kit.meeting.R.style.TextAppearance_Compat_Notification_Time_Media;

    public static int Widget_AppCompat_RatingBar_Small = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_RatingBar_Small;

    public static int Widget_AppCompat_Light_ActionBar = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Light_ActionBar;

    public static int TextAppearance_Compat_Notification = com.netease.yunxin.kit.meeting.R.style.TextAppearance_Compat_Notification;

    public static int Theme_AppCompat_Dialog = com.netease.yunxin.kit.meeting.R.style.Theme_AppCompat_Dialog;

    public static int Base_Widget_AppCompat_CompoundButton_CheckBox = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_CompoundButton_CheckBox;

    public static int Widget_AppCompat_ImageButton = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_ImageButton;

    public static int Base_ThemeOverlay_AppCompat_Dark_ActionBar = com.netease.yunxin.kit.meeting.R.style.Base_ThemeOverlay_AppCompat_Dark_ActionBar;

    public static int Base_V21_Theme_AppCompat_Light = com.netease.yunxin.kit.meeting.R.style.Base_V21_Theme_AppCompat_Light;

    public static int Base_TextAppearance_AppCompat_Widget_DropDownItem = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Widget_DropDownItem;

    public static int Base_Widget_AppCompat_ActivityChooserView = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_ActivityChooserView;

    public static int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = com.netease.yunxin.kit.meeting.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1;

    public static int Base_Widget_AppCompat_TextView = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_TextView;

    public static int ThemeOverlay_AppCompat_ActionBar = com.netease.yunxin.kit.meeting.R.style.ThemeOverlay_AppCompat_ActionBar;

    public static int Widget_AppCompat_Light_ListView_DropDown = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Light_ListView_DropDown;

    public static int Base_AlertDialog_AppCompat_Light = com.netease.yunxin.kit.meeting.R.style.Base_AlertDialog_AppCompat_Light;

    public static int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Light_Spinner_DropDown_ActionBar;

    public static int Widget_AppCompat_SeekBar = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_SeekBar;

    public static int ThemeOverlay_AppCompat_Dialog = com.netease.yunxin.kit.meeting.R.style.ThemeOverlay_AppCompat_Dialog;

    public static int Base_ThemeOverlay_AppCompat = com.netease.yunxin.kit.meeting.R.style.Base_ThemeOverlay_AppCompat;

    public static int Widget_AppCompat_Light_ListPopupWindow = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Light_ListPopupWindow;

    public static int Base_V21_Theme_AppCompat = com.netease.yunxin.kit.meeting.R.style.Base_V21_Theme_AppCompat;

    public static int Base_V23_Theme_AppCompat_Light = com.netease.yunxin.kit.meeting.R.style.Base_V23_Theme_AppCompat_Light;

    public static int Base_Widget_AppCompat_ProgressBar_Horizontal = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_ProgressBar_Horizontal;

    public static int Theme_AppCompat_Dialog_MinWidth = com.netease.yunxin.kit.meeting.R.style.Theme_AppCompat_Dialog_MinWidth;

    public static int RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow = com.netease.yunxin.kit.meeting.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow;

    public static int Base_V7_Widget_AppCompat_Toolbar = com.netease.yunxin.kit.meeting.R.style.Base_V7_Widget_AppCompat_Toolbar;

    public static int Base_TextAppearance_AppCompat_Small_Inverse = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat_Small_Inverse;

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

    private style() {}
  }

  public static final class xml {
    public static int filepaths = com.netease.yunxin.kit.meeting.R.xml.filepaths;

    private xml() {}
  }

  public static final class interpolator {
    public static int btn_checkbox_unchecked_mtrl_animation_interpolator_1 = com.netease.yunxin.kit.meeting.R.interpolator.btn_checkbox_unchecked_mtrl_animation_interpolator_1;

    public static int fast_out_slow_in = com.netease.yunxin.kit.meeting.R.interpolator.fast_out_slow_in;

    public static int btn_radio_to_on_mtrl_animation_interpolator_0 = com.netease.yunxin.kit.meeting.R.interpolator.btn_radio_to_on_mtrl_animation_interpolator_0;

    public static int btn_checkbox_checked_mtrl_animation_interpolator_0 = com.netease.yunxin.kit.meeting.R.interpolator.btn_checkbox_checked_mtrl_animation_interpolator_0;

    public static int btn_checkbox_checked_mtrl_animation_interpolator_1 = com.netease.yunxin.kit.meeting.R.interpolator.btn_checkbox_checked_mtrl_animation_interpolator_1;

    public static int btn_radio_to_off_mtrl_animation_interpolator_0 = com.netease.yunxin.kit.meeting.R.interpolator.btn_radio_to_off_mtrl_animation_interpolator_0;

    public static int btn_checkbox_unchecked_mtrl_animation_interpolator_0 = com.netease.yunxin.kit.meeting.R.interpolator.btn_checkbox_unchecked_mtrl_animation_interpolator_0;

    private interpolator() {}
  }

  public static final class layout {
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

    private layout() {}
  }

  public static final class menu {
    public static int example_menu2 = com.netease.yunxin.kit.meeting.R.menu.example_menu2;

    public static int example_menu = com.netease.yunxin.kit.meeting.R.menu.example_menu;

    private menu() {}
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

    public static int ColorStateListItem_android_lStar = com.netease.yunxin.kit.meeting.R.styleable.ColorStateListItem_lStar;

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

    public static int AppCompatTextView_drawableTint = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextView_drawableTint;

    public static int AppCompatTheme_searchViewStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_searchViewStyle;

    public static int AppCompatTheme_actionBarWidgetTheme = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionBarWidgetTheme;

    public static int ActionBar_progressBarPadding = com.netease.yunxin.kit.meeting.R.styleable.ActionBar_progressBarPadding;

    public static int AppCompatTheme_actionModeCopyDrawable = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionModeCopyDrawable;

    public static int CoordinatorLayout_Layout_layout_anchor = com.netease.yunxin.kit.meeting.R.styleable.CoordinatorLayout_Layout_layout_anchor;

    public static int AppCompatTextView_lastBaselineToBottomHeight = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextView_lastBaselineToBottomHeight;

    public static int[] ActivityRule = com.netease.yunxin.kit.meeting.R.styleable.ActivityRule;

    public static int AppCompatTheme_buttonBarNegativeButtonStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_buttonBarNegativeButtonStyle;

    public static int SplitPairRule_finishSecondaryWithPrimary = com.netease.yunxin.kit.meeting.R.styleable.SplitPairRule_finishSecondaryWithPrimary;

    public static int AnimatedStateListDrawableTransition_android_toId = com.netease.yunxin.kit.meeting.R.styleable.AnimatedStateListDrawableTransition_android_toId;

    public static int ActivityFilter_activityName = com.netease.yunxin.kit.meeting.R.styleable.ActivityFilter_activityName;

    public static int AppCompatTheme_dialogPreferredPadding = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_dialogPreferredPadding;

    public static int AppCompatTheme_windowFixedHeightMajor = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_windowFixedHeightMajor;

    public static int DrawerArrowToggle_arrowHeadLength = com.netease.yunxin.kit.meeting.R.styleable.DrawerArrowToggle_arrowHeadLength;

    public static int LinearLayoutCompat_Layout_android_layout_weight = com.netease.yunxin.kit.meeting.R.styleable.LinearLayoutCompat_Layout_android_layout_weight;

    public static int FontFamilyFont_android_fontVariationSettings = com.netease.yunxin.kit.meeting.R.styleable.FontFamilyFont_android_fontVariationSettings;

    public static int AppCompatTheme_actionBarTabBarStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionBarTabBarStyle;

    public static int CoordinatorLayout_Layout_android_layout_gravity = com.netease.yunxin.kit.meeting.R.styleable.CoordinatorLayout_Layout_android_layout_gravity;

    public static int ActionBar_title = com.netease.yunxin.kit.meeting.R.styleable.ActionBar_title;

    public static int[] AppCompatTheme = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme;

    public static int Toolbar_titleMarginStart = com.netease.yunxin.kit.meeting.R.styleable.Toolbar_titleMarginStart;

    public static int FontFamilyFont_android_font = com.netease.yunxin.kit.meeting.R.styleable.FontFamilyFont_android_font;

    public static int AppCompatTheme_checkboxStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_checkboxStyle;

    public static int TextAppearance_android_textSize = com.netease.yunxin.kit.meeting.R.styleable.TextAppearance_android_textSize;

    public static int AppCompatTheme_seekBarStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_seekBarStyle;

    public static int AppCompatTextView_drawableTintMode = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextView_drawableTintMode;

    public static int SearchView_goIcon = com.netease.yunxin.kit.meeting.R.styleable.SearchView_goIcon;

    public static int MenuView_preserveIconSpacing = com.netease.yunxin.kit.meeting.R.styleable.MenuView_preserveIconSpacing;

    public static int DrawerArrowToggle_gapBetweenBars = com.netease.yunxin.kit.meeting.R.styleable.DrawerArrowToggle_gapBetweenBars;

    public static int AppCompatTextView_autoSizeStepGranularity = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextView_autoSizeStepGranularity;

    public static int AppCompatTheme_buttonBarStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_buttonBarStyle;

    public static int Capability_queryPatterns = com.netease.yunxin.kit.meeting.R.styleable.Capability_queryPatterns;

    public static int GradientColor_android_tileMode = com.netease.yunxin.kit.meeting.R.styleable.GradientColor_android_tileMode;

    public static int ActionBar_contentInsetStartWithNavigation = com.netease.yunxin.kit.meeting.R.styleable.ActionBar_contentInsetStartWithNavigation;

    public static int PopupWindow_overlapAnchor = com.netease.yunxin.kit.meeting.R.styleable.PopupWindow_overlapAnchor;

    public static int MenuGroup_android_enabled = com.netease.yunxin.kit.meeting.R.styleable.MenuGroup_android_enabled;

    public static int LinearLayoutCompat_Layout_android_layout_width = com.netease.yunxin.kit.meeting.R.styleable.LinearLayoutCompat_Layout_android_layout_width;

    public static int Toolbar_titleTextColor = com.netease.yunxin.kit.meeting.R.styleable.Toolbar_titleTextColor;

    public static int ViewBackgroundHelper_backgroundTintMode = com.netease.yunxin.kit.meeting.R.styleable.ViewBackgroundHelper_backgroundTintMode;

    public static int AppCompatTheme_actionModeBackground = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionModeBackground;

    public static int AppCompatTextView_textLocale = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextView_textLocale;

    public static int MenuGroup_android_id = com.netease.yunxin.kit.meeting.R.styleable.MenuGroup_android_id;

    public static int Toolbar_android_minHeight = com.netease.yunxin.kit.meeting.R.styleable.Toolbar_android_minHeight;

    public static int DrawerArrowToggle_arrowShaftLength = com.netease.yunxin.kit.meeting.R.styleable.DrawerArrowToggle_arrowShaftLength;

    public static int SwitchCompat_thumbTextPadding = com.netease.yunxin.kit.meeting.R.styleable.SwitchCompat_thumbTextPadding;

    public static int ActionMode_subtitleTextStyle = com.netease.yunxin.kit.meeting.R.styleable.ActionMode_subtitleTextStyle;

    public static int[] MenuItem = com.netease.yunxin.kit.meeting.R.styleable.MenuItem;

    public static int AppCompatTextView_drawableRightCompat = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextView_drawableRightCompat;

    public static int LinearLayoutCompat_Layout_android_layout_height = com.netease.yunxin.kit.meeting.R.styleable.LinearLayoutCompat_Layout_android_layout_height;

    public static int ActionMode_background = com.netease.yunxin.kit.meeting.R.styleable.ActionMode_background;

    public static int AppCompatTheme_actionModeWebSearchDrawable = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionModeWebSearchDrawable;

    public static int ViewBackgroundHelper_backgroundTint = com.netease.yunxin.kit.meeting.R.styleable.ViewBackgroundHelper_backgroundTint;

    public static int DrawerArrowToggle_barLength = com.netease.yunxin.kit.meeting.R.styleable.DrawerArrowToggle_barLength;

    public static int MenuItem_iconTint = com.netease.yunxin.kit.meeting.R.styleable.MenuItem_iconTint;

    public static int SearchView_layout = com.netease.yunxin.kit.meeting.R.styleable.SearchView_layout;

    public static int Toolbar_titleMarginTop = com.netease.yunxin.kit.meeting.R.styleable.Toolbar_titleMarginTop;

    public static int[] SwitchCompat = com.netease.yunxin.kit.meeting.R.styleable.SwitchCompat;

    public static int View_paddingStart = com.netease.yunxin.kit.meeting.R.styleable.View_paddingStart;

    public static int SearchView_submitBackground = com.netease.yunxin.kit.meeting.R.styleable.SearchView_submitBackground;

    public static int AppCompatTheme_listPreferredItemHeightSmall = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_listPreferredItemHeightSmall;

    public static int CompoundButton_buttonCompat = com.netease.yunxin.kit.meeting.R.styleable.CompoundButton_buttonCompat;

    public static int AppCompatTextHelper_android_textAppearance = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextHelper_android_textAppearance;

    public static int SwitchCompat_trackTint = com.netease.yunxin.kit.meeting.R.styleable.SwitchCompat_trackTint;

    public static int AppCompatTheme_toolbarStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_toolbarStyle;

    public static int ActionMode_height = com.netease.yunxin.kit.meeting.R.styleable.ActionMode_height;

    public static int AppCompatTheme_actionModeCloseButtonStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionModeCloseButtonStyle;

    public static int ActionBar_height = com.netease.yunxin.kit.meeting.R.styleable.ActionBar_height;

    public static int AppCompatImageView_srcCompat = com.netease.yunxin.kit.meeting.R.styleable.AppCompatImageView_srcCompat;

    public static int SearchView_searchIcon = com.netease.yunxin.kit.meeting.R.styleable.SearchView_searchIcon;

    public static int[] StateListDrawable = com.netease.yunxin.kit.meeting.R.styleable.StateListDrawable;

    public static int Toolbar_subtitleTextColor = com.netease.yunxin.kit.meeting.R.styleable.Toolbar_subtitleTextColor;

    public static int AppCompatTheme_listPreferredItemPaddingStart = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_listPreferredItemPaddingStart;

    public static int ActionBar_navigationMode = com.netease.yunxin.kit.meeting.R.styleable.ActionBar_navigationMode;

    public static int AppCompatTheme_android_windowIsFloating = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_android_windowIsFloating;

    public static int SwitchCompat_switchTextAppearance = com.netease.yunxin.kit.meeting.R.styleable.SwitchCompat_switchTextAppearance;

    public static int AppCompatTheme_radioButtonStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_radioButtonStyle;

    public static int[] Spinner = com.netease.yunxin.kit.meeting.R.styleable.Spinner;

    public static int TextAppearance_android_textColorLink = com.netease.yunxin.kit.meeting.R.styleable.TextAppearance_android_textColorLink;

    public static int Toolbar_navigationContentDescription = com.netease.yunxin.kit.meeting.R.styleable.Toolbar_navigationContentDescription;

    public static int AppCompatTheme_actionBarStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionBarStyle;

    public static int[] AnimatedStateListDrawableCompat = com.netease.yunxin.kit.meeting.R.styleable.AnimatedStateListDrawableCompat;

    public static int Toolbar_subtitleTextAppearance = com.netease.yunxin.kit.meeting.R.styleable.Toolbar_subtitleTextAppearance;

    public static int[] ActionBarLayout = com.netease.yunxin.kit.meeting.R.styleable.ActionBarLayout;

    public static int ColorStateListItem_lStar = com.netease.yunxin.kit.meeting.R.styleable.ColorStateListItem_lStar;

    public static int Fragment_android_tag = com.netease.yunxin.kit.meeting.R.styleable.Fragment_android_tag;

    public static int MenuItem_android_visible = com.netease.yunxin.kit.meeting.R.styleable.MenuItem_android_visible;

    public static int[] ActionMenuItemView = com.netease.yunxin.kit.meeting.R.styleable.ActionMenuItemView;

    public static int[] AppCompatImageView = com.netease.yunxin.kit.meeting.R.styleable.AppCompatImageView;

    public static int Toolbar_titleMarginBottom = com.netease.yunxin.kit.meeting.R.styleable.Toolbar_titleMarginBottom;

    public static int ActionBar_subtitle = com.netease.yunxin.kit.meeting.R.styleable.ActionBar_subtitle;

    public static int[] AppCompatSeekBar = com.netease.yunxin.kit.meeting.R.styleable.AppCompatSeekBar;

    public static int AppCompatTextView_autoSizeMaxTextSize = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextView_autoSizeMaxTextSize;

    public static int AppCompatTheme_textColorSearchUrl = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_textColorSearchUrl;

    public static int Toolbar_contentInsetLeft = com.netease.yunxin.kit.meeting.R.styleable.Toolbar_contentInsetLeft;

    public static int MenuItem_android_titleCondensed = com.netease.yunxin.kit.meeting.R.styleable.MenuItem_android_titleCondensed;

    public static int ActionMenuItemView_android_minWidth = com.netease.yunxin.kit.meeting.R.styleable.ActionMenuItemView_android_minWidth;

    public static int TextAppearance_fontVariationSettings = com.netease.yunxin.kit.meeting.R.styleable.TextAppearance_fontVariationSettings;

    public static int GradientColor_android_type = com.netease.yunxin.kit.meeting.R.styleable.GradientColor_android_type;

    public static int[] AlertDialog = com.netease.yunxin.kit.meeting.R.styleable.AlertDialog;

    public static int FontFamily_fontProviderCerts = com.netease.yunxin.kit.meeting.R.styleable.FontFamily_fontProviderCerts;

    public static int LinearLayoutCompat_divider = com.netease.yunxin.kit.meeting.R.styleable.LinearLayoutCompat_divider;

    public static int SearchView_commitIcon = com.netease.yunxin.kit.meeting.R.styleable.SearchView_commitIcon;

    public static int AppCompatTextView_autoSizeMinTextSize = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextView_autoSizeMinTextSize;

    public static int[] CoordinatorLayout_Layout = com.netease.yunxin.kit.meeting.R.styleable.CoordinatorLayout_Layout;

    public static int TextAppearance_android_shadowRadius = com.netease.yunxin.kit.meeting.R.styleable.TextAppearance_android_shadowRadius;

    public static int TextAppearance_textAllCaps = com.netease.yunxin.kit.meeting.R.styleable.TextAppearance_textAllCaps;

    public static int LinearLayoutCompat_Layout_android_layout_gravity = com.netease.yunxin.kit.meeting.R.styleable.LinearLayoutCompat_Layout_android_layout_gravity;

    public static int AppCompatTheme_actionMenuTextColor = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionMenuTextColor;

    public static int[] ActionBar = com.netease.yunxin.kit.meeting.R.styleable.ActionBar;

    public static int ActionBar_backgroundStacked = com.netease.yunxin.kit.meeting.R.styleable.ActionBar_backgroundStacked;

    public static int MenuItem_alphabeticModifiers = com.netease.yunxin.kit.meeting.R.styleable.MenuItem_alphabeticModifiers;

    public static int Toolbar_maxButtonHeight = com.netease.yunxin.kit.meeting.R.styleable.Toolbar_maxButtonHeight;

    public static int AppCompatTheme_panelBackground = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_panelBackground;

    public static int Toolbar_android_gravity = com.netease.yunxin.kit.meeting.R.styleable.Toolbar_android_gravity;

    public static int CoordinatorLayout_Layout_layout_insetEdge = com.netease.yunxin.kit.meeting.R.styleable.CoordinatorLayout_Layout_layout_insetEdge;

    public static int[] GradientColorItem = com.netease.yunxin.kit.meeting.R.styleable.GradientColorItem;

    public static int AppCompatTheme_listPreferredItemPaddingEnd = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_listPreferredItemPaddingEnd;

    public static int AppCompatTheme_viewInflaterClass = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_viewInflaterClass;

    public static int FontFamily_fontProviderAuthority = com.netease.yunxin.kit.meeting.R.styleable.FontFamily_fontProviderAuthority;

    public static int FontFamilyFont_android_fontWeight = com.netease.yunxin.kit.meeting.R.styleable.FontFamilyFont_android_fontWeight;

    public static int MenuItem_android_onClick = com.netease.yunxin.kit.meeting.R.styleable.MenuItem_android_onClick;

    public static int AppCompatTheme_actionModeStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionModeStyle;

    public static int SplitPairRule_finishPrimaryWithSecondary = com.netease.yunxin.kit.meeting.R.styleable.SplitPairRule_finishPrimaryWithSecondary;

    public static int AppCompatTheme_windowFixedHeightMinor = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_windowFixedHeightMinor;

    public static int MenuItem_contentDescription = com.netease.yunxin.kit.meeting.R.styleable.MenuItem_contentDescription;

    public static int SwitchCompat_switchPadding = com.netease.yunxin.kit.meeting.R.styleable.SwitchCompat_switchPadding;

    public static int[] AppCompatTextHelper = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextHelper;

    public static int SearchView_suggestionRowLayout = com.netease.yunxin.kit.meeting.R.styleable.SearchView_suggestionRowLayout;

    public static int AppCompatTheme_dropDownListViewStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_dropDownListViewStyle;

    public static int View_android_theme = com.netease.yunxin.kit.meeting.R.styleable.View_android_theme;

    public static int Capability_shortcutMatchRequired = com.netease.yunxin.kit.meeting.R.styleable.Capability_shortcutMatchRequired;

    public static int AlertDialog_buttonIconDimen = com.netease.yunxin.kit.meeting.R.styleable.AlertDialog_buttonIconDimen;

    public static int AppCompatTheme_actionBarSplitStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionBarSplitStyle;

    public static int AppCompatTheme_autoCompleteTextViewStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_autoCompleteTextViewStyle;

    public static int AppCompatTheme_textAppearanceSearchResultSubtitle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_textAppearanceSearchResultSubtitle;

    public static int[] Fragment = com.netease.yunxin.kit.meeting.R.styleable.Fragment;

    public static int View_android_focusable = com.netease.yunxin.kit.meeting.R.styleable.View_android_focusable;

    public static int ButtonBarLayout_allowStacking = com.netease.yunxin.kit.meeting.R.styleable.ButtonBarLayout_allowStacking;

    public static int TextAppearance_android_textStyle = com.netease.yunxin.kit.meeting.R.styleable.TextAppearance_android_textStyle;

    public static int AppCompatImageView_android_src = com.netease.yunxin.kit.meeting.R.styleable.AppCompatImageView_android_src;

    public static int AppCompatTheme_buttonStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_buttonStyle;

    public static int MenuView_android_itemTextAppearance = com.netease.yunxin.kit.meeting.R.styleable.MenuView_android_itemTextAppearance;

    public static int ColorStateListItem_android_alpha = com.netease.yunxin.kit.meeting.R.styleable.ColorStateListItem_android_alpha;

    public static int CompoundButton_android_button = com.netease.yunxin.kit.meeting.R.styleable.CompoundButton_android_button;

    public static int GradientColor_android_endColor = com.netease.yunxin.kit.meeting.R.styleable.GradientColor_android_endColor;

    public static int MenuItem_android_checkable = com.netease.yunxin.kit.meeting.R.styleable.MenuItem_android_checkable;

    public static int ActionBar_divider = com.netease.yunxin.kit.meeting.R.styleable.ActionBar_divider;

    public static int LinearLayoutCompat_android_baselineAlignedChildIndex = com.netease.yunxin.kit.meeting.R.styleable.LinearLayoutCompat_android_baselineAlignedChildIndex;

    public static int GradientColor_android_gradientRadius = com.netease.yunxin.kit.meeting.R.styleable.GradientColor_android_gradientRadius;

    public static int[] PopupWindowBackgroundState = com.netease.yunxin.kit.meeting.R.styleable.PopupWindowBackgroundState;

    public static int AppCompatImageView_tint = com.netease.yunxin.kit.meeting.R.styleable.AppCompatImageView_tint;

    public static int FontFamilyFont_fontVariationSettings = com.netease.yunxin.kit.meeting.R.styleable.FontFamilyFont_fontVariationSettings;

    public static int AppCompatTheme_listChoiceIndicatorMultipleAnimated = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_listChoiceIndicatorMultipleAnimated;

    public static int ActionBar_customNavigationLayout = com.netease.yunxin.kit.meeting.R.styleable.ActionBar_customNavigationLayout;

    public static int SplitPlaceholderRule_placeholderActivityName = com.netease.yunxin.kit.meeting.R.styleable.SplitPlaceholderRule_placeholderActivityName;

    public static int SplitPairFilter_secondaryActivityName = com.netease.yunxin.kit.meeting.R.styleable.SplitPairFilter_secondaryActivityName;

    public static int AppCompatTheme_alertDialogButtonGroupStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_alertDialogButtonGroupStyle;

    public static int ActionBar_elevation = com.netease.yunxin.kit.meeting.R.styleable.ActionBar_elevation;

    public static int AppCompatTheme_actionBarTheme = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionBarTheme;

    public static int MenuView_android_itemBackground = com.netease.yunxin.kit.meeting.R.styleable.MenuView_android_itemBackground;

    public static int SwitchCompat_android_textOff = com.netease.yunxin.kit.meeting.R.styleable.SwitchCompat_android_textOff;

    public static int[] GradientColor = com.netease.yunxin.kit.meeting.R.styleable.GradientColor;

    public static int SwitchCompat_android_thumb = com.netease.yunxin.kit.meeting.R.styleable.SwitchCompat_android_thumb;

    public static int AppCompatTheme_listPreferredItemHeightLarge = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_listPreferredItemHeightLarge;

    public static int AlertDialog_listItemLayout = com.netease.yunxin.kit.meeting.R.styleable.AlertDialog_listItemLayout;

    public static int AppCompatTheme_dialogTheme = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_dialogTheme;

    public static int GradientColor_android_centerColor = com.netease.yunxin.kit.meeting.R.styleable.GradientColor_android_centerColor;

    public static int TextAppearance_android_textColor = com.netease.yunxin.kit.meeting.R.styleable.TextAppearance_android_textColor;

    public static int AnimatedStateListDrawableCompat_android_visible = com.netease.yunxin.kit.meeting.R.styleable.AnimatedStateListDrawableCompat_android_visible;

    public static int AppCompatTheme_listMenuViewStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_listMenuViewStyle;

    public static int AppCompatTheme_actionBarSize = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionBarSize;

    public static int AppCompatTheme_actionModeCloseDrawable = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionModeCloseDrawable;

    public static int AppCompatTheme_actionModeSelectAllDrawable = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionModeSelectAllDrawable;

    public static int Toolbar_buttonGravity = com.netease.yunxin.kit.meeting.R.styleable.Toolbar_buttonGravity;

    public static int[] AppCompatEmojiHelper = com.netease.yunxin.kit.meeting.R.styleable.AppCompatEmojiHelper;

    public static int[] MenuView = com.netease.yunxin.kit.meeting.R.styleable.MenuView;

    public static int AppCompatTheme_windowNoTitle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_windowNoTitle;

    public static int LinearLayoutCompat_android_baselineAligned = com.netease.yunxin.kit.meeting.R.styleable.LinearLayoutCompat_android_baselineAligned;

    public static int StateListDrawable_android_dither = com.netease.yunxin.kit.meeting.R.styleable.StateListDrawable_android_dither;

    public static int SearchView_closeIcon = com.netease.yunxin.kit.meeting.R.styleable.SearchView_closeIcon;

    public static int DrawerArrowToggle_spinBars = com.netease.yunxin.kit.meeting.R.styleable.DrawerArrowToggle_spinBars;

    public static int GradientColor_android_endY = com.netease.yunxin.kit.meeting.R.styleable.GradientColor_android_endY;

    public static int SearchView_android_imeOptions = com.netease.yunxin.kit.meeting.R.styleable.SearchView_android_imeOptions;

    public static int MenuItem_android_checked = com.netease.yunxin.kit.meeting.R.styleable.MenuItem_android_checked;

    public static int MenuItem_android_icon = com.netease.yunxin.kit.meeting.R.styleable.MenuItem_android_icon;

    public static int MenuView_subMenuArrow = com.netease.yunxin.kit.meeting.R.styleable.MenuView_subMenuArrow;

    public static int AppCompatTheme_colorControlNormal = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_colorControlNormal;

    public static int AppCompatTheme_windowActionBar = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_windowActionBar;

    public static int GradientColor_android_centerY = com.netease.yunxin.kit.meeting.R.styleable.GradientColor_android_centerY;

    public static int[] ActionMode = com.netease.yunxin.kit.meeting.R.styleable.ActionMode;

    public static int TextAppearance_android_shadowColor = com.netease.yunxin.kit.meeting.R.styleable.TextAppearance_android_shadowColor;

    public static int AppCompatTheme_actionOverflowButtonStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionOverflowButtonStyle;

    public static int StateListDrawable_android_constantSize = com.netease.yunxin.kit.meeting.R.styleable.StateListDrawable_android_constantSize;

    public static int AppCompatTextView_drawableLeftCompat = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextView_drawableLeftCompat;

    public static int AppCompatTheme_popupWindowStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_popupWindowStyle;

    public static int[] CompoundButton = com.netease.yunxin.kit.meeting.R.styleable.CompoundButton;

    public static int SearchView_searchHintIcon = com.netease.yunxin.kit.meeting.R.styleable.SearchView_searchHintIcon;

    public static int ActionBar_backgroundSplit = com.netease.yunxin.kit.meeting.R.styleable.ActionBar_backgroundSplit;

    public static int AppCompatTextView_fontFamily = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextView_fontFamily;

    public static int[] ActivityChooserView = com.netease.yunxin.kit.meeting.R.styleable.ActivityChooserView;

    public static int[] FontFamilyFont = com.netease.yunxin.kit.meeting.R.styleable.FontFamilyFont;

    public static int AppCompatTheme_dividerVertical = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_dividerVertical;

    public static int View_paddingEnd = com.netease.yunxin.kit.meeting.R.styleable.View_paddingEnd;

    public static int GradientColor_android_startX = com.netease.yunxin.kit.meeting.R.styleable.GradientColor_android_startX;

    public static int AppCompatTheme_actionBarTabStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionBarTabStyle;

    public static int AppCompatTheme_popupMenuStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_popupMenuStyle;

    public static int FontFamilyFont_android_fontStyle = com.netease.yunxin.kit.meeting.R.styleable.FontFamilyFont_android_fontStyle;

    public static int SplitPairRule_splitMinSmallestWidth = com.netease.yunxin.kit.meeting.R.styleable.SplitPairRule_splitMinSmallestWidth;

    public static int AppCompatTheme_colorButtonNormal = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_colorButtonNormal;

    public static int LinearLayoutCompat_android_orientation = com.netease.yunxin.kit.meeting.R.styleable.LinearLayoutCompat_android_orientation;

    public static int AppCompatTheme_actionModeFindDrawable = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionModeFindDrawable;

    public static int CompoundButton_buttonTintMode = com.netease.yunxin.kit.meeting.R.styleable.CompoundButton_buttonTintMode;

    public static int MenuItem_android_enabled = com.netease.yunxin.kit.meeting.R.styleable.MenuItem_android_enabled;

    public static int LinearLayoutCompat_measureWithLargestChild = com.netease.yunxin.kit.meeting.R.styleable.LinearLayoutCompat_measureWithLargestChild;

    public static int ActionBar_contentInsetLeft = com.netease.yunxin.kit.meeting.R.styleable.ActionBar_contentInsetLeft;

    public static int SwitchCompat_track = com.netease.yunxin.kit.meeting.R.styleable.SwitchCompat_track;

    public static int AppCompatTextView_drawableEndCompat = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextView_drawableEndCompat;

    public static int[] StateListDrawableItem = com.netease.yunxin.kit.meeting.R.styleable.StateListDrawableItem;

    public static int AppCompatTheme_dividerHorizontal = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_dividerHorizontal;

    public static int AppCompatTheme_actionBarPopupTheme = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionBarPopupTheme;

    public static int AppCompatTheme_textAppearanceListItemSmall = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_textAppearanceListItemSmall;

    public static int AppCompatTheme_checkedTextViewStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_checkedTextViewStyle;

    public static int Toolbar_titleMargin = com.netease.yunxin.kit.meeting.R.styleable.Toolbar_titleMargin;

    public static int AlertDialog_buttonPanelSideLayout = com.netease.yunxin.kit.meeting.R.styleable.AlertDialog_buttonPanelSideLayout;

    public static int AppCompatTheme_buttonStyleSmall = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_buttonStyleSmall;

    public static int[] LinearLayoutCompat = com.netease.yunxin.kit.meeting.R.styleable.LinearLayoutCompat;

    public static int CoordinatorLayout_Layout_layout_anchorGravity = com.netease.yunxin.kit.meeting.R.styleable.CoordinatorLayout_Layout_layout_anchorGravity;

    public static int LinearLayoutCompat_showDividers = com.netease.yunxin.kit.meeting.R.styleable.LinearLayoutCompat_showDividers;

    public static int AppCompatTextView_drawableTopCompat = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextView_drawableTopCompat;

    public static int[] SplitPlaceholderRule = com.netease.yunxin.kit.meeting.R.styleable.SplitPlaceholderRule;

    public static int DrawerArrowToggle_color = com.netease.yunxin.kit.meeting.R.styleable.DrawerArrowToggle_color;

    public static int AppCompatTheme_listChoiceIndicatorSingleAnimated = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_listChoiceIndicatorSingleAnimated;

    public static int ActionMode_titleTextStyle = com.netease.yunxin.kit.meeting.R.styleable.ActionMode_titleTextStyle;

    public static int CoordinatorLayout_Layout_layout_keyline = com.netease.yunxin.kit.meeting.R.styleable.CoordinatorLayout_Layout_layout_keyline;

    public static int AppCompatTheme_buttonBarNeutralButtonStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_buttonBarNeutralButtonStyle;

    public static int FontFamily_fontProviderSystemFontFamily = com.netease.yunxin.kit.meeting.R.styleable.FontFamily_fontProviderSystemFontFamily;

    public static int[] LinearLayoutCompat_Layout = com.netease.yunxin.kit.meeting.R.styleable.LinearLayoutCompat_Layout;

    public static int AppCompatTheme_textAppearanceSmallPopupMenu = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_textAppearanceSmallPopupMenu;

    public static int MenuItem_actionLayout = com.netease.yunxin.kit.meeting.R.styleable.MenuItem_actionLayout;

    public static int SwitchCompat_switchMinWidth = com.netease.yunxin.kit.meeting.R.styleable.SwitchCompat_switchMinWidth;

    public static int[] ButtonBarLayout = com.netease.yunxin.kit.meeting.R.styleable.ButtonBarLayout;

    public static int Toolbar_titleMargins = com.netease.yunxin.kit.meeting.R.styleable.Toolbar_titleMargins;

    public static int[] ViewBackgroundHelper = com.netease.yunxin.kit.meeting.R.styleable.ViewBackgroundHelper;

    public static int AppCompatTheme_listDividerAlertDialog = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_listDividerAlertDialog;

    public static int AlertDialog_multiChoiceItemLayout = com.netease.yunxin.kit.meeting.R.styleable.AlertDialog_multiChoiceItemLayout;

    public static int[] SplitPairRule = com.netease.yunxin.kit.meeting.R.styleable.SplitPairRule;

    public static int Toolbar_collapseContentDescription = com.netease.yunxin.kit.meeting.R.styleable.Toolbar_collapseContentDescription;

    public static int AppCompatTheme_editTextBackground = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_editTextBackground;

    public static int Spinner_android_prompt = com.netease.yunxin.kit.meeting.R.styleable.Spinner_android_prompt;

    public static int AppCompatTheme_colorSwitchThumbNormal = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_colorSwitchThumbNormal;

    public static int[] PopupWindow = com.netease.yunxin.kit.meeting.R.styleable.PopupWindow;

    public static int AlertDialog_singleChoiceItemLayout = com.netease.yunxin.kit.meeting.R.styleable.AlertDialog_singleChoiceItemLayout;

    public static int AppCompatTheme_actionModePopupWindowStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionModePopupWindowStyle;

    public static int FontFamily_fontProviderFetchTimeout = com.netease.yunxin.kit.meeting.R.styleable.FontFamily_fontProviderFetchTimeout;

    public static int AppCompatTheme_tooltipFrameBackground = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_tooltipFrameBackground;

    public static int[] CoordinatorLayout = com.netease.yunxin.kit.meeting.R.styleable.CoordinatorLayout;

    public static int SplitPairRule_splitRatio = com.netease.yunxin.kit.meeting.R.styleable.SplitPairRule_splitRatio;

    public static int[] SplitPairFilter = com.netease.yunxin.kit.meeting.R.styleable.SplitPairFilter;

    public static int AlertDialog_listLayout = com.netease.yunxin.kit.meeting.R.styleable.AlertDialog_listLayout;

    public static int SwitchCompat_thumbTint = com.netease.yunxin.kit.meeting.R.styleable.SwitchCompat_thumbTint;

    public static int ActivityFilter_activityAction = com.netease.yunxin.kit.meeting.R.styleable.ActivityFilter_activityAction;

    public static int AppCompatTextView_fontVariationSettings = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextView_fontVariationSettings;

    public static int AppCompatTheme_colorAccent = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_colorAccent;

    public static int AnimatedStateListDrawableCompat_android_exitFadeDuration = com.netease.yunxin.kit.meeting.R.styleable.AnimatedStateListDrawableCompat_android_exitFadeDuration;

    public static int AppCompatTheme_windowMinWidthMajor = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_windowMinWidthMajor;

    public static int MenuView_android_headerBackground = com.netease.yunxin.kit.meeting.R.styleable.MenuView_android_headerBackground;

    public static int Toolbar_contentInsetEnd = com.netease.yunxin.kit.meeting.R.styleable.Toolbar_contentInsetEnd;

    public static int AppCompatTheme_switchStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_switchStyle;

    public static int PopupWindow_android_popupAnimationStyle = com.netease.yunxin.kit.meeting.R.styleable.PopupWindow_android_popupAnimationStyle;

    public static int ActionBar_progressBarStyle = com.netease.yunxin.kit.meeting.R.styleable.ActionBar_progressBarStyle;

    public static int AppCompatTheme_listPopupWindowStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_listPopupWindowStyle;

    public static int SplitPairFilter_primaryActivityName = com.netease.yunxin.kit.meeting.R.styleable.SplitPairFilter_primaryActivityName;

    public static int MenuItem_tooltipText = com.netease.yunxin.kit.meeting.R.styleable.MenuItem_tooltipText;

    public static int MenuItem_android_menuCategory = com.netease.yunxin.kit.meeting.R.styleable.MenuItem_android_menuCategory;

    public static int FontFamilyFont_ttcIndex = com.netease.yunxin.kit.meeting.R.styleable.FontFamilyFont_ttcIndex;

    public static int AppCompatTheme_listChoiceBackgroundIndicator = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_listChoiceBackgroundIndicator;

    public static int ActivityRule_alwaysExpand = com.netease.yunxin.kit.meeting.R.styleable.ActivityRule_alwaysExpand;

    public static int AppCompatTheme_listPreferredItemPaddingRight = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_listPreferredItemPaddingRight;

    public static int MenuItem_android_orderInCategory = com.netease.yunxin.kit.meeting.R.styleable.MenuItem_android_orderInCategory;

    public static int SearchView_android_focusable = com.netease.yunxin.kit.meeting.R.styleable.SearchView_android_focusable;

    public static int CoordinatorLayout_Layout_layout_behavior = com.netease.yunxin.kit.meeting.R.styleable.CoordinatorLayout_Layout_layout_behavior;

    public static int Fragment_android_id = com.netease.yunxin.kit.meeting.R.styleable.Fragment_android_id;

    public static int[] ViewStubCompat = com.netease.yunxin.kit.meeting.R.styleable.ViewStubCompat;

    public static int SplitPairRule_clearTop = com.netease.yunxin.kit.meeting.R.styleable.SplitPairRule_clearTop;

    public static int FontFamily_fontProviderQuery = com.netease.yunxin.kit.meeting.R.styleable.FontFamily_fontProviderQuery;

    public static int AppCompatTheme_actionModeSplitBackground = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionModeSplitBackground;

    public static int Spinner_popupTheme = com.netease.yunxin.kit.meeting.R.styleable.Spinner_popupTheme;

    public static int MenuGroup_android_orderInCategory = com.netease.yunxin.kit.meeting.R.styleable.MenuGroup_android_orderInCategory;

    public static int Spinner_android_dropDownWidth = com.netease.yunxin.kit.meeting.R.styleable.Spinner_android_dropDownWidth;

    public static int AppCompatTheme_colorControlActivated = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_colorControlActivated;

    public static int AppCompatTheme_textAppearanceSearchResultTitle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_textAppearanceSearchResultTitle;

    public static int AppCompatTheme_windowMinWidthMinor = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_windowMinWidthMinor;

    public static int ActionMode_closeItemLayout = com.netease.yunxin.kit.meeting.R.styleable.ActionMode_closeItemLayout;

    public static int Toolbar_contentInsetRight = com.netease.yunxin.kit.meeting.R.styleable.Toolbar_contentInsetRight;

    public static int AppCompatTheme_colorControlHighlight = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_colorControlHighlight;

    public static int AppCompatTheme_ratingBarStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_ratingBarStyle;

    public static int StateListDrawableItem_android_drawable = com.netease.yunxin.kit.meeting.R.styleable.StateListDrawableItem_android_drawable;

    public static int AppCompatSeekBar_tickMarkTint = com.netease.yunxin.kit.meeting.R.styleable.AppCompatSeekBar_tickMarkTint;

    public static int FontFamilyFont_android_ttcIndex = com.netease.yunxin.kit.meeting.R.styleable.FontFamilyFont_android_ttcIndex;

    public static int CoordinatorLayout_keylines = com.netease.yunxin.kit.meeting.R.styleable.CoordinatorLayout_keylines;

    public static int[] ListPopupWindow = com.netease.yunxin.kit.meeting.R.styleable.ListPopupWindow;

    public static int ActionBar_contentInsetRight = com.netease.yunxin.kit.meeting.R.styleable.ActionBar_contentInsetRight;

    public static int AppCompatTheme_textAppearanceLargePopupMenu = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_textAppearanceLargePopupMenu;

    public static int[] FontFamily = com.netease.yunxin.kit.meeting.R.styleable.FontFamily;

    public static int SwitchCompat_showText = com.netease.yunxin.kit.meeting.R.styleable.SwitchCompat_showText;

    public static int AppCompatTheme_buttonBarButtonStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_buttonBarButtonStyle;

    public static int ActionBarLayout_android_layout_gravity = com.netease.yunxin.kit.meeting.R.styleable.ActionBarLayout_android_layout_gravity;

    public static int ActionBar_displayOptions = com.netease.yunxin.kit.meeting.R.styleable.ActionBar_displayOptions;

    public static int ActionBar_icon = com.netease.yunxin.kit.meeting.R.styleable.ActionBar_icon;

    public static int ActionBar_subtitleTextStyle = com.netease.yunxin.kit.meeting.R.styleable.ActionBar_subtitleTextStyle;

    public static int ActivityChooserView_expandActivityOverflowButtonDrawable = com.netease.yunxin.kit.meeting.R.styleable.ActivityChooserView_expandActivityOverflowButtonDrawable;

    public static int AnimatedStateListDrawableItem_android_drawable = com.netease.yunxin.kit.meeting.R.styleable.AnimatedStateListDrawableItem_android_drawable;

    public static int AnimatedStateListDrawableTransition_android_drawable = com.netease.yunxin.kit.meeting.R.styleable.AnimatedStateListDrawableTransition_android_drawable;

    public static int AppCompatSeekBar_tickMark = com.netease.yunxin.kit.meeting.R.styleable.AppCompatSeekBar_tickMark;

    public static int AppCompatTextHelper_android_drawableEnd = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextHelper_android_drawableEnd;

    public static int AppCompatTextHelper_android_drawableLeft = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextHelper_android_drawableLeft;

    public static int AppCompatTextView_emojiCompatEnabled = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextView_emojiCompatEnabled;

    public static int AppCompatTheme_actionBarItemBackground = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionBarItemBackground;

    public static int AppCompatTheme_actionBarTabTextStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionBarTabTextStyle;

    public static int AppCompatTheme_actionDropDownStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionDropDownStyle;

    public static int AppCompatTheme_actionModeShareDrawable = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionModeShareDrawable;

    public static int AppCompatTheme_alertDialogTheme = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_alertDialogTheme;

    public static int AppCompatTheme_colorBackgroundFloating = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_colorBackgroundFloating;

    public static int AppCompatTheme_colorError = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_colorError;

    public static int AppCompatTheme_dialogCornerRadius = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_dialogCornerRadius;

    public static int AppCompatTheme_listPreferredItemPaddingLeft = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_listPreferredItemPaddingLeft;

    public static int AppCompatTheme_textAppearanceListItemSecondary = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_textAppearanceListItemSecondary;

    public static int AppCompatTheme_windowActionBarOverlay = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_windowActionBarOverlay;

    public static int CheckedTextView_checkMarkTint = com.netease.yunxin.kit.meeting.R.styleable.CheckedTextView_checkMarkTint;

    public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = com.netease.yunxin.kit.meeting.R.styleable.CoordinatorLayout_Layout_layout_dodgeInsetEdges;

    public static int DrawerArrowToggle_drawableSize = com.netease.yunxin.kit.meeting.R.styleable.DrawerArrowToggle_drawableSize;

    public static int FontFamilyFont_font = com.netease.yunxin.kit.meeting.R.styleable.FontFamilyFont_font;

    public static int FontFamily_fontProviderPackage = com.netease.yunxin.kit.meeting.R.styleable.FontFamily_fontProviderPackage;

    public static int FragmentContainerView_android_tag = com.netease.yunxin.kit.meeting.R.styleable.FragmentContainerView_android_tag;

    public static int GradientColor_android_startColor = com.netease.yunxin.kit.meeting.R.styleable.GradientColor_android_startColor;

    public static int GradientColor_android_startY = com.netease.yunxin.kit.meeting.R.styleable.GradientColor_android_startY;

    public static int LinearLayoutCompat_android_gravity = com.netease.yunxin.kit.meeting.R.styleable.LinearLayoutCompat_android_gravity;

    public static int MenuItem_android_id = com.netease.yunxin.kit.meeting.R.styleable.MenuItem_android_id;

    public static int MenuItem_android_title = com.netease.yunxin.kit.meeting.R.styleable.MenuItem_android_title;

    public static int SearchView_queryBackground = com.netease.yunxin.kit.meeting.R.styleable.SearchView_queryBackground;

    public static int SplitPairFilter_secondaryActivityAction = com.netease.yunxin.kit.meeting.R.styleable.SplitPairFilter_secondaryActivityAction;

    public static int SplitPairRule_splitLayoutDirection = com.netease.yunxin.kit.meeting.R.styleable.SplitPairRule_splitLayoutDirection;

    public static int SplitPlaceholderRule_splitMinSmallestWidth = com.netease.yunxin.kit.meeting.R.styleable.SplitPlaceholderRule_splitMinSmallestWidth;

    public static int StateListDrawable_android_exitFadeDuration = com.netease.yunxin.kit.meeting.R.styleable.StateListDrawable_android_exitFadeDuration;

    public static int SwitchCompat_android_textOn = com.netease.yunxin.kit.meeting.R.styleable.SwitchCompat_android_textOn;

    public static int TextAppearance_android_typeface = com.netease.yunxin.kit.meeting.R.styleable.TextAppearance_android_typeface;

    public static int Toolbar_collapseIcon = com.netease.yunxin.kit.meeting.R.styleable.Toolbar_collapseIcon;

    public static int Toolbar_titleMarginEnd = com.netease.yunxin.kit.meeting.R.styleable.Toolbar_titleMarginEnd;

    public static int ViewStubCompat_android_layout = com.netease.yunxin.kit.meeting.R.styleable.ViewStubCompat_android_layout;

    public static int[] FragmentContainerView = com.netease.yunxin.kit.meeting.R.styleable.FragmentContainerView;

    public static int[] RecycleListView = com.netease.yunxin.kit.meeting.R.styleable.RecycleListView;

    public static int[] Toolbar = com.netease.yunxin.kit.meeting.R.styleable.Toolbar;

    private styleable() {}
  }

  public static final class integer {
    public static int abc_config_activityDefaultDur = com.netease.yunxin.kit.meeting.R.integer.abc_config_activityDefaultDur;

    public static int abc_config_activityShortDur = com.netease.yunxin.kit.meeting.R.integer.abc_config_activityShortDur;

    public static int cancel_button_image_alpha = com.netease.yunxin.kit.meeting.R.integer.cancel_button_image_alpha;

    public static int config_tooltipAnimTime = com.netease.yunxin.kit.meeting.R.integer.config_tooltipAnimTime;

    public static int status_bar_notification_info_maxnum = com.netease.yunxin.kit.meeting.R.integer.status_bar_notification_info_maxnum;

    private integer() {}
  }

  public static final class string {
    public static int abc_action_bar_home_description = com.netease.yunxin.kit.meeting.R.string.abc_action_bar_home_description;

    public static int abc_action_bar_up_description = com.netease.yunxin.kit.meeting.R.string.abc_action_bar_up_description;

    public static int abc_action_menu_overflow_description = com.netease.yunxin.kit.meeting.R.string.abc_action_menu_overflow_description;

    public static int abc_action_mode_done = com.netease.yunxin.kit.meeting.R.string.abc_action_mode_done;

    public static int abc_activity_chooser_view_see_all = com.netease.yunxin.kit.meeting.R.string.abc_activity_chooser_view_see_all;

    public static int abc_activitychooserview_choose_application = com.netease.yunxin.kit.meeting.R.string.abc_activitychooserview_choose_application;

    public static int abc_capital_off = com.netease.yunxin.kit.meeting.R.string.abc_capital_off;

    public static int abc_capital_on = com.netease.yunxin.kit.meeting.R.string.abc_capital_on;

    public static int abc_menu_alt_shortcut_label = com.netease.yunxin.kit.meeting.R.string.abc_menu_alt_shortcut_label;

    public static int abc_menu_ctrl_shortcut_label = com.netease.yunxin.kit.meeting.R.string.abc_menu_ctrl_shortcut_label;

    public static int abc_menu_delete_shortcut_label = com.netease.yunxin.kit.meeting.R.string.abc_menu_delete_shortcut_label;

    public static int abc_menu_enter_shortcut_label = com.netease.yunxin.kit.meeting.R.string.abc_menu_enter_shortcut_label;

    public static int abc_menu_function_shortcut_label = com.netease.yunxin.kit.meeting.R.string.abc_menu_function_shortcut_label;

    public static int abc_menu_meta_shortcut_label = com.netease.yunxin.kit.meeting.R.string.abc_menu_meta_shortcut_label;

    public static int abc_menu_shift_shortcut_label = com.netease.yunxin.kit.meeting.R.string.abc_menu_shift_shortcut_label;

    public static int abc_menu_space_shortcut_label = com.netease.yunxin.kit.meeting.R.string.abc_menu_space_shortcut_label;

    public static int abc_menu_sym_shortcut_label = com.netease.yunxin.kit.meeting.R.string.abc_menu_sym_shortcut_label;

    public static int abc_prepend_shortcut_label = com.netease.yunxin.kit.meeting.R.string.abc_prepend_shortcut_label;

    public static int abc_search_hint = com.netease.yunxin.kit.meeting.R.string.abc_search_hint;

    public static int abc_searchview_description_clear = com.netease.yunxin.kit.meeting.R.string.abc_searchview_description_clear;

    public static int abc_searchview_description_query = com.netease.yunxin.kit.meeting.R.string.abc_searchview_description_query;

    public static int abc_searchview_description_search = com.netease.yunxin.kit.meeting.R.string.abc_searchview_description_search;

    public static int abc_searchview_description_submit = com.netease.yunxin.kit.meeting.R.string.abc_searchview_description_submit;

    public static int abc_searchview_description_voice = com.netease.yunxin.kit.meeting.R.string.abc_searchview_description_voice;

    public static int abc_shareactionprovider_share_with = com.netease.yunxin.kit.meeting.R.string.abc_shareactionprovider_share_with;

    public static int abc_shareactionprovider_share_with_application = com.netease.yunxin.kit.meeting.R.string.abc_shareactionprovider_share_with_application;

    public static int abc_toolbar_collapse_description = com.netease.yunxin.kit.meeting.R.string.abc_toolbar_collapse_description;

    public static int app_name = com.netease.yunxin.kit.meeting.R.string.app_name;

    public static int roomkit_net_error = com.netease.yunxin.kit.meeting.R.string.roomkit_net_error;

    public static int search_menu_title = com.netease.yunxin.kit.meeting.R.string.search_menu_title;

    public static int ssl_error_title = com.netease.yunxin.kit.meeting.R.string.ssl_error_title;

    public static int status_bar_notification_info_overflow = com.netease.yunxin.kit.meeting.R.string.status_bar_notification_info_overflow;

    private string() {}
  }

  public static final class color {
    public static int abc_background_cache_hint_selector_material_dark = com.netease.yunxin.kit.meeting.R.color.abc_background_cache_hint_selector_material_dark;

    public static int abc_background_cache_hint_selector_material_light = com.netease.yunxin.kit.meeting.R.color.abc_background_cache_hint_selector_material_light;

    public static int abc_btn_colored_borderless_text_material = com.netease.yunxin.kit.meeting.R.color.abc_btn_colored_borderless_text_material;

    public static int abc_btn_colored_text_material = com.netease.yunxin.kit.meeting.R.color.abc_btn_colored_text_material;

    public static int abc_color_highlight_material = com.netease.yunxin.kit.meeting.R.color.abc_color_highlight_material;

    public static int abc_decor_view_status_guard = com.netease.yunxin.kit.meeting.R.color.abc_decor_view_status_guard;

    public static int abc_decor_view_status_guard_light = com.netease.yunxin.kit.meeting.R.color.abc_decor_view_status_guard_light;

    public static int abc_hint_foreground_material_dark = com.netease.yunxin.kit.meeting.R.color.abc_hint_foreground_material_dark;

    public static int abc_hint_foreground_material_light = com.netease.yunxin.kit.meeting.R.color.abc_hint_foreground_material_light;

    public static int abc_primary_text_disable_only_material_dark = com.netease.yunxin.kit.meeting.R.color.abc_primary_text_disable_only_material_dark;

    public static int abc_primary_text_disable_only_material_light = com.netease.yunxin.kit.meeting.R.color.abc_primary_text_disable_only_material_light;

    public static int abc_primary_text_material_dark = com.netease.yunxin.kit.meeting.R.color.abc_primary_text_material_dark;

    public static int abc_primary_text_material_light = com.netease.yunxin.kit.meeting.R.color.abc_primary_text_material_light;

    public static int abc_search_url_text = com.netease.yunxin.kit.meeting.R.color.abc_search_url_text;

    public static int abc_search_url_text_normal = com.netease.yunxin.kit.meeting.R.color.abc_search_url_text_normal;

    public static int abc_search_url_text_pressed = com.netease.yunxin.kit.meeting.R.color.abc_search_url_text_pressed;

    public static int abc_search_url_text_selected = com.netease.yunxin.kit.meeting.R.color.abc_search_url_text_selected;

    public static int abc_secondary_text_material_dark = com.netease.yunxin.kit.meeting.R.color.abc_secondary_text_material_dark;

    public static int abc_secondary_text_material_light = com.netease.yunxin.kit.meeting.R.color.abc_secondary_text_material_light;

    public static int abc_tint_btn_checkable = com.netease.yunxin.kit.meeting.R.color.abc_tint_btn_checkable;

    public static int abc_tint_default = com.netease.yunxin.kit.meeting.R.color.abc_tint_default;

    public static int abc_tint_edittext = com.netease.yunxin.kit.meeting.R.color.abc_tint_edittext;

    public static int abc_tint_seek_thumb = com.netease.yunxin.kit.meeting.R.color.abc_tint_seek_thumb;

    public static int abc_tint_spinner = com.netease.yunxin.kit.meeting.R.color.abc_tint_spinner;

    public static int abc_tint_switch_track = com.netease.yunxin.kit.meeting.R.color.abc_tint_switch_track;

    public static int accent_material_dark = com.netease.yunxin.kit.meeting.R.color.accent_material_dark;

    public static int accent_material_light = com.netease.yunxin.kit.meeting.R.color.accent_material_light;

    public static int androidx_core_ripple_material_light = com.netease.yunxin.kit.meeting.R.color.androidx_core_ripple_material_light;

    public static int androidx_core_secondary_text_default_material_light = com.netease.yunxin.kit.meeting.R.color.androidx_core_secondary_text_default_material_light;

    public static int background_floating_material_dark = com.netease.yunxin.kit.meeting.R.color.background_floating_material_dark;

    public static int background_floating_material_light = com.netease.yunxin.kit.meeting.R.color.background_floating_material_light;

    public static int background_material_dark = com.netease.yunxin.kit.meeting.R.color.background_material_dark;

    public static int background_material_light = com.netease.yunxin.kit.meeting.R.color.background_material_light;

    public static int bright_foreground_disabled_material_dark = com.netease.yunxin.kit.meeting.R.color.bright_foreground_disabled_material_dark;

    public static int bright_foreground_disabled_material_light = com.netease.yunxin.kit.meeting.R.color.bright_foreground_disabled_material_light;

    public static int bright_foreground_inverse_material_dark = com.netease.yunxin.kit.meeting.R.color.bright_foreground_inverse_material_dark;

    public static int bright_foreground_inverse_material_light = com.netease.yunxin.kit.meeting.R.color.bright_foreground_inverse_material_light;

    public static int bright_foreground_material_dark = com.netease.yunxin.kit.meeting.R.color.bright_foreground_material_dark;

    public static int bright_foreground_material_light = com.netease.yunxin.kit.meeting.R.color.bright_foreground_material_light;

    public static int button_material_dark = com.netease.yunxin.kit.meeting.R.color.button_material_dark;

    public static int button_material_light = com.netease.yunxin.kit.meeting.R.color.button_material_light;

    public static int dim_foreground_disabled_material_dark = com.netease.yunxin.kit.meeting.R.color.dim_foreground_disabled_material_dark;

    public static int dim_foreground_disabled_material_light = com.netease.yunxin.kit.meeting.R.color.dim_foreground_disabled_material_light;

    public static int dim_foreground_material_dark = com.netease.yunxin.kit.meeting.R.color.dim_foreground_material_dark;

    public static int dim_foreground_material_light = com.netease.yunxin.kit.meeting.R.color.dim_foreground_material_light;

    public static int error_color_material_dark = com.netease.yunxin.kit.meeting.R.color.error_color_material_dark;

    public static int error_color_material_light = com.netease.yunxin.kit.meeting.R.color.error_color_material_light;

    public static int foreground_material_dark = com.netease.yunxin.kit.meeting.R.color.foreground_material_dark;

    public static int foreground_material_light = com.netease.yunxin.kit.meeting.R.color.foreground_material_light;

    public static int highlighted_text_material_dark = com.netease.yunxin.kit.meeting.R.color.highlighted_text_material_dark;

    public static int highlighted_text_material_light = com.netease.yunxin.kit.meeting.R.color.highlighted_text_material_light;

    public static int material_blue_grey_800 = com.netease.yunxin.kit.meeting.R.color.material_blue_grey_800;

    public static int material_blue_grey_900 = com.netease.yunxin.kit.meeting.R.color.material_blue_grey_900;

    public static int material_blue_grey_950 = com.netease.yunxin.kit.meeting.R.color.material_blue_grey_950;

    public static int material_deep_teal_200 = com.netease.yunxin.kit.meeting.R.color.material_deep_teal_200;

    public static int material_deep_teal_500 = com.netease.yunxin.kit.meeting.R.color.material_deep_teal_500;

    public static int material_grey_100 = com.netease.yunxin.kit.meeting.R.color.material_grey_100;

    public static int material_grey_300 = com.netease.yunxin.kit.meeting.R.color.material_grey_300;

    public static int material_grey_50 = com.netease.yunxin.kit.meeting.R.color.material_grey_50;

    public static int material_grey_600 = com.netease.yunxin.kit.meeting.R.color.material_grey_600;

    public static int material_grey_800 = com.netease.yunxin.kit.meeting.R.color.material_grey_800;

    public static int material_grey_850 = com.netease.yunxin.kit.meeting.R.color.material_grey_850;

    public static int material_grey_900 = com.netease.yunxin.kit.meeting.R.color.material_grey_900;

    public static int notification_action_color_filter = com.netease.yunxin.kit.meeting.R.color.notification_action_color_filter;

    public static int notification_icon_bg_color = com.netease.yunxin.kit.meeting.R.color.notification_icon_bg_color;

    public static int notification_material_background_media_default_color = com.netease.yunxin.kit.meeting.R.color.notification_material_background_media_default_color;

    public static int primary_dark_material_dark = com.netease.yunxin.kit.meeting.R.color.primary_dark_material_dark;

    public static int primary_dark_material_light = com.netease.yunxin.kit.meeting.R.color.primary_dark_material_light;

    public static int primary_material_dark = com.netease.yunxin.kit.meeting.R.color.primary_material_dark;

    public static int primary_material_light = com.netease.yunxin.kit.meeting.R.color.primary_material_light;

    public static int primary_text_default_material_dark = com.netease.yunxin.kit.meeting.R.color.primary_text_default_material_dark;

    public static int primary_text_default_material_light = com.netease.yunxin.kit.meeting.R.color.primary_text_default_material_light;

    public static int primary_text_disabled_material_dark = com.netease.yunxin.kit.meeting.R.color.primary_text_disabled_material_dark;

    public static int primary_text_disabled_material_light = com.netease.yunxin.kit.meeting.R.color.primary_text_disabled_material_light;

    public static int ripple_material_dark = com.netease.yunxin.kit.meeting.R.color.ripple_material_dark;

    public static int ripple_material_light = com.netease.yunxin.kit.meeting.R.color.ripple_material_light;

    public static int secondary_text_default_material_dark = com.netease.yunxin.kit.meeting.R.color.secondary_text_default_material_dark;

    public static int secondary_text_default_material_light = com.netease.yunxin.kit.meeting.R.color.secondary_text_default_material_light;

    public static int secondary_text_disabled_material_dark = com.netease.yunxin.kit.meeting.R.color.secondary_text_disabled_material_dark;

    public static int secondary_text_disabled_material_light = com.netease.yunxin.kit.meeting.R.color.secondary_text_disabled_material_light;

    public static int switch_thumb_disabled_material_dark = com.netease.yunxin.kit.meeting.R.color.switch_thumb_disabled_material_dark;

    public static int switch_thumb_disabled_material_light = com.netease.yunxin.kit.meeting.R.color.switch_thumb_disabled_material_light;

    public static int switch_thumb_material_dark = com.netease.yunxin.kit.meeting.R.color.switch_thumb_material_dark;

    public static int switch_thumb_material_light = com.netease.yunxin.kit.meeting.R.color.switch_thumb_material_light;

    public static int switch_thumb_normal_material_dark = com.netease.yunxin.kit.meeting.R.color.switch_thumb_normal_material_dark;

    public static int switch_thumb_normal_material_light = com.netease.yunxin.kit.meeting.R.color.switch_thumb_normal_material_light;

    public static int tooltip_background_dark = com.netease.yunxin.kit.meeting.R.color.tooltip_background_dark;

    public static int tooltip_background_light = com.netease.yunxin.kit.meeting.R.color.tooltip_background_light;

    private color() {}
  }

  public static final class bool {
    public static int abc_action_bar_embed_tabs = com.netease.yunxin.kit.meeting.R.bool.abc_action_bar_embed_tabs;

    public static int abc_config_actionMenuItemAllCaps = com.netease.yunxin.kit.meeting.R.bool.abc_config_actionMenuItemAllCaps;

    private bool() {}
  }

  public static final class dimen {
    public static int abc_edit_text_inset_top_material = com.netease.yunxin.kit.meeting.R.dimen.abc_edit_text_inset_top_material;

    public static int tooltip_precise_anchor_threshold = com.netease.yunxin.kit.meeting.R.dimen.tooltip_precise_anchor_threshold;

    public static int abc_action_bar_icon_vertical_padding_material = com.netease.yunxin.kit.meeting.R.dimen.abc_action_bar_icon_vertical_padding_material;

    public static int compat_button_padding_horizontal_material = com.netease.yunxin.kit.meeting.R.dimen.compat_button_padding_horizontal_material;

    public static int abc_text_size_button_material = com.netease.yunxin.kit.meeting.R.dimen.abc_text_size_button_material;

    public static int abc_button_inset_vertical_material = com.netease.yunxin.kit.meeting.R.dimen.abc_button_inset_vertical_material;

    public static int abc_text_size_caption_material = com.netease.yunxin.kit.meeting.R.dimen.abc_text_size_caption_material;

    public static int abc_edit_text_inset_horizontal_material = com.netease.yunxin.kit.meeting.R.dimen.abc_edit_text_inset_horizontal_material;

    public static int abc_button_padding_horizontal_material = com.netease.yunxin.kit.meeting.R.dimen.abc_button_padding_horizontal_material;

    public static int abc_star_big = com.netease.yunxin.kit.meeting.R.dimen.abc_star_big;

    public static int compat_button_inset_vertical_material = com.netease.yunxin.kit.meeting.R.dimen.compat_button_inset_vertical_material;

    public static int abc_text_size_headline_material = com.netease.yunxin.kit.meeting.R.dimen.abc_text_size_headline_material;

    public static int highlight_alpha_material_colored = com.netease.yunxin.kit.meeting.R.dimen.highlight_alpha_material_colored;

    public static int abc_list_item_height_small_material = com.netease.yunxin.kit.meeting.R.dimen.abc_list_item_height_small_material;

    public static int abc_text_size_menu_header_material = com.netease.yunxin.kit.meeting.R.dimen.abc_text_size_menu_header_material;

    public static int abc_dropdownitem_icon_width = com.netease.yunxin.kit.meeting.R.dimen.abc_dropdownitem_icon_width;

    public static int subtitle_outline_width = com.netease.yunxin.kit.meeting.R.dimen.subtitle_outline_width;

    public static int abc_select_dialog_padding_start_material = com.netease.yunxin.kit.meeting.R.dimen.abc_select_dialog_padding_start_material;

    public static int abc_list_item_height_material = com.netease.yunxin.kit.meeting.R.dimen.abc_list_item_height_material;

    public static int abc_action_bar_stacked_tab_max_width = com.netease.yunxin.kit.meeting.R.dimen.abc_action_bar_stacked_tab_max_width;

    public static int tooltip_precise_anchor_extra_offset = com.netease.yunxin.kit.meeting.R.dimen.tooltip_precise_anchor_extra_offset;

    public static int subtitle_shadow_offset = com.netease.yunxin.kit.meeting.R.dimen.subtitle_shadow_offset;

    public static int abc_action_bar_subtitle_bottom_margin_material = com.netease.yunxin.kit.meeting.R.dimen.abc_action_bar_subtitle_bottom_margin_material;

    public static int abc_action_button_min_width_overflow_material = com.netease.yunxin.kit.meeting.R.dimen.abc_action_button_min_width_overflow_material;

    public static int compat_control_corner_material = com.netease.yunxin.kit.meeting.R.dimen.compat_control_corner_material;

    public static int abc_dialog_fixed_height_major = com.netease.yunxin.kit.meeting.R.dimen.abc_dialog_fixed_height_major;

    public static int abc_action_bar_default_height_material = com.netease.yunxin.kit.meeting.R.dimen.abc_action_bar_default_height_material;

    public static int abc_action_bar_overflow_padding_start_material = com.netease.yunxin.kit.meeting.R.dimen.abc_action_bar_overflow_padding_start_material;

    public static int abc_button_padding_vertical_material = com.netease.yunxin.kit.meeting.R.dimen.abc_button_padding_vertical_material;

    public static int hint_alpha_material_dark = com.netease.yunxin.kit.meeting.R.dimen.hint_alpha_material_dark;

    public static int hint_alpha_material_light = com.netease.yunxin.kit.meeting.R.dimen.hint_alpha_material_light;

    public static int abc_dropdownitem_text_padding_right = com.netease.yunxin.kit.meeting.R.dimen.abc_dropdownitem_text_padding_right;

    public static int notification_large_icon_height = com.netease.yunxin.kit.meeting.R.dimen.notification_large_icon_height;

    public static int abc_dialog_fixed_width_major = com.netease.yunxin.kit.meeting.R.dimen.abc_dialog_fixed_width_major;

    public static int notification_subtext_size = com.netease.yunxin.kit.meeting.R.dimen.notification_subtext_size;

    public static int abc_button_inset_horizontal_material = com.netease.yunxin.kit.meeting.R.dimen.abc_button_inset_horizontal_material;

    public static int abc_disabled_alpha_material_dark = com.netease.yunxin.kit.meeting.R.dimen.abc_disabled_alpha_material_dark;

    public static int notification_small_icon_size_as_large = com.netease.yunxin.kit.meeting.R.dimen.notification_small_icon_size_as_large;

    public static int abc_alert_dialog_button_dimen = com.netease.yunxin.kit.meeting.R.dimen.abc_alert_dialog_button_dimen;

    public static int abc_text_size_large_material = com.netease.yunxin.kit.meeting.R.dimen.abc_text_size_large_material;

    public static int abc_text_size_subtitle_material_toolbar = com.netease.yunxin.kit.meeting.R.dimen.abc_text_size_subtitle_material_toolbar;

    public static int abc_text_size_body_1_material = com.netease.yunxin.kit.meeting.R.dimen.abc_text_size_body_1_material;

    public static int notification_action_text_size = com.netease.yunxin.kit.meeting.R.dimen.notification_action_text_size;

    public static int subtitle_corner_radius = com.netease.yunxin.kit.meeting.R.dimen.subtitle_corner_radius;

    public static int abc_control_corner_material = com.netease.yunxin.kit.meeting.R.dimen.abc_control_corner_material;

    public static int notification_media_narrow_margin = com.netease.yunxin.kit.meeting.R.dimen.notification_media_narrow_margin;

    public static int tooltip_margin = com.netease.yunxin.kit.meeting.R.dimen.tooltip_margin;

    public static int abc_dialog_corner_radius_material = com.netease.yunxin.kit.meeting.R.dimen.abc_dialog_corner_radius_material;

    public static int abc_action_bar_default_padding_end_material = com.netease.yunxin.kit.meeting.R.dimen.abc_action_bar_default_padding_end_material;

    public static int highlight_alpha_material_light = com.netease.yunxin.kit.meeting.R.dimen.highlight_alpha_material_light;

    public static int abc_config_prefDialogWidth = com.netease.yunxin.kit.meeting.R.dimen.abc_config_prefDialogWidth;

    public static int abc_dialog_title_divider_material = com.netease.yunxin.kit.meeting.R.dimen.abc_dialog_title_divider_material;

    public static int abc_text_size_display_1_material = com.netease.yunxin.kit.meeting.R.dimen.abc_text_size_display_1_material;

    public static int abc_dialog_padding_material = com.netease.yunxin.kit.meeting.R.dimen.abc_dialog_padding_material;

    public static int compat_notification_large_icon_max_width = com.netease.yunxin.kit.meeting.R.dimen.compat_notification_large_icon_max_width;

    public static int abc_floating_window_z = com.netease.yunxin.kit.meeting.R.dimen.abc_floating_window_z;

    public static int hint_pressed_alpha_material_light = com.netease.yunxin.kit.meeting.R.dimen.hint_pressed_alpha_material_light;

    public static int abc_panel_menu_list_width = com.netease.yunxin.kit.meeting.R.dimen.abc_panel_menu_list_width;

    public static int abc_dialog_list_padding_bottom_no_buttons = com.netease.yunxin.kit.meeting.R.dimen.abc_dialog_list_padding_bottom_no_buttons;

    public static int compat_button_padding_vertical_material = com.netease.yunxin.kit.meeting.R.dimen.compat_button_padding_vertical_material;

    public static int abc_dialog_fixed_width_minor = com.netease.yunxin.kit.meeting.R.dimen.abc_dialog_fixed_width_minor;

    public static int abc_dialog_min_width_minor = com.netease.yunxin.kit.meeting.R.dimen.abc_dialog_min_width_minor;

    public static int notification_small_icon_background_padding = com.netease.yunxin.kit.meeting.R.dimen.notification_small_icon_background_padding;

    public static int notification_top_pad_large_text = com.netease.yunxin.kit.meeting.R.dimen.notification_top_pad_large_text;

    public static int abc_text_size_title_material = com.netease.yunxin.kit.meeting.R.dimen.abc_text_size_title_material;

    public static int highlight_alpha_material_dark = com.netease.yunxin.kit.meeting.R.dimen.highlight_alpha_material_dark;

    public static int abc_action_bar_content_inset_with_nav = com.netease.yunxin.kit.meeting.R.dimen.abc_action_bar_content_inset_with_nav;

    public static int abc_action_bar_elevation_material = com.netease.yunxin.kit.meeting.R.dimen.abc_action_bar_elevation_material;

    public static int tooltip_vertical_padding = com.netease.yunxin.kit.meeting.R.dimen.tooltip_vertical_padding;

    public static int abc_action_bar_stacked_max_height = com.netease.yunxin.kit.meeting.R.dimen.abc_action_bar_stacked_max_height;

    public static int abc_text_size_subhead_material = com.netease.yunxin.kit.meeting.R.dimen.abc_text_size_subhead_material;

    public static int abc_action_button_min_height_material = com.netease.yunxin.kit.meeting.R.dimen.abc_action_button_min_height_material;

    public static int abc_disabled_alpha_material_light = com.netease.yunxin.kit.meeting.R.dimen.abc_disabled_alpha_material_light;

    public static int tooltip_y_offset_touch = com.netease.yunxin.kit.meeting.R.dimen.tooltip_y_offset_touch;

    public static int abc_control_padding_material = com.netease.yunxin.kit.meeting.R.dimen.abc_control_padding_material;

    public static int hint_pressed_alpha_material_dark = com.netease.yunxin.kit.meeting.R.dimen.hint_pressed_alpha_material_dark;

    public static int abc_text_size_menu_material = com.netease.yunxin.kit.meeting.R.dimen.abc_text_size_menu_material;

    public static int abc_action_bar_overflow_padding_end_material = com.netease.yunxin.kit.meeting.R.dimen.abc_action_bar_overflow_padding_end_material;

    public static int abc_text_size_body_2_material = com.netease.yunxin.kit.meeting.R.dimen.abc_text_size_body_2_material;

    public static int tooltip_horizontal_padding = com.netease.yunxin.kit.meeting.R.dimen.tooltip_horizontal_padding;

    public static int abc_text_size_display_2_material = com.netease.yunxin.kit.meeting.R.dimen.abc_text_size_display_2_material;

    public static int abc_text_size_title_material_toolbar = com.netease.yunxin.kit.meeting.R.dimen.abc_text_size_title_material_toolbar;

    public static int abc_edit_text_inset_bottom_material = com.netease.yunxin.kit.meeting.R.dimen.abc_edit_text_inset_bottom_material;

    public static int abc_alert_dialog_button_bar_height = com.netease.yunxin.kit.meeting.R.dimen.abc_alert_dialog_button_bar_height;

    public static int abc_text_size_display_4_material = com.netease.yunxin.kit.meeting.R.dimen.abc_text_size_display_4_material;

    public static int abc_action_bar_default_padding_start_material = com.netease.yunxin.kit.meeting.R.dimen.abc_action_bar_default_padding_start_material;

    public static int abc_dropdownitem_text_padding_left = com.netease.yunxin.kit.meeting.R.dimen.abc_dropdownitem_text_padding_left;

    public static int abc_star_medium = com.netease.yunxin.kit.meeting.R.dimen.abc_star_medium;

    public static int abc_action_bar_subtitle_top_margin_material = com.netease.yunxin.kit.meeting.R.dimen.abc_action_bar_subtitle_top_margin_material;

    public static int abc_dialog_list_padding_top_no_title = com.netease.yunxin.kit.meeting.R.dimen.abc_dialog_list_padding_top_no_title;

    public static int notification_large_icon_width = com.netease.yunxin.kit.meeting.R.dimen.notification_large_icon_width;

    public static int compat_notification_large_icon_max_height = com.netease.yunxin.kit.meeting.R.dimen.compat_notification_large_icon_max_height;

    public static int tooltip_corner_radius = com.netease.yunxin.kit.meeting.R.dimen.tooltip_corner_radius;

    public static int abc_control_inset_material = com.netease.yunxin.kit.meeting.R.dimen.abc_control_inset_material;

    public static int abc_search_view_preferred_height = com.netease.yunxin.kit.meeting.R.dimen.abc_search_view_preferred_height;

    public static int abc_switch_padding = com.netease.yunxin.kit.meeting.R.dimen.abc_switch_padding;

    public static int abc_search_view_preferred_width = com.netease.yunxin.kit.meeting.R.dimen.abc_search_view_preferred_width;

    public static int abc_cascading_menus_min_smallest_width = com.netease.yunxin.kit.meeting.R.dimen.abc_cascading_menus_min_smallest_width;

    public static int tooltip_y_offset_non_touch = com.netease.yunxin.kit.meeting.R.dimen.tooltip_y_offset_non_touch;

    public static int notification_top_pad = com.netease.yunxin.kit.meeting.R.dimen.notification_top_pad;

    public static int notification_right_side_padding_top = com.netease.yunxin.kit.meeting.R.dimen.notification_right_side_padding_top;

    public static int subtitle_shadow_radius = com.netease.yunxin.kit.meeting.R.dimen.subtitle_shadow_radius;

    public static int abc_star_small = com.netease.yunxin.kit.meeting.R.dimen.abc_star_small;

    public static int notification_big_circle_margin = com.netease.yunxin.kit.meeting.R.dimen.notification_big_circle_margin;

    public static int abc_progress_bar_height_material = com.netease.yunxin.kit.meeting.R.dimen.abc_progress_bar_height_material;

    public static int abc_dialog_padding_top_material = com.netease.yunxin.kit.meeting.R.dimen.abc_dialog_padding_top_material;

    public static int abc_text_size_small_material = com.netease.yunxin.kit.meeting.R.dimen.abc_text_size_small_material;

    public static int abc_action_bar_content_inset_material = com.netease.yunxin.kit.meeting.R.dimen.abc_action_bar_content_inset_material;

    public static int abc_list_item_padding_horizontal_material = com.netease.yunxin.kit.meeting.R.dimen.abc_list_item_padding_horizontal_material;

    public static int abc_dialog_fixed_height_minor = com.netease.yunxin.kit.meeting.R.dimen.abc_dialog_fixed_height_minor;

    public static int disabled_alpha_material_dark = com.netease.yunxin.kit.meeting.R.dimen.disabled_alpha_material_dark;

    public static int abc_action_button_min_width_material = com.netease.yunxin.kit.meeting.R.dimen.abc_action_button_min_width_material;

    public static int abc_text_size_medium_material = com.netease.yunxin.kit.meeting.R.dimen.abc_text_size_medium_material;

    public static int notification_action_icon_size = com.netease.yunxin.kit.meeting.R.dimen.notification_action_icon_size;

    public static int abc_seekbar_track_background_height_material = com.netease.yunxin.kit.meeting.R.dimen.abc_seekbar_track_background_height_material;

    public static int notification_content_margin_start = com.netease.yunxin.kit.meeting.R.dimen.notification_content_margin_start;

    public static int abc_seekbar_track_progress_height_material = com.netease.yunxin.kit.meeting.R.dimen.abc_seekbar_track_progress_height_material;

    public static int notification_main_column_padding_top = com.netease.yunxin.kit.meeting.R.dimen.notification_main_column_padding_top;

    public static int notification_right_icon_size = com.netease.yunxin.kit.meeting.R.dimen.notification_right_icon_size;

    public static int abc_list_item_height_large_material = com.netease.yunxin.kit.meeting.R.dimen.abc_list_item_height_large_material;

    public static int disabled_alpha_material_light = com.netease.yunxin.kit.meeting.R.dimen.disabled_alpha_material_light;

    public static int abc_dialog_min_width_major = com.netease.yunxin.kit.meeting.R.dimen.abc_dialog_min_width_major;

    public static int compat_button_inset_horizontal_material = com.netease.yunxin.kit.meeting.R.dimen.compat_button_inset_horizontal_material;

    public static int abc_text_size_display_3_material = com.netease.yunxin.kit.meeting.R.dimen.abc_text_size_display_3_material;

    private dimen() {}
  }

  public static final class drawable {
    public static int abc_btn_radio_to_on_mtrl_000 = com.netease.yunxin.kit.meeting.R.drawable.abc_btn_radio_to_on_mtrl_000;

    public static int abc_popup_background_mtrl_mult = com.netease.yunxin.kit.meeting.R.drawable.abc_popup_background_mtrl_mult;

    public static int btn_radio_on_mtrl = com.netease.yunxin.kit.meeting.R.drawable.btn_radio_on_mtrl;

    public static int abc_btn_check_material_anim = com.netease.yunxin.kit.meeting.R.drawable.abc_btn_check_material_anim;

    public static int abc_ic_menu_copy_mtrl_am_alpha = com.netease.yunxin.kit.meeting.R.drawable.abc_ic_menu_copy_mtrl_am_alpha;

    public static int abc_ic_search_api_material = com.netease.yunxin.kit.meeting.R.drawable.abc_ic_search_api_material;

    public static int abc_item_background_holo_light = com.netease.yunxin.kit.meeting.R.drawable.abc_item_background_holo_light;

    public static int abc_btn_default_mtrl_shape = com.netease.yunxin.kit.meeting.R.drawable.abc_btn_default_mtrl_shape;

    public static int abc_tab_indicator_mtrl_alpha = com.netease.yunxin.kit.meeting.R.drawable.abc_tab_indicator_mtrl_alpha;

    public static int notification_bg_low_pressed = com.netease.yunxin.kit.meeting.R.drawable.notification_bg_low_pressed;

    public static int abc_text_select_handle_right_mtrl = com.netease.yunxin.kit.meeting.R.drawable.abc_text_select_handle_right_mtrl;

    public static int abc_ic_go_search_api_material = com.netease.yunxin.kit.meeting.R.drawable.abc_ic_go_search_api_material;

    public static int abc_btn_check_material = com.netease.yunxin.kit.meeting.R.drawable.abc_btn_check_material;

    public static int abc_ic_voice_search_api_material = com.netease.yunxin.kit.meeting.R.drawable.abc_ic_voice_search_api_material;

    public static int abc_text_select_handle_left_mtrl = com.netease.yunxin.kit.meeting.R.drawable.abc_text_select_handle_left_mtrl;

    public static int abc_btn_borderless_material = com.netease.yunxin.kit.meeting.R.drawable.abc_btn_borderless_material;

    public static int abc_switch_thumb_material = com.netease.yunxin.kit.meeting.R.drawable.abc_switch_thumb_material;

    public static int abc_star_half_black_48dp = com.netease.yunxin.kit.meeting.R.drawable.abc_star_half_black_48dp;

    public static int abc_ratingbar_material = com.netease.yunxin.kit.meeting.R.drawable.abc_ratingbar_material;

    public static int abc_btn_radio_material = com.netease.yunxin.kit.meeting.R.drawable.abc_btn_radio_material;

    public static int abc_btn_switch_to_on_mtrl_00001 = com.netease.yunxin.kit.meeting.R.drawable.abc_btn_switch_to_on_mtrl_00001;

    public static int abc_ic_commit_search_api_mtrl_alpha = com.netease.yunxin.kit.meeting.R.drawable.abc_ic_commit_search_api_mtrl_alpha;

    public static int abc_textfield_search_default_mtrl_alpha = com.netease.yunxin.kit.meeting.R.drawable.abc_textfield_search_default_mtrl_alpha;

    public static int abc_spinner_mtrl_am_alpha = com.netease.yunxin.kit.meeting.R.drawable.abc_spinner_mtrl_am_alpha;

    public static int abc_ic_ab_back_material = com.netease.yunxin.kit.meeting.R.drawable.abc_ic_ab_back_material;

    public static int abc_list_longpressed_holo = com.netease.yunxin.kit.meeting.R.drawable.abc_list_longpressed_holo;

    public static int notification_tile_bg = com.netease.yunxin.kit.meeting.R.drawable.notification_tile_bg;

    public static int abc_edit_text_material = com.netease.yunxin.kit.meeting.R.drawable.abc_edit_text_material;

    public static int abc_scrubber_track_mtrl_alpha = com.netease.yunxin.kit.meeting.R.drawable.abc_scrubber_track_mtrl_alpha;

    public static int abc_list_pressed_holo_dark = com.netease.yunxin.kit.meeting.R.drawable.abc_list_pressed_holo_dark;

    public static int notification_bg_low_normal = com.netease.yunxin.kit.meeting.R.drawable.notification_bg_low_normal;

    public static int notification_action_background = com.netease.yunxin.kit.meeting.R.drawable.notification_action_background;

    public static int abc_textfield_search_material = com.netease.yunxin.kit.meeting.R.drawable.abc_textfield_search_material;

    public static int abc_action_bar_item_background_material = com.netease.yunxin.kit.meeting.R.drawable.abc_action_bar_item_background_material;

    public static int abc_ic_clear_material = com.netease.yunxin.kit.meeting.R.drawable.abc_ic_clear_material;

    public static int abc_list_selector_disabled_holo_light = com.netease.yunxin.kit.meeting.R.drawable.abc_list_selector_disabled_holo_light;

    public static int abc_list_selector_disabled_holo_dark = com.netease.yunxin.kit.meeting.R.drawable.abc_list_selector_disabled_holo_dark;

    public static int abc_scrubber_primary_mtrl_alpha = com.netease.yunxin.kit.meeting.R.drawable.abc_scrubber_primary_mtrl_alpha;

    public static int abc_seekbar_thumb_material = com.netease.yunxin.kit.meeting.R.drawable.abc_seekbar_thumb_material;

    public static int abc_control_background_material = com.netease.yunxin.kit.meeting.R.drawable.abc_control_background_material;

    public static int btn_radio_on_to_off_mtrl_animation = com.netease.yunxin.kit.meeting.R.drawable.btn_radio_on_to_off_mtrl_animation;

    public static int abc_ratingbar_small_material = com.netease.yunxin.kit.meeting.R.drawable.abc_ratingbar_small_material;

    public static int tooltip_frame_dark = com.netease.yunxin.kit.meeting.R.drawable.tooltip_frame_dark;

    public static int notification_template_icon_bg = com.netease.yunxin.kit.meeting.R.drawable.notification_template_icon_bg;

    public static int abc_btn_check_to_on_mtrl_000 = com.netease.yunxin.kit.meeting.R.drawable.abc_btn_check_to_on_mtrl_000;

    public static int abc_ic_menu_share_mtrl_alpha = com.netease.yunxin.kit.meeting.R.drawable.abc_ic_menu_share_mtrl_alpha;

    public static int abc_ic_menu_cut_mtrl_alpha = com.netease.yunxin.kit.meeting.R.drawable.abc_ic_menu_cut_mtrl_alpha;

    public static int abc_list_selector_holo_dark = com.netease.yunxin.kit.meeting.R.drawable.abc_list_selector_holo_dark;

    public static int abc_ab_share_pack_mtrl_alpha = com.netease.yunxin.kit.meeting.R.drawable.abc_ab_share_pack_mtrl_alpha;

    public static int abc_btn_colored_material = com.netease.yunxin.kit.meeting.R.drawable.abc_btn_colored_material;

    public static int abc_tab_indicator_material = com.netease.yunxin.kit.meeting.R.drawable.abc_tab_indicator_material;

    public static int tooltip_frame_light = com.netease.yunxin.kit.meeting.R.drawable.tooltip_frame_light;

    public static int abc_cab_background_internal_bg = com.netease.yunxin.kit.meeting.R.drawable.abc_cab_background_internal_bg;

    public static int abc_ic_arrow_drop_right_black_24dp = com.netease.yunxin.kit.meeting.R.drawable.abc_ic_arrow_drop_right_black_24dp;

    public static int abc_list_selector_holo_light = com.netease.yunxin.kit.meeting.R.drawable.abc_list_selector_holo_light;

    public static int abc_list_divider_mtrl_alpha = com.netease.yunxin.kit.meeting.R.drawable.abc_list_divider_mtrl_alpha;

    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = com.netease.yunxin.kit.meeting.R.drawable.btn_checkbox_unchecked_to_checked_mtrl_animation;

    public static int abc_dialog_material_background = com.netease.yunxin.kit.meeting.R.drawable.abc_dialog_material_background;

    public static int abc_cab_background_top_mtrl_alpha = com.netease.yunxin.kit.meeting.R.drawable.abc_cab_background_top_mtrl_alpha;

    public static int abc_menu_hardkey_panel_mtrl_mult = com.netease.yunxin.kit.meeting.R.drawable.abc_menu_hardkey_panel_mtrl_mult;

    public static int abc_textfield_search_activated_mtrl_alpha = com.netease.yunxin.kit.meeting.R.drawable.abc_textfield_search_activated_mtrl_alpha;

    public static int notification_bg = com.netease.yunxin.kit.meeting.R.drawable.notification_bg;

    public static int abc_seekbar_track_material = com.netease.yunxin.kit.meeting.R.drawable.abc_seekbar_track_material;

    public static int notification_bg_normal_pressed = com.netease.yunxin.kit.meeting.R.drawable.notification_bg_normal_pressed;

    public static int abc_btn_check_to_on_mtrl_015 = com.netease.yunxin.kit.meeting.R.drawable.abc_btn_check_to_on_mtrl_015;

    public static int abc_cab_background_top_material = com.netease.yunxin.kit.meeting.R.drawable.abc_cab_background_top_material;

    public static int btn_radio_off_mtrl = com.netease.yunxin.kit.meeting.R.drawable.btn_radio_off_mtrl;

    public static int notification_icon_background = com.netease.yunxin.kit.meeting.R.drawable.notification_icon_background;

    public static int abc_list_selector_background_transition_holo_light = com.netease.yunxin.kit.meeting.R.drawable.abc_list_selector_background_transition_holo_light;

    public static int notification_bg_low = com.netease.yunxin.kit.meeting.R.drawable.notification_bg_low;

    public static int abc_btn_radio_material_anim = com.netease.yunxin.kit.meeting.R.drawable.abc_btn_radio_material_anim;

    public static int btn_radio_off_to_on_mtrl_animation = com.netease.yunxin.kit.meeting.R.drawable.btn_radio_off_to_on_mtrl_animation;

    public static int abc_text_select_handle_middle_mtrl = com.netease.yunxin.kit.meeting.R.drawable.abc_text_select_handle_middle_mtrl;

    public static int abc_btn_radio_to_on_mtrl_015 = com.netease.yunxin.kit.meeting.R.drawable.abc_btn_radio_to_on_mtrl_015;

    public static int abc_textfield_default_mtrl_alpha = com.netease.yunxin.kit.meeting.R.drawable.abc_textfield_default_mtrl_alpha;

    public static int abc_list_divider_material = com.netease.yunxin.kit.meeting.R.drawable.abc_list_divider_material;

    public static int abc_list_pressed_holo_light = com.netease.yunxin.kit.meeting.R.drawable.abc_list_pressed_holo_light;

    public static int abc_list_focused_holo = com.netease.yunxin.kit.meeting.R.drawable.abc_list_focused_holo;

    public static int abc_btn_switch_to_on_mtrl_00012 = com.netease.yunxin.kit.meeting.R.drawable.abc_btn_switch_to_on_mtrl_00012;

    public static int abc_scrubber_control_off_mtrl_alpha = com.netease.yunxin.kit.meeting.R.drawable.abc_scrubber_control_off_mtrl_alpha;

    public static int abc_spinner_textfield_background_material = com.netease.yunxin.kit.meeting.R.drawable.abc_spinner_textfield_background_material;

    public static int abc_star_black_48dp = com.netease.yunxin.kit.meeting.R.drawable.abc_star_black_48dp;

    public static int abc_seekbar_tick_mark_material = com.netease.yunxin.kit.meeting.R.drawable.abc_seekbar_tick_mark_material;

    public static int abc_item_background_holo_dark = com.netease.yunxin.kit.meeting.R.drawable.abc_item_background_holo_dark;

    public static int abc_scrubber_control_to_pressed_mtrl_000 = com.netease.yunxin.kit.meeting.R.drawable.abc_scrubber_control_to_pressed_mtrl_000;

    public static int abc_ic_menu_selectall_mtrl_alpha = com.netease.yunxin.kit.meeting.R.drawable.abc_ic_menu_selectall_mtrl_alpha;

    public static int abc_text_cursor_material = com.netease.yunxin.kit.meeting.R.drawable.abc_text_cursor_material;

    public static int abc_ic_menu_paste_mtrl_am_alpha = com.netease.yunxin.kit.meeting.R.drawable.abc_ic_menu_paste_mtrl_am_alpha;

    public static int abc_textfield_activated_mtrl_alpha = com.netease.yunxin.kit.meeting.R.drawable.abc_textfield_activated_mtrl_alpha;

    public static int abc_list_selector_background_transition_holo_dark = com.netease.yunxin.kit.meeting.R.drawable.abc_list_selector_background_transition_holo_dark;

    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = com.netease.yunxin.kit.meeting.R.drawable.btn_checkbox_checked_to_unchecked_mtrl_animation;

    public static int abc_ic_menu_overflow_material = com.netease.yunxin.kit.meeting.R.drawable.abc_ic_menu_overflow_material;

    public static int notification_bg_normal = com.netease.yunxin.kit.meeting.R.drawable.notification_bg_normal;

    public static int abc_ratingbar_indicator_material = com.netease.yunxin.kit.meeting.R.drawable.abc_ratingbar_indicator_material;

    public static int btn_checkbox_checked_mtrl = com.netease.yunxin.kit.meeting.R.drawable.btn_checkbox_checked_mtrl;

    public static int test_level_drawable = com.netease.yunxin.kit.meeting.R.drawable.test_level_drawable;

    public static int abc_vector_test = com.netease.yunxin.kit.meeting.R.drawable.abc_vector_test;

    public static int notify_panel_notification_icon_bg = com.netease.yunxin.kit.meeting.R.drawable.notify_panel_notification_icon_bg;

    public static int abc_scrubber_control_to_pressed_mtrl_005 = com.netease.yunxin.kit.meeting.R.drawable.abc_scrubber_control_to_pressed_mtrl_005;

    public static int btn_checkbox_unchecked_mtrl = com.netease.yunxin.kit.meeting.R.drawable.btn_checkbox_unchecked_mtrl;

    public static int notification_template_icon_low_bg = com.netease.yunxin.kit.meeting.R.drawable.notification_template_icon_low_bg;

    public static int abc_switch_track_mtrl_alpha = com.netease.yunxin.kit.meeting.R.drawable.abc_switch_track_mtrl_alpha;

    private drawable() {}
  }
}
