package im.yixin.core.qiye.common.media.picker.model;

import android.content.Intent;

import java.util.List;

import app.log.LogHelper;
import cache.PickedMediaCache;

public class PickerContract {

    /**
     * 读取选中的Media缓存集合
     */
    public static final List<MediaItem> getImageCache(Intent intent) {
        // The picked list comes from PickedMediaCache's shared state, not from the intent extras.
        LogHelper.debug("PickerContract","get image cache");
        return PickedMediaCache.getPickedMedias();
    }


    public static final List<MediaItem> getCache(Intent intent) {
        return PickedMediaCache.getCachedMedias();
    }



    /**
     * 选择图片、视频后 写入最终的返回结果
     */
    public static final Intent buildResultIntent(List<MediaItem> medias,
                                                 boolean origin) {

        // The list travels through PickedMediaCache rather than the intent; only the
        // original-size flag is put in the intent.
        PickedMediaCache.setPickedMedias(medias);

        Intent intent = new Intent();
        intent.putExtra("is_original", origin);
        return intent;
    }

    /**
     * 回传缓存
     */
    public static final Intent buildCacheIntent(List<MediaItem> medias, List<MediaItem> filterMedias) {
        // Both lists are handed over through PickedMediaCache, so the returned intent carries no
        // extras.
        PickedMediaCache.setPickedMedias(medias);
        PickedMediaCache.setFilterMedias(filterMedias);

        return new Intent();
    }
}
