package im.yixin.b.qiye.module.sticker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.netease.service.sticker.IEmoticonSelectedListener;
import com.netease.service.sticker.IEmotionPickerView;

import im.yixin.b.qiye.module.sticker.model.EmojiManager;

/**
 * The input bar's emoji panel (the picker view the chat layouts name was missing): a grid of the
 * emoji EmojiManager knows; a tap hands the emoji's key to the listener.
 */
public class EmoticonPickerView extends GridView implements IEmotionPickerView {
    private IEmoticonSelectedListener listener;

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(7);
        setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onEmojiSelected(EmojiManager.getDisplayText(position));
            }
        });
    }

    @Override
    public void show(IEmoticonSelectedListener onEmoticonSelectLister) {
        setListener(onEmoticonSelectLister);
        if (getAdapter() == null) {
            setAdapter(new BaseAdapter() {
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
                    ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                    image.setImageDrawable(EmojiManager.getDisplayDrawable(getContext(), position));
                    return image;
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
        // emoji only: the sticker tabs are not part of this panel
    }

    @Override
    public void onPause() {
    }
}
