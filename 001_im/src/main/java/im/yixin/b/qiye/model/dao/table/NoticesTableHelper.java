/*
 * Reads and writes the notices table through AppDbProvider on MatchURI.NOTICE, creating a new
 * provider in each call. Reads fill Notice objects column by column and sort newest first by
 * createtime. Upserts call hasNotice for each notice and then pick update or insert, with no
 * transaction around a batch. Most failures are logged and turned into an empty list, null, false
 * or -1, not thrown to the caller.
 */
package im.yixin.b.qiye.model.dao.table;

import android.database.Cursor;

import im.yixin.b.qiye.model.dao.AppDbProvider;
import im.yixin.b.qiye.model.dao.MatchURI;
import im.yixin.b.qiye.module.work.importantnotice.Notice;

import java.util.ArrayList;
import java.util.List;

import app.log.LogHelper;

public class NoticesTableHelper {
    private final static String TAG = "NoticesTableHelper";

    /**
     * Returns every notice, newest first. A null cursor gives an empty list, and an error part way
     * through returns the notices read before it.
     */
    public static List<Notice> getNoticesList() {
        AppDbProvider dbProvider = new AppDbProvider();
        String orderBy= NoticeTable.Columns.CREATE_TIME+" DESC";
        Cursor cursor = dbProvider.query(MatchURI.NOTICE, NoticeTable.selections, null, null, orderBy);
        List<Notice> contacts = new ArrayList<>();
        try {
            // The null check sits in the loop condition, so a null cursor just skips the loop.
            while (cursor != null && cursor.moveToNext()) {
                Notice notice = new Notice();
                notice.setId(cursor.getLong(cursor.getColumnIndex(NoticeTable.Columns.ID)));
                notice.setUrl(cursor.getString(cursor.getColumnIndex(NoticeTable.Columns.URL)));
                notice.setCreateName(cursor.getString(cursor.getColumnIndex(NoticeTable.Columns.CREATE_NAME)));
                notice.setCreateTime(cursor.getLong(cursor.getColumnIndex(NoticeTable.Columns.CREATE_TIME)));
                notice.setCreator(cursor.getString(cursor.getColumnIndex(NoticeTable.Columns.CREATOR)));
                notice.setState(cursor.getInt(cursor.getColumnIndex(NoticeTable.Columns.STATE)));
                contacts.add(notice);
            }
        } catch (Exception e) {
            LogHelper.info(TAG, "getSimpleContactsList  " + e.getMessage());
        } finally {
            // Runs on success and on a caught error, so the cursor is always released.
            closeCursor(cursor);
        }

        return contacts;
    }

    /**
     * 插入或以新替换老记录(多条)
     */
    public static void insertOrUpdate(List<Notice> notices) {
        // Each notice costs one lookup query plus one write. An exception, such as a null element,
        // ends the loop: earlier notices stay written and later ones are skipped.
        if (notices == null) return;
        AppDbProvider dbProvider = new AppDbProvider();
        try {
            for (Notice notice : notices) {
                if (hasNotice(notice.getId())) {
                    // Matches on the id turned into a string, e.g. id 42 becomes "42".
                    dbProvider.update(MatchURI.NOTICE, NoticeTable.getContentValuesByNotice(notice), NoticeTable.Columns.ID+"=?", new String[]{"" + notice.getId()});
                } else {
                    dbProvider.insert(MatchURI.NOTICE, NoticeTable.getContentValuesByNotice(notice));
                }
            }
        } catch (Exception e) {
            LogHelper.info(TAG, "insertOrUpdate " + e.getMessage());
        }
    }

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
     * Counts rows by loading the narrow projection and reading getCount; the sort order does not
     * change the count. A null cursor counts as 0.
     */
    public static long count() {
        AppDbProvider dbProvider = new AppDbProvider();
        Cursor cursor = dbProvider.query(MatchURI.NOTICE, NoticeTable.creaters, null, null, NoticeTable.Columns.CREATE_TIME+ " DESC");
        if (cursor == null) {
            return 0;
        }
        int count = cursor.getCount();
        closeCursor(cursor);
        return count;
    }

    /**
     * Returns the provider's deleted-row count, or -1 when the delete throws.
     */
    public static int deleteAll() {
        int count = -1;
            AppDbProvider dbProvider = new AppDbProvider();
            try {
                count = dbProvider.delete(MatchURI.NOTICE, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        return count;
    }

    /**
     * Deletes the one row whose id matches; returns the deleted count, or -1 if the delete throws.
     */
    public static int deleteById(long noticeId) {
        int i = -1;
        AppDbProvider dbProvider = new AppDbProvider();
        try {
            i = dbProvider.delete(MatchURI.NOTICE, NoticeTable.Columns.ID + "=?",
                    new String[]{noticeId + ""});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }



    /**
     * 返回创建人名字，按各创建人最新的创建时间倒序
     */
    public static ArrayList<String> getNoticeCreators(int size) {
        // Builds a whole SELECT statement and hands it to the provider in the selection slot, with
        // "sql" in the sort-order slot. Example: rows (A,1,100), (A,1,300), (B,2,200) group into
        // A/1 with 300 and B/2 with 200, so size 1 gives [A] and size 2 gives [A, B]. size is
        // appended as is: 0 yields an empty list, and in SQLite a negative LIMIT means no limit.
        AppDbProvider dbProvider = new AppDbProvider();
        StringBuilder selection=new StringBuilder();
        selection.append("SELECT DISTINCT ");
        selection.append(NoticeTable.Columns.CREATE_NAME);
        selection.append(",");
        selection.append(NoticeTable.Columns.CREATOR);
        selection.append(", ");
        // Aliasing the group maximum to createtime makes the ORDER BY below sort groups by their
        // newest notice.
        selection.append("MAX(" + NoticeTable.Columns.CREATE_TIME + ") AS " + NoticeTable.Columns.CREATE_TIME);//每组取最新的创建时间
        selection.append(" FROM ");
        selection.append(NoticeTable.TABLE_NAME);
        selection.append(" GROUP BY ");
        selection.append(NoticeTable.Columns.CREATE_NAME);
        selection.append(",");
        selection.append(NoticeTable.Columns.CREATOR);
        selection.append(" ORDER BY ").append(NoticeTable.Columns.CREATE_TIME).append(" DESC");
        selection.append(" LIMIT ").append(size);
        Cursor cursor = dbProvider.query(MatchURI.NOTICE, null, selection.toString(), null, "sql");
        ArrayList<String> creators=new ArrayList<>();
        try {
            while (cursor != null && cursor.moveToNext()) {
                // Only names are returned, so one name paired with two creator ids shows up twice.
                creators.add(cursor.getString(cursor.getColumnIndex(NoticeTable.Columns.CREATE_NAME)));
            }
        }catch (Exception e) {
            LogHelper.info(TAG, "getSimpleContactsList  " + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return creators;
    }


    /**
     * 查询第一个公告（即，最新的公告）
     * @return 返回第一个公告
     */
    public static Notice getTopNotic() {
        // Queries the whole sorted table but reads only its first row; an empty table gives null.
        // A null cursor makes moveToFirst throw, which is caught and logged, so the result is null
        // then as well.
        AppDbProvider dbProvider = new AppDbProvider();
        String orderBy= NoticeTable.Columns.CREATE_TIME+" DESC";
        Cursor cursor = dbProvider.query(MatchURI.NOTICE, NoticeTable.selections, null, null, orderBy);
        Notice notice = null;
        try {
            if (cursor.moveToFirst()) {//true:数据移到了第一个，false:说明数据为空，可以终止处理了，这样可以少生成一个对象
                notice = new Notice();
                notice.setId(cursor.getLong(cursor.getColumnIndex(NoticeTable.Columns.ID)));
                notice.setUrl(cursor.getString(cursor.getColumnIndex(NoticeTable.Columns.URL)));
                notice.setCreateName(cursor.getString(cursor.getColumnIndex(NoticeTable.Columns.CREATE_NAME)));
                notice.setCreateTime(cursor.getLong(cursor.getColumnIndex(NoticeTable.Columns.CREATE_TIME)));
                notice.setCreator(cursor.getString(cursor.getColumnIndex(NoticeTable.Columns.CREATOR)));
                notice.setState(cursor.getInt(cursor.getColumnIndex(NoticeTable.Columns.STATE)));
            }
        } catch (Exception e) {
            LogHelper.info(TAG, "getSimpleContactsList  " + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return notice;
    }

    /**
     * True only when at least one row has this id; a null cursor or a failed query both give
     * false. The cursor is closed even when returning true from inside the try.
     */
    public static boolean hasNotice(long id) {
        AppDbProvider dbProvider = new AppDbProvider();
        Cursor cursor = dbProvider.query(MatchURI.NOTICE, new String[]{NoticeTable.Columns.ID}, NoticeTable.Columns.ID + "=?", new String[]{id + ""}, null);
        try {
            if (cursor.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
            LogHelper.info(TAG, "hasNotice " + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return false;
    }

    /**
     * 插入多条信息
     */
    public static void insert(List<Notice> notices) {
        // Plain inserts without an existence check; because id is the primary key, a notice
        // already stored can fail at insert, and the first exception ends the loop for the rest.
        if (notices == null) return;
        AppDbProvider dbProvider = new AppDbProvider();
        try {
            for (Notice notice : notices) {
                dbProvider.insert(MatchURI.NOTICE, NoticeTable.getContentValuesByNotice(notice));
            }
        } catch (Exception e) {
            LogHelper.info(TAG, "inser " + e.getMessage());
        }
    }
    /**
     * 更新单条记录
     */
    public static void update(Notice notice) {
        // No null check: a null notice throws inside the try and is only logged. If no row has
        // this id, nothing changes.
        AppDbProvider dbProvider = new AppDbProvider();
        try {
            dbProvider.update(MatchURI.NOTICE, NoticeTable.getContentValuesByNotice(notice), NoticeTable.Columns.ID+"=?", new String[]{"" + notice.getId()});
        } catch (Exception e) {
            LogHelper.info(TAG, "update "+e.getMessage());
        }
    }


    /**
     * 插入或以新替换老记录
     */
    public static void insertOrUpdate(Notice notice) {
        // Same choice as the list version: update when the id is already stored, insert when it is
        // not.
        if (notice == null) return;
        AppDbProvider dbProvider = new AppDbProvider();
        try {
            if (hasNotice(notice.getId())) {
                dbProvider.update(MatchURI.NOTICE, NoticeTable.getContentValuesByNotice(notice), NoticeTable.Columns.ID+"=?", new String[]{"" + notice.getId()});
            } else {
                dbProvider.insert(MatchURI.NOTICE, NoticeTable.getContentValuesByNotice(notice));
            }
        } catch (Exception e) {
            LogHelper.info(TAG, "insertOrUpdate " + e.getMessage());
        }
    }

    public static List<Notice> getNoticesList(int count) {
        AppDbProvider dbProvider = new AppDbProvider();
        // The limit rides on the order clause, e.g. count 5 gives "createtime DESC limit 5", so at
        // most the five newest notices come back.
        String orderBy= NoticeTable.Columns.CREATE_TIME+" DESC limit "+count;
        Cursor cursor = dbProvider.query(MatchURI.NOTICE, NoticeTable.selections, null, null, orderBy);
        List<Notice> contacts = new ArrayList<>();
        try {
            while (cursor != null && cursor.moveToNext()) {
                Notice notice = new Notice();
                notice.setId(cursor.getLong(cursor.getColumnIndex(NoticeTable.Columns.ID)));
                notice.setUrl(cursor.getString(cursor.getColumnIndex(NoticeTable.Columns.URL)));
                notice.setCreateName(cursor.getString(cursor.getColumnIndex(NoticeTable.Columns.CREATE_NAME)));
                notice.setCreateTime(cursor.getLong(cursor.getColumnIndex(NoticeTable.Columns.CREATE_TIME)));
                notice.setCreator(cursor.getString(cursor.getColumnIndex(NoticeTable.Columns.CREATOR)));
                notice.setState(cursor.getInt(cursor.getColumnIndex(NoticeTable.Columns.STATE)));
                contacts.add(notice);
            }
        } catch (Exception e) {
            LogHelper.info(TAG, "getSimpleContactsList  " + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return contacts;
    }
}
