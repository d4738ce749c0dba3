/*
 * Enumerates statistics event types, each carrying the string value reported for it.
 * getEventByString maps such a string back to its constant, so the values act as the event's
 * identity outside the enum.
 */
package app.event;

/**
 * 统计事件类型
 *
 */
public enum EventType {
    /***
     * 用户登陆
     */
    BIZLOGIN("bizlogin"),

    /***
     * 绑定工作邮箱事件
     */
    BINDMAIL_WORK("BindMail-work"),

    BINDMAIL_MM("BindMail-MM"),

    /***
     * 解绑定邮箱事件
     */
    UNBINDMAIL(" UnbindMail"),

    DOWNLOADMM("DownloadMM"),

    /***
     * 进入邮件详情页面事件
     */
    ENTERMAILDETAILS("EnterMailDetails"),

    /**
     * 写邮件
     */
    WRITEMAIL("WriteMail"),

    /**
     * 查看邮件
     */
    VIEWMAIL("ViewMail"),

    /***
     * 进入朋友圈
     */
    EnterWorkmoments("Enterworkcircle"),

    /**
     * 公告
     */
    EnterNotification("EnterNotification"),

    EnterConference("EnterConference"),

    /** 任意进入某个页面的事件 */
    IntoBindMailWork("IntoBindMail-work"),
    IntoEnterMailMobile("IntoEnterMail-mobile"),
    IntoWriteMail("IntoWriteMail"),
    SendMailToSession("SendMailToSession"),
    IntoWriteMailIM_mobile("IntoWriteMailIM-mobile"),
    IntoReplyMail("IntoReplyMail"),
    IntoUnbindMail("IntoUnbindMail"),

    IntoP2P("IntoP2P"),
    LeaveP2P("LeaveP2P"),
    IntoTeam("IntoTeam"),

    /**
     * 进入Boss模式
     */
    EnterBossMode("enter_boss_mode"),

    /**
     * 进入待办列表
     */
    EnterTodo("enter_todo"),

    GetAppLaunchTime("get_app_launch_time"),

    LeaveTeam("LeaveTeam");

    /**
     * Enum constructors run once per constant when the class loads, so each value is fixed for the
     * app's lifetime.
     */
    EventType(String value) {
        this.value = value;
    }

    private String value;

    /**
     * Scans values() in declaration order and compares the reported string, not the constant name,
     * with case-sensitive equals. For example "LeaveTeam" returns LeaveTeam, while "LEAVETEAM" or
     * a null name matches nothing and returns null, so callers must handle null.
     */
    public static EventType getEventByString(String name) {
        for (EventType eventType : values()) {
            if (eventType.value().equals(name)) {
                return eventType;
            }
        }
        return null;
    }

    public String value() {
        return value;
    }
}
