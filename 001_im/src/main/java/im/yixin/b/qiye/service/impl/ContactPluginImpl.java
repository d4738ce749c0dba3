/*
 * Keeps the contact module in step with the server by handling HTTP replies, push messages, thread
 * events and the post-login retry set, and exposes lookups and screen launches behind the
 * ContactPlugin interface. initListeners registers one EventListener that routes HTTP replies to
 * processHttp, pushes to processPush and thread events to processThread. A contact sync starts
 * when the company-config reply arrives. A first sync downloads a zipped CSV package; later syncs
 * fetch an incremental list, split it into batches and record the batch count in RequestCounter
 * per version. Each batch reply writes the contact table, and the last batch of the last page
 * rebuilds the contact tree. Most state lives in shared caches and preferences; the only field the
 * instance owns is the per-guid reply-ordering map.
 */
package im.yixin.b.qiye.service.impl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.service.ContactPlugin;
import com.netease.service.contact.ContactInterface;
import com.netease.service.contact.ContactPluginHelper;
import com.netease.service.contact.SmallContact;
import com.netease.service.login.LoginPluginHelper;
import com.netease.service.nim.NimPluginHelper;
import com.netease.service.nim.RemoteInterface;
import com.netease.service.sip.SipPluginHelper;
import com.netease.service.sms.SmsPluginHelper;

import blacklist.BlacklistCache;
import blacklist.BlacklistManager;

import app.contact3.CacheInitializer;
import app.contact3.SmallContactCache;

import app.config.codes.ResultCodes;

import com.opencsv.CSVReader;

import audio.Contact2;
import audio.ContactSearcher;
import audio.EventNotifier;

import app.dialog.DialogHelper;

import event.EventDispatcher;
import event.EventListener;

import app.model.EnterpriseUser;

import im.yixin.b.qiye.application.UIDelegate;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.qiye.common.util.ContactViewHelper;
import im.yixin.qiye.common.util.MainHandlerHolder;
import im.yixin.qiye.common.util.MainThreadUtil;
import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.b.qiye.common.viewmodel.UserViewModel;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.common.SmsContact;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.model.dao.table.BlacklistTable;
import im.yixin.b.qiye.model.dao.table.BlacklistTableHelper;
import im.yixin.b.qiye.model.dao.table.ContactTable;
import im.yixin.b.qiye.model.dao.table.ContactTableHelper;
import im.yixin.b.qiye.model.dao.table.DepartmentTable;
import im.yixin.b.qiye.model.dao.table.DepartmentTableHelper;
import im.yixin.b.qiye.model.dao.table.ExternContactTable;
import im.yixin.b.qiye.model.dao.table.FriendGroupTable;
import im.yixin.b.qiye.model.dao.table.FriendsTable;
import im.yixin.b.qiye.model.dao.table.PersonalContactTable;
import im.yixin.b.qiye.model.dao.table.PersonalContactTableHelper;
import im.yixin.b.qiye.model.dao.table.PersonalGroupTable;
import im.yixin.b.qiye.model.dao.table.PersonalGroupTableHelper;
import im.yixin.b.qiye.module.contact.ContactStatusCache;
import im.yixin.b.qiye.module.contact.ContactWrap;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.DepContactsDataCache;
import im.yixin.b.qiye.module.contact.DepartmentDataCache;
import im.yixin.b.qiye.module.contact.ExternContactManager;
import im.yixin.b.qiye.module.contact.PhoneContactsDataCache;
import im.yixin.b.qiye.module.contact.RequestContactCache;
import im.yixin.b.qiye.module.contact.VisiblePermissionHelper;
import im.yixin.b.qiye.module.contact.card.ProfileCardActivity;
import im.yixin.b.qiye.module.contact.card.SpecialContactEnum;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.ExternContact;
import im.yixin.b.qiye.module.contact.model.PhoneContact;
import im.yixin.b.qiye.module.contact.search.GlobalSearchActivity;
import im.yixin.b.qiye.module.contact.tree.ContactTreeCache;
import im.yixin.b.qiye.module.friends.FriendsCache;
import im.yixin.b.qiye.module.friends.SelectFriendGroupDialog;
import im.yixin.b.qiye.module.friends.SendFriendsRequestActivity;
import im.yixin.b.qiye.module.friends.viewmodel.FriendsViewModel;
import im.yixin.b.qiye.module.main.fragment.ContactFragment;
import im.yixin.b.qiye.module.me.activity.MyCardInfoActivity;
import im.yixin.b.qiye.module.me.activity.MyCardInfoExportActivity;
import im.yixin.b.qiye.module.personal.entity.PersonalEntity2;
import im.yixin.b.qiye.module.personal.viewmodel.PersonalViewModel;
import im.yixin.biz.qiye.module.recent.RecentFileAssist;
import im.yixin.qiye.module.selector.ContactSelectorUtils;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.b.qiye.module.team.viewmodel.TeamGroupViewModel;
import im.yixin.b.qiye.network.http.ContactHttpClient;
import im.yixin.b.qiye.network.http.FNHttpClient;
import im.yixin.b.qiye.network.http.req.GetBatchUserInfoReqInfo;
import im.yixin.b.qiye.network.http.req.GetDepartmentReqInfo;
import im.yixin.b.qiye.network.http.req.GetUserInfoReqInfo;
import im.yixin.b.qiye.network.http.res.CommonBusinessConfig;
import im.yixin.b.qiye.network.http.res.ContactResInfo;
import im.yixin.b.qiye.network.http.res.EasyContact;
import im.yixin.b.qiye.network.http.res.EasyContactList;
import im.yixin.b.qiye.network.http.res.FetchBlackListIncrementResInfo;
import im.yixin.b.qiye.network.http.res.FetchExternContactResp;
import im.yixin.b.qiye.network.http.res.FriendCardEntity;
import im.yixin.b.qiye.network.http.res.GetBetchUserInfoListResInfo;
import im.yixin.b.qiye.network.http.res.GetChildByDepIdResInfo;
import im.yixin.b.qiye.network.http.res.GetCompanyConfigResInfo;
import im.yixin.b.qiye.network.http.res.GetDepartmentResInfo;
import im.yixin.b.qiye.network.http.res.GetFrequentUserListResInfo;
import im.yixin.b.qiye.network.http.res.GetUserInfoResInfo;
import im.yixin.b.qiye.network.http.res.GetUserStatusResInfo;
import im.yixin.b.qiye.network.http.res.GetVisiblePermissionResInfo;
import im.yixin.b.qiye.network.http.res.RequestEntity;
import im.yixin.b.qiye.network.http.res.RuleListResp;
import im.yixin.b.qiye.network.http.res.SimpleContactList;
import im.yixin.b.qiye.network.http.res.UserConInfoResp;
import im.yixin.b.qiye.network.http.res.UsersStatus;
import im.yixin.b.qiye.network.http.trans.GetBatchUserInfoTrans;
import im.yixin.b.qiye.network.http.trans.GetChildByDepIdTrans;
import im.yixin.b.qiye.network.http.trans.GetContactInfoListTrans;
import im.yixin.b.qiye.network.http.trans.GetContactListFromExcelTrans;
import im.yixin.b.qiye.network.http.trans.GetDepartmentTrans;
import im.yixin.b.qiye.network.http.trans.GetSimpleListV2Trans;
import im.yixin.b.qiye.network.http.trans.GetUserInfoTrans;
import im.yixin.b.qiye.network.http.trans.GetVisiblePermissionTrans;
import im.yixin.b.qiye.network.http.trans.SetFrequentUserTrans;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.b.qiye.network.http.util.UIResult;
import im.yixin.b.qiye.nim.trans.NimTrans;
import im.yixin.qiye.R;

import java.io.File;
import java.io.FileReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;

import app.log.LogHelper;

import app.contact.search.RequestCounter;

import personal.cache.PersonalDataCache;

import app.contact.phone.PhoneContactCache;

import app.preferences.AppPreferences;

import search.SearchQuery;

import app.limit.SeniorLimitCache;
import app.limit.SeniorListResInfo;

import app.contact.SessionFlags;

import storage.StorageHelper;
import storage.StorageType;

import app.task.TaskExecutor;

import app.ui.toast.ToastUtil;

import toast.ToastUtils;

import app.watermark.WatermarkUtil;

import net.lingala.zip4j.ZipFile;

/**
 * A stateless facade apart from appliedInfoSids. Every public lookup delegates to a cache or
 * helper singleton, so results reflect whatever those caches hold at call time. The private
 * handlers only run after initListeners has registered the listener.
 */
public class ContactPluginImpl implements ContactPlugin {
    /**
     * Forwards straight to RemoteSender. Callers in this class pass type 3000 with an action code,
     * for example 3081 after a batch user-info reply.
     */
    public void notifyUI(int type, int action, Serializable remote) {
        RemoteSender.send(type, action, remote);
    }

    /**
     * Handles one batch reply of the incremental contact sync, which is issued from
     * mergeContactUpdateTime. It stores the batch first, then reports to RequestCounter under the
     * batch's version. Only when the counter's callback receives true does it store the version
     * and either finish the sync or ask for the next page.
     */
    private void handleContactInfoList(final FNHttpsTrans item) {
        if (!(item instanceof GetContactInfoListTrans)) {
            return;
        }
        SimpleContactList data = (SimpleContactList) item.getResData();
        GetContactInfoListTrans contactTrans = (GetContactInfoListTrans)item;
        LogHelper.logPlain("RequestHolder","get version0: "+ contactTrans.getVersion());
        ArrayList<ContactResInfo> contactResInfos = data.getList();
        if(contactResInfos != null && !contactResInfos.isEmpty()) {
            // If any contact in the batch makes the visibility helper ask for a refresh, the
            // visible-permission rules are fetched again from timestamp 0L.
            if(VisiblePermissionHelper.checkRefreshPermission(contactResInfos)) {
                FNHttpClient.getVisiblePermission(0L);
            }
            // The server's contact records carry no update time of their own here. The per-cid
            // EasyContact map that was attached to the request supplies it, so the table row later
            // compares correctly against the next incremental list. A cid missing from the map
            // keeps its parsed update time.
            final HashMap<String, EasyContact> updata = contactTrans.getUpdateTimes();
            for(ContactResInfo res: contactResInfos) {
                EasyContact e = updata.get(res.getC());
                if(e != null) {
                    res.setUpdateTime(e.getUt());
                }
            }
            // The false flag is passed for batch writes; the full-package import in
            // handleContactInfoListFromExcel passes true instead.
            ContactTableHelper.updateContact(contactResInfos, false);
        }

        LogHelper.logPlain("RequestHolder","get version1: "+ contactTrans.getVersion());
        // Several batch requests share one version, so this callback may run once per reply, with
        // true or false as decided by RequestCounter. All work below is skipped when it gets
        // false.
        RequestCounter.INSTANCE.release(contactTrans.getVersion(), new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                if (aBoolean) {
                    boolean hasMore = ((GetContactInfoListTrans) item).getHasMore();
                    // Runs only after the last page: it marks contacts as loaded, fetches remarks
                    // since the stored time, reapplies visibility if the rules are already known,
                    // rebuilds the tree and finally calls loadFinishUpdate.
                    if (!hasMore) {
                        FNPreferences.CONTACTS_LOADED.put(true);
                        ContactHttpClient.getRemarkList(AppPreferences.getUpdateRemarkListTime());
                        if (VisiblePermissionHelper.visibleInfo != null) {
                            VisiblePermissionHelper.updateVisiblePermission();
                        }

                        // The tree is only rebuilt when a table listener is registered.
                        // refreshTree's callback then sends action 3032 so the UI redraws from the
                        // new tree.
                        if (ContactTableHelper.contactUpdateListener != null) {
                            ContactTableHelper.contactUpdateListener.onUpdate();
                            ContactTreeCache.getInstance().buildTree();
                            ContactTreeCache.getInstance().refreshTree(new Consumer() {
                                @Override
                                public void accept(Object o) {
                                    RemoteSender.send(3000, 3032);
                                }
                            });
                        }

                        ContactTableHelper.loadFinishUpdate();
                    }

                    // The version is stored on every accepted reply, not just the last page, so a
                    // later requestContactsInfo resumes incrementally instead of downloading the
                    // full package again. When more pages exist, the next simple list is requested
                    // here.
                    FNPreferences.CONTACTS_UPDATE_VERSION.put(((GetContactInfoListTrans) item).getVersion());
                    if (((GetContactInfoListTrans) item).getHasMore()) {
                        ContactHttpClient.getSimpleListV2();
                    }
                }
            }
        });
    }

    /**
     * True only for a non-null reply whose result code equals RES_LIMIT. The failure branch of
     * processHttp uses it to choose a delayed resend over giving up.
     */
    private boolean isServerLimit(FNHttpsTrans item) {
        return item != null && item.getResCode() == RES_LIMIT;
    }

    /**
     * Result code compared by isServerLimit. It is a mutable static, so every instance reads the
     * same value.
     */
    private static int RES_LIMIT = 429;

    /** Per guid, the sid of the user-info request (442) whose reply was applied last. */
    private final HashMap<String, Integer> appliedInfoSids = new HashMap<>();


    /**
     * Picks a delay of 1 to 5 whole seconds: nextInt(5) returns 0..4, so a draw of 2 gives
     * (2+1)*1000 = 3000 ms. Spreading the retries keeps several limited requests from being resent
     * at the same moment.
     */
    private void doRandomDelaySend(final FNHttpsTrans realTrans) {
        Random r = new Random();
        int second = (r.nextInt(5)+1) * 1000;
        doRandomDelaySend(realTrans, second);
    }

    /**
     * Resends a copy of the transaction after the delay, posting through the main-thread handler.
     * A new instance is built rather than reusing the old object because the old one already
     * carries a finished reply.
     */
    private void doRandomDelaySend(final FNHttpsTrans realTrans, long delayMills) {
        Handler mainHandler = MainHandlerHolder.getMainHandler(AppCache.getContext());
        mainHandler.postDelayed(() -> {
            try {
                // The clone is made reflectively, so every transaction class passed here needs an
                // accessible no-argument constructor. Without one, the wrapped RuntimeException is
                // thrown inside the posted runnable on the main thread. Request data, the preDo
                // flag and the cache data are copied across before sending.
                FNHttpsTrans cloneHttpTrans =
                        realTrans.getClass().newInstance();
                //noinspection unchecked
                cloneHttpTrans.setReqData(realTrans.getReqData());
                cloneHttpTrans.setPreDo(realTrans.isPreDo());
                cloneHttpTrans.copyCacheData(realTrans);
                FNHttpClient.send(cloneHttpTrans);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InstantiationException e) {
                throw new RuntimeException(e);
            }
        },delayMills);
    }

    /**
     * Imports the full contact package used for a first sync. It downloads a zip from the reply's
     * URL, extracts it with the reply's zip key, parses the CSV inside into contacts and stores
     * them in one write. Every outcome that reaches doNextAfter495 then continues with the
     * incremental list, so a failed import still ends in a normal sync.
     */
    private void handleContactInfoListFromExcel(final FNHttpsTrans item) {
        GetContactListFromExcelTrans contactTrans = (GetContactListFromExcelTrans)item;
        GetContactListFromExcelTrans.GetContactListFromExcelRes res = (GetContactListFromExcelTrans.GetContactListFromExcelRes) contactTrans.getResData();
        String url = res.url;
        String zipKey = res.zipKey;
        String version = res.timestamp;
        // Both temp paths are prefixed with the current account, so accounts on one device never
        // share the zip or the extraction folder.
        final String zipPath = StorageHelper.getFilePath(StorageType.TYPE_TEMP) + AppCache.getAccount() +"_contact_pack_zip";
        final String fileUnzipPath = StorageHelper.getFilePath(StorageType.TYPE_TEMP) + AppCache.getAccount() +"_contact_pack_file";

        // Without a URL or a version timestamp there is nothing to import, and the code falls
        // straight through to the incremental sync.
        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(version)) {
            doNextAfter495();
            return;
        }
        // Leftovers from an earlier import are removed first, so the extraction folder holds only
        // the new package's files. That matters because the parser reads the first file it lists.
        if (new File(zipPath).exists()) {
            new File(zipPath).delete();
        }
        // The folder's files are deleted one by one before the folder itself, because File.delete
        // fails on a non-empty directory. Nested subfolders would not be emptied by this loop.
        if (new File(fileUnzipPath).exists()) {
            File oldFileDirectory = new File(fileUnzipPath);
            if (oldFileDirectory.isDirectory()) {
                File[] files = oldFileDirectory.listFiles();
                if (files != null) {
                    for (File f : files) {
                        f.delete();
                    }
                }
            }
            new File(fileUnzipPath).delete();
        }
        String psw = zipKey;

        // The download callback runs outside this method. Success moves the unzip and parse onto a
        // new thread so the file work stays off the callback's thread, while failure and exception
        // both go on to the incremental sync.
        NIMSDK.getNosService().download(url, null, zipPath).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                new Thread(() -> {
                    try {
                        ZipFile zip = new ZipFile(zipPath);
                        // The password is set only for encrypted archives. An unencrypted package
                        // therefore extracts fine even if zipKey is null, since psw is only
                        // dereferenced here.
                        if (zip.isEncrypted()) {
                            zip.setPassword(psw.toCharArray());
                        }
                        zip.extractAll(fileUnzipPath);
                        File oldFileDirectory = new File(fileUnzipPath);
                        if (oldFileDirectory.isDirectory()) {
                            // Takes whichever entry listFiles returns first as the CSV. If the
                            // folder is empty this index throws, and the outer catch sends control
                            // to doNextAfter495.
                            File csvFile = oldFileDirectory.listFiles()[0];
                            List<ContactResInfo> newContactList = new ArrayList<>();
                            try (CSVReader csvReader = new CSVReader(new FileReader(csvFile))) {
                                // The first row names the fields. For a header [c, n] and a record
                                // [u1, Ann], the object {"c":"u1","n":"Ann"} is parsed into a
                                // ContactResInfo by field name. A record shorter than the header
                                // throws and aborts the whole import through the catch below.
                                String[] header = csvReader.readNext();
                                while (true) {
                                    String[] record = csvReader.readNext();//逐行读入除表头的数据
                                    if (record == null) {
                                        break;
                                    }
                                    JSONObject object = new JSONObject();
                                    for (int i = 0; i < header.length; i++) {
                                        object.put(header[i], record[i]);
                                    }
                                    ContactResInfo resInfo = JSON.parseObject(object.toJSONString(), ContactResInfo.class);
                                    newContactList.add(resInfo);
                                }
                            }
                            // Written with true in one call for the whole package, unlike the
                            // per-batch false writes of the incremental path. The steps that
                            // follow repeat the finishing sequence used after the last incremental
                            // page.
                            ContactTableHelper.updateContact(newContactList, true);
                            FNPreferences.CONTACTS_LOADED.put(true);
                            ContactHttpClient.getRemarkList(AppPreferences.getUpdateRemarkListTime());
                            if (VisiblePermissionHelper.visibleInfo != null) {
                                VisiblePermissionHelper.updateVisiblePermission();
                            }
                            if (ContactTableHelper.contactUpdateListener != null) {
                                ContactTableHelper.contactUpdateListener.onUpdate();
                                ContactTreeCache.getInstance().buildTree();
                                ContactTreeCache.getInstance().refreshTree(new Consumer() {
                                    @Override
                                    public void accept(Object o) {
                                        RemoteSender.send(3000, 3032);
                                    }
                                });
                            }
                            ContactTableHelper.loadFinishUpdate();
                            // The package timestamp becomes the sync version, so the next
                            // requestContactsInfo takes the incremental path. doNextAfter495 then
                            // fetches anything changed since the package was built.
                            FNPreferences.CONTACTS_UPDATE_VERSION.put(version);
                            doNextAfter495();
                        }
                    } catch (Exception e) {
                        doNextAfter495();
                    }
                }).start();
            }

            @Override
            public void onFailed(int code) {
                doNextAfter495();
            }

            @Override
            public void onException(Throwable throwable) {
                doNextAfter495();
            }
        });
    }

    /**
     * Shared continuation for every outcome of the package import. It asks for the incremental
     * simple list, whose reply enters getEasyContactList.
     */
    private void doNextAfter495() {
        ContactHttpClient.getSimpleListV2();
    }

    /**
     * Hands the finished user ids back to RequestContactCache, which removes them and sends its
     * next queued request. processHttp calls this after both success and non-limit failure so the
     * queue keeps moving.
     */
    private void launchBatchUserInfoRequest(List<String> userIds) {
        RequestContactCache.getInstance().removeAndNextRequest(userIds);
    }

    /**
     * Entry point for the incremental list reply. Replies of another transaction type are ignored;
     * the log line reads getContacts().size(), so it expects a non-null list.
     */
    private void getEasyContactList(final FNHttpsTrans item) {
        if(!(item instanceof GetSimpleListV2Trans)) {
            return;
        }
        EasyContactList contactList = (EasyContactList) item.getResData();
        mergeContactUpdateTime(contactList);
        LogHelper.info("-->>getEasyContactList",contactList.getContacts().size() +"  "+Thread.currentThread().getName());
    }

    /**
     * Chooses which contacts from the incremental list need full details and requests them in
     * batches. Each batch carries its own cid-to-EasyContact map so handleContactInfoList can
     * restore update times. The batch count is registered in RequestCounter under the list's
     * version before any batch is sent, so every reply can be counted against it.
     */
    private void mergeContactUpdateTime(EasyContactList data) {
        List<EasyContact> list = data.getContacts();
        if (list == null || list.isEmpty()) {
            return;
        }
        String version = data.getVersion();
        // The batch size comes from the common business config loaded by the 2303 reply. A zero
        // value, which includes a config that never set it, falls back to 100.
        int batchQuerySize = AppCache.getCommonBusinessConfig().getContactBatchQuerySize();
        if(batchQuerySize == 0) {
            batchQuerySize = 100;
        }
        List<String> listIds = new ArrayList<>(batchQuerySize);
        List<List<String>> cidsList = new ArrayList<>();
        HashMap<String, EasyContact> updateMap = new HashMap<>(batchQuerySize);
        List<HashMap<String, EasyContact>> updateMapList = new ArrayList<>();
        for (EasyContact easyContact : list) {
            Contact localContact = ContactTableHelper.getContactByCid(easyContact.getC());
            // A contact is requested when the visibility helper accepts it, when it is not in the
            // local table yet, or when the local row is visible (value 1) and older than the
            // server's update time. Any other contact is skipped, so an unchanged table sends no
            // requests.
            if (VisiblePermissionHelper.visible(easyContact) || localContact == null || (localContact.getVisible() == 1 && localContact.getUpdateTime() < easyContact.getUt())) {
                listIds.add(easyContact.getC());
                updateMap.put(easyContact.getC(), easyContact);
                // When a batch fills up, a copy of the id list is stored because listIds is
                // cleared and reused. The map is handed over as is and replaced with a fresh one.
                if (listIds.size() == batchQuerySize) {
                    cidsList.add(new ArrayList<>(listIds));
                    listIds.clear();
                    updateMapList.add(updateMap);
                    updateMap = new HashMap<>(batchQuerySize);
                }
            }
        }

        // Adds the partial last batch. With a batch size of 100 and 250 selected contacts this
        // yields batches of 100, 100 and 50, and cidsList.size() is 3.
        if (listIds.size() > 0 && listIds.size() < batchQuerySize) {
            cidsList.add(listIds);
            updateMapList.add(updateMap);
        }

        if(!cidsList.isEmpty()) {
            // The count (3 in that example) must be registered before sending, since a fast reply
            // could otherwise be released against a version the counter does not know. Each batch
            // request carries the list's hasMore flag and version.
            RequestCounter.INSTANCE.addVersion(data.getVersion(), cidsList.size());
            for(int i = 0; i < cidsList.size(); i++) {
                ContactHttpClient.getContactInfoList(cidsList.get(i), data.getHasMore(), version, updateMapList.get(i));
            }
        }
    }

    /**
     * Starts a contact sync, which processHttp calls after the company config arrives. Companies
     * flagged as a special type skip both the department and contact fetches. Departments are
     * always requested from the stored last update time with a 0L cursor.
     */
    private void requestContactsInfo() {
        if (AppPreferences.isSpecialCompanyType()) {
            return;
        }
        ContactHttpClient.getDepaetmentList(AppPreferences.getCompanyId(), AppPreferences.getLastUpdateDepartmentTime(), 0L);
        // The default "0" means no version has been stored yet, so the full package is imported.
        // Any stored version, including one written by the import, leads to the incremental list
        // instead.
        if(FNPreferences.CONTACTS_UPDATE_VERSION.getString("0").equals("0")){
            ContactHttpClient.getContactInfoListFromExcel();
        } else {
            ContactHttpClient.getSimpleListV2();
        }
    }

    /**
     * Appends matches from both local and company extern contacts into the caller's list and
     * returns that same list. A null list or empty condition returns the input unchanged without
     * searching.
     */
    private List<Contact2> searchExternContact(List<Contact2> list, String cond) {
        if (list != null && !TextUtils.isEmpty(cond)) {
            searchExternContact(ExternContactManager.getInstance().getAllLocalContacts(), list, cond);
            searchExternContact(ExternContactManager.getInstance().getAllCompanyContacts(), list, cond);
        }
        return list;
    }

    /**
     * Runs three passes over the same contacts (T9, pinyin, plain text), tagging results with type
     * 3. A fresh treeMap is shared by the three passes of one source. Each pass stops as soon as
     * the matcher returns true, and the next pass then starts from the first contact again.
     */
    private void searchExternContact(List<ExternContact> externContacts, List<Contact2> list, String cond) {
        HashMap<String, Contact2> treeMap = new HashMap<>();
        for (ExternContact contact : externContacts) {
            if (ContactSearcher.matchT9(
                    cond, String.valueOf(contact.getId()),
                    contact.getName(),
                    contact.getMobile(),
                    null, null,
                    contact.getNameT9Code(), contact.getNameSimpleT9Code(), list, 3, treeMap)) {
                break;
            }
        }

        for (ExternContact contact : externContacts) {
            if (ContactSearcher.matchPinyin(
                    cond, String.valueOf(contact.getId()),
                    contact.getName(),
                    contact.getMobile(),
                    null, null,
                    contact.getNameT9Code(), contact.getNameSimpleT9Code(), list, 3, treeMap)) {
                break;
            }
        }

        for (ExternContact contact : externContacts) {
            if (ContactSearcher.matchPlain(
                    cond, String.valueOf(contact.getId()),
                    contact.getName(),
                    contact.getMobile(),
                    null, contact.getNameT9Code(), contact.getNameSimpleT9Code(), list, 3, treeMap)) {
                break;
            }
        }
    }

    /**
     * Routes every HTTP reply by action code. Successful replies update tables, caches and
     * preferences, and some of them issue the next request of a paged or chained flow. Failed
     * replies mostly either schedule a delayed resend for limit replies or advance the flow so it
     * does not stall. The return value is true except on the 2081 failure paths.
     */
    private boolean processHttp(FNHttpsTrans httpTrans) {
        boolean ret = true;
        if (httpTrans.isSuccess()) {
            switch (httpTrans.getAction()) {
                case 2118: {
                    GetDepartmentResInfo data = (GetDepartmentResInfo) httpTrans.getResData();
                    GetDepartmentTrans getDepartmentTrans = (GetDepartmentTrans) httpTrans;
                    GetDepartmentReqInfo getDepartmentRes = (GetDepartmentReqInfo) getDepartmentTrans.getReqData();

                    // Departments arrive in pages. Another page is requested while the server says
                    // next and the page is non-empty, using the reply's timetag and the last
                    // department id of this page as the cursor.
                    if (data.isNext() && data.getDeps().size() != 0) {
                        GetDepartmentTrans next = ContactHttpClient.getDepaetmentList(getDepartmentRes.getCompanyId(),
                                data.getTimetag(),
                                Long.parseLong(data.getDeps().get(data.getDeps().size() - 1).getDeptId()));
                        LogHelper.logPlain("ContactPluginImpl", "current request dep size" + data.getDeps().size() + " ");
                        LogHelper.logPlain("ContactPluginImpl", "old cached dep size" + getDepartmentTrans.cachedDepartments.size() + " ");
                        // Accumulated pages ride along on the next transaction object: this page
                        // first, then everything gathered before. For pages A(3), B(2) and C(1),
                        // the cache holds A after the first reply, B+A after the second, and B+A+C
                        // when the final branch adds C, so 6 rows are written at once.
                        next.cachedDepartments.addAll(data.getDeps());
                        next.cachedDepartments.addAll(getDepartmentTrans.cachedDepartments);
                        getDepartmentTrans.cachedDepartments.clear();
                        LogHelper.logPlain("ContactPluginImpl", "new department size" + next.cachedDepartments.size() + " ");
                    } else {
                        LogHelper.logPlain("ContactPluginImpl", "finally department size" + getDepartmentTrans.cachedDepartments.size() + " ");
                        // The final page joins the accumulated list and everything is written in
                        // one call. A copy is passed so the transaction's list is not shared with
                        // the table helper. Known visibility rules are applied to the departments
                        // right after.
                        getDepartmentTrans.cachedDepartments.addAll(data.getDeps());
                        DepartmentTableHelper.insertOrUpdate(new ArrayList<>(getDepartmentTrans.cachedDepartments));
                        GetVisiblePermissionResInfo info = VisiblePermissionHelper.visibleInfo;
                        if (info != null) {
                            DepartmentTableHelper.updateDepartmentVisible(info.getV(), VisiblePermissionHelper.visibleInfo.getH());
                        }
                        // The department cache and the tree are only rebuilt when at least one
                        // department arrived. The tree build runs on the task executor, off the
                        // reply thread.
                        if (getDepartmentTrans.cachedDepartments != null && getDepartmentTrans.cachedDepartments.size() > 0) {
                            DepartmentDataCache.getInstance().buildCache();
                            TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    ContactTreeCache.getInstance().buildTree();
                                }
                            });
                        }
                        // The timetag is stored last, after the rows are written, so the next
                        // fetch starts from the end of this completed run.
                        AppPreferences.setLastUpdateDepartmentTime(data.getTimetag());

                    }
                    break;
                }
                case 2119: {
                    GetChildByDepIdTrans childTrans = (GetChildByDepIdTrans) httpTrans;
                    GetChildByDepIdResInfo childData = (GetChildByDepIdResInfo) httpTrans.getResData();
                    String icons = childData.getIcons();
                    // Icons are stored only while the preference still holds "{}", so a value that
                    // is already set is not replaced by later replies.
                    if ("{}".equals(AppPreferences.getContactIcons()) && icons != null) {
                        AppPreferences.setContactIcons(icons);
                    }
                    childData.getDeps();
                    List<ContactResInfo> cl = childData.getCl();
                    // Member contacts are cached under the department id taken from the request
                    // transaction.
                    DepContactsDataCache.INSTANCE.cacheDepContacts(childTrans.getDepId(), cl);
                    break;
                }
                case 2120: {
                    GetCompanyConfigResInfo data = (GetCompanyConfigResInfo) httpTrans.getResData();
                    AppPreferences.setShowContactsNumber(data.getIsDisplayNum());
                    AppPreferences.setCanSearch(data.getCanSearch());
                    AppPreferences.setCardFields(JSON.toJSONString(data.getFields()));
                    AppPreferences.setTaskReceiverLimit(data.getTaskReceiverLimit());
                    AppPreferences.setVideoMemberLimit(data.getVideoMemberLimit());
                    // A file expiry of zero keeps primaryCode at 0; any other value n sets it to
                    // n+1 and secondaryCode to n. For example 7 gives 8 and 7.
                    ResultCodes.primaryCode = data.getFileExpire() == 0 ? 0 : data.getFileExpire() + 1;
                    ResultCodes.secondaryCode = data.getFileExpire();
                    AppPreferences.setFileExpire(ResultCodes.secondaryCode);
                    NimPluginHelper.getSDKOptions();
                    // The old watermark value is read before it is overwritten, so the stat report
                    // receives both old and new values.
                    int oldWatermark = AppPreferences.getAllowWaterMark();
                    AppPreferences.setAllowWaterMark(data.getWaterMark());
                    WatermarkUtil.reportWatermarkStat(oldWatermark, data.getWaterMark());
                    AppPreferences.setCloseClientFileAssistantOpen(data.getIsCloseClientFile());
                    AppPreferences.setCloseClientFileShare(data.getIsCloseClientFileShare());
                    AppPreferences.setUserCompanyType(data.getCompanyType());
                    // The contact and department sync starts here, after the company type has been
                    // stored, because requestContactsInfo reads that type to decide whether to
                    // skip.
                    requestContactsInfo();
                    break;
                }
                case 2074: {
                    List<GetFrequentUserListResInfo.FrequenResItem> list = ((GetFrequentUserListResInfo) httpTrans.getResData()).getItems();
                    if (list != null && list.size() > 0) {
                        // Sorted by the item's own ordering before use. Special contacts are kept
                        // in a JSON object in preferences keyed by guid, while all others update
                        // the contact table. The update time saved is the last item's after
                        // sorting.
                        Collections.sort(list);
                        JSONObject specialSet = JSON.parseObject(AppPreferences.getSpecialOftenContact());
                        for (GetFrequentUserListResInfo.FrequenResItem frequentItem : list) {
                            if (SpecialContactEnum.isSpecialContact(frequentItem.getGuid())) {
                                specialSet.put(frequentItem.getGuid(), frequentItem.getState());
                            } else {
                                ContactTableHelper.updateOftenContact(frequentItem.getGuid(), frequentItem.getState());
                            }
                        }
                        AppPreferences.setUpdateFrequentListTime(list.get(list.size() - 1).getUpdateTime());
                        AppPreferences.setSpecialOftenContact(specialSet.toJSONString());
                    }
                    break;
                }
                case 2075: {
                    // Same routing as above for the reply to setting frequent users. Here the
                    // update time is written once per item, so the last item after sorting wins.
                    GetFrequentUserListResInfo data = (GetFrequentUserListResInfo) ((SetFrequentUserTrans) httpTrans).getResData();
                    List<GetFrequentUserListResInfo.FrequenResItem> frequenResItems = data.getItems();
                    Collections.sort(frequenResItems);
                    JSONObject specialSet = JSON.parseObject(AppPreferences.getSpecialOftenContact());
                    for (GetFrequentUserListResInfo.FrequenResItem frequentItem : frequenResItems) {
                        if (SpecialContactEnum.isSpecialContact(frequentItem.getGuid())) {
                            specialSet.put(frequentItem.getGuid(), frequentItem.getState());
                        }else {
                            ContactTableHelper.updateOftenContact(frequentItem.getGuid(), frequentItem.getState());
                        }
                        AppPreferences.setUpdateFrequentListTime(frequentItem.getUpdateTime());
                    }
                    AppPreferences.setSpecialOftenContact(specialSet.toJSONString());
                    break;
                }
                case 2081: {
                    // Stores a batch of simple contacts in the table and the cache, releases the
                    // ids back to the request queue, then sends action 3081 with the contacts so
                    // the UI can refresh.
                    HttpTrans batchUserInfoTrans = (GetBatchUserInfoTrans) httpTrans;
                    GetBatchUserInfoReqInfo req = (GetBatchUserInfoReqInfo) batchUserInfoTrans.getReqData();
                    GetBetchUserInfoListResInfo res = (GetBetchUserInfoListResInfo) batchUserInfoTrans.getResData();
                    ContactTableHelper.saveSimpleContacts(res);
                    ContactsDataCache.getInstance().addOrUpdateSimpleContact(res.getContacts());
                    launchBatchUserInfoRequest(req.getUserIds());
                    notifyUI(3000, 3081, (Serializable) res.getContacts());
                    break;
                }
                case 2009: {
                    GetUserInfoResInfo data = (GetUserInfoResInfo) ((GetUserInfoTrans) httpTrans).getResData();
                    GetUserInfoReqInfo req = (GetUserInfoReqInfo) (((GetUserInfoTrans) httpTrans).getReqData());
                    // When the reply is for the signed-in account, the self-info query is also
                    // issued; its reply is handled under action 2270.
                    if (TextUtils.equals(req.getGuid(), AppCache.getAccount())) {
                        ContactHttpClient.queryUserSelfInfo();
                    }
                    List<Contact> updateContact = GetUserInfoResInfo.convert2Contact(data);
                    // An empty conversion is not applied. The guid is queued again through
                    // RequestContactCache instead.
                    if (updateContact == null || updateContact.isEmpty()) {
                        RequestContactCache.getInstance().requestContact(req.getGuid());
                    } else {
                        // Replies are handled on the HTTP threads, in any order: one to an earlier
                        // request (older info) is not applied over a later one's.
                        synchronized (appliedInfoSids) {
                            Integer applied = appliedInfoSids.get(req.getGuid());
                            if (applied != null && applied > httpTrans.getSid()) {
                                break;
                            }
                            appliedInfoSids.put(req.getGuid(), httpTrans.getSid());
                            ContactTableHelper.insertOrUpdate(updateContact);
                            ContactsDataCache.getInstance().addOrUpdateDetailContact(updateContact, false);
                        }
                        // Reached only when the reply was applied. The break above leaves the
                        // whole case, so a stale reply also skips this refresh and the account
                        // handling below.
                        SmsPluginHelper.refreshAllContacts();

                        // Account-specific handling runs only when the reply's user id is the
                        // signed-in account.
                        if (AppCache.getAccount().equals(data.getContactDetail().getUserId())) {
                            GetUserInfoResInfo.ConInfo mineInfo = data.getContactDetail();

                            // A phone-type account whose mobile is no longer bound is told to log
                            // out with type 11.
                            if(AppPreferences.getAccountType() == LoginPluginHelper.getACCOUNT_TYPE_PHONE() && mineInfo.getIsMobileBind() == 0) {
                                //通知界面需要登出
                                LoginPluginHelper.needLogoutForType(11);
                            }

                            AppPreferences.setMobileBind(mineInfo.getIsMobileBind());
                            AppPreferences.setEmailBind(mineInfo.getIsEmailBind());
                            String bindPhone = mineInfo.getBindMobile();
                            LoginPluginHelper.setBindMobileState(mineInfo.getCountryCode(), bindPhone);
                            // The three flags are computed from the stored values before the
                            // main-thread block overwrites them. Reordering these steps would make
                            // the comparisons see the new values.
                            String oldPbxExtPhone = AppPreferences.getPbxExtPhone();
                            String oldPbxPhone = AppPreferences.getPbxPhone();
                            boolean isBindPhone = !TextUtils.isEmpty(oldPbxPhone) || !TextUtils.isEmpty(oldPbxExtPhone);
                            boolean otherPhoneBind = !TextUtils.equals(oldPbxPhone, mineInfo.getPbxPhone()) && !TextUtils.equals(oldPbxExtPhone, mineInfo.getPbxExtPhone());
                            boolean unBindPhone = TextUtils.isEmpty(mineInfo.getPbxPhone());

                            // The call hang-up, the SIP logout and the preference writes run
                            // together on the main thread in this order, so the SIP actions act
                            // before the new PBX values replace the old ones. AppCache.init runs
                            // last, after the writes.
                            MainThreadUtil.INSTANCE.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (unBindPhone && isBindPhone && SipPluginHelper.isSipLineBusy()) {
                                        SipPluginHelper.hangUp(0);
                                        EventNotifier.getInstance().notifyEvent(1001);
                                        ToastUtils.showToast(AppCache.getContext().getString(R.string.hang_up_tip));
                                    }
                                    if(isBindPhone && otherPhoneBind) {
                                        SipPluginHelper.sipLogOut();
                                    }
                                    AppPreferences.setPbxExtPhone(mineInfo.getPbxExtPhone());
                                    AppPreferences.setPbxUserId(mineInfo.getPbxUserId());
                                    AppPreferences.setPbxPhone(mineInfo.getPbxPhone());
                                    AppPreferences.setPbxUserSecKey(mineInfo.getPbxUserSeckey());

                                    AppCache.init();
                                }
                            });

                        }

                    }
                    break;
                }
                case 2122:
                    // The saved visibility rules are read by the department and contact steps
                    // through VisiblePermissionHelper.visibleInfo.
                    VisiblePermissionHelper.saveRemoteVisibleInfo((GetVisiblePermissionResInfo) ((GetVisiblePermissionTrans)httpTrans).getResData());
                    break;
                // Also reached after a 7054 push, which calls FNHttpClient.getUserAllConfInfo.
                case 2306:
                    onGetConfInfoTrans(httpTrans);
                    break;
                case 2013:
                    ContactStatusCache.getInstance().updateContactStatus(httpTrans);
                    break;
                case 2014: {
                    GetUserStatusResInfo data = (GetUserStatusResInfo) httpTrans.getResData();
                    FNPreferences.STATUS.put(data.getValue().getS());
                    break;
                }
                case 2188: {
                    String conferencePhone = (String) httpTrans.getResData();
                    AppCache.setConferencePhone(conferencePhone);
                    AppPreferences.setConferencePhone(conferencePhone);
                    break;
                }
                case 2270:
                    if (httpTrans.isSuccess()) {
                        Contact self = (Contact) httpTrans.getResData();
                        ContactsDataCache.getInstance().addOrUpdateContactBy492(self);
                        AppCache.setUserType(self.getUserType());
                        // An item state of zero does not overwrite the cached or stored value; the
                        // other fields are always written.
                        if (self.getItState() != 0) {
                            AppCache.setItState(self.getItState());
                            FNPreferences.IT_STATE.put(self.getItState());
                        }
                        AppCache.setNimState(self.getNimState());
                        AppPreferences.setUserType(self.getUserType());
                        AppPreferences.setBits(self.getBits());
                        FNPreferences.ACCOUNT_PROTECT.put(self.getUserProtectFlag() == 1);
                        FNPreferences.NIM_STATE.put(self.getNimState());
                    }
                    break;
                case 2191:
                    // The local and company extern lists are kept separately here;
                    // searchExternContact reads both.
                    if (httpTrans.getResData() instanceof FetchExternContactResp) {
                        ExternContactManager.getInstance().updateLocalExternContact((FetchExternContactResp) httpTrans.getResData());
                    }
                    break;
                case 2192:
                    if (httpTrans.getResData() instanceof FetchExternContactResp) {
                        ExternContactManager.getInstance().updateCompanyExternContact((FetchExternContactResp) httpTrans.getResData());
                    }
                    break;
                case 2303:
                    if (httpTrans.isSuccess()) {
                        LogHelper.info("-->>","获取系统业务通用配置cmd=1151 " + JSON.toJSONString(httpTrans.getResData()));
                        // The config is cached in memory and persisted as JSON.
                        // mergeContactUpdateTime reads its batch size from the in-memory copy.
                        CommonBusinessConfig commonBusinessConfig = (CommonBusinessConfig) httpTrans.getResData();
                        AppCache.setCommonBusinessConfig(commonBusinessConfig);
                        FNPreferences.COMMON_BUSINESS_CONFIG.put(JSON.toJSONString(commonBusinessConfig));
                    }
                    break;
                case 2307:
                    if (httpTrans.getResData() instanceof FetchBlackListIncrementResInfo) {
                        FetchBlackListIncrementResInfo blackListInfo = (FetchBlackListIncrementResInfo) httpTrans.getResData();
                        BlacklistTableHelper.updateBlackList(blackListInfo, false);
                        // Incremental blacklist paging: the next fetch time is stored on every
                        // page, so an interrupted run resumes from the last page received, and
                        // further pages are requested while hasMore is set.
                        FNPreferences.UPDATE_BLACK_LIST_TIMETAG.put(blackListInfo.getNextFetchTime());
                        if(blackListInfo.isHasMore()){
                            ContactHttpClient.fetchBlackListIncrement(blackListInfo.getNextFetchTime());
                        }else{
                            TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    ContactTreeCache.getInstance().buildTree();
                                    RemoteSender.send(3000, 3032);
                                }
                            });
                            // Action 3101 is sent at once from this thread, while the tree rebuild
                            // and its 3032 notice run later on the executor. A receiver of 3101
                            // therefore cannot rely on the tree being rebuilt yet.
                            RemoteSender.send(3000, 3101);
                        }
                    }
                    break;
                case 2219:
                    if(httpTrans.getResData() instanceof RuleListResp){
                        ContactsDataCache.getInstance().updateSecurityRuleList((RuleListResp)httpTrans.getResData());
                    }
                    break;
                case 2179:
                    if(httpTrans.getResData() instanceof SeniorListResInfo){
                        SeniorListResInfo resData = (SeniorListResInfo)httpTrans.getResData();
                        SeniorLimitCache.getInstance().applyList(resData, true);
                    }
                    break;
                // These three actions form the contact sync chain: the simple list, its detail
                // batches, and the full package import.
                case 2332:
                    getEasyContactList(httpTrans);
                    break;
                case 2333:
                    handleContactInfoList(httpTrans);
                    break;
                case 2334:
                    handleContactInfoListFromExcel(httpTrans);
                    break;
                default:
                    break;
            }
        } else {
            // For a limit reply the batch is resent after a random delay. Any other failure still
            // releases the ids so the queue moves on. Both paths return false.
            if (httpTrans.getAction() == 2081) {
                if (isServerLimit(httpTrans) ) {
                    doRandomDelaySend(httpTrans);
                    return false;
                }
                launchBatchUserInfoRequest(((GetBatchUserInfoReqInfo) httpTrans.getReqData()).getUserIds());
                return false;
            } else if (httpTrans.getAction() == 2188) {
                // A failed fetch clears the conference phone in memory and in preferences, so no
                // stale number stays in use.
                AppCache.setConferencePhone(null);
                AppPreferences.setConferencePhone(null);
            }  else if(httpTrans.getAction() == 2333) {
                // A limit reply resends the same batch. Any other failure drops the whole version
                // from RequestCounter, so the counter does not keep waiting on a batch that will
                // never arrive.
                if(!(httpTrans instanceof GetContactInfoListTrans)) {
                    return true;
                }
                if(isServerLimit(httpTrans)) {
                    doRandomDelaySend(httpTrans);
                } else {
                    LogHelper.info("-->>ACT_GET_CONTACT_INFO_LIST", "失败msg=" +httpTrans.getResMsg());
                    String version = ((GetContactInfoListTrans)httpTrans).getVersion();
                    RequestCounter.INSTANCE.removeVersion(version);
                }
            } else if(httpTrans.getAction() == 2118) {
                // Department and simple-list failures are retried only for limit replies; other
                // failures are not retried here.
                if (isServerLimit(httpTrans)) {
                    doRandomDelaySend(httpTrans);
                }

            } else if(httpTrans.getAction() == 2332) {
                if (isServerLimit(httpTrans)) {
                    doRandomDelaySend(httpTrans);
                }
            } else if(httpTrans.getAction() == 2334) {
                // A failed package request falls back to the incremental sync, the same as a
                // failed download or parse.
                doNextAfter495();
            }
        }
        return ret;
    }

    /**
     * Stores the contact permission config only when the reply is a UserConInfoResp; a failed
     * reply changes nothing.
     */
    private void onGetConfInfoTrans(FNHttpsTrans httpTrans) {
        LogHelper.logPlain("-->", "on GetConfInfoTrans");
        if (httpTrans.isSuccess() && httpTrans.getResData() instanceof UserConInfoResp) {
            AppCache.setPermissionConfig(((UserConInfoResp)httpTrans.getResData()).getContactPerm());
        }
    }

    /**
     * Push actions mostly trigger a refetch, and the replies come back through processHttp. 7055
     * resumes the blacklist from the stored timetag, which defaults to 0L, and 7039 refetches the
     * senior list that 2179 applies. Actions not listed are ignored.
     */
    private void processPush(NimTrans nimTrans) {
        switch (nimTrans.getAction()) {
            case 7022:
                if (nimTrans.getResData() instanceof UsersStatus) {
                    ContactStatusCache.getInstance().handleUsersStatusPush((UsersStatus) nimTrans.getResData());
                }
                break;
            case 7037:
                if (nimTrans.getResData() != null && nimTrans.getResData() instanceof UsersStatus) {
                    ContactsDataCache.getInstance().handleDesktopPushUpdate((UsersStatus) nimTrans.getResData());
                }
                break;
            case 7054:
                LogHelper.info("-->>", "ACT_PUSH_CONTACT_PERMISSION_CHANGE");
                FNHttpClient.getUserAllConfInfo();
                break;
            case 7055:
                LogHelper.info("-->>", "ACT_PUSH_BLACK_LIST_CHANGE");
                ContactHttpClient.fetchBlackListIncrement(FNPreferences.UPDATE_BLACK_LIST_TIMETAG.getLong(0L));
                break;
            case 7039:
                ContactHttpClient.fetchSeniorList();
                break;
        }
    }

    /**
     * Searches device contacts into the list with type tag 2, in the same three-pass order as the
     * extern search. Nothing is searched unless the READ_CONTACTS permission is not denied.
     */
    private void searchPhoneInContacts(Context context, List<Contact2> list, String cond) {
        if (list == null || TextUtils.isEmpty(cond)) {
            return;
        }

        boolean permissionGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_DENIED;
        if (!permissionGranted) { // 禁止读取手机通讯录权限
            return;
        }
        List<PhoneContact> localPhoneList = PhoneContactsDataCache.getInstance().getAllPhoneContact();
        HashMap<String, Contact2> treeMap = new HashMap<>();
        for (PhoneContact contact : localPhoneList) {
            // The searched number is the tel contact's phone when a tel contact exists; otherwise
            // the contact's search number is used.
            if (ContactSearcher.matchT9(cond, contact.getContactId(),
                    contact.getRealName(),
                    contact.getTelContact() != null ? contact.getTelContact().getPhone() : contact.getSearchNum(),
                    null, null,
                    contact.getNameT9Code(), contact.getNameSimpleT9Code(),  list, 2, treeMap)) {
                break;
            }
        }
        for (PhoneContact contact : localPhoneList) {
            if (ContactSearcher.matchPinyin(cond, contact.getContactId(),
                    contact.getRealName(),
                    contact.getTelContact() != null ? contact.getTelContact().getPhone() : contact.getSearchNum(),
                    null, null,
                    contact.getNameT9Code(), contact.getNameSimpleT9Code(), list, 2, treeMap)) {
                break;
            }
        }
        for (PhoneContact contact : localPhoneList) {
            if (ContactSearcher.matchPlain(cond, contact.getContactId(),
                    contact.getRealName(),
                    contact.getTelContact() != null ? contact.getTelContact().getPhone() : contact.getSearchNum(),
                    null, contact.getNameT9Code(), contact.getNameSimpleT9Code(),list, 2, treeMap)) {
                return;
            }
        }
    }
    /**
     * Null is rejected. Otherwise a transaction passes when an account is stored, or, with no
     * account, only when its cmd is below 400. For example, cmd 500 with no account returns false
     * and cmd 300 returns true.
     */
    public boolean checkTransValid(HttpTrans httpTrans) {
        if (httpTrans == null) {
            return false;
        }

        boolean beReleasingOrReleased =
                !TextUtils.isEmpty(AppPreferences.getAccount())
                        || httpTrans.getCmd() < 400;
        return beReleasingOrReleased;
    }

    @Override
    public void init(@NonNull Context context) {

    }

    @Override
    public void initListeners(@NonNull Context context) {
        LogHelper.logPlain("ContactPluginImpl", "init initListeners");
        // The single registration point. None of the private handlers run until this is called,
        // and processUI does nothing.
        EventDispatcher.getInstance().register(new EventListener(){

            @Override
            public Boolean processHttp(FNHttpsTrans httpTrans) {
                return ContactPluginImpl.this.processHttp(httpTrans);
            }

            @Override
            public void processUI(Remote remote) {

            }

            @Override
            public Boolean processThread(Remote remote) {
                return ContactPluginImpl.this.processThread(remote);
            }

            @Override
            public void processPush(NimTrans nimTrans) {
                ContactPluginImpl.this.processPush(nimTrans);

            }
        });
    }

    /**
     * Action 92001 initialises the caches; every action returns false.
     */
    private boolean processThread(Remote remote) {
        if(remote.getAction() == 92001) {
            CacheInitializer.initCaches();
        }
        return false;
    }

    @NonNull
    @Override
    public String getPluginName() {
        return "ContactPluginImpl";
    }

    @Override
    public void afterLogin(@NonNull Set<Integer> errors) {
        for (Integer cmd : errors) {
            switch (cmd) {
                case 1151:
                    FNHttpClient.getCommonBusinessConfig();
                    break;
                case 1106:
                    ContactHttpClient.fetchBlackListIncrement(FNPreferences.UPDATE_BLACK_LIST_TIMETAG.getLong(0L));
                    break;
                case 466:
                    ContactHttpClient.fetchSeniorList();
                    break;
                case 942:
                    // The friend timetag is reset to 0 so the reload fetches the full friend list.
                    FNPreferences.UPDATE_FRIEND_LIST_TIMETAG.put(0L);
                    UIDelegate.getInstance().getViewModel(FriendsViewModel.class).loadFriendsList();
                    break;
                case 501:
                    ContactHttpClient.getCompanyCongig(AppCache.getCompanyId());
                    break;
                case 462:
                    UIDelegate.getInstance().getViewModel(UserViewModel.class);
                    break;
                case 920:
                    // The personal tables are cleared only on the first login that reaches this
                    // point. The flag is then set to false, so later logins keep the data and
                    // fetch from the stored timetag.
                    if(FNPreferences.CLEAR_PERSONAL_DB_FIRST_LOGIN.getBoolean(true)) {
                        PersonalContactTableHelper.deleteAll();
                        PersonalGroupTableHelper.deleteAll();
                        FNPreferences.UPDATE_PERSONAL_LIST_TIMETAG.put(0L);
                        FNPreferences.CLEAR_PERSONAL_DB_FIRST_LOGIN.put(false);
                    }
                    UIDelegate.getInstance().getViewModel(PersonalViewModel.class).fetchContactList();
                    break;
                case 442:
                    // Retries the own user-info fetch after 3 s, and the reply is handled under
                    // action 2009. The no-argument Handler binds to the calling thread's Looper,
                    // so this must be called on a thread that has one.
                    new Handler().postDelayed(() -> ContactHttpClient.getUserInfo(AppCache.getAccount(),null), 3000L);
                    break;
            }
        }
    }

    @Override
    public @NonNull
    ContactInterface getContactFromDB(@NonNull String uid) {
        return ContactsDataCache.getInstance().getContactFromDB(uid);
    }

    @Override
    @NonNull
    public ContactInterface getContactFromDB(@NonNull String guid, boolean onlyUseDb) {
        return ContactsDataCache.getInstance().getContactFromDB(guid, onlyUseDb);
    }

    @Override
    public @Nullable
    Fragment getContactFragment() {
        return new ContactFragment();
    }

    @Override
    public @NonNull
    ContactInterface getContactFromCache(@NonNull String uid) {
        return ContactsDataCache.getInstance().getContactFromCache(uid);
    }

    @Override
    public @Nullable
    Object getUserInfo(String targetId) {
        return ContactHttpClient.getUserInfo(targetId,null);
    }

    @Override
    public @Nullable
    Object getUserInfo(@NonNull String targetId, @NonNull String exceptionHandle) {
        return ContactHttpClient.getUserInfo(targetId,exceptionHandle);
    }

    @Override
    public ContactInterface getContact(String uid) {
        return ContactsDataCache.getInstance().getContact(uid);
    }

    @Override
    public boolean isSpecialAccount(String uid) {
        return SpecialContactEnum.isSpecialAccount(uid);
    }

    @Override
    @Nullable
    public Integer getContactIconResId(@NonNull String uid) {
        // The file-assistant check runs first. Ids that are neither file assistant nor special
        // return 0, not null.
        if(RecentFileAssist.isAssistAccount(uid)) {
            return SpecialContactEnum.FILE_ASSISTANT.getIcon();
        } else if(SpecialContactEnum.isSpecialAccount(uid)) {
            return SpecialContactEnum.getSpecialContactByUid(uid).getIcon();
        }
        return 0;
    }

    @Override
    public String getContactIcon(String uid) {
        Contact contact = ContactsDataCache.getInstance().getContact(uid);
        // An unknown uid yields an empty string rather than null; known icons pass through
        // HeadImageView.mapIconUrl.
        return contact != null ? HeadImageView.mapIconUrl(contact.getIcon()) : "";
    }

    @Override
    public void initTeamGroupViewModel(@NonNull Context context) {
        // The context must be a ViewModelStoreOwner, such as an activity. The view model is scoped
        // to that owner, the same one onReceiveRemoteFromMain refreshes.
        TeamGroupViewModel appViewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(TeamGroupViewModel.class);
        appViewModel.refreshTeamGroup();
    }

    @Override
    public @Nullable
    List<String> getSelectDataIds() {
        return ContactSelectorUtils.getResultIds();
    }

    @Override
    public @Nullable
    List<Integer> getSelectDataTypes() {
        return ContactSelectorUtils.getResultTypes();
    }
    @Override
    public @NonNull
    List<TeamMember> getTeamMemberListByTid(@NonNull String tid) {
        return TeamDataCache.getInstance().getNormalMembers(tid);
    }

    @Override
    public boolean forbidNotFriendSendMsg(@NonNull String userId) {
        // Only contacts known to the cache and from another company are checked; for them, sending
        // is forbidden unless the friendship is mutual. An unknown user returns false.
        Contact contact = ContactsDataCache.getInstance().getContactByUid(userId);
        if (contact != null && !contact.isSameCompany()) {
            return !FriendsCache.INSTANCE.isMutualFriend(userId);
        }
        return false;
    }

    @Override
    public boolean isTwoWayFriend(@NonNull String userId) {
        return FriendsCache.INSTANCE.hasMutualFriendship(userId);
    }

    @Override
    @Nullable
    public Boolean isGetMyInfoSuccess(@NonNull RemoteInterface remoteInterface) {
        return GetUserInfoTrans.isGetMyInfoSuccess((Remote) remoteInterface);
    }

    @Override
    public boolean blockedByMe(@NonNull String userId) {
        return BlacklistManager.INSTANCE.isBlocked(userId);
    }

    @Override
    public boolean blockedByOther(@NonNull String userId) {
        return BlacklistManager.INSTANCE.isBlockedByOwner(userId);
    }

    @Override
    public boolean checkBlacklistWithPhoneNumber(Context context, @NonNull String phone, @Nullable String name) {
        return BlacklistCache.INSTANCE.promptBlockedContact(context, phone, name);
    }

    @Override
    public boolean checkBlacklistWithNumberInvite(@Nullable Context context, @NonNull String phone, @Nullable String name) {
        return BlacklistCache.INSTANCE.promptBlockedCall(context, phone, name);
    }

    @Override
    public void onLogOut() {
        BlacklistManager.INSTANCE.reset();
        RequestContactCache.getInstance().clear();
    }

    @Override
    public void onUserAgreeProtocol() {

    }

    @Nullable
    @Override
    public String getUserName(@NonNull String uid) {
        // An empty uid gives the unknown-user string. A uid with no resolvable name gives "***"
        // instead of null.
        if(TextUtils.isEmpty(uid)) {
            return AppCache.getString(R.string.unknow_user);
        }
        String name = ContactPluginHelper.getContactNameByUid(uid);
        return TextUtils.isEmpty(name) ? "***" : name;
    }

    @Override
    public @Nullable
    String getContactNameByUid(String uid) {
        // The uid lookup is tried first and the guid2 lookup only when it misses. Null comes back
        // only when both miss.
        Contact contact = ContactsDataCache.getInstance().getContactByUid(uid);
        if (contact == null) {
            contact =  ContactsDataCache.getInstance().getContactByGuid2(uid);
        }
        return contact != null ? contact.getDisplayName() : null;
    }

    @Override
    @Nullable
    public String getContactNameByUidTopTier(@Nullable String uid) {
        Contact contact = ContactsDataCache.getInstance().getContactByUid(uid);
        if (contact == null) {
            contact =  ContactsDataCache.getInstance().getContactByGuid2(uid);
        }
        return contact != null ? contact.getTopTierName() : null;
    }

    @Override
    public boolean didContactsDataCacheInited() {
        return ContactsDataCache.getInstance().init;
    }

    //***号码匹配联系人
    @Override
    public @Nullable
    SmallContact numberExactMatch(@NonNull String phone, String userId, int from) {
        return SmallContactCache.getInstance().loadContact(phone, userId, from);
    }

    @Override
    public @Nullable
    SmallContact numberExactMatchExceptPhone(@NonNull String number,
                                             @Nullable String excludeUid,
                                             int from) {
        // A source equal to type4 never matches and returns null without a lookup.
        if (from == ContactViewHelper.INSTANCE.getType4()) {
            return null;
        } else {
            return SmallContactCache.getInstance().loadContactAlt(number, excludeUid, from);
        }
    }

    @Override
    public void resetAllSpecialContactEnum() {
        SpecialContactEnum.resetAll();
    }

    @Override
    public void onReceiveRemoteFromMain(@NonNull Context context, @NonNull Object remote) {
        // The context must be an AppCompatActivity and the remote a Remote, or these casts throw.
        AppCompatActivity activity = (AppCompatActivity) context;
        Remote remoteNew = (Remote) remote;
        switch (remoteNew.getAction()) {
            case 2009:
                if (GetUserInfoTrans.isGetMyInfoSuccess(remoteNew)) {
                    // After a successful own-info fetch, boss mode is switched off when the
                    // session is not visible, and action 3008 with FALSE is sent.
                    if (AppPreferences.isBossMode() && !SessionFlags.isVisible()) {
                        AppPreferences.setBossMode(false);
                        notifyUI(3000, 3008, Boolean.FALSE);
                    }
                }
                break;
            case 2207:
            case 2213:
                // The success toast shows only while the activity is resumed. The missing break
                // lets these actions also refresh the team groups below.
                if (activity.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                    ToastUtil.show(context, im.yixin.qiye.contact.R.string.move_team_group_success);
                }
                // fall through
            case 2210:
            case 2211:
                new ViewModelProvider((ViewModelStoreOwner) context).get(TeamGroupViewModel.class).refreshTeamGroup();
                break;
        }
    }

    @Override
    public void startProfileCardActivity(@NonNull FragmentActivity context, @NonNull String uid) {
        // Three paths: an uncached uid opens the card with a bare EnterpriseUser carrying only the
        // id. A cached contact with an empty guid or a guid containing '#' also gets an
        // EnterpriseUser, with its name and icon. Any other cached contact opens by uid.
        Contact contact = ContactsDataCache.getInstance().getContactByUid(uid);
        if (contact == null) {
            EnterpriseUser friend = new EnterpriseUser();
            friend.setFriendId(uid);
            ProfileCardActivity.start(context, friend);
        } else if (TextUtils.isEmpty(contact.getGuid()) || contact.getGuid().contains("#")) {
            EnterpriseUser friend = new EnterpriseUser();
            friend.setFriendId(uid);
            friend.setName(contact.getDisplayName());
            friend.setLogo(contact.getIcon());
            ProfileCardActivity.start(context, friend);
        } else {
            ProfileCardActivity.start(context, uid);
        }
    }

    @Override
    @Nullable
    public Object  sendFriendRequest(Activity context, @NonNull String uid) {
        // A cached friend with beflag 2 goes straight to the group dialog. Otherwise the friend
        // card is queried and the choice is made when it arrives. The context must be both a
        // FragmentActivity and a LifecycleOwner.
        EnterpriseUser friend = FriendsCache.INSTANCE.getFriend(uid);
        if (friend != null && friend.getBeflag() == 2) {
            SelectFriendGroupDialog.Companion companion = SelectFriendGroupDialog.Companion;
            SelectFriendGroupDialog dialog = companion.newInstance(uid,friend.getName(),"0",null);
            dialog.showFrom((FragmentActivity) context);
        } else {
            FriendsViewModel appViewModel = UIDelegate.getInstance().getViewModel(FriendsViewModel.class);
            appViewModel.queryFriendInfo(uid);
            // Observers already registered for this owner are removed first, so repeated taps do
            // not stack handlers that each open a dialog.
            appViewModel.observeFriendCard().removeObservers((LifecycleOwner) context);
            appViewModel.observeFriendCard().observe((LifecycleOwner) context, new Observer<UIResult<FriendCardEntity>>() {
                @Override
                public void onChanged(UIResult<FriendCardEntity> uiResult) {
                    // The observer removes itself on the first non-null result, making it
                    // one-shot.
                    if (uiResult != null) {
                        appViewModel.observeFriendCard().removeObserver(this);
                    }
                    if (uiResult instanceof UIResult.Success) {
                        FriendCardEntity e = (FriendCardEntity)((UIResult.Success) uiResult).getData();
                        // A card for a different user is only logged, which keeps a late reply for
                        // an earlier request from acting on this one.
                        if (TextUtils.equals(e.getUserId(), uid)) {
                            // Checked in order: flag 3 shows the blacklist tip dialog, beflag 3
                            // shows a toast, beflag 2 opens the group dialog, and any other card
                            // starts the friend-request screen with the card's name, logo,
                            // nickname and id.
                            if (e.getFlag() == 3) {
                                DialogHelper.showTipDialog(
                                        context,
                                        AppCache.getString(im.yixin.qiye.contact.R.string.contacts_blacklist_prompt),
                                        AppCache.getString(im.yixin.qiye.contact.R.string.contacts_add_blacklist_tip4, e.getName()),
                                        AppCache.getString(R.string.iknow),
                                        false,null);
                            } else if (e.getBeflag() == 3) {
                                ToastUtils.showToast(AppCache.getString(im.yixin.qiye.contact.R.string.contacts_add_blacklist_tip7));
                            } else if (e.getBeflag() == 2) {
                                String name = e.getName();
                                SelectFriendGroupDialog dialog = SelectFriendGroupDialog.Companion.newInstance(uid,name,"0",null);
                                dialog.showFrom((FragmentActivity) context);
                            } else {
                                RequestEntity entity = new RequestEntity();
                                entity.setName(e.getName());
                                entity.setLogo(e.getLogo());
                                entity.setEcpNickName(e.getNick());
                                entity.setToUid(e.getUserId());
                                SendFriendsRequestActivity.Companion.start(context,entity);
                            }
                        } else {
                            LogHelper.info("-->>sendFriendRequest错误", JSON.toJSONString(e));
                        }
                    } else if (uiResult instanceof UIResult.Failure) {
                        ToastUtil.show(((UIResult.Failure) uiResult).getErrorMsg());
                    }

                }
            });
        }
        // Always returns null; the outcome is shown through the dialogs, toasts and screens
        // started above.
        return null;
    }

    @Override
    public boolean contactHasIcon(@NonNull String uid) {
        Contact contact = ContactsDataCache.getInstance().getContact(uid);
        return contact == null ? false : !TextUtils.isEmpty(contact.getIcon());
    }

    @Override
    public void startProfileFromSms(Context context,  Serializable sms) {
        SmsContact smsContact = (SmsContact)sms;
        // Contact types 1 and 6 open by user id, 4 opens from the matching device contact, and 3
        // from the personal contact. Type 5 opens by id when a same-address-list contact from
        // another company exists, otherwise from the friends cache. Other types start nothing.
        switch (smsContact.getContactType()) {
            case 1:
            case 6: {
                ProfileCardActivity.start(context, smsContact.getUserId());
            }
            break;
            case 4: {
                ProfileCardActivity.start(context, new PhoneContact(PhoneContactCache.getInstance().findTelContact(smsContact)));
            }
            break;
            case 3: {
                ProfileCardActivity.start(context, PersonalDataCache.INSTANCE.findContact(smsContact));
            }
            break;
            case 5: {
                if (ContactPluginHelper.getSameAddressListOtherCompanyContactByUid(smsContact.getUserId()) != null) {
                    ProfileCardActivity.start(context, smsContact.getUserId());
                } else {
                    ProfileCardActivity.start(context, FriendsCache.INSTANCE.findFriendByContact(smsContact));
                }
            }
        }
    }


    @Override
    public void startProfileFromSmallContact(Context context, SmallContact smallContact) {
        if (smallContact == null) {
            return;
        }
        // Source types 1, 12, 11 and 6 are the same ones queryIContactByNum searches. When the
        // personal, friend or SMS lookup finds nothing, no screen starts.
        switch (smallContact.getType()) {
            case 1:
                ProfileCardActivity.start(context,smallContact.getId());
                break;
            case 12:
                PersonalEntity2 data = PersonalDataCache.INSTANCE.getContactById(smallContact.getId());
                if (data != null) {
                    ProfileCardActivity.start(context, data);
                }
                break;
            case 11:
                EnterpriseUser friend = FriendsCache.INSTANCE.getFriend(smallContact.getId());
                if (friend != null) {
                    ProfileCardActivity.start(context, friend);
                }
                break;
            case 6:
                SmsContact smsContact = PhoneContactCache.getInstance().findSmsContact(smallContact.getPhone());
                if (smsContact != null) {
                    PhoneContact phoneContact = new PhoneContact(PhoneContactCache.getInstance().findTelContact(smsContact));
                    ProfileCardActivity.start(context, phoneContact);
                }
                break;
        }
    }

    @Override
    public void startInfoActivity(@NonNull Activity activity) {
        MyCardInfoActivity.start(activity);
    }

    @Override
    public void startExportInfoActivity(Context context) {
        MyCardInfoExportActivity.start(context);
    }

    @Override
    public void startGlobalSearchActivity(@NonNull FragmentActivity activity) {
        GlobalSearchActivity.startForRecentSession(activity);
    }

    //***其他
    @Override
    public @Nullable
    Object newPersonalContactTable() {
        // Each table getter returns a new instance on every call.
        return new PersonalContactTable();
    }

    @Override
    public @Nullable
    Object newPersonalGroupTable() {
        return new PersonalGroupTable();
    }

    @Override
    public void selectContactSendToOthers(@NonNull Activity activity, int requestID) {
        ContactSelectorFactory.startSelector(activity,
                ContactSelectorFactory.createAccountSelector(""),
                requestID);
    }

    @Override
    @NonNull
    public ArrayList<SmallContact> queryIContactByNum(@NonNull String nums) {
        // Searches the number across sources 1, 12, 6 and 11 in that order and returns the
        // searcher's list, so its results can be opened with startProfileFromSmallContact.
        app.contact.search.ContactSearcher searcher = new app.contact.search.ContactSearcher();
        ArrayList<SmallContact> ret = searcher.searchBySources(new SearchQuery(nums), 1, 12, 6, 11);

        return ret;
    }

    @Override
    public @Nullable ContactInterface sameAddressListOtherCompany(@NonNull String contactId) {
        // The contact is returned only when its wrapper marks it as same address list, other
        // company; otherwise the result is null.
        Contact contact = ContactsDataCache.getInstance().getContactByValidId(contactId);
        if (ContactWrap.createContactWrap(contact).isSameAddressListOtherCompany()) {
            return contact;
        } else {
            return null;
        }
    }

    @Override
    public @Nullable
    Object blacklistTable() {
        return new BlacklistTable();
    }

    @Override
    public @Nullable
    Object newFriendsTable() {
        return new FriendsTable();
    }

    @Override
    public @Nullable
    Object newFriendGroupTable() {
        return new FriendGroupTable();
    }

    @Override
    public @Nullable
    Object newContactTable() {
        return new ContactTable();
    }

    @Override
    public @Nullable
    Object newDepartTable() {
        return new DepartmentTable();
    }

    @Override
    public @Nullable
    Object newExternContactTable() {
        return new ExternContactTable();
    }
}
