/*
 * Shows each ChoiceItem's label in a list row and marks at most one row, the one whose index
 * equals selectedPosition, with a visible flag image. Rows are inflated once and then reused
 * through an ItemHolder kept in the view's tag. Clicking a row stores its position as the
 * selection and calls notifyDataSetChanged, so every visible row rebinds and the flag moves. The
 * owner reads the final choice through getSelectedPosition.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import im.yixin.qiye.R;

import java.util.List;

public class ChoiceAdapter extends BaseAdapter {

    private List<ChoiceItem> items;
    /**
     * -1 means no row is selected; the constructor overwrites it with the caller's index, which is
     * not range-checked.
     */
    private int selectedPosition = -1;

    private LayoutInflater inflater;


    private Context context;

    public ChoiceAdapter(List<ChoiceItem> items, int selectedPosition, Context context) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.selectedPosition = selectedPosition;
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for a null or empty list; any other out-of-range position throws from
        // List.get.
        return items == null || items.size() == 0 ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder = null;
        if (convertView != null) {
            // A recycled row already carries its holder in the tag, so the findViewById lookups
            // are skipped.
            holder = (ItemHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.nim_selector_dialog_list_item, parent, false);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        }

        // Bind runs for new and recycled rows alike, so the flag visibility and click listener
        // always match this position.
        holder.bind(position);

        return convertView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    private class ItemHolder {
        private TextView textView;
        private ImageView flagView;
        private View itemView;

        public ItemHolder(View view) {
            this.textView = (TextView) view.findViewById(R.id.selector_dialog_text_view);
            this.flagView = (ImageView) view.findViewById(R.id.selector_dialog_flag);
            this.itemView = view.findViewById(R.id.selector_dialog_item);
        }

        public void bind(final int position) {
            ChoiceItem choiceItem = items.get(position);
            textView.setText(choiceItem.getLabel());
            if (selectedPosition == position) {
                this.flagView.setVisibility(View.VISIBLE);
            } else {
                this.flagView.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind, so a recycled view never keeps the position
            // of the row it showed before.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            });
        }
    }


}
