/*
 * Describes a participant in the organization directory as an IContact: a Serializable interface
 * with an id, names and a type code from Type. Avatar id, avatar, bind text and inner entries have
 * defaults, so implementations override only what they need.
 */
package im.yixin.b.qiye.module.contact;

import im.yixin.b.qiye.module.contact.item.ContactItemInner;

import java.io.Serializable;
import java.util.List;

/**
 * 组织通讯录中参与者的基本信息
 */
public interface IContact extends Serializable {

    /**
     * Integer codes returned by getContactType; the codes are not consecutive (no 5, and 7 to 10
     * are skipped).
     */
    interface Type {
        int Contact = 1;
        int Team = 2;
        int TeamMember = 3;
        int RecentContact = 4;
        int PhoneContact = 6;
        int Friend = 11;
        int PersonalContact = 12;
        int PersonalContactGroup = 13;
    }

    /**
     * 联系人帐号
     */
    String getContactId();

    /**
     * 显示名
     */
    String getDisplayName();

    /**
     * 昵称
     */
    String getNickName();

    /**
     * 真实名字
     */
    String getRealName();

    /**
     * 显示头像用的id，默认为联系人帐号
     */
    default String getShowAvatarId() {
        return getContactId();
    }

    /**
     * 头像
     */
    default String getAvatar() {
        return null;
    }

    /**
     * 联系人类型，取值见 {@link Type}
     */
    int getContactType();

    /**
     * 绑定方式，默认返回空字符串
     */
    default String getBindMobileType(String unBindText) {
        return "";
    }

    /**
     * 获取联系人所关联的联系人,如手机联系人内含多个联系方式
     */
    default List<ContactItemInner> getInnerContactInfo() {
        return null;
    }
}
