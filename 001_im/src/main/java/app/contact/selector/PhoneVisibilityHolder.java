/*
 * Adds a phone-status subtitle to selector rows whose contact is a DepartNumberContactsContact.
 * Nothing is added when the phone is enabled. Otherwise the text depends on whether the member is
 * active, on the mobile visibility value or bound mobile, and on whether the number is
 * international.
 */
package app.contact.selector;

import android.text.TextUtils;
import android.view.View;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.model.DepartNumberContactsContact;
import im.yixin.qiye.contact.R;

public class PhoneVisibilityHolder extends ContactSubtitleHolder {

    @Override
    protected void refreshViews(ContactDataAdapter adapter, int i, ContactItem item) {
        super.refreshViews(adapter, i, item);
        // The cast comes before the phone-enabled check, so every item must be this type, even one
        // whose phone is enabled.
        DepartNumberContactsContact contact = (DepartNumberContactsContact) item.getContact();
        int isMobileVisible = contact.getContact().getIsMobileVisible();
        if (contact.isPhoneEnable()) {
            return;
        }
        // An active member with visibility value 2 gets the first message; otherwise a
        // non-international number gets the second. An international number leaves the subtitle as
        // the parent set it.
        if (contact.isActive()) {
            //成员手机号码隐藏
            if (isMobileVisible == 2) {
                subtitleText.setVisibility(View.VISIBLE);
                subtitleText.setText(AppCache.getString(R.string.auto_gen_stringid765));
            }
            else if (!contact.isInternationalNumber()) {
                subtitleText.setVisibility(View.VISIBLE);
                subtitleText.setText(AppCache.getString(R.string.auto_gen_stringid766));
            }
        } else {
            //邀请成员，但未填写号码
            if (TextUtils.isEmpty(contact.getContact().getBindMobile())) {
                subtitleText.setVisibility(View.VISIBLE);
                subtitleText.setText(AppCache.getString(R.string.auto_gen_stringid765));
            }
            else if (!contact.isInternationalNumber()) {
                subtitleText.setVisibility(View.VISIBLE);
                subtitleText.setText(AppCache.getString(R.string.auto_gen_stringid766));
            }
        }
    }
}
