/*
 * Keeps a lazily built, process-wide copy of the phone's address book and looks up entries by
 * phone number. The first getContacts call made with READ_CONTACTS granted loads the list and
 * registers a content observer. Later address-book changes start a background reload, throttled to
 * one per five seconds. The reload swaps in the new list under the instance lock.
 */
package app.contact.phone;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import im.yixin.qiye.common.util.ContactLoader;
import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.common.SmsContact;
import im.yixin.b.qiye.module.telemeeting.telbean.TelContact;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.task.TaskExecutor;

import app.ui.toast.DeviceUtil;

public class PhoneContactCache {

    private static volatile PhoneContactCache instance;

    public static PhoneContactCache getInstance() {
        if (instance == null) {
            synchronized (PhoneContactCache.class) {
                if (null == instance) {
                    instance = new PhoneContactCache();
                }
            }
        }
        return instance;
    }

    private PhoneContactCache() {
        registerObserver();
    }

    /**
     * Set while a background reload runs, so overlapping change events start only one load.
     */
    private AtomicBoolean syncing = new AtomicBoolean(false);

    /**
     * Records that getContacts already tried a load, so an empty address book is not queried on
     * every call; a background reload of a non-empty list clears it.
     */
    private boolean loaded = false;

    private List<TelContact> contacts = new ArrayList<>();

    private Context context = AppCache.getContext();

    private long lastChangeTime;

    private boolean observerRegistered = false;

    private ContentObserver contactObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            long timeNow = System.currentTimeMillis();
            // Changes arriving within 5000 ms of the last accepted one are dropped; for example a
            // change at 3 s after one at 0 s is ignored, and one at 6 s reloads.
            if ((timeNow - lastChangeTime) < 5000) { // 5秒内响应一次
                return;
            }
            lastChangeTime = timeNow;
            reloadContacts();
        }
    };

    private void registerObserver() {
        if (DeviceUtil.isSdkAtLeast(Build.VERSION_CODES.M)) {
            // Without READ_CONTACTS no observer is registered; getContacts registers it once the
            // permission has been granted.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                return; //没有权限
            }
        }
        // notifyForDescendants is true, so changes to any URI below CONTENT_URI also reach
        // onChange.
        context.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactObserver);
        observerRegistered = true;
    }

    private void reloadContacts() {
        TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // compareAndSet lets only one reload run at a time; a change that arrives during a
                // reload is skipped rather than queued.
                if (syncing.compareAndSet(false, true)) {
                    synchronized (PhoneContactCache.this) {
                        if (contacts.size() > 0) {
                            contacts = new ArrayList<>();
                            loaded = false;
                        }
                        // The load runs while holding the instance lock, so getContacts callers
                        // wait until the new list is in place.
                        contacts = ContactLoader.getInstance(context).getContacts();
                    }
                    syncing.set(false);
                    RemoteSender.send(3000, 3031);
                }
            }
        });
    }

    /**
     * 传入一个联系人，请求匹配手机通讯录中的姓名
     *
     * @param contact 联系人
     * @return 本地通讯录命中的联系人，没有返回null
     */
    public TelContact findTelContact(SmsContact contact) {
        // Reads the cached list as it stands and never triggers a load, so it returns null until
        // getContacts or a reload has filled the list.
        for (TelContact telContact : contacts) {
            if (telContact.getAllPhone().contains(contact.getPhone())) {
                return telContact;
            }
        }
        return null;
    }

    /**
     * 传入一个手机号，请求匹配手机通讯录中的姓名
     *
     * @param phone 号码
     * @return 本地通讯录命中的联系人，没有返回null
     */
    public SmsContact findSmsContact(String phone) {
        TelContact find = null;
        // Goes through getContacts, so the list loads on first use; the loop does not stop at a
        // hit, so when several entries share the number the last one wins.
        for (TelContact telContact : getContacts()) {
            if (telContact.getAllPhone().contains(phone)) {
                find = telContact;
            }
        }
        if (find != null) {
            SmsContact smsContact = new SmsContact();
            smsContact.setContactType(4);
            smsContact.setPhone(find.getPhone());
            smsContact.setName(TextUtils.isEmpty(find.getName()) ? "" : find.getName());
            smsContact.setAvatar(TextUtils.isEmpty(find.getContactAvatarUri()) ? "" : find.getContactAvatarUri());
            return smsContact;
        }
        return null;
    }

    public synchronized List<TelContact> getContacts() {
        if (DeviceUtil.isSdkAtLeast(Build.VERSION_CODES.M)) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                // Without the permission a new empty list is returned and the cache is left as it
                // was.
                return new ArrayList<>(); //没有权限
            }
        }
        if (!observerRegistered) {
            registerObserver();
        }
        // Loads at most once while the list stays empty; after that an empty address book returns
        // the empty list without another query.
        if ((contacts == null || contacts.isEmpty()) && !loaded) {
            loaded = true;
            contacts = ContactLoader.getInstance(context).getContacts();
        }
        return contacts;
    }

}
