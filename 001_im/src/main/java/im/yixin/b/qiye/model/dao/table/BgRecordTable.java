/*
 * Defines the bgrecordes table for BgRecord entries, keyed by an autoincrementing _id, and maps a
 * record's fields onto ContentValues for insert and update. selections names the columns the
 * helper's load query reads. onUpgrade creates the table when the previous schema version is below
 * 7.
 */
package im.yixin.b.qiye.model.dao.table;

import android.content.ContentValues;

import app.rentadex.BgRecord;

import com.tencent.wcdb.database.SQLiteDatabase;

import app.log.LogHelper;

public class BgRecordTable extends SQLTable {

    /**
     * This field is not final, so any code can reassign it. getName, and therefore createTable,
     * read it at call time.
     */
    public static String TABNAME = "bgrecordes";
    public static  final class Columns extends BaseColumns{
        public static final String ADDRESS = "address";
        public static final String CMD = "cmd";
        public static final String BODY = "body";
        public static final String ADDTIMES = "addtimes";
        public static final String INTERVALTIMES = "intervaltimes";
        public static final String TOTALTIMES = "totaltimes";
        public static final String EXTRASTR = "extrastr";
        public static final String CREATE_TIME = "createtime";
        public static final String CREATE_TRANS_KEY = "createtranskey";
    }

    public static ContentValues getContentValuesByRecode(BgRecord record){
        // record must be non-null. _id is left out, so inserts get a fresh key and updates keep
        // the existing one.
        ContentValues values = new ContentValues();
        values.put(BgRecordTable.Columns.ADDRESS, record.getAddress());
        values.put(BgRecordTable.Columns.CMD, record.getCmd());
        values.put(BgRecordTable.Columns.BODY, record.getBody());
        values.put(BgRecordTable.Columns.ADDTIMES, record.getAddTimes());
        values.put(BgRecordTable.Columns.INTERVALTIMES, record.getIntervalTimes());
        values.put(BgRecordTable.Columns.TOTALTIMES, record.getTotalTimes());
        values.put(BgRecordTable.Columns.EXTRASTR, record.getExtraStr());
        values.put(BgRecordTable.Columns.CREATE_TIME, record.getCreateTime());
        values.put(BgRecordTable.Columns.CREATE_TRANS_KEY, record.getCreateTransKey());
        return values;
    }

    @Override
    public String createTable() {
        LogHelper.logBaseDebug("BgRecordTable::createtable....." + getName());
        return new StringBuffer()
                .append("CREATE TABLE  IF NOT EXISTS ").append(getName()).append("(")
                .append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append(BgRecordTable.Columns.ADDRESS).append(" VARCHAR,")
                .append(BgRecordTable.Columns.CMD).append(" INTEGER DEFAULT -1,")
                .append(BgRecordTable.Columns.BODY).append(" TEXT,")
                .append(BgRecordTable.Columns.ADDTIMES).append(" INTEGER,")
                .append(BgRecordTable.Columns.INTERVALTIMES).append(" INTEGER,")
                .append(BgRecordTable.Columns.TOTALTIMES).append(" INTEGER,")
                .append(BgRecordTable.Columns.EXTRASTR).append(" VARCHAR,")
                .append(BgRecordTable.Columns.CREATE_TIME).append(" LONG,")
                .append(BgRecordTable.Columns.CREATE_TRANS_KEY).append(" VARCHAR )")
                .toString();
    }

    /**
     * The entries follow the columns created above, and each must be a real column name, or the
     * query that uses this projection fails.
     */
    public static String[] selections = new String[]{"_id",
            Columns.ADDRESS, Columns.CMD, Columns.BODY, Columns.ADDTIMES,
            Columns.INTERVALTIMES, Columns.TOTALTIMES, Columns.EXTRASTR, Columns.CREATE_TIME, Columns.CREATE_TRANS_KEY};

    @Override
    public String getName() {
        return TABNAME;
    }


    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Any upgrade from a version below 7 creates the table, and IF NOT EXISTS skips it when it
        // already exists.
        if(oldVersion < 7){
            database.execSQL(createTable());
        }
    }

}
