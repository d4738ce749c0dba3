/*
 * Shows a chosen entry the same way ContactSelectHolder does, but a ContactsContact row also gets
 * a subtitle with the person's email address.
 */
package app.contact.selector;

import android.view.View;

import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.model.ContactsContact;

public class EmailContactHolder extends ContactSelectHolder {


    /**
     * Runs after the parent's binding, so the visible email subtitle replaces the hidden subtitle
     * the parent left.
     */
    @Override
    protected void refreshViews(ContactDataAdapter adapter, int i, ContactItem item) {
        super.refreshViews(adapter, i, item);

        IContact contact = item.getContact();
        if (contact instanceof ContactsContact) {
            ContactsContact myContact = (ContactsContact) contact;

            secondTitleText.setVisibility(View.VISIBLE);
            secondTitleText.setText(myContact.getContact().getEmail());

        }
    }

}
