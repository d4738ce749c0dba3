package im.yixin.qiye.common.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row of a BaseListAdapter: inflates getResId(), finds its views in inflate(), shows an item
 * in refresh(item). The adapter creates it by class (it needs a public no-argument constructor).
 */
public abstract class AdapterViewHolder {
    protected BaseListAdapter adapter;
    protected Context context;
    protected View view;
    protected int position;

    protected abstract int getResId();

    protected abstract void inflate();

    protected abstract void refresh(Object item);

    protected BaseListAdapter getAdapter() {
        return adapter;
    }

    View create(BaseListAdapter adapter, Context context, ViewGroup parent) {
        this.adapter = adapter;
        this.context = context;
        view = LayoutInflater.from(context).inflate(getResId(), parent, false);
        inflate();
        return view;
    }

    void bind(int position, Object item) {
        this.position = position;
        refresh(item);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) view.findViewById(id);
    }

    protected boolean isLastItem() {
        return adapter != null && position == adapter.getCount() - 1;
    }

    /** The row's view goes back to the list's recycler; release what refresh took. */
    public void reclaim() {
    }
}
