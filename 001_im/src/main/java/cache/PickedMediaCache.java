package cache;

import im.yixin.core.qiye.common.media.picker.model.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the media picker's lists from the picker screen to its caller: the picked items, and the
 * cache of picked and filtered items for a picker that is opened again.
 */
public class PickedMediaCache {

    private static List<MediaItem> pickedMedias = new ArrayList<>();

    private static List<MediaItem> filterMedias = new ArrayList<>();

    public static List<MediaItem> getPickedMedias() {
        return pickedMedias;
    }

    public static void setPickedMedias(List<MediaItem> medias) {
        pickedMedias = medias == null ? new ArrayList<>() : medias;
    }

    public static void setFilterMedias(List<MediaItem> medias) {
        filterMedias = medias == null ? new ArrayList<>() : medias;
    }

    /** The picked items followed by the filtered ones. */
    public static List<MediaItem> getCachedMedias() {
        List<MediaItem> all = new ArrayList<>(pickedMedias);
        all.addAll(filterMedias);
        return all;
    }

    public static void clear() {
        pickedMedias = new ArrayList<>();
        filterMedias = new ArrayList<>();
    }
}
