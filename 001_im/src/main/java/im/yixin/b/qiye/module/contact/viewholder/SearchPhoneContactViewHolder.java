/*
 * Binds one phone-contact search result row: the display name, the contact id as the description
 * with the searched digits coloured, an avatar from a URI or a default drawable, and a fixed blue
 * phone-contact label. refresh casts the item's contact to PhoneContact, so this holder must only
 * be bound to items carrying one. Only the call icon gets a child click handler, and the message
 * icon is hidden on every refresh.
 */
package im.yixin.b.qiye.module.contact.viewholder;

import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.bumptech.glide.Glide;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.model.PhoneContact;
import im.yixin.qiye.R;

public class SearchPhoneContactViewHolder extends ContactViewHolder {


    @Override
    public void addChildViewClick(final OnItemChildClickListener listener, final int position, final ContactItem item) {
        // With no listener, nothing is attached to the call icon.
        if (listener == null) {
            return;
        }
        iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemChildClick(v, position, item);
            }
        });
    }

    @Override
    public void refresh(ContactDataAdapter contactAdapter, int position, ContactItem item) {

        PhoneContact contact = (PhoneContact) item.getContact();

        iv_message.setVisibility(View.GONE);

        name.setText(contact.getDisplayName());

        desc.setVisibility(View.VISIBLE);
        // The plain id is set first, and highlightText replaces it with a styled copy only when
        // the contact carries a search number.
        desc.setText(contact.getContactId());

        String portraitUri = contact.getContactAvatar();
        // A null or empty avatar URI falls back to the bundled default avatar.
        if (TextUtils.isEmpty(portraitUri)) {
            head.setImageResource(R.drawable.ic_avatar_def);
        } else {
            Glide.with(context)
                    .load(Uri.parse(portraitUri))
                    .into(head);
        }
        highlightText(contact);

        handleLabel();

        // update divider
        refreshDivider(contactAdapter, position);
    }

    private void handleLabel() {
        mTeamTypeTextView.setVisibility(View.VISIBLE);
        mTeamTypeTextView.setText(AppCache.getContext().getString(R.string.func_phone_contact));
        mTeamTypeTextView.setTextColor(AppCache.getContext().getResources().getColor(R.color.color_3779EF));
        mTeamTypeTextView.setBackgroundResource(R.drawable.bg_corner_2dp_rect_blue);
    }

    private void highlightText(PhoneContact contact) {

        String searchNum = contact.getSearchNum();

        if (TextUtils.isEmpty(searchNum)) {
            return;
        }

        String yxAccount = contact.getContactId();
        SpannableString matcher = new SpannableString(yxAccount);
        // The match ignores case. For example, id "13800138000" with search "0013" gives ind 3 and
        // end 7, so characters 3 to 6 are coloured. end is computed before the check but is only
        // used when ind is at least 0.
        int ind = yxAccount.toLowerCase().indexOf(searchNum.toLowerCase());
        int end = ind + searchNum.length();
        if (ind >= 0) {
            //搜索到的字符高亮
            ForegroundColorSpan span = new ForegroundColorSpan(AppCache.getContext().getResources().getColor(R.color.color_3275EE));//设置要高亮的颜色
            matcher.setSpan(span, ind, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // This runs even when nothing matched, so the description then shows the id with no
        // styling.
        desc.setText(matcher);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.contacts_item_70dp;
    }

}
