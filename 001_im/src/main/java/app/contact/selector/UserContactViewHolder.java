/*
 * Binds a user contact row in the selector. Outside a search the second line shows the contact's
 * email. In search state it shows the names of the contact's departments instead, or it is hidden
 * when the contact has none. A hidden marker appears on the right when the search setting is 2 and
 * the contact fails the visibility check. The check box is drawn last, from the adapter's
 * multi-select and selection state. The adapter must be a ContactSelectAdapter.
 */
package app.contact.selector;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import app.preferences.AppPreferences;
import app.team.TeamNames;
import app.ui.toast.ScreenUtil;
import contact.ContactSelectAdapter;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.DepartmentDataCache;
import im.yixin.b.qiye.module.contact.VisiblePermissionHelper;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.b.qiye.module.contact.model.Department;
import im.yixin.qiye.contact.R;

import java.util.List;

/**
 * 用户联系人
 */
public class UserContactViewHolder extends BaseContactItemViewHolder {

    /**
     * Picks one check box drawable per state, in this order: locked selected, locked unselected,
     * selected, unselected. Every state except locked-selected also puts back the row's root
     * background.
     */
    private void updateCheckbox(ContactDataAdapter adapter, final int position, ContactItem item) {
        ContactSelectAdapter adp = (ContactSelectAdapter) adapter;
        multiSelect = adp.isMulti();
        if (multiSelect) {
            // The instanceof test comes after an unconditional cast, so in practice it is always
            // true here.
            boolean selected = adapter instanceof ContactSelectAdapter ? adp.isSelectedNoActive(position) : false;
            selectIcon.setVisibility(View.VISIBLE);
            if (adapter.isSelectedDisabled(item)) {
                selectIcon.setBackgroundResource(R.drawable.nim_contact_checkbox_checked_grey2);
            } else if (adapter.isNotSelectedDisabled(item)) {
                getView().setBackgroundDrawable(rootBackground);
                selectIcon.setBackgroundResource(R.drawable.nim_contact_checkbox_checked_disable);
            } else if (selected) {
                getView().setBackgroundDrawable(rootBackground);
                selectIcon.setBackgroundResource(R.drawable.ic_selected_blue);
            } else {
                getView().setBackgroundDrawable(rootBackground);
                selectIcon.setBackgroundResource(R.drawable.ic_unselected_gray);
            }

        } else {
            selectIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void refreshViews(ContactDataAdapter adapter, final int position, ContactItem item) {
        super.refreshViews(adapter, position, item);
        ContactsContact contact = (ContactsContact) item.getContact();
        secondNameText.setText("");
        if (!isSearchState(adapter)) {
            nameText.setText(contact.getDisplayName());
            secondTitleText.setText(contact.getContact().getEmail());
            secondTitleText.setVisibility(View.VISIBLE);
        } else {
            secondTitleText.setVisibility(View.VISIBLE);
            secondTitleText.setText(contact.getContact().getEmail());
            TeamNames.bindTitle(nameText, secondNameText, contact.getDisplayName(), contact.getRealName(), null, false);
        }

        // Department names are collected only in search state. Outside a search, the else branch
        // hides the email line that was just set.
        String deptStr = "";
        if (isSearchState(adapter)) {
            List<Contact.DepInfo> depInfos = contact.getContact().getDepInfos();
            if (depInfos != null && depInfos.size() > 0) {
                secondTitleText.setVisibility(View.VISIBLE);
                for (int i = 0; i < depInfos.size(); i++) {
                    Department department = DepartmentDataCache.getInstance().getDepartment(depInfos.get(i).getDepId());
                    if (department != null && department.getState() == 1) {
                        // A department is listed only when it is cached with state 1 and the
                        // membership state is 1 or 5. For example, memberships of 1, 5 and 2 list
                        // the first two departments.
                        if (depInfos.get(i).getState() == 1 || depInfos.get(i).getState() == 5) {
                            deptStr = deptStr + department.getName() + "、";
                        }
                    }
                }
                // Removes the final '、'. If nothing qualified, the line stays visible and keeps
                // the email text.
                if (!TextUtils.isEmpty(deptStr)) {
                    secondTitleText.setText(deptStr.substring(0, deptStr.length() - 1));
                }

            } else {
                secondTitleText.setVisibility(View.GONE);
            }
        } else {
            secondTitleText.setVisibility(View.GONE);
        }

        if (AppPreferences.getCanSearch() == 2 && !VisiblePermissionHelper.visible(contact.getContact())) {
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(AppCache.getString(R.string.has_hidden));
            Drawable contact_hide = context.getResources().getDrawable(R.drawable.often_contact_hide);
            contact_hide.setBounds(0, 0, contact_hide.getMinimumWidth(), contact_hide.getMinimumHeight());
            rightText.setCompoundDrawables(null, null, contact_hide, null);
            rightText.setCompoundDrawablePadding(ScreenUtil.dpToPx(10));
        } else {
            rightText.setVisibility(View.GONE);
        }
        // Runs after the text is bound, because it may change the root background that the parent
        // class set.
        updateCheckbox(adapter, position, item);
    }

}
