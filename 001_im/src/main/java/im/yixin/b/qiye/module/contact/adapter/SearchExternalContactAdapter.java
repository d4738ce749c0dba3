/*
 * A RecyclerView adapter that renders a list of external contacts, each row showing an avatar,
 * name, mobile number, a source label, and either a call button or a selection icon. setNewData
 * supplies the list, setSelectable switches between call mode and selection mode, and
 * SearchSelectListener is asked on every bind whether a contact is checked. When showABC is true,
 * a group header appears only on the first row of each run of equal group titles. Row and
 * call-button clicks are forwarded to the listeners together with the position the row was bound
 * at.
 */
package im.yixin.b.qiye.module.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.model.ExternContact;
import im.yixin.b.qiye.module.contact.model.ExternalWrap;
import im.yixin.b.qiye.sip.view.NameAvatar;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.List;

public class SearchExternalContactAdapter extends RecyclerView.Adapter<SearchExternalContactAdapter.ExternContactItemVH> {

    /**
     * Stays null until setNewData is first called; getItemCount treats null as an empty list.
     */
    private List<ExternalWrap> contactList;
    private OnItemChildListener onItemChildListener;
    private OnItemListener onItemListener;

    private boolean showABC = false;

    private final LayoutInflater mInflater;

    public SearchExternalContactAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * A null argument becomes an empty list. A non-null list is stored by reference, so the
     * caller's later edits show up here once the adapter is notified.
     */
    public void setNewData(List<ExternalWrap> data) {
        if (data == null) {
            this.contactList = new ArrayList<>();
        } else {
            this.contactList = data;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return contactList == null ? 0 : contactList.size();
    }

    /**
     * Returns null only before any data is set; after that, an out-of-range position throws from
     * List.get.
     */
    public ExternalWrap getItem(int position) {
        if (contactList == null) {
            return null;
        } else {
            return contactList.get(position);
        }
    }

    @NonNull
    @Override
    public ExternContactItemVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.view_item_extern_contacts, parent, false);
        return new ExternContactItemVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExternContactItemVH holder, final int position) {
        // Assumes contactList is set, which holds whenever getItemCount is above zero.
        final ExternContact externContact = contactList.get(position).getExternContact();
        holder.avatorImg.setName(externContact.getName());
        holder.nameTextView.setText(externContact.getName());
        holder.phoneTextView.setText(externContact.getMobile());
        // The position is captured when the row is bound, so listeners receive the index from the
        // last bind of this row.
        holder.callBtn.setOnClickListener(v -> {
            if (onItemChildListener != null) {
                onItemChildListener.onItemChildClick(v, position);
            }
        });
        // Selection mode hides the call button and shows the check icon. Its image is refreshed
        // only when a SearchSelectListener is present.
        if (selectable) {
            holder.imgSelect.setVisibility(View.VISIBLE);
            holder.callBtn.setVisibility(View.GONE);
            if (searchSelectListener != null) {
                if (searchSelectListener.isSelected(externContact)) {
                    holder.imgSelect.setImageResource(R.drawable.ic_selected_blue);
                } else {
                    holder.imgSelect.setImageResource(R.drawable.ic_unselected_gray);
                }
            }
        } else {
            holder.imgSelect.setVisibility(View.GONE);
            holder.callBtn.setVisibility(View.VISIBLE);
        }
        // Headers assume rows arrive grouped by groupTitle. For titles A, A, B, rows 0 and 2 show
        // a header and row 1 hides it.
        if (showABC) {
            holder.titleView.setText(externContact.groupTitle);
            if (position == 0) {
                holder.titleView.setVisibility(View.VISIBLE);
            } else {
                // 与上一个数据的分组标题比较
                ExternalWrap preContactWrap = contactList.get(position - 1);
                ExternContact preContact = preContactWrap.getExternContact();
                // TextUtils.equals counts two null titles as equal, so consecutive untitled rows
                // share one header.
                boolean isEquals = TextUtils.equals(preContact.groupTitle, externContact.groupTitle);
                holder.titleView.setVisibility(isEquals ? View.GONE : View.VISIBLE);
            }
        } else {
            holder.titleView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemListener != null) {
                    onItemListener.onItemClick(v, position);
                }
            }
        });

        // The label is restyled on every bind because recycled holders keep the previous contact's
        // style.
        handleLabel(holder.tv_label, externContact);
    }

    private SearchSelectListener searchSelectListener;

    public interface SearchSelectListener {
        boolean isSelected(ExternContact contact);
    }

    /**
     * Local-type contacts get the text_my string with the blue border background. All others get
     * the company string with the solid background. Colors are resolved through the app-wide
     * context rather than the adapter's own.
     */
    private void handleLabel(TextView label , ExternContact contact){
        label.setVisibility(View.VISIBLE);
        if (contact.isLocalType()){
            label.setText(AppCache.getContext().getString(R.string.text_my));
            label.setTextColor(AppCache.getContext().getResources().getColor( R.color.color_3779EF));
            label.setBackgroundResource(R.drawable.bg_corner_2dp_rect_blue);
        } else {
            label.setText(AppCache.getContext().getString(R.string.company));
            label.setTextColor(AppCache.getContext().getResources().getColor( R.color.color_FDB739));
            label.setBackgroundResource(R.drawable.bg_corner_2dp_solid_f9bf59);
        }
    }

    public void setOnItemChildListener(OnItemChildListener onItemChildListener) {
        this.onItemChildListener = onItemChildListener;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public void setSearchSelectListener(SearchSelectListener searchSelectListener) {
        this.searchSelectListener = searchSelectListener;
    }

    /**
     * Rebinds every row so the check icons and call buttons switch together.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    /**
     * Caches child views once per inflated row. The itemView field hides ViewHolder.itemView and
     * points to the R.id.item_view child, so row clicks attach to that child rather than to the
     * root view.
     */
    public static final class ExternContactItemVH extends RecyclerView.ViewHolder {
        public TextView titleView;
        public View itemView;
        public NameAvatar avatorImg;
        public TextView nameTextView;
        public TextView phoneTextView;
        public View callBtn;
        public ImageView imgSelect;
        public TextView tv_label;

        public ExternContactItemVH(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.group_title_text);
            this.itemView = itemView.findViewById(R.id.item_view);
            avatorImg = itemView.findViewById(R.id.extern_contact_avatar);
            nameTextView = itemView.findViewById(R.id.extern_contact_name_text);
            phoneTextView = itemView.findViewById(R.id.extern_contact_mobile_text);
            callBtn = itemView.findViewById(R.id.call_btn);
            imgSelect = itemView.findViewById(R.id.imgSelect);
            tv_label = itemView.findViewById(R.id.tv_label);
        }
    }

    public interface OnItemListener {
        void onItemClick(@NonNull View view, int position);
    }

    public interface OnItemChildListener {
        void onItemChildClick(@NonNull View view, int position);
    }

    /**
     * The default of false starts the adapter in call mode, showing call buttons and hiding
     * selection icons.
     */
    private boolean selectable = false;
}
