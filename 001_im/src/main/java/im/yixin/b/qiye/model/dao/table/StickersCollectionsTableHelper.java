/*
 * Static helpers that read and write sticker collection rows through AppDbProvider on the
 * STICKERS_COLLECTION URI, matching rows by sticker_id. Each call creates its own provider. A
 * write of exactly one item is sent as a direct update, insert or delete whose returned count is
 * checked. Larger inputs become a list of DBOperation sent through applyBatch, where only an
 * OperationApplicationException is reported as failure. queryAllStickers maps cursor rows back
 * into StickerCollectionItem objects, and updateStickers applies a merged sync result as one
 * batch.
 */
package im.yixin.b.qiye.model.dao.table;

import android.content.OperationApplicationException;
import android.database.Cursor;

import im.yixin.b.qiye.model.dao.AppDbProvider;
import im.yixin.b.qiye.model.dao.DBOperation;
import im.yixin.b.qiye.model.dao.MatchURI;
import im.yixin.b.qiye.module.sticker.model.StickerCollectionItem;

import java.util.ArrayList;
import java.util.List;

import app.log.LogHelper;

public class StickersCollectionsTableHelper {

    private static final String TAG = "StickersCollectionsTableHelper";

    /**
     * With update true, each item updates the existing row with the same sticker_id and
     * never inserts. With false, every item is inserted. Returns false for a null or empty list,
     * or if the write fails.
     */
    public static boolean addStickers(List<StickerCollectionItem> stickers, boolean update) {
        if (stickers == null || stickers.isEmpty()) {
            return false;
        }
        AppDbProvider appDbProvider = new AppDbProvider();
        // Single-item path: a result of zero or less, for example an update whose sticker_id
        // matches no row, makes the method return false.
        if (stickers.size() == 1) {
            long added;
            if (update) {
                added = appDbProvider.update(MatchURI.STICKERS_COLLECTION,
                        StickersCollectionTable.getContentValues(stickers.get(0)),
                        "sticker_id = ?", new String[]{String.valueOf(stickers.get(0).getId())});
            } else {
                added = appDbProvider.insert(MatchURI.STICKERS_COLLECTION,
                        StickersCollectionTable.getContentValues(stickers.get(0)));
            }
            if (added <= 0) {
                return false;
            }
        } else {
            // Batch path: an update here that matches no row is not detected, so the method still
            // returns true unless applyBatch throws.
            ArrayList<DBOperation> batch = new ArrayList<>(stickers.size());
            for (int i = 0; i < stickers.size(); i++) {
                if (update) {
                    batch.add(appDbProvider.applyUpdate(
                            StickersCollectionTable.getContentValues(stickers.get(i)),
                            "sticker_id = ?", new String[]{String.valueOf(stickers.get(i).getId())}));
                } else {
                    batch.add(appDbProvider.applyInsert(StickersCollectionTable.getContentValues(stickers.get(i))));
                }
            }
            try {
                appDbProvider.applyBatch(batch, MatchURI.STICKERS_COLLECTION);
            } catch (OperationApplicationException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Closing errors are logged and swallowed so that cleanup in a finally block cannot replace
     * the method's result with an exception.
     */
    private static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                LogHelper.info(TAG, "closeCursor  " +
                        e.getMessage());
            }
        }
    }

    /**
     * Only null is rejected. An empty array goes to the batch branch with no operations and
     * returns true unless applyBatch throws. One id is deleted directly and needs at least one row
     * removed to return true.
     */
    public static boolean deleteStickers(long[] stickerIds) {
        if (stickerIds == null) {
            return false;
        }
        AppDbProvider appDbProvider = new AppDbProvider();
        if (stickerIds.length == 1) {
            long deleted = appDbProvider.delete(MatchURI.STICKERS_COLLECTION,
                    "sticker_id = ?", new String[]{String.valueOf(stickerIds[0])});
            if (deleted <= 0) {
                return false;
            }
        } else {
            ArrayList<DBOperation> batch = new ArrayList<>(stickerIds.length);
            for (int i = 0; i < stickerIds.length; i++) {
                batch.add(appDbProvider.applyDelete(
                        "sticker_id = ?", new String[]{String.valueOf(stickerIds[i])}));
            }
            try {
                appDbProvider.applyBatch(batch, MatchURI.STICKERS_COLLECTION);
            } catch (OperationApplicationException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    public static List<StickerCollectionItem> queryAllStickers() {
        AppDbProvider appDbProvider = new AppDbProvider();
        String selection = null;
        String[] selectionArgs = null;
        // Newest update first, with ties broken by oldest creation. For example, rows (update 5,
        // create 2), (update 5, create 1) and (update 9, create 3) come back in the order 9/3,
        // 5/1, 5/2.
        String orderBy = "update_time DESC, create_time ASC";
        Cursor query = appDbProvider.query(MatchURI.STICKERS_COLLECTION, StickersCollectionTable.selections,
                selection, selectionArgs, orderBy);
        // Stays null when the provider returns no cursor, so callers must tell null (query failed)
        // apart from an empty list (no rows).
        List<StickerCollectionItem> datas = null;
        if (query != null) {
            datas = new ArrayList<>();
            try {
                while (query.moveToNext()) {
                    StickerCollectionItem item = new StickerCollectionItem();
                    // If reading a column throws, the catch below ends the loop and the list keeps
                    // only the rows read before that point. The cursor is still closed in the
                    // finally block.
                    item.setId(query.getString(query.getColumnIndex("sticker_id")));
                    item.setCreateTime(query.getLong(query.getColumnIndex("create_time")));
                    item.setName(query.getString(query.getColumnIndex("name")));
                    item.setCategory(query.getString(query.getColumnIndex("category")));
                    item.setMd5(query.getString(query.getColumnIndex("md5")));
                    item.setSuffix(query.getString(query.getColumnIndex("ext")));
                    item.setUpdateTime(query.getLong(query.getColumnIndex("update_time")));
                    item.setUrl(query.getString(query.getColumnIndex("url")));
                    item.setWidth(query.getInt(query.getColumnIndex("width")));
                    item.setHeight(query.getInt(query.getColumnIndex("height")));
                    datas.add(item);
                }
            } catch (Exception e) {
                LogHelper.info(TAG, "getSimpleContactsList  " +
                        e.getMessage());
            } finally {
                closeCursor(query);
            }
        }

        return datas;
    }

    /**
     * Writes each item's full content values back onto the row with its sticker_id. It uses the
     * same single-or-batch split as addStickers in update mode, but passes getId() directly as the
     * argument.
     */
    public static boolean reorderStickers(List<StickerCollectionItem> stickers) {
        if (stickers == null || stickers.isEmpty()) {
            return false;
        }
        AppDbProvider appDbProvider = new AppDbProvider();
        if (stickers.size() == 1) {
            long modified = appDbProvider.update(MatchURI.STICKERS_COLLECTION,
                    StickersCollectionTable.getContentValues(stickers.get(0)),
                    "sticker_id = ?", new String[]{stickers.get(0).getId()});
            if (modified <= 0) {
                return false;
            }
        } else {
            ArrayList<DBOperation> batch = new ArrayList<>(stickers.size());
            for (int i = 0; i < stickers.size(); i++) {
                batch.add(appDbProvider.applyUpdate(
                        StickersCollectionTable.getContentValues(stickers.get(i)),
                        "sticker_id = ?", new String[]{stickers.get(i).getId()}));
            }
            try {
                appDbProvider.applyBatch(batch, MatchURI.STICKERS_COLLECTION);
            } catch (OperationApplicationException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Null lists are not checked and throw before any write. Failure is only printed, because the
     * method returns nothing.
     */
    public static void updateStickers(List<StickerCollectionItem> newAdds, List<StickerCollectionItem> remotes,
            List<StickerCollectionItem> locals) {
        AppDbProvider appDbProvider = new AppDbProvider();
        ArrayList<DBOperation> batch = new ArrayList<>();
        // Deletes are queued first, then updates, then inserts. If an id appears in both remotes
        // and newAdds, the old row is removed before the new one is inserted, so the inserted row
        // is what remains.
        for (int i = 0; i < remotes.size(); i++) {
            batch.add(appDbProvider.applyDelete("sticker_id = ?",
                    new String[]{remotes.get(i).getId()}));
        }

        for (int i = 0; i < locals.size(); i++) {
            batch.add(appDbProvider.applyUpdate(StickersCollectionTable.getContentValues(locals.get(i)),
                    "sticker_id = ?",
                    new String[]{locals.get(i).getId()}));
        }

        for (int i = 0; i < newAdds.size(); i++) {
            batch.add(appDbProvider.applyInsert(StickersCollectionTable.getContentValues(newAdds.get(i))));
        }

        try {
            appDbProvider.applyBatch(batch, MatchURI.STICKERS_COLLECTION);
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }
}
