package app.dialog;

import android.graphics.Color;
import android.util.Pair;
import android.widget.TextView;

import im.yixin.qiye.R;

import im.yixin.qiye.common.ui.adapter.AdapterViewHolder;

/**
 * ListAlertDialog item holder.
 */

public class ListItemHolder extends AdapterViewHolder {
    private TextView textView;

    @Override
    protected int getResId() {
        return R.layout.nim_custom_dialog_list_item;
    }

    @Override
    protected void inflate() {
        textView = (TextView) view.findViewById(R.id.custom_dialog_text_view);
    }

    @Override
    protected void refresh(Object items) {
        // Items that are not a Pair are ignored.
        if (!(items instanceof Pair)) {
            return;
        }

        Pair item = (Pair) items;
        textView.setText((CharSequence) item.first);

        Object color = item.second;
        if (color == null) {
            return;
        }

        // second may be a color string for Color.parseColor, such as "#333333", or a color
        // resource id; other numbers leave the colour. An unparseable string throws IllegalArgumentException.
        if (color instanceof String) {
            textView.setTextColor(Color.parseColor((String) color));
        } else if ((Integer) color >>> 24 != 0) { // a resource id; TeamMemberListFragment's rows carry action codes 0-3 there
            textView.setTextColor(context.getResources().getColor((Integer) item.second));
        }
    }
}
