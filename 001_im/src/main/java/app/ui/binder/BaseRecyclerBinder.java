/*
 * Abstract binder that fills a BaseViewHolder from one item of type K, given its position and
 * whether the list is scrolling.
 */
package app.ui.binder;

import androidx.recyclerview.widget.RecyclerView;

import im.yixin.b.qiye.common.ui.views.recyclerview.holder.BaseViewHolder;

/**
 * 指定RecyclerAdapter的ViewHolder必须继承自BaseViewHolder
 *
 */
public abstract class BaseRecyclerBinder<T extends RecyclerView.Adapter, V extends BaseViewHolder, K> {

    public abstract void bind(V holder, K item, int position, boolean isScrolling);

}
