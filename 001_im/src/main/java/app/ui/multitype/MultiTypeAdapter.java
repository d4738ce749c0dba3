/*
 * Drives a ListView from a list of ListItem objects, picking an ItemHolder subclass for each row
 * from a map of view type to class. bindItemView reuses the row view passed in only when its
 * tagged holder has exactly the class mapped to the row's type. Otherwise it creates the class by
 * reflection, sets its context and adapter, calls onCreate, inflates its layout and tags the new
 * view with it. Before binding, it records the neighbouring rows' holder classes and first/last
 * flags on the holder. getView always binds data, while bindItemView can be called with false to
 * get only the view.
 */
package app.ui.multitype;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * An adapter for ListView with multi item type
 */
public class MultiTypeAdapter extends BaseAdapter {
    private Context context;

    /**
     * item data list
     */
    private List<?> items;

    /**
     * item holder classes, key: view type, value: holder class
     */
    private SparseArray<Class> holderClasses;
    private LayoutInflater inflater;

    /**
     * Map keys must cover every item's getViewType value. Because getViewTypeCount returns the map
     * size, ListView expects those keys to run from 0 to size minus one.
     */
    public MultiTypeAdapter(Context context, SparseArray<Class> holderClasses, List<?> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.holderClasses = holderClasses;
        this.items = items;
    }

    /**
     * @param position       位置
     * @param convertView    复用view
     * @param parent         父view
     * @param dataBinContent 是否绑定数据 true绑定数据 false仅获取item view
     *
     * @return item view
     */
    public View bindItemView(int position, View convertView, ViewGroup parent, boolean dataBinContent) {
        final int itemType = getItemViewType(position);
        final ListItem item = (ListItem) getItem(position);
        ItemHolder holder;
        View itemView = null;

        if (convertView == null) {
            holder = null;
            try {
                // newInstance needs a public no-argument constructor on the holder class; failures
                // are only printed.
                holder = (ItemHolder) holderClasses.get(itemType).newInstance();
                holder.context = context;
                holder.adapter = this;
                holder.onCreate();
            } catch (Exception e) {
                e.printStackTrace();
            }
            itemView = holder.inflateView(itemType, inflater);
            itemView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
            // A view whose tag is not a holder of exactly the mapped class is replaced. The old
            // holder gets onRecycle, and a fresh holder and view are built in place of
            // convertView.
            if (holder == null || !holder.getClass().equals(holderClasses.get(itemType))) {
                // holder error, reset
                convertView.setTag(null);

                // clear old
                if (holder != null) {
                    holder.onRecycle();
                }

                holder = null;

                // reset
                try {
                    holder = (ItemHolder) holderClasses.get(itemType).newInstance();
                    holder.context = context;
                    holder.adapter = this;
                    holder.onCreate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                itemView = holder.inflateView(itemType, inflater);
                itemView.setTag(holder);
            } else {
                itemView = convertView;
            }
        }

        holder.parent = parent;
        // For three items, position 0 gets a null previous class and first true; position 2 gets a
        // null next class and last true.
        holder.prevHolderClass = position == 0 ? null : holderClasses.get(getItemViewType(position - 1));
        holder.nextHolderClass = position == items.size() - 1 ? null : holderClasses.get(getItemViewType(position + 1));
        holder.last = position == items.size() - 1;
        holder.first = position == 0;
        if (dataBinContent) {
            holder.bind(item);
        }

        return itemView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end return null, which the methods below turn into id 0, view
        // type 0 and a disabled row.
        if (position < items.size()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        ListItem item = (ListItem) getItem(position);
        return item != null ? item.getId() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        ListItem item = (ListItem) getItem(position);
        return item != null ? item.getViewType() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindItemView(position, convertView, parent, true);
    }

    @Override
    public int getViewTypeCount() {
        // The number of view types is the number of registered holder classes, not the number of
        // distinct types present in the items.
        return holderClasses.size();
    }

    @Override
    public boolean isEnabled(int position) {
        ListItem item = (ListItem) getItem(position);
        return item != null ? item.isEnabled() : false;
    }
}
