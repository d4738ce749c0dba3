/*
 * Describes the friends SQLite table: its name, column names, CREATE statement, the mapping from
 * an EnterpriseUser to ContentValues, and the projection used for reads. Each row carries a
 * groupId that links it to a row in friend_group. FriendsTableHelper uses these constants to query
 * by state and to match, update or delete rows by friendId.
 */
package im.yixin.b.qiye.model.dao.table;

import android.content.ContentValues;

import com.tencent.wcdb.database.SQLiteDatabase;

import app.log.LogHelper;
import app.model.EnterpriseUser;

/**
 * 好友表
 */
public class FriendsTable extends SQLTable {

    /**
     * Returned by getName and used in the CREATE statement.
     */
    public static final String TABLE_NAME = "friends";


    /**
     * Each name doubles as a ContentValues key and appears in createTable, getContentValues and
     * selections. A new column has to be added to all three and to the helper's readTableRow.
     */
    public static final class Columns extends BaseColumns {
        /**
         * Held as text. The helper matches and deletes rows by friendId, not by this column.
         */
        public static final String ID = "id";

        /**
         * 是否展示给外部经侣
         */
        public static final String BE_SHOW = "beshow";

        /**
         * Stored as text, copied as is from EnterpriseUser.getEcpPhoneCode.
         */
        public static final String ECP_PHONE_CODE = "ecpPhoneCode";

        /**
         * 经侣的固话
         */
        public static final String OFFICE_PHONE = "officePhone";

        /**
         * 经侣的手机
         */
        public static final String MOBILE = "mobile";

        /**
         * 经侣的手机2
         */
        public static final String MOBILE2 = "mobile2";

        /**
         * 经侣的创建人id
         */
        public static final String CREATOR = "creator";

        /**
         * 经侣的状态
         */
        public static final String FLAG = "flag";

        /**
         * 经侣的分组id
         */
        public static final String GROUP_ID = "groupId";

        /**
         * 经侣的备注
         */
        public static final String MEMO = "memo";

        /**
         * 经侣的更新时间
         */
        public static final String UPDATE_TIME = "updateTime";

        /**
         * 经侣的是否显示
         */
        public static final String IS_SHOW = "isshow";

        /**
         * 经侣创建人账号
         */
        public static final String UID = "uid";

        /**
         * 经侣的账号id
         */
        public static final String FRIEND_ID = "friendId";

        /**
         * 经侣被添加的状态
         */
        public static final String BE_FLAG = "beflag";

        /**
         * 经侣 创建时间
         */
        public static final String CREATE_TIME = "createTime";

        /**
         * 经侣的组织内账号ID
         */
        public static final String THIRD_PART_ID = "thirdPartId";

        /**
         * 经侣的名称
         */
        public static final String NAME = "name";

        /**
         * 经侣的昵称
         */
        public static final String NICKNAME = "nickname";

        /**
         * 经侣的更新人id
         */
        public static final String UPDATOR = "updator";

        /**
         * 经侣的logo
         */
        public static final String LOGO = "logo";
        /**
         * 经侣的状态 1-有效
         */
        public static final String STATE = "state";
        /**
         *  名称全拼
         */
        public static final String SPELL_FULL = "spellFull";
        /**
         *  名称 简拼
         */
        public static final String SPELL_SIMPLE = "spellSimple";
    }

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    /**
     * Builds the statement as plain text; onUpgrade runs the same string.
     */
    @Override
    public String createTable() {
        StringBuffer sb = new StringBuffer();
        LogHelper.logBaseDebug("createtable....." + getName());
        // The _id autoincrement key is never put in ContentValues, so SQLite assigns it. The
        // defaults apply only to columns left out of an insert: beshow, flag, isshow and beflag
        // default to 1, state and both times to 0. friendId is not unique, so one friendId can
        // occupy several rows.
        sb.append("CREATE TABLE  IF NOT EXISTS ").append(getName()).append("(").//
                append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ").//
                append(Columns.ID).append(" VARCHAR,").//
                append(Columns.BE_SHOW).append(" INTEGER DEFAULT 1,").//
                append(Columns.ECP_PHONE_CODE).append(" VARCHAR,").//
                append(Columns.OFFICE_PHONE).append(" VARCHAR,").//
                append(Columns.MOBILE).append(" VARCHAR,").//
                append(Columns.MOBILE2).append(" VARCHAR,").//
                append(Columns.CREATOR).append(" VARCHAR,").//
                append(Columns.FLAG).append(" INTEGER DEFAULT 1,").//
                append(Columns.GROUP_ID).append(" VARCHAR ,").//
                append(Columns.MEMO).append(" VARCHAR ,").//
                append(Columns.UPDATE_TIME).append(" INTEGER DEFAULT 0 ,").//
                append(Columns.IS_SHOW).append(" INTEGER DEFAULT 1,").//
                append(Columns.UID).append(" VARCHAR ,").//
                append(Columns.FRIEND_ID).append(" VARCHAR ,").//
                append(Columns.BE_FLAG).append(" INTEGER DEFAULT 1,").//
                append(Columns.CREATE_TIME).append(" INTEGER DEFAULT 0 ,").//
                append(Columns.THIRD_PART_ID).append(" VARCHAR,").//
                append(Columns.NAME).append(" VARCHAR,").//
                append(Columns.NICKNAME).append(" VARCHAR,").//
                append(Columns.UPDATOR).append(" VARCHAR,").//
                append(Columns.LOGO).append(" VARCHAR,").//
                append(Columns.STATE).append(" INTEGER DEFAULT 0,").//
                append(Columns.SPELL_FULL).append(" VARCHAR,").//
                append(Columns.SPELL_SIMPLE).append(" VARCHAR)");
        return sb.toString();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldv, int newv) {
        LogHelper.logBaseDebug("extern_contact :: onupgrade ==" + oldv);
        // Versions 0 through 14 fall through to createTable, which creates the table only if it is
        // missing. An existing table keeps its columns, and from 15 upward nothing runs.
        switch (oldv) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                db.execSQL(createTable());
        }
    }

    /**
     * Puts every column except _id; a null user yields empty values.
     */
    public static ContentValues getContentValues(EnterpriseUser enterpriseUser) {
        ContentValues values = new ContentValues();
        if (enterpriseUser == null) {
            return values;
        }
        // Keys are the Columns constants, so these values line up with the schema and with the
        // helper's readTableRow, which reads the same names back.
        values.put(Columns.ID, enterpriseUser.getId());
        values.put(Columns.BE_SHOW, enterpriseUser.getBeshow());
        values.put(Columns.ECP_PHONE_CODE, enterpriseUser.getEcpPhoneCode());
        values.put(Columns.OFFICE_PHONE, enterpriseUser.getOfficePhone());
        values.put(Columns.MOBILE, enterpriseUser.getMobile());
        values.put(Columns.MOBILE2, enterpriseUser.getMobile2());
        values.put(Columns.CREATOR, enterpriseUser.getCreator());
        values.put(Columns.FLAG, enterpriseUser.getFlag());
        values.put(Columns.GROUP_ID, enterpriseUser.getGroupId());
        values.put(Columns.MEMO, enterpriseUser.getMemo());
        values.put(Columns.UPDATE_TIME, enterpriseUser.getUpdateTime());
        values.put(Columns.IS_SHOW, enterpriseUser.getIsshow());
        values.put(Columns.UID, enterpriseUser.getUid());
        values.put(Columns.FRIEND_ID, enterpriseUser.getFriendId());
        values.put(Columns.BE_FLAG, enterpriseUser.getBeflag());
        values.put(Columns.CREATE_TIME, enterpriseUser.getCreateTime());
        values.put(Columns.THIRD_PART_ID, enterpriseUser.getThirdPartId());
        values.put(Columns.NAME, enterpriseUser.getName());
        values.put(Columns.NICKNAME, enterpriseUser.getNickname());
        values.put(Columns.UPDATOR, enterpriseUser.getUpdator());
        values.put(Columns.LOGO, enterpriseUser.getLogo());
        values.put(Columns.STATE, enterpriseUser.getState());
        values.put(Columns.SPELL_FULL, enterpriseUser.getSpellFull());
        values.put(Columns.SPELL_SIMPLE, enterpriseUser.getSpellSimple());
        return values;
    }

    /**
     * Every column except _id, in schema order. queryAllFriends passes this projection so that
     * readTableRow finds each column it looks up.
     */
    public static String[] selections = new String[]{
            FriendsTable.Columns.ID,
            FriendsTable.Columns.BE_SHOW,
            FriendsTable.Columns.ECP_PHONE_CODE,
            FriendsTable.Columns.OFFICE_PHONE,
            FriendsTable.Columns.MOBILE,
            FriendsTable.Columns.MOBILE2,
            FriendsTable.Columns.CREATOR,
            FriendsTable.Columns.FLAG,
            FriendsTable.Columns.GROUP_ID,
            FriendsTable.Columns.MEMO,
            FriendsTable.Columns.UPDATE_TIME,
            FriendsTable.Columns.IS_SHOW,
            FriendsTable.Columns.UID,
            FriendsTable.Columns.FRIEND_ID,
            FriendsTable.Columns.BE_FLAG,
            FriendsTable.Columns.CREATE_TIME,
            FriendsTable.Columns.THIRD_PART_ID,
            FriendsTable.Columns.NAME,
            FriendsTable.Columns.NICKNAME,
            FriendsTable.Columns.UPDATOR,
            FriendsTable.Columns.LOGO,
            FriendsTable.Columns.STATE,
            FriendsTable.Columns.SPELL_FULL,
            FriendsTable.Columns.SPELL_SIMPLE
    };
}
