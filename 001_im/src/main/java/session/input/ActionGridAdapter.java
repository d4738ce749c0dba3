/*
 * Binds a list of ActionItem objects to the cells of one grid page, with one cell per item.
 * getView reuses a recycled cell or inflates a new one, sets the item's icon as the image
 * background and its title string as the text, and then gives the view back to the item through
 * setActionView.
 */
package session.input;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import im.yixin.app.qiye.module.session.actions.ActionItem;
import im.yixin.qiye.R;

/**
 * One page of the "+" actions grid: icon over title for each action.
 */
public class ActionGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<ActionItem> items;

    public ActionGridAdapter(Context context, List<ActionItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are stable only while the list itself does not change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view is inflated against the parent for its layout params, but with attachToRoot
        // false, because the adapter view adds returned cells itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.nim_actions_item_layout, parent, false);
        ActionItem item = items.get(position);
        ((ImageView) view.findViewById(R.id.imageView)).setBackgroundResource(item.getIconResId());
        ((TextView) view.findViewById(R.id.textView)).setText(context.getString(item.getTitleId()));
        // The item keeps the last view bound to it. After recycling, that same view may be bound
        // to another item.
        item.setActionView(view);
        return view;
    }
}
