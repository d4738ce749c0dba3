/*
 * Binds an enterprise group row in the selector. It hides the check box in multi-select when
 * departments cannot be selected, and shows the group's name as the second line only during a
 * search.
 */
package app.contact.selector;

import android.view.View;

import contact.ContactSelector;
import app.contact2.PersonalContact;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.ContactItem;

public class EnterpriseGroupViewHolder extends BaseContactItemViewHolder {

    @Override
    protected void refreshSelected(ContactDataAdapter adapter, final int position, ContactItem item) {
        ContactSelector adp = (ContactSelector) adapter;
        multiSelect = adp.isMulti();
        boolean canSelectDepartment = adp.isCanSelectDepartment();
        // In multi-select with department selection off, the group has no check box. In every
        // other mode the base class draws it.
        if (multiSelect && !canSelectDepartment) {
            selectIcon.setVisibility(View.GONE);
        } else {
            super.refreshSelected(adapter, position, item);
        }
    }

    @Override
    protected void refreshViews(ContactDataAdapter adapter, int position, ContactItem item) {
        super.refreshViews(adapter, position, item);
        IContact contact = item.getContact();
        secondNameText.setText(""); //默认需要清除，避免复用问题
        if (!isSearchState(adapter)) {
            nameText.setText(contact.getDisplayName());
            secondTitleText.setVisibility(View.GONE);
        } else {
            nameText.setText(contact.getDisplayName());
            secondTitleText.setVisibility(View.VISIBLE);
            // Assumes that in search state the item's contact is a PersonalContact that has a
            // group; any other contact type would fail this cast.
            secondTitleText.setText(((PersonalContact)item.getContact()).getGroup().getName());
        }

        // Clears keyPostText on every bind, so a recycled row shows no leftover text there.
        keyPostText.setText("");
    }
}
