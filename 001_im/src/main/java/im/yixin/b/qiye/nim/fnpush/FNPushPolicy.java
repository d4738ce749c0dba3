/*
 * Holds the numeric command codes that identify incoming push messages. All the codes live in the
 * nested CMD interface and are implicitly public static final int constants, so they can serve as
 * switch case labels. A handler compares a message's command code, such as BasePushMsg.cmd,
 * against them to choose which body type to read.
 */
package im.yixin.b.qiye.nim.fnpush;

public interface FNPushPolicy {
    /**
     * Every value here is currently distinct; a repeated value would make two case labels in one
     * switch clash at compile time, so check for reuse before adding a code.
     */
    public interface CMD {
        /**
         * This value sits in the 4xxx range with the meeting codes but is grouped here with the
         * account and settings codes.
         */
        int PUSH_NEW_NOTICE = 4020;                    // 新消息推送
        int PUSH_USER_STATUS_MODIFY = 1001;            // 修改个人资料
        int PUSH_USERS_STATUS = 1002;                  // 服务器多端修改个人资料
        int PUSH_USER_STATE_CHANGE = 2001;             // 服务器多端登录状态同步
        int PUSH_USER_MODIFY_PW = 2002;                // 服务器通知用户密码已被修改
        int PUSH_USER_MODIFY_MYINFO = 2003;            // 修改个人资料
        int PUSH_APP_MODIFY = 2004;                    // 应用信息修改通知
        int PUSH_EMODE_WHITE = 2005;                   // 实时在线白名单通知
        int PUSH_EMAIL_BIND_UNBIND = 2006;             // 绑定、解绑、更换邮箱通知
        int PUSH_CUSTOM_STICKER_UPDATE = 2009;         // 自定义表情列表同步更新
        int PUSH_KICK_OUT = 2010;                      // 移动端被踢下线
        /**
         * 2016 comes before 2015 in this list; the order of the constants has no effect, only
         * their values count.
         */
        int PUSH_REMOVE_MOBILE = 2016;                 // 通知PC端执行解绑手机操作
        int PUSH_SET_NICK_NAME = 2015;                 // 更改好友备注名推送，包含APP内更改和通过讯名片更改
        int PUSH_CHANGE_TASK = 2017;                   // 任务转移
        int PUSH_TASK_NOTIFICATION = 2018;             // 任务告警提醒
        int PUSH_WORKPANEL_MODIFY = 2021;              // 移动端工作台定制同步通知
        int PUSH_ACCOUNT_IT_STATE_CHANGE = 2022;       // 管理员开关机状态通知推送
        int PUSH_ACCOUNT_NIM_STATE_CHANGE = 2023;      // 管理员开关机状态变化通知推送
        /**
         * Declared after the 2021 to 2023 codes even though its value is lower.
         */
        int UPDATE_FREQUENT = 2014;                    // 常用联系人变更同步

        /**
         * The 4003 to 4015 block covers meeting start, failure, end, member and mute events.
         */
        int PUSH_TEL_START = 4003;                      // 电话会议开始通知（针对主持人）
        int PUSH_TEL_FAILURE = 4004;                    // 电话会议呼叫失败
        int PUSH_TEL_START_NOTIFY = 4005;               // 在线会议通知（针对与会人员）
        int PUSH_TEL_SUCCESS = 4006;                    // 电话会议呼叫成功
        int PUSH_TEL_END_NOTIFY = 4007;                 // 会议结束通知
        int PUSH_TEL_CALLER_CHANGE = 4008;              // 会议主持人变更
        int PUSH_NOW_TEL_STATE = 4010;                  // 会议成员状态变更
        /**
         * The 4011 to 4015 codes appear to match the NowTel message classes in the msg package by
         * their comments, though nothing in this file binds a code to a class.
         */
        int PUSH_NOW_TEL_START = 4011;                  // 免费会议通知逻辑
        int PUSH_NOW_TEL_END = 4012;                    // 免费会议结束状态逻辑
        int PUSH_NOW_TEL_REAL = 4013;                   // 全量推送逻辑
        int PUSH_NOW_TEL_ADD = 4014;                    // 邀请成员加入逻辑
        int PUSH_TEL_ALL_MUTE = 4015;                   // 全员禁言和解除全员禁言推送

        /**
         * 5020 is the highest 5xxx code in use and sits apart from the other directory and company
         * codes.
         */
        int PUSH_WORK_APP_CHANGE = 5020;                // 企业基本信息变更

        /**
         * These 5xxx codes appear in no numeric order; 5008, 5006, 5005, 5001 and the rest must
         * each be matched by exact value.
         */
        int PUSH_RECENT_CALL_CHANGE = 5008;             // 最近通话记录变更
        int PUSH_SENIOR_CHANGE = 5006;                  // 通讯录无权点对点发起搜索（高管）
        int PUSH_VISIBLE_PERMISSION_CHANGE = 5005;      // 通讯录可见权限变更（需重新拉取）
        int PUSH_COMPANY_CONFIG_CHANGE = 5001;          // 企业配置项变更
        int PUSH_DEPARTMENT_ADD = 5002;                 // 部门新增/更新
        int PUSH_DEPARTMENT_DELETE = 5003;              // 部门删除
        int PUSH_CONTACT_LIST_CHANGE = 5004;            // 通讯录人员变更（变动）
        int PUSH_AWAIT_MEETING_OPERATION = 5012;        // 预约会议删除或预约会议取消同步

        int PUSH_CONTACT_PERMISSION_CHANGE = 5024;      // 通讯录权限变更
        int PUSH_BLACK_LIST_CHANGE = 5031;              // 黑名单同步
        /**
         * Codes from 2xxx, 4xxx and 5xxx are mixed in this block.
         */
        int PUSH_SET_SESSION_TOP = 2012;                // 会话置顶
        int PUSH_APP_RED_MSG = 4002;                    // 应用商城消息角标推送

        int PUSH_NIM_MEETING_EXPIRE = 4023;             // 云会议过期推送
        /**
         * 30000 falls outside the 1xxx to 6xxx ranges the other codes use.
         */
        int PUSH_CLIENT_SYNC = 30000;                   // 客户端多端同步
        /**
         * 6000 is the only 6xxx code.
         */
        int PUSH_SHOW_NOTIFICATION = 6000;              // 推送打开app后服务器反馈的指令

        int PUSH_FRIEND_LIST_CHANGE = 5027;             // 好友列表变更
        int PUSH_PERSONAL_LIST_CHANGE = 5028;           // 用户私密组变更
        int PUSH_SMS_LIST_CREATE = 5029;                // 短信群组创建推送
        int PUSH_SMS_LIST_UPDATE = 5030;                // 短信群组变更推送(参会人变化)
        int PUSH_FAVOR_CHANGE = 2013;                   // 收藏消息变更推送
        int PUSH_EXTERN_CONTACT_COMPANY = 5010;             // 企业成员推送
        int PUSH_EXTERN_CONTACT_LOCAL = 5011;               // 本地好友推送
    }
}
