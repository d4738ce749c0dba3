/*
 * Base sticker holding a category, a name and a description, with equality decided by category
 * plus name. The media getters return zero or null here and are overridden by subclasses such as
 * StickerCollectionItem, which also derives its name from category and id. The system-emoji flag
 * is a plain marker set by callers.
 */
package im.yixin.b.qiye.module.sticker.model;

import androidx.annotation.NonNull;

import com.netease.service.sticker.IStickerCollectionItem;

import java.io.Serializable;

public class StickerItem implements IStickerCollectionItem, Serializable {

    private String category;
    private String name;
    private String desc;

    /**
     * Protected so subclasses can set it directly as well as through setSystemEmoji.
     */
    protected boolean isSystemEmoji = false;

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof StickerItem) {
            StickerItem item = (StickerItem) obj;

            // Compares the other item's getters against this item's raw fields, so for a subclass
            // that overrides getName the other side is compared by its derived name.
            return item.getCategory().equals(category) && item.getName().equals(name);
        }

        return false;
    }

    public String getCategory() {
        return category;
    }

    @Override
    public long getCreateTime() {
        return 0;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @NonNull
    @Override
    public String getId() {
        return null;
    }

    public String getIdentifier() {
        // Example: category "collection" and name "collection12" give "collection/collection12".
        return category + "/" + name;
    }

    @NonNull
    @Override
    public String getMd5() {
        return null;
    }

    public String getName() {
        return name;
    }

    @NonNull
    @Override
    public String getSuffix() {
        return null;
    }

    @NonNull
    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    public boolean isSystemEmoji() {
        return isSystemEmoji;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSystemEmoji(boolean systemEmoji) {
        this.isSystemEmoji = systemEmoji;
    }
}
