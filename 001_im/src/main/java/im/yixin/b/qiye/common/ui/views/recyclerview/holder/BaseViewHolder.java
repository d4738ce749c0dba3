/*
 * Wraps one RecyclerView row view and keeps its own public reference to it.
 */
package im.yixin.b.qiye.common.ui.views.recyclerview.holder;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashSet;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public View itemView;
    private final SparseArray<View> viewCache = new SparseArray<View>();
    private final LinkedHashSet<Integer> childClickIds = new LinkedHashSet<>();
    private final LinkedHashSet<Integer> childLongClickIds = new LinkedHashSet<>();


    public BaseViewHolder(View itemView) {
        super(itemView);
        // This class's itemView hides the base field of the same name, and both end up referring
        // to the view passed in.
        this.itemView = itemView;
    }
}
