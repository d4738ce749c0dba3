/*
 * Reads the device contacts into TelContact objects. It runs one query over all contacts, then one
 * phone query per contact id, and keeps up to ten distinct cleaned numbers for each contact. A
 * single lazily created instance holds the context from the first getInstance call, and
 * loadContacts is synchronized on that instance.
 */
package im.yixin.qiye.common.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;

import androidx.core.content.ContextCompat;

import system.SystemUtil;
import app.util.StringUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.telemeeting.telbean.TelContact;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 本地通讯录加载工具.
 */
public class ContactLoader {

    private Context context;
    private static ContactLoader instance;

    public static final String[] PROJECTION = new String[]{
            "raw_contact_id",
    };
    public static final String phoneMeetingHint = AppCache.getString(R.string.input_phone_meeting);

    private ContactLoader(Context context) {
        this.context = context;
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    public static ContactLoader getInstance(Context context) {
        // Not synchronized; the context from the first call is kept and later contexts are
        // ignored.
        if (instance == null) {
            instance = new ContactLoader(context);
        }
        return instance;
    }

    public List<TelContact> getContacts() {
        return loadContacts();
    }

    public synchronized List<TelContact> loadContacts() {
        // Without READ_CONTACTS on API 23 and above, an empty list is returned and nothing is
        // queried.
        if (SystemUtil.isSdkAtLeast(Build.VERSION_CODES.M) && ContextCompat.checkSelfPermission(this.context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return new ArrayList<>();
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor contactIdCursor = null;
        try {
            // A failed query is only printed and leaves the cursor null, which produces an empty
            // list.
            contactIdCursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<TelContact> contacts = new ArrayList<>();
        if (contactIdCursor != null) {
            while(contactIdCursor.moveToNext()) {
                String photoUri = contactIdCursor.getString(contactIdCursor.getColumnIndex("photo_uri"));
                String displayName = contactIdCursor.getString(contactIdCursor.getColumnIndex("display_name"));
                String contactId = contactIdCursor.getString(contactIdCursor.getColumnIndex("_id"));
                // The selection string is built from the contact's _id value.
                Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id=" + contactId, null, null);
                if (phoneCursor != null) {
                    int phoneCount = 0;
                    Set addedPhones = new HashSet();
                    TelContact contact = new TelContact();
                    contact.setContactAvatarUri(photoUri);
                    contact.setName(displayName);
                    // The contact is added before its numbers are read, so a contact with no
                    // numbers still appears with an empty phone list; a null phone cursor skips
                    // the contact entirely.
                    contacts.add(contact);

                    // 每个联系人最多取 10 个不重复的号码
                    while(phoneCursor.moveToNext() && phoneCount <= 9) {
                        String phone = phoneCursor.getString(phoneCursor.getColumnIndex("data1"));
                        if (!StringUtils.isEmptyString(phone)) {
                            // Dashes, spaces and no-break spaces are stripped before the duplicate
                            // check, so "138-0013 8000" and "13800138000" count as one number.
                            phone = phone.replace("-", "").replace(" ", "").replaceAll("\\u00A0","");
                            if (!addedPhones.contains(phone)) {
                                contact.addPhone(phone);
                                // Only distinct, non-empty numbers are counted, and the loop stops
                                // once ten have been added.
                                phoneCount++;
                                addedPhones.add(phone);
                            }
                        }
                    }

                    closeCursor(phoneCursor);
                    addedPhones.clear();
                }
            }

            closeCursor(contactIdCursor);
        }

        return contacts;
    }
}
