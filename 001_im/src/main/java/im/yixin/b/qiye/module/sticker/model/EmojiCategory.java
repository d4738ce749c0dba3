/*
 * Groups system emojis under one category key, ecode, with an ordering value and a state.
 * sortExList drops emojis that are not normal and orders the rest in place, and genStickerList
 * turns the list into sticker items tagged with ecode as their category.
 */
package im.yixin.b.qiye.module.sticker.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EmojiCategory implements Serializable, Comparable<EmojiCategory> {
    private String ecode;//category key
    private String normal;
    private String highlight;
    private List<Emoji> exList;
    private int sort;
    private int state;

    @Override
    public int compareTo(EmojiCategory another) {
        // Ascending by sort, like Emoji.compareTo: a category with sort 1 comes before one with
        // sort 4.
        return sort - another.sort;
    }

    public List<StickerItem> genStickerList() {
        // A null list yields an empty list rather than null, so callers can iterate without a
        // check.
        if (exList == null) {
            return new ArrayList<StickerItem>(1);
        }
        List<StickerItem> res = new ArrayList<StickerItem>(exList.size());
        for (int i = 0, size = exList.size(); i < size; i++) {
            // Null entries are skipped, so the result can be shorter than exList.
            if (exList.get(i) != null) {
                res.add(exList.get(i).convertEmojiToSticker(ecode));
            }
        }
        return res;
    }

    public String getEcode() {
        return ecode;
    }

    public List<Emoji> getExList() {
        return exList;
    }

    public String getHighlight() {
        return highlight;
    }

    public String getNormal() {
        return normal;
    }

    public int getSort() {
        return sort;
    }

    public int getState() {
        return state;
    }

    public void setEcode(String ecode) {
        this.ecode = ecode;
    }

    public void setExList(List<Emoji> exList) {
        this.exList = exList;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Keeps only emojis in STATE_NORMAL and reorders them by sort, changing exList itself so every
     * holder of that list sees it; exList and its entries must be non-null. Example: [(sort 2,
     * normal), (sort 1, delete), (sort 0, normal)] becomes [(sort 0), (sort 2)].
     */
    public void sortExList() {
        List<Emoji> list = new ArrayList<>();
        for (int i = 0; i < exList.size(); i++) {
            if (exList.get(i).getState() == Emoji.STATE_NORMAL) {
                list.add(exList.get(i));
            }
        }
        exList.clear();
        exList.addAll(list);
        Collections.sort(exList);
    }

}
