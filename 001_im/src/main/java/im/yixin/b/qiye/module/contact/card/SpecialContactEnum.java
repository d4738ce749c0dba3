/*
 * A fixed set of built-in accounts. Each has an id string used as both uid and guid, a name
 * resource, an optional description resource, an icon and a flag for whether its conversation
 * accepts typed input. Lookups scan values() and compare ids with equals, so no match or a null
 * argument returns null. Names are read lazily through the application context and cached per
 * constant; resetAll clears the cache so the next getName reads in the current language.
 */
package im.yixin.b.qiye.module.contact.card;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

/**
 * 系统内置的特殊帐号（文件助手、资讯、审批、新朋友、人事、应用助手、客服）。
 * 帐号即其 uid，也作 guid 使用；名字随语言从资源读取，切换语言后 resetAll 重新读取。
 */
public enum SpecialContactEnum {
    /**
     * The last argument is supportInput; only this constant and CUSTOMER_SERVICE pass true.
     */
    FILE_ASSISTANT("sp_file_assistant", R.string.special_contact_file_assistant, R.drawable.file_assist_head, R.string.file_assist_hint, true),
    BIZ_NEWS("sp_biz_news", R.string.special_contact_biz_news, R.drawable.biz_news_logo, 0, false),
    WORK_FLOW("10", R.string.special_contact_work_flow, R.drawable.icon_workflow, 0, false),
    NEW_FRIENDS("sp_new_friends", R.string.contacts_new_friends, R.drawable.ic_new_friends, 0, false),
    HR_APP("sp_hr_app", R.string.hr_app_name, R.drawable.avatar_def, 0, false),
    APP_ASSISTANT("1", R.string.special_contact_app_assistant, R.drawable.appaide_app_avatar, 0, false),
    CUSTOMER_SERVICE("sp_customer_service", R.string.special_contact_customer_service, R.drawable.ic_customer_service, R.string.customer_service_desc, true);

    public final String userId;

    public final int icon;

    private final int nameRes;

    /**
     * 0 means there is no description, and getDesc then returns an empty string.
     */
    private final int descRes;

    private final boolean supportInput;

    /**
     * Cached name; null means it has to be read from resources again.
     */
    private String name;

    SpecialContactEnum(String userId, int nameRes, int icon, int descRes, boolean supportInput) {
        this.userId = userId;
        this.nameRes = nameRes;
        this.icon = icon;
        this.descRes = descRes;
        this.supportInput = supportInput;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns the same value as getUserId, so the uid and guid lookups find the same constants.
     */
    public String getGuid() {
        return userId;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        if (name == null) {
            name = AppCache.getContext().getString(nameRes);
        }
        return name;
    }

    public String getDesc() {
        // Read on every call and never cached, so it follows a language change without resetAll.
        return descRes == 0 ? "" : AppCache.getContext().getString(descRes);
    }

    /** 会话里能否输入消息 */
    public boolean isSupprtInput() {
        return supportInput;
    }

    public static SpecialContactEnum getSpecialContactByUid(String uid) {
        for (SpecialContactEnum contact : values()) {
            if (contact.userId.equals(uid)) {
                return contact;
            }
        }
        return null;
    }

    public static SpecialContactEnum getSpecialContactByGuid(String guid) {
        for (SpecialContactEnum contact : values()) {
            if (contact.getGuid().equals(guid)) {
                return contact;
            }
        }
        return null;
    }

    public static boolean isSpecialAccount(String uid) {
        return getSpecialContactByUid(uid) != null;
    }

    public static boolean isSpecialContact(String guid) {
        return getSpecialContactByGuid(guid) != null;
    }

    /** 语言切换后重新读取名字 */
    public static void resetAll() {
        for (SpecialContactEnum contact : values()) {
            contact.name = null;
        }
    }
}
