/*
 * Binds a personal-group row in the selector, with no head and a drill-in entry that passes the
 * PersonalGroup to the adapter's group consumer. The entry is dimmed and has no listener when
 * PersonalDataCache has no contacts in the group or when the row is selected or locked, and it is
 * hidden while a search query has text.
 */
package app.contact.selector;

import android.view.Gravity;
import android.view.View;

import androidx.core.util.Consumer;

import app.contact2.GroupContact;
import contact.ContactSelector;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.personal.entity.PersonalGroup;
import personal.cache.PersonalDataCache;
import app.util.StringUtils;

public class PersonalGroupViewHolder extends BaseContactItemViewHolder {

    private void setSubActionEnabled(boolean enabled) {
        if (enabled) {
            subIcon.setAlpha(0.3f);
            subDepartmentView.setEnabled(false);
            subDepartmentView.setOnClickListener(null);
        } else {
            subIcon.setAlpha(1f);
            subDepartmentView.setEnabled(true);
        }
    }

    @Override
    public boolean shouldShowHead() {
        return false;
    }

    @Override
    protected void refreshViews(ContactDataAdapter adapter, int position, ContactItem item) {
        super.refreshViews(adapter, position, item);

        GroupContact contact = (GroupContact) item.getContact();
        final ContactSelector atts = (ContactSelector) adapter;
        final PersonalGroup entity = contact.getEntity();
        boolean selected = atts.isSelected(position);
        boolean disableCheckbox = adapter.isSelectedDisabled(item);
        // The group size comes from PersonalDataCache. This early dim call is superseded by the
        // combined call after the listener is set.
        int size = PersonalDataCache.INSTANCE.getContactsInGroup(entity.getGroupId()).size();
        if (size == 0) {
            setSubActionEnabled(true);
        } else {
            setSubActionEnabled(false);
        }
        final GroupContact c=contact;
        subDepartmentView.setOnClickListener((v) -> {
            Consumer groupClick= atts.getOnGroupClickListener();
            if (groupClick!=null) {
                groupClick.accept(c.getEntity());
            }
        });
        rightText.setGravity(Gravity.CENTER);
        // Any one of the three conditions dims the entry and removes the listener that was just
        // set. Only a non-empty, unselected and unlocked group stays clickable.
        setSubActionEnabled(size == 0 || selected || disableCheckbox);
        subDepartmentView.setVisibility(View.VISIBLE);
        nameText.setText(contact.getDisplayName());
        // Search results hide the drill-in entry, so a group can only be opened from the normal
        // list.
        if (adapter.getQuery()!=null && !StringUtils.isEmptyString(adapter.getQuery().text)) {
            subDepartmentView.setVisibility(View.GONE);
        }
    }
}
