/*
 * Binds the select-item row for three contact kinds, each with its own rules for name, subtitle
 * and avatar, and exposes a call button whose taps go to an OnItemChildClickListener. refreshViews
 * fills the name, second nickname and subtitle by contact type. While the adapter has a search
 * query it uses TeamNames.bindTitle or a highlighted name, and it looks up iv_call from the row
 * view. addChildViewClick uses that field, so refresh must have run on this holder first, or
 * iv_call is still null.
 */
package im.yixin.b.qiye.module.contact.viewholder;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;

import app.team.TeamNames;

import im.yixin.qiye.common.util.ContactViewHelper;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.DepartNumberContactsContact;
import im.yixin.b.qiye.module.contact.model.PhoneContact;
import im.yixin.b.qiye.module.contact.model.PhoneTeamMemberContact;
import im.yixin.b.qiye.module.contact.search.SearchHelper;
import im.yixin.qiye.R;

public class PhoneContactHolder extends PhoneContactBaseHolder {

    /**
     * Assigned in refreshViews rather than in inflate, so it stays null until the first refresh.
     */
    private View iv_call;

    @Override
    public void addChildViewClick(final OnItemChildClickListener listener, final int position, final ContactItem item) {
        // The listener is checked when the button is tapped, not when the handler is attached, so
        // a null listener still installs a click handler that does nothing.
        iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemChildClick(view, position, item);
                }
            }
        });
    }

    @Override
    protected void refreshViews(ContactDataAdapter contactDataAdapter, int position, ContactItem contactItem) {
        IContact iContact = contactItem.getContact();
        // Visible by default. The department branch and the phone-enabled team member branch hide
        // it again.
        secondTitle.setVisibility(View.VISIBLE);

        // Cleared on every bind so a recycled row keeps no second name from its earlier contact.
        // Only the bindTitle calls below receive it afterwards.
        mSecondNickNameText.setText("");

        // Department-member rows show the display name, laid out by bindTitle with the real name
        // when searching. The avatar comes from the member's user id, and there is no subtitle.
        if (iContact instanceof DepartNumberContactsContact) {
            Contact contact = ((DepartNumberContactsContact) iContact).getContact();
            if (isSearchState(contactDataAdapter)) {
                TeamNames.bindTitle(nickname, mSecondNickNameText, iContact.getDisplayName(), iContact.getRealName(), null, false);
            } else {
                nickname.setText(iContact.getDisplayName());
            }
            mSecondNickNameText.setVisibility(View.VISIBLE);
            image.loadContactAvatar(contact.getUserId());
            secondTitle.setVisibility(View.GONE);
        } else if (iContact instanceof PhoneContact) {
            // Phone contacts show the nickname, with the contact id as subtitle and no second
            // name.
            nickname.setText(iContact.getNickName());
            secondTitle.setText(iContact.getContactId());
            mSecondNickNameText.setVisibility(View.GONE);
            ContactViewHelper.setContactAvatar(iContact, image);
            divider.setVisibility(View.VISIBLE);
            if (isSearchState(contactDataAdapter)) {
                String showName = iContact.getDisplayName();
                // When searching, the nickname set above is replaced by the display name with the
                // query hit colored.
                highlightText(contactDataAdapter.getQuery().text, showName);
            }
        } else if (iContact instanceof PhoneTeamMemberContact) {
            PhoneTeamMemberContact teamContact = (PhoneTeamMemberContact) iContact;
            if (isSearchState(contactDataAdapter)) {
                // Unlike the department branch, this call also passes the team nickname and true
                // as the last argument.
                TeamNames.bindTitle(nickname, mSecondNickNameText, teamContact.getContact().getDisplayName(), teamContact.getContact().getRealName(), teamContact.getTeamMember().getTeamNick(), true);
            } else {
                nickname.setText(iContact.getDisplayName());
            }

            image.loadContactAvatar(teamContact.getContact().getUserId());

            Contact contact = teamContact.getContact();
            int isMobileVisible = contact.getIsMobileVisible();
            // Phone-enabled members look up the call button and return here, skipping its
            // visibility below. A visibility value of 2 or an international number selects a
            // notice string instead.
            if (teamContact.isPhoneEanble()) {
                secondTitle.setVisibility(View.GONE);
                iv_call = view.findViewById(R.id.iv_call);
                return;
            } else if (isMobileVisible == 2) {
                secondTitle.setVisibility(View.VISIBLE);
                secondTitle.setText(AppCache.getString(R.string.auto_gen_stringid765));
            } else if (teamContact.isInternationalNumber()) {
                secondTitle.setVisibility(View.VISIBLE);
                secondTitle.setText(AppCache.getString(R.string.auto_gen_stringid766));
            } else {
                secondTitle.setVisibility(View.GONE);
            }
        }

        // Reached by every branch except the phone-enabled team member, and also by contact types
        // that match no branch.
        iv_call = view.findViewById(R.id.iv_call);
        iv_call.setVisibility(View.VISIBLE);
    }

    /**
     * Example: query li and name Li Lei give the lowercase name li lei. The hit is at 0, so the
     * span covers 0..2 in the original-case name.
     */
    private void highlightText(String query, String showName) {

        int startIndex = showName.toLowerCase().indexOf(query);
        if (startIndex >= 0) {
            int endIndex = startIndex + query.length();
            SpannableString spannableString = new SpannableString(showName);
            // INCLUSIVE_INCLUSIVE lets text later inserted at either edge of the span take the
            // color, while the fallback below uses INCLUSIVE_EXCLUSIVE.
            spannableString.setSpan(new ForegroundColorSpan(AppCache.getContext().getResources().getColor(R.color.text_link)), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            nickname.setText(spannableString);
        } else {
            // With no plain substring hit, SearchHelper.buildSearchHitInfos supplies a start and
            // end index pair, used as the span range. A null pair means no hit, and the name is
            // shown uncolored.
            Pair<Integer, Integer> pair = SearchHelper.buildSearchHitInfos(query, showName);
            if (pair != null) {
                SpannableString spannableString = new SpannableString(showName);
                spannableString.setSpan(new ForegroundColorSpan(AppCache.getContext().getResources().getColor(R.color.text_link)),
                        pair.first, pair.second, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                nickname.setText(spannableString);
            } else {
                nickname.setText(showName);
            }
        }
    }

    private void highlightText(PhoneContact contact) {
        String searchNum = contact.getSearchNum();
        if (TextUtils.isEmpty(searchNum)) {
            return;
        }
        String phoneNum = contact.getContactId();

        SpannableString spannableString = new SpannableString(phoneNum);
        int startIndex = phoneNum.indexOf(searchNum.toLowerCase());
        int endIndex = startIndex + searchNum.length();
        if (startIndex >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(AppCache.getContext().getResources().getColor(R.color.color_3275EE)), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        secondTitle.setText(spannableString);
    }

}
