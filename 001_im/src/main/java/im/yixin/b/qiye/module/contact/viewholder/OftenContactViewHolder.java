/*
 * Binds a ContactsContact row on the call layout and adds call and message buttons on top of
 * ContactViewHolder. refresh runs the parent binding first, then overrides the name, the main
 * position suffix, the hidden marker, the dividers and the background. addChildViewClick forwards
 * button taps to the listener with the row position and item, but only when isVisibleContact is
 * false; otherwise the buttons are made unclickable. Both methods cast the item's contact to
 * ContactsContact, so an item of another kind throws a ClassCastException.
 */
package im.yixin.b.qiye.module.contact.viewholder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import app.preferences.AppPreferences;
import app.ui.toast.ScreenUtil;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.VisiblePermissionHelper;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.card.SpecialContactEnum;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.LabelItem;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.qiye.contact.R;

public class OftenContactViewHolder extends ContactViewHolder {

    @Override
    public void addChildViewClick(final OnItemChildClickListener listener, final int position, final ContactItem item) {
        // With a null listener, the buttons keep the clickable state and listeners that an earlier
        // bind gave them.
        if (listener == null) {
            return;
        }

        Contact contact = ((ContactsContact) item.getContact()).getContact();

        // In this branch the buttons only lose clickability, and no listener is attached.
        if (isVisibleContact(contact)) {
            iv_call.setClickable(false);
            iv_message.setClickable(false);
        } else {
            iv_call.setClickable(true);
            iv_message.setClickable(true);

            iv_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemChildClick(view, position, item);
                }
            });

            iv_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemChildClick(view, position, item);
                }
            });
        }
    }

    @Override
    public void refresh(ContactDataAdapter adapter, int position, ContactItem contactItem) {
        // The parent runs first so the name, second name, dividers and background set below
        // replace what it bound.
        super.refresh(adapter, position, contactItem);
        ContactsContact contactsContact = (ContactsContact) contactItem.getContact();
        Contact contact = contactsContact.getContact();
        name.setText(contact.getDisplayName());
        if (TextUtils.isEmpty(contact.findMainPosition())) {
            mSecondName.setText("");
        } else {
            // Example: a main position of Manager gives the suffix " (Manager)". An empty or null
            // position clears the text.
            mSecondName.setText(String.format(" (%s)", contact.findMainPosition()));
        }
        // The user's own account and special contacts never get the marker. They still get the
        // divider and background updates below.
        // The hidden marker needs a non-empty guid, canSearch equal to 2 and no visibility
        // permission. isVisibleContact applies the same test without the guid check.
        if (TextUtils.equals(AppCache.getAccount(), contact.getUserId()) || SpecialContactEnum.getSpecialContactByUid(contact.getUserId()) != null) {
            right.setVisibility(View.GONE);
            name.setMaxEms(6);
        } else if (!TextUtils.isEmpty(contact.getGuid()) && AppPreferences.getCanSearch() == 2 && !VisiblePermissionHelper.visible(contact)) {
            right.setVisibility(View.VISIBLE);
            right.setText(AppCache.getString(R.string.has_hidden));
            Drawable rightDrawable = context.getResources().getDrawable(R.drawable.often_contact_hide);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            right.setCompoundDrawables(null, null, rightDrawable, null);
            right.setCompoundDrawablePadding(ScreenUtil.dpToPx(8.0F));
            right.setTextColor(Color.parseColor("#cccccc"));
            // The narrower width of 4 ems instead of 6 leaves room for the marker text and its
            // icon.
            name.setMaxEms(4);
        } else {
            right.setVisibility(View.GONE);
            name.setMaxEms(6);
        }

        // Example: for items [Label, A, B], row A shows the top margin divider and row B does not.
        if (adapter.getItem(position - 1) instanceof LabelItem) {
            top_margin_divider.setVisibility(View.VISIBLE);
        } else {
            top_margin_divider.setVisibility(View.GONE);
        }

        marginDivider.setVisibility(View.VISIBLE);
        // This selector is set whatever the watermark flag is, and it replaces the background the
        // parent chose.
        view.setBackgroundResource(R.drawable.contact_list_item_selecter);
    }

    /**
     * Returns true exactly when canSearch is 2 and VisiblePermissionHelper.visible(contact) is
     * false.
     */
    private boolean isVisibleContact(Contact contact) {
        return AppPreferences.getCanSearch() == 2 && !VisiblePermissionHelper.visible(contact);
    }

    @Override
    protected int getLayoutId() {
        // The name is fully qualified because the imported R is im.yixin.qiye.contact.R, which
        // supplies the string and drawables used above.
        return im.yixin.qiye.R.layout.contacts_item_call;
    }
}
