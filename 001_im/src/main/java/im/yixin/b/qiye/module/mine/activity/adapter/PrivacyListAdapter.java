/*
 * Renders a list of Notification2 entries in three layouts, chosen by each entry's type.
 * KIND_SIMPLE gets a header with nothing bound, KIND_NAMED gets a section title, and any other
 * type gets a clickable row with a title. The caller supplies data through setNewData, which swaps
 * the list reference and redraws everything. A listener registered with setOnItemClickListener
 * receives row clicks with the adapter position, and getItem maps that position back to an entry.
 */
package im.yixin.b.qiye.module.mine.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import im.yixin.qiye.R;

import message.Notification2;

import java.util.Collections;
import java.util.List;

public class PrivacyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private List<Notification2> items = Collections.emptyList();
    private OnItemClickListener2 itemClickListener;


    @Override
    public int getItemViewType(int position) {
        // The view type is the entry's own type value, so the branches in onCreateViewHolder must
        // use the same constants as Notification2.
        return items.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than the two constants falls through to the normal row; for example, an
        // unrecognised type still shows as a clickable title row.
        if (viewType == Notification2.KIND_SIMPLE) {
            View view = inflater.inflate(im.yixin.qiye.mine.R.layout.privacy_item_header, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == Notification2.KIND_NAMED) {
            View view = inflater.inflate(im.yixin.qiye.mine.R.layout.privacy_item_section, parent, false);
            return new SectionViewHolder(view);
        } else {
            View view = inflater.inflate(im.yixin.qiye.mine.R.layout.privacy_item_nomarl, parent, false);
            return new NormalViewHolder(view);
        }

    }

    public PrivacyListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class, which mirrors the layout chosen for the view type in
        // onCreateViewHolder.
        if (holder instanceof HeaderViewHolder) {
            // the header has nothing to bind
        } else if (holder instanceof SectionViewHolder) {
            ((SectionViewHolder) holder).bind(items.get(position), position);
        } else if (holder instanceof NormalViewHolder) {
            ((NormalViewHolder) holder).bind(items.get(position), position);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {


        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }

    class SectionViewHolder extends RecyclerView.ViewHolder {

        public SectionViewHolder(@NonNull View itemView) {
            super(itemView);
        }


        public void bind(Notification2 item, int position) {
            // Looks up the TextView on each bind instead of caching it in the holder.
            TextView nameView = itemView.findViewById(im.yixin.qiye.mine.R.id.tv_section_name);
            nameView.setText(item.getText());
        }
    }

    class NormalViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private View bottomLine;

        public NormalViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_title);
            bottomLine = itemView.findViewById(im.yixin.qiye.mine.R.id.v_bottom_line);


        }

        public void bind(Notification2 item, int position) {

            titleView.setText(item.getText());
            // A new click listener replaces the old one on each bind and captures that bind's
            // position. itemClickListener is read at click time, so a listener set later still
            // receives clicks.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(itemView, position);
                    }
                }
            });
            // Only the last row shows the bottom divider; with 5 items, only position 4 does.
            if (position == items.size() - 1) {
                bottomLine.setVisibility(View.VISIBLE);
            } else {
                bottomLine.setVisibility(View.GONE);
            }
        }

    }


    public Notification2 getItem(int position) {
        return items.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // After setNewData(null), the count is 0, so no rows are requested.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public void setNewData(List<Notification2> items) {
        // Keeps the caller's list itself, with no copy; later changes to it need another notify
        // call.
        this.items = items;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener2 {

        void onClick(View view, int position);
    }
}
