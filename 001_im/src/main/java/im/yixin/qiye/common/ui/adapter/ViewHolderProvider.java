/*
 * Supplies an adapter's view type count, the holder class for each position, and whether each
 * position is enabled.
 */
package im.yixin.qiye.common.ui.adapter;

public interface ViewHolderProvider {
    int getViewTypeCount();

    Class<? extends AdapterViewHolder> viewHolderAtPosition(int position);

    boolean enabled(int position);
}
