package im.yixin.b.qiye.module.work.adapter;

import androidx.recyclerview.widget.RecyclerView;

import im.yixin.b.qiye.module.work.model.AppItem;

/** A click on an app tile; true when the listener handled it. */
public interface OnItemClickListener {
    boolean onItemClick(RecyclerView.ViewHolder holder, AppItem item);
}
