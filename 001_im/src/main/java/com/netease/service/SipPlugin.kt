/*
 * Declares the SIP module's contract for phone-number formatting and for contact search by name,
 * simple name or number. The default getPluginName returns the key that PluginCenter.getSipPlugin
 * looks up.
 */
package com.netease.service

import com.netease.service.sip.SearchContactInterface

interface SipPlugin : BasePlugin {

    fun normalizedPhoneNumberFormat(sipNumber: String?): String?

    fun convert057NumtoPbxUse(sipNumber: String?): String?

    fun phoneNumberFormat(phoneNumber: String?): String?

    fun obtainPbxPhone(phxPhone: String?): String?

    fun searchFilterByName(searchKey: String?, guid: String?, realName: String?,
                           phoneForShow: String?, phoneForUse: String?, mobile: String?,
                           realNameT9: String?, realNameSimpleT9: String?,
                           result: List<SearchContactInterface>,
                           typeSystem: Int, idHashSet: Map<String, SearchContactInterface>?): Boolean

    /**
     * Takes the same fields as searchFilterByName, here named for PBX phones and T9 codes; result
     * and idHashSet are passed in to the implementation.
     */
    fun searchFilterBySimpleName(searchKey: String?, guid: String?, realName: String?,
                                 pbxPhoneForShowAndSearch: String?, pbxPhoneForUse: String?, bindMobile: String?,
                                 nameT9Code: String?, nameSimpleT9Code: String?,
                                 result: List<SearchContactInterface>,
                                 typeSystem: Int, idHashSet: Map<String, SearchContactInterface>?): Boolean

    /**
     * Unlike the two name searches, this one takes no simple-name T9 code.
     */
    fun searchFilterByPhoneNumber(searchKey: String?, guid: String?, realName: String?,
                                  phoneForShow: String?, phoneForUse: String?, mobile: String?,
                                  realNameT9: String?,
                                  result: List<SearchContactInterface>,
                                  typeSystem: Int, idHashSet: Map<String, SearchContactInterface>?): Boolean

    /**
     * Same key that PluginCenter.getSipPlugin requests.
     */
    override fun getPluginName(): String {
        return "qiye_android_sip"
    }
}
