/*
 * Specialises the address-book contact for department listings. It chooses between the inherited
 * id and the bound mobile as contact id, and decides whether the number may be dialled, based on
 * whether a user id exists and on the mobile-visibility flag.
 */
package im.yixin.b.qiye.module.contact.model;

import android.text.TextUtils;

/**
 * 部门通讯录
 */

public class DepartNumberContactsContact extends ContactsContact {

    public DepartNumberContactsContact(Contact contact) {
        super(contact);
    }

    @Override
    public String getContactId() {
        // Active with visibility 2 or 0 keeps the inherited id, any other visibility uses the
        // bound mobile; inactive uses the bound mobile unless it is empty. getCompareId calls
        // this, so equality follows the same choice.
        if (isActive()) {
            if (getContact().getIsMobileVisible() == 2 || getContact().getIsMobileVisible() == 0) {
                return super.getContactId();
            } else {
                return getContact().getBindMobile();
            }
        } else {
            if (TextUtils.isEmpty(getContact().getBindMobile())) {
                return super.getContactId();
            } else {
                return getContact().getBindMobile();
            }
        }
    }

    /**
     * 是否已入驻
     */
    public boolean isActive() {
        return !TextUtils.isEmpty(getContact().getUserId());
    }

    /**
     * 区号为空或为86时返回true
     */
    public boolean isInternationalNumber() {
        return TextUtils.isEmpty(getContact().getCountryCode()) || ("86").equals(getContact().getCountryCode());
    }


    /**
     * 号码是否可拨打
     * 国际号码不可拨打
     * 绑定手机号对外不可见不可拨打
     */
    public boolean isPhoneEnable() {
        if (isActive()) {
            if (getContact().getIsMobileVisible() == 2) {
                return false;
            }
            return isInternationalNumber();
        } else {
            // Inactive contacts are dialable only when the country code is empty or "86" and a
            // bound mobile exists.
            return !isInternationalNumber() || TextUtils.isEmpty(getContact().getBindMobile()) ? false : true;
        }
    }
}
