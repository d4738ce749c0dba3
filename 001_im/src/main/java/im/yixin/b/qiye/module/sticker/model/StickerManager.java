/*
 * Process-wide singleton in front of the sticker cache: category lookups and collection edits are
 * delegated to one StickerCategoryData, while getPath memoizes the local file path built for each
 * category and name. Some calls are synchronized on the manager, and clear resets both the cache
 * and the path memo together.
 */
package im.yixin.b.qiye.module.sticker.model;

import android.text.TextUtils;

import im.yixin.b.qiye.module.sticker.helper.StickerHelper;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StickerManager {
    /**
     * Holder class: the instance is created when getInstance first touches Inner, under the JVM's
     * class initialization lock.
     */
    static class Inner {
        static StickerManager instance = new StickerManager();
    }

    /**
     * Maps a key from StickerHelper.genKey to the local path built for it; a concurrent map
     * because getPath is not synchronized.
     */
    private Map<String, String> key2Url = new ConcurrentHashMap<>();

    //缓存
    private StickerCategoryData data = new StickerCategoryData();

    private StickerManager() {}

    public synchronized boolean addCollectStickers (List<StickerCollectionItem> items) {
        return data.addCollectStickers(items);
    }

    public void buildCache() {
        data.init();
    }

    public synchronized void clear() {
        data.reset();
        key2Url.clear();
    }

    public synchronized boolean deleteCollectStickers (long[] indies) {
        return data.deleteCollectStickers(indies);
    }

    public List<StickerCategory> getCategories() {
        return data.getCategories();
    }

    public synchronized StickerCategory getCategory(String category) {
        // Reads the cache's index directly by category key.
        return data.indexes.get(category);
    }

    public synchronized StickerCategory getCollectionStickers () {
        return data.collectionStickers;
    }

    public String getPath(String category, String name) {
        String k = StickerHelper.genKey(category, name);
        String url = key2Url.get(k);

        // On a miss or empty entry the path is the local sticker directory, chosen by whether the
        // category is system, plus a separator and the key, then stored for the next call.
        if (TextUtils.isEmpty(url)) {
            url = StickerHelper.getLocalStickDir(StickerHelper.isSystem(category)) + File.separator + k;
            key2Url.put(k, url);
        }

        return url;
    }

    public static StickerManager getInstance() {
        return Inner.instance;
    }

    public void moveCollectStickers (List<StickerCollectionItem> items) {
        data.moveCollectStickers(items);
    }

    public void updateCollectStickers (List<StickerCollectionItem> items) {
        data.updateCollectStickers(items);
    }
}
