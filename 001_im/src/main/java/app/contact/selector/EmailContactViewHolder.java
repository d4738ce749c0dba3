/*
 * Binds a contact row whose subtitle is the contact's email. Outside search the display name fills
 * nameText; in search TeamNames.bindTitle fills both name fields from the display and real names.
 * The contact is cast to ContactsContact without a check.
 */
package app.contact.selector;

import android.view.View;

import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import app.team.TeamNames;

public class EmailContactViewHolder extends BaseContactItemViewHolder {

    @Override
    protected void refreshViews(ContactDataAdapter adapter, final int position, ContactItem item) {
        super.refreshViews(adapter, position, item);

        IContact contact = item.getContact();
        // Cleared first so that a recycled row shows no old nickname when bindTitle is not called.
        secondNameText.setText("");

        if (!isSearchState(adapter)) {
            nameText.setText(contact.getDisplayName());
        } else {
            TeamNames.bindTitle(nameText, secondNameText, contact.getDisplayName(), contact.getRealName(), null, false);
        }

        ContactsContact contactsContact = (ContactsContact) contact;
        Contact user = contactsContact.getContact();
        secondTitleText.setText(user.getEmail());
        secondTitleText.setVisibility(View.VISIBLE);
    }
}
