/*
 * Integer codes returned by getItemType, which compareType subtracts to order rows. The
 * non-negative codes include contacts, teams and departments. The negative ones include labels,
 * separators, spacers, empty hints and search entries.
 */
package im.yixin.b.qiye.module.contact.item;

public interface ItemTypes {
    int FUNC = 0;
    int LABEL = -1;
    int CONTACT = 1;
    int TEAM = 2;
    int TEAM_MEMBER = 3;
    int RECENT_CONTACT = 4;
    int SELECTOR_ALL = 5;
    int PHONE_CONTACT = 6;
    int DEPARTMENT = 7;
    int CHAT_HISTORY = 8;
    int EXTERN_CONTACT = 9;
    int QUICK_MAKE_CALL = 10;
    int FRIENDS = 11;
    int PERSONAL_CONTACT = 12;
    int PERSONAL_CONTACT_GROUP = 13;
    int CONTACT_ONLY_UID = 14;
    int FRIENDS_GROUP = 15;
    int SPECIAL_CONTACT = 16;
    int MY_DEPARTMENT = 17;

    interface CONTACTS {

        /**
         * Nested codes start at 0x10000 (65536), far above the top-level codes, so
         * CONTACTS.FRIENDS_GROUP (BASE + 10) never equals the top-level FRIENDS_GROUP (15).
         */
        int BASE = 0x10000;

        // 全球查面板
        int CONTACT_SPECIAL_GLOBAL_SEARCH = BASE + 1;
        // 云名片条目
        int CONTACT_SPECIAL_GLOBAL_CLOUD = BASE + 2;
        // 个人常用联系人
        int CONTACT_OFTEN = BASE + 5;
        // 个人常用联系人选择
        int CONTACT_OFTEN_SELECT = BASE + 4;
        // 个人常用联系人选择导出Phone
        int CONTACT_OFTEN_SELECT_PHONE_NUMBER = BASE + 6;
        // 联系人选择导出Phone
        int CONTACT_SELECT_PHONE_NUMBER = BASE + 7;
        // 空联系人，用于占位
        int CONTACT_NULL = BASE + 8;
        int CONTACT_COMPOSE = BASE + 9;
        // 朋友分组（仅分组）
        int FRIENDS_GROUP = BASE + 10;
    }

    interface TEAM_MEMBERS {

        /**
         * Team member codes start at 0x30000, so TEAM_MEMBER_NORMAL is 196610 and cannot clash
         * with the contact codes.
         */
        int BASE = 0x30000;

        // 群管理员
        int TEAM_MEMBER_MANAGER = BASE + 1;
        // 群成员
        int TEAM_MEMBER_NORMAL = BASE + 2;
        // 导出群成员电话
        int TEAM_MEMBER_PHONE = BASE + 3;
    }

    /**
     * Each negative code is distinct and differs from LABEL (-1); the values run from -3 to -16
     * but are not declared in order.
     */
    int OFTEN_CONTACTS_EMPTY = -12;
    int SEARCH_BAR = -11;

    int SEARCH_CHAT_LOCAL_SESSION = -10;
    int SEARCH_CHAT_HISTORY_MORE = -9;
    int SEPERATE = -8;
    int SEARCH_CLOUD = -7;
    int SEARCH_MORE = -6;
    int SEARCH_FRIENDS_MORE = -5;
    int SEARCH_TEAM_MORE = -4;
    int SEARCH_CONTACT_MORE = -3;
    // 全球查 個人有關聯的通訊錄好友
    int SEARCH_PERSONAL_CONTACT_MORE = -15;
    // 全球查 本地有關聯的手機通訊錄好友
    int SEARCH_PHONE_CONTACT_MORE = -16;
    int EMPTY = -14;
    int SPACE = -13;
}
