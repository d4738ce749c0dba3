/*
 * Adapts a SpecialContactEnum constant to IContact so a special entry can be handled like an
 * ordinary contact. All three name getters return the constant's name.
 */
package im.yixin.b.qiye.module.contact.card;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.IContact;

public class SpecialTypeContact implements IContact {

    private SpecialContactEnum specialContactEnum;

    public SpecialTypeContact(SpecialContactEnum specialContactEnum) {
        this.specialContactEnum = specialContactEnum;
    }

    @Override
    public String getContactId() {
        // The file assistant's id is the signed-in account from AppCache; every other constant
        // supplies its own user id.
        if (specialContactEnum ==SpecialContactEnum.FILE_ASSISTANT){
            return AppCache.getAccount();
        }
        return specialContactEnum.getUserId();
    }

    @Override
    public int getContactType() {
        // Fixed code 16 for every instance, whatever the enum constant.
        return 16;
    }

    @Override
    public String getDisplayName() {
        return specialContactEnum.getName();
    }

    @Override
    public String getNickName() {
        return specialContactEnum.getName();
    }

    @Override
    public String getRealName() {
        return specialContactEnum.getName();
    }

    public SpecialContactEnum getSpecialContactEnum() {
        return specialContactEnum;
    }
}
