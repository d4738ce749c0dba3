/*
 * Binds one collected-sticker cell. It first sizes the image square from the adapter. On each
 * refresh it picks between the add placeholder and a real sticker, and between normal and edit
 * display. The adapter supplies edit mode, size and checked state, and images load through the
 * shared Loader.
 */
package im.yixin.b.qiye.module.sticker.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

import im.yixin.qiye.common.ui.adapter.AdapterViewHolder;
import im.yixin.b.qiye.model.cache.ImageLoaderKit;
import im.yixin.b.qiye.module.sticker.loader.Loader;
import im.yixin.b.qiye.module.sticker.model.StickerCollectionItem;
import im.yixin.qiye.R;

import app.log.LogHelper;

public class CollectStickerViewHolder extends AdapterViewHolder {

    private static final String TAG = "CollectStickerViewHolder";

    public ImageView imgSticker;

    public CheckBox cbSelected;

    @Override
    protected CollectStickerAdapter getAdapter() {
        return (CollectStickerAdapter) super.getAdapter();
    }

    /**
     * An item with an empty id is the placeholder cell used for adding a sticker, not a stored
     * sticker.
     */
    private boolean isPlus(StickerCollectionItem data) {
        return TextUtils.isEmpty(data.getId());
    }

    @Override
    protected int getResId() {
        return R.layout.item_edit_collect_sticker;
    }

    @Override
    protected void inflate() {
        imgSticker = (ImageView) view.findViewById(R.id.image);
        ViewGroup.LayoutParams params = imgSticker.getLayoutParams();
        // Width and height both take the adapter's quarter-screen size, so cells stay square.
        params.width = params.height = getAdapter().getImageSize();
        imgSticker.setLayoutParams(params);
        cbSelected = (CheckBox) view.findViewById(R.id.check);
    }

    @Override
    protected void refresh(Object data) {
        final StickerCollectionItem stickerCollectionItem = (StickerCollectionItem) data;
        LogHelper.debug(TAG, "refresh() called position=" + position + " data=" + data);
        boolean isPlus = isPlus(stickerCollectionItem);
        // Holders are reused, so visibility is reset first; otherwise a placeholder hidden in edit
        // mode would stay hidden after leaving it.
        view.setVisibility(View.VISIBLE);
        if (getAdapter().isEditMode()) {
            if (isPlus) {
                // INVISIBLE rather than GONE keeps the grid slot occupied while the add cell is
                // hidden during editing.
                view.setVisibility(View.INVISIBLE);
            } else {
                imgSticker.setVisibility(View.VISIBLE);
                cbSelected.setVisibility(View.VISIBLE);
                Loader.getInstance().load(imgSticker, null, stickerCollectionItem.getCategory(), stickerCollectionItem.getName(),
                        stickerCollectionItem.getUrl(), stickerCollectionItem.getSuffix(), false);
                // Positions missing from the checked map read as unchecked.
                cbSelected.setChecked(getAdapter().isChecked(position, false));
            }
        } else {
            cbSelected.setVisibility(View.INVISIBLE);
            imgSticker.setVisibility(View.VISIBLE);
            if (isPlus) {
                // Clears the recycled image before the asynchronous plus-icon load, so the
                // previous sticker does not flash in this cell.
                imgSticker.setImageDrawable(null);
                ImageLoaderKit.displayImage(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.plus)), imgSticker);
            } else {
                Loader.getInstance().load(imgSticker, null, stickerCollectionItem.getCategory(), stickerCollectionItem.getName(),
                        stickerCollectionItem.getUrl(), stickerCollectionItem.getSuffix(), false);
            }
        }
    }
}
