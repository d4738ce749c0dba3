/*
 * getView reuses a recycled row only when its tagged holder is exactly the class the provider
 * names for that position. Otherwise viewAtPosition creates the holder by reflection, inflates it
 * into the last parent seen and tags the view with it. The holder is then bound to the item. View
 * type numbers are handed out lazily, in the order holder classes are first met.
 */
package im.yixin.qiye.common.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list of items whose row holders (AdapterViewHolder classes) the provider
 * picks per position.
 */
public class BaseListAdapter<T> extends BaseAdapter implements ViewRecycler {
    protected final Context context;
    protected final List<T> items;
    private final ViewHolderProvider provider;
    /**
     * A class's index here is its view type; the list only grows, so a type never changes meaning.
     */
    private final List<Class<? extends AdapterViewHolder>> viewTypes = new ArrayList<>();

    /**
     * Set by getView so viewAtPosition can inflate with the list's layout params; it is null
     * before the first getView.
     */
    private ViewGroup parent;

    public BaseListAdapter(Context context, List<T> items, ViewHolderProvider provider) {
        this.context = context;
        this.items = items;
        this.provider = provider;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // At least 1, as ListView rejects a smaller count. The provider's count must cover every
        // distinct holder class, since types run from 0 to count-1.
        return Math.max(1, provider.getViewTypeCount());
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends AdapterViewHolder> cls = provider.viewHolderAtPosition(position);
        // Example: classes A, B, A at positions 0, 1, 2 give types 0, 1, 0.
        int type = viewTypes.indexOf(cls);
        if (type < 0) {
            viewTypes.add(cls);
            type = viewTypes.size() - 1;
        }
        return type;
    }

    @Override
    public boolean isEnabled(int position) {
        return provider.enabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        this.parent = parent;
        AdapterViewHolder holder = convertView == null ? null : (AdapterViewHolder) convertView.getTag();
        if (holder == null || holder.getClass() != provider.viewHolderAtPosition(position)) {
            // a subclass may prepare the new holder (DiskFileAdapter hands it its delegate) before the first bind
            convertView = viewAtPosition(position);
            holder = (AdapterViewHolder) convertView.getTag();
        }
        holder.bind(position, getItem(position));
        return convertView;
    }

    /** A new row view (with its holder as tag, not yet bound) for the item at position, inflated into the last list seen. */
    public View viewAtPosition(int position) {
        Class<? extends AdapterViewHolder> cls = provider.viewHolderAtPosition(position);
        AdapterViewHolder holder;
        try {
            // Needs a public no-argument constructor; any failure becomes an IllegalStateException
            // naming the class.
            holder = cls.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + cls, e);
        }
        View view = holder.create(this, context, parent);
        view.setTag(holder);
        return view;
    }

    @Override
    public void reclaimView(View view) {
        Object tag = view == null ? null : view.getTag();
        if (tag instanceof AdapterViewHolder) {
            ((AdapterViewHolder) tag).reclaim();
        }
    }
}
