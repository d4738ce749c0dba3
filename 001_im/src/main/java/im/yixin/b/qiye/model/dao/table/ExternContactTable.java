/*
 * Schema and row mapping for the extern_contact table of external contacts. allContentValues turns
 * an ExternContact and a type into a row, using the names in Columns. selections lists the same
 * columns in the order Columns declares them, for reading rows back. createTable builds the table,
 * and onUpgrade runs it again when upgrading from old versions 0 through 14.
 */
package im.yixin.b.qiye.model.dao.table;

import android.content.ContentValues;

import com.tencent.wcdb.database.SQLiteDatabase;

import im.yixin.b.qiye.module.contact.model.ExternContact;

import app.log.LogHelper;

public class ExternContactTable extends SQLTable {
    public static final String TABLE_NAME = "extern_contact";
    /**
     * Projection of every data column except _id, filled once by the static block.
     */
    public static String[] selections;

    /**
     * A null contact gives an empty ContentValues. The type is supplied by the caller, not by the
     * contact, and _id is never set here.
     */
    public static ContentValues allContentValues(ExternContact contact, int type) {
        ContentValues values = new ContentValues();
        if (null == contact) {
            return values;
        }

        values.put(Columns.ID, contact.getId());
        values.put(Columns.TYPE, type);
        values.put(Columns.NAME, contact.getName());
        values.put(Columns.MOBILE, contact.getMobile());
        values.put(Columns.STATE, contact.getState());
        values.put(Columns.SEX, contact.getSex());
        values.put(Columns.COMPANY, contact.getCompanyName());
        values.put(Columns.POSITION, contact.getPosition());
        values.put(Columns.EMAIL, contact.getEmail());
        values.put(Columns.CREATOR, contact.getCreator());
        values.put(Columns.REMARK, contact.getRemark());
        values.put(Columns.EXTRA, contact.getExtra());
        values.put(Columns.SIMPLE_SPELL, contact.getSpellSimple());
        values.put(Columns.FULL_SPELL, contact.getSpellFull());
        values.put(Columns.UPDATE_TIME, contact.getUpdateTime());
        values.put(Columns.CREATE_TIME, contact.getCreateTime());

        return values;
    }

    public static final class Columns extends SQLTable.BaseColumns {
        public static final String ID = "id";
        public static final String TYPE = "type";
        public static final String NAME = "name";
        public static final String MOBILE = "mobile";
        public static final String STATE = "state";
        public static final String SEX = "sex";
        public static final String COMPANY = "company";
        public static final String POSITION = "position";
        public static final String EMAIL = "email";
        public static final String CREATOR = "creator";
        public static final String REMARK = "remark";
        public static final String EXTRA = "extra";
        public static final String SIMPLE_SPELL = "simpleSpell";
        public static final String FULL_SPELL = "fullSpell";
        public static final String UPDATE_TIME = "updateTime";
        public static final String CREATE_TIME = "createTime";
    }


    static {
        selections = new String[]{
                Columns.ID,
                Columns.TYPE,
                Columns.NAME,
                Columns.MOBILE,
                Columns.STATE,
                Columns.SEX,
                Columns.COMPANY,
                Columns.POSITION,
                Columns.EMAIL,
                Columns.CREATOR,
                Columns.REMARK,
                Columns.EXTRA,
                Columns.SIMPLE_SPELL,
                Columns.FULL_SPELL,
                Columns.UPDATE_TIME,
                Columns.CREATE_TIME
        };
    }

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    public String createTable() {
        LogHelper.logBaseDebug("createtable....." + getName());

        // _id is a VARCHAR primary key, separate from the INTEGER id column. type and state
        // default to 1, while sex and both timestamps default to 0.
        String buffer = new StringBuffer().append("CREATE TABLE  IF NOT EXISTS ").append(getName()).append("(")
                .append("_id").append(" VARCHAR PRIMARY KEY,")
                .append(Columns.ID).append(" INTEGER DEFAULT 0,")
                .append(Columns.TYPE).append(" INTEGER DEFAULT 1,")
                .append(Columns.NAME).append(" VARCHAR,")
                .append(Columns.MOBILE).append(" VARCHAR,")
                .append(Columns.STATE).append(" INTEGER DEFAULT 1,")
                .append(Columns.SEX).append(" INTEGER DEFAULT 0,")
                .append(Columns.COMPANY).append(" VARCHAR,")
                .append(Columns.POSITION).append(" VARCHAR,")
                .append(Columns.EMAIL).append(" VARCHAR ,")
                .append(Columns.REMARK).append(" VARCHAR ,")
                .append(Columns.CREATOR).append(" VARCHAR ,")
                .append(Columns.EXTRA).append(" VARCHAR ,")
                .append(Columns.SIMPLE_SPELL).append(" VARCHAR ,")
                .append(Columns.FULL_SPELL).append(" VARCHAR ,")
                .append(Columns.UPDATE_TIME).append(" INTEGER DEFAULT 0 ,")
                .append(Columns.CREATE_TIME).append(" INTEGER DEFAULT 0 ")
                .append(")")
                .toString();
        return buffer;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogHelper.logBaseDebug(TABLE_NAME + " :: onupgrade ==" + oldVersion);

        // Since the DDL uses IF NOT EXISTS, running it on any old version up to 14 only creates
        // the table where it is missing. Version 15 and later leave it unchanged.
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

            default:
                break;
        }
    }
}
