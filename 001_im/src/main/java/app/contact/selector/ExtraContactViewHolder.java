/*
 * Binds a row for an external contact, with the name and avatar resolved by contact id through
 * ContactViewHelper.
 */
package app.contact.selector;

import android.view.View;

import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import app.contact.ui.FriendContact;
import im.yixin.qiye.common.util.ContactViewHelper;

public class ExtraContactViewHolder extends BaseContactItemViewHolder {

    @Override
    protected void refreshViews(ContactDataAdapter adapter, final int position, ContactItem item) {
        super.refreshViews(adapter, position, item);

        IContact contact = item.getContact();

        secondNameText.setText("");

        //非搜索状态
        if (!isSearchState(adapter)) {
            nameText.setText(contact.getDisplayName());
        } else if (contact.getContactType() == 11) {
            FriendContact contactsContact = (FriendContact) contact;
            nameText.setText(contactsContact.getDisplayName());
            secondNameText.setVisibility(View.GONE);
        }

        // Runs in every state and overwrites any name set by the branches above, so the helper's
        // name is what shows; the branches only leave an effect on secondNameText visibility.
        nameText.setText(ContactViewHelper.INSTANCE.getContactName(contact.getContactId()));
        ContactViewHelper.setAvatarById(contact.getContactId(), getHeadImageView());
    }
}
