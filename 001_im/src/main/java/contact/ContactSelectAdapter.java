/*
 * Keeps the selection state of a contact picker list on top of ContactDataAdapter. Organisation
 * contacts and team members are tracked by key in one set, departments by ID in a second set, and
 * phone contacts in the shared SelectedContactsCache singleton. A row position is resolved to its
 * item through getItem, and each contact kind is routed to its store by its runtime type; a
 * ContactsContact whose user ID is empty is keyed by GUID instead. Methods that change a row by
 * position call notifyDataSetChanged so the list redraws, but the preselection setters and the
 * ID-based cancel methods do not. getSelectedItem turns the stored keys back into ContactItem rows
 * by looking them up in the contact, department and phone caches.
 */
package contact;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import im.yixin.b.qiye.module.contact.ContactGroupStrategy;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.DepartmentDataCache;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.PhoneContactsDataCache;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.b.qiye.module.contact.model.Department;
import im.yixin.b.qiye.module.contact.model.DepartmentContact;
import im.yixin.b.qiye.module.contact.model.PhoneContact;
import im.yixin.b.qiye.module.contact.provider.IDataProvider;

import im.yixin.qiye.module.selector.SelectableGroup;
import im.yixin.qiye.module.selector.SelectedContactsCache;

import team.model.TeamMemberContact;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ContactSelectAdapter extends ContactDataAdapter implements ContactSelector {
    /**
     * When false, department rows neither block the full state in getAllSelectState nor change in
     * onAllSelected; isSelected and selectItem still handle them.
     */
    private boolean isCanSelectDepartment = true;
    /**
     * When true, getSelectedItem returns only the selected departments and ignores the contact
     * keys.
     */
    private boolean isGetDepartment = false;
    /**
     * Keys of selected non-phone, non-department contacts: the contact ID, or the GUID for a
     * ContactsContact whose user ID is empty.
     */
    private HashSet<String> selects = new HashSet<>();
    /**
     * IDs of selected departments, kept in a set apart from the contact keys.
     */
    private HashSet<String> depSelects = new HashSet<>();
    /**
     * When true, getSelectSize adds the department count, and getSelectedItem keeps going with an
     * empty selects so departments still appear.
     */
    private boolean mSupportDep = false;
    private boolean multi;
    private Consumer<SelectableGroup> onDepartmentClickListener;

    @Override
    public boolean isCanSelectDepartment() {
        return isCanSelectDepartment;
    }

    public void setCanSelectDepartment(boolean canSelectDepartment) {
        isCanSelectDepartment = canSelectDepartment;
    }

    @Override
    public boolean isGetDepartment() {
        return isGetDepartment;
    }

    public void setGetDepartment(boolean getDepartment) {
        isGetDepartment = getDepartment;
    }

    @Override
    public boolean isMulti() {
        return multi;
    }

    public ContactSelectAdapter(Context context, ContactGroupStrategy groupStrategy, IDataProvider contactDataProvider, boolean multi) {
        super(context, groupStrategy, contactDataProvider);
        this.multi = multi;
    }

    /**
     * Phone contacts are looked up in the shared cache, departments in depSelects, and a
     * ContactsContact with an empty user ID by its GUID. Any other contact, including a
     * ContactsContact with a user ID, falls through to its contact ID in selects. A row that is
     * not a ContactItem is never selected.
     */
    @Override
    public final boolean isSelected(int position) {
        BaseContactItem item = (BaseContactItem) getItem(position);
        if (item != null && item instanceof ContactItem) {
            final IContact contact = ((ContactItem) item).getContact();
            if (contact instanceof PhoneContact) {
                return SelectedContactsCache.getInstance().containsContact(contact.getContactId());
            } else if (contact instanceof DepartmentContact) {
                return depSelects.contains(contact.getContactId());
            } else if (contact instanceof ContactsContact) {
                ContactsContact contactsContact = (ContactsContact) contact;
                if (TextUtils.isEmpty(contactsContact.getContact().getUserId())) {
                    return selects.contains(contactsContact.getContact().getGuid());
                }
            }
            return selects.contains(contact.getContactId());
        }
        return false;
    }

    /**
     * Unlike isSelected, only department and ContactsContact rows can return true; phone contacts
     * and every other contact type give false.
     */
    public final boolean isSelectedNoActive(int position) {
        BaseContactItem item = (BaseContactItem) getItem(position);
        if (item != null && item instanceof ContactItem) {
            final IContact contact = ((ContactItem) item).getContact();
            if (contact instanceof DepartmentContact) {
                return depSelects.contains(contact.getContactId());
            } else if (contact instanceof ContactsContact) {
                ContactsContact contactsContact = (ContactsContact) contact;
                if (TextUtils.isEmpty(contactsContact.getContact().getUserId())) {
                    return selects.contains(contactsContact.getContact().getGuid());
                } else {
                    return selects.contains(contact.getContactId());
                }
            }
        }
        return false;
    }

    /**
     * Removes a key from selects without redrawing. The caller must pass the key in its stored
     * form, which is the GUID for a contact with an empty user ID; departments go through
     * cancelDepartment.
     */
    public final void cancelItem(String id) {
        selects.remove(id);
    }

    /**
     * For a phone contact this toggles rather than adds, so selecting one already in the shared
     * cache removes it. The sets are HashSets, so selecting a row twice is harmless.
     */
    public final void selectItem(int position) {
        BaseContactItem item = (BaseContactItem) getItem(position);
        if (item != null && item instanceof ContactItem) {
            ContactItem contactItem = (ContactItem) item;
            final IContact contact = contactItem.getContact();
            if (contact instanceof PhoneContact) {
                SelectedContactsCache.getInstance().toggleContact(contact);
            } else if (contact instanceof DepartmentContact) {
                depSelects.add(contact.getContactId());
            } else {
                if (contact instanceof ContactsContact) {
                    ContactsContact contactsContact = (ContactsContact) contact;
                    // The GUID branch redraws and returns early so that the contact ID is not
                    // added as a second key.
                    if (TextUtils.isEmpty(contactsContact.getContact().getUserId())) {
                        selects.add(contactsContact.getContact().getGuid());
                        notifyDataSetChanged();
                        return;
                    }
                }
                selects.add(contactItem.getContact().getContactId());
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Removes a department ID without redrawing; an unknown ID is ignored.
     */
    public final void cancelDepartment(String did) {
        depSelects.remove(did);
    }

    /**
     * Mirrors selectItem key for key. A phone contact is toggled here too, so cancelling one that
     * is not in the cache adds it.
     */
    public final void cancelItem(int position) {
        BaseContactItem item = (BaseContactItem) getItem(position);
        if (item != null && item instanceof ContactItem) {
            final IContact contact = ((ContactItem) item).getContact();
            if (contact instanceof PhoneContact) {
                SelectedContactsCache.getInstance().toggleContact(contact);
            } else if (contact instanceof DepartmentContact) {
                depSelects.remove(contact.getContactId());
            } else {
                if (contact instanceof ContactsContact) {
                    ContactsContact contactsContact = (ContactsContact) contact;
                    if (TextUtils.isEmpty(contactsContact.getContact().getUserId())) {
                        selects.remove(contactsContact.getContact().getGuid());
                        notifyDataSetChanged();
                        return;
                    }
                }
                selects.remove(contact.getContactId());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 传入已选联系人
     *
     * @param alreadySelectedAccounts
     */
    public final void setAlreadySelectedAccounts(List<String> alreadySelectedAccounts) {
        // Replaces the contact keys without redrawing, the same as
        // setAlreadySelectedAccountsClear. The list must not be null, and its entries must already
        // be in key form.
        selects.clear();
        selects.addAll(alreadySelectedAccounts);
    }

    /**
     * 传入已选联系人 先清空！！！！
     *
     * @param alreadySelectedAccounts
     */
    public final void setAlreadySelectedAccountsClear(List<String> alreadySelectedAccounts) {
        selects.clear();
        selects.addAll(alreadySelectedAccounts);
    }

    /**
     * 传入已选的部门联系人
     *
     * @param alreadySelectedAccounts
     */
    public final void setAlreadySelectedDepartmentAccounts(List<String> alreadySelectedAccounts) {
        // Replaces only the department IDs; the contact keys in selects are untouched.
        depSelects.clear();
        depSelects.addAll(alreadySelectedAccounts);
    }

    /**
     * Returns 0 when no row is a contact, 1 when contact rows exist but none is enabled, 2 when
     * every enabled contact row is selected, and 3 once an enabled row is unselected. Rows
     * [non-contact X, disabled A, enabled selected B] move 0 to 1 at A and 1 to 2 at B, giving 2.
     * With B unselected, the loop stops at 3.
     */
    public final int getAllSelectState() {
        int ret = 0;
        for (int i = 0; i < getCount(); i++) {
            BaseContactItem item = (BaseContactItem) getItem(i);
            if (item != null && item instanceof ContactItem) {
                if (ret == 0) {
                    ret = 1;
                }

                if (isEnabled(i)) {
                    if (ret == 1) {
                        ret = 2;
                    }
                    IContact contact = ((ContactItem) item).getContact();
                    if (contact instanceof DepartmentContact) {
                        // A department counts as unselected only when departments are selectable,
                        // so with them disabled a list of only enabled departments ends at 2.
                        if (isCanSelectDepartment && !depSelects.contains(contact.getContactId())) {
                            ret = 3;
                            break;
                        }
                    } else {
                        // Non-department rows are matched the same way isSelected matches them.
                        if (!isSelected(i)) {
                            ret = 3;
                            break;
                        }
                    }
                }
            }

        }
        return ret;
    }

    /**
     * Disabled rows are included. ContactsContact and TeamMemberContact rows change by their key,
     * departments only while isCanSelectDepartment is true, and phone contacts are skipped.
     */
    public void onAllSelected(boolean flag) {
        // Only rows currently in the adapter are touched, so keys for contacts that are not listed
        // stay as they were.
        for (int i = 0; i < getCount(); i++) {
            BaseContactItem item = (BaseContactItem) getItem(i);
            if (item != null && item instanceof ContactItem) {
                ContactItem contactItem = (ContactItem) item;
                if (contactItem.getContact() instanceof ContactsContact || contactItem.getContact() instanceof TeamMemberContact) {
                    String key = contactItem.getContact().getContactId();
                    // Uses the same key rule as isSelected, so these rows read back as selected
                    // afterwards.
                    if (contactItem.getContact() instanceof ContactsContact
                            && TextUtils.isEmpty(((ContactsContact) contactItem.getContact()).getContact().getUserId())) {
                        key = ((ContactsContact) contactItem.getContact()).getContact().getGuid();
                    }
                    if (flag) {
                        selects.add(key);
                    } else {
                        selects.remove(key);
                    }
                } else if (contactItem.getContact() instanceof DepartmentContact) {
                    if (isCanSelectDepartment) {
                        if (flag) {
                            depSelects.add(contactItem.getContact().getContactId());
                        } else {
                            depSelects.remove(contactItem.getContact().getContactId());
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public final int getSelectSize() {
        // Counts stored keys, not rows. With 3 contact keys and 2 departments the result is 5 with
        // support on and 3 with it off; phone contacts in the shared cache are not counted.
        if (mSupportDep) {
            return selects.size() + depSelects.size();
        } else {
            return selects.size();
        }
    }

    public void setSupportDep(boolean supportDep) {
        mSupportDep = supportDep;
    }

    public final List<ContactItem> getSelectedItem() {
        // In department mode, only departments still found in DepartmentDataCache are returned;
        // unknown IDs are dropped.
        if (isGetDepartment) {
            if (depSelects.isEmpty()) {
                //部门
                return new ArrayList<>(0);
            } else {
                List<ContactItem> list = new ArrayList<>();
                for (String depID : depSelects) {
                    Department depart = DepartmentDataCache.getInstance().getDepartment(depID);
                    if (depart != null) {
                        list.add(new ContactItem(new DepartmentContact(depart, false), 7));
                    }
                }
                return list;
            }
        }
        // Without department support, an empty selects returns at once, even if departments are
        // selected.
        if (selects.isEmpty() && !mSupportDep) {
            return new ArrayList<>(0);
        }
        List<ContactItem> list = new ArrayList<>();
        // Each key is tried as an active contact, then as an inactive one, then as a phone number;
        // keys that match none are dropped. HashSet order is unspecified, so the list is not in
        // selection order.
        for (String account : this.selects) {
            Contact contact = ContactsDataCache.getInstance().getContact(account);

            if (contact != null) {
                // 好友
                list.add(new ContactItem(new ContactsContact(contact), 1));
            } else {
                Contact contactNoActive = ContactsDataCache.getInstance().getNotActiveContact(account);
                if (contactNoActive != null) {
                    list.add(new ContactItem(new ContactsContact(contactNoActive), 1));
                } else {
                    // 手机通讯录
                    PhoneContact phone = PhoneContactsDataCache.getInstance().getPhoneContactByNum(account);
                    if (phone != null) {
                        list.add(new ContactItem(phone, 6));
                    }
                }
            }
        }
        // Departments are appended after the contacts whenever this point is reached, whatever
        // mSupportDep is.
        if (!depSelects.isEmpty()) {
            for (String depID : depSelects) {
                Department depart = DepartmentDataCache.getInstance().getDepartment(depID);
                if (depart != null) {
                    list.add(new ContactItem(new DepartmentContact(depart, false), 7));
                }
            }
        }
        return list;
    }

    /**
     * Null until setOnDepartmentClickListener is called.
     */
    @Override
    public Consumer<SelectableGroup> getOnGroupClickListener() {
        return onDepartmentClickListener;
    }

    public void setOnDepartmentClickListener(Consumer<SelectableGroup> onDepartmentClickListener) {
        this.onDepartmentClickListener = onDepartmentClickListener;
    }
}
