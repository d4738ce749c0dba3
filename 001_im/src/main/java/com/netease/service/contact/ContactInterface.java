/*
 * Read-only view of a contact: identity, names, phone numbers and employment state. There are no
 * setters, so nothing can change a contact through this type.
 */
package com.netease.service.contact;

/**
 * A company contact (im.yixin.b.qiye.module.contact.model.Contact), as plugins see it.
 */
public interface ContactInterface {
    String getGuid();

    String getBindMobile();

    String getUserId();

    String getEmail();

    String getName();

    String getIcon();

    Integer getState();

    String getName2();

    String getAccount();

    String getJobNo();

    String getDisplayName();

    String getPbxPhone();

    String getEcpPhoneCode();

    String getRealName();

    boolean isSameCompany();

    boolean isResigned();

    String getTopTierName();
}
