/*
 * Links each logical table to its SQLTable implementation and the database that stores it. Plugin
 * helper factories supply the tables, except BGRECORD, which is built directly.
 * AppDatabaseHelper.initApp walks all constants to register each table on its database, and
 * AppDbProvider uses a constant's table and db for every operation. Only DRAFT lives in DB.BASE
 * and all other entries use DB.FL. Whether a database is per-account comes from DB.isAccountDir,
 * not from this enum.
 */
package im.yixin.b.qiye.model.dao;

import com.netease.service.clouddisk.CloudDiskPluginHelper;
import com.netease.service.contact.ContactPluginHelper;
import com.netease.service.nim.NimPluginHelper;
import com.netease.service.sms.SmsPluginHelper;
import com.netease.service.sticker.StickerPluginHelper;
import com.netease.service.todo.TodoPluginHelper;
import com.netease.service.work.WorkPluginHelper;

import im.yixin.b.qiye.model.dao.db.DB;
import im.yixin.b.qiye.model.dao.table.BgRecordTable;
import im.yixin.b.qiye.model.dao.table.SQLTable;

/**
 * 数据库表枚举值
 */
public enum MatchURI {
    /**
     * The factory calls run once, during enum class initialisation. If a plugin returns a non-null
     * object that is not an SQLTable, the cast throws there and the whole enum fails to load.
     */
    DRAFT((SQLTable) NimPluginHelper.draftTable(), DB.BASE),
    CONTACT((SQLTable) ContactPluginHelper.newContactTable(), DB.FL),
    DEPARTMENT((SQLTable) ContactPluginHelper.newDepartTable(), DB.FL),
    TEAMNOTICE((SQLTable) NimPluginHelper.newTeamNoticeTable(), DB.FL),
    ATLIST((SQLTable) NimPluginHelper.newATListTable(), DB.FL),//at表
    APPAIDE((SQLTable) NimPluginHelper.newAppAideTable(), DB.FL),//应用助手表
    NOTICE((SQLTable) WorkPluginHelper.newNoticeTable(), DB.FL),
    STICKERS_COLLECTION((SQLTable) StickerPluginHelper.newStickerTable(), DB.FL),//用户收藏表情
    VOICE_TRANS((SQLTable) NimPluginHelper.newVoiceTransTable(), DB.FL), //音频转文字
    BGRECORD(new BgRecordTable(), DB.FL), //后台动作记录表
    FAVOR((SQLTable) NimPluginHelper.newFavorTable(), DB.FL), //收藏表
    TEAM_EXT((SQLTable) CloudDiskPluginHelper.newTeamExtTable(), DB.FL), //群额外属性表
    TEAM_FILE_META((SQLTable) CloudDiskPluginHelper.newTeamFileMetaTable(), DB.FL), //群文件消息临时信息存储表
    TASKS((SQLTable) TodoPluginHelper.newTaskTable(), DB.FL), //任务表
    LABELS((SQLTable) TodoPluginHelper.newLabelTable(), DB.FL), //标签表
    TASK_UNREAD_MESSAGES((SQLTable) TodoPluginHelper.newTaskMessageTable(), DB.FL), //任务未读消息表
    SESSION_EXIT_TIMESTAMP((SQLTable) NimPluginHelper.sessionExitTimestampTable(), DB.FL), //会话退出时间表
    TEAM_MSG_REPLY_DRAFT((SQLTable) NimPluginHelper.newReplyMsgDraftTable(), DB.FL), //群消息回复草稿表
    DISK_STORAGE((SQLTable) CloudDiskPluginHelper.newDiskStorageTable(), DB.FL), //个人和企业网盘存储总空间和已使用空间
    TEAM_STORAGE((SQLTable) CloudDiskPluginHelper.newTeamStorageTable(), DB.FL), //群网盘存储总空间和已使用空间
    DISK_PERMISSION((SQLTable) CloudDiskPluginHelper.newDiskPermissionTable(), DB.FL), //目录权限
    URGE((SQLTable) NimPluginHelper.urgeTable(), DB.FL),
    EXTERN_CONTACT((SQLTable) ContactPluginHelper.newExternContactTable(), DB.FL), //客户信息表
    INVITE_MSG((SQLTable) NimPluginHelper.newInviteMsgTable(), DB.FL), //邀请消息
    FRIEND_GROUP((SQLTable) ContactPluginHelper.newFriendGroupTable(), DB.FL), //好友分组表
    FRIENDS((SQLTable) ContactPluginHelper.newFriendsTable(), DB.FL), //好友表
    PERSONAL_GROUP((SQLTable) ContactPluginHelper.newPersonalGroupTable(), DB.FL),//个人通讯录分组
    PERSONAL_CONTACT((SQLTable) ContactPluginHelper.newPersonalContactTable(), DB.FL),//个人通讯录
    SMS((SQLTable) SmsPluginHelper.newSmsTable(), DB.FL),//短信表
    SMS_SESSION((SQLTable) SmsPluginHelper.newSmsSessionTable(), DB.FL),//短信会话表
    SMS_CONTACT((SQLTable) SmsPluginHelper.newSmsContactTable(),DB.FL), //短信用户表
    BLACKLIST((SQLTable) ContactPluginHelper.blacklistTable(), DB.FL), //黑名单表
    ;


    /**
     * These are public mutable fields shared by every user of the constant. A null table makes
     * initApp skip registration and makes AppDbProvider calls return their failure value.
     */
    public SQLTable table;
    public DB db;

    private MatchURI(SQLTable table, DB db) {
        this.table = table;
        this.db = db;
    }
}
