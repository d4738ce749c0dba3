/*
 * Turns the external contact list into a picker. Rows show a check mark whose icon comes from
 * SelectedContactsCache, keyed by the contact's mobile, and taps go to the host activity through
 * OnItemCallback, which onAttach picks up; the same callback can supply a filter that drops
 * contacts before display. Since selection state lives in the cache, the host calls updateList
 * after a change to rebind the rows. In selectable mode, the default, the bottom bar and the
 * empty-panel add button are hidden.
 */
package im.yixin.b.qiye.module.contact.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import im.yixin.b.qiye.module.contact.activity.SelectExternContactsActivity;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.ItemTypes;
import im.yixin.b.qiye.module.contact.model.ExternContact;
import im.yixin.b.qiye.module.contact.model.ExternalWrap;
import im.yixin.qiye.module.selector.SelectorOptions;
import im.yixin.qiye.module.selector.SelectedContactsCache;
import im.yixin.qiye.R;

import java.util.Iterator;
import java.util.List;

public class ExternContactSelectFragment extends ExternContactFragment {

    /**
     * Implemented by the host activity; with the default getSelectOption returning null, no
     * contacts are filtered out.
     */
    public interface OnItemCallback {

        default boolean isSelected(String accId) {
            return false;
        }

        default SelectorOptions getSelectOption() {
            return null;
        }

        void onItemClick(int index, ExternContact item);
    }

    private OnItemCallback onItemCallback;

    private boolean selectable;

    /**
     * Puts no KEY_SELECTABLE value, so fragments made here are selectable.
     */
    public static ExternContactFragment newInstance(int type) {
        ExternContactSelectFragment fragment = new ExternContactSelectFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE,type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void adapterBindItemViewHolder(RecyclerView.Adapter adapter, ExternContactItemVH holder, ExternContact externContact, int position) {
        holder.imgSelect.setVisibility(View.VISIBLE);
        holder.callBtn.setVisibility(View.GONE);

        // Both lookups use the mobile number: a contact found by containsContactId is shown grey
        // and cannot be tapped, otherwise containsContact chooses the blue or the gray icon.
        boolean isDisabled = isSelectedDisabled(externContact.getMobile());
        if (isDisabled) {
            holder.imgSelect.setImageResource(R.drawable.nim_contact_checkbox_checked_grey2);
        } else {
            boolean checked = SelectedContactsCache.getInstance().containsContact(externContact.getMobile());
            if (checked) {
                holder.imgSelect.setImageResource(R.drawable.ic_selected_blue);
            } else {
                holder.imgSelect.setImageResource(R.drawable.ic_unselected_gray);
            }
        }

        // Views are recycled, so each bind sets or clears the listener explicitly instead of
        // keeping one from an earlier row.
        if (isDisabled) {
            holder.itemView.setOnClickListener(null);
        } else {
            holder.itemView.setOnClickListener(v -> {
                if (onItemCallback != null) {
                    onItemCallback.onItemClick(position, externContact);
                }
            });
        }
    }

    @Override
    protected List<ExternContact> getAdapterData() {
        List<ExternContact> data = super.getAdapterData();
        // Filtering needs the callback, its options and an item filter all present; each contact
        // is wrapped as an EXTERN_CONTACT item, and a filter result of true removes it.
        if (onItemCallback != null && onItemCallback.getSelectOption() != null && onItemCallback.getSelectOption().itemFilter != null) {
            Iterator<ExternContact> iter = data.iterator();
            while (iter.hasNext()) {
                ExternContact contact = iter.next();
                ExternalWrap wrap = new ExternalWrap(contact);
                ContactItem item = new ContactItem(wrap, ItemTypes.EXTERN_CONTACT);
                if (onItemCallback.getSelectOption().itemFilter.filter(item)) {
                    iter.remove();
                }
            }
        }
        return data;
    }

    public boolean isSelectedDisabled(String accId) {
        return SelectedContactsCache.getInstance().containsContactId(accId);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // selectable is set in onViewCreated, which runs before onActivityCreated, so its value is
        // ready here; in selectable mode the host must be a SelectExternContactsActivity for the
        // cast to succeed.
        super.onActivityCreated(savedInstanceState);
        if (selectable) {
            ((SelectExternContactsActivity) getActivity()).updateSelectNumText();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // onAttach runs before onViewCreated, so the callback is already in place when the first
        // getAdapterData applies the filter.
        super.onAttach(context);
        if (context instanceof OnItemCallback) {
            onItemCallback = ((OnItemCallback) context);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        selectable = getArguments().getBoolean("KEY_SELECTABLE", true);

        // The base has already set this bar by type; this overrides it, hiding the bar in
        // selectable mode.
        View bottom = getView().findViewById(R.id.extern_contact_local_bottom);
        if (selectable) {
            bottom.setVisibility(View.GONE);
        } else {
            bottom.setVisibility(isLocalContact() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void resetExternContacts() {
        super.resetExternContacts();
        // Runs after the base rebuild, so it overrides the base onViewCreated, which shows this
        // button for the local type.
        mEmptyAddBtn.setVisibility(View.GONE);
    }

    /**
     * Rebinds rows after the selection cache changes without creating a new adapter; does nothing
     * before the first reset has set one.
     */
    public void updateList() {
        if (mAdapter == null) {
            return;
        }
        mAdapter.notifyDataSetChanged();
    }
}
