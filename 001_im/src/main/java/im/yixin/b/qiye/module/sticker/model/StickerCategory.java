/*
 * Serializable bean describing one sticker panel tab; callers fill every field through setters,
 * and the two flags are independent booleans.
 */
package im.yixin.b.qiye.module.sticker.model;

import java.io.Serializable;
import java.util.List;

/**
 * One tab of the sticker panel: its name (the category key), title, stickers and whether it is built in.
 */
public class StickerCategory implements Serializable {
    private String name;
    private String title;
    /**
     * Null until setStickers is called; the given list is stored as is, so later changes to it
     * show up here.
     */
    private List<StickerItem> stickers;
    /**
     * Marks a built-in category, as opposed to one the user added.
     */
    private boolean system;
    /**
     * Separate from system; both may be set on the same category.
     */
    private boolean systemEmoji;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<StickerItem> getStickers() {
        return stickers;
    }

    public void setStickers(List<StickerItem> stickers) {
        this.stickers = stickers;
    }

    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public boolean isSystemEmoji() {
        return systemEmoji;
    }

    public void setSystemEmoji(boolean systemEmoji) {
        this.systemEmoji = systemEmoji;
    }
}
