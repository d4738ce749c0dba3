package com.weltador.openfile;

// The nested id and style holders re-expose constants from the meeting module's resource class.
public final class R {

   public static final class id {
        public static int action_bar;

        public static int action_bar_activity_content;

        public static int action_bar_container;

        public static int action_bar_root;

        public static int action_bar_spinner;

        public static int action_bar_subtitle;

        public static int action_bar_title;

        public static int action_container;

        public static int action_context_bar;

        public static int action_divider;

        public static int action_image;

        public static int action_menu_divider;

        public static int action_menu_presenter;

        public static int action_mode_bar;

        public static int action_mode_bar_stub;

        public static int action_mode_close_button;

        public static int action_text;

        public static int action0;

        public static int actions;

        public static int activity_chooser_view_content;

        public static int add;

        public static int alertTitle;

        public static int androidx_window_activity_scope;

        public static int async;

        public static int blocking;

        public static int bottom;

        public static int buttonPanel;

        public static int cancel_action;

        public static int checkbox;

        public static int checked;

        public static int chronometer;

        public static int content;

        public static int contentPanel;

        public static int custom;

        public static int customPanel;

        public static int decor_content_parent;

        public static int default_activity_button;

        public static int dialog_button;

        public static int edit_query;

        public static int end;

        public static int end_padder;

        public static int expand_activities_button;

        public static int expanded_menu;

        public static int forever;

        public static int fragment_container_view_tag;

        public static int group_divider;

        public static int home;

        public static int icon;

        public static int icon_group;

        public static int image;

        public static int info;

        public static int italic;

        public static int item1;

        public static int item2;

        public static int item3;

        public static int item4;

        public static int left;

        public static int line1;

        public static int line3;

        public static int listMode;

        public static int list_item;

        public static int locale;

        public static int ltr;

        public static int media_actions;

        public static int message;

        public static int multiply;

        public static int none;

        public static int normal;

        public static int notification_background;

        public static int off;

        public static int on;

        public static int parentPanel;

        public static int progress_circular;

        public static int progress_horizontal;

        public static int radio;

        public static int right;

        public static int right_icon;

        public static int rtl;

        public static int right_side;

        public static int scrollIndicatorDown;

        public static int scrollIndicatorUp;

        public static int scrollView;

        public static int screen;

        public static int search_badge;

        public static int search_bar;

        public static int search_button;

        public static int search_close_btn;

        public static int search_edit_frame;

        public static int search_go_btn;

        public static int search_mag_icon;

        public static int search_plate;

        public static int search_src_text;

        public static int search_voice_btn;

        public static int select_dialog_listview;

        public static int shortcut;

        public static int spacer;

        public static int special_effects_controller_view_tag;

        public static int split_action_bar;

        public static int src_atop;

        public static int src_in;

        public static int src_over;

        public static int start;

        public static int status_bar_latest_event_content;

        public static int submenuarrow;

        public static int submit_area;

        public static int tabMode;

        public static int text;

        public static int text2;

        public static int textSpacerNoButtons;

        public static int textSpacerNoTitle;

        public static int time;

        public static int title;

        public static int titleDividerNoCustom;

        public static int title_template;

        public static int top;

        public static int topPanel;

        public static int uniform;

        public static int unchecked;

        public static int up;

        public static int wrap_content;

        public static int accessibility_action_clickable_span;

        public static int accessibility_custom_action_0;

        public static int accessibility_custom_action_1;

        public static int accessibility_custom_action_10;

        public static int accessibility_custom_action_11;

        public static int accessibility_custom_action_12;

        public static int accessibility_custom_action_13;

        public static int accessibility_custom_action_14;

        public static int accessibility_custom_action_15;

        public static int accessibility_custom_action_16;

        public static int accessibility_custom_action_17;

        public static int accessibility_custom_action_18;

        public static int accessibility_custom_action_19;

        public static int accessibility_custom_action_2;

        public static int accessibility_custom_action_20;

        public static int accessibility_custom_action_21;

        public static int accessibility_custom_action_22;

        public static int accessibility_custom_action_23;

        public static int accessibility_custom_action_24;

        public static int accessibility_custom_action_25;

        public static int accessibility_custom_action_26;

        public static int accessibility_custom_action_27;

        public static int accessibility_custom_action_28;

        public static int accessibility_custom_action_29;

        public static int accessibility_custom_action_3;

        public static int accessibility_custom_action_30;

        public static int accessibility_custom_action_31;

        public static int accessibility_custom_action_4;

        public static int accessibility_custom_action_5;

        public static int accessibility_custom_action_6;

        public static int accessibility_custom_action_7;

        public static int accessibility_custom_action_8;

        public static int accessibility_custom_action_9;

        public static int notification_main_column;

        public static int notification_main_column_container;

        public static int tag_accessibility_actions;

        public static int tag_accessibility_clickable_spans;

        public static int tag_accessibility_heading;

        public static int tag_accessibility_pane_title;

        public static int tag_on_apply_window_listener;

        public static int tag_on_receive_content_listener;

        public static int tag_on_receive_content_mime_types;

        public static int tag_screen_reader_focusable;

        public static int tag_state_description;

        public static int tag_transition_group;

        public static int tag_unhandled_key_event_manager;

        public static int tag_unhandled_key_listeners;

        public static int tag_window_insets_animation_callback;

        public static int view_tree_lifecycle_owner;

        public static int view_tree_saved_state_registry_owner;

        public static int view_tree_view_model_store_owner;

        public static int visible_removing_fragment_view_tag;

        static {
            accessibility_action_clickable_span = com.netease.yunxin.kit.meeting.R.id.accessibility_action_clickable_span;
            accessibility_custom_action_0 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_0;
            accessibility_custom_action_1 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_1;
            accessibility_custom_action_10 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_10;
            accessibility_custom_action_11 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_11;
            accessibility_custom_action_12 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_12;
            accessibility_custom_action_13 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_13;
            accessibility_custom_action_14 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_14;
            accessibility_custom_action_15 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_15;
            accessibility_custom_action_16 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_16;
            accessibility_custom_action_17 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_17;
            accessibility_custom_action_18 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_18;
            accessibility_custom_action_19 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_19;
            accessibility_custom_action_2 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_2;
            accessibility_custom_action_20 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_20;
            accessibility_custom_action_21 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_21;
            accessibility_custom_action_22 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_22;
            accessibility_custom_action_23 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_23;
            accessibility_custom_action_24 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_24;
            accessibility_custom_action_25 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_25;
            accessibility_custom_action_26 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_26;
            accessibility_custom_action_27 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_27;
            accessibility_custom_action_28 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_28;
            accessibility_custom_action_29 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_29;
            accessibility_custom_action_3 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_3;
            accessibility_custom_action_30 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_30;
            accessibility_custom_action_31 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_31;
            accessibility_custom_action_4 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_4;
            accessibility_custom_action_5 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_5;
            accessibility_custom_action_6 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_6;
            accessibility_custom_action_7 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_7;
            accessibility_custom_action_8 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_8;
            accessibility_custom_action_9 = com.netease.yunxin.kit.meeting.R.id.accessibility_custom_action_9;
            action_bar = com.netease.yunxin.kit.meeting.R.id.action_bar;
            action_bar_activity_content = com.netease.yunxin.kit.meeting.R.id.action_bar_activity_content;
            action_bar_container = com.netease.yunxin.kit.meeting.R.id.action_bar_container;
            action_bar_root = com.netease.yunxin.kit.meeting.R.id.action_bar_root;
            action_bar_spinner = com.netease.yunxin.kit.meeting.R.id.action_bar_spinner;
            action_bar_subtitle = com.netease.yunxin.kit.meeting.R.id.action_bar_subtitle;
            action_bar_title = com.netease.yunxin.kit.meeting.R.id.action_bar_title;
            action_container = com.netease.yunxin.kit.meeting.R.id.action_container;
            action_context_bar = com.netease.yunxin.kit.meeting.R.id.action_context_bar;
            action_divider = com.netease.yunxin.kit.meeting.R.id.action_divider;
            action_image = com.netease.yunxin.kit.meeting.R.id.action_image;
            action_menu_divider = com.netease.yunxin.kit.meeting.R.id.action_menu_divider;
            action_menu_presenter = com.netease.yunxin.kit.meeting.R.id.action_menu_presenter;
            action_mode_bar = com.netease.yunxin.kit.meeting.R.id.action_mode_bar;
            action_mode_bar_stub = com.netease.yunxin.kit.meeting.R.id.action_mode_bar_stub;
            action_mode_close_button = com.netease.yunxin.kit.meeting.R.id.action_mode_close_button;
            action_text = com.netease.yunxin.kit.meeting.R.id.action_text;
            action0 = com.netease.yunxin.kit.meeting.R.id.action0;
            actions = com.netease.yunxin.kit.meeting.R.id.actions;
            activity_chooser_view_content = com.netease.yunxin.kit.meeting.R.id.activity_chooser_view_content;
            add = com.netease.yunxin.kit.meeting.R.id.add;
            alertTitle = com.netease.yunxin.kit.meeting.R.id.alertTitle;
            androidx_window_activity_scope = com.netease.yunxin.kit.meeting.R.id.androidx_window_activity_scope;
            async = com.netease.yunxin.kit.meeting.R.id.async;
            blocking = com.netease.yunxin.kit.meeting.R.id.blocking;
            bottom = com.netease.yunxin.kit.meeting.R.id.bottom;
            buttonPanel = com.netease.yunxin.kit.meeting.R.id.buttonPanel;
            cancel_action = com.netease.yunxin.kit.meeting.R.id.cancel_action;
            checkbox = com.netease.yunxin.kit.meeting.R.id.checkbox;
            checked = com.netease.yunxin.kit.meeting.R.id.checked;
            chronometer = com.netease.yunxin.kit.meeting.R.id.chronometer;
            content = com.netease.yunxin.kit.meeting.R.id.content;
            contentPanel = com.netease.yunxin.kit.meeting.R.id.contentPanel;
            custom = com.netease.yunxin.kit.meeting.R.id.custom;
            customPanel = com.netease.yunxin.kit.meeting.R.id.customPanel;
            decor_content_parent = com.netease.yunxin.kit.meeting.R.id.decor_content_parent;
            default_activity_button = com.netease.yunxin.kit.meeting.R.id.default_activity_button;
            dialog_button = com.netease.yunxin.kit.meeting.R.id.dialog_button;
            edit_query = com.netease.yunxin.kit.meeting.R.id.edit_query;
            end = com.netease.yunxin.kit.meeting.R.id.end;
            end_padder = com.netease.yunxin.kit.meeting.R.id.end_padder;
            expand_activities_button = com.netease.yunxin.kit.meeting.R.id.expand_activities_button;
            expanded_menu = com.netease.yunxin.kit.meeting.R.id.expanded_menu;
            fragment_container_view_tag = com.netease.yunxin.kit.meeting.R.id.fragment_container_view_tag;
            forever = com.netease.yunxin.kit.meeting.R.id.forever;
            ltr = com.netease.yunxin.kit.meeting.R.id.ltr;
            group_divider = com.netease.yunxin.kit.meeting.R.id.group_divider;
            home = com.netease.yunxin.kit.meeting.R.id.home;
            icon = com.netease.yunxin.kit.meeting.R.id.icon;
            icon_group = com.netease.yunxin.kit.meeting.R.id.icon_group;
            image = com.netease.yunxin.kit.meeting.R.id.image;
            info = com.netease.yunxin.kit.meeting.R.id.info;
            italic = com.netease.yunxin.kit.meeting.R.id.italic;
            item1 = com.netease.yunxin.kit.meeting.R.id.item1;
            item2 = com.netease.yunxin.kit.meeting.R.id.item2;
            item3 = com.netease.yunxin.kit.meeting.R.id.item3;
            item4 = com.netease.yunxin.kit.meeting.R.id.item4;
            left = com.netease.yunxin.kit.meeting.R.id.left;
            line1 = com.netease.yunxin.kit.meeting.R.id.line1;
            line3 = com.netease.yunxin.kit.meeting.R.id.line3;
            list_item = com.netease.yunxin.kit.meeting.R.id.list_item;
            listMode = com.netease.yunxin.kit.meeting.R.id.listMode;
            locale = com.netease.yunxin.kit.meeting.R.id.locale;
            media_actions = com.netease.yunxin.kit.meeting.R.id.media_actions;
            message = com.netease.yunxin.kit.meeting.R.id.message;
            multiply = com.netease.yunxin.kit.meeting.R.id.multiply;
            none = com.netease.yunxin.kit.meeting.R.id.none;
            normal = com.netease.yunxin.kit.meeting.R.id.normal;
            notification_background = com.netease.yunxin.kit.meeting.R.id.notification_background;
            notification_main_column = com.netease.yunxin.kit.meeting.R.id.notification_main_column;
            notification_main_column_container = com.netease.yunxin.kit.meeting.R.id.notification_main_column_container;
            off = com.netease.yunxin.kit.meeting.R.id.off;
            on = com.netease.yunxin.kit.meeting.R.id.on;
            parentPanel = com.netease.yunxin.kit.meeting.R.id.parentPanel;
            progress_circular = com.netease.yunxin.kit.meeting.R.id.progress_circular;
            progress_horizontal = com.netease.yunxin.kit.meeting.R.id.progress_horizontal;
            radio = com.netease.yunxin.kit.meeting.R.id.radio;
            right = com.netease.yunxin.kit.meeting.R.id.right;
            right_icon = com.netease.yunxin.kit.meeting.R.id.right_icon;
            rtl = com.netease.yunxin.kit.meeting.R.id.rtl;
            right_side = com.netease.yunxin.kit.meeting.R.id.right_side;
            scrollIndicatorDown = com.netease.yunxin.kit.meeting.R.id.scrollIndicatorDown;
            scrollIndicatorUp = com.netease.yunxin.kit.meeting.R.id.scrollIndicatorUp;
            scrollView = com.netease.yunxin.kit.meeting.R.id.scrollView;
            screen = com.netease.yunxin.kit.meeting.R.id.screen;
            search_badge = com.netease.yunxin.kit.meeting.R.id.search_badge;
            search_bar = com.netease.yunxin.kit.meeting.R.id.search_bar;
            search_button = com.netease.yunxin.kit.meeting.R.id.search_button;
            search_close_btn = com.netease.yunxin.kit.meeting.R.id.search_close_btn;
            search_edit_frame = com.netease.yunxin.kit.meeting.R.id.search_edit_frame;
            search_go_btn = com.netease.yunxin.kit.meeting.R.id.search_go_btn;
            search_mag_icon = com.netease.yunxin.kit.meeting.R.id.search_mag_icon;
            search_plate = com.netease.yunxin.kit.meeting.R.id.search_plate;
            search_src_text = com.netease.yunxin.kit.meeting.R.id.search_src_text;
            search_voice_btn = com.netease.yunxin.kit.meeting.R.id.search_voice_btn;
            select_dialog_listview = com.netease.yunxin.kit.meeting.R.id.select_dialog_listview;
            shortcut = com.netease.yunxin.kit.meeting.R.id.shortcut;
            spacer = com.netease.yunxin.kit.meeting.R.id.spacer;
            special_effects_controller_view_tag = com.netease.yunxin.kit.meeting.R.id.special_effects_controller_view_tag;
            split_action_bar = com.netease.yunxin.kit.meeting.R.id.split_action_bar;
            src_atop = com.netease.yunxin.kit.meeting.R.id.src_atop;
            src_in = com.netease.yunxin.kit.meeting.R.id.src_in;
            src_over = com.netease.yunxin.kit.meeting.R.id.src_over;
            start = com.netease.yunxin.kit.meeting.R.id.start;
            status_bar_latest_event_content = com.netease.yunxin.kit.meeting.R.id.status_bar_latest_event_content;
            submenuarrow = com.netease.yunxin.kit.meeting.R.id.submenuarrow;
            submit_area = com.netease.yunxin.kit.meeting.R.id.submit_area;
            tabMode = com.netease.yunxin.kit.meeting.R.id.tabMode;
            tag_accessibility_actions = com.netease.yunxin.kit.meeting.R.id.tag_accessibility_actions;
            tag_accessibility_clickable_spans = com.netease.yunxin.kit.meeting.R.id.tag_accessibility_clickable_spans;
            tag_accessibility_heading = com.netease.yunxin.kit.meeting.R.id.tag_accessibility_heading;
            tag_accessibility_pane_title = com.netease.yunxin.kit.meeting.R.id.tag_accessibility_pane_title;
            tag_on_apply_window_listener = com.netease.yunxin.kit.meeting.R.id.tag_on_apply_window_listener;
            tag_on_receive_content_listener = com.netease.yunxin.kit.meeting.R.id.tag_on_receive_content_listener;
            tag_on_receive_content_mime_types = com.netease.yunxin.kit.meeting.R.id.tag_on_receive_content_mime_types;
            tag_screen_reader_focusable = com.netease.yunxin.kit.meeting.R.id.tag_screen_reader_focusable;
            tag_state_description = com.netease.yunxin.kit.meeting.R.id.tag_state_description;
            tag_transition_group = com.netease.yunxin.kit.meeting.R.id.tag_transition_group;
            tag_unhandled_key_event_manager = com.netease.yunxin.kit.meeting.R.id.tag_unhandled_key_event_manager;
            tag_unhandled_key_listeners = com.netease.yunxin.kit.meeting.R.id.tag_unhandled_key_listeners;
            tag_window_insets_animation_callback = com.netease.yunxin.kit.meeting.R.id.tag_window_insets_animation_callback;
            text = com.netease.yunxin.kit.meeting.R.id.text;
            text2 = com.netease.yunxin.kit.meeting.R.id.text2;
            textSpacerNoButtons = com.netease.yunxin.kit.meeting.R.id.textSpacerNoButtons;
            textSpacerNoTitle = com.netease.yunxin.kit.meeting.R.id.textSpacerNoTitle;
            time = com.netease.yunxin.kit.meeting.R.id.time;
            title = com.netease.yunxin.kit.meeting.R.id.title;
            title_template = com.netease.yunxin.kit.meeting.R.id.title_template;
            titleDividerNoCustom = com.netease.yunxin.kit.meeting.R.id.titleDividerNoCustom;
            top = com.netease.yunxin.kit.meeting.R.id.top;
            topPanel = com.netease.yunxin.kit.meeting.R.id.topPanel;
            uniform = com.netease.yunxin.kit.meeting.R.id.uniform;
            unchecked = com.netease.yunxin.kit.meeting.R.id.unchecked;
            up = com.netease.yunxin.kit.meeting.R.id.up;
            view_tree_lifecycle_owner = com.netease.yunxin.kit.meeting.R.id.view_tree_lifecycle_owner;
            view_tree_saved_state_registry_owner = com.netease.yunxin.kit.meeting.R.id.view_tree_saved_state_registry_owner;
            view_tree_view_model_store_owner = com.netease.yunxin.kit.meeting.R.id.view_tree_view_model_store_owner;
            visible_removing_fragment_view_tag = com.netease.yunxin.kit.meeting.R.id.visible_removing_fragment_view_tag;
            wrap_content = com.netease.yunxin.kit.meeting.R.id.wrap_content;
        }

        private id() {
        }
    }

    public static final class style {
   
        public static int AlertDialog_AppCompat;
        
        public static int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle;
        
        public static int Base_Theme_AppCompat_Dialog_FixedSize;
        
        public static int Base_V26_Theme_AppCompat_Light;
        
        public static int Base_V28_Theme_AppCompat;
        
        public static int Base_Widget_AppCompat_ActionButton_Overflow;
        
        public static int Base_Widget_AppCompat_Button_Small;
        
        public static int Base_Widget_AppCompat_CompoundButton_RadioButton;
        
        public static int Base_Widget_AppCompat_DropDownItem_Spinner;
        
        public static int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse;
        
        public static int Base_Widget_AppCompat_Light_PopupMenu_Overflow;
        
        public static int Base_Widget_AppCompat_PopupMenu;
        
        public static int Base_Widget_AppCompat_SeekBar_Discrete;
        
        public static int Base_TextAppearance_AppCompat;
        
        public static int Base_ThemeOverlay_AppCompat_ActionBar;
        
        public static int Platform_AppCompat_Light;
        
        public static int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2;
        
        public static int RtlOverlay_Widget_AppCompat_Search_DropDown_Text;
        
        public static int TextAppearance_AppCompat_Display1;
        
        public static int TextAppearance_AppCompat_Large;
        
        public static int TextAppearance_AppCompat_Large_Inverse;
        
        public static int TextAppearance_AppCompat_Subhead;
        
        public static int TextAppearance_AppCompat_Widget_ActionMode_Title;
        
        public static int TextAppearance_Compat_Notification_Line2;
        
        public static int TextAppearance_Compat_Notification_Line2_Media;
        
        public static int Theme_AppCompat_DialogWhenLarge;
        
        public static int Theme_AppCompat_Light;
        
        public static int Widget_AppCompat_Light_PopupMenu;
        
        public static int Widget_AppCompat_TextView;

        static {
            AlertDialog_AppCompat = com.netease.yunxin.kit.meeting.R.style.AlertDialog_AppCompat;
            Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle;
            Base_Theme_AppCompat_Dialog_FixedSize = com.netease.yunxin.kit.meeting.R.style.Base_Theme_AppCompat_Dialog_FixedSize;
            Base_V26_Theme_AppCompat_Light = com.netease.yunxin.kit.meeting.R.style.Base_V26_Theme_AppCompat_Light;
            Base_V28_Theme_AppCompat = com.netease.yunxin.kit.meeting.R.style.Base_V28_Theme_AppCompat;
            Base_Widget_AppCompat_ActionButton_Overflow = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_ActionButton_Overflow;
            Base_Widget_AppCompat_Button_Small = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_Button_Small;
            Base_Widget_AppCompat_CompoundButton_RadioButton = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_CompoundButton_RadioButton;
            Base_Widget_AppCompat_DropDownItem_Spinner = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_DropDownItem_Spinner;
            Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse;
            Base_Widget_AppCompat_Light_PopupMenu_Overflow = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_Light_PopupMenu_Overflow;
            Base_Widget_AppCompat_PopupMenu = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_PopupMenu;
            Base_Widget_AppCompat_SeekBar_Discrete = com.netease.yunxin.kit.meeting.R.style.Base_Widget_AppCompat_SeekBar_Discrete;
            Base_TextAppearance_AppCompat = com.netease.yunxin.kit.meeting.R.style.Base_TextAppearance_AppCompat;
            Base_ThemeOverlay_AppCompat_ActionBar = com.netease.yunxin.kit.meeting.R.style.Base_ThemeOverlay_AppCompat_ActionBar;
            Platform_AppCompat_Light = com.netease.yunxin.kit.meeting.R.style.Platform_AppCompat_Light;
            RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = com.netease.yunxin.kit.meeting.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2;
            RtlOverlay_Widget_AppCompat_Search_DropDown_Text = com.netease.yunxin.kit.meeting.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Text;
            TextAppearance_AppCompat_Display1 = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Display1;
            TextAppearance_AppCompat_Large = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Large;
            TextAppearance_AppCompat_Large_Inverse = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Large_Inverse;
            TextAppearance_AppCompat_Subhead = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Subhead;
            TextAppearance_AppCompat_Widget_ActionMode_Title = com.netease.yunxin.kit.meeting.R.style.TextAppearance_AppCompat_Widget_ActionMode_Title;
            TextAppearance_Compat_Notification_Line2 = com.netease.yunxin.kit.meeting.R.style.TextAppearance_Compat_Notification_Line2;
            TextAppearance_Compat_Notification_Line2_Media = com.netease.yunxin.kit.meeting.R.style.TextAppearance_Compat_Notification_Line2_Media;
            Theme_AppCompat_DialogWhenLarge = com.netease.yunxin.kit.meeting.R.style.Theme_AppCompat_DialogWhenLarge;
            Theme_AppCompat_Light = com.netease.yunxin.kit.meeting.R.style.Theme_AppCompat_Light;
            Widget_AppCompat_Light_PopupMenu = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_Light_PopupMenu;
            Widget_AppCompat_TextView = com.netease.yunxin.kit.meeting.R.style.Widget_AppCompat_TextView;
        }
    }

}
