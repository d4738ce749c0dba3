/*
 * Matches one contact at a time against a dial-pad query and collects the hits into a caller-owned
 * result list and a guid-keyed map. matchPinyin searches the name's pinyin code, matchT9 the
 * name's T9 code, and matchPlain the phone number. Each matcher returns true once the list already
 * holds 50 entries, so the caller can stop; otherwise it returns false. The map stops a guid that
 * already produced a contact from being added again, so later matches for that contact only add
 * highlight data through setHitInfo. Helpers rebuild per-character T9 codes of the name to turn an
 * offset in a code string into a range of name characters.
 */
package audio;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pinyin.PinyinHelper;

public class ContactSearcher {

    public static boolean matchPinyin(String filterStr,
                               String guid,
                               String name,
                               String phone,
                               String phoneRealPbx,
                               String exPhone,
                               String namePyCode,
                               String nameT9Code,
                               List<Contact2> list,
                               int type,
                               Map<String, Contact2> map) {
        // The 50-entry limit is checked before anything else, so a full list stops the caller even
        // if this contact would not match.
        if (list.size() >= 50) {
            return true;
        }

        // Contacts with no name, or with neither a phone nor an extra phone, are skipped.
        if (TextUtils.isEmpty(name)
                || TextUtils.isEmpty(phone) && TextUtils.isEmpty(exPhone)) {
            return false;
        }

        // When only the extra number exists it becomes the main number; the later phone/exPhone
        // comparison then finds them equal, so no second entry is made.
        if (TextUtils.isEmpty(phone) && !TextUtils.isEmpty(exPhone)) {
            phone = exPhone;
        }

        //拼音匹配
        if (TextUtils.isEmpty(namePyCode)) {
            return false;
        }

        if (TextUtils.isEmpty(nameT9Code)) {
            return false;
        }

        // indexOfPinyin also requires the match to start where one name character's code begins; a
        // match inside a character's code is ignored.
        if (namePyCode.contains(filterStr)) {
            int matchIndex = indexOfPinyin(name, namePyCode, filterStr);
            if (matchIndex >= 0) {
                boolean contains = containsContact(map, guid);
                Contact2 contact;
                Contact2 contactExt = null;
                if (contains) {
                    contact = map.get(guid);
                    if (contact == null) {
                        contact = createContact(guid, name, phone, phoneRealPbx, namePyCode, nameT9Code, type);
                    }
                } else {
                    // First match for this guid: the main entry goes into the list, followed by an
                    // entry for exPhone when that is non-empty and differs from phone. Only the
                    // main entry is stored in the map.
                    contact = createContact(guid, name, phone, phoneRealPbx, namePyCode, nameT9Code, type);
                    list.add(contact);

                    if (exPhone != null && !TextUtils.isEmpty(exPhone) && !TextUtils.equals(phone, exPhone)) {
                        contactExt = createContact(guid, name, exPhone, null, namePyCode, nameT9Code, type);
                        list.add(contactExt);
                    }
                    map.put(guid, contact);
                }

                // createContact returns null for an unknown type, and then no highlight is set.
                if (contact != null) {
                    Contact2.HitInfo hitInfo = new Contact2.HitInfo();
                    hitInfo.matchedText = name;
                    hitInfo.hitType = Contact2.HIT_TYPE_NAME;
                    // Start and end are name character indexes derived from the code offset. E.g.
                    // per-character codes "74","6","3" with query "63" at code offset 2 give start
                    // 1 and end 3.
                    hitInfo.start = getMatchStart(namePyCode, name, filterStr);
                    hitInfo.end = getEndIndex(hitInfo.start, name, filterStr);

                    contact.setHitInfo(hitInfo);
                    // The second-number entry gets the same name hit and is linked as
                    // nextSearchContact, so a later number match in matchPlain can also highlight
                    // it.
                    if (contactExt != null) {
                        contact.nextSearchContact = contactExt;
                        contactExt.setHitInfo(hitInfo);
                        if (contact.hitInfo2 != null) {
                            contactExt.setHitInfo(contact.hitInfo2);
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Walks the per-character codes from matchStart, adding their lengths until the query length
     * is covered, and returns the end index, which is one past the last covered character. E.g.
     * codes "74","6","3", start 1 and query length 2 add 1 then 1 and return 3. The codes from
     * matchStart onward must cover the query length, or list access goes past the end.
     */
    private static int getEndIndex(int matchStart, String name, String filterStr) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(filterStr)) {
            return 0;
        }

        int end = matchStart;
        ArrayList<String> pyCodeList = splitToPinyinList(name);
        int length = 0;
        while (length <= filterStr.length()) {
            length += pyCodeList.get(end).length();
            if (length >= filterStr.length()) {
                end++;
                break;
            }
            end++;
        }

        return end;
    }

    /**
     * One code per name character: when PinyinHelper gives the character a pinyin, that pinyin
     * goes through T9Codec.toT9Code; otherwise the result is the character's keypad digit, or the
     * character itself.
     */
    private static ArrayList<String> splitToPinyinList(String name) {
        if (TextUtils.isEmpty(name)) {
            return new ArrayList<String>();
        }

        String[] str = new String[name.length()];
        ArrayList<String> arrayList = new ArrayList<String>(8);
        for (int i = 0; i < str.length; i++) {
            str[i] = PinyinHelper.toPinyin(name.charAt(i));

            String pycode = "";
            if (str[i] != null) {
                pycode = T9Codec.toT9Code(str[i], false);
            } else {
                pycode = String.valueOf(T9Codec.keyForLetter(name.charAt(i)));
            }
            arrayList.add(pycode);
        }

        return arrayList;
    }

    /**
     * 按电话号码匹配联系人
     */
    public static boolean matchPlain(String filterStr,
                              String guid,
                              String name,
                              String phone,
                              String phoneRealPbx,
                              String namePyCode,
                              String nameT9Code,
                              List<Contact2> list,
                              int type,
                              Map<String, Contact2> map) {
        if (list.size() >= 50) {
            return true;
        }

        if (TextUtils.isEmpty(name)
                || TextUtils.isEmpty(phone)) {
            return false;
        }


        // Queries of two characters or fewer never match by number, e.g. "13" is ignored but "138"
        // can match.
        if (filterStr.length() <= 2) {
            return false;
        }

        // Matches anywhere in the number and highlights the first occurrence, e.g. phone
        // "13812345678" with query "1234" gives start 3 and end 7.
        if (phone.contains(filterStr)) {
            Contact2 contact;
            if (containsContact(map, guid)) {
                contact = map.get(guid);
                if (contact == null) {
                    contact = createContact(guid, name, phone, phoneRealPbx, namePyCode, nameT9Code, type);
                }
            } else {
                // Unlike the name matchers, this creates no second-number entry and searches only
                // phone.
                contact = createContact(guid, name, phone, phoneRealPbx, namePyCode, nameT9Code, type);
                list.add(contact);
                map.put(guid, contact);
            }

            if (contact != null) {
                Contact2.HitInfo hitInfo = new Contact2.HitInfo();
                hitInfo.matchedText = phone;
                hitInfo.start = phone.indexOf(filterStr);
                hitInfo.end = hitInfo.start + filterStr.length();
                hitInfo.hitType = Contact2.HIT_TYPE_PHONE;

                contact.setHitInfo(hitInfo);
                // Passes the phone hit on to a second-number entry that an earlier name match
                // linked.
                if (contact.nextSearchContact != null) {
                    contact.nextSearchContact.setHitInfo(hitInfo);
                }
            }
        }

        return false;
    }

    /**
     * A guid mapped to null counts as absent.
     */
    private static boolean containsContact(Map<String, Contact2> map, String guid) {
        Contact2 contact = map.get(guid);
        return contact != null;
    }

    /**
     * Returns the query's first offset in the pinyin code only when it falls where one character's
     * code begins, and -1 otherwise. E.g. codes "74","6","3" start at 0, 2 and 3, so offset 2 is
     * returned but offset 1 gives -1. Later occurrences are not tried.
     */
    public static int indexOfPinyin(String name, String pinyin, String filter) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pinyin)
                || TextUtils.isEmpty(filter)) {
            return -1;
        }

        int pyIndex = pinyin.indexOf(filter);
        if (pyIndex < 0) {
            return -1;
        }

        ArrayList<String> pyCodeList = splitToPinyinList(name);

        int index = 0;
        for (int i = 0; i < pyCodeList.size(); i++) {
            if (index == pyIndex) {
                return pyIndex;
            }
            index += pyCodeList.get(i).length();
        }

        return -1;
    }

    /**
     * Maps the query's first offset in namePyCode to the index of the name character whose code
     * contains it, and returns 0 when there is no match. It builds the same per-character codes as
     * splitToPinyinList. E.g. codes "74","6" with offset 2 return 1.
     */
    private static int getMatchStart(String namePyCode, String name, String filterStr) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(filterStr)) {
            return 0;
        }

        int pyIndex = namePyCode.indexOf(filterStr);
        if (pyIndex == -1) {
            return 0;
        }
        int index = 0;
        String[] str = new String[name.length()];
        ArrayList<String> arrayList = new ArrayList<String>(8);
        for (int i = 0; i < str.length; i++) {
            str[i] = PinyinHelper.toPinyin(name.charAt(i));
            String pycode;
            if (str[i] != null) {
                pycode = T9Codec.toT9Code(str[i], false);
            } else {
                pycode = String.valueOf(T9Codec.keyForLetter(name.charAt(i)));
            }

            arrayList.add(pycode);
            index += pycode.length();

            if (index > pyIndex) {
                return i;
            }
        }

        return 0;
    }

    /**
     * System contacts keep phoneRealPbx, the other two kinds drop it, and any other type yields
     * null.
     */
    private static Contact2 createContact(String guid,
                                          String name,
                                          String phone,
                                          String phoneRealPbx,
                                          String namePyCode,
                                          String nameT9Code,
                                          int type) {
        Contact2 contact;
        switch (type) {
            case Contact2.TYPE_SYSTEM:
                contact = Contact2.buildSystemContact(guid, name, phone, phoneRealPbx, namePyCode, nameT9Code);
                break;
            case Contact2.TYPE_PHONE:
                contact = Contact2.buildInternalContact(Contact2.TYPE_PHONE, guid, name, phone, namePyCode, nameT9Code);
                break;
            case Contact2.TYPE_EXTERN:
                contact = Contact2.buildInternalContact(Contact2.TYPE_EXTERN, guid, name, phone, namePyCode, nameT9Code);
                break;
            default:
                contact = null;
                break;
        }
        return contact;
    }

    /**
     * 按姓名T9码匹配联系人
     *
     * @return true if reach matched contacts limit.
     */
    public static boolean matchT9(String filterStr,
                           String guid,
                           String name,
                           String phone,
                           String phoneRealPbx,
                           String exPhone,
                           String namePyCode,
                           String nameT9Code,
                           List<Contact2> list,
                           int type,
                           Map<String, Contact2> map) {
        if (list.size() >= 50) {
            return true;
        }

        if (TextUtils.isEmpty(name)
                || TextUtils.isEmpty(phone) && TextUtils.isEmpty(exPhone)) {
            return false;
        }

        if (TextUtils.isEmpty(phone) && !TextUtils.isEmpty(exPhone)) {
            phone = exPhone;
        }

        //姓名T9码为空表示该联系人没有被编码，直接忽略
        if (TextUtils.isEmpty(nameT9Code)) {
            return false;
        }

        // There is no character-boundary check here: any occurrence in the T9 code matches, and
        // its offset becomes the hit start directly.
        int phoneIndex = nameT9Code.indexOf(filterStr);
        if (phoneIndex >= 0) {
            boolean contains = containsContact(map, guid);
            Contact2 contact;
            Contact2 contactExt = null;
            if (contains) {
                contact = map.get(guid);
                if (contact == null) {
                    contact = createContact(guid, name, phone, phoneRealPbx, namePyCode, nameT9Code, type);
                }
            } else {
                contact = createContact(guid, name, phone, phoneRealPbx, namePyCode, nameT9Code, type);
                list.add(contact);

                if (exPhone != null && !TextUtils.isEmpty(exPhone) && !TextUtils.equals(phone, exPhone)) {
                    contactExt = createContact(guid, name, exPhone, null, namePyCode, nameT9Code, type);
                    list.add(contactExt);
                }
                map.put(guid, contact);
            }

            if (contact != null) {
                Contact2.HitInfo hitInfo = new Contact2.HitInfo();

                hitInfo.matchedText = name;
                hitInfo.hitType = Contact2.HIT_TYPE_NAME;
                hitInfo.start = phoneIndex;
                // End adds the count of leading name characters whose simplified codes cover the
                // query length, e.g. query "53" with codes "5","3","2" adds 2.
                hitInfo.end = phoneIndex + countMatchedChars(name, filterStr);

                contact.setHitInfo(hitInfo);
                if (contactExt != null) {
                    contact.nextSearchContact = contactExt;
                    contactExt.setHitInfo(hitInfo);
                    if (contact.hitInfo2 != null) {
                        contactExt.setHitInfo(contact.hitInfo2);
                    }
                }
            }
        }

        return false;
    }

    /**
     * Counts characters from the start of the name until their simplified T9 codes reach the query
     * length, capped at the name length. E.g. three one-digit codes and a query length of 2 give
     * 2, and query length 5 gives 3.
     */
    private static int countMatchedChars(String name, String filterStr) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(filterStr)) {
            return 0;
        }

        String[] str = new String[name.length()];
        ArrayList<String> arrayList = new ArrayList<String>(8);
        for (int i = 0; i < str.length; i++) {
            str[i] = PinyinHelper.toSimplifiedPinyin(name.charAt(i));

            if (str[i] != null) {
                arrayList.add(T9Codec.toT9Code(String.valueOf(name.charAt(i)), true));
            } else {
                arrayList.add(String.valueOf(T9Codec.keyForLetter(name.charAt(i))));
            }
        }

        int matchedCharsCount = 0;
        int length = 0;
        while (length < filterStr.length()) {
            if (matchedCharsCount < arrayList.size()) {
                length += arrayList.get(matchedCharsCount).length();
                matchedCharsCount++;
            } else {
                break;
            }
        }

        return matchedCharsCount;
    }

}
