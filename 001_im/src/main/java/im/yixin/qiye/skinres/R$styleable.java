/*
 * Maps custom view and theme attributes to the positions used when reading styled values. Each
 * int[] field lists attribute resource ids, and each int field whose name starts with that array's
 * name gives the position of one attribute inside that array. A TypedArray obtained with one of
 * these arrays is read with its matching index constants, so an array and its constants must
 * change together. The class carries only static constants, with no state or behaviour.
 */
package im.yixin.qiye.skinres;

public final class R$styleable {
    /**
     * Positions inside Banner, whose twelve ids these cover as 0 to 11; for example
     * Banner_is_auto_play = 7 selects Banner[7], the id 2130969085, so a TypedArray built from
     * Banner returns that attribute's value at index 7.
     */
    public static final int Banner_delay_time = 0;
    public static final int Banner_image_scale_type = 1;
    public static final int Banner_indicator_drawable_selected = 2;
    public static final int Banner_indicator_drawable_unselected = 3;
    public static final int Banner_indicator_height = 4;
    public static final int Banner_indicator_margin = 5;
    public static final int Banner_indicator_width = 6;
    public static final int Banner_is_auto_play = 7;
    public static final int Banner_title_background = 8;
    public static final int Banner_title_height = 9;
    public static final int Banner_title_textcolor = 10;
    public static final int Banner_title_textsize = 11;
    /**
     * CircleImageView has four ids for indices 0 to 3. The same small numbers recur in every
     * group, so an index is only meaningful with its own array: CircleImageView_civ_fill_color = 3
     * used on a Banner result would read Banner's fourth attribute instead.
     */
    public static final int CircleImageView_civ_border_color = 0;
    public static final int CircleImageView_civ_border_overlay = 1;
    public static final int CircleImageView_civ_border_width = 2;
    public static final int CircleImageView_civ_fill_color = 3;
    /**
     * Five positions for CircleView; CircleView_text = 4 is its last entry, 2130969744, well apart
     * numerically from the other four ids.
     */
    public static final int CircleView_circleColor = 0;
    public static final int CircleView_circleColorPressed = 1;
    public static final int CircleView_cv_textColor = 2;
    public static final int CircleView_cv_textSize = 3;
    public static final int CircleView_text = 4;
    /**
     * ClearableEditText and CustomTheme each have one id, so 0 is the only valid index for them.
     */
    public static final int ClearableEditText_close = 0;
    public static final int CustomTheme_gifViewStyle = 0;
    /**
     * FlowLayout is a four-entry array distinct from Flow_Layout and Flow_Layout_Layout below,
     * despite the similar names.
     */
    public static final int FlowLayout_horizontal_spacing = 0;
    public static final int FlowLayout_itemSpacing = 1;
    public static final int FlowLayout_lineSpacing = 2;
    public static final int FlowLayout_vertical_spacing = 3;
    /**
     * Flow_Layout_Layout and Flow_Layout are separate one-entry arrays, so both constants are 0
     * yet point into different arrays; using one with the other's result reads the other array's
     * attribute.
     */
    public static final int Flow_Layout_Layout_android_layout_gravity = 0;
    public static final int Flow_Layout_android_gravity = 0;
    /**
     * GifTextureView has two ids and GifView four, indexed separately even though both names start
     * with Gif.
     */
    public static final int GifTextureView_gifSource = 0;
    public static final int GifTextureView_isOpaque = 1;
    public static final int GifView_freezesAnimation = 0;
    public static final int GifView_gif = 1;
    public static final int GifView_loopCount = 2;
    public static final int GifView_paused = 3;
    /**
     * HitArea has two ids, at indices 0 and 1.
     */
    public static final int HitArea_ha_debug = 0;
    public static final int HitArea_ha_targetId = 1;
    /**
     * These indices do not follow name order: HorizontalListView lists its ids in ascending
     * numeric order (16842976, 16843049, 16843685, 2130968898), and the attributes take positions
     * in that order, so android_fadingEdgeLength is 0, android_divider 1,
     * android_requiresFadingEdge 2 and dividerWidth 3; reordering the array requires renumbering
     * these.
     */
    public static final int HorizontalListView_android_divider = 1;
    public static final int HorizontalListView_android_fadingEdgeLength = 0;
    public static final int HorizontalListView_android_requiresFadingEdge = 2;
    public static final int HorizontalListView_dividerWidth = 3;
    /**
     * ImageTextButton's thirteen ids run consecutively from 2130969086 to 2130969098, so each
     * index here equals the id minus 2130969086; ImageTextButton_itb_text_size = 12 reads
     * 2130969098.
     */
    public static final int ImageTextButton_itb_bg = 0;
    public static final int ImageTextButton_itb_bg_disabled = 1;
    public static final int ImageTextButton_itb_bg_pressed = 2;
    public static final int ImageTextButton_itb_drawable_bg = 3;
    public static final int ImageTextButton_itb_icon = 4;
    public static final int ImageTextButton_itb_icon_position = 5;
    public static final int ImageTextButton_itb_icon_size = 6;
    public static final int ImageTextButton_itb_icon_text_marggin = 7;
    public static final int ImageTextButton_itb_padding = 8;
    public static final int ImageTextButton_itb_radius = 9;
    public static final int ImageTextButton_itb_text = 10;
    public static final int ImageTextButton_itb_text_color = 11;
    public static final int ImageTextButton_itb_text_size = 12;
    /**
     * ImageViewEx has a single id, read at index 0.
     */
    public static final int ImageViewEx_exiv_default_image_res = 0;
    /**
     * LoadingView's five ids are spread out numerically, but indices 0 to 4 still follow their
     * ascending order, which here matches the alphabetical order of the names.
     */
    public static final int LoadingView_animation_speed = 0;
    public static final int LoadingView_left_ball_color = 1;
    public static final int LoadingView_need_animation = 2;
    public static final int LoadingView_radius = 3;
    public static final int LoadingView_right_ball_color = 4;
    /**
     * MaterialEditText has 31 consecutive ids from 2130969308 to 2130969338, so each index equals
     * its id minus 2130969308; MaterialEditText_met_helperText = 14 reads 2130969308 + 14 =
     * 2130969322, and any insertion into this range shifts every later index.
     */
    public static final int MaterialEditText_met_accentTypeface = 0;
    public static final int MaterialEditText_met_autoValidate = 1;
    public static final int MaterialEditText_met_baseColor = 2;
    public static final int MaterialEditText_met_bottomTextSize = 3;
    public static final int MaterialEditText_met_checkCharactersCountAtBeginning = 4;
    public static final int MaterialEditText_met_clearButton = 5;
    public static final int MaterialEditText_met_errorColor = 6;
    public static final int MaterialEditText_met_floatingLabel = 7;
    public static final int MaterialEditText_met_floatingLabelAlwaysShown = 8;
    public static final int MaterialEditText_met_floatingLabelAnimating = 9;
    public static final int MaterialEditText_met_floatingLabelPadding = 10;
    public static final int MaterialEditText_met_floatingLabelText = 11;
    public static final int MaterialEditText_met_floatingLabelTextColor = 12;
    public static final int MaterialEditText_met_floatingLabelTextSize = 13;
    public static final int MaterialEditText_met_helperText = 14;
    public static final int MaterialEditText_met_helperTextAlwaysShown = 15;
    public static final int MaterialEditText_met_helperTextColor = 16;
    public static final int MaterialEditText_met_hideUnderline = 17;
    public static final int MaterialEditText_met_iconLeft = 18;
    public static final int MaterialEditText_met_iconPadding = 19;
    public static final int MaterialEditText_met_iconRight = 20;
    public static final int MaterialEditText_met_maxCharacters = 21;
    public static final int MaterialEditText_met_minBottomTextLines = 22;
    public static final int MaterialEditText_met_minCharacters = 23;
    public static final int MaterialEditText_met_primaryColor = 24;
    public static final int MaterialEditText_met_singleLineEllipsis = 25;
    public static final int MaterialEditText_met_textColor = 26;
    public static final int MaterialEditText_met_textColorHint = 27;
    public static final int MaterialEditText_met_typeface = 28;
    public static final int MaterialEditText_met_underlineColor = 29;
    public static final int MaterialEditText_met_validateOnFocusLost = 30;
    /**
     * MyInput has five ids; MyInput_hint = 0 reads 2130969037 and MyInput_singleLine = 4 reads
     * 2130969592.
     */
    public static final int MyInput_hint = 0;
    public static final int MyInput_lineFocused = 1;
    public static final int MyInput_lineNormal = 2;
    public static final int MyInput_showLine = 3;
    public static final int MyInput_singleLine = 4;
    /**
     * NumberCaptcha covers six ids, at indices 0 to 5.
     */
    public static final int NumberCaptcha_captchaSize = 0;
    public static final int NumberCaptcha_cursorLineSize = 1;
    public static final int NumberCaptcha_digitRectColor = 2;
    public static final int NumberCaptcha_digitRectCorner = 3;
    public static final int NumberCaptcha_digitRectWidth = 4;
    public static final int NumberCaptcha_gapWidth = 5;
    /**
     * NumberPicker's first five ids are consecutive (2130969074 to 2130969078) and the rest jump,
     * so the id-minus-base shortcut that works for some groups fails here; NumberPicker_solidColor
     * = 8 reads 2130969600.
     */
    public static final int NumberPicker_internalLayout = 0;
    public static final int NumberPicker_internalMaxHeight = 1;
    public static final int NumberPicker_internalMaxWidth = 2;
    public static final int NumberPicker_internalMinHeight = 3;
    public static final int NumberPicker_internalMinWidth = 4;
    public static final int NumberPicker_selectionDivider = 5;
    public static final int NumberPicker_selectionDividerHeight = 6;
    public static final int NumberPicker_selectionDividersDistance = 7;
    public static final int NumberPicker_solidColor = 8;
    public static final int NumberPicker_virtualButtonPressedDrawable = 9;
    /**
     * PagerSlidingTabStrip's thirteen ids run from 2130969459 to 2130969471 without gaps, giving
     * indices 0 to 12.
     */
    public static final int PagerSlidingTabStrip_pstsCheckedTextColor = 0;
    public static final int PagerSlidingTabStrip_pstsDividerColor = 1;
    public static final int PagerSlidingTabStrip_pstsDividerPadding = 2;
    public static final int PagerSlidingTabStrip_pstsIndicatorColor = 3;
    public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 4;
    public static final int PagerSlidingTabStrip_pstsScrollOffset = 5;
    public static final int PagerSlidingTabStrip_pstsShouldExpand = 6;
    public static final int PagerSlidingTabStrip_pstsTabBackground = 7;
    public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 8;
    public static final int PagerSlidingTabStrip_pstsTextAllCaps = 9;
    public static final int PagerSlidingTabStrip_pstsUncheckedTextColor = 10;
    public static final int PagerSlidingTabStrip_pstsUnderlineColor = 11;
    public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 12;
    /**
     * PullToRefresh's 21 ids run from 2130969472 to 2130969492 without gaps; PullToRefresh_ptrMode
     * = 15 therefore reads 2130969472 + 15 = 2130969487.
     */
    public static final int PullToRefresh_ptrAdapterViewBackground = 0;
    public static final int PullToRefresh_ptrAnimationStyle = 1;
    public static final int PullToRefresh_ptrDrawable = 2;
    public static final int PullToRefresh_ptrDrawableBottom = 3;
    public static final int PullToRefresh_ptrDrawableEnd = 4;
    public static final int PullToRefresh_ptrDrawableStart = 5;
    public static final int PullToRefresh_ptrDrawableTop = 6;
    public static final int PullToRefresh_ptrHeaderBackground = 7;
    public static final int PullToRefresh_ptrHeaderBackgroundEnd = 8;
    public static final int PullToRefresh_ptrHeaderBackgroundStart = 9;
    public static final int PullToRefresh_ptrHeaderSubTextAppearance = 10;
    public static final int PullToRefresh_ptrHeaderSubTextColor = 11;
    public static final int PullToRefresh_ptrHeaderTextAppearance = 12;
    public static final int PullToRefresh_ptrHeaderTextColor = 13;
    public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
    public static final int PullToRefresh_ptrMode = 15;
    public static final int PullToRefresh_ptrOverScroll = 16;
    public static final int PullToRefresh_ptrRefreshableViewBackground = 17;
    public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 18;
    public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 19;
    public static final int PullToRefresh_ptrShowIndicator = 20;
    /**
     * SnsFeedResView has one id, at index 0.
     */
    public static final int SnsFeedResView_res_fade_in = 0;
    /**
     * SubsamplingScaleImageView has six widely spaced ids at indices 0 to 5;
     * SubsamplingScaleImageView_src = 3 reads 2130969610.
     */
    public static final int SubsamplingScaleImageView_assetName = 0;
    public static final int SubsamplingScaleImageView_panEnabled = 1;
    public static final int SubsamplingScaleImageView_quickScaleEnabled = 2;
    public static final int SubsamplingScaleImageView_src = 3;
    public static final int SubsamplingScaleImageView_tileBackgroundColor = 4;
    public static final int SubsamplingScaleImageView_zoomEnabled = 5;
    /**
     * SwipeMenuLayout has three ids; SwipeMenuLayout_swipeEnable = 2 reads the last, 2130969703.
     */
    public static final int SwipeMenuLayout_ios = 0;
    public static final int SwipeMenuLayout_leftSwipe = 1;
    public static final int SwipeMenuLayout_swipeEnable = 2;
    /**
     * TrigleLoadingView has a single id at index 0.
     */
    public static final int TrigleLoadingView_trigleColor = 0;
    /**
     * TwoTextView's six ids are consecutive from 2130969841, so TwoTextView_ttRightText = 3 reads
     * 2130969844.
     */
    public static final int TwoTextView_ttLeftText = 0;
    public static final int TwoTextView_ttLeftTextColor = 1;
    public static final int TwoTextView_ttLeftTextSize = 2;
    public static final int TwoTextView_ttRightText = 3;
    public static final int TwoTextView_ttRightTextColor = 4;
    public static final int TwoTextView_ttRightTextSize = 5;
    /**
     * Constants for yxs_cmn_dialog join the array name and the attribute name, which is why
     * yxs_cmn appears twice; they index only yxs_cmn_dialog, not yxs_cmn, although the names share
     * that prefix.
     */
    public static final int yxs_cmn_dialog_yxs_cmn_background_dialog = 0;
    public static final int yxs_cmn_dialog_yxs_cmn_background_edit_text = 1;
    public static final int yxs_cmn_dialog_yxs_cmn_background_popup_menu_item = 2;
    public static final int yxs_cmn_dialog_yxs_cmn_style_dialog_button_text = 3;
    public static final int yxs_cmn_dialog_yxs_cmn_style_dialog_custom_message_text = 4;
    public static final int yxs_cmn_dialog_yxs_cmn_style_dialog_list_view_divide = 5;
    public static final int yxs_cmn_dialog_yxs_cmn_style_dialog_message_extra_text = 6;
    public static final int yxs_cmn_dialog_yxs_cmn_style_dialog_message_text = 7;
    public static final int yxs_cmn_dialog_yxs_cmn_style_dialog_positive_button_text = 8;
    public static final int yxs_cmn_dialog_yxs_cmn_style_dialog_title_divide = 9;
    public static final int yxs_cmn_dialog_yxs_cmn_style_dialog_title_text = 10;
    /**
     * Nine positions in yxs_cmn; the last, yxs_cmn_yxs_sns_timeline_actionbar_background = 8,
     * belongs to this array even though its attribute part begins with yxs_sns rather than
     * yxs_cmn.
     */
    public static final int yxs_cmn_yxs_cmn_alpha = 0;
    public static final int yxs_cmn_yxs_cmn_global_bg = 1;
    public static final int yxs_cmn_yxs_cmn_lih_background = 2;
    public static final int yxs_cmn_yxs_cmn_lih_textColor = 3;
    public static final int yxs_cmn_yxs_cmn_textColor_list_item_text_primary = 4;
    public static final int yxs_cmn_yxs_cmn_textColor_list_item_text_primary_selector = 5;
    public static final int yxs_cmn_yxs_cmn_textColor_list_item_text_secondary = 6;
    public static final int yxs_cmn_yxs_cmn_textColor_white = 7;
    public static final int yxs_cmn_yxs_sns_timeline_actionbar_background = 8;
    /**
     * yxs_message holds seventeen consecutive ids from 2130969907 to 2130969923, so these indices
     * run 0 to 16 in step with them.
     */
    public static final int yxs_message_yxs_spec_chat_chatting_room_area_separator = 0;
    public static final int yxs_message_yxs_spec_chat_chatting_room_area_shadow = 1;
    public static final int yxs_message_yxs_spec_chat_chatting_room_textColor_admin = 2;
    public static final int yxs_message_yxs_spec_chat_chatting_room_textColor_normal = 3;
    public static final int yxs_message_yxs_spec_chat_image_quickly_send_background = 4;
    public static final int yxs_message_yxs_spec_chat_list_view_background_color = 5;
    public static final int yxs_message_yxs_spec_chat_new_message_line_color = 6;
    public static final int yxs_message_yxs_spec_chat_new_message_tip_background = 7;
    public static final int yxs_message_yxs_spec_chat_share_popup_window_background = 8;
    public static final int yxs_message_yxs_spec_chat_view_holder_grey = 9;
    public static final int yxs_message_yxs_spec_chat_view_holder_left_background_selector = 10;
    public static final int yxs_message_yxs_spec_chat_view_holder_left_border_background_selector = 11;
    public static final int yxs_message_yxs_spec_chat_view_holder_middle_background_selector = 12;
    public static final int yxs_message_yxs_spec_chat_view_holder_name_textcolor = 13;
    public static final int yxs_message_yxs_spec_chat_view_holder_right_background_selector = 14;
    public static final int yxs_message_yxs_spec_chat_view_holder_right_border_background_selector = 15;
    public static final int yxs_message_yxs_spec_chat_view_holder_tip_textcolor = 16;
    /**
     * Each array lists attribute ids in ascending numeric order, and its length equals the number
     * of index constants declared for it above; adding an attribute means inserting its id in
     * order and renumbering every later index of that group.
     */
    public static final int[] Banner = {2130968872, 2130969058, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969085, 2130969809, 2130969810, 2130969811, 2130969812};
    public static final int[] CircleImageView = {2130968757, 2130968758, 2130968759, 2130968760};
    public static final int[] CircleView = {2130968753, 2130968754, 2130968859, 2130968860, 2130969744};
    public static final int[] ClearableEditText = {2130968767};
    public static final int[] CustomTheme = {2130969020};
    public static final int[] FlowLayout = {2130969045, 2130969116, 2130969247, 2130969855};
    /**
     * The smaller ids in Flow_Layout, Flow_Layout_Layout and the first three of HorizontalListView
     * pair with the constants named android_, while the larger ids pair with the other names.
     */
    public static final int[] Flow_Layout = {16842927};
    public static final int[] Flow_Layout_Layout = {16842931};
    public static final int[] GifTextureView = {2130969019, 2130969082};
    public static final int[] GifView = {2130969014, 2130969018, 2130969266, 2130969419};
    public static final int[] HitArea = {2130969023, 2130969024};
    public static final int[] HorizontalListView = {16842976, 16843049, 16843685, 2130968898};
    public static final int[] ImageTextButton = {2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098};
    public static final int[] ImageViewEx = {2130968949};
    public static final int[] LoadingView = {2130968633, 2130969240, 2130969381, 2130969532, 2130969545};
    public static final int[] MaterialEditText = {2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338};
    public static final int[] MyInput = {2130969037, 2130969244, 2130969246, 2130969584, 2130969592};
    public static final int[] NumberCaptcha = {2130968709, 2130968848, 2130968886, 2130968887, 2130968888, 2130969016};
    public static final int[] NumberPicker = {2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969565, 2130969566, 2130969567, 2130969600, 2130969857};
    public static final int[] PagerSlidingTabStrip = {2130969459, 2130969460, 2130969461, 2130969462, 2130969463, 2130969464, 2130969465, 2130969466, 2130969467, 2130969468, 2130969469, 2130969470, 2130969471};
    public static final int[] PullToRefresh = {2130969472, 2130969473, 2130969474, 2130969475, 2130969476, 2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969485, 2130969486, 2130969487, 2130969488, 2130969489, 2130969490, 2130969491, 2130969492};
    public static final int[] SnsFeedResView = {2130969542};
    public static final int[] SubsamplingScaleImageView = {2130968640, 2130969408, 2130969530, 2130969610, 2130969793, 2130969924};
    public static final int[] SwipeMenuLayout = {2130969079, 2130969239, 2130969703};
    public static final int[] TrigleLoadingView = {2130969840};
    public static final int[] TwoTextView = {2130969841, 2130969842, 2130969843, 2130969844, 2130969845, 2130969846};
    /**
     * yxs_cmn and yxs_cmn_dialog interleave: yxs_cmn takes 2130969887 and 2130969891 to
     * 2130969893, yxs_cmn_dialog takes 2130969888 to 2130969890 and 2130969894 to 2130969901, and
     * yxs_cmn resumes at 2130969902, so neither array is a contiguous range.
     */
    public static final int[] yxs_cmn = {2130969887, 2130969891, 2130969892, 2130969893, 2130969902, 2130969903, 2130969904, 2130969905, 2130969906};
    public static final int[] yxs_cmn_dialog = {2130969888, 2130969889, 2130969890, 2130969894, 2130969895, 2130969896, 2130969897, 2130969898, 2130969899, 2130969900, 2130969901};
    public static final int[] yxs_message = {2130969907, 2130969908, 2130969909, 2130969910, 2130969911, 2130969912, 2130969913, 2130969914, 2130969915, 2130969916, 2130969917, 2130969918, 2130969919, 2130969920, 2130969921, 2130969922, 2130969923};

    /**
     * The private constructor keeps the class from being instantiated; only its static constants
     * are used.
     */
    private R$styleable() {
    }
}
