/*
 * Keeps a size-bounded in-memory cache of contacts, keyed by valid uid, and answers lookups by uid
 * or guid. On a cache miss a lookup falls back to the contact table, and some lookups also ask the
 * server. Most lookups go through getContactByValidId, which reads the LruCache, then the table,
 * and re-puts any hit under getValidUid. The single instance registers itself as the table's
 * update listener, so row changes are merged into cached objects in place by
 * addOrUpdateDetailContact. It also rebuilds security-rule level sets from JSON kept in
 * preferences, and sets init under lock in buildCache; clear resets init.
 */
package im.yixin.b.qiye.module.contact;

import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.netease.service.contact.ContactPluginHelper;
import com.netease.service.nim.NimPluginHelper;
import com.netease.service.sms.SmsPluginHelper;

import app.log.LogHelper;
import im.yixin.qiye.common.util.ContactViewHelper;
import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.b.qiye.common.viewmodel.UserViewModel;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.common.SmsContact;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.model.dao.table.ContactTableHelper;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.b.qiye.module.contact.model.ExternContact;
import im.yixin.b.qiye.network.http.ContactHttpClient;
import im.yixin.b.qiye.network.http.res.RuleListResp;
import im.yixin.b.qiye.network.http.res.UsersStatus;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactsDataCache implements ContactTableHelper.ContactUpdateListener {
    /**
     * UserId为"-1"表示伪造的
     */
    public static final String NONE_USERID = "-1";
    /**
     * Monitor guarding init. buildCache calls notifyAll on it after setting init to true, so a
     * thread that waits on this object is woken once the cache is marked ready and should then
     * recheck init.
     */
    public Object lock = new Object();
    // {guid, 联系人}
    private LruCache<String, Contact> contactMap = new LruCache<String, Contact>(5000);


    private Set<String> deskTopOnlineUsers = new HashSet<>();


    /**
     * 创建讨论组，人员筛选处，置灰不可筛选的人员的安全级别集合
     */
    private Set<Integer> securityLevelForCreateTeam = new LinkedHashSet<>();
    /**
     * 搜索到该人员的安全级别集合
     */
    private Set<Integer> securityLevelForSearch = new LinkedHashSet<>();

    /**
     * Volatile so that isInit readers see the value written under lock without taking the lock
     * themselves.
     */
    public volatile boolean init;


    /**
     * Runs once, when InstanceHolder is first loaded. From then on, table writes call back into
     * onUpdate, onUpdateByGuid, onUpdateByUid and onLoadFinishUpdate on this instance.
     */
    private ContactsDataCache() {
        ContactTableHelper.setContactUpdateListener(this);
    }

    /**
     * Holder idiom: the JVM creates the instance lazily on the first getInstance call, and class
     * initialization guarantees it is built only once.
     */
    static class InstanceHolder {
        final static ContactsDataCache instance = new ContactsDataCache();
    }


    /**
     * Reads the table directly, neither reading nor filling the cache. When getEmployee is true
     * and no row exists, it queues a request through RequestContactCache, but this call still
     * returns null.
     */
    public Contact getContactFromDB(String guid, boolean getEmployee) {
        Contact contact = ContactTableHelper.getContactById(guid, getEmployee);
        if (contact == null && getEmployee) {
            RequestContactCache.getInstance().requestContact(guid);
        }
        return contact;
    }

    public Contact getContactFromDB(String guid) {
        return getContactFromDB(guid, true);
    }


    public boolean securityLevelSearchIsVisible(Contact contact) {
        return true;
    }

    /**
     * Names read from the NIM user service, keyed by guid. Static, so the map lives for the
     * process and clear() does not empty it.
     */
    private static Map<String, String> resignNameCache = new HashMap<> ();
    /**
     * Resolves a name in three tiers: the display name of the cached or table contact, then
     * resignNameCache, then NIM's user info, which is then memoized. An empty guid gives "". A
     * missing contact also starts a network fetch. If NIM has no user info either, the result is
     * null, or "" when a contact exists with an empty display name.
     */
    public String findContactName(String guid) {
        if (TextUtils.isEmpty(guid)) {
            return "";
        }

        Contact contact = getContact(guid);
        String contactName = null;
        if (contact != null) {
            contactName = contact.getDisplayName();
        } else {
            //只有当联系人不在本地时，才请求网络
            UserViewModel.Companion.fetchUserInfoTagged(guid, 1);
        }

        if ( TextUtils.isEmpty(contactName)){
            String name = resignNameCache.get(guid) ;
            if ( name == null ){
                //从网易云信的用户信息中取名字
                UserInfo userInfo =  NIMClient.getService(UserService.class).getUserInfo(guid) ;
                if ( userInfo == null ){
                    // Nothing is memoized on this path, so a later call asks NIM again.
                    return contactName;
                }
                name = userInfo.getName() ;
                // A null name from NIM is stored, but get returns null for it, so the next call
                // looks it up again.
                resignNameCache.put(guid , name) ;
            }
            contactName = name ;
        }


        return contactName;
    }

    /**
     * 根据电话查找联系人
     *
     * @param number 电话号码
     */
    public SmsContact findSmsContact(String number) {
        // Only the first returned match is used; an empty result makes the method return null.
        List<Contact> result = ContactTableHelper.queryByNumberMatch(number, 1);
        Contact contact = null;
        if (!result.isEmpty()) {
            contact = result.get(0);
        }
        if (contact != null) {
            SmsContact smsContact = new SmsContact();
            smsContact.setContactType(1); //后续确认。。  这个类型最好起专门的常量名字
            // Type 6 replaces type 1 when isEmptyOrZeroId reports the contact's user id as empty
            // or zero.
            if (ContactViewHelper.INSTANCE.isEmptyOrZeroId(contact.getUserId())) {
                smsContact.setContactType(6); //后续确认。。  这个类型最好起专门的常量名字
            }
            // A contact without a real user id is keyed by its valid uid instead, so the SMS
            // contact carries an id either way.
            smsContact.setUserId(ContactViewHelper.INSTANCE.isEmptyOrZeroId(contact.getUserId()) || TextUtils.isEmpty(contact.getUserId()) ? contact.getValidUid() : contact.getUserId());
            smsContact.setName(TextUtils.isEmpty(contact.getDisplayName()) ? "" : contact.getDisplayName());
            smsContact.setAvatar(!TextUtils.isEmpty(contact.getIcon()) ? contact.getIcon() : "");
            smsContact.setInnerContact(new ContactsContact(contact));
            return smsContact;
        }
        return null;
    }


    /**
     * Unlike getContactByValidId, this skips the cache read. It reloads the row every time and
     * replaces the cached entry with a new object, so references to the old object stop receiving
     * later merges.
     */
    public Contact buildContact(String guid) {
        Contact contact = ContactTableHelper.getContactById(guid, true);
        if (contact != null) {
            getCache().put(contact.getValidUid(), contact);
        }
        return contact;
    }


    /**
     * Restores the sets saved by updateSecurityRuleList. When nothing is stored, the current sets
     * are kept; a parse failure empties both sets.
     */
    public void buildSecurityRule() {
        String json = FNPreferences.SECURITY_RULE.getString(null);
        if (!TextUtils.isEmpty(json)) {
            try {
                RuleListResp ruleListResp = JSON.parseObject(json, RuleListResp.class);
                loadSecurityRule(ruleListResp);
            } catch (Exception e) {
                e.printStackTrace();
                securityLevelForCreateTeam.clear();
                securityLevelForSearch.clear();
            }
        }
    }

    /**
     * Applies the rules before persisting them, so buildSecurityRule can rebuild the same sets
     * after a restart. A null response is ignored and nothing is saved.
     */
    public void updateSecurityRuleList(RuleListResp ruleListResp) {
        if (ruleListResp == null) return;
        loadSecurityRule(ruleListResp);
        FNPreferences.SECURITY_RULE.put(JSON.toJSONString(ruleListResp));
    }

    /**
     * Each set is replaced only when the response carries that list. A null list keeps the
     * previous levels, while an empty list clears them. LinkedHashSet keeps the first-seen order
     * and drops duplicate levels.
     */
    private void loadSecurityRule(RuleListResp ruleListResp) {
        List<Integer> groupRuleLevels = ruleListResp.getGroupRuleLevels();
        //创建讨论组，人员筛选处，置灰不可筛选的人员的安全级别集合
        if (groupRuleLevels != null) {
            securityLevelForCreateTeam.clear();
            for (Integer groupRuleLevel : groupRuleLevels) {
                securityLevelForCreateTeam.add(groupRuleLevel);
            }
        }
        List<Integer> searchRuleLevels = ruleListResp.getSearchRuleLevels();
        //搜索到该人员的安全级别集合
        if (searchRuleLevels != null) {
            securityLevelForSearch.clear();
            for (Integer groupRuleLevel : searchRuleLevels) {
                securityLevelForSearch.add(groupRuleLevel);
            }
        }
    }


    /**
     * Resets init under lock before emptying the cache, so isInit reads false from that point on.
     * Department and extern contact data are cleared too, and selfDepartSet is dropped so it is
     * rebuilt from the next self contact.
     */
    public void clear() {
        synchronized (lock) {
            this.init = false;
        }
        getCache().evictAll();
        DepContactsDataCache.INSTANCE.clear();
        ExternContactManager.getInstance().clearData();
        selfDepartSet = null;
    }

    public final boolean existContact(String guid) {
        return getContactByGuid(guid) != null;
    }

    /** The table was written as a whole (the contact sync): each cached entry is merged with its row, as one row's change is. */
    @Override
    public void onUpdate() {
        // Copies the keys first, because onUpdateByUid puts into the same LruCache while this loop
        // runs. Each cached uid is reloaded from its row, and buildCache then marks the cache as
        // initialized.
        for (String uid : new ArrayList<>(getCache().snapshot().keySet())) {
            onUpdateByUid(uid);
        }
        buildCache();
    }

    @Override
    public void onUpdateByGuid(final String guid) {
        Contact contact = ContactTableHelper.getContactByGuid(guid);
        if (contact == null) {
            return;
        }
        // A non-empty user id other than "0" takes the active path; any other row takes the
        // not-active path. Both paths end in addOrUpdateDetailContact with the frequent fields
        // updated.
        if (!TextUtils.isEmpty(contact.getUserId()) && !TextUtils.equals("0", contact.getUserId())) {
            addOrUpdateContact(contact);
        } else {
            addOrUpdateNotActiveContact(contact);
        }
    }

    @Override
    public void onUpdateByUid(final String uid) {
        Contact contact = ContactTableHelper.getContactById(uid, true);
        // A missing row gives null, which addOrUpdateContact ignores, so the cached entry stays as
        // it was.
        addOrUpdateContact(contact);
    }

    /**
     * 添加或更新本地联系人
     *
     * @param contactList
     */
    public void addOrUpdateContact(List<Contact> contactList) {
        // Always updates the frequent-user flag and the remark name as well.
        addOrUpdateDetailContact(contactList, true);
    }

    public void addOrUpdateContact(Contact contact) {
        if (contact == null) {
            return;
        }
        List<Contact> contactList = new ArrayList<>(1);
        contactList.add(contact);
        addOrUpdateContact(contactList);
    }

    /**
     * 用新数据更新自己的联系人信息，缓存中没有则直接放入
     */
    public void addOrUpdateContactBy492(Contact contact) {
        // Copies only the nine profile fields below onto the cached self object and keeps its
        // other fields. If self is not found, the given contact is stored under its valid uid.
        // getContactByGuid also queues a server request for the account when it misses.
        if (contact == null) {
            return;
        }
        Contact selfContact = getInstance().getContactByGuid(AppCache.getAccount());
        if (selfContact != null) {
            selfContact.setName(contact.getName());
            selfContact.setNick(contact.getNick());
            selfContact.setSign(contact.getSign());
            selfContact.setUserType(contact.getUserType());
            selfContact.setState(contact.getState());
            selfContact.setBits(contact.getBits());
            selfContact.setUserProtectFlag(contact.getUserProtectFlag());
            selfContact.setCompanyName(contact.getCompanyName());
            selfContact.setNimState(contact.getNimState());
        } else {
            getCache().put(contact.getValidUid(), contact);
        }
    }


    /**
     * Fills no entries itself. It only sets init under lock and wakes every thread waiting on
     * lock.
     */
    public void buildCache() {
        final long startTime = System.currentTimeMillis();



        synchronized (lock) {
            this.init = true;
            lock.notifyAll();

            LogHelper.logPlain("JsAction", "contact cache build complete! " + getInstance().init);
        }

    }




    private boolean hitSmsContact(Contact copy, String mobile, Contact user) {
        return (TextUtils.equals(mobile, user.getEcpPhoneCode()) ||
                TextUtils.equals(mobile, user.getMobile1()) ||
                TextUtils.equals(mobile, user.getMobile2()) ||
                TextUtils.equals(mobile, user.getOfficephone()))
                && (copy == null || (user.getCreateTime() < copy.getCreateTime()));
    }


    @Override
    public void onLoadFinishUpdate() {
        // After the table load finishes, the SMS plugin reloads all of its contacts.
        SmsPluginHelper.refreshAllContacts();
    }

    public List<Contact> getNotActiveAllContacts() {
       return new ArrayList<>();
    }

    public List<Contact> getAllContacts() {
        return new ArrayList<>();
    }

    public List<Contact> getAllContactsWithUid() {
        return new ArrayList<>();
    }

    /**
     * 不可进行其他操作，否则可能造成循环查找数据库问题
     */
    public LruCache<String, Contact> getCache() {
        // Returns the live cache, not a copy, so any put or evict by a caller changes what every
        // lookup here sees.
        return this.contactMap;
    }


    public List<ExternContact> getCompanyExternContacts() {
        return ExternContactManager.getInstance().getCompanyExternContacts();
    }

    /**
     * @param userId 可能是uid also can be guid
     */
    public Contact getContact(String userId) {

        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        // Same as getContactByValidId apart from the empty check, and it never asks the server on
        // a miss.
        return getContactByValidId(userId);
    }

    /**
     * 这个接口是缓存方案，如果缓存没有就从数据库里面找，找不到就去服务器
     * if can not find in cache then DATABASE to SERVER
     *
     * @param contactGuid
     * @return
     */
    public final Contact getContactByGuid(String contactGuid) {
        if (TextUtils.isEmpty(contactGuid)) {
            return null;
        }
        Contact contact = getContactByValidId(contactGuid);
        // Only a miss in both cache and table queues a server request, and the caller still gets
        // null on this call.
        if (contact == null) {
            RequestContactCache.getInstance().requestContact(contactGuid);
        }
        return contact;
    }

    /**
     * The same cache-then-table lookup as getContactByGuid, without the server fallback.
     */
    public final Contact getContactByGuid2(String contactGuid) {
        if (TextUtils.isEmpty(contactGuid)) {
            return null;
        }
        return getContactByValidId(contactGuid);
    }

    /**
     * 根据用户id获取名片（联系人）
     *
     * @param uid
     * @return
     */
    public Contact getContactByUid(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        Contact contact = getContactByValidId(uid);
        if (contact != null) {
            // Even on a hit, a contact that ContactWrap marks as isSameAddressListOtherCompany and
            // that has no name2 triggers a server request for this uid. The current object is
            // still returned.
            ContactWrap contactWrap = ContactWrap.createContactWrap(contact);
            if (contactWrap.isSameAddressListOtherCompany() && TextUtils.isEmpty(contact.getName2())) {
                RequestContactCache.getInstance().requestContact(uid);
            }
        }
        return contact;
    }

    /**
     * 这个接口是缓存方案，如果缓存没有就从数据库里面找
     *
     * @param validId
     * @return Contact里有UID和GUID
     */
    public final Contact getContactByValidId(String validId) {
        if (TextUtils.isEmpty(validId)) {
            return null;
        }
        // Entries are stored under getValidUid, so a lookup by any other id (for example a guid
        // that differs from the valid uid) misses the cache and reads the table each time.
        Contact contact = getCache().get(validId);
        if (contact == null) {
            contact = ContactTableHelper.getContactById(validId);
        }
        if (contact != null) {
            // Putting again on a cache hit also refreshes the entry's LRU position; entries beyond
            // 5000 are evicted least recently used first.
            getCache().put(contact.getValidUid(), contact);
        }
        return contact;
    }

    public Contact getContactFromCache(String uidOrGuid) {
        if (TextUtils.isEmpty(uidOrGuid)) {
            return null;
        }
        return getContactByValidId(uidOrGuid);
    }

    public List<ExternContact> getLocalExternContacts() {
        return ExternContactManager.getInstance().getLocalExternContacts();
    }

    /**
     * @param userId     可能是uid  也可能是Guid
     * @param requestFromServer 是否请求服务器
     */
    public Contact getContactInDetail(String userId, boolean requestFromServer) {

        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        Contact contact = getContactByValidId(userId);
        // requestFromServer only matters on a full miss. getUserInfo is called with a null second
        // argument, and this call still returns null.
        if (contact == null && requestFromServer) {
            ContactHttpClient.getUserInfo(userId, null);
        }
        return contact;
    }

    public Contact searchContactByJobNo(String jobno) {

        if (TextUtils.isEmpty(jobno)) {
            return null;
        }

        // Queries the table by job number without reading or filling the cache.
        return ContactTableHelper.queryContactByJobNo(jobno);
    }

    public Contact getNotActiveContact(String guid) {

        if (TextUtils.isEmpty(guid)) {
            return null;
        }

        return getContactByValidId(guid);
    }


    public boolean isInit() {
        return this.init;
    }

    public Contact getSelf() {
        // Looks up the current account through the cache-then-table path, with no server request.
        return getContact(AppCache.getAccount());
    }


    public boolean securityCreateTeamIsVisible(Contact contact) {
        return true;
    }

    public void handleDesktopPushUpdate(UsersStatus usersStatus) {
        // A null payload or status list returns without broadcasting. Otherwise the broadcast is
        // sent even when no listed uid was found locally.
        if (usersStatus == null || usersStatus.getStatus() == null) {
            return;
        }
        for (UsersStatus.StatusType type : usersStatus.getStatus()) {
            List<String> users = type.getU();
            if (users == null || users.size() == 0) {
                continue;
            }
            for (String uid : users) {
                // Every uid in a group gets that group's status value; uids not found in cache or
                // table are skipped.
                Contact contact = getContact(uid);
                if (contact != null) {
                    contact.setDesktopStatus(type.getS());
                }
            }
        }
        // 通知桌面端在线状态变化
        RemoteSender.send(3000, 3044);
    }

    private static void updateDesktopUsersStatus(Map<String, Contact> contactMap, Set<String> onlineUsers) {
        if (contactMap == null || onlineUsers == null){
            return;
        }
        Set<String> contactGuids = contactMap.keySet();

        for (String uid : contactGuids) {
            Contact contact = contactMap.get(uid);
            if ( contact != null){
                if ( onlineUsers.contains(contact.getGuid()) ){
                    contact.setDesktopStatus(1);
                }else {
                    contact.setDesktopStatus(0);
                }
            }
        }
        // 通知桌面端在线状态变化
        RemoteSender.send(3000, 3044);
    }

    public void updateDesktopUsersStatus(List<String> users) {

        long start = System.currentTimeMillis() ;

        if (users == null || users.size() == 0) {
            return;
        }

        Set<String> onlineUsersSet = new HashSet<>(users) ;

        System.currentTimeMillis() ;

    }


    /**
     * Returns "" rather than null when no contact is found, but a found contact's email may itself
     * be null.
     */
    public String getEmailByUserId(String userId) {


        Contact contact = getContact(userId);

        if (contact != null) {
            return contact.getEmail();
        }
        return "";
    }


    public String getContactName(String uidOrGuid) {
        // Delegates to ContactPluginHelper instead of reading this cache.
        return ContactPluginHelper.getContactNameByUid(uidOrGuid);
    }

    public String getContactNameNi(String uidOrGuid) {
        // AppCache.getAccount() is dereferenced, so it must be non-null. For one's own id the
        // localized "you" string is returned in place of the name.
        if (AppCache.getAccount().equals(uidOrGuid)) {
            return AppCache.getString( R.string.you);
        }
        return getContactName(uidOrGuid);
    }

    /**
     * Local extern contacts are searched before company ones, and the first exact mobile match
     * wins; null is returned when neither list matches.
     */
    public ExternContact findExternContactByNum(String mobile) {
        for (ExternContact externContact : getLocalExternContacts()) {
            if (TextUtils.equals(mobile, externContact.getMobile())) {
                return externContact;
            }
        }
        for (ExternContact externContact : getCompanyExternContacts()) {
            if (TextUtils.equals(mobile, externContact.getMobile())) {
                return externContact;
            }
        }
        return null;
    }


    /**
     * A null user gives an empty set. A non-null user must have non-null depInfos, or the loop
     * throws.
     */
    private static HashSet<String> buildDepInfoSet(Contact user) {
        HashSet<String> result = new HashSet<>();
        if (user == null) {
            return result;
        }
        for (Contact.DepInfo depInfo : user.getDepInfos()) {
            result.add(depInfo.getDepId());
        }
        return result;
    }

    /**
     * 本地篮 同部门成员
     */
    private HashSet<String> selfDepartSet = null;

    /**
     * Built lazily once from the self contact of the NIM account; clear() sets it back to null. A
     * missing self contact caches an empty set.
     */
    private void ensureSelfDepartmentSet() {
        if (selfDepartSet != null) {
            return;
        }

        Contact contact = getContact(NimPluginHelper.getAccount());
        selfDepartSet = buildDepInfoSet(contact);
    }


    /**
     * Merges in place: when a contact is found in the cache or table, its fields are overwritten
     * from the incoming one, so existing references stay current. Otherwise the incoming object
     * itself is cached. With updateFrequentFields false, the frequent flag and the remark name
     * keep their cached values.
     */
    public void addOrUpdateDetailContact(List<Contact> contactList, boolean updateFrequentFields) {
        if (contactList == null||  contactList.isEmpty()) {
            return;
        }

        for (Contact contact : contactList) {
            if (contact == null) {
                continue;
            }
            // This lookup also reads the table, so the merge target may be an object just loaded
            // from its row, which getContactByValidId has already put in the cache.
            Contact cacheContact = getContactByValidId(contact.getValidUid());
            if (cacheContact != null) {
                cacheContact.setUserId(contact.getUserId());
                cacheContact.setState(contact.getState());
                cacheContact.setEmail(contact.getEmail());
                // The name comes from getRealName, not getName.
                cacheContact.setName(contact.getRealName());
                if (updateFrequentFields) {
                    cacheContact.setIsFrequentUser(contact.getIsFrequentUser());
                    cacheContact.setRemarkName(contact.getRemarkName());
                }
                cacheContact.setIcon(contact.getIcon());
                cacheContact.setPosition(contact.getPosition());
                cacheContact.setMobile(contact.getMobile());
                cacheContact.setSign(contact.getSign());
                cacheContact.setUserType(contact.getUserType());
                cacheContact.setOptTag(1);
                cacheContact.setUpdateTag(System.currentTimeMillis());

                cacheContact.setBindMobile(contact.getBindMobile());

                cacheContact.setIsMobileVisible(contact.getIsMobileVisible());
                cacheContact.setContactId(contact.getContactId());
                cacheContact.setDepartmentId(contact.getDepartmentId());
                cacheContact.setCountryCode(contact.getCountryCode());
                cacheContact.setExtField(contact.getExtField());
                cacheContact.setSex(contact.getSex());
                cacheContact.setGuid(contact.getGuid());

                // Keeps pinning per department. For each incoming department that is also cached,
                // top and topTime are copied from the cached entry onto the incoming DepInfo.
                // Example: cached d1 has top=true and incoming d1 has top=false, so d1 is stored
                // with top=true. cacheContact's depInfos must be non-null here.
                if (contact.getDepInfos() != null) {
                    Map<String, Contact.DepInfo> depIdDepInfoMap = new HashMap<>();
                    for (Contact.DepInfo depInfo : cacheContact.getDepInfos()) {
                        depIdDepInfoMap.put(depInfo.depId, depInfo);
                    }
                    for (Contact.DepInfo depInfo : contact.getDepInfos()) {
                        Contact.DepInfo cacheDepInfo = depIdDepInfoMap.get(depInfo.depId);
                        if (cacheDepInfo != null) {
                            depInfo.setTop(cacheDepInfo.top);
                            depInfo.setTopTime(cacheDepInfo.topTime);
                        }
                    }
                }
                // Outside the check, so a null incoming list also replaces the cached list with
                // null.
                cacheContact.setDepInfos(contact.getDepInfos());
                cacheContact.setQiyeMailMobile(contact.getQiyeMailMobile());
                cacheContact.setPbxUserId(contact.getPbxUserId());
                cacheContact.setPbxPhone(contact.getPbxPhone());
                cacheContact.setPbxExtPhone(contact.getPbxExtPhone());
                cacheContact.setTel(contact.getTel());
                cacheContact.setExtPhone(contact.getExtPhone());
                cacheContact.setManagerName(contact.getManagerName());
                cacheContact.setNick(contact.getNick());
                cacheContact.setCompanyName(contact.getCompanyName());

                cacheContact.setEcpPhoneCode(contact.getEcpPhoneCode());
                cacheContact.setMobile1(contact.getMobile1());
                cacheContact.setMobile2(contact.getMobile2());
                cacheContact.setUserProtectFlag(contact.getUserProtectFlag());

                cacheContact.setBits(contact.getBits());
                cacheContact.setUserCompanyId(contact.getUserCompanyId());
                cacheContact.setCompanyId(contact.getCompanyId());
                cacheContact.setIsFriend(contact.getIsFriend());
                cacheContact.setOfficeAddr(contact.getOfficeAddr());

                cacheContact.setEcpaccount(contact.getEcpaccount());
                cacheContact.setOfficephone(contact.getOfficephone());
                cacheContact.setMobileVpn(contact.getMobileVpn());
                cacheContact.setOfficeVpn(contact.getOfficeVpn());
                cacheContact.setInBlackList(contact.getInBlackList());
                cacheContact.setStaffCode(contact.getStaffCode());

            } else {
                getCache().put(contact.getValidUid(), contact);
            }
        }
    }

    /**
     * 添加或更新本地联系人
     */
    public void addOrUpdateNotActiveContact(Contact newContact) {
        if (newContact == null) {
            return;
        }
        List<Contact> contacts = new ArrayList<>(1);
        contacts.add(newContact);
        // Runs the same merge as addOrUpdateContact, with the frequent fields updated.
        addOrUpdateDetailContact(contacts, true);
    }


    /**
     * 添加或更新gid -1 简要数据
     */
    public void addOrUpdateSimpleContact(List<Contact> contactList) {
        // Simple records: a new one moves its name into name2 and clears name before it is cached;
        // an existing one only gets name2, icon, state and nick.
        if (null == contactList || contactList.isEmpty()) {
            return;
        }
        for (Contact contact : contactList) {
            if (contact == null) {
                continue;
            }
            Contact cacheContact = getContactByValidId(contact.getValidUid());
            if (cacheContact == null) {
                // newContact is the same object as contact, so the caller's object itself is
                // changed and cached.
                Contact newContact = contact;
                newContact.setName2(contact.getName());
                newContact.setName(null);
                getCache().put(contact.getValidUid(), contact);
            } else {
                cacheContact.setName2(contact.getName());
                cacheContact.setIcon(contact.getIcon());
                cacheContact.setState(contact.getState());
                cacheContact.setNick(contact.getNick());
            }
        }
    }

    private boolean inSameDepartment(Contact user) {
        ensureSelfDepartmentSet();
        HashSet<String> dep = buildDepInfoSet(user);
        for (String s : selfDepartSet) {
            if (dep.contains(s)) {
                return true;
            }
        }
        return false;
    }


    public static Contact genSimpleContact(String userName, String imageUrl) {
        // Placeholder with NONE_USERID; imageUrl is stored in both the mobile and bindMobile
        // fields.
        Contact contact = new Contact();
        contact.setUserId(NONE_USERID);
        contact.setName(userName);
        contact.setMobile(imageUrl);
        contact.setBindMobile(imageUrl);
        return contact;
    }

    private void loadExternContacts() {
        ExternContactManager.getInstance().loadExternContacts();
    }

    public static ContactsDataCache getInstance() {
        return InstanceHolder.instance;
    }


}
