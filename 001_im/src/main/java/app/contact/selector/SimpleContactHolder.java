/*
 * Binds a contact-selector row by showing only the display name and clearing the secondary name
 * text after the base class has done its shared binding.
 */
package app.contact.selector;

import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.ContactItem;

public class SimpleContactHolder extends BaseContactItemViewHolder {

    @Override
    protected void refreshViews(ContactDataAdapter adapter, int position, ContactItem item) {
        super.refreshViews(adapter, position, item);
        IContact contact = item.getContact();
        secondNameText.setText("");
        nameText.setText(contact.getDisplayName());
    }

}
