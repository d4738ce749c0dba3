/*
 * Fills one page of the emoji grid with up to 28 cells, starting at a given emoji index. The
 * page's last cell, or the cell right after the final emoji, shows the delete key.
 */
package im.yixin.b.qiye.module.sticker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import im.yixin.b.qiye.module.sticker.model.EmojiManager;
import im.yixin.qiye.R;

public class EmojiAdapter extends BaseAdapter {
    private Context context = null;
    private int startIndex;

    public EmojiAdapter(Context context, int startIndex) {
        this.context = context;
        this.startIndex = startIndex;
    }

    @Override
    public int getCount() {
        // One extra cell is counted for delete, capped at a page; with 30 emoji and startIndex 27
        // the count is min(4, 28) = 4, which is three emoji plus delete.
        return Math.min(EmojiManager.getDisplayCount() - startIndex + 1, 28);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are absolute emoji indexes, not positions within the page.
        return startIndex + position;
    }

    @SuppressLint({ "ViewHolder", "InflateParams" })
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call; convertView is not reused.
        View view = LayoutInflater.from(context).inflate(R.layout.nim_emoji_item, null);
        ImageView image = (ImageView) view.findViewById(R.id.imgEmoji);
        int count = EmojiManager.getDisplayCount();
        int index = startIndex + position;
        // the last cell of a page, or the cell after the last emoji, is the delete button
        if (position == 27 || index == count) {
            image.setBackgroundResource(R.drawable.nim_emoji_del);
        } else if (index < count) {
            image.setBackgroundDrawable(EmojiManager.getDisplayDrawable(context, index));
        }
        return view;
    }
}
