/*
 * Backs a grid of collected stickers. It holds an edit-mode flag and a checked-position map
 * supplied by the caller, which holders read through isEditMode and isChecked while binding. Each
 * cell's side is fixed at construction to a quarter of the screen width.
 */
package im.yixin.b.qiye.module.sticker.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;

import im.yixin.qiye.common.ui.adapter.BaseListAdapter;
import im.yixin.qiye.common.ui.adapter.ViewHolderProvider;
import im.yixin.b.qiye.module.sticker.model.StickerCollectionItem;

import java.util.List;

import app.ui.toast.ScreenUtil;

public class CollectStickerAdapter extends BaseListAdapter<StickerCollectionItem> {

    private boolean isEditMode;

    private SparseBooleanArray checkItems = new SparseBooleanArray();

    private int imageSize;

    public CollectStickerAdapter(Context context, List<StickerCollectionItem> data, ViewHolderProvider provider,
            SparseBooleanArray checkItems) {
        super(context, data, provider);
        this.checkItems = checkItems;
        // Computed once here, so a 1080-pixel-wide screen gives 270-pixel cells for the adapter's
        // whole life.
        this.imageSize = ScreenUtil.getScreenWidth() / 4;
    }

    public int getImageSize() {
        return imageSize;
    }

    public boolean isChecked(int position, boolean defaultValue) {
        return checkItems.get(position, defaultValue);
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean editMode) {
        // Only a real change of mode requests a redraw, so repeated calls with the same value do
        // nothing.
        if (isEditMode != editMode) {
            notifyDataSetChanged();
        }
        isEditMode = editMode;
    }
}
