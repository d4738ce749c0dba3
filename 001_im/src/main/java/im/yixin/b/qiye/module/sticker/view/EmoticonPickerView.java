/*
 * Builds its own grid and a horizontal tab bar in code, giving both bar views ids so layouts can
 * find them. show() rebuilds the tabs each time, then selectTab fills the grid with a fresh
 * adapter. currentTab is shared between tab selection and the grid click handler and decides
 * whether a tapped position is an emoji index or a sticker item. setWithSticker must be called
 * before show() for the sticker tab to appear.
 */
package im.yixin.b.qiye.module.sticker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.service.sticker.IEmoticonSelectedListener;
import com.netease.service.sticker.IEmotionPickerView;
import com.netease.service.sticker.IStickerCollectionItem;

import java.util.ArrayList;
import java.util.List;

import im.yixin.b.qiye.module.sticker.adapter.StickerAdapter;
import im.yixin.b.qiye.module.sticker.model.EmojiManager;
import im.yixin.b.qiye.module.sticker.model.StickerCategory;
import im.yixin.b.qiye.module.sticker.model.StickerCollectionItem;
import im.yixin.b.qiye.module.sticker.model.StickerItem;
import im.yixin.b.qiye.module.sticker.model.StickerManager;
import im.yixin.qiye.R;

/**
 * The input bar's emoji panel (the picker view the chat layouts name was missing): a grid page over a
 * tab bar (emoj_tab_view). The first tab holds the emoji EmojiManager knows, a tap hands the emoji's
 * key to the listener; with stickers on, the second tab holds the collected stickers followed by the
 * "+" item (as the collection editor lists them), a tap hands the item to onCustomStickerSelected.
 */
public class EmoticonPickerView extends LinearLayout implements IEmotionPickerView {
    private IEmoticonSelectedListener listener;
    private final GridView grid;
    private final LinearLayout tabs;
    /**
     * Read only in show(), so changing it takes effect on the next show().
     */
    private boolean withSticker;
    /**
     * 0 for emoji, 1 for stickers; kept across show() calls, so reopening the panel returns to the
     * last tab when the sticker tab exists.
     */
    private int currentTab;

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        grid = new GridView(context);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        HorizontalScrollView bar = new HorizontalScrollView(context);
        bar.setId(R.id.emoj_tab_view_container);
        tabs = new LinearLayout(context);
        tabs.setId(R.id.emoj_tab_view);
        bar.addView(tabs);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // On the emoji tab the grid position is used directly as an EmojiManager index, which
        // holds because EmojiGridAdapter lists the same entries in the same order.
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (listener == null) {
                return;
            }
            if (currentTab == 0) {
                listener.onEmojiSelected(EmojiManager.getDisplayText(position));
            } else {
                listener.onCustomStickerSelected((IStickerCollectionItem) parent.getAdapter().getItem(position));
            }
        });
    }

    @Override
    public void show(IEmoticonSelectedListener onEmoticonSelectLister) {
        setListener(onEmoticonSelectLister);
        tabs.removeAllViews();
        addTab(R.drawable.nim_emoji_icon, 0);
        // The sticker tab is added only when stickers are enabled and the manager has a collection
        // category; otherwise the bar holds just the emoji tab.
        if (withSticker && StickerManager.getInstance().getCollectionStickers() != null) {
            addTab(R.drawable.sticker_collection_icon_checked, 1);
        }
        // Falls back to tab 0 when the sticker tab is absent, so a remembered 1 never selects a
        // tab that was not built.
        selectTab(withSticker && tabs.getChildCount() > 1 ? currentTab : 0);
    }

    private void addTab(int icon, final int index) {
        ImageView tab = new ImageView(getContext());
        tab.setImageResource(icon);
        tab.setOnClickListener(v -> selectTab(index));
        tabs.addView(tab);
    }

    private void selectTab(int index) {
        currentTab = index;
        // Highlights only the selected tab and resets the rest, since tabs are plain ImageViews
        // with no selected state of their own.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setBackgroundResource(i == index ? R.drawable.nim_sticker_button_background_pressed_layer_list
                    : R.drawable.nim_sticker_button_background_normal_layer_list);
        }
        if (index == 0) {
            grid.setNumColumns(7);
            grid.setAdapter(new EmojiGridAdapter());
        } else {
            // the collected stickers as they are now (collect and delete change the manager's list), then "+"
            List<StickerItem> items = new ArrayList<>(StickerManager.getInstance().getCollectionStickers().getStickers());
            items.add(new StickerCollectionItem());
            final StickerCategory page = new StickerCategory();
            page.setName("collection");
            page.setStickers(items);
            grid.setNumColumns(4);
            // Page index 0, and maxItemSize returns the size of the copied list, "+" included.
            grid.setAdapter(new StickerAdapter(getContext(), page, 0) {
                @Override
                public int maxItemSize() {
                    return page.getStickers().size();
                }
            });
        }
    }

    @Override
    public void setListener(IEmoticonSelectedListener onEmoticonSelectLister) {
        listener = onEmoticonSelectLister;
    }

    @Override
    public void setWithSticker(boolean needSticker) {
        withSticker = needSticker;
    }

    @Override
    public void onPause() {
    }

    /**
     * Mirrors EmojiManager's order; each item is the emoji's tag text.
     */
    private final class EmojiGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return EmojiManager.getDisplayCount();
        }

        @Override
        public Object getItem(int position) {
            return EmojiManager.getDisplayText(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when it is an ImageView; the drawable is decoded from the assets
            // anew on every bind.
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
            image.setImageDrawable(EmojiManager.getDisplayDrawable(getContext(), position));
            return image;
        }
    }
}
