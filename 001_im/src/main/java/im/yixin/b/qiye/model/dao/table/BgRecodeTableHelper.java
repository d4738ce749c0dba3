/*
 * Wraps AppDbProvider with add, delete, update and load-all operations for BgRecord rows, taking
 * column names and value mapping from BgRecordTable. Each call builds its own provider and returns
 * at once for a null record. Database exceptions are logged and swallowed, so callers get no error
 * signal. Rows are identified by the _id column, which the table assigns on insert.
 */
package im.yixin.b.qiye.model.dao.table;

import android.content.ContentValues;
import android.database.Cursor;

import app.rentadex.BgRecord;

import im.yixin.b.qiye.model.dao.AppDbProvider;
import im.yixin.b.qiye.model.dao.MatchURI;

import java.util.ArrayList;

import app.log.LogHelper;

public class BgRecodeTableHelper {

    public void addSingleRecord(BgRecord record){
        if(record == null){
            return;
        }
        AppDbProvider dbProvider = new AppDbProvider();
        ContentValues values = BgRecordTable.getContentValuesByRecode(record);
        try{
            // The new _id from insert is not written back to the record. Ids that update and
            // delete can match come from rows loaded by getAllRecords.
            dbProvider.insert(MatchURI.BGRECORD,values);
        }catch(Exception e){
            LogHelper.info("db","add SingleRecord error:" + e.getMessage());
        }
    }

    public void deleteSingleRecord(BgRecord record){
        if(record == null){
            return;
        }
        AppDbProvider dbProvider = new AppDbProvider();
        try{
            // Matches the autoincrement key taken from record.getId(). If no row has that id,
            // nothing is deleted.
            dbProvider.delete(MatchURI.BGRECORD, "_id" + " = ?",
                    new String[]{String.valueOf(record.getId())});
        } catch(Exception e){
            LogHelper.info("db","delete SingleRecord error, exception=" + e.getMessage());
        }
    }

    public void updateSingleRecord(BgRecord record){
        if(record == null){
            return;
        }
        AppDbProvider dbProvider = new AppDbProvider();
        // Every mapped column is overwritten from the record. _id is not in the values, so the row
        // keeps its key.
        ContentValues values = BgRecordTable.getContentValuesByRecode(record);
        try{
            dbProvider.update(MatchURI.BGRECORD, values, "_id" + " = ?",
                    new String[]{String.valueOf(record.getId())});
        }catch (Exception e){
            LogHelper.info("db","update SingleRecord error, exception=" + e.getMessage());
        }
    }

    public ArrayList<BgRecord> getAllRecords(){
        ArrayList<BgRecord> list = new ArrayList<>();
        AppDbProvider dbProvider = new AppDbProvider();
        Cursor cursor = null;
        try {
            // BgRecordTable.selections names every column read below, including _id. A column
            // missing from it would make getColumnIndex return -1 for that read.
            cursor = dbProvider.query(MatchURI.BGRECORD, BgRecordTable.selections, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                BgRecord record = new BgRecord();
                record.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                record.setAddress(cursor.getString(cursor.getColumnIndex(BgRecordTable.Columns.ADDRESS)));
                record.setCmd(cursor.getInt(cursor.getColumnIndex(BgRecordTable.Columns.CMD)));
                record.setBody(cursor.getString(cursor.getColumnIndex(BgRecordTable.Columns.BODY)));
                record.setAddTimes(cursor.getInt(cursor.getColumnIndex(BgRecordTable.Columns.ADDTIMES)));
                record.setIntervalTimes(cursor.getInt(cursor.getColumnIndex(BgRecordTable.Columns.INTERVALTIMES)));
                record.setTotalTimes(cursor.getInt(cursor.getColumnIndex(BgRecordTable.Columns.TOTALTIMES)));
                record.setExtraStr(cursor.getString(cursor.getColumnIndex(BgRecordTable.Columns.EXTRASTR)));
                record.setCreateTime(cursor.getLong(cursor.getColumnIndex(BgRecordTable.Columns.CREATE_TIME)));
                record.setCreateTransKey(cursor.getString(cursor.getColumnIndex(BgRecordTable.Columns.CREATE_TRANS_KEY)));
                list.add(record);
            }
        } catch (Exception e) {
            // 出错时返回已读取的记录
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
