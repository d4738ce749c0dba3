/*
 * Describes the personal_contact table: column names, the mapping from a PersonalContact to
 * ContentValues, the CREATE TABLE statement, the upgrade step and the projection used for reads.
 * Each row gets its own autoincrement _id, while the contact's id column is a plain VARCHAR with
 * no unique constraint. Keeping one row per contact id is therefore left to
 * PersonalContactTableHelper, which checks the ids already stored before it inserts.
 */
package im.yixin.b.qiye.model.dao.table;

import android.content.ContentValues;

import com.tencent.wcdb.database.SQLiteDatabase;

import im.yixin.b.qiye.module.personal.entity.PersonalContact;

import app.log.LogHelper;

public class PersonalContactTable extends SQLTable {

    public static final String TABLE_NAME = "personal_contact";

    /**
     * A null entity yields empty values instead of throwing. _id is never put, so SQLite assigns
     * it on insert.
     */
    public static ContentValues getContentValues(PersonalContact entity) {
        ContentValues values = new ContentValues();
        if (entity == null) {
            return values;
        }

        values.put(Columns.ID, entity.getId());
        values.put(Columns.OFFICE_PHONE, entity.getOfficePhone());
        values.put(Columns.HOME_PHONE, entity.getHomePhone());
        values.put(Columns.MOBILE, entity.getMobile());
        values.put(Columns.MOBILE2, entity.getMobile2());
        values.put(Columns.NAME, entity.getName());
        values.put(Columns.LOGO, entity.getLogo());
        values.put(Columns.SEX, entity.getSex());
        values.put(Columns.UID, entity.getUid());
        values.put(Columns.POSITION, entity.getPosition());
        values.put(Columns.SORT, entity.getSort());
        values.put(Columns.GROUP_ID, entity.getGroupId());
        values.put(Columns.SPELL_FULL, entity.getSpellFull());
        values.put(Columns.SPELL_SIMPLE, entity.getSpellSimple());
        values.put(Columns.UPDATE_TIME, entity.getUpdateTime());
        values.put(Columns.STATE, entity.getState());
        values.put(Columns.CREATE_TIME, entity.getCreateTime());

        return values;
    }

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    public String createTable() {
        LogHelper.logBaseDebug("createtable....." + getName());
        StringBuffer buffer = new StringBuffer();
        buffer.append("CREATE TABLE  IF NOT EXISTS ").append(getName()).append("(");
        // AUTOINCREMENT keeps _id rising and does not reuse ids of deleted rows.
        buffer.append("_id")
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        // The contact id has no UNIQUE or index, so inserting the same id twice creates two rows.
        buffer.append(Columns.ID)
                .append(" VARCHAR,");

        buffer.append(Columns.OFFICE_PHONE)
                .append(" VARCHAR,");

        buffer.append(Columns.HOME_PHONE)
                .append(" VARCHAR,");

        buffer.append(Columns.MOBILE)
                .append(" VARCHAR,");

        buffer.append(Columns.MOBILE2)
                .append(" VARCHAR,");

        buffer.append(Columns.NAME)
                .append(" VARCHAR,");

        buffer.append(Columns.LOGO)
                .append(" VARCHAR ,");

        // DEFAULT 0 applies only when an insert leaves the column out; getContentValues names
        // every column, so its values, null included, are stored instead.
        buffer.append(Columns.SEX)
                .append(" INTEGER DEFAULT 0,");

        buffer.append(Columns.UID)
                .append(" VARCHAR ,");

        buffer.append(Columns.POSITION)
                .append(" VARCHAR ,");

        buffer.append(Columns.SORT)
                .append(" INTEGER DEFAULT 0,");

        buffer.append(Columns.GROUP_ID)
                .append(" VARCHAR ,");

        buffer.append(Columns.SPELL_FULL)
                .append(" VARCHAR ,");

        buffer.append(Columns.SPELL_SIMPLE)
                .append(" VARCHAR ,");

        buffer.append(Columns.UPDATE_TIME)
                .append(" INTEGER DEFAULT 0 ,");

        buffer.append(Columns.CREATE_TIME)
                .append(" INTEGER DEFAULT 0 ,");

        buffer.append(Columns.STATE)
                .append(" INTEGER DEFAULT 0");

        buffer.append(")");
        return buffer.toString();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogHelper.logBaseDebug("extern_contact :: onupgrade ==" + oldVersion);
        // Old versions 0 through 14 run CREATE TABLE IF NOT EXISTS, so the table appears on any of
        // those upgrades; version 15 or later does nothing here.
        switch (oldVersion) {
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
                break;
        }
    }

    /**
     * 记录列定义
     */
    public static final class Columns extends BaseColumns {
        /**
         * 关联的id
         */
        public static final String ID = "id";
        /**
         * 办公电话
         */
        public static final String OFFICE_PHONE = "officePhone";
        /**
         * 家庭电话
         */
        public static final String HOME_PHONE = "homePhone";
        /**
         * 手机号1
         */
        public static final String MOBILE = "mobile";
        /**
         * 手机号2
         */
        public static final String MOBILE2 = "mobile2";
        /**
         * 姓名
         */
        public static final String NAME = "name";
        /**
         * 头像
         */
        public static final String LOGO = "logo";
        /**
         * 性别
         */
        public static final String SEX = "sex";
        public static final String UID = "uid";
        /**
         * 职位
         */
        public static final String POSITION = "position";
        /**
         * 排序
         */
        public static final String SORT = "sort";
        /**
         * 所属分组
         */
        public static final String GROUP_ID = "groupId";
        /**
         * 联系人全spell
         */
        public static final String SPELL_FULL = "spellFull";
        /**
         * 联系人简spell
         */
        public static final String SPELL_SIMPLE = "spellSimple";
        /**
         * 更新时间
         */
        public static final String UPDATE_TIME = "updateTime";
        /**
         * 状态(0：删除，1正常)
         */
        public static final String STATE = "state";

        /**
         * 创建时间
         */
        public static final String CREATE_TIME = "createTime";
    }

    /**
     * Projection used by PersonalContactTableHelper.readTableRow, which looks columns up by name;
     * a name left out here would make getColumnIndex return -1 there.
     */
    public static String[] selections = {
            Columns.ID,
            Columns.OFFICE_PHONE,
            Columns.HOME_PHONE,
            Columns.MOBILE,
            Columns.MOBILE2,
            Columns.NAME,
            Columns.LOGO,
            Columns.SEX,
            Columns.UID,
            Columns.POSITION,
            Columns.SORT,
            Columns.GROUP_ID,
            Columns.SPELL_FULL,
            Columns.SPELL_SIMPLE,
            Columns.UPDATE_TIME,
            Columns.STATE,
            Columns.CREATE_TIME
    };

}
