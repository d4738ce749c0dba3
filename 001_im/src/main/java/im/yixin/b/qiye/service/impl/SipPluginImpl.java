/*
 * Connects the SIP plugin interface to this app's number and search helpers. The number methods
 * apply PhoneFormatter normalization, SipUri.phoneNumberFormat (which strips whitespace and
 * dashes), or both. The three search methods pass one contact's fields unchanged to
 * ContactSearcher's pinyin, T9 or plain matcher and return its result. Their casts of the wildcard
 * list and map to Contact2 types are unchecked, so nothing is verified at the call and callers
 * must pass Contact2 rows and values.
 */
package im.yixin.b.qiye.service.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.netease.service.SipPlugin;
import com.netease.service.sip.SearchContactInterface;

import java.util.List;
import java.util.Map;

import app.log.LogHelper;
import audio.Contact2;
import audio.ContactSearcher;
import im.yixin.b.qiye.sipsdk.SipUri;
import im.yixin.qiye.common.util.PhoneFormatter;

/**
 * The SIP plugin: number forms for dialling and the dial-pad contact search (rows are Contact2).
 */
@SuppressWarnings("unchecked")
public class SipPluginImpl implements SipPlugin {
    public static final String TAG = "SipPluginImpl";

    @NonNull
    @Override
    public String getPluginName() {
        return "qiye_android_sip";
    }

    @Override
    public void init(@NonNull Context context) {
        // Only logs; the plugin keeps no state, so calling init first or not does not change the
        // methods below.
        LogHelper.logPlain(TAG, "init");
    }

    @Override
    public void initListeners(@NonNull Context context) {
    }

    @Override
    public String normalizedPhoneNumberFormat(String sipNumber) {
        // Null is returned early because normalization runs first; its output then loses its
        // spaces and dashes.
        return sipNumber == null ? null : SipUri.phoneNumberFormat(PhoneFormatter.normalizePhoneNumber(sipNumber));
    }

    @Override
    public String convert057NumtoPbxUse(String sipNumber) {
        // Same result as obtainPbxPhone, null included.
        return obtainPbxPhone(sipNumber);
    }

    @Override
    public String phoneNumberFormat(String phoneNumber) {
        // No null check of its own: SipUri.phoneNumberFormat returns null and empty input
        // unchanged, and turns "138 0013-8000" into "13800138000".
        return SipUri.phoneNumberFormat(phoneNumber);
    }

    @Override
    public String obtainPbxPhone(String phxPhone) {
        // Normalizes only, without the space and dash stripping that normalizedPhoneNumberFormat
        // adds.
        return phxPhone == null ? null : PhoneFormatter.normalizePhoneNumber(phxPhone);
    }

    @Override
    public boolean searchFilterByName(String searchKey, String guid, String realName, String phoneForShow,
                                      String phoneForUse, String mobile, String realNameT9, String realNameSimpleT9,
                                      @NonNull List<? extends SearchContactInterface> result, int typeSystem,
                                      Map<String, ? extends SearchContactInterface> idHashSet) {
        // Passes realNameSimpleT9 ahead of realNameT9, the same slot order that matchT9 gets
        // below.
        return ContactSearcher.matchPinyin(searchKey, guid, realName, phoneForShow, phoneForUse, mobile,
                realNameSimpleT9, realNameT9, (List<Contact2>) result, typeSystem, (Map<String, Contact2>) idHashSet);
    }

    @Override
    public boolean searchFilterBySimpleName(String searchKey, String guid, String realName, String pbxPhoneForShowAndSearch,
                                            String pbxPhoneForUse, String bindMobile, String nameT9Code, String nameSimpleT9Code,
                                            @NonNull List<? extends SearchContactInterface> result, int typeSystem,
                                            Map<String, ? extends SearchContactInterface> idHashSet) {
        return ContactSearcher.matchT9(searchKey, guid, realName, pbxPhoneForShowAndSearch, pbxPhoneForUse, bindMobile,
                nameSimpleT9Code, nameT9Code, (List<Contact2>) result, typeSystem, (Map<String, Contact2>) idHashSet);
    }

    /**
     * Passes null where the pinyin and T9 searches pass the contact's mobile number.
     */
    @Override
    public boolean searchFilterByPhoneNumber(String searchKey, String guid, String realName, String phoneForShow,
                                             String phoneForUse, String mobile, String realNameT9,
                                             @NonNull List<? extends SearchContactInterface> result, int typeSystem,
                                             Map<String, ? extends SearchContactInterface> idHashSet) {
        // The plain match looks at the shown and dialled numbers; it keeps no simple T9 code.
        return ContactSearcher.matchPlain(searchKey, guid, realName, phoneForShow, phoneForUse, null, realNameT9,
                (List<Contact2>) result, typeSystem, (Map<String, Contact2>) idHashSet);
    }
}
