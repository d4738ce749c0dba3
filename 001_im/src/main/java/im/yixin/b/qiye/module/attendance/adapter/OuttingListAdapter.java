/*
 * Feeds a RecyclerView with outing punch records. Each row is inflated with the fragment's
 * activity as context and bound to one record, with a flag that marks the final row. Taps go to an
 * optional listener along with the holder and its position. The list is stored by reference, not
 * copied, so the item count follows whatever the caller's list holds at the time.
 */
package im.yixin.b.qiye.module.attendance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import im.yixin.b.qiye.module.attendance.fragment.OutingPunchFragment;
import im.yixin.b.qiye.module.attendance.model.OuttingPunchRecord;
import im.yixin.b.qiye.module.attendance.viewholder.OuttingPunchViewHolder;
import im.yixin.qiye.R;

import java.util.List;

public class OuttingListAdapter extends RecyclerView.Adapter<OuttingPunchViewHolder> {
    private OutingPunchFragment fragment;
    private List<OuttingPunchRecord> records;
    private OnItemClickListener2 listener;

    public OuttingListAdapter(OutingPunchFragment fragment, List<OuttingPunchRecord> records, OnItemClickListener2 listener) {
        this.fragment = fragment;
        this.records = records;
        this.listener = listener;
    }

    /**
     * Taps do nothing when the adapter was built with a null listener.
     */
    private void handleItemClick(OuttingPunchViewHolder viewHolder, int position, View view) {
        if (listener != null) listener.onItemClick(viewHolder, position);
    }

    @Override
    public void onBindViewHolder(OuttingPunchViewHolder viewHolder, final int position) {
        // Holders are recycled, so old content is cleared before binding; a position outside the
        // list leaves the row blank and does not attach a new click handler.
        viewHolder.clearContent();
        if (records != null && position < records.size()) {
            // The flag is true only for the last record, e.g. position 4 when there are 5 records.
            viewHolder.bind(records.get(position), position == records.size() - 1);
            viewHolder.rootView.setOnClickListener(view -> handleItemClick(viewHolder, position, view));
        }
    }

    @NonNull
    @Override
    public OuttingPunchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The fragment must be attached to an activity when rows are created, since its activity
        // supplies the inflater.
        View root = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.view_outting_punch_item, parent, false);
        return new OuttingPunchViewHolder(root);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return records == null ? 0 : records.size();
    }

    public interface OnItemClickListener2 {
        void onItemClick(OuttingPunchViewHolder viewHolder, int position);
    }
}
