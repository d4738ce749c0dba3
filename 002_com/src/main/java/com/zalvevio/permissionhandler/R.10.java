package com.zalvevio.permissionhandler;

public final class R {

  public static final class styleable {
    public static int ActionBar_icon = com.netease.yunxin.kit.meeting.R.styleable.ActionBar_icon;
    public static int ActionBar_subtitleTextStyle = com.netease.yunxin.kit.meeting.R.styleable.ActionBar_subtitleTextStyle;
    public static int ActionBar_displayOptions = com.netease.yunxin.kit.meeting.R.styleable.ActionBar_displayOptions;
    public static int ActionBarLayout_android_layout_gravity = com.netease.yunxin.kit.meeting.R.styleable.ActionBarLayout_android_layout_gravity;
    public static int ActivityChooserView_expandActivityOverflowButtonDrawable = com.netease.yunxin.kit.meeting.R.styleable.ActivityChooserView_expandActivityOverflowButtonDrawable;
    public static int AnimatedStateListDrawableItem_android_drawable = com.netease.yunxin.kit.meeting.R.styleable.AnimatedStateListDrawableItem_android_drawable;
    public static int AnimatedStateListDrawableTransition_android_drawable = com.netease.yunxin.kit.meeting.R.styleable.AnimatedStateListDrawableTransition_android_drawable;
    public static int AppCompatTextHelper_android_drawableLeft = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextHelper_android_drawableLeft;
    public static int AppCompatTextHelper_android_drawableEnd = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextHelper_android_drawableEnd;
    public static int AppCompatTextView_emojiCompatEnabled = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTextView_emojiCompatEnabled;
    public static int AppCompatSeekBar_tickMark = com.netease.yunxin.kit.meeting.R.styleable.AppCompatSeekBar_tickMark;
    public static int AppCompatTheme_actionModeShareDrawable = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionModeShareDrawable;
    public static int AppCompatTheme_actionDropDownStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionDropDownStyle;
    public static int AppCompatTheme_actionBarItemBackground = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionBarItemBackground;
    public static int AppCompatTheme_actionBarTabTextStyle = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_actionBarTabTextStyle;
    public static int AppCompatTheme_windowActionBarOverlay = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_windowActionBarOverlay;
    public static int AppCompatTheme_colorBackgroundFloating = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_colorBackgroundFloating;
    public static int AppCompatTheme_colorError = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_colorError;
    public static int AppCompatTheme_dialogCornerRadius = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_dialogCornerRadius;
    public static int AppCompatTheme_alertDialogTheme = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_alertDialogTheme;
    public static int AppCompatTheme_listPreferredItemPaddingLeft = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_listPreferredItemPaddingLeft;
    public static int AppCompatTheme_textAppearanceListItemSecondary = com.netease.yunxin.kit.meeting.R.styleable.AppCompatTheme_textAppearanceListItemSecondary;
    public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = com.netease.yunxin.kit.meeting.R.styleable.CoordinatorLayout_Layout_layout_dodgeInsetEdges;
    public static int CheckedTextView_checkMarkTint = com.netease.yunxin.kit.meeting.R.styleable.CheckedTextView_checkMarkTint;
    public static int DrawerArrowToggle_drawableSize = com.netease.yunxin.kit.meeting.R.styleable.DrawerArrowToggle_drawableSize;
    public static int FontFamily_fontProviderPackage = com.netease.yunxin.kit.meeting.R.styleable.FontFamily_fontProviderPackage;
    public static int FragmentContainerView_android_tag = com.netease.yunxin.kit.meeting.R.styleable.FragmentContainerView_android_tag;
    public static int[] FragmentContainerView = com.netease.yunxin.kit.meeting.R.styleable.FragmentContainerView;
    public static int FontFamilyFont_font = com.netease.yunxin.kit.meeting.R.styleable.FontFamilyFont_font;
    public static int GradientColor_android_startY = com.netease.yunxin.kit.meeting.R.styleable.GradientColor_android_startY;
    public static int GradientColor_android_startColor = com.netease.yunxin.kit.meeting.R.styleable.GradientColor_android_startColor;
    public static int LinearLayoutCompat_android_gravity = com.netease.yunxin.kit.meeting.R.styleable.LinearLayoutCompat_android_gravity;
    public static int MenuItem_android_id = com.netease.yunxin.kit.meeting.R.styleable.MenuItem_android_id;
    public static int MenuItem_android_title = com.netease.yunxin.kit.meeting.R.styleable.MenuItem_android_title;
    public static int StateListDrawable_android_exitFadeDuration = com.netease.yunxin.kit.meeting.R.styleable.StateListDrawable_android_exitFadeDuration;
    public static int SwitchCompat_android_textOn = com.netease.yunxin.kit.meeting.R.styleable.SwitchCompat_android_textOn;
    public static int SplitPairFilter_secondaryActivityAction = com.netease.yunxin.kit.meeting.R.styleable.SplitPairFilter_secondaryActivityAction;
    public static int SplitPairRule_splitLayoutDirection = com.netease.yunxin.kit.meeting.R.styleable.SplitPairRule_splitLayoutDirection;
    public static int SplitPlaceholderRule_splitMinSmallestWidth = com.netease.yunxin.kit.meeting.R.styleable.SplitPlaceholderRule_splitMinSmallestWidth;
    public static int SearchView_queryBackground = com.netease.yunxin.kit.meeting.R.styleable.SearchView_queryBackground;
    public static int TextAppearance_android_typeface = com.netease.yunxin.kit.meeting.R.styleable.TextAppearance_android_typeface;
    public static int Toolbar_collapseIcon = com.netease.yunxin.kit.meeting.R.styleable.Toolbar_collapseIcon;
    public static int Toolbar_titleMarginEnd = com.netease.yunxin.kit.meeting.R.styleable.Toolbar_titleMarginEnd;
    public static int ViewStubCompat_android_layout = com.netease.yunxin.kit.meeting.R.styleable.ViewStubCompat_android_layout;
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
    public static int search_menu_title = com.netease.yunxin.kit.meeting.R.string.search_menu_title;
    public static int status_bar_notification_info_overflow = com.netease.yunxin.kit.meeting.R.string.status_bar_notification_info_overflow;
    public static int ssl_error_title = com.netease.yunxin.kit.meeting.R.string.ssl_error_title;
    public static int roomkit_net_error = com.netease.yunxin.kit.meeting.R.string.roomkit_net_error;

    private string() {}
  }

  public static final class color {
    public static int error_color_material_dark = com.netease.yunxin.kit.meeting.R.color.error_color_material_dark;
    public static int error_color_material_light = com.netease.yunxin.kit.meeting.R.color.error_color_material_light;
    public static int notification_action_color_filter = com.netease.yunxin.kit.meeting.R.color.notification_action_color_filter;
    public static int notification_icon_bg_color = com.netease.yunxin.kit.meeting.R.color.notification_icon_bg_color;
    public static int ripple_material_light = com.netease.yunxin.kit.meeting.R.color.ripple_material_light;
    public static int secondary_text_default_material_light = com.netease.yunxin.kit.meeting.R.color.secondary_text_default_material_light;
    public static int primary_dark_material_light = com.netease.yunxin.kit.meeting.R.color.primary_dark_material_light;
    public static int primary_text_disabled_material_light = com.netease.yunxin.kit.meeting.R.color.primary_text_disabled_material_light;
    public static int androidx_core_ripple_material_light = com.netease.yunxin.kit.meeting.R.color.androidx_core_ripple_material_light;
    public static int abc_background_cache_hint_selector_material_light = com.netease.yunxin.kit.meeting.R.color.abc_background_cache_hint_selector_material_light;
    public static int background_floating_material_dark = com.netease.yunxin.kit.meeting.R.color.background_floating_material_dark;
    public static int secondary_text_default_material_dark = com.netease.yunxin.kit.meeting.R.color.secondary_text_default_material_dark;
    public static int switch_thumb_normal_material_light = com.netease.yunxin.kit.meeting.R.color.switch_thumb_normal_material_light;
    public static int foreground_material_dark = com.netease.yunxin.kit.meeting.R.color.foreground_material_dark;
    public static int dim_foreground_material_light = com.netease.yunxin.kit.meeting.R.color.dim_foreground_material_light;
    public static int bright_foreground_disabled_material_light = com.netease.yunxin.kit.meeting.R.color.bright_foreground_disabled_material_light;
    public static int abc_search_url_text_normal = com.netease.yunxin.kit.meeting.R.color.abc_search_url_text_normal;
    public static int material_deep_teal_200 = com.netease.yunxin.kit.meeting.R.color.material_deep_teal_200;
    public static int material_blue_grey_900 = com.netease.yunxin.kit.meeting.R.color.material_blue_grey_900;
    public static int abc_search_url_text_pressed = com.netease.yunxin.kit.meeting.R.color.abc_search_url_text_pressed;
    public static int bright_foreground_inverse_material_dark = com.netease.yunxin.kit.meeting.R.color.bright_foreground_inverse_material_dark;
    public static int material_grey_850 = com.netease.yunxin.kit.meeting.R.color.material_grey_850;
    public static int background_material_light = com.netease.yunxin.kit.meeting.R.color.background_material_light;
    public static int abc_primary_text_disable_only_material_light = com.netease.yunxin.kit.meeting.R.color.abc_primary_text_disable_only_material_light;
    public static int button_material_light = com.netease.yunxin.kit.meeting.R.color.button_material_light;
    public static int material_grey_300 = com.netease.yunxin.kit.meeting.R.color.material_grey_300;
    public static int dim_foreground_material_dark = com.netease.yunxin.kit.meeting.R.color.dim_foreground_material_dark;
    public static int tooltip_background_dark = com.netease.yunxin.kit.meeting.R.color.tooltip_background_dark;
    public static int abc_hint_foreground_material_dark = com.netease.yunxin.kit.meeting.R.color.abc_hint_foreground_material_dark;
    public static int abc_hint_foreground_material_light = com.netease.yunxin.kit.meeting.R.color.abc_hint_foreground_material_light;
    public static int secondary_text_disabled_material_light = com.netease.yunxin.kit.meeting.R.color.secondary_text_disabled_material_light;
    public static int primary_text_default_material_dark = com.netease.yunxin.kit.meeting.R.color.primary_text_default_material_dark;
    public static int abc_tint_seek_thumb = com.netease.yunxin.kit.meeting.R.color.abc_tint_seek_thumb;
    public static int material_grey_600 = com.netease.yunxin.kit.meeting.R.color.material_grey_600;
    public static int abc_search_url_text_selected = com.netease.yunxin.kit.meeting.R.color.abc_search_url_text_selected;
    public static int abc_background_cache_hint_selector_material_dark = com.netease.yunxin.kit.meeting.R.color.abc_background_cache_hint_selector_material_dark;
    public static int background_material_dark = com.netease.yunxin.kit.meeting.R.color.background_material_dark;
    public static int primary_dark_material_dark = com.netease.yunxin.kit.meeting.R.color.primary_dark_material_dark;
    public static int notification_material_background_media_default_color = com.netease.yunxin.kit.meeting.R.color.notification_material_background_media_default_color;
    public static int switch_thumb_material_light = com.netease.yunxin.kit.meeting.R.color.switch_thumb_material_light;
    public static int material_grey_100 = com.netease.yunxin.kit.meeting.R.color.material_grey_100;
    public static int material_grey_50 = com.netease.yunxin.kit.meeting.R.color.material_grey_50;
    public static int abc_decor_view_status_guard = com.netease.yunxin.kit.meeting.R.color.abc_decor_view_status_guard;
    public static int bright_foreground_material_light = com.netease.yunxin.kit.meeting.R.color.bright_foreground_material_light;
    public static int abc_tint_spinner = com.netease.yunxin.kit.meeting.R.color.abc_tint_spinner;
    public static int material_blue_grey_950 = com.netease.yunxin.kit.meeting.R.color.material_blue_grey_950;
    public static int material_grey_900 = com.netease.yunxin.kit.meeting.R.color.material_grey_900;
    public static int ripple_material_dark = com.netease.yunxin.kit.meeting.R.color.ripple_material_dark;
    public static int bright_foreground_inverse_material_light = com.netease.yunxin.kit.meeting.R.color.bright_foreground_inverse_material_light;
    public static int abc_primary_text_material_dark = com.netease.yunxin.kit.meeting.R.color.abc_primary_text_material_dark;
    public static int switch_thumb_disabled_material_light = com.netease.yunxin.kit.meeting.R.color.switch_thumb_disabled_material_light;
    public static int accent_material_dark = com.netease.yunxin.kit.meeting.R.color.accent_material_dark;
    public static int bright_foreground_disabled_material_dark = com.netease.yunxin.kit.meeting.R.color.bright_foreground_disabled_material_dark;
    public static int button_material_dark = com.netease.yunxin.kit.meeting.R.color.button_material_dark;
    public static int switch_thumb_disabled_material_dark = com.netease.yunxin.kit.meeting.R.color.switch_thumb_disabled_material_dark;
    public static int abc_btn_colored_text_material = com.netease.yunxin.kit.meeting.R.color.abc_btn_colored_text_material;
    public static int primary_text_default_material_light = com.netease.yunxin.kit.meeting.R.color.primary_text_default_material_light;
    public static int highlighted_text_material_light = com.netease.yunxin.kit.meeting.R.color.highlighted_text_material_light;
    public static int androidx_core_secondary_text_default_material_light = com.netease.yunxin.kit.meeting.R.color.androidx_core_secondary_text_default_material_light;
    public static int background_floating_material_light = com.netease.yunxin.kit.meeting.R.color.background_floating_material_light;
    public static int abc_decor_view_status_guard_light = com.netease.yunxin.kit.meeting.R.color.abc_decor_view_status_guard_light;
    public static int abc_primary_text_material_light = com.netease.yunxin.kit.meeting.R.color.abc_primary_text_material_light;
    public static int dim_foreground_disabled_material_dark = com.netease.yunxin.kit.meeting.R.color.dim_foreground_disabled_material_dark;
    public static int abc_tint_btn_checkable = com.netease.yunxin.kit.meeting.R.color.abc_tint_btn_checkable;
    public static int abc_tint_switch_track = com.netease.yunxin.kit.meeting.R.color.abc_tint_switch_track;
    public static int material_grey_800 = com.netease.yunxin.kit.meeting.R.color.material_grey_800;
    public static int abc_secondary_text_material_light = com.netease.yunxin.kit.meeting.R.color.abc_secondary_text_material_light;
    public static int abc_tint_edittext = com.netease.yunxin.kit.meeting.R.color.abc_tint_edittext;
    public static int abc_btn_colored_borderless_text_material = com.netease.yunxin.kit.meeting.R.color.abc_btn_colored_borderless_text_material;
    public static int abc_search_url_text = com.netease.yunxin.kit.meeting.R.color.abc_search_url_text;
    public static int abc_tint_default = com.netease.yunxin.kit.meeting.R.color.abc_tint_default;
    public static int abc_primary_text_disable_only_material_dark = com.netease.yunxin.kit.meeting.R.color.abc_primary_text_disable_only_material_dark;
    public static int accent_material_light = com.netease.yunxin.kit.meeting.R.color.accent_material_light;
    public static int primary_material_dark = com.netease.yunxin.kit.meeting.R.color.primary_material_dark;
    public static int foreground_material_light = com.netease.yunxin.kit.meeting.R.color.foreground_material_light;
    public static int abc_secondary_text_material_dark = com.netease.yunxin.kit.meeting.R.color.abc_secondary_text_material_dark;
    public static int primary_material_light = com.netease.yunxin.kit.meeting.R.color.primary_material_light;
    public static int primary_text_disabled_material_dark = com.netease.yunxin.kit.meeting.R.color.primary_text_disabled_material_dark;
    public static int secondary_text_disabled_material_dark = com.netease.yunxin.kit.meeting.R.color.secondary_text_disabled_material_dark;
    public static int tooltip_background_light = com.netease.yunxin.kit.meeting.R.color.tooltip_background_light;
    public static int switch_thumb_material_dark = com.netease.yunxin.kit.meeting.R.color.switch_thumb_material_dark;
    public static int dim_foreground_disabled_material_light = com.netease.yunxin.kit.meeting.R.color.dim_foreground_disabled_material_light;
    public static int highlighted_text_material_dark = com.netease.yunxin.kit.meeting.R.color.highlighted_text_material_dark;
    public static int material_deep_teal_500 = com.netease.yunxin.kit.meeting.R.color.material_deep_teal_500;
    public static int switch_thumb_normal_material_dark = com.netease.yunxin.kit.meeting.R.color.switch_thumb_normal_material_dark;
    public static int material_blue_grey_800 = com.netease.yunxin.kit.meeting.R.color.material_blue_grey_800;
    public static int bright_foreground_material_dark = com.netease.yunxin.kit.meeting.R.color.bright_foreground_material_dark;
    public static int abc_color_highlight_material = com.netease.yunxin.kit.meeting.R.color.abc_color_highlight_material;

    private color() {}
  }
}
