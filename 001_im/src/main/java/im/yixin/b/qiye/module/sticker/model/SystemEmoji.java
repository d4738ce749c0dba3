/*
 * Holds the system emoji catalogue as a list of EmojiCategory plus a timetag. sortEmoji filters
 * and orders that list in place, and genStickerCategory turns each category into a StickerCategory
 * flagged as system emoji, so calling sortEmoji first fixes the order of the generated categories.
 */
package im.yixin.b.qiye.module.sticker.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @description:系统emoji
 */
public class SystemEmoji implements Serializable {

    private List<EmojiCategory> list;

    private long timetag;

    public List<StickerCategory> genStickerCategory() {
        if (list == null || list.size() <= 0) {
            // A null or empty list yields an empty list, never null.
            return new ArrayList<>(1);
        }

        List<StickerCategory> result = new ArrayList<>();

        StickerCategory category;

        for (EmojiCategory raw : list) {
            // Null entries are skipped; name and title both take the category's ecode.
            if (raw == null) {
                continue;
            }

            category = new StickerCategory();
            category.setName(raw.getEcode());
            category.setTitle(raw.getEcode());
            category.setStickers(raw.genStickerList());
            category.setSystemEmoji(true);
            result.add(category);
        }

        return result;
    }

    public List<EmojiCategory> getList() {
        return list;
    }

    public long getTimetag() {
        return timetag;
    }

    public void setList(List<EmojiCategory> list) {
        this.list = list;
    }

    public void setTimetag(long timetag) {
        this.timetag = timetag;
    }

    /**
     * 排序，只保留 state 为 1 的系统表情包
     */
    public void sortEmoji() {
        if (list == null || list.size() <= 0) {
            return;
        }

        List<EmojiCategory> emojiCategories = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (1 == list.get(i).getState()) {
                emojiCategories.add(list.get(i));
            }
        }
        // Refilled in place so every holder of this list reference sees the filtered result.
        list.clear();
        list.addAll(emojiCategories);
        // Order comes from EmojiCategory's own compareTo, and each category then orders its own
        // entries.
        Collections.sort(list);
        for (EmojiCategory emojiCategory : list) {
            emojiCategory.sortExList();
        }
    }
}
