/*
 * Binds a user contact row in search results. The second line always shows the contact's email.
 * During a search the name line goes through TeamNames.bindTitle to show the display and real
 * names. When the search setting is 2 and the contact fails the visibility check, a hidden label
 * with an icon is shown on the right.
 */
package app.contact.selector;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.preferences.AppPreferences;
import app.team.TeamNames;
import app.ui.toast.ScreenUtil;
import im.yixin.b.qiye.module.contact.VisiblePermissionHelper;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.qiye.contact.R;

/**
 * 用户联系人
 */
public class SearchUserContactViewHolder extends BaseContactItemViewHolder {

    @Override
    protected void refreshViews(ContactDataAdapter adapter, int position, ContactItem item) {
        super.refreshViews(adapter, position, item);
        ContactsContact contact = (ContactsContact) item.getContact();
        // Cleared first because bindTitle writes here only in search state; otherwise a recycled
        // row would keep its old text.
        secondNameText.setText("");
        if (isSearchState(adapter)) {
            TeamNames.bindTitle(nameText, secondNameText, contact.getDisplayName(), contact.getRealName(), null, false);
            secondTitleText.setText(contact.getContact().getEmail());
            secondTitleText.setVisibility(View.VISIBLE);
        } else {
            nameText.setText(contact.getDisplayName());
            secondTitleText.setText(contact.getContact().getEmail());
            secondTitleText.setVisibility(View.VISIBLE);
        }
        // Setting value 2 together with a failed visibility check shows the hidden label and its
        // icon. In every other case the right text is hidden, so a reused view does not keep the
        // marker.
        if (AppPreferences.getCanSearch() == 2 && !VisiblePermissionHelper.visible(contact.getContact())) {
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(R.string.has_hidden);
            Drawable contact_hide = context.getResources().getDrawable(R.drawable.often_contact_hide);
            contact_hide.setBounds(0, 0, contact_hide.getMinimumWidth(), contact_hide.getMinimumHeight());
            rightText.setCompoundDrawables(null, null, contact_hide, null);
            rightText.setCompoundDrawablePadding(ScreenUtil.dpToPx(10));
        } else {
            rightText.setVisibility(View.GONE);
        }
    }
}
