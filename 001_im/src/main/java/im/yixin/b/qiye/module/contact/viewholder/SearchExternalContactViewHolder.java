/*
 * Binds a search result row for an external contact on the 70dp layout, using views inherited from
 * ContactViewHolder. refresh hides the normal head image and the message button and shows a
 * NameAvatar built from the display name. It puts the mobile number in desc with any search hit
 * colored, adds a label for local or company contacts, and refreshes the dividers.
 * addChildViewClick wires only the call button to the listener.
 */
package im.yixin.b.qiye.module.contact.viewholder;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.model.ExternalWrap;
import im.yixin.b.qiye.sip.view.NameAvatar;
import im.yixin.qiye.R;

public class SearchExternalContactViewHolder extends ContactViewHolder {
    @Override
    public void addChildViewClick(final OnItemChildClickListener listener, final int position, final ContactItem item) {
        if (listener == null) {
            return;
        }
        // Only iv_call gets a handler, because refresh hides the message button.
        iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemChildClick(view, position, item);
            }
        });
    }

    @Override
    public void refresh(ContactDataAdapter contactDataAdapter, int position, ContactItem contactItem) {
        // Looked up on every refresh instead of being kept in a field.
        NameAvatar externContactAvatar = (NameAvatar) view.findViewById(R.id.extern_contact_avatar);
        // The cast requires the item's contact to be an ExternalWrap.
        ExternalWrap contact = (ExternalWrap) contactItem.getContact();
        head.setVisibility(View.GONE);
        iv_message.setVisibility(View.GONE);
        externContactAvatar.setVisibility(View.VISIBLE);
        externContactAvatar.setName(contact.getDisplayName());
        name.setText(contact.getDisplayName());

        desc.setVisibility(View.VISIBLE);
        // When the contact has no search number, desc shows the mobile number without a highlight.
        highlightText(contact);
        handleLabel(contact);
        refreshDivider(contactDataAdapter, position);
    }

    private void handleLabel(ExternalWrap contact) {
        mTeamTypeTextView.setVisibility(View.VISIBLE);
        // isLocalType selects the text_my label with its color and rect background. Any other
        // contact gets the company label with its own color and solid background.
        if (contact.getExternContact().isLocalType()) {
            mTeamTypeTextView.setText(AppCache.getContext().getString(R.string.text_my));
            mTeamTypeTextView.setTextColor(AppCache.getContext().getResources().getColor(R.color.color_3779EF));
            mTeamTypeTextView.setBackgroundResource(R.drawable.bg_corner_2dp_rect_blue);
        } else {
            mTeamTypeTextView.setText(AppCache.getContext().getString(R.string.company));
            mTeamTypeTextView.setTextColor(AppCache.getContext().getResources().getColor(R.color.color_FDB739));
            mTeamTypeTextView.setBackgroundResource(R.drawable.bg_corner_2dp_solid_f9bf59);
        }
    }

    private void highlightText(ExternalWrap contact) {
        String searchNum = contact.getSearchNum();
        if (TextUtils.isEmpty(searchNum)) {
            desc.setText(contact.getMobile());
            return;
        }
        String phoneNum = contact.getMobile();

        SpannableString spannableString = new SpannableString(phoneNum);
        // Example: mobile 13800001234 and search number 0000 give a hit at 3, so the span covers
        // 3..7. When there is no hit, the number is still shown, uncolored.
        int startIndex = phoneNum.indexOf(searchNum.toLowerCase());
        int endIndex = startIndex + searchNum.length();
        if (startIndex >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(AppCache.getContext().getResources().getColor(R.color.color_3275EE)), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        desc.setText(spannableString);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.contacts_item_70dp;
    }
}
