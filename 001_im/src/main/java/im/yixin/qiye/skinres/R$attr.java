/*
 * Maps each named entry to a distinct int constant that callers read as R$attr.<field>; there is
 * no logic, and the private constructor means no instance is ever made. Values rise strictly from
 * top to bottom, in step with the ASCII order of the names, so an uppercase letter sorts before an
 * underscore. Fields sharing a prefix such as civ_, itb_, met_, psts, ptr, tt or yxs_ sit in
 * unbroken runs of consecutive values, while neighbours with unrelated names often jump apart.
 * Every initializer is a compile-time constant, so using classes embed the number and must be
 * rebuilt after any value here changes.
 */
package im.yixin.qiye.skinres;

public final class R$attr {

	/**
	 * Lowest value in this class; the next field, assetName, is 7 higher at 2130968640, so a value
	 * is not a simple index of the field's position.
	 */
	public static final int animation_speed = 2130968633;

	public static final int assetName = 2130968640;

	public static final int captchaSize = 2130968709;

	/**
	 * circleColor and circleColorPressed take 2130968753 and 2130968754, and the civ_ fields
	 * resume two numbers later at 2130968757.
	 */
	public static final int circleColor = 2130968753;

	public static final int circleColorPressed = 2130968754;

	/**
	 * The civ_ group holds four consecutive values, 2130968757 through 2130968760, in the order
	 * border_color, border_overlay, border_width, fill_color that ASCII sorting gives.
	 */
	public static final int civ_border_color = 2130968757;

	public static final int civ_border_overlay = 2130968758;

	public static final int civ_border_width = 2130968759;

	public static final int civ_fill_color = 2130968760;

	/**
	 * After close at 2130968767 the next value, for cursorLineSize, is 2130968848, a jump of 81.
	 */
	public static final int close = 2130968767;

	public static final int cursorLineSize = 2130968848;

	/**
	 * cv_textColor and cv_textSize are adjacent values, 2130968859 and 2130968860.
	 */
	public static final int cv_textColor = 2130968859;

	public static final int cv_textSize = 2130968860;

	public static final int delay_time = 2130968872;

	/**
	 * digitRectColor, digitRectCorner and digitRectWidth run from 2130968886 to 2130968888 with no
	 * gap.
	 */
	public static final int digitRectColor = 2130968886;

	public static final int digitRectCorner = 2130968887;

	public static final int digitRectWidth = 2130968888;

	public static final int dividerWidth = 2130968898;

	public static final int exiv_default_image_res = 2130968949;

	public static final int freezesAnimation = 2130969014;

	public static final int gapWidth = 2130969016;

	/**
	 * gif, gifSource and gifViewStyle are consecutive, 2130969018 to 2130969020, because a name
	 * sorts before any longer name it is a prefix of.
	 */
	public static final int gif = 2130969018;

	public static final int gifSource = 2130969019;

	public static final int gifViewStyle = 2130969020;

	/**
	 * The ha_ pair takes 2130969023 and 2130969024.
	 */
	public static final int ha_debug = 2130969023;

	public static final int ha_targetId = 2130969024;

	public static final int hint = 2130969037;

	public static final int horizontal_spacing = 2130969045;

	public static final int image_scale_type = 2130969058;

	/**
	 * Five indicator_ fields fill 2130969066 through 2130969070; the internal fields follow from
	 * 2130969074 to 2130969078, with ios directly after at 2130969079.
	 */
	public static final int indicator_drawable_selected = 2130969066;

	public static final int indicator_drawable_unselected = 2130969067;

	public static final int indicator_height = 2130969068;

	public static final int indicator_margin = 2130969069;

	public static final int indicator_width = 2130969070;

	public static final int internalLayout = 2130969074;

	public static final int internalMaxHeight = 2130969075;

	public static final int internalMaxWidth = 2130969076;

	public static final int internalMinHeight = 2130969077;

	public static final int internalMinWidth = 2130969078;

	public static final int ios = 2130969079;

	/**
	 * isOpaque at 2130969082 precedes is_auto_play at 2130969085 since uppercase O sorts below
	 * underscore in ASCII; the same rule puts leftSwipe before left_ball_color further down.
	 */
	public static final int isOpaque = 2130969082;

	public static final int is_auto_play = 2130969085;

	/**
	 * The thirteen itb_ fields occupy 2130969086 to 2130969098 without a break.
	 */
	public static final int itb_bg = 2130969086;

	public static final int itb_bg_disabled = 2130969087;

	public static final int itb_bg_pressed = 2130969088;

	public static final int itb_drawable_bg = 2130969089;

	public static final int itb_icon = 2130969090;

	public static final int itb_icon_position = 2130969091;

	public static final int itb_icon_size = 2130969092;

	public static final int itb_icon_text_marggin = 2130969093;

	public static final int itb_padding = 2130969094;

	public static final int itb_radius = 2130969095;

	public static final int itb_text = 2130969096;

	public static final int itb_text_color = 2130969097;

	public static final int itb_text_size = 2130969098;

	/**
	 * From itb_text_size at 2130969098 to this field at 2130969239 the value jumps by 141, the
	 * largest step between neighbouring fields in this class.
	 */
	public static final int leftSwipe = 2130969239;

	public static final int left_ball_color = 2130969240;

	/**
	 * lineFocused is 2130969244 and lineNormal 2130969246, so even adjacent fields can be two
	 * apart.
	 */
	public static final int lineFocused = 2130969244;

	public static final int lineNormal = 2130969246;

	/**
	 * The met_ group is the longest unbroken run here: 31 fields with values 2130969308 through
	 * 2130969338, one per field in name order.
	 */
	public static final int met_accentTypeface = 2130969308;

	public static final int met_autoValidate = 2130969309;

	public static final int met_baseColor = 2130969310;

	public static final int met_bottomTextSize = 2130969311;

	public static final int met_checkCharactersCountAtBeginning = 2130969312;

	public static final int met_clearButton = 2130969313;

	public static final int met_errorColor = 2130969314;

	public static final int met_floatingLabel = 2130969315;

	public static final int met_floatingLabelAlwaysShown = 2130969316;

	public static final int met_floatingLabelAnimating = 2130969317;

	public static final int met_floatingLabelPadding = 2130969318;

	public static final int met_floatingLabelText = 2130969319;

	public static final int met_floatingLabelTextColor = 2130969320;

	public static final int met_floatingLabelTextSize = 2130969321;

	public static final int met_helperText = 2130969322;

	public static final int met_helperTextAlwaysShown = 2130969323;

	public static final int met_helperTextColor = 2130969324;

	public static final int met_hideUnderline = 2130969325;

	public static final int met_iconLeft = 2130969326;

	public static final int met_iconPadding = 2130969327;

	public static final int met_iconRight = 2130969328;

	public static final int met_maxCharacters = 2130969329;

	public static final int met_minBottomTextLines = 2130969330;

	public static final int met_minCharacters = 2130969331;

	public static final int met_primaryColor = 2130969332;

	public static final int met_singleLineEllipsis = 2130969333;

	public static final int met_textColor = 2130969334;

	public static final int met_textColorHint = 2130969335;

	public static final int met_typeface = 2130969336;

	public static final int met_underlineColor = 2130969337;

	public static final int met_validateOnFocusLost = 2130969338;

	public static final int need_animation = 2130969381;

	public static final int numberPickerStyle = 2130969388;

	public static final int panEnabled = 2130969408;

	public static final int paused = 2130969419;

	/**
	 * The 13 psts fields, 2130969459 to 2130969471, are followed at once by the 21 ptr fields,
	 * 2130969472 to 2130969492, giving 34 consecutive values.
	 */
	public static final int pstsCheckedTextColor = 2130969459;

	public static final int pstsDividerColor = 2130969460;

	public static final int pstsDividerPadding = 2130969461;

	public static final int pstsIndicatorColor = 2130969462;

	public static final int pstsIndicatorHeight = 2130969463;

	public static final int pstsScrollOffset = 2130969464;

	public static final int pstsShouldExpand = 2130969465;

	public static final int pstsTabBackground = 2130969466;

	public static final int pstsTabPaddingLeftRight = 2130969467;

	public static final int pstsTextAllCaps = 2130969468;

	public static final int pstsUncheckedTextColor = 2130969469;

	public static final int pstsUnderlineColor = 2130969470;

	public static final int pstsUnderlineHeight = 2130969471;

	public static final int ptrAdapterViewBackground = 2130969472;

	public static final int ptrAnimationStyle = 2130969473;

	/**
	 * ptrDrawable precedes ptrDrawableBottom, End, Start and Top because a name sorts before the
	 * longer names that extend it.
	 */
	public static final int ptrDrawable = 2130969474;

	public static final int ptrDrawableBottom = 2130969475;

	public static final int ptrDrawableEnd = 2130969476;

	public static final int ptrDrawableStart = 2130969477;

	public static final int ptrDrawableTop = 2130969478;

	public static final int ptrHeaderBackground = 2130969479;

	public static final int ptrHeaderBackgroundEnd = 2130969480;

	public static final int ptrHeaderBackgroundStart = 2130969481;

	public static final int ptrHeaderSubTextAppearance = 2130969482;

	public static final int ptrHeaderSubTextColor = 2130969483;

	public static final int ptrHeaderTextAppearance = 2130969484;

	public static final int ptrHeaderTextColor = 2130969485;

	public static final int ptrListViewExtrasEnabled = 2130969486;

	public static final int ptrMode = 2130969487;

	public static final int ptrOverScroll = 2130969488;

	public static final int ptrRefreshableViewBackground = 2130969489;

	public static final int ptrRotateDrawableWhilePulling = 2130969490;

	public static final int ptrScrollingWhileRefreshingEnabled = 2130969491;

	public static final int ptrShowIndicator = 2130969492;

	public static final int quickScaleEnabled = 2130969530;

	public static final int radius = 2130969532;

	public static final int res_fade_in = 2130969542;

	public static final int right_ball_color = 2130969545;

	/**
	 * selectionDivider, selectionDividerHeight and selectionDividersDistance take 2130969565 to
	 * 2130969567; Height comes before sDistance because uppercase H sorts below lowercase s.
	 */
	public static final int selectionDivider = 2130969565;

	public static final int selectionDividerHeight = 2130969566;

	public static final int selectionDividersDistance = 2130969567;

	public static final int showLine = 2130969584;

	public static final int singleLine = 2130969592;

	public static final int solidColor = 2130969600;

	public static final int src = 2130969610;

	/**
	 * swipeEnable at 2130969703 is 93 above src at 2130969610.
	 */
	public static final int swipeEnable = 2130969703;

	public static final int text = 2130969744;

	public static final int tileBackgroundColor = 2130969793;

	/**
	 * The four title_ fields run from 2130969809 to 2130969812.
	 */
	public static final int title_background = 2130969809;

	public static final int title_height = 2130969810;

	public static final int title_textcolor = 2130969811;

	public static final int title_textsize = 2130969812;

	/**
	 * trigleColor at 2130969840 and the six tt fields at 2130969841 to 2130969846 form one run of
	 * seven values, with the Left entries before the Right ones.
	 */
	public static final int trigleColor = 2130969840;

	public static final int ttLeftText = 2130969841;

	public static final int ttLeftTextColor = 2130969842;

	public static final int ttLeftTextSize = 2130969843;

	public static final int ttRightText = 2130969844;

	public static final int ttRightTextColor = 2130969845;

	public static final int ttRightTextSize = 2130969846;

	public static final int vertical_spacing = 2130969855;

	public static final int virtualButtonPressedDrawable = 2130969857;

	/**
	 * From here to the end every value is consecutive: 19 yxs_cmn_ fields from 2130969887 to
	 * 2130969905, yxs_sns_timeline_actionbar_background, 17 yxs_spec_chat_ fields from 2130969907
	 * to 2130969923 and zoomEnabled, 38 values in all.
	 */
	public static final int yxs_cmn_alpha = 2130969887;

	public static final int yxs_cmn_background_dialog = 2130969888;

	public static final int yxs_cmn_background_edit_text = 2130969889;

	public static final int yxs_cmn_background_popup_menu_item = 2130969890;

	public static final int yxs_cmn_global_bg = 2130969891;

	public static final int yxs_cmn_lih_background = 2130969892;

	public static final int yxs_cmn_lih_textColor = 2130969893;

	public static final int yxs_cmn_style_dialog_button_text = 2130969894;

	public static final int yxs_cmn_style_dialog_custom_message_text = 2130969895;

	public static final int yxs_cmn_style_dialog_list_view_divide = 2130969896;

	public static final int yxs_cmn_style_dialog_message_extra_text = 2130969897;

	public static final int yxs_cmn_style_dialog_message_text = 2130969898;

	public static final int yxs_cmn_style_dialog_positive_button_text = 2130969899;

	public static final int yxs_cmn_style_dialog_title_divide = 2130969900;

	public static final int yxs_cmn_style_dialog_title_text = 2130969901;

	public static final int yxs_cmn_textColor_list_item_text_primary = 2130969902;

	public static final int yxs_cmn_textColor_list_item_text_primary_selector = 2130969903;

	public static final int yxs_cmn_textColor_list_item_text_secondary = 2130969904;

	public static final int yxs_cmn_textColor_white = 2130969905;

	public static final int yxs_sns_timeline_actionbar_background = 2130969906;

	public static final int yxs_spec_chat_chatting_room_area_separator = 2130969907;

	public static final int yxs_spec_chat_chatting_room_area_shadow = 2130969908;

	public static final int yxs_spec_chat_chatting_room_textColor_admin = 2130969909;

	public static final int yxs_spec_chat_chatting_room_textColor_normal = 2130969910;

	public static final int yxs_spec_chat_image_quickly_send_background = 2130969911;

	public static final int yxs_spec_chat_list_view_background_color = 2130969912;

	public static final int yxs_spec_chat_new_message_line_color = 2130969913;

	public static final int yxs_spec_chat_new_message_tip_background = 2130969914;

	public static final int yxs_spec_chat_share_popup_window_background = 2130969915;

	public static final int yxs_spec_chat_view_holder_grey = 2130969916;

	public static final int yxs_spec_chat_view_holder_left_background_selector = 2130969917;

	public static final int yxs_spec_chat_view_holder_left_border_background_selector = 2130969918;

	public static final int yxs_spec_chat_view_holder_middle_background_selector = 2130969919;

	public static final int yxs_spec_chat_view_holder_name_textcolor = 2130969920;

	public static final int yxs_spec_chat_view_holder_right_background_selector = 2130969921;

	public static final int yxs_spec_chat_view_holder_right_border_background_selector = 2130969922;

	public static final int yxs_spec_chat_view_holder_tip_textcolor = 2130969923;

	/**
	 * Highest value in this class; the span from animation_speed is 1291 numbers yet holds far
	 * fewer fields, so values are not positions in the list.
	 */
	public static final int zoomEnabled = 2130969924;

	/**
	 * Private and empty, so no code outside this class can create an instance; with the class also
	 * final, its static constants are the only thing it offers.
	 */
	private R$attr() {
	}
}
