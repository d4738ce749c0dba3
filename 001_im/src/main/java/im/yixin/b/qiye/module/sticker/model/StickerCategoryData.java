/*
 * Holds the in-memory sticker categories, chiefly the "collection" category of stickers the user
 * has collected, and keeps it in step with the local stickers table. init must run before the
 * collection methods, since they dereference collectionStickers, and reset sets it back to null.
 * Each synchronized mutator first changes the in-memory list, then writes the same change through
 * StickersCollectionsTableHelper, then sends remote 3000/3017 with a null body. Matching of items
 * relies on StickerCollectionItem.equals throughout.
 */
package im.yixin.b.qiye.module.sticker.model;

import android.text.TextUtils;

import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.b.qiye.model.dao.table.StickersCollectionsTableHelper;
import im.yixin.b.qiye.module.sticker.helper.StickerHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StickerCategoryData {

    private static final String TAG = "StickerCategoryData";

    /**
     * Null until init and again after reset.
     */
    public StickerCategory collectionStickers;

    /**
     * Keyed by category name; init registers the collection under "collection".
     */
    public Map<String, StickerCategory> indexes = new HashMap<String, StickerCategory>();

    public List<StickerCategory> categoriesInUse = new ArrayList<StickerCategory>();

    StickerCategoryData() {
    }

    /**
     * 初始化“收藏”用户收藏表情
     */
    private void initCollectionStickers() {
        collectionStickers = new StickerCategory();
        collectionStickers.setName("collection");
        collectionStickers.setSystem(false);
        indexes.put(collectionStickers.getName(), collectionStickers);
        // A CopyOnWriteArrayList lets readers iterate over a snapshot while the mutators clear and
        // refill it; a null query result leaves it empty.
        List<StickerItem> stickers = new CopyOnWriteArrayList<StickerItem>();
        List<StickerCollectionItem> collectStickers = loadCollectStickersFromLocal();
        if (collectStickers != null) {
            stickers.addAll(collectStickers);
        }
        collectionStickers.setStickers(stickers);
    }

    private boolean isEqual(StickerCollectionItem m1, StickerCollectionItem m2) {
        boolean result = false;
        if (!TextUtils.isEmpty(m1.getId()) && !TextUtils.isEmpty(m2.getId())) {
            result = TextUtils.equals(m1.getId(), m2.getId());//先比较id
        }
        //再比较md5
        if (!result && !TextUtils.isEmpty(m1.getMd5()) && !TextUtils.isEmpty(m2.getMd5())) {
            result = TextUtils.equals(m1.getMd5().toUpperCase(), m2.getMd5().toUpperCase());
        }
        return result;
    }

    private List<StickerCollectionItem> loadCollectStickersFromLocal() {
        return StickersCollectionsTableHelper.queryAllStickers();
    }

    public synchronized boolean addCollectStickers(List<StickerCollectionItem> keepItems) {
        if (keepItems == null) {
            return false;
        }
        List<StickerItem> items = collectionStickers.getStickers();
        if (items == null) {
            return false;
        }
        // Removing equal items first makes the re-add replace them rather than duplicate them:
        // with [A, B] and keepItems [B, C], removeAll returns true and the list becomes [A, B, C];
        // that flag tells the table helper some rows already exist.
        boolean isUpdate = items.removeAll(keepItems);
        items.addAll(keepItems);
        boolean success = StickersCollectionsTableHelper.addStickers(keepItems, isUpdate);
        // notify
        RemoteSender.send(3000, 3017, null);
        return success;
    }

    public synchronized boolean deleteCollectStickers(long[] ids) {
        if (ids == null) {
            return false;
        }
        List<StickerItem> items = collectionStickers.getStickers();
        if (items == null) {
            return false;
        }
        List<StickerCollectionItem> toDeleteList = new ArrayList<StickerCollectionItem>(ids.length);
        for (long id : ids) {
            // Each placeholder carries only the id, so removeAll below finds stored items only if
            // StickerCollectionItem.equals matches on what is set here.
            StickerCollectionItem item = new StickerCollectionItem();
            item.setId(String.valueOf(id));
            toDeleteList.add(item);

            // The path comes from the placeholder's category and name; when it is empty no file is
            // touched.
            String path = StickerHelper.getStickerLocalPath(item.getCategory(), item.getName());
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        // The in-memory removal happens whatever the table delete returns; the result reports only
        // the table delete.
        items.removeAll(toDeleteList);
        boolean success = StickersCollectionsTableHelper.deleteStickers(ids);
        RemoteSender.send(3000, 3017, null);
        return success;
    }

    public synchronized List<StickerCategory> getCategories() {
        // Returns the live list, not a copy, so reset clears what callers hold.
        return categoriesInUse;
    }

    public void init() {
        indexes.clear();
        initCollectionStickers();
    }

    public synchronized void moveCollectStickers(List<StickerCollectionItem> moveCollectList) {
        if (moveCollectList == null) {
            return;
        }
        List<StickerItem> allItems = collectionStickers.getStickers();
        if (allItems == null) {
            return;
        }
        //先添加到一个新的list中
        List<StickerCollectionItem> allItemsForSort = new ArrayList<StickerCollectionItem>();
        // The copy shares the item objects, so the in-place updates below are seen when it is
        // sorted.
        for (StickerItem item : allItems) {
            allItemsForSort.add((StickerCollectionItem) item);
        }

        // Moved items with no equal entry are ignored; matched entries are updated in place, and
        // only these are passed to reorderStickers.
        List<StickerCollectionItem> affectCollectList = new ArrayList<StickerCollectionItem>(moveCollectList.size());
        //匹配出所有移动过的
        for (StickerCollectionItem moveItem : moveCollectList) {
            for (StickerItem item : allItems) {
                if (moveItem.equals(item)) {
                    //如果存在相同的对象，更新其字段
                    StickerCollectionItem tData = (StickerCollectionItem) item;
                    tData.update(moveItem);
                    affectCollectList.add(tData);
                    break;
                }
            }
        }
        // The natural order of StickerCollectionItem decides the new order, and the live list is
        // then cleared and refilled from the sorted copy.
        Collections.sort(allItemsForSort);
        allItems.clear();
        allItems.addAll(allItemsForSort);
        StickersCollectionsTableHelper.reorderStickers(affectCollectList);

        RemoteSender.send(3000, 3017, null);
    }

    /**
     * Not synchronized; after it, the collection methods need init again.
     */
    public void reset() {
        indexes.clear();
        categoriesInUse.clear();
        collectionStickers = null;
    }

    /**
     * 增量表情更新
     */
    public synchronized void updateCollectStickers(List<StickerCollectionItem> lastModifyCollectList) {
        if (lastModifyCollectList == null) {
            return;
        }

        List<StickerCollectionItem> allItemsForSort = new ArrayList<StickerCollectionItem>();
        List<StickerItem> allItems = collectionStickers.getStickers();
        if (allItems == null) {
            // A missing list is replaced by a plain ArrayList so the merge below has a target.
            allItems = new ArrayList<StickerItem>();
            collectionStickers.setStickers(allItems);
        }
        for (StickerItem item : allItems) {
            allItemsForSort.add((StickerCollectionItem) item);
        }

        List<StickerCollectionItem> updateList = new ArrayList<StickerCollectionItem>();
        List<StickerCollectionItem> deleteList = new ArrayList<StickerCollectionItem>();
        List<StickerCollectionItem> addList = new ArrayList<StickerCollectionItem>();
        //匹配出所有更新过的(增量和修改)
        for (StickerCollectionItem modifyItem : lastModifyCollectList) {
            boolean findIt = false;
            for (StickerCollectionItem item : allItemsForSort) {
                if (modifyItem.equals(item)) {
                    findIt = true;
                    //如果存在相同的对象，修改相应的字段
                    StickerCollectionItem tData = item;
                    tData.update(modifyItem);
                    // State 2, the same value as Emoji.STATE_DELETE, marks an item to drop; every
                    // other state counts as an update.
                    if (tData.getState() == 2) {
                        deleteList.add(tData);
                    } else {
                        updateList.add(tData);
                    }
                    break;
                }
            }
            // Unknown items already in state 2 are ignored rather than added. Example: local [A,
            // B] with incoming [A in state 2, C in state 1, D in state 2] gives deleteList [A],
            // addList [C], an empty updateList, and the list becomes [B, C] in sorted order.
            if (!findIt && modifyItem.getState() != 2) {
                addList.add(modifyItem);
            }
        }
        allItemsForSort.removeAll(deleteList);
        allItemsForSort.addAll(addList);
        Collections.sort(allItemsForSort);
        allItems.clear();
        allItems.addAll(allItemsForSort);
        StickersCollectionsTableHelper.updateStickers(addList, deleteList, updateList);

        RemoteSender.send(3000, 3017, null);
    }

}
