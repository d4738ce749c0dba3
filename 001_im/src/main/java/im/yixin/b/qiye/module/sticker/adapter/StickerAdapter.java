/*
 * Serves one page of a sticker category to a grid, exposing at most maxItemSize stickers from
 * startIndex onward. Each cell shows either the add placeholder or an image loaded through the
 * shared Loader. It also shows an optional description label. Subclasses can change the page size
 * by overriding maxItemSize.
 */
package im.yixin.b.qiye.module.sticker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import im.yixin.b.qiye.module.sticker.loader.Loader;
import im.yixin.b.qiye.module.sticker.model.StickerCategory;
import im.yixin.b.qiye.module.sticker.model.StickerCollectionItem;
import im.yixin.b.qiye.module.sticker.model.StickerItem;
import im.yixin.qiye.R;

import java.util.List;

public class StickerAdapter extends BaseAdapter {

    protected Context context;

    protected StickerCategory category; //某一类贴图

    protected int startIndex;

    public StickerAdapter(Context context, StickerCategory category, int startIndex) {
        this.context = context;
        this.category = category;
        this.startIndex = startIndex;
    }

    @Override
    public int getCount() {
        // With 20 stickers, startIndex 16 and the default page size of 8, the page shows min(4, 8)
        // = 4 cells.
        return Math.min(category.getStickers().size() - startIndex, maxItemSize());
    }

    @Override
    public Object getItem(int position) {
        return category.getStickers().get(startIndex + position);
    }

    @Override
    public long getItemId(int position) {
        return startIndex + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        StickerViewHolder holder;
        // Inflates and caches child views only for a new cell; recycled cells reuse the holder
        // stored in the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.nim_sticker_picker_view, null);
            holder = new StickerViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.sticker_thumb_image);
            holder.descLabel = (TextView) convertView.findViewById(R.id.sticker_desc_label);
            convertView.setTag(holder);
        } else {
            holder = (StickerViewHolder) convertView.getTag();
        }

        int index = startIndex + position;
        List<StickerItem> list = category.getStickers();
        // An index past the list, or a null list, returns the cell unbound rather than throwing.
        if (index >= (list != null ? list.size() : 0)) {
            return convertView;
        }
        StickerItem item = list != null ? list.get(index) : null;
        if (item == null) {
            return convertView;
        }

        // image view
        if ("collection".equals(item.getCategory()) ||
                item.isSystemEmoji()) {
            // Both branches cast to StickerCollectionItem and draw it the same way, so every item
            // in the category must be of that type to avoid ClassCastException.
            final StickerCollectionItem data = (StickerCollectionItem) item;
            // An item with neither id nor url is the placeholder for adding a sticker and gets the
            // plus selector instead of a loaded image.
            if (TextUtils.isEmpty(data.getId()) && TextUtils.isEmpty(data.getUrl())) {
                // +
                holder.imageView.setImageResource(R.drawable.sticker_collection_emoticon_plus_selector);
            } else {
                Loader.getInstance().load(holder.imageView, null, data.getCategory(), data.getName(),
                        data.getUrl(), data.getSuffix(), false);
            }
        } else {
            StickerCollectionItem collectitem = (StickerCollectionItem) item;
            if (TextUtils.isEmpty(collectitem.getId()) && TextUtils.isEmpty(collectitem.getUrl())) {
                // +
                holder.imageView.setImageResource(R.drawable.sticker_collection_emoticon_plus_selector);
            } else {
                Loader.getInstance().load(holder.imageView, null, collectitem.getCategory(), collectitem.getName(),
                        collectitem.getUrl(), collectitem.getSuffix(), false);
            }
        }

        // desc
        if (TextUtils.isEmpty(item.getDesc())) {
            holder.descLabel.setVisibility(View.GONE);
        } else {
            holder.descLabel.setVisibility(View.VISIBLE);
            holder.descLabel.setText(item.getDesc());
        }

        return convertView;

    }

    /**
     * Page size used by getCount, 8 cells per page by default.
     */
    public int maxItemSize() {
        return 8;
    }

    class StickerViewHolder {

        public ImageView imageView;

        public TextView descLabel;
    }

}
