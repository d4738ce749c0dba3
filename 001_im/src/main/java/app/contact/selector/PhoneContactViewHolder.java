/*
 * Binds phone-related contact rows and branches on the concrete type of the contact. A
 * department-number contact gets name-only lines. A phone-book contact shows its number, with the
 * searched digits highlighted. A team-member contact shows a status line from its phone settings.
 * Subclasses call this method first and then change secondTitleText further.
 */
package app.contact.selector;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import app.team.TeamNames;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.model.DepartNumberContactsContact;
import im.yixin.b.qiye.module.contact.model.PhoneContact;
import im.yixin.b.qiye.module.contact.model.PhoneTeamMemberContact;
import im.yixin.qiye.R;

/**
 * 联系人
 */
public class PhoneContactViewHolder extends BaseContactItemViewHolder {


    /**
     * Colors the first match of the lowercased search number inside the contact id. For example,
     * id "13812345678" with search "1234" colors characters 3 to 7. With no match, the plain id is
     * still set as the text.
     */
    private void highlightText(PhoneContact contact) {
        String searchStr = contact.getSearchNum();
        if (TextUtils.isEmpty(searchStr)) {
            return;
        }

        String text = contact.getContactId();
        SpannableString spannableString = new SpannableString(text);
        int colorStart = text.indexOf(searchStr.toLowerCase());
        int colorEnd = colorStart + searchStr.length();
        if (colorStart >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(AppCache.getContext().getResources().getColor(R.color.color_3275EE)), colorStart, colorEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        secondTitleText.setText(spannableString);
    }

    @Override
    protected void refreshViews(ContactDataAdapter adapter, int position, ContactItem item) {
        super.refreshViews(adapter, position, item);
        IContact contact = item.getContact();
        // Starts each bind with a visible second line. Each branch below then decides whether it
        // stays visible.
        secondTitleText.setVisibility(View.VISIBLE);
        secondNameText.setText("");

        // Department-number contacts hide the second line here; DepartNumberContactViewHolder
        // fills it afterwards.
        if (contact instanceof DepartNumberContactsContact) {
            ((DepartNumberContactsContact) contact).getContact();
            if (!isSearchState(adapter)) {
                nameText.setText(contact.getDisplayName());
            } else {
                TeamNames.bindTitle(nameText, secondNameText, contact.getDisplayName(), contact.getRealName(), null, false);
            }
            secondNameText.setVisibility(View.VISIBLE);
            secondTitleText.setVisibility(View.GONE);
        } else if (contact instanceof PhoneContact) {
            // A direct-input row shows a fixed prompt in place of a nickname, and its second line
            // carries the typed number.
            nameText.setText(((PhoneContact) contact).directInputNumber ? "输入号码添加" : contact.getNickName());
            secondTitleText.setText(contact.getContactId());
            secondNameText.setVisibility(View.GONE);
            PhoneContact phoneContact = (PhoneContact) contact;
            phoneContact.getContactAvatar();

            highlightText(phoneContact);
        } else if (contact instanceof PhoneTeamMemberContact) {
            PhoneTeamMemberContact teamMemberContact = (PhoneTeamMemberContact) contact;
            if (!isSearchState(adapter)) {
                nameText.setText(contact.getDisplayName());
            } else {
                TeamNames.bindTitle(nameText, secondNameText, teamMemberContact.getContact().getDisplayName(), teamMemberContact.getContact().getRealName(), teamMemberContact.getTeamMember().getTeamNick(), true);
            }
            int type = teamMemberContact.getContact().getIsMobileVisible();
            // When the phone is enabled, the second line is hidden.
            if (teamMemberContact.isPhoneEanble()) {
                secondTitleText.setVisibility(View.GONE);
                return;
            }

            // Type 2 shows string 765. Otherwise only an international number shows string 766,
            // and any other number hides the line.
            if (type == 2) {
                secondTitleText.setVisibility(View.VISIBLE);
                secondTitleText.setText(AppCache.getString(R.string.auto_gen_stringid765));
            } else {
                if (teamMemberContact.isInternationalNumber()) {//国际号码
                    secondTitleText.setVisibility(View.VISIBLE);
                    secondTitleText.setText(AppCache.getString(R.string.auto_gen_stringid766));
                } else {
                    secondTitleText.setVisibility(View.GONE);
                }
            }
        }
    }

}
