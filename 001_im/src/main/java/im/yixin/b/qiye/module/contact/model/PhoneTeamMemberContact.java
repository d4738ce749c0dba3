/*
 * Team member contact that also carries a directory Contact, used to choose the exposed ID and the
 * phone state. When mobile visibility is 1 the bound mobile becomes the contact ID; otherwise the
 * ID comes from TeamMemberContact. The contact passed in must be non-null, since every method here
 * dereferences it.
 */
package im.yixin.b.qiye.module.contact.model;

import android.text.TextUtils;

import com.netease.nimlib.sdk.team.model.TeamMember;

import team.model.TeamMemberContact;

public class PhoneTeamMemberContact extends TeamMemberContact  {

    private im.yixin.b.qiye.module.contact.model.Contact contact;

    public PhoneTeamMemberContact(TeamMember member, im.yixin.b.qiye.module.contact.model.Contact contact) {
        super(member);
        this.contact = contact;
    }

    @Override
    public String getContactId() {
        return getContact().getIsMobileVisible() == 1 ? getContact().getBindMobile() : super.getContactId();
    }

    @Override
    public im.yixin.b.qiye.module.contact.model.Contact getContact() {
        return contact;
    }

    /**
     * False when visibility is 2; otherwise true only for an empty or "86" country code.
     */
    public boolean isPhoneEanble() {
        if ( getContact().getIsMobileVisible() == 2 ) { // 不可见
            return false;
        }
        return isInternationalNumber();
    }

    public boolean isInternationalNumber(){
        return TextUtils.isEmpty(getContact().getCountryCode()) || "86".equals(getContact().getCountryCode());
    }
}
