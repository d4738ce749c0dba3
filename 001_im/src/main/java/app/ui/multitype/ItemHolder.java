package app.ui.multitype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import im.yixin.qiye.common.ui.adapter.ImmutableListener;

/**
 * ListView item holder
 * <p>
 * need provide layout id using {@link #getLayoutId()}
 */
public abstract class ItemHolder implements ImmutableListener {

    /**
     * the item view of this holder
     */
    protected View itemView;

    /**
     * Current context
     */
    public Context context;

    /**
     * the adapter this holder belongs to
     */
    public MultiTypeAdapter adapter;

    /**
     * The holder class before this holder,
     * if this is the first holder, {@link #first} is true, and this is null
     */
    public Class prevHolderClass;

    /**
     * The holder class after this holder,
     * if this is the last holder, {@link #last} is true, and this is null
     */
    public Class nextHolderClass;

    /**
     * the parent view this view attached to
     */
    public ViewGroup parent;

    /**
     * is this the last holder
     */
    public boolean last;

    /**
     * is this the first holder
     */
    public boolean first;

    /**
     * Bind list item bean to the view.
     *
     * @param item list item bean.
     */
    public abstract void bind(ListItem item);

    /**
     * Inflate view
     *
     * @param viewType view type
     * @param inflater layout inflater
     *
     * @return view hierarchy instance
     */
    public View inflateView(int viewType, LayoutInflater inflater) {
        // With a null root the inflater does not apply layout params from the XML root. itemView
        // is assigned before setupViews, so setupViews can look up child views.
        itemView = inflater.inflate(getLayoutId(), null);
        setupViews();
        return itemView;
    }

    @Override
    public void onImmutable() {

    }

    /**
     * To provide layout id for inflate view hierarchy
     *
     * @return Layout resource id
     */
    protected abstract int getLayoutId();

    /**
     * The adapter calls this after setting context and adapter, and before inflateView.
     */
    public void onCreate() {
        // Do Nothing
    }

    /**
     * The adapter calls this when a reused view's holder class does not match the needed view
     * type, just before that holder is replaced.
     */
    public void onRecycle() {
        // Do Nothing
    }

    /**
     * config view
     */
    public abstract void setupViews();
}
