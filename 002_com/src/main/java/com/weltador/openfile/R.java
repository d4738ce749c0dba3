package com.weltador.openfile;

public final class R {

    private R() {
    }
    public static final class animator {
        private animator() {
        }


        public static int fragment_close_exit = com.netease.yunxin.kit.meeting.R.animator.fragment_close_exit;
        public static int fragment_close_enter = com.netease.yunxin.kit.meeting.R.animator.fragment_close_enter;
        public static int fragment_open_exit = com.netease.yunxin.kit.meeting.R.animator.fragment_open_exit;
        public static int fragment_open_enter = com.netease.yunxin.kit.meeting.R.animator.fragment_open_enter;
        public static int fragment_fade_enter = com.netease.yunxin.kit.meeting.R.animator.fragment_fade_enter;
        public static int fragment_fade_exit = com.netease.yunxin.kit.meeting.R.animator.fragment_fade_exit;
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
    }
}
