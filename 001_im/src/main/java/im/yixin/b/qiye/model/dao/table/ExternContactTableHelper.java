/*
 * Reads and writes external contact rows through AppDbProvider on MatchURI.EXTERN_CONTACT, with
 * every row scoped by an integer type. daoExternContacts turns three caller lists into one batch
 * of inserts, updates and deletes. selectExternContactsByType maps the rows of one type back into
 * ExternContact objects. Each call opens its own AppDbProvider, and the only shared state is the
 * log tag.
 */
package im.yixin.b.qiye.model.dao.table;

import android.content.OperationApplicationException;
import android.database.Cursor;

import im.yixin.b.qiye.model.dao.AppDbProvider;
import im.yixin.b.qiye.model.dao.DBOperation;
import im.yixin.b.qiye.model.dao.MatchURI;
import im.yixin.b.qiye.module.contact.model.ExternContact;

import java.util.ArrayList;
import java.util.List;

import app.log.LogHelper;

/**
 * 外部联系人 Helper
 */
public class ExternContactTableHelper {
    private static final String TAG = "ExternContactTableHelper";


    /**
     * Closes a cursor that may be null and only logs a failure to close, so the finally block that
     * calls it never throws during cleanup.
     */
    private static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                LogHelper.info(TAG, "closeCursor  " + e.getMessage());
            }
        }
    }

    /**
     * Returns false only when applyBatch throws OperationApplicationException; other runtime
     * exceptions reach the caller. Null or empty lists add nothing, so three empty lists still
     * apply an empty batch and return true. Operations are queued as inserts, then updates, then
     * deletes, so a contact in both updateList and deleteList is updated and then removed.
     */
    public static boolean daoExternContacts(int type, List<ExternContact> insertList, List<ExternContact> updateList, List<ExternContact> deleteList) {
        AppDbProvider dbProvider = new AppDbProvider();
        ArrayList<DBOperation> dbOperations = new ArrayList<>();
        try {
            if (insertList != null && insertList.size() > 0) {
                for (ExternContact externContact : insertList) {
                    dbOperations.add(dbProvider.applyInsert(ExternContactTable.allContentValues(externContact, type)));
                }
            }
            if (updateList != null && updateList.size() > 0) {
                for (ExternContact externContact : updateList) {
                    // Each update writes the full column set and matches on both type and id, so
                    // the same id under another type is left alone; both are bound as strings,
                    // e.g. type 2 and id 15 give args "2" and "15".
                    dbOperations.add(dbProvider.applyUpdate(ExternContactTable.allContentValues(externContact, type), "type = ? and id = ? ", new String[]{String.valueOf(type), String.valueOf(externContact.getId())}));
                }
            }
            if (deleteList != null && deleteList.size() > 0) {
                for (ExternContact externContact : deleteList) {
                    dbOperations.add(dbProvider.applyDelete("type = ? and id = ? ", new String[]{String.valueOf(type), String.valueOf(externContact.getId())}));
                }
            }
            dbProvider.applyBatch(dbOperations, MatchURI.EXTERN_CONTACT);
        } catch (OperationApplicationException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static List<ExternContact> selectExternContactsByType(int type) {
        List<ExternContact> externContacts = new ArrayList<>();
        AppDbProvider dbProvider = new AppDbProvider();
        // No sort order is given, so rows come back in whatever order the provider yields them.
        Cursor cursor = dbProvider.query(MatchURI.EXTERN_CONTACT, ExternContactTable.selections, "type = ? ", new String[]{String.valueOf(type)}, null);

        try {
            // A null cursor skips the loop and gives an empty list, never null.
            while (cursor != null && cursor.moveToNext()) {
                ExternContact externContact = new ExternContact();
                externContact.setId(cursor.getLong(cursor.getColumnIndex("id")));
                externContact.setType(cursor.getInt(cursor.getColumnIndex("type")));
                externContact.setName(cursor.getString(cursor.getColumnIndex("name")));
                externContact.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
                // sex is read as an int and cast to byte, which keeps only its low 8 bits.
                externContact.setSex((byte) cursor.getInt(cursor.getColumnIndex("sex")));
                // Column names differ from setter names here and below: company feeds companyName,
                // fullSpell feeds spellFull and simpleSpell feeds spellSimple.
                externContact.setCompanyName(cursor.getString(cursor.getColumnIndex("company")));
                externContact.setPosition(cursor.getString(cursor.getColumnIndex("position")));
                externContact.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                externContact.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                externContact.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
                externContact.setExtra(cursor.getString(cursor.getColumnIndex("extra")));
                externContact.setState(cursor.getInt(cursor.getColumnIndex("state")));
                externContact.setSpellFull(cursor.getString(cursor.getColumnIndex("fullSpell")));
                externContact.setSpellSimple(cursor.getString(cursor.getColumnIndex("simpleSpell")));
                externContact.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
                externContact.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
                externContacts.add(externContact);
            }
        } catch (Exception e) {
            // An exception while mapping ends the loop, and the contacts read before it are still
            // returned.
            LogHelper.info(TAG, "selectExternContactsByType Error :" + e.getMessage());
        } finally {
            closeCursor(cursor);
        }

        return externContacts;
    }
}
