/*
 * Holds the int identifiers of menu resources as public static final constants, one per menu, for
 * handing to Android menu APIs such as MenuInflater.inflate. Nothing is computed at run time;
 * every value is a literal fixed in this class.
 */
package im.yixin.qiye;

public final class R$menu {
    public static final int contacts_search_menu = 2131558400;
    public static final int contacts_search_menu2 = 2131558401;
    public static final int contacts_search_menu_left = 2131558402;
    public static final int global_search_menu = 2131558405;
    public static final int menu_cancel = 2131558406;
    public static final int menu_file_preview = 2131558407;
    public static final int menu_files_picker = 2131558408;
    public static final int menu_more = 2131558410;
    public static final int menu_navigation = 2131558411;
    public static final int menu_right_text = 2131558412;
    public static final int menu_team_file_detail = 2131558413;
    public static final int menu_team_file_dir_picker = 2131558414;
    public static final int menu_team_file_edit = 2131558415;
    public static final int merge_msg_detail_menu = 2131558416;
    public static final int option_menu_team_file_browser = 2131558417;
    public static final int teamsns_menu = 2131558419;
    public static final int teamsns_personlist_menu = 2131558420;
    public static final int toolbar_left_arrow = 2131558421;

    /**
     * Private and empty, so the class cannot be instantiated from outside and its constants are
     * reached through the class name.
     */
    private R$menu() {
    }
}
